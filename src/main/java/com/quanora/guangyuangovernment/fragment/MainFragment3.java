/*
 * Offers four entry points, each opening a web page or a list screen. onViewAnd looks up the four
 * views and routes their clicks to onClick, which branches on the view id.
 */
package com.quanora.guangyuangovernment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseFragment;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.activity.TopColumnListActivity;

public class MainFragment3 extends BaseFragment {

    private LinearLayout main3_1;
    private TextView main3_2;
    private TextView main3_3;
    private TextView main3_4;

    @Override
    protected int setContentView() {
        return R.layout.fragment_main3;
    }

    @Override
    protected boolean setOnBackPressed() {
        return false;
    }

    @Override
    public void setLoadingReload() {
    }

    /**
     * A Bundle is built on every click, but only the two list entries fill it. Those open
     * TopColumnListActivity with a title from string resources and a type of 1 or 3, while the
     * other two entries open fixed web addresses.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.main3_1:
                openUrlActivity("http://service.example/app/main?flag=2&areaCode=510800000000");
                break;
            case R.id.main3_2:
                bundle.putString("title", getResources().getString(R.string.main3_2));
                bundle.putInt("type", 1);
                openActivity(TopColumnListActivity.class, bundle);
                break;
            case R.id.main3_3:
                bundle.putString("title", getResources().getString(R.string.main3_3));
                bundle.putInt("type", 3);
                openActivity(TopColumnListActivity.class, bundle);
                break;
            case R.id.main3_4:
                openUrlActivity("http://opendata.example/open/index.html");
                break;
        }
    }

    @Override
    protected void onViewAnd(View view) {
        assignViews(view);

        main3_1.setOnClickListener(this);
        main3_2.setOnClickListener(this);
        main3_3.setOnClickListener(this);
        main3_4.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here, so this step and setLoadingReload are left empty.
     */
    @Override
    protected void onInitData() {
    }

    /**
     * The casts must match the layout: main3_1 is a LinearLayout and the other three are
     * TextViews.
     */
    private void assignViews(View view) {
        main3_1 = (LinearLayout) view.findViewById(R.id.main3_1);
        main3_2 = (TextView) view.findViewById(R.id.main3_2);
        main3_3 = (TextView) view.findViewById(R.id.main3_3);
        main3_4 = (TextView) view.findViewById(R.id.main3_4);
    }
}
