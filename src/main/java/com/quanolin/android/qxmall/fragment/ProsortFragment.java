/*
 * Shows a two-pane category browser. A worker thread fetches the top-level categories under parent
 * id "0". The handler then fills the left list and shows the first category's subcategories on the
 * right, and tapping another left row swaps the right list. A keyboard search, or a row tap that
 * the right adapter posts through the handler, opens the product list for a result, and its result
 * code can move the host tab activity to the home or cart tab. A full-screen popup offers home,
 * search and messages shortcuts, handled by the same onClick as the fragment's own views.
 */
package com.quanolin.android.qxmall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.CiSearchsActivity;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyMessagesActivity;
import com.quanolin.android.qxmall.activity.ProlistActivity;
import com.quanolin.android.qxmall.adapter.ProsorSortLeftAdapter;
import com.quanolin.android.qxmall.adapter.ProsorSortRightAdapter;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.listener.PopupWindowOnTouchCloseListener;
import com.quanolin.android.qxmall.model.ProsorSortInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * The fragment itself is the click and item listener, so the search icon, the search field and the
 * three popup rows all meet in onClick, switched by view id.
 */
public class ProsortFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private MainTabActivity tab;//定义Tab宿主Activity
	private SclassData sd;//定义分类数据模型接口
	private PopupWindowUtil pu;//定义弹窗工具类
	
	private LinearLayout ll_loading;
	private ImageView iv_index;
	private EditText et_search;
	private ListView lv_left;
	private ListView lv_right;
	private List<ProsorSortInfo> list;//商品大类数据列表
	private View v_index;//定义商城首页弹窗视图
	private PopupWindow pw_index;//定义商城首页弹窗
	/**
	 * Only the first editor action after a return from the product list opens it; onActivityResult
	 * puts the counter back to 0.
	 */
	private int i = 0;//搜索执行次数，防止重复跳转
	
	/**
	 * Both JumpMethod calls use this code, so onActivityResult can tell their results apart from
	 * other results.
	 */
	private final int PROSORT_REQUEST = 1;
	private ProsorSortLeftAdapter leftAdapter;
	private ProsorSortRightAdapter rightAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_mdl_prosort, container, false);		
		tab = (MainTabActivity)getActivity();
		sd = new SclassData(getActivity());
		pu = new PopupWindowUtil(getActivity());
		// The adapters must exist before initButton, which attaches leftAdapter to the left list.
		leftAdapter = new ProsorSortLeftAdapter(getActivity());
		// The right adapter gets the handler so its rows can post COMMON_JUM_REQUEST with a class
		// id in msg.obj.
		rightAdapter = new ProsorSortRightAdapter(getActivity(), handler);
		PwIndex();//初始化首页弹窗
		initButton(v);
		// The load starts after the views are bound, because every handler branch touches
		// ll_loading or the lists.
		new Thread(LoadData).start();
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == PROSORT_REQUEST && resultCode == GlobalParams.RESULT_HOME){//判断是否从列表页返回首页
			HomeMethod();
		}else if(requestCode == PROSORT_REQUEST && resultCode == GlobalParams.RESULT_SHOPCART){//判断是否从列表页返回购物车页
			ShopcartMethod();
		}
		// The counter is reset whatever the result code is, so the next keyboard search can jump
		// again.
		i = 0;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// A reload happens only when nothing usable was loaded, for example after no network
			// or an empty reply left list null or empty.
			if(list==null||list.size()<1){
				Log.v("list", "更新列表");
				new Thread(LoadData).start();
			}
		}
		super.onHiddenChanged(hidden);
	}
	
	private void initButton(View v){
		ll_loading = (LinearLayout)v.findViewById(R.id.prosort_loading_ll);
		et_search = (EditText)v.findViewById(R.id.prosort_search_et);
		iv_index = (ImageView)v.findViewById(R.id.prosort_index_iv);
		lv_left = (ListView)v.findViewById(R.id.product_sort_left_lv);
		lv_right = (ListView)v.findViewById(R.id.product_sort_right_lv);
		iv_index.setOnClickListener(this);
		lv_left.setOnItemClickListener(this);
		lv_left.setAdapter(leftAdapter);
		et_search.setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the search action, an unspecified action (such as Enter), or a hardware
				// search key; returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED 
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {  
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// Example: the first action makes i 1 and jumps. A second one before returning
					// makes i 2 and is ignored.
					i++;
					if(i == 1)
					{
						Log.v("搜索", "执行");
						// Class id "0" is sent with the trimmed text, so an empty field still
						// opens the list.
						JumpMethod("0", et_search.getText().toString().trim());
					}
					return true;  
				}  
				return false;  
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prosort_index_iv:
			pu.OpenNewPopWindow(pw_index, v);
			break;
		case R.id.prosort_search_et:
			// Tapping the field opens a separate search screen, while typed searches go through
			// the editor action above.
			openNewActivity(CiSearchsActivity.class);
			break;
		case R.id.cmmn_index_home_ll:
			// The popup is dismissed before the tab switch so it does not stay over the home tab.
			pu.DismissPopWindow(pw_index);
			HomeMethod();
			break;
		case R.id.cmmn_index_srch_ll:
			openNewActivity(CiSearchsActivity.class);
			break;
		case R.id.cmmn_index_msgs_ll:
			openNewActivity(MyMessagesActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Tapping the row that is already selected does nothing; any other row re-highlights and
		// rebuilds the right list from that category's subclasses.
		if(leftAdapter.getSelectItem() != position)
		{
			leftAdapter.setSelectItem(position);
			leftAdapter.notifyDataSetChanged();
			rightAdapter.clear();
			rightAdapter.addSubList(leftAdapter.list.get(position).getSclass());
			lv_right.setAdapter(rightAdapter);
			rightAdapter.notifyDataSetChanged();
		}
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
				ll_loading.setVisibility(View.GONE);
				T.showShort(getActivity(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				leftAdapter.clear();
				leftAdapter.addSubList(list);
				// Index 0 exists here because LoadData posts this code only when the list is
				// non-empty.
				leftAdapter.setSelectItem(0);
				leftAdapter.notifyDataSetChanged();
				rightAdapter.clear();
				rightAdapter.addSubList(leftAdapter.list.get(0).getSclass());
				lv_right.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
				ll_loading.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				ll_loading.setVisibility(View.GONE);
				T.showShort(getActivity(), "列表数据加载失败");
				break;
			case HandlerKeys.COMMON_REQUEST_EXCEPTION:
				ll_loading.setVisibility(View.GONE);
				T.showShort(getActivity(), "列表数据加载异常,请稍后再试");
				break;
			case HandlerKeys.COMMON_JUM_REQUEST:
				// msg.obj must be a String class id, and the search text is left empty.
				JumpMethod((String) msg.obj, "");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Runs off the main thread and only posts what codes to the handler, which touches the views
	 * on the main thread. Code 100 means no network.
	 */
	Runnable LoadData = new Runnable(){//子线程请求数据
		@Override
		public void run() {
			try {
				if(!NetWorkHelper.isNetworkAvailable(getActivity())){//判断网络是否可用
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}else{
					// The list is assigned on the worker thread and read by the handler only after
					// the message arrives.
					list = sd.getSclassData("0");
					if(list != null && list.size()>0){
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					}else{
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception e) {
				Log.v("分类列表", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_EXCEPTION);
			}
		}
	};
	
	private void PwIndex(){//初始化首页弹窗
		v_index = getActivity().getLayoutInflater().inflate(R.layout.mdlcmmn_pw_index, null);
		// The popup is created full-screen and non-focusable, then made focusable on the next
		// line.
		pw_index = new PopupWindow(v_index, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
		// A touch on the popup's own view is passed to a listener that is given the popup to
		// close.
		v_index.setOnTouchListener(new PopupWindowOnTouchCloseListener(pw_index));
		pw_index.setFocusable(true);
		LinearLayout ll_home = (LinearLayout)v_index.findViewById(R.id.cmmn_index_home_ll);
		LinearLayout ll_srch = (LinearLayout)v_index.findViewById(R.id.cmmn_index_srch_ll);
		LinearLayout ll_msgs = (LinearLayout)v_index.findViewById(R.id.cmmn_index_msgs_ll);
		ll_home.setOnClickListener(this);
		ll_srch.setOnClickListener(this);
		ll_msgs.setOnClickListener(this);
	}
	
	
	private void openNewActivity(Class clz){//开启新的Activity
		Intent intent = new Intent();
		intent.setClass(getActivity(), clz);
		getActivity().startActivity(intent);
	}
	
	private void HomeMethod(){//返回首页
		// Switches from tab slot 2 to slot 1 and gives slot 1 the selected style; ShopcartMethod
		// does the same with slot 4.
		tab.switchFragment(tab.getCurrentFragment(2), tab.getCurrentFragment(1));
		tab.setCurrentStyle(1);
	}
	
	private void ShopcartMethod(){//返回购物车
		tab.switchFragment(tab.getCurrentFragment(2), tab.getCurrentFragment(4));
		tab.setCurrentStyle(4);
	}
	
	private void JumpMethod(String classid,String search){//跳转到商品列表
		Intent i = new Intent(getActivity(), ProlistActivity.class);
		i.putExtra("classid", classid);
		i.putExtra("search", search);
		startActivityForResult(i,PROSORT_REQUEST);
	}
}
