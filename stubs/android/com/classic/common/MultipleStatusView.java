// Stand-in for the MultipleStatusView library: only the members this app calls.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Its XML children are the content. One of four states is shown: content (the XML children),
 * loading (a progress bar), empty ("暂无数据") or error ("加载失败"); the state views are made on
 * first use.
 */
public class MultipleStatusView extends RelativeLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = addStateView(new ProgressBar(getContext()));
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = addStateView(textView("暂无数据"));
        }
        show(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = addStateView(textView("加载失败"));
        }
        show(mErrorView);
    }

    public void showContent() {
        show(null);
    }

    private TextView textView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    private View addStateView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(view, params);
        return view;
    }

    /** Shows the given state view alone, or the content children when it is null. */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == mLoadingView || child == mEmptyView || child == mErrorView;
            boolean visible = isStateView ? child == stateView : stateView == null;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
