// Stand-in for the aitangba SwipeBack library's SwipeBackActivity: an AppCompatActivity that
// finishes when the user swipes from the left edge to the right past a third of the screen width.
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_DP = 24f;

    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    /**
     * Subclasses return false to turn the swipe-back gesture off.
     */
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!supportSlideBack()) {
            mTracking = false;
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                mTracking = ev.getRawX() <= edge;
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    mTracking = false;
                    float dx = ev.getRawX() - mDownX;
                    float dy = ev.getRawY() - mDownY;
                    int width = getResources().getDisplayMetrics().widthPixels;
                    if (dx > width / 3f && dx > Math.abs(dy)) {
                        // The views that saw the down event get a cancel instead of a click.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        finish();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
