/*
 * A custom title bar that inflates its own layout and reads a title and up to two text-and-icon
 * actions from XML attributes. Clicks on the left icon, the home area and each action go to one
 * ITitleBar listener. Showing either action from XML hides the home area and reveals the shared
 * action container. Setters let code change the title, action text, colours and visibility
 * afterwards.
 */
package com.telnenix.ggjz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.utils.StringUtil;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    protected TextView mTitle_TV;
    protected ImageView mLeftIcon_IV;

    protected LinearLayout toHome;

    protected ImageView action_IV;
    protected ImageView action_IV2;
    protected LinearLayout action;

    protected LinearLayout llAction;
    protected LinearLayout llAction2;
    protected TextView action_TV;
    protected TextView action_TV2;

    private View root;

    /**
     * Receives click callbacks; while it is null, onClick ignores every click.
     */
    protected ITitleBar mITitleBar;

    public TitleBar(Context context) {
        super(context);
        init(null, 0);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);

    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * All three constructors route here. The one-argument constructor passes null attrs, so every
     * attribute read below returns null and no title or action is applied.
     */
    public void init(AttributeSet attrs, int defStyle) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);
        // Inflating with this as the parent attaches the layout's views to the bar, so the
        // findViewById calls below find them.
        root = inflate(getContext(), R.layout.widget_titlebar, this);

        mLeftIcon_IV = findViewById(R.id.titlebar_lefticon);
        mTitle_TV = findViewById(R.id.titlebar_title);
        toHome = findViewById(R.id.titlebar_home);
        action = findViewById(R.id.titlebar_action);

        llAction = findViewById(R.id.llAction);
        action_IV = findViewById(R.id.titlebar_action_iv);
        action_TV = findViewById(R.id.titlebar_action_tv);

        llAction2 = findViewById(R.id.llAction2);
        action_IV2 = findViewById(R.id.titlebar_action_iv2);
        action_TV2 = findViewById(R.id.titlebar_action_tv2);

        // indices into R.styleable.TitleBar
        String title = tArray.getString(0);
        String actionString = tArray.getString(1);
        Drawable actionDrawable = tArray.getDrawable(2);
        String actionString2 = tArray.getString(3);
        Drawable actionDrawable2 = tArray.getDrawable(4);

        if (StringUtil.isNotEmpty(title)) {
            mTitle_TV.setText(title);
        }
        // An action string from XML swaps the home area for the action container; the icon keeps
        // its layout default unless a drawable was given.
        if (StringUtil.isNotEmpty(actionString)) {
            toHome.setVisibility(GONE);
            action.setVisibility(VISIBLE);
            llAction.setVisibility(VISIBLE);
            action_TV.setText(actionString);
            if (actionDrawable != null)
                action_IV.setImageDrawable(actionDrawable);
        }
        // Same swap for the second action; with both strings set, llAction and llAction2 are both
        // visible.
        if (StringUtil.isNotEmpty(actionString2)) {
            toHome.setVisibility(GONE);
            action.setVisibility(VISIBLE);
            llAction2.setVisibility(VISIBLE);
            action_TV2.setText(actionString2);
            if (actionDrawable2 != null)
                action_IV2.setImageDrawable(actionDrawable2);
        }

        // One listener serves all four views, and onClick tells them apart by id.
        mLeftIcon_IV.setOnClickListener(this);
        toHome.setOnClickListener(this);
        llAction.setOnClickListener(this);
        llAction2.setOnClickListener(this);
    }

    public void setTitlebarListener(ITitleBar listener) {
        mITitleBar = listener;
    }

    @Override
    public void onClick(View v) {
        // Ids not matched by a case fall through without a callback.
        if (mITitleBar != null) {
            switch (v.getId()) {
                case R.id.titlebar_lefticon:
                    mITitleBar.onLeftClicked();
                    break;
                case R.id.llAction:
                    mITitleBar.onActionClicked();
                    break;

                case R.id.llAction2:
                    mITitleBar.onAction2Clicked();
                    break;
                case R.id.titlebar_home:
                    mITitleBar.onToHomeClicked();
                    break;
            }
        }
    }

    public void hiddenLeftIcon() {
        mLeftIcon_IV.setVisibility(GONE);
    }

    public void hiddenToHomeView() {
        toHome.setVisibility(GONE);
    }

    public void showLeftIcon() {
        mLeftIcon_IV.setVisibility(VISIBLE);
    }

    public void showToHomeView() {
        toHome.setVisibility(VISIBLE);
    }

    public void hiddenTitle() {
        mTitle_TV.setVisibility(GONE);
    }

    public void setTitle(CharSequence title) {
        mTitle_TV.setText(title);
    }

    /**
     * Also sets the shared action container, so a later call for either action overrides the
     * container visibility the other call set.
     */
    public void setActionVisible(int visibility) {
        action.setVisibility(visibility);
        llAction.setVisibility(visibility);
    }


    /**
     * Unlike the XML path, this leaves the home area's visibility unchanged; call hiddenToHomeView
     * to remove it.
     */
    public void setAction(String actionString) {
        action_TV.setText(actionString);
        setActionVisible(VISIBLE);
    }

    public void setActionColor(int color) {
        action_TV.setTextColor(color);
    }

    public void setAction2Visible(int visibility) {
        action.setVisibility(visibility);
        llAction2.setVisibility(visibility);
    }


    /**
     * Works like setAction for the second slot and also shows the shared container.
     */
    public void setAction2(String actionString) {
        action_TV2.setText(actionString);
        setAction2Visible(VISIBLE);
    }

    public void setAction2Color(int color) {
        action_TV2.setTextColor(color);
    }
}
