/*
 * Home tab that wires the search, messages, recommendation and package entries to their
 * activities, and fills a banner and two grids from HomeData. Each onStart runs LoadData on a new
 * thread. It fetches ads, hot categories, new products and, when logged in, the unread count into
 * fields, then posts a success message; the handler turns that data into views on the UI thread.
 * Product and list pages are opened with REQUEST_CODE so that a shopping-cart result can switch
 * the tab.
 */
package com.quanolin.android.qxmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.CiSearchsActivity;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyMessagesActivity;
import com.quanolin.android.qxmall.activity.PackageActivity;
import com.quanolin.android.qxmall.activity.ProdetailActivity;
import com.quanolin.android.qxmall.activity.ProlistActivity;
import com.quanolin.android.qxmall.activity.RcmendLimitedActivity;
import com.quanolin.android.qxmall.activity.RcmendSuperActivity;
import com.quanolin.android.qxmall.adapter.FreshAndSellingAdapter;
import com.quanolin.android.qxmall.adapter.HotCategoryAdapter;
import com.quanolin.android.qxmall.http.HomeData;
import com.quanolin.android.qxmall.model.AdvertisementListItem;
import com.quanolin.android.qxmall.model.FreshAndSellingListItem;
import com.quanolin.android.qxmall.model.HotCategoryInfo;
import com.quanolin.android.qxmall.util.BitmapUtil;
import com.quanolin.android.qxmall.util.CountGridviewHeightUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.util.List;

