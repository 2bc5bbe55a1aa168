// Stand-in for the aitangba SwipeBack library's ActivityLifecycleHelper: keeps a stack of the
// live activities so the app can reach the latest one and finish them all on exit.
package com.aitangba.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static final Stack<Activity> sActivities = new Stack<>();

    /**
     * Called once by the application when it starts, so the stack begins empty.
     */
    public static Application.ActivityLifecycleCallbacks build() {
        synchronized (sActivities) {
            sActivities.clear();
        }
        return new ActivityLifecycleHelper();
    }

    /**
     * The most recently created activity that is still alive, or null when there is none.
     */
    public static Activity getLatestActivity() {
        synchronized (sActivities) {
            return sActivities.isEmpty() ? null : sActivities.peek();
        }
    }

    /**
     * Finishes every tracked activity. Each one leaves the stack when it is destroyed.
     */
    public static void exit() {
        List<Activity> activities;
        synchronized (sActivities) {
            activities = new ArrayList<>(sActivities);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (sActivities) {
            sActivities.push(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
