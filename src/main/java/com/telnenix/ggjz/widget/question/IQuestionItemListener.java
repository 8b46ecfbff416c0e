/*
 * Callbacks a question view uses to report button clicks, pen loading and attachment removal to
 * its host.
 */
package com.telnenix.ggjz.widget.question;

public interface IQuestionItemListener {

    void onLoadPenView();

    void onBrowserClicked();

    void onPictureClicked();

    void onSpeakClicked();

    void onMarkBrowserClicked();

    void onMarkPictureClicked();

    void onMarkSpeakClicked();

    void onAttachFileRemoved();
}
