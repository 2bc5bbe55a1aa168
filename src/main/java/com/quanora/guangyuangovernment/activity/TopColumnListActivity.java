/*
 * Tabbed list screen whose tabs depend on the "type" intent extra: 1 gives three
 * government-information tabs, 2 gives two online-service tabs, and any other value gives three
 * public-opinion tabs. onViewAnd chooses the ItemBean list, and onInitData then sets up the
 * TabFragmentHost and adds one tab per item, each with its own indicator and fragment class. The
 * type also sets whether each tab indicator lays out its icon and text vertically or horizontally.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.ItemBean;
import com.quanora.guangyuangovernment.fragment.Fragment13;
import com.quanora.guangyuangovernment.fragment.Fragment14;
import com.quanora.guangyuangovernment.fragment.Fragment15;
import com.quanora.guangyuangovernment.fragment.Fragment16;
import com.quanora.guangyuangovernment.fragment.Fragment17;
import com.quanora.guangyuangovernment.fragment.Fragment18;
import com.quanora.guangyuangovernment.fragment.Fragment19;
import com.quanora.guangyuangovernment.fragment.Fragment20;
import com.quanora.guangyuangovernment.util.TabFragmentHost;

import java.util.Arrays;
import java.util.List;

public class TopColumnListActivity extends BaseActivity {

    private TabFragmentHost tabHost;
    private LayoutInflater mLayoutInflater;
    private List<ItemBean> mItemBean;
    /**
     * Read once in onViewAnd; getTabItemView uses it again for the indicator orientation.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_top);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        tabHost = (TabFragmentHost) findViewById(R.id.tab_host);
        mLayoutInflater = LayoutInflater.from(this);
        // A missing extra gives 0, which falls through to the public-opinion tab set.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//政务公开
            mItemBean = Arrays.asList(
                    new ItemBean("基本信息公开", R.drawable.select_frag7_1, Fragment13.class),
                    new ItemBean("重点领域信息公开", R.drawable.select_frag7_2, Fragment14.class),
                    new ItemBean("“五公开”推进情况", R.drawable.select_frag7_3, Fragment15.class)
            );
        } else if (type == 2) {//在线服务
            // Fragment17 comes first in this list, so it is the tab selected on opening.
            mItemBean = Arrays.asList(
                    new ItemBean("民生领域服务", R.drawable.select_main3_1_2, Fragment17.class),
                    new ItemBean("重点办事服务", R.drawable.select_main3_1_1, Fragment16.class)
            );
        } else {//民意调查
            mItemBean = Arrays.asList(
                    new ItemBean("在线访谈", R.drawable.select_frag7_1, Fragment18.class),
                    new ItemBean("意见征集", R.drawable.select_frag7_2, Fragment19.class),
                    new ItemBean("在线调查", R.drawable.select_frag7_3, Fragment20.class)
            );
        }
    }

    /**
     * index must be within mItemBean; each call inflates a new indicator view with no parent.
     */
    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.tab_item_top, null);
        LinearLayout tab_item = (LinearLayout) view.findViewById(R.id.tab_item);
        // Type 1 stacks icon and text vertically; every other type lays them out horizontally.
        if (type == 1) {
            tab_item.setOrientation(LinearLayout.VERTICAL);
        } else {
            tab_item.setOrientation(LinearLayout.HORIZONTAL);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);

        imageView.setImageResource(mItemBean.get(index).getImage());
        textView.setText(mItemBean.get(index).getText());
        return view;
    }

    @Override
    protected void onInitData() {
        header_title.setText(getIntent().getStringExtra("title"));
        // Setup has to come before addTab; fragments are shown inside content_frame.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content_frame);
        // A null drawable removes the dividers between tabs.
        tabHost.getTabWidget().setDividerDrawable(null);
        int count = mItemBean.size();
        for (int i = 0; i < count; i++) {
            // The tab tag is the item text, which differs for each item in every list, so tags are
            // unique.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(mItemBean.get(i).getText())
                    .setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, mItemBean.get(i).getaClass(), null);
        }
        // Selects the first item of the chosen list.
        tabHost.setCurrentTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public void setLoadingReload() {

    }
}
