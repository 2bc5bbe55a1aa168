/*
 * Builds each banner page as one center-cropped ImageView and, in UpdateUI, passes the page's URL
 * string and that ImageView to BaseUtil.setGlide; createView must run first, since it creates both
 * fields UpdateUI uses.
 */
package com.quanora.guangyuangovernment.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdalor.library.convenientbanner.holder.Holder;
import com.quanora.guangyuangovernment.BaseUtil;

/**
 * Banner page that shows one image URL, filling the page.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;
    private BaseUtil baseUtil;

    @Override
    public View createView(Context context) {
        baseUtil = new BaseUtil(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        baseUtil.setGlide(data, imageView);
    }
}
