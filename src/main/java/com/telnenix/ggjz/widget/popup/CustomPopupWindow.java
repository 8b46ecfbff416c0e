/*
 * Builds a PopupWindow from settings gathered on a nested fluent Builder. Callers chain the
 * setters, then build() passes the Builder to the private constructor, which copies each setting
 * onto the window. A width or height of zero becomes wrap-content, a missing background becomes
 * plain white, and an animation style of zero leaves the platform default in place. A content view
 * must be set through one of the setView overloads before build(), because the constructor
 * measures it straight away.
 */
package com.telnenix.ggjz.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Builder builder) {
        super(builder.context);

        // Both measure specs are 0, which is UNSPECIFIED mode, so the view sizes itself freely and
        // its measured size is available to callers before the popup is shown.
        builder.view.measure(0, 0); // 测量 view
        setContentView(builder.view);
        setWidth(builder.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.width);
        setHeight(builder.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.height);

        this.setFocusable(builder.isFocusable);
        this.setTouchable(builder.isTouchable);

        if (builder.drawable == null) {
            this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            this.setBackgroundDrawable(builder.drawable);
        }

        if (builder.animStyle != 0) {
            this.setAnimationStyle(builder.animStyle);
        }

        // Makes the popup window resize when the soft keyboard appears rather than stay underneath
        // it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Focusable and touchable start as true; every other field stays zero or null until its setter
     * runs, and the constructor reads those values as "use the default".
     */
    public static class Builder {

        // 上下文
        private Context context;
        // view
        private View view;
        // 宽
        private int width;
        // 高
        private int height;
        // 是否有焦点
        private boolean isFocusable = true;
        // 是否可以点击
        private boolean isTouchable = true;
        // 背景
        private Drawable drawable;
        // 动画样式
        private int animStyle;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder setView(int resView) {
            // Inflating with a null parent drops the root layout parameters from the resource, so
            // the popup's own width and height decide its size.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder setView(View resVew) {
            this.view = resVew;
            return this;
        }
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setTouchable(boolean isTouchable) {
            this.isTouchable = isTouchable;
            return this;
        }

        public Builder setFocusable(boolean isFocusable) {
            this.isFocusable = isFocusable;
            return this;
        }
        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
