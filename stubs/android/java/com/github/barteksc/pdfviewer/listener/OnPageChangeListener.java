// Stand-in for the PDF viewer com.github.barteksc.pdfviewer (2.x API, not servable here):
// called members only.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page counts from 1. */
    void onPageChanged(int page, int pageCount);
}
