/*
 * Shows a paged, pull-to-refresh list of time-limited sale products, requested with type 1 in
 * pages of 10. A worker thread loads the page at pageIndex and reports through the handler. The
 * handler appends the rows and ends the refresh animation, and after a short page it allows only
 * pull-down. Pulling down clears the list and starts again at page 1, while pulling up asks for
 * the next page. Tapping a row opens product detail for a result, whose code can move the host tab
 * activity to its home or cart tab.
 */
package com.quanolin.android.qxmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.ProdetailActivity;
import com.quanolin.android.qxmall.adapter.ProlistBirthAdapter;
import com.quanolin.android.qxmall.adapter.ProlistPriceAdapter;
import com.quanolin.android.qxmall.adapter.ProlistSortsAdapter;
import com.quanolin.android.qxmall.adapter.ProlistVarietyAdapter;
import com.quanolin.android.qxmall.adapter.RecmendLimitedAdapter;
import com.quanolin.android.qxmall.http.HomeData;
import com.quanolin.android.qxmall.http.RecmendData;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.FreshAndSellingListItem;
import com.quanolin.android.qxmall.model.ProlistBirthInfo;
import com.quanolin.android.qxmall.model.ProlistSortsInfo;
import com.quanolin.android.qxmall.model.ProlistVarietyInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

public class RcmendFragment extends Fragment{

	private MainTabActivity tab;//定义Tab宿主Activity
	private HomeData hData;
	private RecmendData rd;//定义推荐数据模型接口
	private SclassData sd;//定义分类数据模型接口
	private PopupWindowUtil pu;//定义弹窗工具类
	
