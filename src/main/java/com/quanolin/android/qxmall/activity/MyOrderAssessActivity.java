/*
 * Collects a star rating, text and up to five photos for every product in an order, plus three
 * shop scores and an anonymity flag, and submits them on a background thread. Per-product stars
 * and text live in static state of MyOrderAssessAdapter, and its imagelist holds the photos,
 * updated here when the camera, crop or local gallery screens return. onClick validates the input
 * and packs it into pipe-joined strings. The AssessData runnable posts them, and the handler
 * reports the outcome and closes with RESULT_OK on success.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.LoadImageAdapter;
import com.quanolin.android.qxmall.adapter.MyOrderAssessAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.OrdersInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.qxmall.widget.MyListView;

import java.io.File;
import java.util.List;

/**
 * 评价晒单：为订单中的每件商品评星、填写评价、上传图片（最多5张），并为店铺评分
 */
public class MyOrderAssessActivity extends CommonActivity implements View.OnClickListener {

	private MyListView lv_list;
	private RatingBar rb_package, rb_speed, rb_service;
	private CheckBox cb_anonymous;
	private Button bt_submit;
	private MyOrderAssessAdapter mAdapter;
	private List<OrdersInfo> list;
	private String pkid;// 订单ID
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	/**
	 * Written by the submit thread and read by the handler only after COMMON_REQUEST_STATUS
	 * arrives.
	 */
	private boolean Status = false;
	// 提交参数（多件商品以“|”连接，顺序与商品一致）
	private String proid, content, eva, cis;
	private int star_package, star_speed, star_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order_assess);
		pkid = getIntent().getStringExtra("pkid");
		list = getIntent().getParcelableArrayListExtra("list");
		md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		initButton();
	}

	private void initButton() {
		lv_list = (MyListView) findViewById(R.id.my_order_assess_list_lv);
		rb_package = (RatingBar) findViewById(R.id.my_order_assess_package_rb);
		rb_speed = (RatingBar) findViewById(R.id.my_order_assess_speed_rb);
		rb_service = (RatingBar) findViewById(R.id.my_order_assess_service_rb);
		cb_anonymous = (CheckBox) findViewById(R.id.my_order_assess_anonymous_cb);
		bt_submit = (Button) findViewById(R.id.my_order_assess_submit_bt);
		mAdapter = new MyOrderAssessAdapter(this, list);
		lv_list.setAdapter(mAdapter);
		bt_submit.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从相机或相册返回时关闭选择图片方式的弹框
		mAdapter.pu.DismissPopWindow(mAdapter.pw_uploadpic);
		switch (requestCode) {
		case GlobalParams.REQUEST_CODE_CAREMA:// 拍照完成后裁剪
			if (resultCode == RESULT_OK) {
				// A captured photo is not used directly: it goes to cropping first, and the
				// cropped file comes back under REQUEST_CODE_CUT_IMG.
				mAdapter.startPhotoZoom(Uri.fromFile(new File(mAdapter.mCameraFilePath)),
						MyOrderAssessAdapter.CODE_CAREMA);
			}
			break;
		case GlobalParams.REQUEST_CODE_LOCAL:// 本地相册选择的图片
			if (resultCode == RESULT_OK) {
				// The list looked up with CODE_LOCAL is replaced by the gallery selection, and the
				// "add" placeholder is appended only while fewer than five photos are chosen: 3
				// picks give 4 entries, 5 picks give 5 entries with no placeholder.
				List<String> images = mAdapter.imagelist.get(MyOrderAssessAdapter.CODE_LOCAL);
				images.clear();
				images.addAll(LoadImageAdapter.mSelectedImage);
				if (images.size() < 5) {
					images.add("add");
				}
				mAdapter.notifyDataSetChanged();
			}
			// The shared selection is cleared even on cancel, so it does not carry into the next
			// gallery visit.
			LoadImageAdapter.mSelectedImage.clear();
			break;
		case GlobalParams.REQUEST_CODE_CUT_IMG:// 裁剪后的图片加在“添加”项之前
			if (resultCode == RESULT_OK) {
				List<String> images = mAdapter.imagelist.get(MyOrderAssessAdapter.CODE_CUT_IMG);
				// Inserting at size() - 1 puts the cropped file just before the trailing "add"
				// entry: ["a","add"] becomes ["a",new,"add"]. Once this makes six entries, the
				// placeholder is removed, leaving five photos.
				images.add(images.size() - 1, mAdapter.mCameraFilePath);
				if (images.size() > 5) {
					images.remove("add");
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_assess_submit_bt:
			proid = "";
			content = "";
			eva = "";
			for (int i = 0; i < list.size(); i++) {
				// A star value of 0 for any product stops the submit with a toast before anything
				// is sent.
				if (MyOrderAssessAdapter.getIsSelected().get(i) == 0) {
					T.showShort(getApplicationContext(), "请为商品评星");
					return;
				}
				// Each value gets a trailing "|" so the three strings line up by position with the
				// product order.
				proid += list.get(i).getSproduct_id() + "|";
				content += MyOrderAssessAdapter.getData().get(i) + "|";
				eva += MyOrderAssessAdapter.getIsSelected().get(i) + "|";
			}
			// Drops the final "|": two products give "p1|p2".
			proid = proid.substring(0, proid.length() - 1);
			content = content.substring(0, content.length() - 1);
			eva = eva.substring(0, eva.length() - 1);
			// The int cast truncates ratings to whole stars, so 3.5 becomes 3.
			star_package = (int) rb_package.getRating();
			star_speed = (int) rb_speed.getRating();
			star_service = (int) rb_service.getRating();
			cis = cb_anonymous.isChecked() ? "Y" : "N";
			// The loading popup stays open until the handler dismisses it on
			// COMMON_REQUEST_STATUS.
			pu.OpenNewPopWindow(pw_load, bt_submit);
			new Thread(AssessData).start();
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_REQUEST_STATUS:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), Status ? "评价成功" : "评价失败");
				// On failure the screen stays open so the user can submit again.
				if (Status) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 提交评价，再逐张上传各商品的图片
	 */
	Runnable AssessData = new Runnable() {
		@Override
		public void run() {
			Status = md.AddAssessord(proid, content, eva, star_package, star_speed, star_service,
					cis, pkid, mAdapter.imagelist);
			handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_STATUS);
		}
	};
}
