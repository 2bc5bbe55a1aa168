/*
 * Base for the app's fragments: onCreateView inflates the layout id a subclass returns from
 * setContentView, builds a BaseUtil bound to the host activity, registers itself as that helper's
 * reload listener and then passes the view to onViewAnd, while onInitData runs later, from
 * onActivityCreated. Back presses are routed through interceptBackPressed to the subclass, and the
 * open methods start activities from the host activity. Subclasses must also supply onClick, since
 * the header buttons are wired to this fragment.
 */
package com.quanora.guangyuangovernment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ikidou.fragmentBackHandler.BackHandledFragment;
import com.google.gson.Gson;

public abstract class BaseFragment extends  BackHandledFragment implements
        View.OnClickListener, BaseUtil.LoadingEvent {

    protected BaseUtil baseUtil;

    protected Gson gson;

    {
        // Read from the application singleton when the fragment object is built, so
        // MyApplication.onCreate must already have assigned its Gson.
        gson = MyApplication.getInstance().getGson();
    }

    //BaseActivityTitle
    protected RelativeLayout header_view = null;
    protected ImageView header_back = null;
    protected TextView header_title = null;
    protected ImageView header_right = null;
    protected TextView header_right_tv = null;

    protected abstract int setContentView();

    protected abstract void onViewAnd(View view);

    protected abstract boolean setOnBackPressed();

    @Override
    public boolean interceptBackPressed() {
        // The subclass answer is handed unchanged to the back-handling base class; true means this
        // fragment took the back press.
        return setOnBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(),container,false);
        // A new helper is made on every view creation, so its toast and load views belong to the
        // current view and activity.
        baseUtil = new BaseUtil(getActivity());
        baseUtil.onLoadingEvent(this);
        // Runs after baseUtil exists, so subclasses may use the helper while setting up their
        // views.
        onViewAnd(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitData();
    }

    protected  abstract void onInitData();

    protected void initHeaderOther() {
        // Header views are looked up in the host activity, not in this fragment's view, so the
        // activity layout must contain all five ids or the calls below fail on null.
        header_view = (RelativeLayout) getActivity().findViewById(R.id.header_view);

        header_back = (ImageView) getActivity().findViewById(R.id.header_back);
        header_title = (TextView) getActivity().findViewById(R.id.header_title);
        header_right = (ImageView) getActivity().findViewById(R.id.header_right);
        header_right_tv = (TextView) getActivity().findViewById(R.id.header_right_tv);

        header_back.setVisibility(View.VISIBLE);
        header_right.setVisibility(View.INVISIBLE);
        header_right_tv.setVisibility(View.INVISIBLE);

        header_back.setOnClickListener(this);
        header_right.setOnClickListener(this);
        header_right_tv.setOnClickListener(this);

    }

    //打开网页
    public void openUrlActivity(String url) {
        // Any string containing either scheme text passes; anything else shows a toast and nothing
        // is launched.
        if (url.contains("http://") || url.contains("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            baseUtil.showToast("网址有误，请联系管理员");
        }
    }

    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivity(intent);
    }

    public void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        // Extras in the bundle are copied into the intent for the target activity.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> pClass, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivityForResult(intent,requestCode);
    }
}
