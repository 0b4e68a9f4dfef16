/*
 * Shows one recommended product's detail page, using the product id and discount passed in the
 * launching intent. A background task loads the detail, reviews, suggestions, pictures and two
 * info texts, and fills the views step by step as each part arrives. The buy-now bar opens a
 * quantity popup, which is built once the detail is known. Confirming runs a purchase request on a
 * worker thread, and the handler turns its outcome into a toast or a shopping-cart result for the
 * caller. Tapping a suggestion opens another detail screen for result; that result is either paid
 * through QuickPay or passed back up by finishing this screen with the same code.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.ProdetailAssessAdapter;
import com.quanolin.android.qxmall.adapter.ProdetailMaylikeAdapter;
import com.quanolin.android.qxmall.adapter.ProdetailPictureAdapter;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.listener.PopupWindowOnTouchCloseListener;
import com.quanolin.android.qxmall.model.AppInfo;
import com.quanolin.android.qxmall.model.AssessInfo;
import com.quanolin.android.qxmall.model.ProdetailInfo;
import com.quanolin.android.qxmall.model.ProdetailMaylikeInfo;
import com.quanolin.android.qxmall.model.ProdetailPicture;
import com.quanolin.android.qxmall.model.ShopcartInfo;
import com.quanolin.android.qxmall.pay.QuickPay;
import com.quanolin.android.qxmall.util.CountGridviewHeightUtil;
import com.quanolin.android.qxmall.util.CountListviewHeightUtil;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.qxmall.widget.MyListView;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**商品详情
 * 
 */
