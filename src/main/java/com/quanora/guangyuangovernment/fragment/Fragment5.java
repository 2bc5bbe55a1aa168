/*
 * Builds a top tab bar with three entries, each showing its own fragment class in a content area
 * of this fragment. onViewAnd sets up the TabFragmentHost with the child fragment manager, adds
 * one tab per mItemBean entry with a custom indicator from getTabItemView, and selects the first.
 * The load, retry and click hooks are empty.
 */
package com.quanora.guangyuangovernment.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.ItemBean;
import com.quanora.guangyuangovernment.util.TabFragmentHost;
import com.obdalor.library.lazyviewpager.LazyFragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class Fragment5 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    private TabFragmentHost tabHost;
    private LayoutInflater mLayoutInflater;

    private void assignViews(View view) {
        tabHost = (TabFragmentHost) view.findViewById(R.id.tab_host);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment5;
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    /**
     * The order of the entries is the tab order, and each text also serves as the tab's tag.
     */
    private List<ItemBean> mItemBean = Arrays.asList(
            new ItemBean("广元要闻", R.drawable.select_frag5_1, Fragment9.class),
            new ItemBean("部门动态", R.drawable.select_frag5_2, Fragment10.class),
            new ItemBean("区县动态", R.drawable.select_frag5_3, Fragment11.class)
    );

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        mLayoutInflater = LayoutInflater.from(getActivity());

        // setup must run before any addTab. The child fragment manager keeps the tab fragments
        // nested in this one, inside R.id.content_frame.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.content_frame);
        // Removes the divider between the tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);
        int len = mItemBean.size();
        for (int i = 0; i < len; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(mItemBean.get(i).getText()).setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, mItemBean.get(i).getaClass(), null);
        }
        // Opens on the first entry's fragment.
        tabHost.setCurrentTab(0);
    }

    private View getTabItemView(int index) {
        // Inflated without a parent, so root layout params in the XML are not applied here.
        View view = mLayoutInflater.inflate(R.layout.tab_item_top, null);
        LinearLayout tab_item = (LinearLayout) view.findViewById(R.id.tab_item);
        // Puts the icon beside the text, not above it.
        tab_item.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        imageView.setImageResource(mItemBean.get(index).getImage());
        textView.setText(mItemBean.get(index).getText());
        return view;
    }

    /**
     * Nothing to load here; each tab's fragment loads its own data.
     */
    @Override
    protected void onInitData() {
    }

    @Override
    public void setLoadingReload() {
    }

    @Override
    public void onClick(View view) {
    }
}
