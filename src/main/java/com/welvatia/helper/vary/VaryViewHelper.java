package com.welvatia.helper.vary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts another view in the place of the content view, in the same parent, at the same index and
 * with the same layout params, and can put the content view back. The view must have a parent
 * when the first layout is shown.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
        this.currentView = view;
    }

    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        viewIndex = parentView.indexOfChild(view);
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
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
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public void showLayout(View layoutView) {
        if (parentView == null) {
            init();
        }
        currentView = layoutView;
        if (parentView.getChildAt(viewIndex) != layoutView) {
            ViewGroup oldParent = (ViewGroup) layoutView.getParent();
            if (oldParent != null) {
                oldParent.removeView(layoutView);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(layoutView, viewIndex, params);
        }
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }
}
