/*
 * Searches articles by keyword through the server's Search action and lists the results in a list
 * with pull-down refresh and load-more. The search button, pull-down refresh and setLoadingReload
 * reset to page 1 and replace the list, while load-more advances PageIndex and appends. sendAsync
 * posts the keyword, a page size of 15 and the page index, parses the reply with gson, and stores
 * the items and message in fields. It then signals mPreviewHandler with 101 for success or 99 for
 * failure, and the handler alone updates the list, its footer state, the prompt and the loading
 * dialog. Tapping a row opens either its online URL or the article screen.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.GetSearch;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdalor.library.util.NetworkUtils;
import com.obdalor.library.util.TimeDateUtils;
import com.obdalor.library.util.TwitterRestClient;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.utils.RecyclerViewItemDecoration;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchActivity extends BaseActivity {
    private XRecyclerView mRecyclerView; // 列表
    private CommonAdapter<GetSearch.DataBean.ItemsBean> mAdapter; // 适配器
    private List<GetSearch.DataBean.ItemsBean> mLists; // 列表数据
    /**
     * Holds only the latest page from the server; the handler copies it into mLists, which is the
     * list the adapter displays.
     */
    private List<GetSearch.DataBean.ItemsBean> mListsTemp; // 本次请求的列表数据

    private EditText search_edit; // 关键字
    private TextView search_btn; // 查询按钮
    private TextView Prompt; // 提示内容

    /**
     * Set together with PageIndex before each request. The handler reads it to choose between
     * appending and replacing, and to decide whether to undo a page increment on failure.
     */
    private boolean isLoadMore = false;// 是否加载更多
    private int PageIndex = 1;// 当前页
    /**
     * Written by the HTTP callbacks before they send a message and read by the handler. It becomes
     * the prompt text on a successful refresh and the toast text on failure.
     */
    private String msgString = null;// 请求返回状态
    /**
     * Kept as a field so refresh and load-more repeat the last submitted keyword instead of
     * reading the edit box again.
     */
    private String keyWord;

    // 绑定控件
    private void assignViews() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL,
                getResources().getString(R.string.line),
                2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        // The list stays hidden until the first non-empty search makes it visible.
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.header_search).setVisibility(View.VISIBLE);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_btn = (TextView) findViewById(R.id.search_btn);
        Prompt = (TextView) findViewById(R.id.Prompt);
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.search_edit};
    }

    // 绑定界面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        init();
    }

    // 同步视图和数据
    @Override
    protected void onViewAnd() {
        assignViews();
        initHeaderOther();
        mLists = new ArrayList<>();
        mListsTemp = new ArrayList<>();
        search_btn.setOnClickListener(this);
    }

    // 获取数据
    @Override
    protected void onInitData() {
        header_title.setText("搜索");
        // Listeners and the adapter are attached once here; no request is sent until the user
        // searches.
        setLoadRefresh();
    }

    // 重新加载数据
    @Override
    public void setLoadingReload() {
        baseUtil.showLoadText("正在查询中..");
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    // 事件监听
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.header_back: // 返回
                finish();
                break;
            case R.id.search_btn: // 查询
                // An empty keyword only shows a toast. Otherwise the state is reset to page 1
                // before sending, so the handler treats the reply as a fresh result.
                keyWord = search_edit.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    PageIndex = 1;
                    isLoadMore = false;
                    baseUtil.showLoadText("正在查询中..");
                    sendAsync(keyWord);
                } else {
                    baseUtil.showToast("请输入关键字");
                }
                break;
        }
    }

    /**
     * 加载数据（上拉更多和刷新）
     */
    private void onLoadRefresh() {
        sendAsync(keyWord);
    }

    /**
     * 刷新列表
     */
    private void setLoadRefresh() {
        // 刷新和加载事件
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and a failed request makes the handler
                // decrement it again. For example, if page 3 fails, PageIndex returns to 2 and the
                // next load-more asks for page 3 again.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });
        // 适配器绑定数据
        mAdapter = new CommonAdapter<GetSearch.DataBean.ItemsBean>(this, mRecyclerView,
                R.layout.item_list, mLists) {
            @Override
            protected void convert(ViewHolder holder,
                                   GetSearch.DataBean.ItemsBean item, int position) {
                holder.setVisible(R.id.image, false);
                // Titles are parsed as HTML, so markup in a title is rendered rather than shown as
                // text.
                holder.setText(R.id.title, Html.fromHtml(item.getTitle()));
                holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(item.getCreateTime()));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetSearch.DataBean.ItemsBean>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, GetSearch.DataBean.ItemsBean item, int position) {
                // Items with an online link open that link directly; otherwise the article id and
                // news type are passed to NewsByIdActivity.
                if (!TextUtils.isEmpty(item.getOnline())) {
                    openUrlActivity(item.getOnline());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ArticID", item.getId());
                    bundle.putInt("NewsType", item.getNewsType());
                    openActivity(NewsByIdActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, GetSearch.DataBean.ItemsBean item, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 异步加载数据
     */
    private void sendAsync(String keyword) {
        // Without a network, no request is sent and the list's loading state and the dialog are
        // reset here directly instead of through the handler.
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.closeDialog();
            baseUtil.showToastNet();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("keyWord", keyword);
        // The page size of 15 matches the threshold the handler uses to decide that there are no
        // more pages.
        params.add("PageSize", "15");
        params.add("PageIndex", PageIndex + "");
        TwitterRestClient.post("WebApi.ashx?action=Search", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                Logger.d(responseString);
                try {
                    // A parse error or missing data throws into the catch, which reports a load
                    // failure through the same 99 path.
                    GetSearch search = gson.fromJson(responseString,
                            GetSearch.class);
                    msgString = search.getMessage();
                    if (search.isResult()) {
                        mListsTemp = search.getData().getItems();
                        // Results go through the Handler instead of touching views here; 101 means
                        // success and 99 means failure.
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A timeout gets its own text; any other failure falls through to the generic text.
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    protected Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SearchActivity.this == null) {
                return;
            }
            switch (msg.what) {
                case 99: // 获取失败
                    // Failure resets the list's loading state and closes the dialog. The generic
                    // failure text is not shown as a toast, while the timeout and parse-failure
                    // texts are.
                    mRecyclerView.reset();
                    baseUtil.closeDialog();
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    if (isLoadMore) {
                        PageIndex--;
                    }
                    break;
                case 101: // 获取成功
                    if (isLoadMore) { // 是否加载更多
                        // An empty page during load-more only marks the end of the list; nothing
                        // is appended.
                        if (mListsTemp == null || mListsTemp.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else { // 是否加载刷新
                        // A refresh shows the server message in the prompt and replaces the whole
                        // list even when the page is empty, so an empty result clears the old
                        // rows.
                        if (!Prompt.isShown()) {
                            Prompt.setVisibility(View.VISIBLE);
                        }
                        Prompt.setText(msgString);
                        mLists.clear();
                        if (mListsTemp != null && !mListsTemp.isEmpty()) {
                            mLists.addAll(mListsTemp);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // Fewer than 15 rows after a refresh means the first page was the last
                        // one, so load-more is disabled. Exactly 15 rows leave it enabled, and an
                        // empty next page then disables it.
                        if (mLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                        // Scrolls back to the top so a new result set starts at its first row.
                        baseUtil.scrollRecycleViewTo(mRecyclerView, 0);
                        baseUtil.closeDialog();
                    }
                    break;
            }
        }
    };
}
