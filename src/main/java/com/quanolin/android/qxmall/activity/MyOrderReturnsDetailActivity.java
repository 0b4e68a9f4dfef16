/*
 * Shows the detail of one order return. The activity reads a "pkid" extra and binds its views,
 * then runs a background task that fetches the return record through MyData when the network is
 * available. The task hands the record to the UI thread by publishing progress, where the text
 * fields are filled and the product picture and up to three attached pictures are decoded from
 * files under GlobalParams.LOCAL_SAVE_PATH. Non-empty picture paths are gathered into a list,
 * which a tap on a picture passes to ImagePagerActivity together with that picture's position.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderReturnsDetailInfo;
import com.quanolin.android.qxmall.photoview.ImagePagerActivity;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

public class MyOrderReturnsDetailActivity extends CommonActivity implements
		View.OnClickListener {

	private ImageView iv_product_pic,iv_pic1,iv_pic2,iv_pic3;
	private TextView tv_orderid,tv_dcreate_date,tv_cstatus,tv_product_name,tv_nnumber,tv_stype,tv_sreason;
	private TextView tv_sprice,tv_remark;
	
	private LinearLayout ll_loading;
	
	private MyData md;
	private String pkid;
	/**
	 * Written on the background thread and read on the UI thread; null when offline or when the
	 * fetch itself yields null, in which case nothing is bound.
	 */
	private MyOrderReturnsDetailInfo detail;
	
	/**
	 * Full local paths of the attached pictures that were shown, in pic1, pic2, pic3 order; stays
	 * null until a record has been bound.
	 */
	private List<String> fileimage_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order_returns_detail);
		
		pkid = getIntent().getStringExtra("pkid");
		md = new MyData(this);
		
		initButton();
		
		// Started only after initButton because the progress step writes into the views found
		// there.
		new LoadTask().execute();
	}

	private void initButton() {
		ll_loading = (LinearLayout) this.findViewById(R.id.my_order_returns_detail_loading_ll);
		
		tv_orderid = (TextView) this.findViewById(R.id.my_order_returns_block_orderid_tv);
		tv_dcreate_date = (TextView) this.findViewById(R.id.my_order_returns_block_dcreate_date_tv);
		tv_cstatus = (TextView) this.findViewById(R.id.my_order_returns_block_cstatus_tv);
		iv_product_pic = (ImageView) this.findViewById(R.id.my_order_returns_block_product_pic_iv);
		tv_product_name = (TextView) this.findViewById(R.id.my_order_returns_block_product_name_tv);
		tv_nnumber = (TextView) this.findViewById(R.id.my_order_returns_block_nnumber_tv);
		tv_stype = (TextView) this.findViewById(R.id.my_order_returns_detail_stype_tv);
		tv_sreason = (TextView) this.findViewById(R.id.my_order_returns_detail_sreason_tv);
		tv_sprice = (TextView) this.findViewById(R.id.my_order_returns_detail_sprice_tv);
		tv_remark = (TextView) this.findViewById(R.id.my_order_returns_detail_remark_tv);
		
		iv_pic1 = (ImageView) this.findViewById(R.id.my_order_returns_detail_pic1_iv);
		iv_pic2 = (ImageView) this.findViewById(R.id.my_order_returns_detail_pic2_iv);
		iv_pic3 = (ImageView) this.findViewById(R.id.my_order_returns_detail_pic3_iv);
		iv_pic1.setOnClickListener(this);
		iv_pic2.setOnClickListener(this);
		iv_pic3.setOnClickListener(this);
	}
	
	/**
	 * No parameters are read and the result is always 0; the real signal is a single progress step
	 * of 1, published on both branches.
	 */
	private class LoadTask extends AsyncTask<String, Object, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Offline, detail is cleared and the same progress step is still published, so the UI
			// path is identical and simply skips binding.
			if (!NetWorkHelper.isNetworkAvailable(MyOrderReturnsDetailActivity.this)) {
				detail = null;
				publishProgress(1);
			} else {
				detail = md.getReturnsDetail(pkid);
				publishProgress(1);
			}
			
			return 0;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
            // The step is parsed from the string form of the published value, so publishing the
            // Integer 1 yields step 1.
            Integer step = Integer.parseInt(values[0].toString());
            
            if (step == 1 && detail != null) {
            	tv_orderid.setText(detail.getOrderid());
            	tv_dcreate_date.setText("下单时间："+detail.getDcreate_date());
            	tv_cstatus.setText(detail.getCstatus());
            	// decodeFile runs synchronously on the UI thread and returns null when the file is
            	// missing or undecodable, which leaves the image view blank.
            	iv_product_pic.setImageBitmap(BitmapFactory
    					.decodeFile(GlobalParams.LOCAL_SAVE_PATH
    							+ detail.getSproduct_pic()));
    			tv_product_name.setText(detail.getSproduct_name());
    			tv_nnumber.setText("数量："+detail.getNnumber());
    			tv_stype.setText(detail.getStype());
    			tv_sreason.setText(detail.getSreason());
    			tv_sprice.setText("¥ "+detail.getSprice());
    			tv_remark.setText(detail.getRemark());
    			
    			// Rebuilt on every binding so stale paths from an earlier record never remain.
    			fileimage_list = new ArrayList<String>();
    			// Pictures are added in order and only when non-empty, so list positions shift
    			// when an earlier slot is empty; a tapped picture is looked up by its path.
    			if (!TextUtils.isEmpty(detail.getPic1())) {
    				iv_pic1.setVisibility(View.VISIBLE);
    				iv_pic1.setImageBitmap(BitmapFactory
        					.decodeFile(GlobalParams.LOCAL_SAVE_PATH
        							+ detail.getPic1()));
    				
    				fileimage_list.add(GlobalParams.LOCAL_SAVE_PATH + detail.getPic1());
    			}
    			if (!TextUtils.isEmpty(detail.getPic2())) {
    				iv_pic2.setVisibility(View.VISIBLE);
    				iv_pic2.setImageBitmap(BitmapFactory
        					.decodeFile(GlobalParams.LOCAL_SAVE_PATH
        							+ detail.getPic2()));
    				
    				fileimage_list.add(GlobalParams.LOCAL_SAVE_PATH + detail.getPic2());
    			}
    			if (!TextUtils.isEmpty(detail.getPic3())) {
    				iv_pic3.setVisibility(View.VISIBLE);
    				iv_pic3.setImageBitmap(BitmapFactory
        					.decodeFile(GlobalParams.LOCAL_SAVE_PATH
        							+ detail.getPic3()));
    				
    				fileimage_list.add(GlobalParams.LOCAL_SAVE_PATH + detail.getPic3());
    			}
            } 

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Progress updates are delivered before onPostExecute, so the loading panel disappears
			// only after binding, or after an empty result.
			ll_loading.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_returns_detail_pic1_iv:
			// When pic1 is present it is always added first, so its position is 0.
			SetPhotoView(0);
			break;
		case R.id.my_order_returns_detail_pic2_iv:
			// Example: pic1 empty and pic2 set gives a one-element list, so indexOf returns 0 here
			// rather than 1.
			SetPhotoView(fileimage_list.indexOf(GlobalParams.LOCAL_SAVE_PATH + detail.getPic2()));
			break;
		case R.id.my_order_returns_detail_pic3_iv:
			SetPhotoView(fileimage_list.indexOf(GlobalParams.LOCAL_SAVE_PATH + detail.getPic3()));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The cast holds because fileimage_list is only ever created as an ArrayList during binding.
	 */
	private void SetPhotoView(int i) {
		Intent intent = new Intent(MyOrderReturnsDetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_index", i);
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) fileimage_list);
		startActivity(intent);
	}
}
