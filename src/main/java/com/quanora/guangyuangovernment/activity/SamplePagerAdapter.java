/*
 * Supplies a PagerAdapter with one full-size ImageView for each URL in the list it is given. Each
 * page is built on demand in instantiateItem and removed in destroyItem. The page view doubles as
 * the key object the pager tracks, which is why isViewFromObject compares by identity. Every
 * page's click calls the activity's closeOpenView.
 */
package com.quanora.guangyuangovernment.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.BaseUtil;

import java.util.List;

/**
 * Pages of the image preview overlay, one image URL per page. A tap on a page closes the overlay.
 */
public class SamplePagerAdapter extends PagerAdapter {
    private final BaseActivity mActivity;
    /**
     * The list is held, not copied, so a change to it changes getCount too, and the pager only
     * sees that change after notifyDataSetChanged.
     */
    private final List<String> mImageUrls;
    private final BaseUtil baseUtil;

    public SamplePagerAdapter(BaseActivity activity, List<String> imageUrls) {
        mActivity = activity;
        mImageUrls = imageUrls;
        baseUtil = new BaseUtil(activity);
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        baseUtil.setGlide(mImageUrls.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.closeOpenView();
            }
        });
        // The view has to be added to the container here, because the pager does not add what
        // instantiateItem returns.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
