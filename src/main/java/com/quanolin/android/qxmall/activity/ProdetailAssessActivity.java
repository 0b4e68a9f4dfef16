/*
 * Shows a product's reviews in a pull-to-refresh list filtered by five tabs. Each load runs
 * LoadData on a new thread, which fetches one page of reviews (and the per-tab counts on the first
 * run) through sd into fields, then posts message codes to handler. The handler runs on the main
 * thread and updates the adapter, count labels, loading views and pull mode from those fields.
 * pageIndex, index, Load_Status, Index_Status and isRefreshing are shared by both threads and
 * decide which page is fetched, whether the list is replaced or extended, and whether a new load
 * may start. onCreate starts the first load; pulls and tab taps start later ones.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.ProdetailAssessListAdapter;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.AssessInfo;
import com.quanolin.android.qxmall.model.CommonCounts;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 商品详情：商品评价
 */
public class ProdetailAssessActivity extends CommonActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
    private PopupWindowUtil pu ;
    private SclassData sd;
    /**
     * Written by the worker thread on every load and read by the handler on success, which adds it
     * to the adapter; it holds only the latest page, not the whole list.
     */
    private List<AssessInfo> assesslist;
    /**
     * Stays null until a fetch returns a list; after that, non-null means the counts are not
     * fetched again for this activity.
     */
    private List<CommonCounts> countslist;
    private PopupWindow pw_load ;
    private ProdetailAssessListAdapter aAdapter ;
    private LinearLayout ll_whole,ll_okay,ll_average,ll_difference,ll_drawing,ll_loading;
    private TextView tv_whole,tv_okay,tv_average,tv_difference,tv_drawing;
    private PullToRefreshListView lv_body;


    /**
     * getStringExtra returns null when the intent lacks "pkid", so this "" default is replaced
     * either way.
     */
    private String pkid = "";
    /**
     * One-based page to fetch next; it is advanced only after a full page comes back, and reset to
     * 1 by refresh().
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Tab filter sent with every page request: 1 whole, 2 okay, 3 average, 4 difference, 5
     * drawing, matching the order of the count labels.
     */
    private int index = 1;// 查询条件

    /**
     * True makes the next successful load replace the list (refresh or tab switch); false makes it
     * append (load more).
     */
    private boolean Load_Status = true;
    /**
     * True only for loads started by a tab switch, so that a tab with no reviews empties the list
     * instead of still showing the previous tab's reviews.
     */
    private boolean Index_Status = false;
    private boolean isRefreshing = false;//读取更新时禁用刷新、避免快速点击造成短时间内重复加载列表

    /**
     * Created during construction on the main thread, so its no-argument constructor binds it to
     * the main looper and every view change below runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerKeys.PRODETAIL_ASSESS_COUNTS://评论统计
                    // The counts list must hold five entries in tab order; an empty or null list
                    // leaves the labels unchanged.
                    if(countslist != null && countslist.size() > 0){
                        tv_whole.setText( "(" + countslist.get(0).getCounts()+ ")");
                        tv_okay.setText( "("+ countslist.get(1).getCounts() + ")");
                        tv_average.setText( "("+ countslist.get(2).getCounts() + ")");
                        tv_difference.setText( "("+ countslist.get(3).getCounts() + ")");
                        tv_drawing.setText( "("+ countslist.get(4).getCounts() + ")");
                    }
                    break;
                // Clears the busy flag and every loading indicator so the user can retry by
                // pulling or tapping a tab.
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
                    isRefreshing = false;
                    lv_body.onRefreshComplete();
                    ll_loading.setVisibility(View.GONE);
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                case HandlerKeys.COMMON_REQUEST_SUCCESS: // 成功
                    // Example: after a refresh, Load_Status is true, so page 1 replaces the old
                    // rows; after loadMore it is false and page 2 is appended below page 1.
                    if(Load_Status){aAdapter.clear();}
                    aAdapter.addSubList(assesslist);
                    isRefreshing = false;
                    aAdapter.notifyDataSetChanged();
                    lv_body.onRefreshComplete();
                    ll_loading.setVisibility(View.GONE);
                    pu.DismissPopWindow(pw_load);
                    break;
                // Reached for a null or empty page as well as for any exception. Example: the last
                // page held exactly 10 rows, so pageIndex moved on, and the next load-more finds
                // nothing; Index_Status is false, so the list is kept and only the toast appears.
                case HandlerKeys.COMMON_REQUEST_FAILD:// 没有找到对应产品评价信息
                    isRefreshing = false;//重新允许刷新
                    if(Index_Status){aAdapter.clear();aAdapter.notifyDataSetChanged();}
                    lv_body.onRefreshComplete();
                    ll_loading.setVisibility(View.GONE);
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "找不到对应商品评价信息");
                    break;
                // Turns off pull-from-end loading once a short page shows there is no more data;
                // refresh() turns it back on.
                case HandlerKeys.COMMON_REQUEST_END:// 加载完毕
                    lv_body.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Started on a fresh Thread for each load and only posts messages, never touching views, since
     * it runs off the main thread.
     */
    Runnable LoadData = new Runnable() {
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(ProdetailAssessActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    // Uses whatever pageIndex and index hold at this moment, so both must be set
                    // before the thread starts.
                    assesslist = sd.getAssessInfo(pkid, pageIndex ,pageSize ,index);
                    if(countslist == null){//第一次才读取评价统计
                        countslist = sd.getAssessCounts(pkid);
                        handler.sendEmptyMessage(HandlerKeys.PRODETAIL_ASSESS_COUNTS);
                    }
                    // SUCCESS is queued before END, so the handler adds the rows first and then
                    // switches the pull mode.
                    if(assesslist != null && assesslist.size() > 0){
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
                        // Example with pageSize 10: 7 rows means END and pageIndex stays; 10 rows
                        // means pageIndex goes from 1 to 2 for the next loadMore.
                        if(assesslist.size()<pageSize){
                            handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);// 加载完毕
                        }else {pageIndex ++;}
                    }else {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);//失败
                    }
                }
            } catch (Exception e) {
                // Any exception, including one thrown by the counts fetch, is reported the same
                // way as an empty page.
                Log.v("评论列表", e.toString());
                handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdlcmmn_prodetail_assess);
        this.pkid = getIntent().getStringExtra("pkid");
        sd = new SclassData(this);
        aAdapter = new ProdetailAssessListAdapter(this);
        pu = new PopupWindowUtil(this);
        // One loading popup is built here and reused by every tab switch.
        pw_load = pu.loading();
        initButton();
        // First load: page 1 of tab 1, replacing the empty adapter because Load_Status starts as
        // true.
        new Thread(LoadData).start();
    }
    private void initButton() {
        ll_loading = (LinearLayout) findViewById(R.id.prodetail_assess_loading_ll);


        ll_whole = (LinearLayout) findViewById(R.id.prodetail_assess_index_whole_ll);
        ll_okay = (LinearLayout) findViewById(R.id.prodetail_assess_index_okay_ll);
        ll_average = (LinearLayout) findViewById(R.id.prodetail_assess_index_average_ll);
        ll_difference = (LinearLayout) findViewById(R.id.prodetail_assess_index_difference_ll);
        ll_drawing = (LinearLayout) findViewById(R.id.prodetail_assess_index_drawing_ll);
        tv_whole = (TextView) findViewById(R.id.prodetail_assess_index_whole_tv);
        tv_okay = (TextView) findViewById(R.id.prodetail_assess_index_okay_tv);
        tv_average = (TextView) findViewById(R.id.prodetail_assess_index_average_tv);
        tv_difference = (TextView) findViewById(R.id.prodetail_assess_index_difference_tv);
        tv_drawing = (TextView) findViewById(R.id.prodetail_assess_index_drawing_tv);
        lv_body = (PullToRefreshListView) findViewById(R.id.prodetail_assess_body_lv);
        // BOTH mode lets a pull from the start refresh and a pull from the end load more;
        // onRefresh tells them apart by mode.
        initListView(lv_body);
        lv_body.setAdapter(aAdapter);
        lv_body.setOnRefreshListener(this);

        ll_whole.setOnClickListener(this);
        ll_okay.setOnClickListener(this);
        ll_average.setOnClickListener(this);
        ll_difference.setOnClickListener(this);
        ll_drawing.setOnClickListener(this);
    }
    protected void initListView(PullToRefreshListView lv) {
        // The (false, true) proxy sets these labels only on the end-side loading layout, the one
        // shown when pulling up to load more.
        lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
        lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");//正在刷新
        lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
        lv.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式(两端)
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prodetail_assess_index_whole_ll:
                // While the loading layout is still visible or a load is running (isRefreshing),
                // tab taps are ignored, which keeps two loads from running at once.
                if(ll_loading.getVisibility() == View.GONE && !isRefreshing){
                    // Tapping the tab already selected does nothing, so it never reloads the same
                    // filter.
                    if(index != 1){
                        index = 1;
                        Index_Status = true;
                        IndexMethod();
                    }
                }
                break;
            case R.id.prodetail_assess_index_okay_ll:
                if(ll_loading.getVisibility() == View.GONE && !isRefreshing){
                    if(index != 2){
                        index = 2;
                        Index_Status = true;
                        IndexMethod();
                    }
                }
                break;
            case R.id.prodetail_assess_index_average_ll:
                if(ll_loading.getVisibility() == View.GONE && !isRefreshing){
                    if(index != 3){
                        index = 3;
                        Index_Status = true;
                        IndexMethod();
                    }
                }
                break;
            case R.id.prodetail_assess_index_difference_ll:
                if(ll_loading.getVisibility() == View.GONE && !isRefreshing){
                    if(index != 4){
                        index = 4;
                        Index_Status = true;
                        IndexMethod();
                    }
                }
                break;
            case R.id.prodetail_assess_index_drawing_ll:
                if(ll_loading.getVisibility() == View.GONE && !isRefreshing){
                    if(index != 5){
                        index = 5;
                        Index_Status = true;
                        IndexMethod();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restoring BOTH undoes the PULL_FROM_START set when the last page was reached, so load-more
     * works again after a refresh.
     */
    private void refresh() {
        Load_Status = true;
        pageIndex = 1;
        lv_body.setMode(PullToRefreshBase.Mode.BOTH);
        new Thread(LoadData).start();
    }
    /**
     * Keeps pageIndex as LoadData left it, already advanced past the last full page.
     */
    private void loadMore() {
        Load_Status = false;
        new Thread(LoadData).start();
    }

    /**
     * Highlights the selected tab, shows the loading popup (case 100, 101 or 102 dismisses it), and
     * reloads from page 1; isRefreshing holds off pulls and tab taps until then.
     */
    private void IndexMethod(){
        // The selected tab gets the underline drawable; resource 0 clears the background of the
        // other four.
        ll_whole.setBackgroundResource(index == 1 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        ll_okay.setBackgroundResource(index == 2 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        ll_average.setBackgroundResource(index == 3 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        ll_difference.setBackgroundResource(index == 4 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        ll_drawing.setBackgroundResource(index == 5 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        // The loading popup is shown relative to the first tab's layout.
        pu.OpenNewPopWindow(pw_load , ll_whole);
        // Set before the thread starts so a pull during this load is turned away by onRefresh.
        isRefreshing = true;
        refresh();
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isRefreshing) {
            isRefreshing = true;
            // A pull from the start refreshes; any other current mode is treated as a pull from
            // the end and loads the next page.
            if (lv_body.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                Index_Status = false;
                refresh();//刷新
            } else {
                Index_Status = false;
                loadMore();//加载
            }
        } else {
            // When a load is already running, the pull indicator is closed at once so it does not
            // keep spinning without a load behind it.
            lv_body.onRefreshComplete();
        }
    }
}
