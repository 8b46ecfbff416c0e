// Stand-in for the smart-pen SDK's board view (not served): called members only, i.e. the settings
// interface the board reads from its screen and the events it reports. The app's board,
// com.telnenix.ggjz.widget.pen.WhiteBoardView, extends it and does the drawing.
package cn.robotpen.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.robotpen.model.symbol.DeviceType;

public abstract class WhiteBoardView extends View {

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface WhiteBoardInterface {
        DeviceType getDeviceType();

        float getPenWeight();

        int getPenColor();

        /**
         * 0 for the pen, otherwise the rubber size.
         */
        float getIsRubber();

        boolean getIsPressure();

        boolean getIsHorizontal();

        long getCurrUserId();

        String getNoteKey();

        String getNewNoteName();

        boolean onEvent(BoardEvent event, Object data);

        boolean onMessage(String message, Object data);

        void onPageInfoUpdated(String info);
    }

    public enum BoardEvent {
        /**
         * The board's drawing area is measured and ready.
         */
        BOARD_AREA_COMPLETE,
        /**
         * A block has begun and its trails are loaded.
         */
        TRAILS_COMPLETE
    }
}
