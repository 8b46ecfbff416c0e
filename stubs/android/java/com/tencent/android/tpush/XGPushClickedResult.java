// Stand-in for the XG push SDK (not served): called members only.
package com.tencent.android.tpush;

/**
 * What a tapped push message carried to the screen it opened.
 */
public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The message's custom content (the app sends a paper as JSON). */
    public String getCustomContent() {
        return customContent;
    }
}
