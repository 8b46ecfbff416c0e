/*
 * Shared bundle keys and a count cap with its display text.
 */
package com.telnenix.ggjz.utils;

public class ConstantsUtil {
    public static final String BUNDLE_GRADE = "bundle_grade";
    public static final String BUNDLE_SUBJECT = "bundle_subject";
    public static final int MaxCount = 999;
    public static final String MaxCountMsg = "999+";
}
