/*
 * Defers the FragmentManager add of Laziable pages until setPrimaryItem makes them current. Until
 * then they wait in mLazyItems, keyed by position. All adds, attaches and detaches between
 * startUpdate and finishUpdate go into one shared transaction, which finishUpdate commits at once.
 * Fragments are tagged by container id and position, so a page that left and returns is found by
 * its tag and re-attached instead of made again.
 */
package com.obdalor.library.lazyviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment pager adapter that adds a {@link Laziable} fragment to the FragmentManager only when
 * its page becomes the current one, so the pages beside it are not created and loaded ahead of
 * time. Other fragments are added as soon as the ViewPager asks for them. Pages that leave the
 * ViewPager are detached and re-attached later, as in FragmentPagerAdapter.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /**
     * Marks a fragment that is to be added only when its page is shown.
     */
    public interface Laziable {
    }

    private final FragmentManager mFragmentManager;
    /**
     * Holds Laziable fragments that getItem made but that are not yet added, by position. An entry
     * is removed once its fragment is added or destroyed.
     */
    private final SparseArray<Fragment> mLazyItems = new SparseArray<>();
    private FragmentTransaction mCurTransaction;
    /**
     * The fragment whose menu visibility and user-visible hint are on. Only one fragment holds
     * this at a time.
     */
    private Fragment mCurrentPrimaryItem;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    protected abstract Fragment getItem(ViewGroup container, int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Both the tag and the add use the container's id, so a ViewPager without one cannot work.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(container.getId(), position));
        if (fragment != null) {
            // A fragment found by tag was added before, lazy or not, so it is re-attached right
            // away and not deferred again.
            transaction().attach(fragment);
        } else {
            fragment = getItem(container, position);
            if (fragment instanceof Laziable) {
                mLazyItems.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, makeFragmentName(container.getId(), position));
            }
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            // Pages other than the current one start with their menu and user-visible hint off.
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A lazy fragment that was never added has nothing to detach. Dropping it from the map
        // means getItem makes it fresh if the page returns.
        if (mLazyItems.get(position) == object) {
            mLazyItems.remove(position);
        } else {
            transaction().detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == null) {
            return;
        }
        if (mLazyItems.get(position) == fragment) {
            mLazyItems.remove(position);
            // The deferred add happens here, in the same transaction that finishUpdate commits.
            transaction().add(container.getId(), fragment, makeFragmentName(container.getId(), position));
        }
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits right away so that fragment views exist before the pager calls
            // isViewFromObject. Allowing state loss means the commit does not throw after state
            // has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A lazy fragment that is not yet added has no view, so it matches no page view until it
        // is shown.
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            // The transaction is started on first need, so an update with no changes commits
            // nothing.
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }
}
