/*
 * Shows a paged, pull-to-refresh list of limited-time sale items that can be sorted by sales or
 * price or narrowed by four filters picked in popup windows. Each query change resets paging and
 * starts the LoadData runnable on a new thread. That thread fetches one page, fetches the three
 * filter option lists while they are still null, and reports back through handler messages. The
 * handler runs on the main thread: it merges the page into lAdapter, ends the refresh spinner,
 * dismisses the loading popup and disables pull-up when a short page marks the end. Query state
 * (pageIndex, order and the four filter strings) lives in fields that the UI thread writes and the
 * worker thread reads. Tapping an item opens a detail screen for a result, and a home or cart
 * result from it is passed back up while this screen finishes.
 */
package com.quanolin.android.qxmall.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.ProlistBirthAdapter;
import com.quanolin.android.qxmall.adapter.ProlistPriceAdapter;
import com.quanolin.android.qxmall.adapter.ProlistSortsAdapter;
import com.quanolin.android.qxmall.adapter.ProlistVarietyAdapter;
import com.quanolin.android.qxmall.adapter.RecmendDealsAdapter;
import com.quanolin.android.qxmall.http.RecmendData;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.listener.PopupWindowOnTouchCloseListener;
import com.quanolin.android.qxmall.model.ProlistBirthInfo;
import com.quanolin.android.qxmall.model.ProlistSortsInfo;
import com.quanolin.android.qxmall.model.ProlistVarietyInfo;
import com.quanolin.android.qxmall.model.RcmendInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时特卖
 *
 */
