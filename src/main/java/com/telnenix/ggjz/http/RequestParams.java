/*
 * Request parameters: the callers use exactly loopj's put/add forms.
 */
package com.telnenix.ggjz.http;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
