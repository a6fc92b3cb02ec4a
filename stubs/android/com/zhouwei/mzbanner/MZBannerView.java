// Stand-in for the MZBannerView library: only the members this app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager with one page per data item. While started it moves to the next page every few
 * seconds, wrapping to the first after the last.
 */
public class MZBannerView<T> extends RelativeLayout {

    private static final long DELAY_MILLIS = 3000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mData = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mPageClickListener;
    private boolean mStarted;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            int count = mData.size();
            if (count > 1) {
                // From the last page this jumps back to page 0 by index. The library instead keeps
                // scrolling forward through many repeated copies of the pages, so its loop shows
                // no backward jump.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            mHandler.postDelayed(this, DELAY_MILLIS);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs reaches only RelativeLayout here. The library also reads its own banner attributes
        // from it, such as looping and the page-cover mode, and draws page indicators, none of
        // which this stub does.
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the pages; each page's view comes from a holder the creator makes. */
    public void setPages(List<T> datas, MZHolderCreator creator) {
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
        mHolderCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mPageClickListener = listener;
    }

    /** Starts moving through the pages. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.postDelayed(mAdvance, DELAY_MILLIS);
    }

    /** Stops moving through the pages. */
    public void pause() {
        mStarted = false;
        mHandler.removeCallbacks(mAdvance);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mData.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
