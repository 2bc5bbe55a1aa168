// Stand-in for the baseAdapter fork's RecyclerViewItemDecoration: draws a solid or dashed divider
// line of a given colour and thickness under each row of a vertical list.
package com.zhy.adapter.recyclerview.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /** Horizontal lines under each row: the only mode there is. */
    public static final int MODE_HORIZONTAL = 0;

    private final int mThickness;
    private final Paint mPaint;

    public RecyclerViewItemDecoration(int mode, String colorString, int thickness, int dashWidth, int dashGap) {
        if (mode != MODE_HORIZONTAL) {
            throw new IllegalArgumentException("only mode " + MODE_HORIZONTAL + " (horizontal lines) is supported");
        }
        mThickness = thickness;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(colorString));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(thickness);
        if (dashWidth > 0 && dashGap > 0) {
            mPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mThickness);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Path path = new Path();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // the middle of the gap left under the row by getItemOffsets
            float y = child.getBottom() + params.bottomMargin + child.getTranslationY() + mThickness / 2f;
            path.reset();
            path.moveTo(left, y);
            path.lineTo(right, y);
            c.drawPath(path, mPaint);
        }
    }
}
