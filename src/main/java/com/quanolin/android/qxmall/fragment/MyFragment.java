/*
 * Runs the customer's "my account" tab, hosted by MainTabActivity. onCreateView inflates the
 * layout and has initButton wire every menu view to onClick, which starts the matching activity.
 * Some activities are started for a result that onActivityResult turns into a tab switch, a logout
 * cleanup or a head-image reload. Each onStart runs LoadTask, which fetches order counts and login
 * state off the UI thread into the shared list field. It then publishes step 1 or 2 so
 * onProgressUpdate can fill the order badges and the profile header from GlobalParams.
 */
package com.quanolin.android.qxmall.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityActivity;
import com.quanolin.android.qxmall.activity.MyExtensionActivity;
import com.quanolin.android.qxmall.activity.MyFavouriteActivity;
import com.quanolin.android.qxmall.activity.MyFeedbackActivity;
import com.quanolin.android.qxmall.activity.MyLogoutActivity;
import com.quanolin.android.qxmall.activity.MyMessagesActivity;
import com.quanolin.android.qxmall.activity.MyOrderActivity;
import com.quanolin.android.qxmall.activity.MyOrderReturnsActivity;
import com.quanolin.android.qxmall.activity.MyPerinfoActivity;
import com.quanolin.android.qxmall.activity.MySettingsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxCoinsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxPointsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxTraceActivity;
import com.quanolin.android.qxmall.db.TParamsSmallDao;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.CommonCounts;
import com.quanolin.android.qxmall.photoview.ImagePagerActivity;
import com.quanolin.android.qxmall.util.CircleImageView;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 我的(顾客端)
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Both the settings screen and the logout screen use this request code, so a RESULT_OK from
	 * either one runs the same cleanup in onActivityResult: the token is cleared, the saved login
	 * password is deleted and the view goes back to tab 1.
	 */
	private final int REQUEST_SETTINGS = 1;// 设置、注销
	/**
	 * Both favourites and trace use this request code. onActivityResult only reacts to the result
	 * codes GlobalParams.RESULT_HOME and RESULT_SHOPCART, which switch to the home or
	 * shopping-cart tab.
	 */
	private static final int REQUEST_CODE = 2;// 收藏、足迹
	/**
	 * When the personal info screen returns RESULT_OK, the head image is decoded again from local
	 * storage, so an avatar changed there shows at once.
	 */
	private static final int REQUEST_PERINFO = 3;// 个人信息

	private TextView tv_suser_name, tv_my_coins_t, tv_my_coins_b,
			tv_my_points_t, tv_my_points_b, tv_my_trace_t, tv_my_trace_b,
			tv_my_perinfo, tv_my_accsecurity, tv_my_feedback, tv_my_favourite,
			tv_my_message, tv_my_extension, tv_mobile, tv_bepay_quantity,
			tv_bedelivery_quantity, tv_bereceive_quantity,
			tv_beassess_quantity, tv_returns_quantity, tv_technical_support;

	private ImageView iv_my_settings, iv_my_login, iv_my_perinfo_l,
			iv_my_perinfo, iv_my_accsecurity_l, iv_my_accsecurity,
			iv_my_feedback_l, iv_my_feedback, iv_my_favourite_l,
			iv_my_favourite, iv_my_message_l, iv_my_message, iv_my_extension_l,
			iv_my_extension;
	private CircleImageView iv_shead_img;
	private LinearLayout ll_all, ll_bepay, ll_bedelivery, ll_bereceive,
			ll_beassess, ll_returns;
	private LinearLayout ll_my_coins, ll_my_points, ll_my_trace;
	private FrameLayout fl_bepay, fl_bedelivery, fl_bereceive, fl_beassess,
			fl_returns;

	/**
	 * Order counts are assigned inside LoadTask.doInBackground and read in onProgressUpdate on the
	 * UI thread. Indices 0 to 4 are read as pending payment, pending delivery, pending receipt,
	 * pending review and returns, in that order.
	 */
	private List<CommonCounts> list;
	private MyData md;
	/**
	 * The host activity is cast once here and used by HomeMethod and ShopcartMethod. Casting to
	 * MainTabActivity throws ClassCastException if the fragment is attached to any other activity.
	 */
	private MainTabActivity tab;

	/**
	 * Rebuilt on every head-image tap with one path, then passed to ImagePagerActivity by
	 * SetPhotoView.
	 */
	private List<String> fileimage_list;

	// 参数存储
	private TParamsSmallDao pdao = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The third argument is false because the fragment framework attaches the returned view to
		// the container itself.
		View v = inflater.inflate(R.layout.activity_mdl_my, container, false);
		md = new MyData(getActivity());
		tab = (MainTabActivity) getActivity();
		initButton(v);
		// pdao is only used in onActivityResult, to delete the stored login password after a
		// logout or settings result.
		pdao=TParamsSmallDao.getDao(v.getContext());
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible again, including after a launched
		// activity closes. Because of this, the counts and the profile header refresh on every
		// return. The head image below is set at once on the UI thread while the task is still
		// running.
		new LoadTask().execute();
		// A null or empty image name falls back to the bundled default. Otherwise the file at
		// LOCAL_SAVE_PATH plus the name is decoded, and BitmapFactory.decodeFile returns null when
		// the file can't be decoded.
		if (GlobalParams.SHEAD_IMG != null && !GlobalParams.SHEAD_IMG.equals("")) {
			iv_shead_img.setImageBitmap(BitmapFactory
					.decodeFile(GlobalParams.LOCAL_SAVE_PATH
							+ GlobalParams.SHEAD_IMG));
		} else {
			iv_shead_img.setImageResource(R.drawable.head_img);
		}
	}

	/**
	 * Finds every view and registers this fragment as its click listener. Each menu row has three
	 * clickable views (left icon, text, right arrow) that onClick maps to the same target. The
	 * order badge frames and quantity texts get no listener, since LoadTask only shows, hides or
	 * fills them.
	 */
	private void initButton(View v) {

		iv_shead_img = (CircleImageView) v
				.findViewById(R.id.my_topinfo_shead_img_iv);
		tv_suser_name = (TextView) v.findViewById(R.id.my_topinfo_suser_name_tv);
		iv_my_settings = (ImageView) v.findViewById(R.id.my_settings_iv);
		iv_my_settings.setOnClickListener(this);
		ll_my_coins = (LinearLayout) v.findViewById(R.id.my_coins_ll);
		ll_my_coins.setOnClickListener(this);
		tv_my_coins_t = (TextView) v.findViewById(R.id.my_coins_t_tv);
		tv_my_coins_t.setOnClickListener(this);
		tv_my_coins_b = (TextView) v.findViewById(R.id.my_coins_b_tv);
		tv_my_coins_b.setOnClickListener(this);
		ll_my_points = (LinearLayout) v.findViewById(R.id.my_points_ll);
		ll_my_points.setOnClickListener(this);
		tv_my_points_t = (TextView) v.findViewById(R.id.my_points_t_tv);
		tv_my_points_t.setOnClickListener(this);
		tv_my_points_b = (TextView) v.findViewById(R.id.my_points_b_tv);
		tv_my_points_b.setOnClickListener(this);
		ll_my_trace = (LinearLayout) v.findViewById(R.id.my_trace_ll);
		ll_my_trace.setOnClickListener(this);
		tv_my_trace_t = (TextView) v.findViewById(R.id.my_trace_t_tv);
		tv_my_trace_t.setOnClickListener(this);
		tv_my_trace_b = (TextView) v.findViewById(R.id.my_trace_b_tv);
		tv_my_trace_b.setOnClickListener(this);
		iv_my_perinfo_l = (ImageView) v.findViewById(R.id.my_perinfo_l_iv);
		iv_my_perinfo_l.setOnClickListener(this);
		tv_my_perinfo = (TextView) v.findViewById(R.id.my_perinfo_tv);
		tv_my_perinfo.setOnClickListener(this);
		iv_my_perinfo = (ImageView) v.findViewById(R.id.my_perinfo_iv);
		iv_my_perinfo.setOnClickListener(this);
		iv_my_accsecurity_l = (ImageView) v
				.findViewById(R.id.my_accsecurity_l_iv);
		iv_my_accsecurity_l.setOnClickListener(this);
		tv_my_accsecurity = (TextView) v.findViewById(R.id.my_accsecurity_tv);
		tv_my_accsecurity.setOnClickListener(this);
		iv_my_accsecurity = (ImageView) v.findViewById(R.id.my_accsecurity_iv);
		iv_my_accsecurity.setOnClickListener(this);
		iv_my_feedback_l = (ImageView) v.findViewById(R.id.my_feedback_l_iv);
		iv_my_feedback_l.setOnClickListener(this);
		tv_my_feedback = (TextView) v.findViewById(R.id.my_feedback_tv);
		tv_my_feedback.setOnClickListener(this);
		iv_my_feedback = (ImageView) v.findViewById(R.id.my_feedback_iv);
		iv_my_feedback.setOnClickListener(this);
		iv_my_favourite_l = (ImageView) v.findViewById(R.id.my_favourite_l_iv);
		iv_my_favourite_l.setOnClickListener(this);
		tv_my_favourite = (TextView) v.findViewById(R.id.my_favourite_tv);
		tv_my_favourite.setOnClickListener(this);
		iv_my_favourite = (ImageView) v.findViewById(R.id.my_favourite_iv);
		iv_my_favourite.setOnClickListener(this);
		iv_my_message_l = (ImageView) v.findViewById(R.id.my_message_l_iv);
		iv_my_message_l.setOnClickListener(this);
		tv_my_message = (TextView) v.findViewById(R.id.my_message_tv);
		tv_my_message.setOnClickListener(this);
		iv_my_message = (ImageView) v.findViewById(R.id.my_message_iv);
		iv_my_message.setOnClickListener(this);
		iv_my_extension_l = (ImageView) v.findViewById(R.id.my_extension_l_iv);
		iv_my_extension_l.setOnClickListener(this);
		tv_my_extension = (TextView) v.findViewById(R.id.my_extension_tv);
		tv_my_extension.setOnClickListener(this);
		iv_my_extension = (ImageView) v.findViewById(R.id.my_extension_iv);
		iv_my_extension.setOnClickListener(this);
		iv_my_login = (ImageView) v.findViewById(R.id.my_login_iv);
		iv_my_login.setOnClickListener(this);
		
		tv_mobile = (TextView) v.findViewById(R.id.my_order_mobile_tv);
		// Masks the phone number by keeping the first three characters and everything from index 8
		// on. For example, "12345678901" becomes "123" + "*****" + "901". Step 2 of LoadTask
		// repeats the same mask.
		tv_mobile.setText(GlobalParams.SPHONE.substring(0, 3) + "*****"
				+ GlobalParams.SPHONE.substring(8));
		ll_all = (LinearLayout) v.findViewById(R.id.my_topmenu_all_ll);
		ll_bepay = (LinearLayout) v.findViewById(R.id.my_topmenu_bepay_ll);
		ll_bedelivery = (LinearLayout) v
				.findViewById(R.id.my_topmenu_bedelivery_ll);
		ll_bereceive = (LinearLayout) v
				.findViewById(R.id.my_topmenu_bereceive_ll);
		ll_beassess = (LinearLayout) v.findViewById(R.id.my_topmenu_beassess_ll);
		ll_returns = (LinearLayout) v.findViewById(R.id.my_topmenu_returns_ll);
		fl_bepay = (FrameLayout) v.findViewById(R.id.my_ord_bepay_fl);
		fl_bedelivery = (FrameLayout) v.findViewById(R.id.my_ord_bedelivery_fl);
		fl_bereceive = (FrameLayout) v.findViewById(R.id.my_ord_bereceive_fl);
		fl_beassess = (FrameLayout) v.findViewById(R.id.my_ord_beassess_fl);
		fl_returns = (FrameLayout) v.findViewById(R.id.my_ord_returns_fl);

		tv_bepay_quantity = (TextView) v
				.findViewById(R.id.my_topmenu_bepay_quantity_tv);
		tv_bedelivery_quantity = (TextView) v
				.findViewById(R.id.my_topmenu_bedelivery_quantity_tv);
		tv_bereceive_quantity = (TextView) v
				.findViewById(R.id.my_topmenu_bereceive_quantity_tv);
		tv_beassess_quantity = (TextView) v
				.findViewById(R.id.my_topmenu_beassess_quantity_tv);
		tv_returns_quantity = (TextView) v
				.findViewById(R.id.my_topmenu_returns_quantity_tv);
		tv_technical_support = (TextView) v.findViewById(R.id.my_technical_support_tv);
		tv_technical_support.setOnClickListener(this);
		// 设置监听
		iv_shead_img.setOnClickListener(this);
		// The order-status rows get their listeners here; onClick maps each row to an OrderMethod
		// stype, except returns, which opens its own activity.
		ll_all.setOnClickListener(this);
		ll_bepay.setOnClickListener(this);
		ll_bedelivery.setOnClickListener(this);
		ll_bereceive.setOnClickListener(this);
		ll_beassess.setOnClickListener(this);
		ll_returns.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Flows whose outcome matters here (settings, logout, favourites,
		// trace, personal info) use startActivityForResult with a request code. The others go
		// through openNewActivity and send nothing back.
		switch (v.getId()) {
		case R.id.my_settings_iv:
			Intent intent = new Intent();
			intent.setClass(getActivity(), MySettingsActivity.class);
			startActivityForResult(intent, REQUEST_SETTINGS);
			break;
			
		case R.id.my_technical_support_tv://点击技术支持，跳转到浏览器
			 Uri uri = Uri.parse("http://www.techsupport.example"); 
	         startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
			break;
		case R.id.my_favourite_l_iv:
			// 我的收藏
			startActivityForResult(new Intent(getActivity(),
					MyFavouriteActivity.class), REQUEST_CODE);
			break;
		case R.id.my_favourite_tv:
			// 我的收藏
			startActivityForResult(new Intent(getActivity(),
					MyFavouriteActivity.class), REQUEST_CODE);
			break;
		case R.id.my_favourite_iv:
			// 我的收藏
			startActivityForResult(new Intent(getActivity(),
					MyFavouriteActivity.class), REQUEST_CODE);
			break;
		case R.id.my_perinfo_l_iv:
			// 个人信息
			startActivityForResult(new Intent(getActivity(),
					MyPerinfoActivity.class), REQUEST_PERINFO);
			break;
		case R.id.my_perinfo_tv:
			// 个人信息
			startActivityForResult(new Intent(getActivity(),
					MyPerinfoActivity.class), REQUEST_PERINFO);
			break;
		case R.id.my_perinfo_iv:
			// 个人信息
			startActivityForResult(new Intent(getActivity(),
					MyPerinfoActivity.class), REQUEST_PERINFO);
			break;
		case R.id.my_message_l_iv:
			// 我的消息
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.my_message_tv:
			// 我的消息
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.my_message_iv:
			// 我的消息
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.my_extension_l_iv:
			// 我的推广
			openNewActivity(MyExtensionActivity.class);
			break;
		case R.id.my_extension_tv:
			// 我的推广
			openNewActivity(MyExtensionActivity.class);
			break;
		case R.id.my_extension_iv:
			// 我的推广
			openNewActivity(MyExtensionActivity.class);
			break;
		case R.id.my_accsecurity_l_iv:
			// 账号安全
			openNewActivity(MyAccsecurityActivity.class);
			break;
		case R.id.my_accsecurity_tv:
			// 账号安全
			openNewActivity(MyAccsecurityActivity.class);
			break;
		case R.id.my_accsecurity_iv:
			// 账号安全
			openNewActivity(MyAccsecurityActivity.class);
			break;
		case R.id.my_feedback_l_iv:
			// 意见反馈
			openNewActivity(MyFeedbackActivity.class);
			break;
		case R.id.my_feedback_tv:
			// 意见反馈
			openNewActivity(MyFeedbackActivity.class);
			break;
		case R.id.my_feedback_iv:
			// 意见反馈
			openNewActivity(MyFeedbackActivity.class);
			break;
		case R.id.my_coins_ll:
			// 我的架币
			openNewActivity(MyTopidxCoinsActivity.class);
			break;
		case R.id.my_coins_t_tv:
			// 我的架币
			openNewActivity(MyTopidxCoinsActivity.class);
			break;
		case R.id.my_coins_b_tv:
			// 我的架币
			openNewActivity(MyTopidxCoinsActivity.class);
			break;
		case R.id.my_points_ll:
			// 我的积分
			openNewActivity(MyTopidxPointsActivity.class);
			break;
		case R.id.my_points_t_tv:
			// 我的积分
			openNewActivity(MyTopidxPointsActivity.class);
			break;
		case R.id.my_points_b_tv:
			// 我的积分
			openNewActivity(MyTopidxPointsActivity.class);
			break;
		case R.id.my_trace_ll:
			// 我的足迹
			startActivityForResult(new Intent(getActivity(),
					MyTopidxTraceActivity.class), REQUEST_CODE);
			break;
		case R.id.my_trace_t_tv:
			// 我的足迹
			startActivityForResult(new Intent(getActivity(),
					MyTopidxTraceActivity.class), REQUEST_CODE);
			break;
		case R.id.my_trace_b_tv:
			// 我的足迹
			startActivityForResult(new Intent(getActivity(),
					MyTopidxTraceActivity.class), REQUEST_CODE);
			break;
		case R.id.my_topinfo_shead_img_iv:
			// 用户头像预览
			fileimage_list = new ArrayList<String>();
			fileimage_list.add(GlobalParams.LOCAL_SAVE_PATH
					+ GlobalParams.SHEAD_IMG);
			SetPhotoView(0);
			break;
		case R.id.my_login_iv:
			// 注销
			Intent logoutIntent = new Intent();
			logoutIntent.setClass(getActivity(), MyLogoutActivity.class);
			startActivityForResult(logoutIntent, REQUEST_SETTINGS);
			break;
		case R.id.my_topmenu_all_ll:
			// 全部订单
			OrderMethod(0);
			break;
		case R.id.my_topmenu_bepay_ll:
			// 待付款
			OrderMethod(1);
			break;
		case R.id.my_topmenu_bedelivery_ll:
			// 待发货
			OrderMethod(2);
			break;
		case R.id.my_topmenu_bereceive_ll:
			// 待收货
			OrderMethod(3);
			break;
		case R.id.my_topmenu_beassess_ll:
			// 待评价
			OrderMethod(4);
			break;
		case R.id.my_topmenu_returns_ll:
			// 退货
			openNewActivity(MyOrderReturnsActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_SETTINGS covers both settings and logout, and RESULT_OK is treated as signing
		// out. The token is cleared and the saved password removed before the tab switch, so
		// whatever shows next no longer holds login data. The local tab re-casts the host activity
		// and hides the field of the same name.
		if (requestCode == REQUEST_SETTINGS) {
			if (resultCode == getActivity().RESULT_OK) {
				GlobalParams.TOKEN = null;
				pdao.delete(GlobalParams.DB_LOGINPWD);
				MainTabActivity tab = (MainTabActivity) getActivity();
				tab.switchFragment(tab.getCurrentFragment(5),
						tab.getCurrentFragment(1));
				tab.setCurrentStyle(1);
			}
		}
		// Favourites and trace share REQUEST_CODE, so either one can send the user to the home tab
		// or the cart tab.
		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_HOME) {
			HomeMethod();
		}
		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_SHOPCART) {
			ShopcartMethod();
		}
		if (requestCode == REQUEST_PERINFO) {
			if(resultCode == getActivity().RESULT_OK){
				iv_shead_img.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+GlobalParams.SHEAD_IMG));
			}
		}
	}

	/**
	 * Switches from fragment index 5 to index 1 and passes the same index to setCurrentStyle, so
	 * the style follows the fragment that is now shown.
	 */
	private void HomeMethod() {
		tab.switchFragment(tab.getCurrentFragment(5), tab.getCurrentFragment(1));
		tab.setCurrentStyle(1);
	}

	/**
	 * Same pattern as HomeMethod, with index 4 as the target.
	 */
	private void ShopcartMethod() {
		tab.switchFragment(tab.getCurrentFragment(5), tab.getCurrentFragment(4));
		tab.setCurrentStyle(4);
	}

	/**
	 * @param stype
	 *            为0为全部，为1为待付款,为2为待发货,为3为待收货,为4为待评价
	 * */
	private void OrderMethod(int stype) {
		Intent intent = new Intent(getActivity(), MyOrderActivity.class);
		// The status filter goes to MyOrderActivity under the key "stype".
		intent.putExtra("stype", stype);
		startActivity(intent);
	}

	/**
	 * The result value 0 is not used, and onPostExecute only calls super. All UI work happens in
	 * onProgressUpdate, through step codes 1 (order counts) and 2 (profile header).
	 */
	private class LoadTask extends AsyncTask<String, Object, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// With no network, list is set to null and step 1 is still published. onProgressUpdate
			// checks for null, so the badges keep their earlier state.
			if (NetWorkHelper.isNetworkAvailable(getActivity()) == false) {
				list = null;
				publishProgress(1);
			} else {
				// 获取订单数量
				list = md.getOrderQuantity();
				// 判断是否登陆
				String person = md.getPerson();
				// Step 1 is published only for a non-empty list. Step 2 does not depend on it, so
				// both steps, one of them or neither may reach the UI in one run.
				if (list != null && !list.isEmpty())
					publishProgress(1);
				// Only when getPerson returns "Y" is step 2 published, which copies the
				// GlobalParams profile values into the header.
				if (person.equals("Y")) {
					publishProgress(2);
				}

			}// end else
			return 0;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Progress values are typed as Object, so the step is read back through toString. The
			// only values published are 1 and 2.
			Integer step = Integer.parseInt(values[0].toString());
			if (step == 1) {
				// 动态显示订单数量
				if (list != null) {
					if (list.size() > 0) {
						// Reads five entries at fixed positions, matching the order of the badges
						// below.
						String bepay = list.get(0).getCounts();
						String bedelivery = list.get(1).getCounts();
						String bereceive = list.get(2).getCounts();
						String beassess = list.get(3).getCounts();
						String returns = list.get(4).getCounts();
						// A badge frame is shown only for a non-null, non-empty count other than
						// "0". For example, "3" shows it while "0" or "" hides it. The quantity
						// texts are set further down either way, so a hidden frame still holds the
						// latest text.
						if (bepay != null && !bepay.equals("")
								&& !bepay.equals("0")) {
							fl_bepay.setVisibility(View.VISIBLE);
						} else {
							fl_bepay.setVisibility(View.GONE);
						}
						if (bedelivery != null && !bedelivery.equals("")
								&& !bedelivery.equals("0")) {
							fl_bedelivery.setVisibility(View.VISIBLE);
						} else {
							fl_bedelivery.setVisibility(View.GONE);
						}
						if (bereceive != null && !bereceive.equals("")
								&& !bereceive.equals("0")) {
							fl_bereceive.setVisibility(View.VISIBLE);
						} else {
							fl_bereceive.setVisibility(View.GONE);
						}
						if (beassess != null && !beassess.equals("")
								&& !beassess.equals("0")) {
							fl_beassess.setVisibility(View.VISIBLE);
						} else {
							fl_beassess.setVisibility(View.GONE);
						}
						if (returns != null && !returns.equals("")
								&& !returns.equals("0")) {
							fl_returns.setVisibility(View.VISIBLE);
						} else {
							fl_returns.setVisibility(View.GONE);
						}
						tv_bepay_quantity.setText(list.get(0).getCounts());// 待付款数量
						tv_bedelivery_quantity.setText(list.get(1).getCounts());// 待发货数量
						tv_bereceive_quantity.setText(list.get(2).getCounts());// 待收货数量
						tv_beassess_quantity.setText(list.get(3).getCounts());// 待评价数量
						tv_returns_quantity.setText(list.get(4).getCounts());// 退货数量
					}
				}
			}
			// Copies the name, the masked phone, coins, points and trace count from GlobalParams
			// into the header. The phone mask is the same one used in initButton.
			if (step == 2) {
				tv_suser_name.setText(GlobalParams.SUSER_NAME);
				tv_mobile.setText(GlobalParams.SPHONE.substring(0, 3) + "*****"
						+ GlobalParams.SPHONE.substring(8));
				tv_my_coins_t.setText(GlobalParams.NCOIN);
				tv_my_points_t.setText(GlobalParams.NUSER_SCORE);
				tv_my_trace_t.setText(GlobalParams.ZJCOUNT);

			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * 跳转Activity
	 * 
	 * @param clz
	 *            : 传递一个Activity的class
	 */
	private void openNewActivity(Class clz) {
		// Started through the host activity rather than the fragment, with no request code, so
		// nothing comes back to onActivityResult.
		Intent intent = new Intent();
		intent.setClass(getActivity(), clz);
		getActivity().startActivity(intent);
	}

	/**
	 * The cast to ArrayList holds because onClick always creates fileimage_list as an ArrayList
	 * before calling this. The index selects the image the pager shows first.
	 */
	private void SetPhotoView(int index) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		// 图片的list传递过去
		intent.putExtra("image_index", index);
		intent.putStringArrayListExtra("image_urls",
				(ArrayList<String>) fileimage_list);
		startActivity(intent);
	}
}