/**
 * 首页：广告、专题入口、热门分类、新品
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared by every activity opened for a result from this page; onActivityResult reacts only to
	 * this code.
	 */
	private static final int REQUEST_CODE = 1;
	/** 专题入口：今天吃, 逛早市, 惠晚市, 订明天, 上新菜 */
	private static final int[] PACKAGE_IDS = { R.id.home_package_1_tv, R.id.home_package_2_tv,
			R.id.home_package_3_tv, R.id.home_package_4_tv, R.id.home_package_6_tv };
	/**
	 * Matched to PACKAGE_IDS by index, so the fifth view, home_package_6_tv, opens PackageActivity
	 * with type 6.
	 */
	private static final int[] PACKAGE_TYPES = { 1, 2, 3, 4, 6 };

	private MainTabActivity tab;
	private HomeData hData;
	private LinearLayout ll_banner;
	private TextView tv_msgcount;
	private GridView gv_hotsort, gv_fresh;
	private HotCategoryAdapter hotAdapter;
	private FreshAndSellingAdapter freshAdapter;

	private List<AdvertisementListItem> adlist;
	private List<HotCategoryInfo> hotlist;
	private List<FreshAndSellingListItem> freshlist;
	private String msgcount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_mdl_index, container, false);
		// The fragment must be hosted by MainTabActivity, or this cast fails; onActivityResult
		// later uses the host to switch tabs.
		tab = (MainTabActivity) getActivity();
		hData = new HomeData(getActivity());
		v.findViewById(R.id.home_index_srch_ll).setOnClickListener(this);
		v.findViewById(R.id.home_index_messages_ll).setOnClickListener(this);
		v.findViewById(R.id.home_limited_ll).setOnClickListener(this);
		v.findViewById(R.id.home_super_ll).setOnClickListener(this);
		for (int id : PACKAGE_IDS) {
			v.findViewById(id).setOnClickListener(this);
		}
		ll_banner = (LinearLayout) v.findViewById(R.id.home_banner_ll);
		tv_msgcount = (TextView) v.findViewById(R.id.home_index_msgcount_tv);
		gv_hotsort = (GridView) v.findViewById(R.id.home_hotsort_gv);
		gv_fresh = (GridView) v.findViewById(R.id.home_fresh_gv);
		hotAdapter = new HotCategoryAdapter(getActivity());
		freshAdapter = new FreshAndSellingAdapter(getActivity());
		gv_hotsort.setAdapter(hotAdapter);
		gv_fresh.setAdapter(freshAdapter);
		gv_hotsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), ProlistActivity.class);
				// Reads the adapter's own list at the clicked position and passes an empty search
				// string along with the category id.
				i.putExtra("classid", hotAdapter.list.get(position).getNclass_id3());
				i.putExtra("search", "");
				startActivityForResult(i, REQUEST_CODE);
			}
		});
		gv_fresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openProduct(freshAdapter.list.get(position).getPkid());
			}
		});
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 每次回到首页都重新加载，未读消息数随登录、阅读和退出而变
		new Thread(LoadData).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_index_srch_ll:
			startActivity(new Intent(getActivity(), CiSearchsActivity.class));
			break;
		case R.id.home_index_messages_ll:
			startActivity(new Intent(getActivity(), MyMessagesActivity.class));
			break;
		case R.id.home_limited_ll:
			startActivityForResult(new Intent(getActivity(), RcmendLimitedActivity.class), REQUEST_CODE);
			break;
		case R.id.home_super_ll:
			startActivityForResult(new Intent(getActivity(), RcmendSuperActivity.class), REQUEST_CODE);
			break;
		default:
			// Any other clicked id is checked against the package views; the matching index picks
			// the type extra.
			for (int i = 0; i < PACKAGE_IDS.length; i++) {
				if (v.getId() == PACKAGE_IDS[i]) {
					Intent intent = new Intent(getActivity(), PackageActivity.class);
					intent.putExtra("type", PACKAGE_TYPES[i]);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
			break;
		}
	}

	private void openProduct(String pkid) {
		Intent i = new Intent(getActivity(), ProdetailActivity.class);
		i.putExtra("pkid", pkid);
		startActivityForResult(i, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果 2 从商品页转到购物车；结果 1 留在首页
		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_SHOPCART) {
			// Moves the host activity from fragment 1 to fragment 4 and sets its style to the same
			// index.
			tab.switchFragment(tab.getCurrentFragment(1), tab.getCurrentFragment(4));
			tab.setCurrentStyle(4);
		}
	}

	/**
	 * Runs off the UI thread. It only stores results in fields and leaves all view work to the
	 * handler.
	 */
	Runnable LoadData = new Runnable() {
		@Override
		public void run() {
			adlist = hData.getAdvertisement(5);
			hotlist = hData.getHotCategory();
			freshlist = hData.getFreshAndSelling(6, 9, 1);
			// Without a token the count request is skipped and msgcount becomes null, which later
			// hides the badge.
			msgcount = TextUtils.isEmpty(GlobalParams.TOKEN) ? null : hData.getMsgQuantity();
			handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The thread may finish after the fragment has left its activity; getActivity is then
			// null and no view is touched.
			if (msg.what != HandlerKeys.COMMON_REQUEST_SUCCESS || getActivity() == null) {
				return;
			}
			// A null list leaves that section showing its previous content.
			if (adlist != null) {
				showBanner();
			}
			if (hotlist != null) {
				hotAdapter.clear();
				hotAdapter.addSubList(hotlist);
				hotAdapter.notifyDataSetChanged();
				// Recomputed after the data change so the grid's height fits the new item count.
				CountGridviewHeightUtil.setGridViewHeightBasedOnChildren(gv_hotsort);
			}
			if (freshlist != null) {
				freshAdapter.clear();
				freshAdapter.addSubList(freshlist);
				freshAdapter.notifyDataSetChanged();
				CountGridviewHeightUtil.setGridViewHeightBasedOnChildren(gv_fresh);
			}
			tv_msgcount.setText(msgcount == null ? "" : msgcount);
			// The badge is shown only when the count is neither null nor "0".
			tv_msgcount.setVisibility(msgcount == null || "0".equals(msgcount) ? View.GONE : View.VISIBLE);
		}
	};

	private void showBanner() {
		// Old banners are removed first, because every onStart reloads and would otherwise append
		// duplicates.
		ll_banner.removeAllViews();
		int width = ScreenUtils.getScreenWidth(getActivity());
		for (final AdvertisementListItem ad : adlist) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Ad images are read from local storage under LOCAL_SAVE_PATH and decoded at about
			// screen width.
			iv.setImageBitmap(BitmapUtil.toCompressedBitmap(
					GlobalParams.LOCAL_SAVE_PATH + ad.getBimageurl(), width));
			iv.setContentDescription(ad.getBtitle());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openProduct(ad.getNproduct_id());
				}
			});
			// Each banner spans the screen width at a 3:1 ratio; for example, 1080 pixels wide
			// gives 360 high.
			ll_banner.addView(iv, new LinearLayout.LayoutParams(width, width / 3));
		}
	}
}
