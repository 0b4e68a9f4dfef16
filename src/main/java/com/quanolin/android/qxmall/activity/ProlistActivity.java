/*
 * Shows a paged list of products for the category and keyword passed in the launching intent. A
 * pull-to-refresh grid and list share the same loaded items. Sort tabs, a search box and a filter
 * popup, with price, origin, variety and category sub-popups, edit fields that ScreenMethod turns
 * into request parameters before it calls refresh. Each load runs LoadData on a new thread, which
 * fetches one page through SclassData and posts result codes to the handler; the handler fills or
 * clears both adapters on the main thread and ends the busy state. The first load also fetches the
 * option lists for the three list-based sub-popups, and tapping a product opens the detail screen.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.ProlistBirthAdapter;
import com.quanolin.android.qxmall.adapter.ProlistGridViewAdapter;
import com.quanolin.android.qxmall.adapter.ProlistListViewAdapter;
import com.quanolin.android.qxmall.adapter.ProlistSortsAdapter;
import com.quanolin.android.qxmall.adapter.ProlistVarietyAdapter;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.ProlistBirthInfo;
import com.quanolin.android.qxmall.model.ProlistInfo;
import com.quanolin.android.qxmall.model.ProlistSortsInfo;
import com.quanolin.android.qxmall.model.ProlistVarietyInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 商品列表
 */
