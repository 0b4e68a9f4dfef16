/*
 * Shows one product's detail screen for the pkid extra. A background LoadTask fetches the detail,
 * reviews, suggestions, cart count, gallery pictures and two info texts, and passes each to the UI
 * thread as a numbered progress step from 1 to 6 that fills the views. Collect, add-to-cart and
 * purchase requests run on plain threads and report back through handler messages, which close the
 * loading popup and update the text. Cart and collect clicks act only after onPostExecute hides
 * ll_loading and only with a non-empty GlobalParams.TOKEN; otherwise the login screen opens.
 * Tapping a suggestion opens another instance of this screen for a result, and a home or cart
 * result code is passed up by finishing each instance in turn.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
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
import com.quanolin.android.qxmall.model.CommonCounts;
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

/**
 * 商品详情
 */
public class ProdetailActivity extends CommonActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private List<ShopcartInfo> list;
	private AppInfo noticeinfo,explanationinfo;
	/**
	 * pkid comes from the launching intent. A non-empty addid or ShopcartId means the add-to-cart
	 * or purchase call succeeded. The two type strings pick the notice text and the delivery text
	 * fetched in step 6.
	 */
	private String pkid = "",addid="",ShopcartId = "",noticetype="app购买须知",explanationtype = "app配送说明";
	/**
	 * Collect_Request holds the outcome of the latest collect request. Collect_Status is the
	 * collected state on screen; it starts false and flips only when a request succeeds.
	 */
	private boolean Collect_Request = false,Collect_Status = false;
	private PopupWindow pw_load,pw_index,pw_numsedit;
	private PopupWindowUtil pu;
	private Button bt_deassess;
	private ProdetailAssessAdapter aAdapter;
	private View v_index,v_numsedit;
	/**
	 * num is the stock count from step 1 and caps quantity, the amount chosen in the popup, which
	 * starts at 1. pageIndex and pageSize ask for the first page of two reviews. REQUEST_DETAIL
	 * tags the child detail screens opened from the suggestion grid.
	 */
	private int num = 1,quantity = 1,pageIndex=1, pageSize=2,REQUEST_DETAIL =1;
	private TextView tv_nactivity_price, tv_nprice, tv_assesstotal, tv_shoppingcartcounts,
			tv_characteristic, tv_nbuy_num, tv_sprice_weight, tv_nstorage_num,tv_introduction,tv_notice,tv_explanation,
			tv_collect, tv_notice_info, tv_explanation_info;
	private TextView tv_sproduct_name;
	private LinearLayout ll_assess, ll_collect, ll_addshoppingcart, ll_shoppingcart,
			ll_introduction,ll_notice,ll_explanation,
			ll_imginfo_on, ll_imginfo_off, ll_index_imginfo_off,ll_loading,ll_shoppingcartcounts;
	private ImageView iv_index, iv_ex_info;
	private ViewPager vp_img;
	private MyListView lv_assess;
    private WebView web_picture;
	private SclassData sd; 
	private CommonCounts counts;
	private ProdetailInfo detail;
	private GridView gv_maylike;
	private List<ProdetailMaylikeInfo> mlist;
	private ProdetailMaylikeAdapter mAdapter;
	private LinearLayout ll_imageCircleView;
	private List<AssessInfo> alist;
	private List<ProdetailPicture> PictureList;
 	/**
 	 * Filled by the background task with one dot per picture, and attached to ll_imageCircleView
 	 * only in step 5.
 	 */
 	private List<ImageView> imageCircleViews = new ArrayList<ImageView>(); 
 	/**
 	 * Holds one gallery view per picture, built in the background and handed to the pager adapter
 	 * in step 5.
 	 */
 	private List<ImageView> imgview_list = new ArrayList<ImageView>();
 	private List<String> fileimage_list;
 	/**
 	 * Position of the dot currently drawn blue; the pager listener updates it as pages scroll.
 	 */
 	private int ImageIndex = 0;
 	/**
 	 * Selected info tab: 1 is introduction, 2 is notice, 3 is delivery explanation. The same value
 	 * is sent as the type parameter of the web page.
 	 */
 	private int index = 1;
	/**
	 * Order matters here. pu must exist before the loading and index popups are built, and views
	 * must be bound before LoadTask publishes into them. PictureWebData then loads the page for
	 * the default tab 1. The quantity popup needs detail, so it is built later, in step 1.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_mdlcmmn_prodetail);
		pkid = getIntent().getStringExtra("pkid");
		sd = new SclassData(this);
		aAdapter = new ProdetailAssessAdapter(this);
		mAdapter = new ProdetailMaylikeAdapter(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		PwIndex();
		initButton();
		new LoadTask().execute();
		PictureWebData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_DETAIL&&resultCode == RESULT_OK){
			String sorder_number=data.getStringExtra("sorder_number");
			String sproduct_id = data.getStringExtra("sproduct_id");
			String sproduct_name = data.getStringExtra("sproduct_name");
			String sumprice = data.getStringExtra("sumprice");
			if(!sumprice.equals("0")){
			QuickPay gopay = new QuickPay(this, handler);
			gopay.pay(sorder_number, sproduct_name, sproduct_id, sumprice, "http://shop.example/qappx/Alipay_shop.aspx");
			}
		}
		if(requestCode == REQUEST_DETAIL&&resultCode ==GlobalParams.RESULT_HOME){
			ResultMethod(GlobalParams.RESULT_HOME);
		}
		if(requestCode == REQUEST_DETAIL&&resultCode ==GlobalParams.RESULT_SHOPCART){
			ResultMethod(GlobalParams.RESULT_SHOPCART);
		}
	}
	
	/**
	 * Binds each view of the layout and registers this activity as the click listener, so those
	 * taps all go through the one onClick switch.
	 */
	private void initButton() {
		ll_loading = (LinearLayout) findViewById(R.id.prodetail_loading_ll);
		ll_shoppingcartcounts= (LinearLayout) findViewById(R.id.prodetail_shoppingcartcounts_ll);
		tv_sproduct_name = (TextView) findViewById(R.id.prodetail_sproduct_name_tv);
		tv_nactivity_price = (TextView) findViewById(R.id.product_detail_nactivity_price_tv);
		tv_nprice = (TextView) findViewById(R.id.product_detail_nprice_tv);
		tv_characteristic = (TextView) findViewById(R.id.product_detail_characteristic_tv);
		tv_nbuy_num = (TextView) findViewById(R.id.prodetail_nbuy_num_tv);
		tv_sprice_weight = (TextView) findViewById(R.id.prodetail_sprice_weight_tv);
		tv_nstorage_num = (TextView) findViewById(R.id.prodetail_nstorage_num_tv);
		tv_assesstotal = (TextView) findViewById(R.id.prodetail_assesstotal_tv);
		tv_introduction = (TextView) findViewById(R.id.prodetail_introduction_tv);
		tv_notice = (TextView) findViewById(R.id.prodetail_notice_tv);
		tv_explanation = (TextView) findViewById(R.id.prodetail_explanation_tv);
		tv_collect = (TextView) findViewById(R.id.prodetail_collect_tv);
		tv_shoppingcartcounts = (TextView) findViewById(R.id.prodetail_shoppingcartcounts_tv);
		iv_index = (ImageView) findViewById(R.id.prodetail_index_iv);
		iv_ex_info = (ImageView) findViewById(R.id.prodetail_ex_info_iv);
		bt_deassess = (Button) findViewById(R.id.prodetail_deassess_bt);
		ll_assess = (LinearLayout) findViewById(R.id.prodetail_assess_ll);
		ll_collect = (LinearLayout) findViewById(R.id.prodetail_collect_ll);
		ll_addshoppingcart = (LinearLayout) findViewById(R.id.prodetail_addshoppingcart_ll);
		ll_shoppingcart = (LinearLayout) findViewById(R.id.prodetail_shoppingcart_ll);
		ll_imginfo_on = (LinearLayout) findViewById(R.id.prodetail_imginfo_on_ll);
		ll_imginfo_off = (LinearLayout) findViewById(R.id.prodetail_imginfo_off_ll);
		ll_index_imginfo_off = (LinearLayout) findViewById(R.id.prodetail_index_imginfo_off_ll);
		ll_introduction = (LinearLayout) findViewById(R.id.prodetail_introduction_ll);
		ll_notice = (LinearLayout) findViewById(R.id.prodetail_notice_ll);
		ll_explanation = (LinearLayout) findViewById(R.id.prodetail_explanation_ll);
		tv_notice_info = (TextView) findViewById(R.id.prodetail_notice_info_tv);
		tv_explanation_info = (TextView) findViewById(R.id.prodetail_explanation_info_tv);
		web_picture = (WebView) findViewById(R.id.prodetail_picture_web);
		lv_assess = (MyListView) findViewById(R.id.prodetail_assess_lv);
		gv_maylike = (GridView) findViewById(R.id.prodetail_maylike_gv);
		gv_maylike.setOnItemClickListener(this);
		vp_img = (ViewPager) findViewById(R.id.prodetail_bigimg_vp); // 定义顶部图片
		ll_imageCircleView = (LinearLayout) findViewById(R.id.prodetail_bigimg_switch_ll); // 定义圆点组
		// 顶部图片为屏幕宽度的正方形
		ViewGroup.LayoutParams params=vp_img.getLayoutParams();
		// Both sides take the screen width; for example, a 1080 px wide screen gives a 1080 by
		// 1080 pager.
		params.width=params.height=ScreenUtils.getScreenWidth(this);
		vp_img.setLayoutParams(params);
		vp_img.setOnPageChangeListener(new OnViewPagerPageChangeListener());
		
		iv_index.setOnClickListener(this);
		iv_ex_info.setOnClickListener(this);
		bt_deassess.setOnClickListener(this);
		ll_assess.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_addshoppingcart.setOnClickListener(this);
		ll_shoppingcart.setOnClickListener(this);
		ll_imginfo_on.setOnClickListener(this);
		ll_index_imginfo_off.setOnClickListener(this);
		ll_introduction.setOnClickListener(this);
		ll_notice.setOnClickListener(this);
		ll_explanation.setOnClickListener(this);
	}

	// 按钮监听方法
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// 商品详情页，首页 弹出框
		case R.id.prodetail_index_iv:
			pu.OpenNewPopWindow(pw_index, v);
			break;
		// 商品详情页，买家评价区域
		case R.id.prodetail_assess_ll:
			AssessIntentMethod();
			break;
		// 商品详情页 查看全部评价
		case R.id.prodetail_deassess_bt:
			AssessIntentMethod();
			break;
		// 商品详情页 收藏
		case R.id.prodetail_collect_ll:
			// ll_loading turns GONE only in onPostExecute, so this action is ignored until all six
			// load steps have run.
			if(ll_loading.getVisibility() == View.GONE){
					if(!TextUtils.isEmpty(GlobalParams.TOKEN)){
					pu.OpenNewPopWindow(pw_load, v);
					 // The request runs off the UI thread. Its result comes back as
					 // PRODETAIL_COLLECT_STATUS, which closes pw_load.
					 new Thread(AddCollect).start();
					}else{
						this.openNewActivity(MyLoginActivity.class);
					}
			}
			 
			break;
		// 商品详情页 加入购物车
		case R.id.prodetail_addshoppingcart_ll:
			if(ll_loading.getVisibility() == View.GONE){
					if(!TextUtils.isEmpty(GlobalParams.TOKEN)){
						// pw_numsedit is built only when step 1 received a non-null detail.
						pu.OpenNewPopWindow(pw_numsedit, v);
					}else{
						this.openNewActivity(MyLoginActivity.class);
					}
			}
			
			break;
		// 商品详情页 弹出框 购物车
		case R.id.prodetail_shoppingcart_ll:
			if(ll_loading.getVisibility() == View.GONE){
					if(!TextUtils.isEmpty(GlobalParams.TOKEN)){
						// Asks the caller to show the cart by finishing with RESULT_SHOPCART.
						setResult(GlobalParams.RESULT_SHOPCART);
						this.finish();
				}else{
					this.openNewActivity(MyLoginActivity.class);
				}
			}
			break;
		//商品详情页 商品详情
		case R.id.prodetail_ex_info_iv:
			bundle =new Bundle();
			bundle.putString("pkid", pkid);
			openNewActivity(ProdetailInfoActivity.class,bundle);
			break;

		// 商品详情页 加入购物车数量编辑 关闭
		case R.id.prodetail_pw_numsedit_close_iv:
			pu.DismissPopWindow(pw_numsedit);
			break;
		// 商品详情 加入购物车
		case R.id.prodetail_pw_numsedit_addshoppingcart_ll:
			pu.DismissPopWindow(pw_numsedit);
			// quantity is 0 only when the popup was built with zero stock. In that case no request
			// is sent and the stock-empty message is shown.
			if(quantity > 0){
				pu.OpenNewPopWindow(pw_load,ll_addshoppingcart);
				new Thread(AddShoppingcart).start();
			}else{
				T.showShort(getApplicationContext(), "该商品库存为0");
			}
			break;
		case R.id.prodetail_introduction_ll:
			// Tapping the tab that is already selected does nothing, so the page is not reloaded.
			if(index !=1){
				index = 1;
				IndexMethod();
			}
			break;
		case R.id.prodetail_notice_ll:
			if(index !=2){
				index = 2;
				IndexMethod();
			}
			break;
		case R.id.prodetail_explanation_ll:
			if(index !=3){
				index = 3;
				IndexMethod();
			}
			break;
		// 商品详情页，首页
		case R.id.cmmn_index_home_ll:
			pu.DismissPopWindow(pw_index);
			ResultMethod(GlobalParams.RESULT_HOME);
			break;
		// 商品详情页，搜索	
		case R.id.cmmn_index_srch_ll:
			openNewActivity(CiSearchsActivity.class);
			break;
		// 商品详情页，消息	
		case R.id.cmmn_index_msgs_ll:
			openNewActivity(MyMessagesActivity.class);
			break;
		}
	}
	/**
	 * Both the review area and the view-all button open the review screen for this pkid.
	 */
	private void AssessIntentMethod(){
		Bundle bundle =new Bundle();
		bundle.putString("pkid", pkid);
		openNewActivity(ProdetailAssessActivity.class,bundle);
	}
	/**
	 * true shows the off layout and hides the on layout; false does the reverse.
	 */
	private void imgStatus(boolean status){
		ll_imginfo_on.setVisibility(status?View.GONE:View.VISIBLE);
		ll_imginfo_off.setVisibility(status?View.VISIBLE:View.GONE);
	}
	/**
	 * Gives the tab matching index the underline background and the selected text colour, resets
	 * the other two, then reloads the web page for that tab.
	 */
	private void IndexMethod(){
		ll_introduction.setBackgroundResource(index ==1?R.drawable.mdlcmmn_topmenu_line_bot_tone:0);
		ll_notice.setBackgroundResource(index ==2?R.drawable.mdlcmmn_topmenu_line_bot_tone:0);
		ll_explanation.setBackgroundResource(index ==3?R.drawable.mdlcmmn_topmenu_line_bot_tone:0);
		tv_introduction.setTextColor((index ==1?
				getResources().getColor(R.color.cmmn_bm_txt_slcted):getResources().getColor(R.color.cmmn_bm_txt_normal)));
		tv_notice.setTextColor((index ==2?
				getResources().getColor(R.color.cmmn_bm_txt_slcted):getResources().getColor(R.color.cmmn_bm_txt_normal)));
		tv_explanation.setTextColor((index ==3?
				getResources().getColor(R.color.cmmn_bm_txt_slcted):getResources().getColor(R.color.cmmn_bm_txt_normal)));
		PictureWebData();
	}
	/**
	 * Loads the page for pkid and the current tab into web_picture. With no network it sends
	 * COMMON_CONNECT_NETWORK_FAILD instead, and any exception is only logged.
	 */
	private void PictureWebData(){
		try {
			if (!NetWorkHelper.isNetworkAvailable(this)){
                handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
			}else{
				web_picture.loadUrl("http://shop.example/qappx/remark.aspx?pkid=" + pkid+"&type="+index);
			}
		}catch (Exception e) {
			Log.v("商品图文", e.toString());
		}
	}
	/**
	 * Builds the full-screen index popup once. Its touch listener closes it, and its home, search
	 * and message entries are routed through onClick.
	 */
	private void PwIndex(){
		v_index = getLayoutInflater().inflate(R.layout.mdlcmmn_pw_index, null);
		pw_index = new PopupWindow(v_index, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		v_index.setOnTouchListener(new PopupWindowOnTouchCloseListener(pw_index));
		pw_index.setFocusable(true);
		
		LinearLayout ll_home = (LinearLayout) v_index.findViewById(R.id.cmmn_index_home_ll);
		LinearLayout ll_srch = (LinearLayout) v_index.findViewById(R.id.cmmn_index_srch_ll);
		LinearLayout ll_msgs = (LinearLayout) v_index.findViewById(R.id.cmmn_index_msgs_ll);
		ll_home.setOnClickListener(this);
		ll_srch.setOnClickListener(this);
		ll_msgs.setOnClickListener(this);
	}
	/**
	 * Builds the quantity popup from detail and num, so it must run after step 1 has set both.
	 */
	private void PwNumsedit(){
		v_numsedit = getLayoutInflater().inflate(R.layout.mdlcmmn_prodetail_body_pw_numsedit, null);
		pw_numsedit = new PopupWindow(v_numsedit, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		pw_numsedit.setFocusable(true);
		
		ImageView iv_close = (ImageView) v_numsedit.findViewById(R.id.prodetail_pw_numsedit_close_iv);
		ImageView iv_spicture = (ImageView) v_numsedit.findViewById(R.id.prodetail_pw_numsedit_spicture_iv);
		TextView tv_nactivity_price = (TextView) v_numsedit.findViewById(R.id.prodetail_pw_numsedit_nactivity_price_tv);
		TextView tv_pkid = (TextView) v_numsedit.findViewById(R.id.prodetail_pw_numsedit_pkid_tv);
		final TextView tv_quantity = (TextView) v_numsedit.findViewById(R.id.prodetail_pw_numsedit_quantity_tv);
		final ImageView iv_less = (ImageView) v_numsedit
				.findViewById(R.id.prodetail_pw_numsedit_less_iv);
		final ImageView iv_increase = (ImageView) v_numsedit
				.findViewById(R.id.prodetail_pw_numsedit_increase_iv);
		LinearLayout ll_addshoppingcart = (LinearLayout) v_numsedit
				.findViewById(R.id.prodetail_pw_numsedit_addshoppingcart_ll);
		iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+detail.getSpicture()));
		// Shows the activity price when it is not "0", else the normal price, the same rule step 1
		// uses.
		tv_nactivity_price.setText(!detail.getNactivity_price().equals("0")?"¥ " + detail.getNactivity_price():"¥ " + detail.getNprice());
		tv_pkid.setText("商品编号：" + detail.getPkid());
		// With zero stock, the stored and shown quantity drop to 0. With more than one in stock,
		// the plus icon takes its dark form because adding is possible.
		if(num == 0){
			quantity = num;
			tv_quantity.setText(quantity + "");
		}else if(num > 1){
			iv_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add_dark);
		}
		// Removes one, down to a floor of 1. With num 3, going from 3 to 2 (num - 1) turns the
		// plus icon dark again, and going from 2 to 1 restores the plain minus icon.
		iv_less.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (quantity > 1) {
					quantity--;
					tv_quantity.setText(quantity + "");
					if(quantity == num - 1){
						iv_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add_dark);
					}
					if(quantity == 1){
						iv_less.setImageResource(R.drawable.mdl_shopcart_icon_nums_cut);
					}
				} 
			}
		});
		// Adds one, up to num. With num 3, going from 1 to 2 darkens the minus icon and going from
		// 2 to 3 switches plus to its plain icon; a further tap shows the stock-limit message.
		iv_increase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(quantity < num){
					quantity++;
					tv_quantity.setText(quantity + "");
					if(quantity == 2){
						iv_less.setImageResource(R.drawable.mdl_shopcart_icon_nums_cut_dark);
					}
					if(quantity == num){
						iv_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add);
					}
				}
				else{
					T.showShort(getApplicationContext(), "已达到库存上限");
				}
			}
		});
		
		// The close and add buttons route to onClick, which dismisses the popup and, for add,
		// starts AddShoppingcart.
		iv_close.setOnClickListener(this);
		ll_addshoppingcart.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,ProdetailActivity.class);
		intent.putExtra("pkid", mAdapter.list.get(position).getPkid());
		startActivityForResult(intent, REQUEST_DETAIL);
	}
	 /*
     * 改变圆点背景的类
     */
	private class OnViewPagerPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			try {
				imageCircleViews.get(ImageIndex).setImageResource(
						R.drawable.home_fresh_circle_gray);
				ImageIndex = position;
				imageCircleViews.get(position).setImageResource(
						R.drawable.home_fresh_circle_blue);
			} catch (Exception e) {
				
			}
		}

		@Override
		public void onPageSelected(int position) {
		}
	}
	/**
	 * Returns resultCode to the caller and closes this screen; used for home and cart navigation.
	 */
	private void ResultMethod(int resultCode){
		setResult(resultCode);
		ProdetailActivity.this.finish();
	}
	@SuppressWarnings("deprecation")
	private class LoadTask extends AsyncTask<String, Object, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Without network, each field is set to null and all six steps still run. Each step's
			// null check then skips its views, and onPostExecute still hides the loader.
			if (!NetWorkHelper.isNetworkAvailable(ProdetailActivity.this)){
				detail = null;
				publishProgress(1);
				alist = null;
				publishProgress(2);
				mlist = null;
				publishProgress(3);
				counts = null;
				publishProgress(4);
				PictureList = null;
				publishProgress(5);
				noticeinfo = null;
				explanationinfo = null;
				publishProgress(6);
			}else{
				detail = sd.getDetailInfo(pkid);
				publishProgress(1);
				alist = sd.getAssessInfo(pkid, pageIndex, pageSize ,1);
				publishProgress(2);
				mlist = sd.getMaylikeInfo();
				publishProgress(3);
				// The cart count is fetched only when a token exists; otherwise counts keeps its
				// previous value, which is null on the first load.
				if(!TextUtils.isEmpty(GlobalParams.TOKEN)){
				counts = sd.getShoppingcartCounts();
				}
				publishProgress(4);
				PictureList = sd.getDetailPicture(pkid);
				// For each picture this builds a gallery ImageView decoded from
				// GlobalParams.LOCAL_SAVE_PATH plus the picture name, records that path, and makes
				// a 24 by 24 dot. The first dot starts blue to match page 0.
				fileimage_list = new ArrayList<String>();
				
				if(PictureList!=null && PictureList.size()>0){
					for (int i=0; i<PictureList.size(); i++){
						ImageView iv = new ImageView(ProdetailActivity.this);
						iv.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+PictureList.get(i).getSname()));
						imgview_list.add(iv);
						fileimage_list.add(GlobalParams.LOCAL_SAVE_PATH+PictureList.get(i).getSname());
						
						ImageView siv = new ImageView(ProdetailActivity.this);
						siv.setLayoutParams(new ViewGroup.LayoutParams(24, 24));
						siv.setScaleType(ImageView.ScaleType.CENTER);
						if(i == 0){
							siv.setImageResource(R.drawable.home_fresh_circle_blue); //默认选中的是第一张图片，显示蓝色的点
						}else{
							siv.setImageResource(R.drawable.home_fresh_circle_gray);
						}
						imageCircleViews.add(siv);
					}
				}
				publishProgress(5);
				
				noticeinfo = sd.getAppInfo(noticetype);
				explanationinfo = sd.getAppInfo(explanationtype);
				publishProgress(6);
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			Integer step = Integer.parseInt(values[0].toString());
			if (step == 1) {
				if (detail != null) {
					tv_sproduct_name.setText(detail.getSproduct_name());
					tv_nactivity_price.setText(!detail.getNactivity_price().equals("0")?"¥ " + detail.getNactivity_price():"¥ " + detail.getNprice());
					tv_nprice.setText("¥ " + detail.getNprice());
					tv_characteristic.setText(detail.getSremark());
					tv_nbuy_num.setText("已售" + detail.getNbuy_num() + "笔");
					tv_sprice_weight.setText(!TextUtils.isEmpty(detail.getSprice_weight())?detail.getSprice_weight():"0g");
					tv_nstorage_num.setText(detail.getNstorage_num() + "件");
					// num drives the quantity popup. Stock of zero or less, or the preview
					// activity type, greys out the add-to-cart button and makes it unclickable.
					num = Integer.valueOf(detail.getNstorage_num());
					if(num <=0 ){
						ll_addshoppingcart.setBackgroundResource(R.drawable.cmmn_rounded_tone_n);
						ll_addshoppingcart.setClickable(false);
					}
					if(detail.getSactivity_type().equals("明日预告")){
						ll_addshoppingcart.setBackgroundResource(R.drawable.cmmn_rounded_tone_n);
						ll_addshoppingcart.setClickable(false);
					}
					tv_assesstotal.setText("(" + detail.getNevaluation_total()
							+ "人评论)");
					// Built here because PwNumsedit needs detail and num.
					PwNumsedit();
				}
			} else if (step == 2) {
				if (alist != null && alist.size() > 0) {
					// The reviews go into the adapter, and then the list height is recomputed from
					// its children.
					aAdapter.addSubList(alist);
					lv_assess.setAdapter(aAdapter);
					CountListviewHeightUtil.setListViewHeightBasedOnChildren(lv_assess); //适配listview
				}
			} else if (step == 3) {
				if (mlist != null && mlist.size() > 0) {
					mAdapter.addSubList(mlist);
					gv_maylike.setAdapter(mAdapter);
					CountGridviewHeightUtil.setGridViewHeightBasedOnChildren(gv_maylike);
				}
			} else if (step == 4) {
				// The cart badge appears only when a count was fetched.
				if(counts!=null){
					ll_shoppingcartcounts.setVisibility(View.VISIBLE);
					tv_shoppingcartcounts.setText(counts.getCounts());
				}
			}else if (step ==5){
				// 加载顶部图片
				if (PictureList != null&&PictureList.size()>0) {
					// Dots are attached in list order, so dot i matches pager page i.
					vp_img.setAdapter(new ProdetailPictureAdapter(ProdetailActivity.this,imgview_list,fileimage_list));
					for (int i = 0; i < imageCircleViews.size(); i++) {
						ll_imageCircleView.addView(imageCircleViews.get(i));
					}
				}
			}else if(step == 6){
				if(noticeinfo!=null){
					tv_notice_info.setText(noticeinfo.getScontent()); 
				}
				if(explanationinfo!=null){
					tv_explanation_info.setText(explanationinfo.getScontent()); 
				}
			}
			// 让父scrollview不要滑动到控件
			iv_index.setFocusable(true);
			iv_index.setFocusableInTouchMode(true);
			iv_index.requestFocus();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Hiding ll_loading unlocks the collect, add-to-cart and cart clicks in onClick.
			ll_loading.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}
	
	//商品详情收藏
	Runnable AddCollect = new Runnable(){
	 
		// Sends the collect request for pkid and stores the boolean result in Collect_Request.
		// Each outcome posts a message whose handler closes pw_load. After an exception,
		// Collect_Request keeps its previous value.
		@Override
		public void run() {
			 try {
					if (!NetWorkHelper.isNetworkAvailable(ProdetailActivity.this)){
						handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					}else{
						Collect_Request = sd.AddCollect(pkid); 
						handler.sendEmptyMessage(HandlerKeys.PRODETAIL_COLLECT_STATUS);
					}
				} catch (Exception e) {
					Log.v("添加收藏", e.toString());
					handler.sendEmptyMessage(HandlerKeys.PRODETAIL_COLLECT_STATUS);
				} 
		}
	};
	// 商品详情加入购物车
	Runnable AddShoppingcart = new Runnable(){
			 
			// Adds quantity units of pkid. A non-empty returned id posts the SUCCESS message; an
			// empty id or an exception posts FAILD. Each message closes pw_load.
			@Override
			public void run() {
				 try {
						if (!NetWorkHelper.isNetworkAvailable(ProdetailActivity.this)){
							 handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
						}else{
							addid = sd.AddShoppingcart(pkid, quantity); 
							if(!TextUtils.isEmpty(addid)){
								handler.sendEmptyMessage(HandlerKeys.PRODETAIL_ADDSHOPCART_SUCCESS);
							}else{
								handler.sendEmptyMessage(HandlerKeys.PRODETAIL_ADDSHOPCART_FAILD);
							}
						}
					} catch (Exception e) {
						Log.v("加入购物车", e.toString());
						handler.sendEmptyMessage(HandlerKeys.PRODETAIL_ADDSHOPCART_FAILD);
					} 
			}
	 };
	// 商品详情 立即购买
		Runnable Purchase = new Runnable(){
					 
					// Follows the same pattern as adding to the cart, but stores the returned id
					// in ShopcartId and posts a PRODETAIL_PURCHASE_ message.
					@Override
					public void run() {
						 try {
								if (!NetWorkHelper.isNetworkAvailable(ProdetailActivity.this)){
									 handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
								}else{
									ShopcartId = sd.Purchase(pkid, quantity); 
									if(!TextUtils.isEmpty(ShopcartId)){
										handler.sendEmptyMessage(HandlerKeys.PRODETAIL_PURCHASE_SUCCESS);
									}else{
										handler.sendEmptyMessage(HandlerKeys.PRODETAIL_PURCHASE_FAILD);
									}
								}
							} catch (Exception e) {
								Log.v("立即购买", e.toString());
								handler.sendEmptyMessage(HandlerKeys.PRODETAIL_PURCHASE_FAILD);
							} 
					}
	};
	/**
	 * Created while the activity is constructed, so messages from the worker threads are handled
	 * on the UI thread, where views may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			// 收藏结果
			case HandlerKeys.PRODETAIL_COLLECT_STATUS:
				pu.DismissPopWindow(pw_load);
				// Only a successful request flips Collect_Status and the label. For example, an
				// uncollected item plus a successful request gives the collected label and the
				// collect-success message.
				if(Collect_Request){
					if(Collect_Status){
						tv_collect.setText("收藏");
						Collect_Status = false;
					}else{
						tv_collect.setText("已收藏");
						Collect_Status = true;
					}
				}
				T.showShort(getApplicationContext(), Collect_Request?Collect_Status?"收藏商品成功":"取消收藏商品成功":Collect_Status?"收藏商品失败":"取消收藏商品失败");
				break;
			// 加入购物车成功
			case HandlerKeys.PRODETAIL_ADDSHOPCART_SUCCESS:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "加入购物车成功");
				break;
			// 加入购物车失败
			case HandlerKeys.PRODETAIL_ADDSHOPCART_FAILD:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "加入购物车失败");
				break;
			// 立即购买失败
			case HandlerKeys.PRODETAIL_PURCHASE_FAILD:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "立即购买失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