public class RcmendLimitedActivity extends CommonActivity implements OnClickListener,
        OnRefreshListener<ListView>, OnItemClickListener {
    /**
     * Sent unchanged as the first argument of every getRcmendList call, so this screen always asks
     * for the same list.
     */
    private String type = "限时特卖";
    /**
     * Page to request next. refresh sets it back to 1, and LoadData increments it only after a
     * full page, so a load-more asks for the page after the last full one.
     */
    private int pageIndex = 1;
    /**
     * Page length. A result shorter than this is taken as the last page; with 10, a 7-item page
     * ends paging.
     */
    private int pageSize = 10;
    /**
     * Sort value sent to the server: 3 at start and with the sales tab or reset, 4 with the price
     * tab, and 0 after the filter confirm button.
     */
    private int order = 3;
    /**
     * The four filter values actually sent. ScreenMethod fills them from the filter popup labels,
     * and an empty string means no filter.
     */
    private String price = "";
    private String birth = "";
    private String variety = "";
    private String sorts = "";
    /**
     * Pending choices in each detail popup. They reach the filter labels only when that popup's
     * confirm button is pressed.
     */
    private String price_item = "全部";
    private String birth_item = "全部";
    private String variety_item = "全部";
    private String sorts_item = "全部";
    /**
     * True makes the handler clear the list before adding a page (refresh); false makes it append
     * (load-more).
     */
    private boolean Load_Status = true;
    private boolean isRefreshing = false;
    /**
     * Which top tab is highlighted: 1 sales, 2 price, 3 filter. IndexStatus paints the bar from
     * it, and a click on the sort tab that is already active does nothing.
     */
    private int index = 1;
    /**
     * True when a tab, filter confirm or reset started the load, so an empty result clears the
     * list. Gesture loads set it false, so an empty load-more keeps the items already shown.
     */
    private boolean Index_Status = false;
    /**
     * Request code for the detail screen; onActivityResult only acts on results carrying it.
     */
    private int REQUEST_CODE = 1;

    /**
     * Latest page fetched by LoadData on the worker thread; the handler reads it when the success
     * message arrives.
     */
    private List<RcmendInfo> list;
    /**
     * Option lists for the filter popups, each fetched by LoadData while it is still null.
     */
    private List<ProlistBirthInfo> BirthList;
    private List<ProlistVarietyInfo> VarietyList;
    private List<ProlistSortsInfo> SortsList;
    /**
     * Fixed price options built from string resources in PwPrice.
     */
    private List<String> PriceList;

    private LinearLayout ll_loading;//加载动画
    private ImageView iv_index;//首页
    private LinearLayout ll_sales, ll_price, ll_filter;//分类条目
    private TextView tv_sales, tv_price, tv_filter;//分类文本
    private PullToRefreshListView lv_limited;//列表视图
    //PopupWindow Index Item
    private TextView tv_price_whole, tv_birth_whole, tv_variety_whole, tv_sorts_whole;//全部条目
    private CheckBox cb_price_whole, cb_birth_whole, cb_variety_whole, cb_sorts_whole;//全部复选框
    private ListView lv_price, lv_birth, lv_variety, lv_sorts;//条目列表视图
    //PopupWinodw Index Item
    private TextView tv_screen_price, tv_screen_birth, tv_screen_variety, tv_screen_sorts;
    //PopupWindow
    private PopupWindow pw_load, pw_index, pw_screen;
    private PopupWindow pw_price, pw_birth, pw_variety, pw_sorts;
    //PopupWindow View
    private View v_index, v_screen, v_price, v_birth, v_variety, v_sorts;

    //数据层访问
    private RecmendData rd;
    private SclassData sd;
    //适配器
    private RecmendDealsAdapter lAdapter;
    /**
     * Adapters for the four detail popups. Each tracks a highlighted row through setSelectItem,
     * where -1 means no row is highlighted.
     */
    private ProlistPriceAdapter PriceAdapter;
    private ProlistBirthAdapter BirthAdapter;
    private ProlistVarietyAdapter VarietyAdapter;
    private ProlistSortsAdapter SortsAdapter;

    //PopupWindow Util
    private PopupWindowUtil pu;

    /**
     * Adapters and all popups are built before initButton and before the first load, because
     * onClick, the item listeners and the handler use the views and adapters they create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mdl_rcmend_limited);

        rd = new RecmendData(this);
        sd = new SclassData(this);
        lAdapter = new RecmendDealsAdapter(this, new ArrayList<RcmendInfo>());
        PriceAdapter = new ProlistPriceAdapter(this);
        BirthAdapter = new ProlistBirthAdapter(this);
        VarietyAdapter = new ProlistVarietyAdapter(this);
        SortsAdapter = new ProlistSortsAdapter(this);
        pu = new PopupWindowUtil(this);
        // The loading popup is opened before each query change and dismissed by the handler on
        // success (101), an empty result (102) and no network (100).
        pw_load = pu.loading();//加载动画

        // Each Pw* method inflates one popup, keeps its views in fields and registers this
        // activity as its click or item listener.
        PwIndex();//PopupWindow index pager
        PwScreen();//PopupWindow screen item
        PwPrice();//PopupWindow price
        PwBirth();//PopupWindow birth
        PwVariety();//PopupWindow variety
        PwSorts();//PopupWindow sorts

        initButton();//初始化按钮
        // The first load runs with the defaults (page 1, order 3, no filters, Load_Status true,
        // Index_Status false) and without opening the loading popup.
        new Thread(LoadData).start();//更新线程
    }

    /**
     * 页面跳转结果回调函数
     *
     * @param requestCode 请求标识符
     * @param resultCode  返回标识符
     * @param data        返回传值数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that finishes with home or cart is passed on with the same result code,
        // and this screen closes too, so the request travels back to the screen that started this
        // one.
        if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_HOME) {
            this.ResultMethod(GlobalParams.RESULT_HOME);
        }
        if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_SHOPCART) {
            this.ResultMethod(GlobalParams.RESULT_SHOPCART);
        }
    }

    /**
     * 初始化按钮组件
     *
     */
    private void initButton() {
        ll_loading = (LinearLayout) this.findViewById(R.id.remend_limited_loading_ll);
        iv_index = (ImageView) this.findViewById(R.id.rcmend_limited_index_iv);
        ll_sales = (LinearLayout) this.findViewById(R.id.rcmend_limited_sales_ll);
        ll_price = (LinearLayout) this.findViewById(R.id.rcmend_limited_price_ll);
        ll_filter = (LinearLayout) this.findViewById(R.id.rcmend_limited_filter_ll);
        tv_sales = (TextView) this.findViewById(R.id.rcmend_limited_sales_tv);
        tv_price = (TextView) this.findViewById(R.id.rcmend_limited_price_tv);
        tv_filter = (TextView) this.findViewById(R.id.rcmend_limited_filter_tv);
        //限时特卖列表视图
        lv_limited = (PullToRefreshListView) this.findViewById(R.id.rcmend_limited_list_lv);
        // Labels and mode are set before the adapter and listener; Mode.BOTH lets both pull
        // directions reach onRefresh.
        initListView(lv_limited);
        lv_limited.setAdapter(lAdapter);
        lv_limited.setOnRefreshListener(this);
        lv_limited.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(RcmendLimitedActivity.this, RcmendProdetailActivity.class);
                // The position is off by one because the pull-to-refresh list counts its loading
                // header as position 0. The item's pkid and zhekou go to the detail screen.
                intent.putExtra("pkid", lAdapter.list.get(position - 1).getPkid());
                intent.putExtra("zhekou", lAdapter.list.get(position - 1).getZhekou());
                // Started for a result so onActivityResult can see home or cart requests coming
                // back.
                RcmendLimitedActivity.this.startActivityForResult(intent, REQUEST_CODE);

            }
        });
        //按钮添加点击事件监听器
        iv_index.setOnClickListener(this);
        ll_sales.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
    }

    /**
     * 初始化PullToRefreshListView组件
     *
     * @param lv
     */
    protected void initListView(PullToRefreshListView lv) {
        // Only the end (pull-up) loading layout is relabelled, because the proxy is requested with
        // includeStart false and includeEnd true; the start layout keeps the library's own labels.
        lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
        lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
        lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
        // BOTH enables pull-down refresh and pull-up load-more. The handler narrows it to
        // PULL_FROM_START once the last page is reached.
        lv.setMode(Mode.BOTH);
    }

    /**
     * 按钮事件点击监听
     *
     */
    @Override
    public void onClick(View v) {
        // A single dispatcher serves the top bar, the filter popup, its four detail popups and the
        // index popup, since every Pw* method registers this activity for their ids.
        switch (v.getId()) {
            case R.id.rcmend_limited_index_iv://首页
                pu.OpenNewPopWindow(pw_index, v);
                break;
            case R.id.rcmend_limited_sales_ll://销量
                // Sort tabs act only when ll_loading is GONE and the tab is not already active.
                // They then switch order, mark the load as a query change, open the loading popup
                // and restart from page 1.
                if (ll_loading.getVisibility() == View.GONE && index != 1) {
                    index = 1;
                    IndexStatus();
                    order = 3;
                    Index_Status = true;
                    pu.OpenNewPopWindow(pw_load, v);
                    refresh();
                }
                break;
            case R.id.rcmend_limited_price_ll://价格
                if (ll_loading.getVisibility() == View.GONE && index != 2) {
                    index = 2;
                    IndexStatus();
                    order = 4;
                    Index_Status = true;
                    pu.OpenNewPopWindow(pw_load, v);
                    refresh();
                }
                break;
            case R.id.rcmend_limited_filter_ll://筛选
                // The filter tab opens the filter popup once loading is done, but repaints the bar
                // only when it was not already active. It does not load anything by itself.
                if (ll_loading.getVisibility() == View.GONE) {
                    if (index != 3) {
                        index = 3;
                        IndexStatus();
                    }
                    pu.OpenNewPopWindow(pw_screen, v);
                }
                break;
            case R.id.rcmend_limited_pw_screen_price_ll://PopupWindow Price Item
                // Detail popups are anchored to the filter tab, not to the clicked row inside the
                // filter popup.
                pu.OpenNewPopWindow(pw_price, ll_filter);
                break;
            case R.id.rcmend_limited_pw_screen_birth_ll://PopupWindow Birth Item
                pu.OpenNewPopWindow(pw_birth, ll_filter);
                break;
            case R.id.rcmend_limited_pw_screen_variety_ll://PopupWindow Variety Item
                pu.OpenNewPopWindow(pw_variety, ll_filter);
                break;
            case R.id.rcmend_limited_pw_screen_sorts_ll://PopupWindow Sorts Item
                pu.OpenNewPopWindow(pw_sorts, ll_filter);
                break;
            case R.id.rcmend_limited_pw_screen_determine_bt://PopupWindow Screen Item determine button
                pu.DismissPopWindow(pw_screen);
                // Filter confirm keeps tab 3 highlighted and sends order 0 together with the
                // labelled filters.
                order = 0;
                Index_Status = true;
                ScreenMethod();
                break;
            case R.id.rcmend_limited_pw_screen_reset_bt://PopupWindow Screen Item reset button
                // Reset sets every pending choice and label back to the whole option, returns to
                // order 3 with tab 1 highlighted, and then reloads through ScreenMethod, which now
                // sends four empty filters.
                ResetMethod();
                order = 3;
                Index_Status = true;
                index = 1;
                IndexStatus();
                pu.DismissPopWindow(pw_screen);
                ScreenMethod();
                break;
            case R.id.rcmend_limited_screen_pw_birth_close_iv://PopupWindow Birth Item close button
                pu.DismissPopWindow(pw_birth);
                break;
            case R.id.rcmend_limited_screen_pw_birth_whole_cb://PopupWindow Birth Item CheckBox Whole
                // The whole checkbox sets the pending choice to the whole option without touching
                // the label until confirm.
                BirthMethod();
                break;
            case R.id.rcmend_limited_screen_pw_birth_determine_bt://PopupWindow Birth Item determine button
                // Confirm copies the pending choice onto the filter popup label. Cancel and close
                // leave the label as it was, but birth_item keeps the unconfirmed choice until it
                // is changed again.
                tv_screen_birth.setText(birth_item);
                pu.DismissPopWindow(pw_birth);
                break;
            case R.id.rcmend_limited_screen_pw_birth_cancel_bt://PopupWindow Birth Item cancel button
                pu.DismissPopWindow(pw_birth);
                break;
            case R.id.rcmend_limited_screen_pw_price_close_iv://PopupWindow price Item close button
                pu.DismissPopWindow(pw_price);
                break;
            case R.id.rcmend_limited_screen_pw_price_whole_cb://PopupWindow Price Item Whole CheckBox
                PriceMethod();
                break;
            case R.id.rcmend_limited_screen_pw_price_determine_bt://PopupWindow Price Item determine button
                // No cancel id is handled for the price popup; its close button dismisses it
                // without confirming.
                tv_screen_price.setText(price_item);
                pu.DismissPopWindow(pw_price);
                break;
            case R.id.rcmend_limited_screen_pw_sorts_close_iv://PopupWindow Sorts Item close button
                pu.DismissPopWindow(pw_sorts);
                break;
            case R.id.rcmend_limited_screen_pw_sorts_whole_cb://PopupWindow Sorts Item Whole CheckBox Whole
                SortsMethod();
                break;
            case R.id.rcmend_limited_screen_pw_sorts_determine_bt://PopupWindow Sorts Item determine button
                tv_screen_sorts.setText(sorts_item);
                pu.DismissPopWindow(pw_sorts);
                break;
            case R.id.rcmend_limited_screen_pw_sorts_cancel_bt://PopupWindow Sorts Item cancel button
                pu.DismissPopWindow(pw_sorts);
                break;
            case R.id.rcmend_limited_screen_pw_variety_close_iv://PopupWindow Variety Item close button
                pu.DismissPopWindow(pw_variety);
                break;
            case R.id.rcmend_limited_screen_pw_variety_whole_cb://PopupWindow Variety Item Whole CheckBox
                VarietyMethod();
                break;
            case R.id.rcmend_limited_screen_pw_variety_determine_bt://PopupWindow Variety Item determine button
                tv_screen_variety.setText(variety_item);
                pu.DismissPopWindow(pw_variety);
                break;
            case R.id.rcmend_limited_screen_pw_variety_cancel_bt://PopupWindow Variety Item cancel button
                pu.DismissPopWindow(pw_variety);
                break;
            //Index PopupWindow onClick
            case R.id.cmmn_index_home_ll://首页按钮
                pu.DismissPopWindow(pw_index);
                // Returns RESULT_HOME and finishes, the same result onActivityResult forwards from
                // the detail screen.
                this.ResultMethod(GlobalParams.RESULT_HOME);
                break;
            case R.id.cmmn_index_srch_ll://搜索按钮
                // Search and messages open new screens without dismissing the index popup.
                this.openNewActivity(CiSearchsActivity.class);
                break;
            case R.id.cmmn_index_msgs_ll://消息按钮
                this.openNewActivity(MyMessagesActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新/上拉更多监听
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // isRefreshing stops a second gesture from starting another load thread while one is
        // running. The handler clears it on 100, 101 and 102. A gesture that arrives meanwhile is
        // ended at once so its spinner does not stay visible.
        if (!isRefreshing) {
            isRefreshing = true;
            // Pull-down restarts from page 1, and pull-up appends the next page. Both are gesture
            // loads, so Index_Status is false.
            if (lv_limited.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                Index_Status = false;
                refresh();
            } else {
                Index_Status = false;
                loadMore();
            }
        } else {
            lv_limited.onRefreshComplete();

        }
    }

    /**
     * 下拉刷新
     *
     */
    private void refresh() {
        // Replace mode, page 1, and pull-up enabled again in case the last page had turned it off.
        // Each call starts its own worker thread.
        Load_Status = true;
        pageIndex = 1;
        lv_limited.setMode(Mode.BOTH);
        new Thread(LoadData).start();
    }

    /**
     * 上拉更多
     *
     */
    private void loadMore() {
        // Appends to the list and keeps the current pageIndex, which LoadData already advanced
        // after the last full page.
        Load_Status = false;
        new Thread(LoadData).start();
    }

    /**
     * 列表视图Item事件点击监听
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows in the four detail popups set a pending choice, uncheck the whole box and highlight
        // the row. The stored value comes from getSaddress, getNclass_id3, getShot_point or the
        // price text itself.
        switch (parent.getId()) {
            case R.id.rcmend_limited_screen_pw_birth_body_lv://PopupWindow Birth Item
                birth_item = BirthAdapter.list.get(position).getSaddress();
                cb_birth_whole.setChecked(false);
                BirthAdapter.setSelectItem(position);
                BirthAdapter.notifyDataSetChanged();
                break;
            case R.id.rcmend_limited_screen_pw_price_body_lv://PopupWindow Price Item
                price_item = PriceAdapter.list.get(position);
                cb_price_whole.setChecked(false);
                PriceAdapter.setSelectItem(position);
                PriceAdapter.notifyDataSetChanged();
                break;
            case R.id.rcmend_limited_screen_pw_sorts_body_lv://PopupWindow Sorts Item
                sorts_item = SortsAdapter.list.get(position).getNclass_id3();
                cb_sorts_whole.setChecked(false);
                SortsAdapter.setSelectItem(position);
                SortsAdapter.notifyDataSetChanged();
                break;
            case R.id.rcmend_limited_screen_pw_variety_body_lv://PopupWindow Variety Item
                variety_item = VarietyAdapter.list.get(position).getShot_point();
                cb_variety_whole.setChecked(false);
                VarietyAdapter.setSelectItem(position);
                VarietyAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 消息处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, where this Handler was created. The worker sends only empty
            // messages, so results travel through the list fields.
            switch (msg.what) {
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
                    // Each terminal message (no network, success, empty) clears isRefreshing, ends
                    // the spinner, closes the loading popup and hides ll_loading, which lets the
                    // tabs respond again.
                    isRefreshing = false;
                    lv_limited.onRefreshComplete();
                    pu.DismissPopWindow(pw_load);
                    ll_loading.setVisibility(View.GONE);
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                case HandlerKeys.COMMON_REQUEST_SUCCESS:
                    // Refresh replaces the rows and load-more appends them. For example, a page of
                    // 10 items after a first page of 10 leaves 20 rows.
                    if (Load_Status) {
                        lAdapter.clear();
                    }
                    lAdapter.addSubList(list);
                    isRefreshing = false;
                    lv_limited.setAdapter(lAdapter);
                    lAdapter.notifyDataSetChanged();
                    lv_limited.onRefreshComplete();
                    pu.DismissPopWindow(pw_load);
                    ll_loading.setVisibility(View.GONE);
                    break;
                case HandlerKeys.COMMON_REQUEST_FAILD:
                    isRefreshing = false;
                    // An empty result after a tab or filter change empties the list. After a
                    // gesture, the shown rows stay and only the toast appears.
                    if (Index_Status) {
                        lAdapter.clear();
                        lAdapter.notifyDataSetChanged();
                    }
                    lv_limited.onRefreshComplete();
                    pu.DismissPopWindow(pw_load);
                    ll_loading.setVisibility(View.GONE);
                    T.showShort(getApplicationContext(), "找不到对应商品信息");
                    break;
                case HandlerKeys.COMMON_REQUEST_END:
                    // Sent right after success for a short page, so pull-up stays off until
                    // refresh sets BOTH again.
                    lv_limited.setMode(Mode.PULL_FROM_START);
                    break;
                case HandlerKeys.PROLIST_BIRTH_SUCCESS://配比信息
                    // Option lists are attached only when non-empty. These messages do not touch
                    // the spinner or the loading popup.
                    if (BirthList != null && BirthList.size() > 0) {
                        BirthAdapter.addSubList(BirthList);
                        lv_birth.setAdapter(BirthAdapter);
                    }
                    break;
                case HandlerKeys.PROLIST_VARIETY_SUCCESS://品种信息
                    if (VarietyList != null && VarietyList.size() > 0) {
                        VarietyAdapter.addSubList(VarietyList);
                        lv_variety.setAdapter(VarietyAdapter);
                    }
                    break;
                case HandlerKeys.PROLIST_SORTS_SUCCESS://分类信息
                    if (SortsList != null && SortsList.size() > 0) {
                        SortsAdapter.addSubList(SortsList);
                        lv_sorts.setAdapter(SortsAdapter);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加载数据线程
     */
    Runnable LoadData = new Runnable() {
        @Override
        public void run() {
            try {
                // Network is checked first. Without it nothing is fetched, and the handler only
                // ends the loading state.
                if (!NetWorkHelper.isNetworkAvailable(RcmendLimitedActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    // Reads pageIndex, order and the four filters as they stand when the thread
                    // runs.
                    list = rd.getRcmendList(type, pageIndex, pageSize, order, sorts, price, birth, variety);
                    //获取配比
                    if (BirthList == null) {
                        BirthList = sd.getBirthInfo();
                        handler.sendEmptyMessage(HandlerKeys.PROLIST_BIRTH_SUCCESS);
                    }
                    //获取品种信息
                    if (VarietyList == null) {
                        VarietyList = sd.getVarietyInfo();
                        handler.sendEmptyMessage(HandlerKeys.PROLIST_VARIETY_SUCCESS);
                    }
                    //获取分类信息
                    if (SortsList == null) {
                        SortsList = sd.getSortsInfo();
                        handler.sendEmptyMessage(HandlerKeys.PROLIST_SORTS_SUCCESS);
                    }
                    //获取限时特卖信息
                    if (list != null && list.size() > 0) {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
                        if (list.size() < pageSize) {
                            handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
                        } else {
                            pageIndex++;
                        }
                    } else {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
                    }
                }
            } catch (Exception e) {
                Log.v("限时特卖列表", e.toString());
                handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
            }
        }
    };

    /**
     * 首页PopupWindow初始化
     *
     */
    @SuppressLint("InflateParams")
    private void PwIndex() {
        // Full-screen index popup that a touch closes through PopupWindowOnTouchCloseListener; its
        // home, search and messages rows go to onClick.
        v_index = this.getLayoutInflater().inflate(R.layout.mdlcmmn_pw_index, null);
        pw_index = new PopupWindow(v_index, MATCH_PARENT, MATCH_PARENT, false);
        v_index.setOnTouchListener(new PopupWindowOnTouchCloseListener(pw_index));
        pw_index.setFocusable(true);
        //条目初始化
        LinearLayout ll_home = (LinearLayout) v_index.findViewById(R.id.cmmn_index_home_ll);
        LinearLayout ll_srch = (LinearLayout) v_index.findViewById(R.id.cmmn_index_srch_ll);
        LinearLayout ll_msgs = (LinearLayout) v_index.findViewById(R.id.cmmn_index_msgs_ll);
        //添加事件点击监听器
        ll_home.setOnClickListener(this);
        ll_srch.setOnClickListener(this);
        ll_msgs.setOnClickListener(this);
    }

    /**
     * 筛选Item PopupWindow
     *
     */
    @SuppressLint("InflateParams")
    private void PwScreen() {
        // Filter popup. Its four rows open the detail popups, its labels hold the confirmed
        // choices, and both confirm and reset end in ScreenMethod.
        v_screen = this.getLayoutInflater().inflate(R.layout.mdl_rcmend_limited_pw_screen, null);
        pw_screen = new PopupWindow(v_screen, MATCH_PARENT, MATCH_PARENT, false);
        pw_screen.setFocusable(true);
        //PopupWindow item初始化
        LinearLayout ll_price = (LinearLayout) v_screen.findViewById(R.id.rcmend_limited_pw_screen_price_ll);
        LinearLayout ll_birth = (LinearLayout) v_screen.findViewById(R.id.rcmend_limited_pw_screen_birth_ll);
        LinearLayout ll_variety = (LinearLayout) v_screen.findViewById(R.id.rcmend_limited_pw_screen_variety_ll);
        LinearLayout ll_sorts = (LinearLayout) v_screen.findViewById(R.id.rcmend_limited_pw_screen_sorts_ll);
        Button bt_determine = (Button) v_screen.findViewById(R.id.rcmend_limited_pw_screen_determine_bt);
        Button bt_reset = (Button) v_screen.findViewById(R.id.rcmend_limited_pw_screen_reset_bt);
        tv_screen_price = (TextView) v_screen.findViewById(R.id.rcmend_limited_pw_screen_price_tv);
        tv_screen_birth = (TextView) v_screen.findViewById(R.id.rcmend_limited_pw_screen_birth_tv);
        tv_screen_variety = (TextView) v_screen.findViewById(R.id.rcmend_limited_pw_screen_variety_tv);
        tv_screen_sorts = (TextView) v_screen.findViewById(R.id.rcmend_limited_pw_screen_sorts_tv);
        //添加事件点击监听器
        ll_price.setOnClickListener(this);
        ll_birth.setOnClickListener(this);
        ll_variety.setOnClickListener(this);
        ll_sorts.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_reset.setOnClickListener(this);
    }

    /**
     * 筛选中 价格选项
     *
     */
    @SuppressLint("InflateParams")
    private void PwPrice() {
        v_price = this.getLayoutInflater().inflate(R.layout.mdl_rcmend_limited_screen_pw_price, null);
        pw_price = new PopupWindow(v_price, MATCH_PARENT, MATCH_PARENT, false);
        pw_price.setFocusable(true);
        //PopupWindow初始化
        ImageView iv_close = (ImageView) v_price.findViewById(R.id.rcmend_limited_screen_pw_price_close_iv);
        Button bt_determine = (Button) v_price.findViewById(R.id.rcmend_limited_screen_pw_price_determine_bt);
        tv_price_whole = (TextView) v_price.findViewById(R.id.rcmend_limited_screen_pw_price_whole_tv);
        cb_price_whole = (CheckBox) v_price.findViewById(R.id.rcmend_limited_screen_pw_price_whole_cb);
        lv_price = (ListView) v_price.findViewById(R.id.rcmend_limited_screen_pw_price_body_lv);
        //初始化适配器选项内容
        PriceList = new ArrayList<String>();
        PriceList.add(this.getResources().getString(R.string.mdl_prolist_pw_screen_price_0));
        PriceList.add(this.getResources().getString(R.string.mdl_prolist_pw_screen_price_1));
        PriceList.add(this.getResources().getString(R.string.mdl_prolist_pw_screen_price_2));
        PriceList.add(this.getResources().getString(R.string.mdl_prolist_pw_screen_price_3));
        PriceList.add(this.getResources().getString(R.string.mdl_prolist_pw_screen_price_4));
        PriceList.add(this.getResources().getString(R.string.mdl_prolist_pw_screen_price_5));
        PriceAdapter.addSubList(PriceList);
        lv_price.setAdapter(PriceAdapter);
        //添加事件点击监听
        iv_close.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        cb_price_whole.setOnClickListener(this);
        lv_price.setOnItemClickListener(this);
    }

    /**
     * 筛选中配比选项
     *
     */
    @SuppressLint("InflateParams")
    private void PwBirth() {
        // Starts with an empty list; the handler attaches BirthAdapter when PROLIST_BIRTH_SUCCESS
        // brings data.
        v_birth = this.getLayoutInflater().inflate(R.layout.mdl_rcmend_limited_screen_pw_birth, null);
        pw_birth = new PopupWindow(v_birth, MATCH_PARENT, MATCH_PARENT, false);
        pw_birth.setFocusable(true);
        //PopupWindow初始化
        ImageView iv_close = (ImageView) v_birth.findViewById(R.id.rcmend_limited_screen_pw_birth_close_iv);
        Button bt_determine = (Button) v_birth.findViewById(R.id.rcmend_limited_screen_pw_birth_determine_bt);
        Button bt_cancel = (Button) v_birth.findViewById(R.id.rcmend_limited_screen_pw_birth_cancel_bt);
        tv_birth_whole = (TextView) v_birth.findViewById(R.id.rcmend_limited_screen_pw_birth_whole_tv);
        cb_birth_whole = (CheckBox) v_birth.findViewById(R.id.rcmend_limited_screen_pw_birth_whole_cb);
        lv_birth = (ListView) v_birth.findViewById(R.id.rcmend_limited_screen_pw_birth_body_lv);
        //添加事件点击监听
        iv_close.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        cb_birth_whole.setOnClickListener(this);
        lv_birth.setOnItemClickListener(this);
    }

    /**
     * 筛选中品种选项
     *
     */
    @SuppressLint("InflateParams")
    private void PwVariety() {
        // Starts with an empty list; the handler attaches VarietyAdapter when
        // PROLIST_VARIETY_SUCCESS brings data.
        v_variety = this.getLayoutInflater().inflate(R.layout.mdl_rcmend_limited_screen_pw_variety, null);
        pw_variety = new PopupWindow(v_variety, MATCH_PARENT, MATCH_PARENT, false);
        pw_variety.setFocusable(true);
        //PopupWindow初始化
        ImageView iv_close = (ImageView) v_variety.findViewById(R.id.rcmend_limited_screen_pw_variety_close_iv);
        Button bt_determine = (Button) v_variety.findViewById(R.id.rcmend_limited_screen_pw_variety_determine_bt);
        Button bt_cancel = (Button) v_variety.findViewById(R.id.rcmend_limited_screen_pw_variety_cancel_bt);
        tv_variety_whole = (TextView) v_variety.findViewById(R.id.rcmend_limited_screen_pw_variety_whole_tv);
        cb_variety_whole = (CheckBox) v_variety.findViewById(R.id.rcmend_limited_screen_pw_variety_whole_cb);
        lv_variety = (ListView) v_variety.findViewById(R.id.rcmend_limited_screen_pw_variety_body_lv);
        //添加事件点击监听
        iv_close.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        cb_variety_whole.setOnClickListener(this);
        lv_variety.setOnItemClickListener(this);
    }

    /**
     * 筛选中分类选项
     *
     */
    @SuppressLint("InflateParams")
    private void PwSorts() {
        // Starts with an empty list; the handler attaches SortsAdapter when PROLIST_SORTS_SUCCESS
        // brings data.
        v_sorts = this.getLayoutInflater().inflate(R.layout.mdl_rcmend_limited_screen_pw_sorts, null);
        pw_sorts = new PopupWindow(v_sorts, MATCH_PARENT, MATCH_PARENT, false);
        pw_sorts.setFocusable(true);
        //PopupWindow初始化
        ImageView iv_close = (ImageView) v_sorts.findViewById(R.id.rcmend_limited_screen_pw_sorts_close_iv);
        Button bt_determine = (Button) v_sorts.findViewById(R.id.rcmend_limited_screen_pw_sorts_determine_bt);
        Button bt_cancel = (Button) v_sorts.findViewById(R.id.rcmend_limited_screen_pw_sorts_cancel_bt);
        tv_sorts_whole = (TextView) v_sorts.findViewById(R.id.rcmend_limited_screen_pw_sorts_whole_tv);
        cb_sorts_whole = (CheckBox) v_sorts.findViewById(R.id.rcmend_limited_screen_pw_sorts_whole_cb);
        lv_sorts = (ListView) v_sorts.findViewById(R.id.rcmend_limited_screen_pw_sorts_body_lv);
        //添加事件点击监听
        iv_close.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        cb_sorts_whole.setOnClickListener(this);
        lv_sorts.setOnItemClickListener(this);
    }

    /**
     * 设置条目辅助色
     *
     */
    private void IndexStatus() {
        // Exactly one tab gets the underline background and the tone color; resource 0 removes the
        // background from the other two.
        ll_sales.setBackgroundResource(index == 1 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr : 0);
        ll_price.setBackgroundResource(index == 2 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr : 0);
        ll_filter.setBackgroundResource(index == 3 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr : 0);
        tv_sales.setTextColor(index == 1 ? this.getResources().getColor(R.color.common_tone) : this.getResources().getColor(R.color.cmmn_bm_txt_normal));
        tv_price.setTextColor(index == 2 ? this.getResources().getColor(R.color.common_tone) : this.getResources().getColor(R.color.cmmn_bm_txt_normal));
        tv_filter.setTextColor(index == 3 ? this.getResources().getColor(R.color.common_tone) : this.getResources().getColor(R.color.cmmn_bm_txt_normal));
    }

    /**
     * 筛选中价格复选框状态改变
     *
     */
    private void PriceMethod() {
        // Takes the whole label's text as the pending choice and clears the row highlight with -1.
        // The other three popups follow the same pattern.
        price_item = tv_price_whole.getText().toString();
        cb_price_whole.setChecked(true);
        PriceAdapter.setSelectItem(-1);
        PriceAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选中配比复选框状态改变
     *
     */
    private void BirthMethod() {
        birth_item = tv_birth_whole.getText().toString();
        cb_birth_whole.setChecked(true);
        BirthAdapter.setSelectItem(-1);
        BirthAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选中品种复选框状态改变
     *
     */
    private void VarietyMethod() {
        variety_item = tv_variety_whole.getText().toString();
        cb_variety_whole.setChecked(true);
        VarietyAdapter.setSelectItem(-1);
        VarietyAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选中分类复选框状态改变
     *
     */
    private void SortsMethod() {
        sorts_item = tv_sorts_whole.getText().toString();
        cb_sorts_whole.setChecked(true);
        SortsAdapter.setSelectItem(-1);
        SortsAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选中重置筛选框
     *
     */
    private void ResetMethod() {
        // Runs the four whole-option methods first so the item fields hold the whole texts, then
        // copies them onto the labels that ScreenMethod reads.
        PriceMethod();
        BirthMethod();
        VarietyMethod();
        SortsMethod();
        tv_screen_price.setText(price_item);
        tv_screen_birth.setText(birth_item);
        tv_screen_variety.setText(variety_item);
        tv_screen_sorts.setText(sorts_item);
    }

    /**
     * 筛选中确认按钮
     *
     */
    private void ScreenMethod() {
        // The filter popup's labels hold the confirmed choices (a detail popup's confirm button
        // copies its item field onto them, cancel and close do not), and "全部" stands for no
        // filter, so it is sent as an empty string. This only works while the "whole" labels read
        // by PriceMethod and the like show exactly "全部". Any other text would be sent to the
        // server as a filter value.
        price = tv_screen_price.getText().toString().equals("全部") ? "" : tv_screen_price.getText().toString();
        birth = tv_screen_birth.getText().toString().equals("全部") ? "" : tv_screen_birth.getText().toString();
        variety = tv_screen_variety.getText().toString().equals("全部") ? "" : tv_screen_variety.getText().toString();
        sorts = tv_screen_sorts.getText().toString().equals("全部") ? "" : tv_screen_sorts.getText().toString();
        // Opens the loading popup at the filter tab and reloads from page 1 with the current
        // order.
        pu.OpenNewPopWindow(pw_load, ll_filter);
        refresh();
    }

    /**
     * 返回数据，并关闭页面方法
     *
     * @param resultCode 返回页面标识符
     */
    private void ResultMethod(int resultCode) {
        // The result is set before finish so the calling screen receives it in its own
        // onActivityResult.
        this.setResult(resultCode);
        this.finish();
    }
}
