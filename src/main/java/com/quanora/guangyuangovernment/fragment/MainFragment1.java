/*
 * Hosts seven news tabs in a ViewPager whose pages are child fragments built by a lazy pager
 * adapter. The title list in onInitData sets both the tab labels and the page count, and
 * FragmentAdapter maps each position to a fragment class. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy; while registered, a FirstClickEvent moves the pager back
 * to the first tab.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.event.FirstClickEvent;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment1 extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_main1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. mViewPager is assigned only in onViewAnd, so a
        // FirstClickEvent must not arrive before the view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * With no threadMode given, EventBus calls this method on the posting thread, whatever its
     * name suggests.
     */
    @Subscribe
    public void onEventMainThread(FirstClickEvent event) {
        Logger.d(event.getMsg());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onViewAnd(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    protected void onInitData() {
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("首    页");
        mTitleList.add("印象广元");
        mTitleList.add("广元要闻");
        mTitleList.add("公示公告");
        mTitleList.add("回应关切");
        mTitleList.add("康养旅游");
        mTitleList.add("广元投资");

        for (int i = 0; i < mTitleList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
        }

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), mTitleList);
        mViewPager.setAdapter(adapter);

        // Tab labels then come from getPageTitle, which reads the same title list.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setLoadingReload() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps page positions to fragment classes in an order that does not follow their numbering;
     * for example, position 4 gives Fragment12. The count comes from mTitles, so a title added
     * without a matching case would make getItem return null.
     */
    private class FragmentAdapter extends LazyFragmentPagerAdapter {
        private List<String> mTitles;

        public FragmentAdapter(FragmentManager fm, List<String> mTitles) {
            super(fm);
            this.mTitles = mTitles;
        }

        @Override
        protected Fragment getItem(ViewGroup container, int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new Fragment1();
                    break;
                case 1:
                    fragment = new Fragment2();
                    break;
                case 2:
                    fragment = new Fragment5();
                    break;
                case 3:
                    fragment = new Fragment6();
                    break;
                case 4:
                    fragment = new Fragment12();
                    break;
                case 5:
                    fragment = new Fragment7();
                    break;
                case 6:
                    fragment = new Fragment8();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

}
