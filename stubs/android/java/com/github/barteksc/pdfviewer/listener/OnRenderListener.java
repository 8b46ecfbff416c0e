// Stand-in for the PDF viewer com.github.barteksc.pdfviewer (2.x API, not servable here):
// called members only.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    /** Called once the document is shown for the first time. */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
