/*
 * Lays a ViewPager and a bottom row of dot ImageViews over each other in a FrameLayout, and turns
 * pages on a timer. setPages stores the data list and gives the pager an adapter that builds each
 * page from a fresh holder, then rebuilds the dots. Every page selection redraws the dots and is
 * then passed on to the outside page listener. mTurnTask reposts itself on the view's handler
 * while turning is on. dispatchTouchEvent removes it on a finger down and posts it again with a
 * full delay on up or cancel. The adapter's count and pages and the number of dots are all read
 * from the one shared mDatas list.
 */
package com.obdalor.library.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdalor.library.convenientbanner.holder.CBViewHolderCreator;
import com.obdalor.library.convenientbanner.holder.Holder;
import com.obdalor.library.convenientbanner.listener.OnItemClickListener;
import com.obdalor.library.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager of pages made by a holder, a row of dot indicators at the bottom, and
 * turning to the next page by itself while turning is started. A touch pauses the turning until
 * the finger is lifted.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mPointLayout;
    /**
     * One dot per page. The list stays empty while no indicator images are set, so the images
     * array is only read when it holds entries.
     */
    private final List<ImageView> mPointViews = new ArrayList<>();
    /**
     * This is the caller's list itself, not a copy. The adapter reads its size and items whenever
     * pages are made.
     */
    private List<T> mDatas = new ArrayList<>();
    private int[] mPageIndicatorId;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private OnItemClickListener mOnItemClickListener;
    private OnTouchListener mOnTouchListener;
    /**
     * Delay between turns in ms. It is also used as the full wait after a touch ends.
     */
    private long mTurningTime;
    /**
     * True between startTurning and stopTurning. It decides whether lifting a finger resumes
     * turning.
     */
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (count > 1) {
                // Wraps from the last page to the first: with 3 items and page 2 showing, (2 + 1)
                // % 3 gives 0. With one item or none the page stays where it is.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            // Reposts even when nothing turned, so pages start turning as soon as a later setPages
            // brings two or more items.
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPointLayout = new LinearLayout(context);
        mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Leaves a 10 dp gap between the dots and the bottom edge.
        pointParams.bottomMargin = DensityUtils.dip2px(context, 10);
        addView(mPointLayout, pointParams);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots follow the selection before the outside listener hears of it.
                updatePointViews(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows one page per item of datas, each made by a new holder from holderCreator, starting
     * again at the first page.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mDatas = datas;
        // A new adapter makes the pager build every page again from the new list and holder
        // creator.
        mViewPager.setAdapter(new BannerPagerAdapter(holderCreator));
        // Runs after the adapter is set, so the dots read the pager's current item under the new
        // data.
        createPointViews();
        return this;
    }

    /**
     * Draws the built-in dots: index 0 is the image of the other pages, index 1 that of the
     * current page.
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        // The array needs at least two entries. The dots are rebuilt at once for the current page
        // count.
        mPageIndicatorId = pageIndicatorId;
        createPointViews();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mPointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Turns to the next page every turningTime ms, from the last page back to the first.
     */
    public void startTurning(long turningTime) {
        mTurningTime = turningTime;
        mTurning = true;
        // Removing the task first keeps a second call from leaving two tasks posted, which would
        // turn twice per period.
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, turningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    /**
     * The listener is given every touch that reaches the banner, also those its pages consume.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch consumed by the outside listener skips the pause and resume below and never
        // reaches the pages.
        if (mOnTouchListener != null && mOnTouchListener.onTouch(this, ev)) {
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Turning stays paused for as long as the finger is down.
            removeCallbacks(mTurnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            removeCallbacks(mTurnTask);
            // Restarts the full delay, so the page does not turn right after the finger lifts.
            postDelayed(mTurnTask, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void createPointViews() {
        // Old dots are cleared first so that repeated calls do not stack rows.
        mPointLayout.removeAllViews();
        mPointViews.clear();
        if (mPageIndicatorId == null) {
            return;
        }
        // Puts 3 dp on each side of a dot; at density 2.0 that is 6 px.
        int padding = DensityUtils.dip2px(getContext(), 3);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(padding, 0, padding, 0);
            mPointViews.add(pointView);
            mPointLayout.addView(pointView);
        }
        updatePointViews(mViewPager.getCurrentItem());
    }

    private void updatePointViews(int position) {
        for (int i = 0; i < mPointViews.size(); i++) {
            // The selected dot gets the index 1 image and the rest get index 0. For example,
            // position 1 of 3 pages lights only the middle dot.
            mPointViews.get(i).setImageResource(i == position ? mPageIndicatorId[1] : mPageIndicatorId[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        private final CBViewHolderCreator<? extends Holder<T>> mHolderCreator;

        BannerPagerAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator) {
            mHolderCreator = holderCreator;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder is made on every instantiation, so a page that leaves and comes back is
            // built again from scratch.
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the adapter position captured when the page was made.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
