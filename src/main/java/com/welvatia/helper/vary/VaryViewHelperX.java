package com.welvatia.helper.vary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the content view in a FrameLayout, in the content view's place in its parent, and shows
 * other layouts over the content instead of replacing it, so the content keeps its state (scroll
 * position, adapter, header views) underneath. The view must already have a parent.
 */
public class VaryViewHelperX implements IVaryViewHelper {

    private final View view;
    private final FrameLayout frameLayout;
    private View currentLayout;

    public VaryViewHelperX(View view) {
        this.view = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);

        frameLayout = new FrameLayout(view.getContext());
        frameLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frameLayout, index, params);
    }

    @Override
    public View getCurrentLayout() {
        return currentLayout != null ? currentLayout : view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, frameLayout, false);
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public void showLayout(View layoutView) {
        if (layoutView == currentLayout) {
            return;
        }
        restoreView();
        ViewGroup oldParent = (ViewGroup) layoutView.getParent();
        if (oldParent != null) {
            oldParent.removeView(layoutView);
        }
        frameLayout.addView(layoutView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layoutView;
    }

    @Override
    public void restoreView() {
        if (currentLayout != null) {
            frameLayout.removeView(currentLayout);
            currentLayout = null;
        }
    }
}
