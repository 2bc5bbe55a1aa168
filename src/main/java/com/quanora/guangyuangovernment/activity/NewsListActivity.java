/*
 * Shows one paged list chosen by the Intent extra: news by "id", activities by "did", public
 * documents by "kid", or one of three interaction lists by "gid" ("001" online interviews, "002"
 * suggestions, "003" surveys). onInitData picks mType and the key, setLoadRefresh builds the
 * matching adapter, and onLoadRefresh sends the matching request. Each sendAsync method posts with
 * PageIndex and parses the JSON into the Temp list. It then posts a message to mPreviewHandler: 99
 * for any failure, 101 to 105 for a page. The handler either replaces or appends the displayed
 * list, depending on isLoadMore, and updates the XRecyclerView footer state.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.MyApplication;
import com.quanora.guangyuangovernment.R;
import com.quanora.guangyuangovernment.data.GetInfoSendList;
import com.quanora.guangyuangovernment.data.GetNewsList;
import com.quanora.guangyuangovernment.data.GetOnlineInterview;
import com.quanora.guangyuangovernment.data.GetSuggestInfo;
import com.quanora.guangyuangovernment.data.GetSurveInfo;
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
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.apache.http.Header;

/**
 * 新闻列表(id请求新闻列表 kid请求信息公开)
 */
public class NewsListActivity extends BaseActivity {

    /**
     * Backs the news and activity rows; the adapter keeps this reference, so it is only cleared
     * and refilled in place, never reassigned.
     */
    private CommonAdapter<GetNewsList.DataBean.ItemsBean> mAdapter; // id/did请求
    /**
     * Created in onInitData for types 1 and 4 only, before setLoadRefresh hands it to mAdapter.
     */
    private List<GetNewsList.DataBean.ItemsBean> mLists;
    /**
     * Holds the page just returned by sendAsync or sendAsync6; the handler for message 101 copies
     * it into mLists, so this reference can be replaced on every response.
     */
    private List<GetNewsList.DataBean.ItemsBean> mListsTemp;
    private CommonAdapter<GetInfoSendList.DataBean.ItemsBean> mInfoSendAdapter; // kid请求
    /**
     * Backs mInfoSendAdapter and is filled by message 102, which is shared by the plain, five-item
     * and keyword requests.
     */
    private List<GetInfoSendList.DataBean.ItemsBean> mInfoSendLists;
    private List<GetInfoSendList.DataBean.ItemsBean> mInfoSendListsTemp;
    private CommonAdapter<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterAdapter;
    /**
     * Holds every interview loaded so far across pages; it is never shown directly, but is
     * re-sorted into the three status buckets after each page.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterLists;
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsTemp;
    /**
     * The interview adapter's backing list; the handler and the spinner rebuild it from the
     * buckets according to mListsScreens.
     */
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens;
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens1; // -1预告中
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens2; // 2已发布
    private List<GetOnlineInterview.DataBean.ItemsBean> mOnlineInterListsScreens3; // 1往期回顾
    private CommonAdapter<GetSuggestInfo.DataBean.ItemsBean> mSuggestInfoAdapter;
    private List<GetSuggestInfo.DataBean.ItemsBean> mSuggestInfoLists;
    private List<GetSuggestInfo.DataBean.ItemsBean> mSuggestInfoListsTemp;
    private CommonAdapter<GetSurveInfo.DataBean.ItemsBean> mSurveInfoAdapter;
    private List<GetSurveInfo.DataBean.ItemsBean> mSurveInfoLists;
    private List<GetSurveInfo.DataBean.ItemsBean> mSurveInfoListsTemp;
    /**
     * Stays 0 when none of the four extras is present, and then no adapter is built and
     * onLoadRefresh sends nothing.
     */
    private int mType = 0;  // 1新闻列表(id) 2信息公开(kid) 3互动交流(gid) 4活动列表(did)
    /**
     * Matches the interview spinner position: 0 shows status 2 items followed by status 1 items,
     * while 1, 2 and 3 show the -1, 2 and 1 buckets alone. A refresh of gid "001" resets it to 0.
     */
    private int mListsScreens = 2; // 互动交流Screens
    private XRecyclerView mRecyclerView;
    /**
     * Tells the handler whether to append (true) or to replace (false). On failure it also decides
     * between rolling PageIndex back and showing the error view.
     */
    private boolean isLoadMore = false;
    /**
     * A 1-based page number, sent as the page index with a fixed page size of 15; refresh and
     * search reset it to 1, and load-more increments it before the request.
     */
    private int PageIndex = 1;
    private String id; // 请求新闻列表id
    private String did;
    private String kid; // 请求信息公开列表kid  50003广府发 50004广府函 50005广府办发 50006广府办函 50008广府复
    private String gid; // 互动交流id
    private boolean five; // 五公示特殊处理
    private boolean file; // 广府文件特殊处理
    private NiceSpinner niceSpinner; // 选择框
    private EditText search_edit;
    private TextView search_btn;
    /**
     * Set by the search button and re-read from the box on each file-spinner pick; while it is
     * non-empty, type 2 refreshes and load-more go through the keyword search.
     */
    private String keyWord;
    private View header_search;
    /**
     * A search-result prompt line, filled from msgString after a keyword refresh and hidden again
     * when a file category is picked.
     */
    private TextView Prompt;

