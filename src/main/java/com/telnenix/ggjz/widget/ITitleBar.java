/*
 * Callbacks that TitleBar calls when its left icon, home area or either action is clicked.
 */
package com.telnenix.ggjz.widget;

public interface ITitleBar {
    /**
     * 顶部左侧按钮点击事件
     */
    void onLeftClicked();

    /**
     * 顶部右侧按钮点击事件
     */
    void onActionClicked();

    /**
     * 二次扩展用的顶部右侧按钮点击事件
     */
    void onAction2Clicked();

    /**
     * 回到首页的主页定义文字和事件
     */
    void onToHomeClicked();
}