	private LinearLayout ll_loading;
	private ImageView iv_index;
	private View v_index;//定义商城首页弹窗视图
	private PopupWindow pw_index;//定义商城首页弹窗
	private View v_screen;
	private PopupWindow pw_screen;//定义筛选弹窗
    private PullToRefreshListView lv_limited;
    private List<FreshAndSellingListItem> list;//限时特卖商品列表
	private RecmendLimitedAdapter lAdapter;
	/**
	 * Passed as the first argument to getFreshAndSelling.
	 */
	private int type = 1;
	/**
	 * The 1-based page that the next LoadData run will fetch; it advances only after a full page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * This is true while a pull-triggered load runs, and the handler sets it back to false on
	 * success or failure.
	 */
	private boolean isRefreshing = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the window is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View v = inflater.inflate(R.layout.activity_mdl_rcmend_limited, container, false);		
		tab = (MainTabActivity)getActivity();
		hData = new HomeData(getActivity());//初始化首页数据模型接口
		rd = new RecmendData(getActivity());//初始化推荐数据模型接口
		sd = new SclassData(getActivity());
		lAdapter = new RecmendLimitedAdapter(getActivity());
	    PriceAdapter = new ProlistPriceAdapter(getActivity());
	    BirthAdapter = new ProlistBirthAdapter(getActivity());
	    VarietyAdapter = new ProlistVarietyAdapter(getActivity());
	    SortsAdapter = new ProlistSortsAdapter(getActivity());
		pu = new PopupWindowUtil(getActivity());//初始化弹窗工具类
		// The loading popup is dismissed in the handler's failure branch.
		pw_load = pu.loading();//加载弹窗
		initButton(v);
		new Thread(LoadData).start();
		return v;
	}
	
	private LinearLayout ll_sales;
	private TextView tv_sales;
	private LinearLayout ll_price;
	private TextView tv_price;
	private LinearLayout ll_filter;
	private TextView tv_filter;
	
	private int order = 3;//定义排序方式
	private String price = "";
	private String birth = "";
	private String variety = "";
	private String sorts = "";
	
	private void initButton(View v){
		ll_loading = (LinearLayout)v.findViewById(R.id.remend_limited_loading_ll);
		iv_index = (ImageView)v.findViewById(R.id.rcmend_limited_index_iv);
		lv_limited = (PullToRefreshListView)v.findViewById(R.id.rcmend_limited_list_lv);
		initListView(lv_limited);
		lv_limited.setAdapter(lAdapter);
		lv_limited.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// While a load is running, a second pull starts no new thread and only stops its
				// own refresh indicator.
				if(!isRefreshing)
				{
					isRefreshing = true;
					// A pull from the top reloads from page 1; any other pull, which is from the
					// end in BOTH mode, loads the next page.
					if(lv_limited.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
						refresh();
					}
					else{
						loadMore();
					}
				}
				else
				{
					lv_limited.onRefreshComplete();
				}
			}
		});
		
		lv_limited.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(),ProdetailActivity.class);
				// Position is reduced by one to skip the header row that the pull-to-refresh list
				// places ahead of the adapter's items.
				i.putExtra("pkid", lAdapter.list.get(position-1).getPkid());
				startActivityForResult(i, REQUEST_CODE);
			}
		});
	}
	
	private int REQUEST_CODE = 1;//定义通用请求code
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the detail page opened above are acted on; other codes leave the tabs
		// as they are.
		if(requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_HOME){//判断是否从详情页返回首页
			HomeMethod();
		}else if(requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_SHOPCART){//判断是否从详情页返回购物车页
			ShopcartMethod();
		}
	}
	
	private void HomeMethod(){//返回首页
		// Switches from tab slot 3 to slot 1 and styles slot 1; ShopcartMethod targets slot 4 the
		// same way.
		tab.switchFragment(tab.getCurrentFragment(3), tab.getCurrentFragment(1));
		tab.setCurrentStyle(1);
	}
	
	private void ShopcartMethod(){//返回购物车
		tab.switchFragment(tab.getCurrentFragment(3), tab.getCurrentFragment(4));
		tab.setCurrentStyle(4);
	}

    
    private View v_price;
    private View v_birth;
    private View v_sorts;
    private View v_variety;
    private PopupWindow pw_price;
    private PopupWindow pw_birth;
    private PopupWindow pw_sorts;
    private PopupWindow pw_variety;
    private ListView lv_price;
    private ListView lv_birth;
    private ListView lv_sorts;
    private ListView lv_variety;
    private ProlistPriceAdapter PriceAdapter;
    private List<String> PriceList; //价格区间列表
    private ProlistBirthAdapter BirthAdapter;
    private List<ProlistBirthInfo> BirthList;
    private ProlistVarietyAdapter VarietyAdapter;
    private List<ProlistVarietyInfo> VarietyList;
    private ProlistSortsAdapter SortsAdapter;
    private List<ProlistSortsInfo> SortsList;
    
    //价格
    private TextView tv_screen_price;//价格区间
    private TextView tv_price_whole;//价格-全部
    private CheckBox cb_price_whole;
    //品种
    private TextView tv_screen_variety;
    private TextView tv_variety_whole;
    private CheckBox cb_variety_whole;
    //等级
    private TextView tv_screen_sorts;
    private TextView tv_sorts_whole;
    private CheckBox cb_sorts_whole;
    //产地
    private TextView tv_screen_birth;
    private TextView tv_birth_whole;
    private CheckBox cb_birth_whole;
    private String price_item = "全部";
    private String birth_item = "全部";
    private String variety_item = "全部";
    private String sorts_item = "全部";
    
    private PopupWindow pw_load;
    
    Runnable LoadData = new Runnable(){//子线程请求数据
		@Override
		public void run() {
			try {
				if(!NetWorkHelper.isNetworkAvailable(getActivity())){//判断网络是否可用
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}else{ 
					list = hData.getFreshAndSelling(type,pageSize,pageIndex);
					if(list != null && list.size()>0){
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
						// Example with pageSize 10: 7 rows post END and pageIndex stays the same,
						// while 10 rows move pageIndex from 1 to 2 for the next pull-up.
						if(list.size() < pageSize)
							handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);//表示已经是最后一页数据
						else
							pageIndex++;
					}else{
						// An empty or null page is reported as a failure, so the user sees the "no
						// products" toast.
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception e) {
				Log.v("限时特卖列表", e.toString());
				// Exceptions take the same failure path as an empty reply.
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};
	
	private int index = 1;
	private boolean Index_Status = false;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				// Rows are appended, not replaced; refresh clears the adapter before page 1 is
				// requested.
				lAdapter.addSubList(list);
				isRefreshing = false;
				lAdapter.notifyDataSetChanged();
				// The pull indicator must be completed, or the list stays in its refreshing state.
				lv_limited.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				isRefreshing = false;
				lv_limited.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				T.showShort(getActivity().getApplicationContext(), "找不到对应商品信息");
				break;
            case HandlerKeys.COMMON_REQUEST_END://已是最后一页，只允许下拉刷新
                // END always follows a SUCCESS from the same run, so isRefreshing is already reset
                // here; refresh later restores BOTH.
                lv_limited.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
			case HandlerKeys.PROLIST_BIRTH_SUCCESS:
				// These three branches attach the origin, variety and grade adapters only when
				// their lists hold at least one entry.
				if(BirthList != null && BirthList.size()>0){
					BirthAdapter.addSubList(BirthList);
					lv_birth.setAdapter(BirthAdapter);
				}
				break;
			case HandlerKeys.PROLIST_VARIETY_SUCCESS:
				if(VarietyList != null && VarietyList.size()>0){
					VarietyAdapter.addSubList(VarietyList);
					lv_variety.setAdapter(VarietyAdapter);
				}
				break;
			case HandlerKeys.PROLIST_SORTS_SUCCESS:
				if(SortsList != null && SortsList.size()>0){
					SortsAdapter.addSubList(SortsList);
					lv_sorts.setAdapter(SortsAdapter);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	protected void initListView(PullToRefreshListView lv){
		// The arguments (false, true) select only the pull-up end's loading layout, so these
		// labels show at the bottom.
		lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");//正常显示的文字提示
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");//上拉或下拉的时候文字提示
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");//拉到尽头文字提示
		// BOTH allows pull-down refresh and pull-up paging; an END message narrows it to pull-down
		// only.
		lv.setMode(PullToRefreshBase.Mode.BOTH);	
	}
	
	private void refresh(){//下拉刷新列表操作
		// The old rows are cleared and paging restarts at 1, and BOTH is restored so pull-up works
		// again after an earlier last page.
		lAdapter.clear();
		pageIndex = 1;
		lv_limited.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(LoadData).start();
	}
	
	private void loadMore(){//上拉加载更多列表
		// Fetches at the current pageIndex, which the last full page already advanced.
		new Thread(LoadData).start();
	}
}