    /**
     * Looks up the list, spinner, search header and prompt views, and configures the list as a
     * vertical linear list with a line divider.
     */
    private void assignViews() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // Uses a horizontal-mode divider whose colour string comes from resources, with thickness
        // 2 and zero insets.
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_HORIZONTAL, getResources().getString(R.string.line), 2, 0, 0));
        mRecyclerView.setHasFixedSize(true);
        niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        // Stretches the spinner to the full screen width reported by the application instance.
        niceSpinner.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.getInstance().getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        niceSpinner.setTextColor(getResources().getColor(R.color.appColor));
        header_search = findViewById(R.id.header_search);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_btn = (TextView) findViewById(R.id.search_btn);
        Prompt = (TextView) findViewById(R.id.Prompt);
        // Registers the list with the shared load-view helper, so the showLoadView,
        // showNoDataLoadView and showErrorLoadView calls below all act on this list.
        baseUtil.initLoadView(mRecyclerView);
    }

    /**
     * Gives the base class the search box as the only edit view id for its soft-keyboard handling.
     */
    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.search_edit};
    }

    /**
     * Sets the layout before init(), so the view lookups done later in assignViews find their
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        init();
    }

    /**
     * Binds views and wires the search button; it must run before setLoadRefresh, which uses
     * mRecyclerView and niceSpinner.
     */
    @Override
    protected void onViewAnd() {
        assignViews();
        initHeaderOther();
        // Search clicks are routed to this activity's onClick, alongside the header back button.
        search_btn.setOnClickListener(this);
    }

    /**
     * Chooses the list type from the first extra found, checking in the order id, did, kid, gid,
     * so an Intent carrying several extras uses the earliest. For types 1, 2 and 4 it also creates
     * the page lists here, before any adapter can reference them.
     */
    @Override
    protected void onInitData() {
        if (getIntent().hasExtra("id")) {
            mLists = new ArrayList<>();
            mListsTemp = new ArrayList<>();
            mType = 1;
            id = getIntent().getStringExtra("id");
        } else if (getIntent().hasExtra("did")) {
            mLists = new ArrayList<>();
            mListsTemp = new ArrayList<>();
            mType = 4;
            did = getIntent().getStringExtra("did");
        } else if (getIntent().hasExtra("kid")) {
            mInfoSendLists = new ArrayList<>();
            mInfoSendListsTemp = new ArrayList<>();
            mType = 2;
            kid = getIntent().getStringExtra("kid");
            // The "five" extra wins over the file check, so a five list never gets the search
            // header or the category spinner.
            if (getIntent().hasExtra("five")) {
                five = true;
            } else if (TextUtils.equals(kid, "50003,50004,50005,50006,50008")) {
                file = true;
            }
        } else if (getIntent().hasExtra("gid")) {
            mType = 3;
            gid = getIntent().getStringExtra("gid");
        }
        header_title.setText(getIntent().getStringExtra("title"));
        // Runs last, so the listener and adapter are built from the mType and keys chosen above.
        setLoadRefresh();
    }

    /**
     * A reload from the load view behaves like a pull-to-refresh, but first shows the loading view
     * in place of any error or empty view.
     */
    @Override
    public void setLoadingReload() {
        baseUtil.showLoadView();
        PageIndex = 1;
        isLoadMore = false;
        onLoadRefresh();
    }

    /**
     * Handles the header back button and the search button; other clicks fall through with no
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.search_btn: // 关键词搜索
                keyWord = search_edit.getText().toString();
                // An empty box only shows a toast and leaves the earlier keyWord value in place. A
                // non-empty one restarts at page 1.
                if (!TextUtils.isEmpty(keyWord)) {
                    mRecyclerView.setVisibility(View.VISIBLE); // 显示
                    PageIndex = 1;
                    isLoadMore = false;
                    baseUtil.showLoadText("正在查询中..");
                    // Calls the keyword search directly, whatever the type. Its result arrives as
                    // message 102, so it only displays correctly when the document adapter is the
                    // active one.
                    sendAsync7();
                } else {
                    baseUtil.showToast("请输入关键字");
                }
                break;
        }
    }

    /**
     * 按类型获取列表数据
     */
    private void onLoadRefresh() {
        // Each type calls its own request method; the response comes back through mPreviewHandler,
        // never as a return value.
        if (mType == 1) {
            sendAsync();
        } else if (mType == 4) {
            sendAsync6();
        } else if (mType == 2) {
            // Within type 2 the order is: five list first, then keyword search if a keyword is
            // held, and otherwise the plain channel list. For example, file mode with keyWord
            // "plan" pages through sendAsync7.
            if (five) {
                sendAsync5();
            } else if (!TextUtils.isEmpty(keyWord)) {
                sendAsync7();
            } else {
                sendAsync1();
            }
        } else if (mType == 3) {
            // A gid other than "001", "002" or "003" sends no request.
            switch (gid) {
                case "001":
                    // Only a refresh resets the filter to the default view; load-more keeps the
                    // user's current spinner choice, so appended items land under the same filter.
                    if (!isLoadMore) {
                        mListsScreens = 0;
                        niceSpinner.setSelectedIndex(0);
                    }
                    sendAsync2();
                    break;
                case "002":
                    sendAsync3();
                    break;
                case "003":
                    sendAsync4();
                    break;
            }
        }
    }

    /**
     * Installs the refresh and load-more callbacks, then builds the adapter and item click
     * handling for the active type. Finally it starts the first load.
     */
    private void setLoadRefresh() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 and sets replace mode, so the handler clears
                // the shown list before filling it.
                PageIndex = 1;
                isLoadMore = false;
                onLoadRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page number moves forward before the request; if the request fails, message
                // 99 moves it back. For example, page 3 failing returns PageIndex to 2, so the
                // next load-more asks for page 3 again.
                PageIndex++;
                isLoadMore = true;
                onLoadRefresh();
            }
        });

        // News and activity lists share one adapter and row type, because both endpoints parse
        // into the same GetNewsList model.
        if (mType == 1 || mType == 4) {
            mAdapter = new CommonAdapter<GetNewsList.DataBean.ItemsBean>(this, mRecyclerView, R.layout.item_list, mLists) {
                @Override
                protected void convert(ViewHolder holder, GetNewsList.DataBean.ItemsBean item, int position) {
                    // Hides the image view when no title image URL exists; otherwise it shows it
                    // and loads the URL.
                    if (TextUtils.isEmpty(item.getTitleImage())) {
                        holder.setVisible(R.id.image, false);
                    } else {
                        holder.setVisible(R.id.image, true);
                        holder.setImageUrl(R.id.image, item.getTitleImage());
                    }
                    holder.setText(R.id.title, item.getArticTitle());
                    // The raw database time string is turned into display text by the library's
                    // date formatter.
                    holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(item.getCreatTime()));
                }
            };
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetNewsList.DataBean.ItemsBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean bean, int position) {
                    // A non-empty online link opens as a web page. Otherwise the detail screen is
                    // opened with the article id and news type.
                    if (!TextUtils.isEmpty(bean.getOnline())) {
                        openUrlActivity(bean.getOnline());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ArticID", bean.getArticID());
                        bundle.putInt("NewsType", bean.getNewsType());
                        openActivity(NewsByIdActivity.class, bundle);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, GetNewsList.DataBean.ItemsBean bean, int position) {
                    return false;
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else if (mType == 2) {

            // File mode adds the keyword search header and a category spinner over the same
            // document list.
            if (file) {
                header_search.setVisibility(View.VISIBLE);
                niceSpinner.setVisibility(View.VISIBLE);
                // Spinner positions follow this list's order, and the switch below depends on that
                // order. Reordering these labels means reordering the switch cases to match.
                LinkedList<String> dataset = new LinkedList<>(Arrays.asList("全部",  "广府发", "广府函", "广府复", "广府办发", "广府办函"));
                niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Re-reads the box so that a category pick also applies any typed keyword.
                        // An empty box sends the pick through the plain channel list instead.
                        keyWord = search_edit.getText().toString();
                        Prompt.setVisibility(View.GONE);
                        baseUtil.showLoadText("加载中");
                        // Sets kid to the channel code for the chosen label, or to the full
                        // comma-joined set for "全部". Both the channel list and the keyword search
                        // then send this kid.
                        switch (position) {
                            case 0:
                                kid = "50003,50004,50005,50006,50008"; // 全部
                                break;
                            case 1:
                                kid = "50003"; // 广府发
                                break;
                            case 2:
                                kid = "50004"; // 广府函
                                break;
                            case 3:
                                kid = "50008"; // 广府复
                                break;
                            case 4:
                                kid = "50005"; // 广府办发
                                break;
                            case 5:
                                kid = "50006"; // 广府办函
                                break;
                        }
                        // A category change always starts again from page 1 in replace mode.
                        PageIndex = 1;
                        isLoadMore = false;
                        onLoadRefresh();
                    }
                });
                niceSpinner.attachDataSource(dataset);
            }

            // Documents never show an image; the status slot instead names the document series.
            mInfoSendAdapter = new CommonAdapter<GetInfoSendList.DataBean.ItemsBean>(this, mRecyclerView, R.layout.item_list, mInfoSendLists) {
                @Override
                protected void convert(ViewHolder holder, GetInfoSendList.DataBean.ItemsBean item, int position) {
                    holder.setVisible(R.id.image, false);
                    holder.setText(R.id.title, item.getTitle());
                    holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(item.getCreatTime()));
                    // An item with no channel id leaves the status view untouched; so does an id
                    // outside the five listed cases.
                    if (!TextUtils.isEmpty(item.getChanId())) {
                        holder.setTextColor(R.id.status, getResources().getColor(R.color.appColor_d));
                        // The status text is coloured before the switch runs, even when no case
                        // matches.
                        switch (item.getChanId()) {
                            case "50003":
                                holder.setText(R.id.status, "广府发");
                                break;
                            case "50004":
                                holder.setText(R.id.status, "广府函");
                                break;
                            case "50005":
                                holder.setText(R.id.status, "广府办发");
                                break;
                            case "50006":
                                holder.setText(R.id.status, "广府办函");
                                break;
                            case "50008":
                                holder.setText(R.id.status, "广府复");
                                break;
                        }
                    }
                }
            };
            // The same routing as the news list, except that the article id comes from getId on
            // this model.
            mInfoSendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetInfoSendList.DataBean.ItemsBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, GetInfoSendList.DataBean.ItemsBean bean, int position) {
                    if (!TextUtils.isEmpty(bean.getOnline())) {
                        openUrlActivity(bean.getOnline());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ArticID", bean.getId());
                        bundle.putInt("NewsType", bean.getNewsType());
                        openActivity(NewsByIdActivity.class, bundle);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, GetInfoSendList.DataBean.ItemsBean bean, int position) {
                    return false;
                }
            });
            mRecyclerView.setAdapter(mInfoSendAdapter);
        } else if (mType == 3) {
            // Each interaction list builds its own lists and adapter here. The lists must exist
            // before the adapter is constructed, because the adapter keeps the reference it is
            // given.
            switch (gid) {
                case "001":
                    niceSpinner.setVisibility(View.VISIBLE);
                    // Creates the full list, the page list, the displayed list and three status
                    // buckets; only the displayed list goes to the adapter.
                    mOnlineInterLists = new ArrayList<>();
                    mOnlineInterListsTemp = new ArrayList<>();
                    mOnlineInterListsScreens = new ArrayList<>();
                    mOnlineInterListsScreens1 = new ArrayList<>();
                    mOnlineInterListsScreens2 = new ArrayList<>();
                    mOnlineInterListsScreens3 = new ArrayList<>();
                    // Positions 0 to 3 line up with mListsScreens 0 to 3. Each pick refilters the
                    // loaded items locally and sends no new request.
                    LinkedList<String> dataset = new LinkedList<>(Arrays.asList("默认", "预告中", "已发布", "往期回顾"));
                    niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each case clears the displayed list, copies in the buckets for that
                            // position and tells the adapter. An empty result marks the list as
                            // having no more pages.
                            switch (position) {
                                case 0:
                                    mListsScreens = 0;
                                    // The default view is the status 2 bucket followed by the
                                    // status 1 bucket. Status -1 items appear only under "预告中".
                                    mOnlineInterListsScreens.clear();
                                    if (mOnlineInterListsScreens2 != null && mOnlineInterListsScreens2.size() != 0) {
                                        mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                                    }
                                    if (mOnlineInterListsScreens3 != null && mOnlineInterListsScreens3.size() != 0) {
                                        mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);

                                        if (mOnlineInterListsScreens.size() == 0) {
                                            mRecyclerView.setNoMore(true);
                                        }
                                    }

                                    // With nothing in either bucket, the footer switches to
                                    // no-more, so load-more is not offered on an empty filter.
                                    if (mOnlineInterListsScreens.size() == 0) {
                                        mRecyclerView.setNoMore(true);
                                    }
                                    mOnlineInterAdapter.notifyDataSetChanged();

                                    break;
                                case 1:
                                    mListsScreens = 1;
                                    mOnlineInterListsScreens.clear();
                                    if (mOnlineInterListsScreens1 != null && mOnlineInterListsScreens1.size() != 0) {
                                        mOnlineInterListsScreens.addAll(mOnlineInterListsScreens1);
                                    }

                                    if (mOnlineInterListsScreens.size() == 0) {
                                        mRecyclerView.setNoMore(true);
                                    }

                                    mOnlineInterAdapter.notifyDataSetChanged();

                                    break;
                                case 2:
                                    mListsScreens = 2;
                                    mOnlineInterListsScreens.clear();
                                    if (mOnlineInterListsScreens2 != null && mOnlineInterListsScreens2.size() != 0) {
                                        mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                                    }

                                    if (mOnlineInterListsScreens.size() == 0) {
                                        mRecyclerView.setNoMore(true);
                                    }

                                    mOnlineInterAdapter.notifyDataSetChanged();

                                    break;
                                case 3:
                                    mListsScreens = 3;
                                    mOnlineInterListsScreens.clear();
                                    if (mOnlineInterListsScreens3 != null && mOnlineInterListsScreens3.size() != 0) {
                                        mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                                    }

                                    if (mOnlineInterListsScreens.size() == 0) {
                                        mRecyclerView.setNoMore(true);
                                    }

                                    mOnlineInterAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                    niceSpinner.attachDataSource(dataset);

                    // Bound to the displayed list, so the adapter only ever shows the items that
                    // pass the current filter.
                    mOnlineInterAdapter = new CommonAdapter<GetOnlineInterview.DataBean.ItemsBean>(this, mRecyclerView, R.layout.item_list, mOnlineInterListsScreens) {
                        @Override
                        protected void convert(ViewHolder holder, GetOnlineInterview.DataBean.ItemsBean item, int position) {
                            if (TextUtils.isEmpty(item.getTitleImage())) {
                                holder.setVisible(R.id.image, false);
                            } else {
                                holder.setVisible(R.id.image, true);
                                holder.setImageUrl(R.id.image, item.getTitleImage());
                            }
                            // The status value picks both the label and its colour; a value
                            // outside -1, 1 and 2 sets neither.
                            switch (item.getOnli_inte_view_status()) {
                                case -1:
                                    holder.setText(R.id.status, "预告中");
                                    holder.setTextColor(R.id.status, getResources().getColor(R.color.green));
                                    break;
                                case 1:
                                    holder.setText(R.id.status, "往期回顾");
                                    holder.setTextColor(R.id.status, getResources().getColor(R.color.red));
                                    break;
                                case 2:
                                    holder.setText(R.id.status, "已发布");
                                    holder.setTextColor(R.id.status, getResources().getColor(R.color.appColor_d));
                                    break;
                            }
                            holder.setText(R.id.title, item.getOnli_inte_view_title());
                            // The update time is shown as the raw string, without the date
                            // formatter used by the other lists.
                            holder.setText(R.id.time, item.getOnli_inte_view_updtime());
                        }
                    };
                    mOnlineInterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetOnlineInterview.DataBean.ItemsBean>() {
                        @Override
                        public void onItemClick(View view, ViewHolder holder, GetOnlineInterview.DataBean.ItemsBean bean, int position) {
                            // The detail screen gets the status and the whole item serialized to
                            // JSON, rather than an id to fetch by.
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", bean.getOnli_inte_view_status());
                            bundle.putString("OnlineInterBean", gson.toJson(bean));
                            openActivity(NewsOnlineInterActivity.class, bundle);
                        }

                        @Override
                        public boolean onItemLongClick(View view, ViewHolder holder, GetOnlineInterview.DataBean.ItemsBean bean, int position) {
                            return false;
                        }
                    });
                    mRecyclerView.setAdapter(mOnlineInterAdapter);
                    break;
                case "002":
                    // Suggestions have no image and no status; the detail screen receives the item
                    // as JSON.
                    mSuggestInfoLists = new ArrayList<>();
                    mSuggestInfoListsTemp = new ArrayList<>();
                    mSuggestInfoAdapter = new CommonAdapter<GetSuggestInfo.DataBean.ItemsBean>(this, mRecyclerView, R.layout.item_list, mSuggestInfoLists) {
                        @Override
                        protected void convert(ViewHolder holder, GetSuggestInfo.DataBean.ItemsBean item, int position) {
                            holder.setVisible(R.id.image, false);
                            holder.setText(R.id.title, item.getSuggestTitle());
                            holder.setText(R.id.time, TimeDateUtils.formatDateFromDatabaseTimeSF(item.getCreatTime()));
                        }
                    };
                    mSuggestInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetSuggestInfo.DataBean.ItemsBean>() {
                        @Override
                        public void onItemClick(View view, ViewHolder holder, GetSuggestInfo.DataBean.ItemsBean bean, int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("SuggestInfoBean", gson.toJson(bean));
                            openActivity(NewsSuggertInfoActivity.class, bundle);
                        }

                        @Override
                        public boolean onItemLongClick(View view, ViewHolder holder, GetSuggestInfo.DataBean.ItemsBean bean, int position) {
                            return false;
                        }
                    });
                    mRecyclerView.setAdapter(mSuggestInfoAdapter);
                    break;
                case "003":
                    mSurveInfoLists = new ArrayList<>();
                    mSurveInfoListsTemp = new ArrayList<>();
                    // The survey row shows the survey description in the time slot.
                    mSurveInfoAdapter = new CommonAdapter<GetSurveInfo.DataBean.ItemsBean>(this, mRecyclerView, R.layout.item_list, mSurveInfoLists) {
                        @Override
                        protected void convert(ViewHolder holder, GetSurveInfo.DataBean.ItemsBean item, int position) {
                            holder.setVisible(R.id.image, false);
                            holder.setText(R.id.title, item.getSurveTitle());
                            holder.setText(R.id.time, item.getSurveDesc());
                        }
                    };
                    mSurveInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<GetSurveInfo.DataBean.ItemsBean>() {
                        @Override
                        public void onItemClick(View view, ViewHolder holder, GetSurveInfo.DataBean.ItemsBean bean, int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("SurveInfoBean", gson.toJson(bean));
                            openActivity(NewsSurveInfoActivity.class, bundle);
                        }

                        @Override
                        public boolean onItemLongClick(View view, ViewHolder holder, GetSurveInfo.DataBean.ItemsBean bean, int position) {
                            return false;
                        }
                    });
                    mRecyclerView.setAdapter(mSurveInfoAdapter);
                    break;
            }
        }
        // Runs after the listener and adapter are both in place. It puts the list into its
        // refreshing state so that the first page load runs through the refresh path.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Receives every request outcome through msg.what and updates the lists and views from the
     * handler's message loop. Network callbacks pass data in only through the Temp fields and
     * msgString.
     */
    protected Handler mPreviewHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (NewsListActivity.this == null) {
                return;
            }
            // 99 is the shared failure path. Codes 101 to 105 apply a page for news/activity,
            // documents, interviews, suggestions and surveys, in that order.
            switch (msg.what) {
                case 99:
                    mRecyclerView.reset();
                    baseUtil.closeDialog();
                    // The generic failure text is not shown as a toast, while timeouts, parse
                    // failures and server messages are.
                    if (!TextUtils.equals(msgString, "获取失败，请稍后重试")) {
                        baseUtil.showToast(msgString);
                    }
                    // A failed first page replaces the list with the error view. A failed extra
                    // page keeps what is shown and undoes the PageIndex increment.
                    if (!isLoadMore) {
                        baseUtil.showErrorLoadView();
                    } else {
                        PageIndex--;
                    }
                    break;
                case 101:
                    // Load-more appends only a non-empty page. An empty page marks the end, and
                    // the existing rows stay as they are.
                    if (isLoadMore) {
                        if (mListsTemp != null && mListsTemp.size() != 0) {
                            mLists.addAll(mListsTemp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else {
                            // An empty page does not call loadMoreComplete. Instead it switches
                            // the footer to the no-more state.
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        // Refresh clears first, so an empty first page leaves no stale rows under
                        // the no-data view.
                        mLists.clear();
                        if (mListsTemp != null && mListsTemp.size() != 0) {
                            mLists.addAll(mListsTemp);
                            baseUtil.closeLoadView();
                        } else {
                            baseUtil.showNoDataLoadView();
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();

                        // With a page size of 15, a shorter first page means there is nothing
                        // further. For example, 9 items gives 9 < 15, so load-more is turned off.
                        if (mLists.size() < 15)
                            mRecyclerView.setNoMore(true);
                    }
                    break;
                // Serves the channel list, the five list and the keyword search, since all three
                // parse into GetInfoSendList.
                case 102:
                    if (isLoadMore) {
                        if (mInfoSendListsTemp != null && mInfoSendListsTemp.size() != 0) {
                            mInfoSendLists.addAll(mInfoSendListsTemp);
                            mInfoSendAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        // The prompt appears only while the box holds text, and it shows
                        // msgString. sendAsync7 sets msgString from the server message on every
                        // parsed response.
                        if (!TextUtils.isEmpty(search_edit.getText().toString())) { // 关键词搜索结果提示
                            if (!Prompt.isShown()) {
                                Prompt.setVisibility(View.VISIBLE);
                            }
                            Prompt.setText(msgString);
                        }

                        mInfoSendLists.clear();
                        if (mInfoSendListsTemp != null && mInfoSendListsTemp.size() != 0) {
                            mInfoSendLists.addAll(mInfoSendListsTemp);
                            baseUtil.closeLoadView();
                        } else {
                            baseUtil.showNoDataLoadView();
                        }
                        mInfoSendAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();

                        // The same 15-item rule as the news list decides whether load-more stays
                        // on after a refresh.
                        if (mInfoSendLists.size() < 15)
                            mRecyclerView.setNoMore(true);

                        // Scrolls back to the top so that new search or category results start
                        // from their first row. closeDialog then ends the search's loading text.
                        baseUtil.scrollRecycleViewTo(mRecyclerView, 0);
                        baseUtil.closeDialog(); // 用于搜索
                    }
                    break;
                // Interview pages are merged into the full list. All three buckets are then
                // rebuilt from scratch, so an item never ends up in two buckets or in one twice.
                case 103:
                    if (isLoadMore) {
                        if (mOnlineInterListsTemp != null && mOnlineInterListsTemp.size() != 0) {
                            // The full list grows with every page; the buckets are derived from
                            // it, not from the new page alone.
                            mOnlineInterLists.addAll(mOnlineInterListsTemp);
                            mOnlineInterListsScreens1.clear();
                            mOnlineInterListsScreens2.clear();
                            mOnlineInterListsScreens3.clear();
                            // Sorts by status: -1 into bucket 1, 2 into bucket 2 and 1 into bucket
                            // 3. Any other status goes into no bucket, so it is never shown.
                            for (GetOnlineInterview.DataBean.ItemsBean bean : mOnlineInterLists) {
                                if (bean.getOnli_inte_view_status() == -1) {
                                    mOnlineInterListsScreens1.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 2) {
                                    mOnlineInterListsScreens2.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 1) {
                                    mOnlineInterListsScreens3.add(bean);
                                }
                            }
                            // Refills the displayed list under the filter that is currently
                            // selected, so load-more results keep to the spinner choice.
                            mOnlineInterListsScreens.clear();
                            if (mListsScreens == 0) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            } else if (mListsScreens == 1) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens1);
                            } else if (mListsScreens == 2) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                            } else if (mListsScreens == 3) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            }
                            mOnlineInterAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        // Refresh clears both the full list and the displayed list. An empty first
                        // page therefore leaves the filter view empty, under the no-data view.
                        mOnlineInterLists.clear();
                        mOnlineInterListsScreens.clear();
                        if (mOnlineInterListsTemp != null && mOnlineInterListsTemp.size() != 0) {
                            mOnlineInterLists.addAll(mOnlineInterListsTemp);
                            mOnlineInterListsScreens1.clear();
                            mOnlineInterListsScreens2.clear();
                            mOnlineInterListsScreens3.clear();
                            for (GetOnlineInterview.DataBean.ItemsBean bean : mOnlineInterLists) {
                                if (bean.getOnli_inte_view_status() == -1) {
                                    mOnlineInterListsScreens1.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 2) {
                                    mOnlineInterListsScreens2.add(bean);
                                } else if (bean.getOnli_inte_view_status() == 1) {
                                    mOnlineInterListsScreens3.add(bean);
                                }
                            }
                            if (mListsScreens == 0) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            } else if (mListsScreens == 1) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens1);
                            } else if (mListsScreens == 2) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens2);
                            } else if (mListsScreens == 3) {
                                mOnlineInterListsScreens.addAll(mOnlineInterListsScreens3);
                            }
                            baseUtil.closeLoadView();
                        } else {
                            baseUtil.showNoDataLoadView();
                        }
                        mOnlineInterAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();

                        // Tests the size of the full list, not the filtered one. Twelve items with
                        // three shown still count as fewer than 15, so load-more is turned off.
                        if (mOnlineInterLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
                // Suggestions follow the same append/replace and 15-item rules as news.
                case 104:
                    if (isLoadMore) {
                        if (mSuggestInfoListsTemp != null && mSuggestInfoListsTemp.size() != 0) {
                            mSuggestInfoLists.addAll(mSuggestInfoListsTemp);
                            mSuggestInfoAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        mSuggestInfoLists.clear();
                        if (mSuggestInfoListsTemp != null && mSuggestInfoListsTemp.size() != 0) {
                            mSuggestInfoLists.addAll(mSuggestInfoListsTemp);
                            baseUtil.closeLoadView();
                        } else {
                            baseUtil.showNoDataLoadView();
                        }
                        mSuggestInfoAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();

                        if (mSuggestInfoLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
                // Surveys follow the same append/replace and 15-item rules as news.
                case 105:
                    if (isLoadMore) {
                        if (mSurveInfoListsTemp != null && mSurveInfoListsTemp.size() != 0) {
                            mSurveInfoLists.addAll(mSurveInfoListsTemp);
                            mSurveInfoAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        mSurveInfoLists.clear();
                        if (mSurveInfoListsTemp != null && mSurveInfoListsTemp.size() != 0) {
                            mSurveInfoLists.addAll(mSurveInfoListsTemp);
                            baseUtil.closeLoadView();
                        } else {
                            baseUtil.showNoDataLoadView();
                        }
                        mSurveInfoAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();

                        if (mSurveInfoLists.size() < 15) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Text for the next message 99, or for the search prompt. Callbacks write it before posting,
     * and the handler reads it when the message arrives.
     */
    private String msgString = null;

    /**
     * Requests one page of news for the class id. Without a network it resets the list and shows
     * the no-network view, and sends nothing.
     */
    private void sendAsync() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        // Page size is fixed at 15, matching the threshold the handler uses to detect a last page.
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        params.add("classId", id);
        // The relative path is resolved by the shared REST client; the action name selects the
        // server operation.
        TwitterRestClient.post("Api.ashx?action=GetNewsList", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                // A malformed body, a missing data object or any other parse error is caught here
                // and reported as a load failure.
                try {
                    GetNewsList bean = gson.fromJson(response, GetNewsList.class);
                    if (bean.isResult()) {
                        // Clears the previous page before the reference is replaced. The handler
                        // has already copied those items into mLists.
                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        // Passes the page to the handler through the field; message 101 reads it
                        // there.
                        mListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        // A response with result false shows the server's own message through the
                        // failure path.
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // A timeout, with or without a detail message, gets the timeout text. Any other
                // failure gets the generic text.
                if (throwable instanceof SocketTimeoutException) {
                    // Only a SocketTimeoutException gets the timeout text; the handler toasts this
                    // text but not the generic one.
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Requests one page of the document channel list for kid. Because category and search paths
     * show a loading text, going offline also closes that dialog.
     */
    private void sendAsync1() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.closeDialog();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        // kid may be a single channel code or the comma-joined set for "全部".
        params.add("ChanId", kid);
        TwitterRestClient.post("Api.ashx?action=GetInfoSendList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetInfoSendList bean = gson.fromJson(response, GetInfoSendList.class);
                    if (bean.isResult()) {
                        if (mInfoSendListsTemp != null) {
                            mInfoSendListsTemp.clear();
                        }
                        mInfoSendListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Keyword search over the document channels in kid, reached from the search button and from
     * type 2 paging while keyWord is set.
     */
    private void sendAsync7() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.closeDialog();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        params.add("KeyWord", keyWord);
        // Sends kid as a channel path, so a search under "全部" covers every channel in the joined
        // set.
        params.add("ChanPath", kid);
        // Uses a different handler path from the other requests.
        TwitterRestClient.post("WebApi.ashx?action=SearchFile", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetInfoSendList bean = gson.fromJson(response, GetInfoSendList.class);
                    // Sets msgString before checking the result, so that both the prompt and a
                    // failure show the server's message.
                    msgString = bean.getMessage();
                    if (bean.isResult()) {
                        if (mInfoSendListsTemp != null) {
                            mInfoSendListsTemp.clear();
                        }
                        mInfoSendListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(102);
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
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }

                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Requests one page of the five list, using kid as its type. Its results share message 102
     * with the other document requests.
     */
    private void sendAsync5() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        // This endpoint takes capitalised parameter names, unlike the news and channel requests;
        // keep the casing per endpoint.
        params.add("PageSize", "15");
        params.add("PageIndex", PageIndex + "");
        params.add("Type", kid);
        TwitterRestClient.post("Api.ashx?action=GetFiveOpenList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetInfoSendList bean = gson.fromJson(response, GetInfoSendList.class);
                    if (bean.isResult()) {
                        if (mInfoSendListsTemp != null) {
                            mInfoSendListsTemp.clear();
                        }
                        mInfoSendListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(102);
                    } else {
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Requests one page of activities by did. They parse into the news model, so they share
     * mLists, mAdapter and message 101.
     */
    private void sendAsync6() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("PageSize", "15");
        params.add("PageIndex", PageIndex + "");
        // did goes out under the "Type" key, like kid in the five request.
        params.add("Type", did);
        TwitterRestClient.post("Api.ashx?action=GetActivityList", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetNewsList bean = gson.fromJson(response, GetNewsList.class);
                    if (bean.isResult()) {
                        if (mListsTemp != null) {
                            mListsTemp.clear();
                        }
                        mListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(101);
                    } else {
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Requests one page of online interviews with no filter parameter. Filtering by status happens
     * only on the client.
     */
    private void sendAsync2() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        TwitterRestClient.post("Api.ashx?action=GetOnlineInterview", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetOnlineInterview bean = gson.fromJson(response, GetOnlineInterview.class);
                    if (bean.isResult()) {
                        if (mOnlineInterListsTemp != null) {
                            mOnlineInterListsTemp.clear();
                        }
                        // Message 103 appends this page to the full list and rebuilds the status
                        // buckets from it.
                        mOnlineInterListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(103);
                    } else {
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Requests one page of suggestions; they are applied by message 104.
     */
    private void sendAsync3() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        TwitterRestClient.post("Api.ashx?action=GetSuggestInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetSuggestInfo bean = gson.fromJson(response, GetSuggestInfo.class);
                    if (bean.isResult()) {
                        if (mSuggestInfoListsTemp != null) {
                            mSuggestInfoListsTemp.clear();
                        }
                        mSuggestInfoListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(104);
                    } else {
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Requests one page of surveys; they are applied by message 105.
     */
    private void sendAsync4() {
        if (!NetworkUtils.isNetAvailable(this)) {
            mRecyclerView.reset();
            baseUtil.showInterLoadView();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("pageSize", "15");
        params.add("pageIndex", PageIndex + "");
        TwitterRestClient.post("Api.ashx?action=GetSurveInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.d(response);
                try {
                    GetSurveInfo bean = gson.fromJson(response, GetSurveInfo.class);
                    if (bean.isResult()) {
                        if (mSurveInfoListsTemp != null) {
                            mSurveInfoListsTemp.clear();
                        }
                        // Surveys are passed through their own Temp list to the handler, the same
                        // way as every other list.
                        mSurveInfoListsTemp = bean.getData().getItems();
                        mPreviewHandler.sendEmptyMessage(105);
                    } else {
                        msgString = bean.getMessage();
                        mPreviewHandler.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = "加载失败，请稍后重试";
                    mPreviewHandler.sendEmptyMessage(99);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    msgString = "获取超时，请稍后重试";
                } else {
                    msgString = "获取失败，请稍后重试";
                }
                mPreviewHandler.sendEmptyMessage(99);
            }
        });
    }
}