public class ProlistActivity extends CommonActivity implements
        View.OnClickListener, OnRefreshListener<GridView>,
        AdapterView.OnItemClickListener {
    /**
     * Default category. onCreate replaces it with the intent's "classid" extra, and the reset
     * paths and the whole-category row fall back to it.
     */
    private String classid = "1000";

    /**
     * Category actually sent with each request. It starts equal to classid and is changed only by
     * ScreenMethod and ResetMethod.
     */
    private String classids = ""; // 二级分类ID

    /**
     * Next page to request, counted from 1. refresh sets it back to 1, and LoadData advances it
     * only after a full page arrives.
     */
    private int pageIndex = 1;

    /**
     * Page length, and also the last-page threshold: a reply with fewer items than this turns off
     * load-more.
     */
    private int pageSize = 10;

    /**
     * Request value for the in-stock filter. ScreenMethod sets it to "on" while Goods_Status is
     * true and to an empty string otherwise.
     */
    private String nstorage_num = "on";// 是否有货

    /**
     * prices, saddress and shot_point are set by ScreenMethod from the filter popup labels, with
     * an empty string meaning no filter; keyword comes from the search box.
     */
    private String prices = "";// 价格

    private String keyword = "";// 关键字

    private String saddress = "";// 产地

    private String shot_point = "";// 品种

    /**
     * Sort code sent to the server. The new, sales and price tabs set "2", "3" and "4", and the
     * filter popup's determine button sets it empty.
     */
    private String order = "2";// 排序类型

    /**
     * Selected top tab: 1 to 4 for new, sales, price and filter. IndexStatus highlights the tab
     * whose number matches.
     */
    private int index = 1;

    /**
     * Selected price row: 0 for the whole row and 1 to 6 for the item rows. PriceStatus checks
     * only the matching box.
     */
    private int price = 0; // 价格

    /**
     * Chosen category id, or "全部" before any choice. ScreenMethod sends classid in place of "全部".
     */
    private String sortsid = "全部";

    /**
     * Label text of the picked price row. It is held here until the price determine button copies
     * it to the filter popup.
     */
    private String priceitem = "全部";

    /**
     * Pending origin, variety and category labels picked in the option popups. Their determine
     * buttons copy them onto the filter popup labels.
     */
    private String birthitem = "全部";

    private String varietyitem = "全部";

    private String sortsitem = "全部";

    /**
     * Mirrors cb_screen_goods; the goods row flips both together.
     */
    private boolean Goods_Status = true;

    /**
     * True when the next successful load replaces the adapters' items, false when it appends them.
     * refresh and loadMore set it.
     */
    private boolean Load_Status = true;

    /**
     * True while the grid is shown. The toggle icon flips it together with the grid's visibility.
     */
    private boolean Tosmall_Status = true;

    /**
     * True when the current load was started by a tab, the search button or the filter popup. A
     * failed or empty load then empties the adapters, while a load from a pull gesture leaves the
     * shown items in place.
     */
    private boolean Index_Status = false;

    /**
     * Set when a pull gesture starts a load. The handler clears it in its network-failure, success
     * and failure cases.
     */
    private boolean isRefreshing = false;

    /**
     * pw_load is the loading popup from PopupWindowUtil. ScreenMethod shows it, and the handler
     * dismisses it when a load ends.
     */
    private PopupWindow pw_screen, pw_price, pw_birth, pw_variety, pw_sorts,
            pw_load;

    private View v_screen, v_price, v_birth, v_variety, v_sorts;

    private Button bt_search, bt_screen_determine, bt_screen_reset;

    private EditText et_search;

    private ImageView iv_tosmall;

    private LinearLayout ll_new, ll_sales, ll_price, ll_filter, ll_loading,
            ll_screen_price, ll_screen_birth, ll_screen_variety,
            ll_screen_sorts;

    private CheckBox cb_screen_goods,

            cb_price_whole, cb_price_item1, cb_price_item2, cb_price_item3,
            cb_price_item4, cb_price_item5, cb_price_item6,

            cb_birth_whole, cb_variety_whole, cb_sorts_whole;

    private TextView tv_new, tv_sales, tv_price, tv_filter,

            tv_screen_price, tv_screen_birth, tv_screen_variety, tv_screen_sorts,

            tv_price_whole, tv_price_item1, tv_price_item2, tv_price_item3,
            tv_price_item4, tv_price_item5, tv_price_item6,

            tv_birth_whole, tv_variety_whole, tv_sorts_whole;

    private PullToRefreshGridView gv_list;

    private PullToRefreshListView lv_list;

    private ListView lv_birth, lv_variety, lv_sorts;

    /**
     * Page fetched by the latest LoadData run. It is assigned before the success message is
     * posted, so the handler adds the page that was just fetched.
     */
    private List<ProlistInfo> list;

    /**
     * Option lists, null until a load fetches them. Once a list is non-null, LoadData does not
     * fetch it again.
     */
    private List<ProlistBirthInfo> birthlist;

    private List<ProlistVarietyInfo> varietylist;

    private List<ProlistSortsInfo> sortslist;

    /**
     * gvAdapter and lvAdapter are cleared and filled together in the handler, so the grid and the
     * list always hold the same items.
     */
    private ProlistGridViewAdapter gvAdapter;

    private ProlistListViewAdapter lvAdapter;

    private ProlistBirthAdapter birthAdapter;

    private ProlistVarietyAdapter varietyAdapter;

    private ProlistSortsAdapter sortsAdapter;

    /**
     * Data source, called only from LoadData on the worker thread.
     */
    private SclassData sd;

    /**
     * Opens and dismisses every popup on this screen.
     */
    private PopupWindowUtil pu;

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private final int PROLIST_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though it contains the search
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_mdlcmmn_prolist);
        classid = getIntent().getStringExtra("classid");
        keyword = getIntent().getStringExtra("search");
        // classids starts equal to classid, so the first load asks for the category that was
        // passed in.
        classids = classid;
        sd = new SclassData(this);
        pu = new PopupWindowUtil(this);
        pw_load = pu.loading();
        // The adapters must exist before initButton, which attaches the two product adapters and a
        // grid click handler that reads gvAdapter.list.
        gvAdapter = new ProlistGridViewAdapter(this);
        lvAdapter = new ProlistListViewAdapter(this);
        birthAdapter = new ProlistBirthAdapter(this);
        varietyAdapter = new ProlistVarietyAdapter(this);
        sortsAdapter = new ProlistSortsAdapter(this);
        initButton();
        // The popup builders bind the labels and checkboxes that ResetMethod and ScreenMethod read
        // later, so they must run before any click can reach those methods.
        PwScreen();
        PwPrice();
        PwBirth();
        PwVariety();
        PwSorts();
        // et_search is bound in initButton, so this line has to come after it.
        et_search.setText(keyword);
        // The first load runs with Load_Status true, pageIndex 1 and the intent's category, and it
        // also fetches the filter option lists.
        new Thread(LoadData).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only home and cart result codes from the detail screen are passed on; this screen then
        // closes so its caller sees the same code. Any other result leaves this screen open.
        if (requestCode == PROLIST_REQUEST && resultCode == GlobalParams.RESULT_HOME) {
            ResultMethod(GlobalParams.RESULT_HOME);
        } else if (requestCode == PROLIST_REQUEST && resultCode == GlobalParams.RESULT_SHOPCART) {
            ResultMethod(GlobalParams.RESULT_SHOPCART);
        }
    }

    private void initButton() {
        // Binds the search bar, the view toggle, the sort tabs and both pull-to-refresh views, and
        // wires their listeners. The filter popups are wired separately by the Pw methods.
        et_search = (EditText) findViewById(R.id.prolist_search_et);
        bt_search = (Button) findViewById(R.id.prolist_search_bt);

        iv_tosmall = (ImageView) findViewById(R.id.prolist_tosmall_iv);

        ll_new = (LinearLayout) findViewById(R.id.prolist_body_top_index_new_ll);
        ll_sales = (LinearLayout) findViewById(R.id.prolist_body_top_index_sales_ll);
        ll_price = (LinearLayout) findViewById(R.id.prolist_body_top_index_price_ll);
        ll_filter = (LinearLayout) findViewById(R.id.prolist_body_top_index_filter_ll);

        ll_loading = (LinearLayout) findViewById(R.id.prolist_loading_ll);

        tv_new = (TextView) findViewById(R.id.prolist_body_top_index_new_tv);
        tv_sales = (TextView) findViewById(R.id.prolist_body_top_index_sales_tv);
        tv_price = (TextView) findViewById(R.id.prolist_body_top_index_price_tv);
        tv_filter = (TextView) findViewById(R.id.prolist_body_top_index_filter_tv);

        gv_list = (PullToRefreshGridView) findViewById(R.id.prolist_body_list_gv);
        lv_list = (PullToRefreshListView) findViewById(R.id.prolist_body_list_lv);

        bt_search.setOnClickListener(this);
        iv_tosmall.setOnClickListener(this);

        ll_new.setOnClickListener(this);
        ll_sales.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_filter.setOnClickListener(this);

        // Both views get Mode.BOTH, so a pull from the top refreshes and a pull from the bottom
        // loads the next page.
        initGridView(gv_list);
        initListView(lv_list);

        gv_list.setAdapter(gvAdapter);
        // The grid's pull listener is the activity's own onRefresh.
        gv_list.setOnRefreshListener(this);
        gv_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ProlistActivity.this,
                        ProdetailActivity.class);
                // The grid's position indexes gvAdapter.list directly. The pkid extra names the
                // product for the detail screen, and its result comes back through
                // onActivityResult.
                intent.putExtra("pkid", gvAdapter.list.get(position).getPkid());
                startActivityForResult(intent, PROLIST_REQUEST);
            }
        });

        lv_list.setAdapter(lvAdapter);
        lv_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ProlistActivity.this,
                        ProdetailActivity.class);
                // The pull-to-refresh list view counts its own header row in positions, so one is
                // subtracted to index lvAdapter.list. The grid needs no such offset.
                intent.putExtra("pkid",
                        lvAdapter.list.get(position - 1).getPkid());
                startActivityForResult(intent, PROLIST_REQUEST);
            }
        });
        lv_list.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefreshing blocks a second pull while a load is in flight. The extra gesture
                // is simply completed so its spinner does not hang. The flag is cleared only in
                // handler cases 100, 101 and 102.
                if (!isRefreshing) {
                    isRefreshing = true;
                    Index_Status = false;
                    // The mode the gesture came from decides the action: a pull from the top
                    // reloads page 1, and a pull from the bottom fetches page pageIndex.
                    if (lv_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        refresh();
                    } else {
                        loadMore();
                    }
                } else {
                    lv_list.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered with this activity, from the product screen and from all
        // the filter popups. The view-toggle, search, sort and filter-tab actions are ignored
        // while ll_loading is visible; the handler hides it when a load reports its result.
        switch (v.getId()) {
            case R.id.prolist_tosmall_iv:
                if (ll_loading.getVisibility() == View.GONE) {
                    if (Tosmall_Status) {
                        // Only the grid's visibility changes here; no code on this screen shows or
                        // hides lv_list.
                        iv_tosmall.setImageResource(R.drawable.mdl_prolist_icon_list_s);
                        gv_list.setVisibility(View.GONE);
                        Tosmall_Status = false;
                    } else {
                        iv_tosmall.setImageResource(R.drawable.mdl_prolist_icon_list);
                        gv_list.setVisibility(View.VISIBLE);
                        Tosmall_Status = true;
                    }
                }
                break;
            // 搜索
            case R.id.prolist_search_bt:
                if (ll_loading.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Search takes the trimmed text from the box, goes back to the new tab with
                    // order "2", and clears every filter through ResetMethod before ScreenMethod
                    // reloads from page 1. Example: typing " rice " sends keyword "rice" with
                    // empty price, origin and variety parameters.
                    keyword = et_search.getText().toString().trim();
                    order = "2";
                    index = 1;
                    Index_Status = true;
                    IndexStatus();
                    ResetMethod();
                    ScreenMethod(v);
                }
                break;
            // 排序
            case R.id.prolist_body_top_index_new_ll:
                if (ll_loading.getVisibility() == View.GONE) {
                    // Tapping the tab that is already selected does nothing. A different tab
                    // highlights itself, sets its sort code and reloads with the current box text,
                    // keeping any filters already applied.
                    if (index != 1) {
                        index = 1;
                        IndexStatus();
                        order = "2";
                        Index_Status = true;
                        keyword = et_search.getText().toString().trim();
                        ScreenMethod(v);
                    }
                }
                break;
            case R.id.prolist_body_top_index_sales_ll:
                if (ll_loading.getVisibility() == View.GONE) {
                    if (index != 2) {
                        index = 2;
                        IndexStatus();
                        order = "3";
                        Index_Status = true;
                        keyword = et_search.getText().toString().trim();
                        ScreenMethod(v);
                    }
                }
                break;
            case R.id.prolist_body_top_index_price_ll:
                if (ll_loading.getVisibility() == View.GONE) {
                    if (index != 3) {
                        index = 3;
                        IndexStatus();
                        order = "4";
                        Index_Status = true;
                        keyword = et_search.getText().toString().trim();
                        ScreenMethod(v);
                    }
                }
                break;
            case R.id.prolist_body_top_index_filter_ll:
                if (ll_loading.getVisibility() == View.GONE) {
                    // The filter tab does not reload by itself. It highlights itself and opens
                    // pw_screen, and a reload happens only from that popup's determine or reset
                    // button. keyword is read here, so those buttons send the box text as it was
                    // when the popup opened.
                    if (index != 4) {
                        index = 4;
                        IndexStatus();
                    }
                    keyword = et_search.getText().toString().trim();
                    pu.OpenNewPopWindow(pw_screen, v);
                }
                break;
            // 筛选
            case R.id.prolist_pw_screen_goods_ll:
                if (Goods_Status) {
                    cb_screen_goods.setChecked(false);
                    Goods_Status = false;
                } else {
                    cb_screen_goods.setChecked(true);
                    Goods_Status = true;
                }
                break;
            case R.id.prolist_pw_screen_price_ll:
                // Each option popup is anchored to ll_filter, because v here is a row inside
                // pw_screen rather than a view on the main screen.
                pu.OpenNewPopWindow(pw_price, ll_filter);
                break;
            case R.id.prolist_pw_screen_birth_ll:
                pu.OpenNewPopWindow(pw_birth, ll_filter);
                break;
            case R.id.prolist_pw_screen_variety_ll:
                pu.OpenNewPopWindow(pw_variety, ll_filter);
                break;
            case R.id.prolist_pw_screen_sorts_ll:
                pu.OpenNewPopWindow(pw_sorts, ll_filter);
                break;
            case R.id.prolist_pw_screen_determine_bt:
                // Determine closes the filter popup and reloads with the chosen filters and an
                // empty sort code. index stays 4, so the filter tab remains highlighted.
                pu.DismissPopWindow(pw_screen);
                order = "";
                Index_Status = true;
                ScreenMethod(v);
                break;
            case R.id.prolist_pw_screen_reset_bt:
                // ResetMethod runs before ScreenMethod, so the labels that ScreenMethod reads are
                // already back at their defaults. The screen then reloads in stock with no price,
                // origin or variety filter, on the new tab with order "2".
                ResetMethod();
                order = "2";
                index = 1;
                IndexStatus();
                pu.DismissPopWindow(pw_screen);
                Index_Status = true;
                ScreenMethod(v);
                break;
            // 筛选-产地
            case R.id.prolist_screen_pw_birth_close_iv:
                pu.DismissPopWindow(pw_birth);
                break;
            // The whole row and its checkbox both clear the origin choice. The filter popup's
            // label changes only through the determine button.
            case R.id.prolist_screen_pw_birth_whole_ll:
                BirthWholeMethod();
                break;
            case R.id.prolist_screen_pw_birth_whole_cb:
                BirthWholeMethod();
                break;
            case R.id.prolist_screen_pw_birth_determine_bt:
                // Copies the pending origin onto the filter popup label that ScreenMethod reads.
                // Cancel and close leave that label unchanged but keep birthitem as it was picked.
                tv_screen_birth.setText(birthitem);
                pu.DismissPopWindow(pw_birth);
                break;
            case R.id.prolist_screen_pw_birth_cancel_bt:
                pu.DismissPopWindow(pw_birth);
                break;
            // 筛选-价格
            case R.id.prolist_screen_pw_price_close_iv:
                pu.DismissPopWindow(pw_price);
                break;
            case R.id.prolist_screen_pw_price_whole_ll:
                // Picking a price row updates only price, priceitem and the checkboxes; nothing is
                // sent yet.
                price = 0;
                priceitem = tv_price_whole.getText().toString();
                PriceStatus();
                break;
            // Only this button copies the chosen price onto the filter popup label, which is what
            // is sent. Closing the popup keeps price and priceitem as picked, but the label is not
            // updated.
            case R.id.prolist_screen_pw_price_Determine_bt:
                tv_screen_price.setText(priceitem);
                pu.DismissPopWindow(pw_price);
                break;
            case R.id.prolist_screen_pw_price_Item1_ll:
                price = 1;
                priceitem = tv_price_item1.getText().toString();
                PriceStatus();
                break;
            case R.id.prolist_screen_pw_price_Item2_ll:
                price = 2;
                priceitem = tv_price_item2.getText().toString();
                PriceStatus();
                break;
            case R.id.prolist_screen_pw_price_Item3_ll:
                price = 3;
                priceitem = tv_price_item3.getText().toString();
                PriceStatus();
                break;
            case R.id.prolist_screen_pw_price_Item4_ll:
                price = 4;
                priceitem = tv_price_item4.getText().toString();
                PriceStatus();
                break;
            case R.id.prolist_screen_pw_price_Item5_ll:
                price = 5;
                priceitem = tv_price_item5.getText().toString();
                PriceStatus();
                break;
            case R.id.prolist_screen_pw_price_Item6_ll:
                price = 6;
                priceitem = tv_price_item6.getText().toString();
                PriceStatus();
                break;
            // 筛选-种类
            case R.id.prolist_screen_pw_sorts_close_iv:
                pu.DismissPopWindow(pw_sorts);
                break;
            case R.id.prolist_screen_pw_sorts_whole_ll:
                SortsWholeMethod();
                break;
            case R.id.prolist_screen_pw_sorts_whole_cb:
                SortsWholeMethod();
                break;
            case R.id.prolist_screen_pw_sorts_determine_bt:
                // sortsid was already set by the list tap or by the whole row, and ScreenMethod
                // reads sortsid rather than this label, so the label here only displays the
                // choice.
                tv_screen_sorts.setText(sortsitem);
                pu.DismissPopWindow(pw_sorts);
                break;
            case R.id.prolist_screen_pw_sorts_cancel_bt:
                pu.DismissPopWindow(pw_sorts);
                break;
            // 筛选-品种
            case R.id.prolist_screen_pw_variety_close_iv:
                pu.DismissPopWindow(pw_variety);
                break;
            case R.id.prolist_screen_pw_variety_whole_ll:
                VarietyWholeMethod();
                break;
            case R.id.prolist_screen_pw_variety_whole_cb:
                VarietyWholeMethod();
                break;
            case R.id.prolist_screen_pw_variety_determine_bt:
                // Copies the pending variety onto the filter popup label read by ScreenMethod.
                // Cancel and close leave the label unchanged.
                tv_screen_variety.setText(varietyitem);
                pu.DismissPopWindow(pw_variety);
                break;
            case R.id.prolist_screen_pw_variety_cancel_bt:
                pu.DismissPopWindow(pw_variety);
                break;
        }
    }

    /**
     * 初始化GridView
     */
    protected void initGridView(PullToRefreshGridView gv) {
        // getLoadingLayoutProxy(false, true) returns only the bottom loading layout, so these
        // labels apply to the pull-up footer and the top header keeps the library's own text.
        gv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
        gv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
        gv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
        // The handler narrows this to PULL_FROM_START after the last page, and refresh sets BOTH
        // again.
        gv.setMode(Mode.BOTH);
    }

    /**
     * 初始化listview
     */
    protected void initListView(PullToRefreshListView lv) {
        lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
        lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
        lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
        // Same setup as the grid, so both views offer refresh from the top and load-more from the
        // bottom.
        lv.setMode(Mode.BOTH);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Starting again from page 1 replaces the items and turns load-more back on in case the
        // previous query reached its last page. Example: a query whose page 3 held 4 items left
        // both views in PULL_FROM_START, and refresh sets them back to BOTH.
        Load_Status = true;
        pageIndex = 1;
        gv_list.setMode(Mode.BOTH);
        lv_list.setMode(Mode.BOTH);
        new Thread(LoadData).start();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // pageIndex is left as LoadData set it, which is already the next page, and the results
        // are appended.
        Load_Status = false;
        new Thread(LoadData).start();
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Grid counterpart of the list's pull listener, with the same isRefreshing guard. A pull
        // made while a load is running is simply completed.
        if (!isRefreshing) {
            isRefreshing = true;
            if (gv_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                Index_Status = false;
                refresh();
            } else {
                Index_Status = false;
                loadMore();
            }
        } else {
            gv_list.onRefreshComplete();
        }
    }

    /**
     * 筛选
     */
    private void PwScreen() {
        // Builds the filter popup once. The popup is made focusable after construction so it takes
        // input focus while it is shown, and its five rows and two buttons report to onClick.
        v_screen = getLayoutInflater().inflate(
                R.layout.mdlcmmn_prolist_pw_screen, null);
        pw_screen = new PopupWindow(v_screen, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        pw_screen.setFocusable(true);
        LinearLayout ll_screen_goods = (LinearLayout) v_screen
                .findViewById(R.id.prolist_pw_screen_goods_ll);
        cb_screen_goods = (CheckBox) v_screen
                .findViewById(R.id.prolist_pw_screen_goods_cb);
        ll_screen_price = (LinearLayout) v_screen
                .findViewById(R.id.prolist_pw_screen_price_ll);
        ll_screen_birth = (LinearLayout) v_screen
                .findViewById(R.id.prolist_pw_screen_birth_ll);
        ll_screen_variety = (LinearLayout) v_screen
                .findViewById(R.id.prolist_pw_screen_variety_ll);
        ll_screen_sorts = (LinearLayout) v_screen
                .findViewById(R.id.prolist_pw_screen_sorts_ll);
        // These four labels hold the applied filter values; ScreenMethod reads price, origin and
        // variety from them.
        tv_screen_price = (TextView) v_screen
                .findViewById(R.id.prolist_pw_screen_price_tv);
        tv_screen_birth = (TextView) v_screen
                .findViewById(R.id.prolist_pw_screen_birth_tv);
        tv_screen_variety = (TextView) v_screen
                .findViewById(R.id.prolist_pw_screen_variety_tv);
        tv_screen_sorts = (TextView) v_screen
                .findViewById(R.id.prolist_pw_screen_sorts_tv);
        bt_screen_determine = (Button) v_screen
                .findViewById(R.id.prolist_pw_screen_determine_bt);
        bt_screen_reset = (Button) v_screen
                .findViewById(R.id.prolist_pw_screen_reset_bt);

        ll_screen_goods.setOnClickListener(this);
        ll_screen_price.setOnClickListener(this);
        ll_screen_birth.setOnClickListener(this);
        ll_screen_variety.setOnClickListener(this);
        ll_screen_sorts.setOnClickListener(this);
        bt_screen_determine.setOnClickListener(this);
        bt_screen_reset.setOnClickListener(this);
    }

    /**
     * 价格筛选
     */
    private void PwPrice() {
        // Builds the price popup with a whole row and six item rows. Only the rows, the close icon
        // and the determine button are wired to onClick, not the checkboxes; PriceStatus keeps the
        // checkboxes in step with the picked row.
        v_price = getLayoutInflater().inflate(
                R.layout.mdlcmmn_prolist_screen_pw_price, null);
        pw_price = new PopupWindow(v_price, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        pw_price.setFocusable(true);
        ImageView iv_price_close = (ImageView) v_price
                .findViewById(R.id.prolist_screen_pw_price_close_iv);
        Button bt_Determine = (Button) v_price
                .findViewById(R.id.prolist_screen_pw_price_Determine_bt);
        LinearLayout ll_whole = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_whole_ll);
        LinearLayout ll_item1 = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item1_ll);
        LinearLayout ll_item2 = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item2_ll);
        LinearLayout ll_item3 = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item3_ll);
        LinearLayout ll_item4 = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item4_ll);
        LinearLayout ll_item5 = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item5_ll);
        LinearLayout ll_item6 = (LinearLayout) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item6_ll);
        tv_price_whole = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_whole_tv);
        tv_price_item1 = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item1_tv);
        tv_price_item2 = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item2_tv);
        tv_price_item3 = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item3_tv);
        tv_price_item4 = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item4_tv);
        tv_price_item5 = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item5_tv);
        tv_price_item6 = (TextView) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item6_tv);
        cb_price_whole = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_whole_cb);
        cb_price_item1 = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item1_cb);
        cb_price_item2 = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item2_cb);
        cb_price_item3 = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item3_cb);
        cb_price_item4 = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item4_cb);
        cb_price_item5 = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item5_cb);
        cb_price_item6 = (CheckBox) v_price
                .findViewById(R.id.prolist_screen_pw_price_Item6_cb);

        iv_price_close.setOnClickListener(this);
        bt_Determine.setOnClickListener(this);
        ll_whole.setOnClickListener(this);
        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);
        ll_item4.setOnClickListener(this);
        ll_item5.setOnClickListener(this);
        ll_item6.setOnClickListener(this);
    }

    /**
     * 产地筛选
     */
    private void PwBirth() {
        // Builds the origin popup. Its ListView gets an adapter from the handler once the origin
        // list arrives, and taps on its items go to onItemClick. Unlike on the price popup, the
        // whole checkbox itself is wired to onClick.
        v_birth = getLayoutInflater().inflate(
                R.layout.mdlcmmn_prolist_screen_pw_birth, null);
        pw_birth = new PopupWindow(v_birth, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        pw_birth.setFocusable(true);
        ImageView iv_close = (ImageView) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_close_iv);
        LinearLayout ll_whole = (LinearLayout) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_whole_ll);
        Button bt_determine = (Button) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_determine_bt);
        Button bt_cancel = (Button) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_cancel_bt);
        tv_birth_whole = (TextView) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_whole_tv);
        cb_birth_whole = (CheckBox) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_whole_cb);
        lv_birth = (ListView) v_birth
                .findViewById(R.id.prolist_screen_pw_birth_body_lv);

        iv_close.setOnClickListener(this);
        ll_whole.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        cb_birth_whole.setOnClickListener(this);
        lv_birth.setOnItemClickListener(this);
    }

    /**
     * 品种筛选
     */
    private void PwVariety() {
        // Builds the variety popup the same way as the origin popup, with its list filled by the
        // handler and item taps sent to onItemClick.
        v_variety = getLayoutInflater().inflate(
                R.layout.mdlcmmn_prolist_screen_pw_variety, null);
        pw_variety = new PopupWindow(v_variety, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        pw_variety.setFocusable(true);
        ImageView iv_close = (ImageView) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_close_iv);
        LinearLayout ll_whole = (LinearLayout) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_whole_ll);
        Button bt_determine = (Button) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_determine_bt);
        Button bt_cancel = (Button) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_cancel_bt);
        tv_variety_whole = (TextView) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_whole_tv);
        cb_variety_whole = (CheckBox) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_whole_cb);
        lv_variety = (ListView) v_variety
                .findViewById(R.id.prolist_screen_pw_variety_body_lv);

        iv_close.setOnClickListener(this);
        ll_whole.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        cb_variety_whole.setOnClickListener(this);
        lv_variety.setOnItemClickListener(this);
    }

    /**
     * 种类筛选
     */
    private void PwSorts() {
        // Builds the category popup the same way. A category tap sets sortsid at once.
        v_sorts = getLayoutInflater().inflate(
                R.layout.mdlcmmn_prolist_screen_pw_sorts, null);
        pw_sorts = new PopupWindow(v_sorts, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        pw_sorts.setFocusable(true);
        ImageView iv_close = (ImageView) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_close_iv);
        LinearLayout ll_whole = (LinearLayout) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_whole_ll);
        Button bt_determine = (Button) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_determine_bt);
        Button bt_cancel = (Button) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_cancel_bt);
        tv_sorts_whole = (TextView) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_whole_tv);
        cb_sorts_whole = (CheckBox) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_whole_cb);
        lv_sorts = (ListView) v_sorts
                .findViewById(R.id.prolist_screen_pw_sorts_body_lv);

        iv_close.setOnClickListener(this);
        ll_whole.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        cb_sorts_whole.setOnClickListener(this);
        lv_sorts.setOnItemClickListener(this);
    }

    private void IndexStatus() {
        // Highlights exactly one tab. The tab whose number equals index gets the underline
        // background and the tone color, and the others get resource 0, which means no background,
        // and the normal color. Example: index 3 underlines ll_price and colors tv_price.
        ll_new.setBackgroundResource(index == 1 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr
                : 0);
        ll_sales.setBackgroundResource(index == 2 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr
                : 0);
        ll_price.setBackgroundResource(index == 3 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr
                : 0);
        ll_filter.setBackgroundResource(index == 4 ? R.drawable.mdlcmmn_topmenu_line_bot_tone_lr
                : 0);
        tv_new.setTextColor(index == 1
                ? getResources()
                .getColor(
                        R.color.common_tone)
                : getResources()
                .getColor(
                        R.color.cmmn_bm_txt_normal));
        tv_sales.setTextColor(index == 2
                ? getResources()
                .getColor(
                        R.color.common_tone)
                : getResources()
                .getColor(
                        R.color.cmmn_bm_txt_normal));
        tv_price.setTextColor(index == 3
                ? getResources()
                .getColor(
                        R.color.common_tone)
                : getResources()
                .getColor(
                        R.color.cmmn_bm_txt_normal));
        tv_filter.setTextColor(index == 4
                ? getResources()
                .getColor(
                        R.color.common_tone)
                : getResources()
                .getColor(
                        R.color.cmmn_bm_txt_normal));
    }

    private void PriceStatus() {
        // Works like a radio group: price 0 checks only the whole box, and price 4 checks only
        // item4.
        cb_price_whole.setChecked(price == 0);
        cb_price_item1.setChecked(price == 1);
        cb_price_item2.setChecked(price == 2);
        cb_price_item3.setChecked(price == 3);
        cb_price_item4.setChecked(price == 4);
        cb_price_item5.setChecked(price == 5);
        cb_price_item6.setChecked(price == 6);
    }

    private void BirthWholeMethod() {
        // Selects the origin whole row. The pending choice becomes that row's label text, and
        // selection -1 removes the highlight from every list row.
        birthitem = tv_birth_whole.getText().toString();
        cb_birth_whole.setChecked(true);
        birthAdapter.setSelectItem(-1);
        birthAdapter.notifyDataSetChanged();
    }

    private void VarietyWholeMethod() {
        // Selects the variety whole row in the same way, clearing any highlighted variety item.
        varietyitem = tv_variety_whole.getText().toString();
        cb_variety_whole.setChecked(true);
        varietyAdapter.setSelectItem(-1);
        varietyAdapter.notifyDataSetChanged();
    }

    private void SortsWholeMethod() {
        // The whole category row points sortsid back at the launch category, so ScreenMethod sends
        // classid.
        sortsid = classid;
        sortsitem = tv_sorts_whole.getText().toString();
        cb_sorts_whole.setChecked(true);
        sortsAdapter.setSelectItem(-1);
        sortsAdapter.notifyDataSetChanged();
    }

    private void ResetMethod() {
        // Restores every filter to its default and writes the defaults onto the filter popup
        // labels at once. A ScreenMethod call after it therefore sends in-stock "on", the launch
        // category and no price, origin or variety filter. order and index are left for the caller
        // to set.
        cb_screen_goods.setChecked(true);
        Goods_Status = true;
        price = 0;
        priceitem = tv_price_whole.getText().toString();
        PriceStatus();
        BirthWholeMethod();
        VarietyWholeMethod();
        SortsWholeMethod();
        sortsid = classid;
        classids = classid;
        tv_screen_price.setText(priceitem);
        tv_screen_birth.setText(birthitem);
        tv_screen_variety.setText(varietyitem);
        tv_screen_sorts.setText(sortsitem);
    }

    /**
     * Turns the popup selections into request parameters. Price, origin and variety are taken from
     * the filter popup's labels, which only an option popup's determine button sets, so a choice
     * that was closed or cancelled is not sent. The label "全部" means no filter and becomes an
     * empty string. For the category filter, classids falls back to the classid from the intent.
     * The loading popup is shown before the reload starts and is dismissed by handler case 100,
     * 101 or 102.
     */
    private void ScreenMethod(View v) {
        nstorage_num = Goods_Status ? "on" : "";
        prices = tv_screen_price.getText().toString().equals("全部") ? "" : tv_screen_price.getText().toString();
        saddress = tv_screen_birth.getText().toString().equals("全部") ? "" : tv_screen_birth.getText().toString();
        shot_point = tv_screen_variety.getText().toString().equals("全部") ? "" : tv_screen_variety.getText().toString();
        // Example: when sortsid is "全部" or equal to classid, classids becomes classid; after a
        // category tap it becomes that item's id.
        classids = "全部".equals(sortsid) ? classid : sortsid;
        // The loading popup is anchored to the view that started the reload.
        pu.OpenNewPopWindow(pw_load, v);
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Item taps from the three option lists record a pending choice, highlight that row and
        // uncheck the whole box. Position indexes each adapter's list directly, since this code
        // adds no header rows to these lists.
        switch (parent.getId()) {
            // 产地
            case R.id.prolist_screen_pw_birth_body_lv:
                birthitem = birthAdapter.list.get(position).getSaddress();
                cb_birth_whole.setChecked(false);
                birthAdapter.setSelectItem(position);
                birthAdapter.notifyDataSetChanged();
                break;
            // 种类
            case R.id.prolist_screen_pw_sorts_body_lv:
                // A category keeps both its id, which is used for the request, and its name, which
                // is used for the label.
                sortsid = sortsAdapter.list.get(position).getNclass_id3();
                sortsitem = sortsAdapter.list.get(position).getSclass_name3();
                cb_sorts_whole.setChecked(false);
                sortsAdapter.setSelectItem(position);
                sortsAdapter.notifyDataSetChanged();
                break;
            // 品种
            case R.id.prolist_screen_pw_variety_body_lv:
                varietyitem = varietyAdapter.list.get(position).getShot_point();
                cb_variety_whole.setChecked(false);
                varietyAdapter.setSelectItem(position);
                varietyAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Created as a field during activity construction, so it handles messages on the main thread
     * and applies LoadData's outcomes to the views. The network-failure, success and failure cases
     * each clear isRefreshing, complete both pull views, hide ll_loading and dismiss pw_load, so
     * every load ends the busy state whatever its result.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
                    isRefreshing = false;
                    gv_list.onRefreshComplete();
                    lv_list.onRefreshComplete();
                    ll_loading.setVisibility(View.GONE);
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                case HandlerKeys.COMMON_REQUEST_SUCCESS:
                    // A refresh replaces the items and a load-more appends the new page. Both
                    // adapters receive the same page, so the grid and the list stay in step.
                    if (Load_Status) {
                        gvAdapter.clear();
                        lvAdapter.clear();
                    }

                    gvAdapter.addSubList(list);
                    lvAdapter.addSubList(list);

                    isRefreshing = false;
                    gvAdapter.notifyDataSetChanged();
                    lvAdapter.notifyDataSetChanged();
                    gv_list.onRefreshComplete();
                    lv_list.onRefreshComplete();
                    ll_loading.setVisibility(View.GONE);
                    pu.DismissPopWindow(pw_load);
                    break;
                case HandlerKeys.COMMON_REQUEST_FAILD:
                    isRefreshing = false;
                    // After a tab, search or filter load, the old items are removed so they are
                    // not shown as results of the new query. After a pull they stay.
                    if (Index_Status) {
                        gvAdapter.clear();
                        lvAdapter.clear();
                        gvAdapter.notifyDataSetChanged();
                        lvAdapter.notifyDataSetChanged();
                    }
                    gv_list.onRefreshComplete();
                    lv_list.onRefreshComplete();
                    ll_loading.setVisibility(View.GONE);
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "找不到对应商品信息");
                    break;
                case HandlerKeys.COMMON_REQUEST_END:
                    // Sent after a short page: only pull-from-top stays available until refresh
                    // sets BOTH again. Example: with pageSize 10, a reply of 6 items is appended
                    // by the success case, and then this case turns off load-more.
                    gv_list.setMode(Mode.PULL_FROM_START);
                    lv_list.setMode(Mode.PULL_FROM_START);
                    break;

                case HandlerKeys.PROLIST_BIRTH_SUCCESS:
                    // The options are shown only for a non-empty list. The adapter is attached
                    // here, so the popup list stays empty until a load fetches it.
                    if (birthlist != null && birthlist.size() > 0) {
                        birthAdapter.addSubList(birthlist);
                        lv_birth.setAdapter(birthAdapter);
                    }
                    break;
                case HandlerKeys.PROLIST_VARIETY_SUCCESS:
                    if (varietylist != null && varietylist.size() > 0) {
                        varietyAdapter.addSubList(varietylist);
                        lv_variety.setAdapter(varietyAdapter);
                    }
                    break;
                case HandlerKeys.PROLIST_SORTS_SUCCESS:
                    if (sortslist != null && sortslist.size() > 0) {
                        sortsAdapter.addSubList(sortslist);
                        lv_sorts.setAdapter(sortsAdapter);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on a new worker thread for each load. It reads the request fields as they are when it
     * runs, so callers set them before starting the thread; ScreenMethod does this before calling
     * refresh.
     */
    Runnable LoadData = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(ProlistActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    // The product page is fetched first, then each option list that is still null.
                    // The option messages are posted before the page outcome.
                    list = sd.getProlist(classids, pageIndex, pageSize,
                            nstorage_num, prices, keyword, saddress,
                            shot_point, order);
                    if (birthlist == null) {
                        // If a fetch returns null, the field stays null and the next load tries
                        // again; the handler skips a null or empty list.
                        birthlist = sd.getBirthInfo();
                        handler.sendEmptyMessage(HandlerKeys.PROLIST_BIRTH_SUCCESS);
                    }
                    if (varietylist == null) {
                        varietylist = sd.getVarietyInfo();
                        handler.sendEmptyMessage(HandlerKeys.PROLIST_VARIETY_SUCCESS);
                    }
                    if (sortslist == null) {
                        sortslist = sd.getSortsInfo();
                        handler.sendEmptyMessage(HandlerKeys.PROLIST_SORTS_SUCCESS);
                    }
                    // pageIndex advances only after a full page. Example: at pageIndex 1, 10 items
                    // post success and pageIndex becomes 2, while 7 items post success and end and
                    // pageIndex stays at 1.
                    if (list != null && list.size() > 0) {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
                        if (list.size() < pageSize) {
                            handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
                        } else {
                            pageIndex++;
                        }
                    } else {
                        // A null or empty page is reported the same way as an exception: as a
                        // failure, which ends the busy state.
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
                    }
                }
            } catch (Exception e) {
                // Any exception from the network check or from sd is logged and reported as a
                // failure, so the handler still ends the busy state.
                Log.v("商品列表", e.toString());
                handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
            }
        }
    };

    private void ResultMethod(int resultCode) {
        // Hands the detail screen's result code to this screen's caller and closes this screen.
        setResult(resultCode);
        finish();
    }
}
