// Stand-in for the CustomPopWindow library: only the members this app calls.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made by PopupWindowBuilder. With background dark on, the activity window's alpha
 * is lowered while it shows and restored when it is dismissed.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;
    private final Window mDarkWindow;
    private final float mBgDarkAlpha;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.mView, builder.mWidth, builder.mHeight);
        if (builder.mOutsideTouchableDismiss) {
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only an Activity found through the ContextWrapper chain gets dimmed here. Any other
        // context silently leaves the window alone, whereas the library casts the context to
        // Activity and throws.
        Activity activity = builder.mBackgroundDark ? activityOf(builder.mContext) : null;
        mDarkWindow = activity != null ? activity.getWindow() : null;
        // The alpha is used as given. The library falls back to 0.7 when the value is not strictly
        // between 0 and 1.
        mBgDarkAlpha = builder.mBgDarkAlpha;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setWindowAlpha(float alpha) {
        if (mDarkWindow != null) {
            WindowManager.LayoutParams params = mDarkWindow.getAttributes();
            params.alpha = alpha;
            mDarkWindow.setAttributes(params);
        }
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        setWindowAlpha(mBgDarkAlpha);
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {

        private final Context mContext;
        private View mView;
        private boolean mBackgroundDark;
        private boolean mOutsideTouchableDismiss;
        private float mBgDarkAlpha = 0.7f;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean enable) {
            mBackgroundDark = enable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean enable) {
            mOutsideTouchableDismiss = enable;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mBgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