public class RcmendProdetailActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * pkid and zhekou are replaced by the intent extras in onCreate. ShopcartId holds the value
	 * returned by the last purchase request and is only tested for emptiness.
	 */
	private String pkid = "", zhekou = "",ShopcartId="";
	/**
	 * detail, alist, mlist, PictureList and the two AppInfo fields are written by LoadTask's
	 * background step and read in onProgressUpdate. Each is null when there is no network or the
	 * request returned nothing, and each is checked before use.
	 */
	private ProdetailInfo detail;
	private List<AssessInfo> alist;
	private List<ProdetailMaylikeInfo> mlist;
	private AppInfo noticeinfo,explanationinfo;
	private List<ProdetailPicture> PictureList;
	
	private SclassData sd;
	private MyListView lv_assess;
	private WebView web_picture;
	private GridView gv_maylike;
	private ImageView iv_index,iv_ex_info;
	private Button bt_deassess;
	private TextView tv_sproduct_name, tv_zhekou,tv_nactivity_price,tv_nprice
					,tv_nstorage_num,tv_dend_date,tv_sprice_weight,tv_nevaluation_total
					,tv_introduction,tv_notice,tv_explanation,tv_notice_info,tv_explanation_info;
	private LinearLayout ll_loading,ll_imginfo_on,ll_imginfo_off,
						ll_assess,ll_index_off,ll_introduction,
						ll_notice,ll_explanation,ll_buynow;
	private View v_numsedit,v_index;
	private PopupWindow pw_numsedit,pw_index,pw_load;
	private PopupWindowUtil pu;
	private ProdetailAssessAdapter aAdapter;
	private ProdetailMaylikeAdapter mAdapter;
	
	/**
	 * Type keys passed to getAppInfo. They fetch the texts shown in the second and third tabs.
	 */
	private String noticetype = "app购买须知";
	private String explanationtype = "app配送说明";
	
	/**
	 * num is the stock count taken from detail in step 1 and is the upper bound for quantity.
	 * quantity is the amount chosen in the popup and is later read by Buynow on a worker thread.
	 */
	private int num = 1;
	private int quantity = 1;
	/**
	 * Requests the first page of reviews with two per page; only this page is shown here.
	 */
	private int pageIndex = 1, pageSize = 2;
	
	private ViewPager vp_img;
	/**
	 * Holds one dot per picture, in the same order as imgview_list. ImageIndex is the dot
	 * currently drawn as selected.
	 */
	private List<ImageView> imageCircleViews = new ArrayList<ImageView>();
	private LinearLayout ll_imageCircleView;
	
	private List<ImageView> imgview_list = new ArrayList<ImageView>();
	private int ImageIndex = 0;
	
	/**
	 * Request code used when a suggestion opens ProdetailActivity; onActivityResult acts only on
	 * this code.
	 */
	private int REQUEST_DETAIL = 1;
	
	@SuppressWarnings("unused")
	private List<ShopcartInfo> list;
	private List<String> fileimage_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_mdl_rcmend_prodetail);
		// getStringExtra returns null when an extra is absent, so a missing extra replaces the
		// empty-string default with null.
		pkid = this.getIntent().getStringExtra("pkid");
		zhekou = this.getIntent().getStringExtra("zhekou");
		sd = new SclassData(this);
		aAdapter = new ProdetailAssessAdapter(this);
		mAdapter = new ProdetailMaylikeAdapter(this);
		pu = new PopupWindowUtil(this);
		// The loading popup must exist before any purchase, because the buy click opens it and
		// every handler case dismisses it.
		pw_load = pu.loading();
		PwIndex();
		initButton();
		// LoadTask writes into the views looked up by initButton, so it has to start after
		// initButton.
		new LoadTask().execute();
		PictureWebData();
	}

	/**
	 * index is the selected tab: 1 is the picture web view, 2 is the notice, 3 is the explanation.
	 * It starts at 1, so tapping the first tab at the start changes nothing.
	 */
	private int index = 1; 
	private void initButton(){
		ll_loading = (LinearLayout) findViewById(R.id.remend_prodetail_loading_ll);
		tv_sproduct_name = (TextView) findViewById(R.id.rcmend_prodetail_sproduct_name_tv);
		tv_zhekou = (TextView) findViewById(R.id.rcmend_prodetail_zhekou_tv);
		tv_nactivity_price = (TextView) findViewById(R.id.rcmend_prodetail_nactivity_price_tv);
		tv_nprice = (TextView) findViewById(R.id.rcmend_prodetail_nprice_tv);
		tv_nstorage_num = (TextView) findViewById(R.id.rcmend_prodetail_nstorage_num_tv);
		tv_dend_date = (TextView) findViewById(R.id.rcmend_prodetail_dend_date_tv);
		tv_sprice_weight = (TextView) findViewById(R.id.rcmend_prodetail_sprice_weight_tv);
		tv_nevaluation_total = (TextView) findViewById(R.id.rcmend_prodetail_nevaluation_total_tv);
		tv_introduction = (TextView) findViewById(R.id.rcmend_prodetail_introduction_tv);
		tv_notice = (TextView) findViewById(R.id.rcmend_prodetail_notice_tv);
		tv_explanation = (TextView) findViewById(R.id.rcmend_prodetail_explanation_tv);
		tv_notice_info = (TextView) findViewById(R.id.rcmend_prodetail_notice_info_tv);
		tv_explanation_info = (TextView) findViewById(R.id.rcmend_prodetail_explanation_info_tv);
		web_picture = (WebView) findViewById(R.id.rcmend_prodetail_picture_web);
		lv_assess = (MyListView) findViewById(R.id.rcmend_prodetail_assess_lv);
		gv_maylike = (GridView)findViewById(R.id.rcmend_prodetail_maylike_gv);
		gv_maylike.setOnItemClickListener(this);
		vp_img = (ViewPager)findViewById(R.id.rcmend_prodetail_bigimg_vp);
		ll_imageCircleView = (LinearLayout) findViewById(R.id.rcmend_prodetail_bigimg_switch_ll);

		// Makes the pager square: width and height both get the screen width, so a 1080 px wide
		// screen gives a 1080 by 1080 pager.
		android.view.ViewGroup.LayoutParams params = vp_img.getLayoutParams();
		params.width = params.height = ScreenUtils.getScreenWidth(this);
		vp_img.setLayoutParams(params);
		vp_img.setOnPageChangeListener(new OnViewPagerPageChangeListener());
		
		iv_index = (ImageView) findViewById(R.id.rcmend_prodetail_index_iv);
		iv_ex_info = (ImageView) findViewById(R.id.rcmend_prodetail_ex_info_iv);
		bt_deassess = (Button) findViewById(R.id.rcmend_prodetail_deassess_bt);
		ll_assess = (LinearLayout) findViewById(R.id.rcmend_prodetail_assess_ll);
		ll_imginfo_on = (LinearLayout) findViewById(R.id.rcmend_prodetail_imginfo_on_ll);
		ll_imginfo_off = (LinearLayout) findViewById(R.id.rcmend_prodetail_imginfo_off_ll);
		ll_index_off = (LinearLayout) findViewById(R.id.rcmend_prodetail_index_imginfo_off_ll);
		ll_introduction = (LinearLayout) findViewById(R.id.rcmend_prodetail_introduction_ll);
		ll_notice = (LinearLayout) findViewById(R.id.rcmend_prodetail_notice_ll);
		ll_explanation = (LinearLayout) findViewById(R.id.rcmend_prodetail_explanation_ll);
		ll_buynow = (LinearLayout) findViewById(R.id.rcmend_prodetail_buynow_ll);
		
		iv_index.setOnClickListener(this);
		iv_ex_info.setOnClickListener(this);
		bt_deassess.setOnClickListener(this);
		ll_assess.setOnClickListener(this);
		ll_imginfo_on.setOnClickListener(this);
		ll_index_off.setOnClickListener(this);
		ll_introduction.setOnClickListener(this);
		ll_notice.setOnClickListener(this);
		ll_explanation.setOnClickListener(this);
		ll_buynow.setOnClickListener(this);
	}
	
	/**左上角index*/
	private void PwIndex() {
		// Builds the popup for the top-left index menu once. The touch listener on its root view
		// is given pw_index.
		v_index = getLayoutInflater().inflate(R.layout.mdlcmmn_pw_index, null);
		pw_index = new PopupWindow(v_index, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		v_index.setOnTouchListener(new PopupWindowOnTouchCloseListener(pw_index));
		pw_index.setFocusable(true);
		
		LinearLayout ll_home = (LinearLayout) v_index.findViewById(R.id.cmmn_index_home_ll);
		LinearLayout ll_srch = (LinearLayout) v_index.findViewById(R.id.cmmn_index_srch_ll);
		LinearLayout ll_msgs = (LinearLayout) v_index.findViewById(R.id.cmmn_index_msgs_ll);
		
		// Clicks on these three rows arrive in onClick. Home dismisses the popup and finishes with
		// RESULT_HOME.
		ll_home.setOnClickListener(this);
		ll_srch.setOnClickListener(this);
		ll_msgs.setOnClickListener(this);
	}
	
	/**
	 * Called from step 1 of LoadTask only when detail is non-null and after num has been set from
	 * it, so both are valid here.
	 */
	private void PwNumsedit() {
		v_numsedit = getLayoutInflater().inflate(R.layout.mdl_rcmend_prodetail_body_pw_numsedit, null);
		pw_numsedit = new PopupWindow(v_numsedit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pw_numsedit.setFocusable(true);
		
		ImageView iv_close = (ImageView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_close_iv);
		ImageView iv_spicture = (ImageView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_spicture_iv);
		TextView tv_nactivity_price = (TextView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_nactivity_price_tv);
		TextView tv_pkid = (TextView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_pkid_tv);
		
		final TextView tv_quantity = (TextView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_quantity_tv);
		
		final ImageView iv_less = (ImageView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_less_iv);
		final ImageView iv_increase = (ImageView) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_increase_iv);
		
		LinearLayout ll_buynow = (LinearLayout) v_numsedit.findViewById(R.id.rcmend_prodetail_pw_numsedit_buynow_ll);
		
		// Reads the product picture from the local save path plus its file name. If the file
		// cannot be decoded, BitmapFactory returns null and the image stays empty.
		Bitmap bitmap = BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH +
				detail.getSpicture());
		iv_spicture.setImageBitmap(bitmap);
		tv_nactivity_price.setText("¥ " + detail.getNactivity_price());
		tv_pkid.setText("商品编号："+detail.getPkid());

		// With num 0, quantity becomes 0 and the confirm button later shows the zero-stock toast.
		// With num above 1, the plus icon is set dark to show it can still increase.
		if(num == 0){
			quantity = 0; 
			tv_quantity.setText(quantity+"");
		}else if(num > 1){
			iv_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add_dark);
		}
		
		iv_less.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Decrements, but never below 1. For example, with num 3 and quantity 3, one tap
				// gives 2, which equals num-1 and darkens the plus icon. Reaching 1 switches the
				// minus icon back.
				if(quantity>1){
					quantity--;
					tv_quantity.setText(quantity+"");
					if(quantity == num-1){
						iv_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add_dark);
					}
					if(quantity == 1){
						iv_less.setImageResource(R.drawable.mdl_shopcart_icon_nums_cut);
					}
				}
			}
		});
		
		iv_increase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Increments up to num. With num 3, going from 1 to 2 darkens the minus icon, and
				// going from 2 to 3 switches the plus icon back. A further tap shows the
				// stock-limit toast instead.
				if(quantity<num){
					quantity++;
					tv_quantity.setText(quantity+"");
					if(quantity == 2){
						iv_less.setImageResource(R.drawable.mdl_shopcart_icon_nums_cut_dark);
					}
					if(quantity == num){
						iv_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add);
					}
				}else{
					T.showShort(getApplicationContext(), "已达到库存上限");
				}
			}
		});
		
		// Close and confirm are both handled by the activity's onClick.
		iv_close.setOnClickListener(this);
		ll_buynow.setOnClickListener(this);
	}
	
	  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rcmend_prodetail_imginfo_on_ll:
			imgStatus(true);
			break;
		case R.id.rcmend_prodetail_index_imginfo_off_ll:
			imgStatus(false);
			break;
		case R.id.rcmend_prodetail_ex_info_iv:
			Bundle InfoBundle = new Bundle();
			InfoBundle.putString("pkid", pkid);
			openNewActivity(ProdetailInfoActivity.class,InfoBundle);
			break;
		case R.id.rcmend_prodetail_assess_ll:
			AssessIntentMethod();
			break;
		case R.id.rcmend_prodetail_index_iv:
			pu.OpenNewPopWindow(pw_index, v);
			break;
		case R.id.cmmn_index_home_ll:
			pu.DismissPopWindow(pw_index);
			ResultMethod(GlobalParams.RESULT_HOME);
			break;
		case R.id.cmmn_index_srch_ll:
			openNewActivity(CiSearchsActivity.class);
			break;
		case R.id.cmmn_index_msgs_ll:
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.rcmend_prodetail_buynow_ll:
			// The quantity popup opens only after onPostExecute has hidden the loading view, that
			// is, once LoadTask has finished.
			if(ll_loading.getVisibility() == View.GONE){
				pu.OpenNewPopWindow(pw_numsedit, v);
			}
			break;
		case R.id.rcmend_prodetail_pw_numsedit_close_iv:
			pu.DismissPopWindow(pw_numsedit);
			break;
		case R.id.rcmend_prodetail_pw_numsedit_buynow_ll:
			pu.DismissPopWindow(pw_numsedit);
			// quantity is 0 only when the stock count was 0. Otherwise the loading popup stays
			// open until the handler receives a result from Buynow.
			if(quantity>0){
				pu.OpenNewPopWindow(pw_load, ll_buynow);
				new Thread(Buynow).start();
			}else{
				T.showShort(getApplicationContext(), "该商品库存为0");
			}
			break;
		case R.id.rcmend_prodetail_deassess_bt:
			AssessIntentMethod();
			break;
		case R.id.rcmend_prodetail_introduction_ll:
			// Tapping the tab that is already selected is ignored. Any other tab updates index and
			// restyles all three tabs through IndexMethod.
			if(index != 1){
				index = 1;; 
				IndexMethod();
			}
			break;
		case R.id.rcmend_prodetail_notice_ll:
			if(index != 2){
				index = 2; 
				IndexMethod();
			}
			break;
		case R.id.rcmend_prodetail_explanation_ll:
			if(index != 3){
				index = 3;; 
				IndexMethod();
			}
			break;
		default:
			break;
		}
	}

	private void imgStatus(boolean status){
		// true hides the "on" row and shows the "off" layout; false does the reverse.
		ll_imginfo_on.setVisibility(status ? View.GONE : View.VISIBLE);
		ll_imginfo_off.setVisibility(status ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(RcmendProdetailActivity.this, ProdetailActivity.class);
		// position indexes the adapter's list, which step 3 filled from mlist. The chosen
		// product's id is passed on, and the result comes back in onActivityResult.
		intent.putExtra("pkid",mAdapter.list.get(position).getPkid());
		startActivityForResult(intent,REQUEST_DETAIL);
	}

	
	private void AssessIntentMethod(){
		Bundle mBundle = new Bundle();
		mBundle.putString("pkid", pkid);
		openNewActivity(ProdetailAssessActivity.class,mBundle);
	}
	
	private void PictureWebData(){
		try{
			// With no network, message 100 is sent, and the handler shows the no-network toast.
			if(!NetWorkHelper.isNetworkAvailable(this)){
				handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
			}else{
				// Loads the picture-and-text page for this product id. This runs once in onCreate
				// and does not depend on LoadTask.
				web_picture.loadUrl("http://test.shop.example/qappx/remark.aspx?pkid="+pkid);
			}
		}catch(Exception e){
			Log.v("商品图文", e.toString());
		}
	}
	
	private void IndexMethod(){
		// A resource id of 0 clears the background, so only the selected tab keeps the underline
		// drawable.
		ll_introduction.setBackgroundResource(index == 1 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0x00000000);
		ll_notice.setBackgroundResource(index == 2 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0x00000000);
		ll_explanation.setBackgroundResource(index == 3 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0x00000000);
		
		tv_introduction.setTextColor(index == 1 ? getResources().getColor(R.color.cmmn_bm_txt_slcted)
				: getResources().getColor(R.color.cmmn_bm_txt_normal));
		tv_notice.setTextColor(index == 2 ? getResources().getColor(R.color.cmmn_bm_txt_slcted)
				: getResources().getColor(R.color.cmmn_bm_txt_normal));
		tv_explanation.setTextColor(index == 3 ? getResources().getColor(R.color.cmmn_bm_txt_slcted)
				: getResources().getColor(R.color.cmmn_bm_txt_normal));
		
		// Exactly one of the three content panes is visible, matching index.
		web_picture.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		tv_notice_info.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		tv_explanation_info.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
	}
	
	
	
	
	/**
	 * Fetches the page data off the UI thread and announces five steps through publishProgress.
	 * onProgressUpdate handles each step on the UI thread, in order.
	 */
	private class LoadTask extends AsyncTask<String, Object, Integer>{
		
		@Override
		protected void onPostExecute(Integer result) {
			// Hiding the loading view is what lets the buy-now bar open the quantity popup.
			ll_loading.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Without network, every field is set to null and all five steps are still published.
			// The UI-side checks then skip each part.
			if(!NetWorkHelper.isNetworkAvailable(RcmendProdetailActivity.this)){
				detail = null;
				publishProgress(1);
				alist = null;
				publishProgress(2);
				mlist = null;
				publishProgress(3);
				PictureList = null;
				publishProgress(4);
				noticeinfo = null;
				explanationinfo = null;
				publishProgress(5);
				
			}else{
				detail = sd.getDetailInfo(pkid);
				publishProgress(1);
				alist = sd.getAssessInfo(pkid, pageIndex, pageSize, 1);
				publishProgress(2);
				mlist = sd.getMaylikeInfo();
				publishProgress(3);
				
				PictureList = sd.getDetailPicture(pkid);
				// fileimage_list is built in step with imgview_list, so index i in both refers to
				// the same picture; both go to the pager adapter.
				fileimage_list = new ArrayList<String>();
					if (PictureList != null && PictureList.size() > 0) {
						for(int i=0;i<PictureList.size();i++){
							ImageView imageView = new ImageView(RcmendProdetailActivity.this);
							Bitmap bitmap = BitmapFactory.decodeFile(
									GlobalParams.LOCAL_SAVE_PATH + PictureList.get(i).getSname());
							imageView.setImageBitmap(bitmap);
							imgview_list.add(imageView);
							fileimage_list.add(GlobalParams.LOCAL_SAVE_PATH + PictureList.get(i).getSname());
							
							ImageView iv = new ImageView(RcmendProdetailActivity.this);
							// Builds a 24 by 24 dot for each picture. Only the dot at index 0
							// starts blue, matching the pager's first page.
							iv.setLayoutParams(new ViewGroup.LayoutParams(24, 24));
							iv.setScaleType(ImageView.ScaleType.CENTER);
							if (i == 0) {
								iv.setImageResource(R.drawable.home_fresh_circle_blue);
							} else {
								iv.setImageResource(R.drawable.home_fresh_circle_gray);
							}
							imageCircleViews.add(iv);
						}
					}
				publishProgress(4);
				
				noticeinfo = sd.getAppInfo(noticetype);
				explanationinfo = sd.getAppInfo(explanationtype);
				publishProgress(5);
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// The step number comes from the first published value, 1 to 5.
			Integer step = Integer.parseInt(values[0].toString());
			if(step == 1){
				if(detail != null){
					tv_sproduct_name.setText(detail.getSproduct_name());
					tv_zhekou.setText(zhekou + "折");
					tv_nactivity_price.setText("¥ " + detail.getNactivity_price());
					tv_nprice.setText("¥ "+detail.getNprice());
					tv_nstorage_num.setText("仅剩"+detail.getNstorage_num()+"件");
					tv_dend_date.setText(detail.getDend_date());
					tv_sprice_weight.setText(!TextUtils.isEmpty(detail.getSprice_weight()) ? detail.getSprice_weight():"0g");
					// Parses the stock string into num, which becomes the quantity limit. The
					// popup is built only after this, so it sees the parsed value.
					num = Integer.valueOf(detail.getNstorage_num());
					tv_nevaluation_total.setText("(" + detail.getNevaluation_total()+"人评论)");
					
					PwNumsedit();
				}
			}else if(step == 2){
				if(alist != null && alist.size()>0){
					// The rows are added before the adapter is set. The list height is then
					// recomputed from its children.
					aAdapter.addSubList(alist);
					lv_assess.setAdapter(aAdapter);
					CountListviewHeightUtil.setListViewHeightBasedOnChildren(lv_assess);
				}
			}else if(step == 3){
				if(mlist != null && mlist.size()>0){
					mAdapter.addSubList(mlist);
					gv_maylike.setAdapter(mAdapter);
					CountGridviewHeightUtil.setGridViewHeightBasedOnChildren(gv_maylike);
				}
			}else if(step == 4){
				if(PictureList != null && PictureList.size()>0){
					vp_img.setAdapter(new ProdetailPictureAdapter(RcmendProdetailActivity.this, imgview_list,fileimage_list));
					// Adds the dots in picture order, so dot i follows page i.
					for (int i = 0; i < imageCircleViews.size(); i++) {
						ll_imageCircleView.addView(imageCircleViews.get(i));
					}
				}
			}else if(step == 5){
				if(noticeinfo != null){
					tv_notice_info.setText(noticeinfo.getScontent());
				}
				if(explanationinfo != null){
					tv_explanation_info.setText(explanationinfo.getScontent());
				}
			}
			
			// After each step, focus is moved to the index icon.
			iv_index.setFocusable(true);
			iv_index.setFocusableInTouchMode(true);
			iv_index.requestFocus();
			
			super.onProgressUpdate(values);
		}

	}
	
	/**
	 * Runs on a new Thread, so it does not touch views; every outcome is reported as a handler
	 * message.
	 */
	Runnable Buynow = new Runnable() {
		
		@Override
		public void run() {
			try{
				if(!NetWorkHelper.isNetworkAvailable(RcmendProdetailActivity.this)){
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}else{
					// A non-empty cart id means the purchase succeeded (COMMON_REQUEST_SUCCESS). An
					// empty result or any exception sends COMMON_REQUEST_FAILD.
					ShopcartId = sd.Purchase(pkid, quantity);
	    			if(!TextUtils.isEmpty(ShopcartId)){
	    				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
	    			}else{
	    				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
	    			}
				}
			}catch(Exception e){
    			Log.v("立即抢购", e.toString());
    			handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
    		}
		}
	};
	
	/**立即抢购的结果*/
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			switch(msg.what){
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				pu.DismissPopWindow(pw_load);
				// On success, the screen finishes with RESULT_SHOPCART for its caller.
				ResultMethod(GlobalParams.RESULT_SHOPCART);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				pu.DismissPopWindow(pw_load);
        		T.showShort(getApplicationContext(), "立即抢购失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK, the returned intent carries the order number, product id, name and total,
		// and these are handed to QuickPay.pay with the notify address.
		if(requestCode == REQUEST_DETAIL && resultCode == RESULT_OK){
			String sorder_number = data.getStringExtra("sorder_number");
			String sproduct_id = data.getStringExtra("sproduct_id");
			String sproduct_name = data.getStringExtra("sproduct_name");
			String sumprice = data.getStringExtra("sumprice");
			QuickPay qp = new QuickPay(this, handler);
			String notifyUrl = "http://test.shop.example/qappx/Alipay_shop.aspx";
			qp.pay(sorder_number, sproduct_name, sproduct_id, sumprice, notifyUrl);
		}
		// Home and shopcart results are passed on unchanged: this screen finishes with the same
		// code, so the chain of screens closes in turn.
		if(requestCode == REQUEST_DETAIL && resultCode == GlobalParams.RESULT_HOME){
			ResultMethod(GlobalParams.RESULT_HOME);
		}
		if(requestCode == REQUEST_DETAIL && resultCode == GlobalParams.RESULT_SHOPCART){
			ResultMethod(GlobalParams.RESULT_SHOPCART);
		}
	}
	
	/**
	 * The result code is set before finish, so the caller receives it in its own onActivityResult.
	 */
	private void ResultMethod(int resultCode){
		setResult(resultCode);
		finish();
	}
	
	private class OnViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			try {
				
				// Moves the highlight: the previous dot turns gray and the dot at arg0 turns blue.
				// For example, moving from page 0 to page 1 grays dot 0 and blues dot 1. When
				// there are no dots, get throws and the catch ignores it.
				imageCircleViews.get(ImageIndex).setImageResource(
						R.drawable.home_fresh_circle_gray);
				ImageIndex = arg0;
				imageCircleViews.get(arg0).setImageResource(
						R.drawable.home_fresh_circle_blue);
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	
	
}
