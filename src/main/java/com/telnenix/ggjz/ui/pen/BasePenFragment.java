/*
 * Abstract contract for the pen fragments that BaseNoteActivity stores in penFragment. It covers
 * screen clearing, scrolling, picture-state toggles, image insertion and pen connection, and
 * several setters come in a no-argument and a boolean overload.
 */
package com.telnenix.ggjz.ui.pen;

import android.net.Uri;
import android.support.v4.app.Fragment;

public abstract class BasePenFragment extends Fragment {
    public abstract void cleanScreen();

    public abstract void setScrollEnabled(boolean enabled);

    public abstract void setQuestionPicStatus(boolean visible);

    public abstract void setQuestionContentPicStatus(boolean visible);

    public abstract void setAnswerPicStatus();

    public abstract void setInsertPicStatus(boolean visible);

    public abstract void setInsertPicStatus();

    public abstract void setAnswerPicStatus(boolean visible);

    public abstract void setMarkPicStatus();

    public abstract void setMarkPicStatus(boolean visible);

    /**
     * Called by BaseUgeeNoteActivity.onResume when the pen area is visible.
     */
    public abstract void connectPen();

    public abstract void setInsertPhotoUri(Uri insertPhotoUri);

    public abstract void insertImg(String data);
}
