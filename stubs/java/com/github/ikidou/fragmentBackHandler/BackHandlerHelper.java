// Stand-in for the ikidou FragmentBackHandler library's BackHandlerHelper: offers a back press
// to the visible fragments of an activity, their children first.
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class BackHandlerHelper {

    /**
     * Returns true when a fragment of the activity consumed the back press, so the activity must
     * not handle it.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // The fragment added last is on top, so it is asked first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && handleBackPress(fragment)) {
                return true;
            }
        }
        return false;
    }

    private static boolean handleBackPress(Fragment fragment) {
        FragmentManager childManager = fragment.getChildFragmentManager();
        if (handleBackPress(childManager)) {
            return true;
        }
        if (childManager.getBackStackEntryCount() > 0) {
            childManager.popBackStack();
            return true;
        }
        return fragment instanceof BackHandledFragment
                && ((BackHandledFragment) fragment).interceptBackPressed();
    }
}
