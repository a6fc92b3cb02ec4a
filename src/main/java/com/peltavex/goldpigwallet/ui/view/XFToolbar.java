/*
 * Builds a title bar in code. The constructor adds the back icon, the single-line title and the
 * hidden operate text to the RelativeLayout, pinning them left, centre and right, then reads the
 * optional title attribute. Screens reach the three views through the getters to set click
 * actions, text and visibility.
 */
package com.peltavex.goldpigwallet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavex.goldpigwallet.R;

/**
 * Title bar of the screens without an action bar: back arrow on the left, centred title and an
 * operate text on the right ("浏览器打开", gone until a screen shows it). The title comes from
 * app:xf_title or titleView.
 */
public class XFToolbar extends RelativeLayout {

    private final ImageView backView;
    private final TextView titleView;
    private final TextView operateView;

    public XFToolbar(Context context) {
        this(context, null);
    }

    public XFToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background given in the layout is kept; only a bar without one gets the primary
        // colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        // 12 dp of padding on the back icon and the operate text widens their touch areas around
        // what is drawn.
        int pad = dp(12);

        backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_back);
        backView.setPadding(pad, pad, pad, pad);
        backView.setContentDescription("返回");
        // A 48 dp square with 12 dp padding on each side leaves 24 dp for the drawable.
        LayoutParams backLp = new LayoutParams(dp(48), dp(48));
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(backView, backLp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        // Side margins of 56 dp, wider than the 48 dp back button, keep a long centred title from
        // running under it.
        titleLp.leftMargin = dp(56);
        titleLp.rightMargin = dp(56);
        addView(titleView, titleLp);

        operateView = new TextView(context);
        operateView.setText(R.string.open_in_browser);
        operateView.setTextColor(Color.WHITE);
        operateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        operateView.setPadding(pad, pad, pad, pad);
        operateView.setVisibility(View.GONE);
        LayoutParams opLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        opLp.addRule(ALIGN_PARENT_RIGHT);
        opLp.addRule(CENTER_VERTICAL);
        addView(operateView, opLp);

        // Without attrs, as when built from code, the title stays empty until set through
        // getTitleView.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XFToolbar);
            titleView.setText(a.getString(R.styleable.XFToolbar_xf_title));
            a.recycle();
        }
    }

    private int dp(float v) {
        // Uses the same rounding as Int.dp2px: 12 dp at density 2.75 is 33.0, plus 0.5 truncates
        // to 33.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getOperateView() {
        return operateView;
    }
}
