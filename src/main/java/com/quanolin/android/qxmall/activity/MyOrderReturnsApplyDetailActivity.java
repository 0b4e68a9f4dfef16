/*
 * Builds a return or refund request for one order line, passed in as a parcelable, with a reason,
 * an amount, a note and up to three photos. Photos are chosen in MyOrderAssessUploadsActivity,
 * exchanging paths through LoadImageAdapter's static mSelectedImage and imagesize. imagelist ends
 * with an "add" placeholder while fewer than three photos are chosen. onClick validates the text
 * fields and starts ApplyData, which submits everything off the main thread; the handler reports
 * the result and finishes with RESULT_OK on success.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.CommonImageGridViewAdapter;
import com.quanolin.android.qxmall.adapter.LoadImageAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderReturnsApplyInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货：退货类型、原因、金额、说明和图片（最多3张）
 */
public class MyOrderReturnsApplyDetailActivity extends CommonActivity implements View.OnClickListener {

	private TextView tv_sorder_number, tv_sproduct_name, tv_nnumber, tv_nsum_amount;
	private ImageView iv_sproduct_pic;
	private RadioButton rb_returns;
	private EditText et_sreason, et_sprice, et_remark;
	private GridView gv_image;
	private Button bt_submit;
	private CommonImageGridViewAdapter mAdapter;
	private MyOrderReturnsApplyInfo info;
	/**
	 * 上传的图片，最后一项“add”为添加按钮
	 */
	private List<String> imagelist = new ArrayList<String>();
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private boolean Status = false;
	private String rtype, sreason, sprice, remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order_returns_apply_detail);
		info = getIntent().getParcelableExtra("info");
		md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		// The list starts with only the placeholder, so the grid shows just the add cell.
		imagelist.add("add");
		initButton();
	}

	private void initButton() {
		tv_sorder_number = (TextView) findViewById(R.id.my_order_returns_apply_detail_sorder_number_tv);
		iv_sproduct_pic = (ImageView) findViewById(R.id.my_order_returns_apply_detail_sproduct_pic_iv);
		tv_sproduct_name = (TextView) findViewById(R.id.my_order_returns_apply_detail_sproduct_name_tv);
		tv_nnumber = (TextView) findViewById(R.id.my_order_returns_apply_detail_nnumber_tv);
		tv_nsum_amount = (TextView) findViewById(R.id.my_order_returns_apply_detail_nsum_amount_tv);
		rb_returns = (RadioButton) findViewById(R.id.my_order_returns_apply_detail_returns_rb);
		et_sreason = (EditText) findViewById(R.id.my_order_returns_apply_detail_sreason_et);
		et_sprice = (EditText) findViewById(R.id.my_order_returns_apply_detail_sprice_et);
		et_remark = (EditText) findViewById(R.id.my_order_returns_apply_detail_remark_et);
		gv_image = (GridView) findViewById(R.id.my_order_returns_apply_detail_image_gv);
		bt_submit = (Button) findViewById(R.id.my_order_returns_apply_detail_submit_bt);

		tv_sorder_number.setText(info.getSorder_number());
		// The product picture is read from the local save path; decodeFile gives null when the
		// file is missing, which leaves the image empty.
		iv_sproduct_pic.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + info.getSproduct_pic()));
		tv_sproduct_name.setText(info.getSproduct_name());
		tv_nnumber.setText("数量：" + info.getNnumber());
		tv_nsum_amount.setText("¥ " + info.getNsum_amount());
		// 退款金额默认为该商品的实付金额
		et_sprice.setText(info.getNsum_amount());

		mAdapter = new CommonImageGridViewAdapter(this, imagelist, 3);
		gv_image.setAdapter(mAdapter);
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the "add" cell reacts; tapping a chosen photo does nothing.
				if (imagelist.get(position).equals("add")) {
					// 已选的图片在相册中显示为选中
					for (String path : imagelist) {
						if (!path.equals("add")) {
							LoadImageAdapter.mSelectedImage.add(path);
						}
					}
					Intent intent = new Intent(MyOrderReturnsApplyDetailActivity.this, MyOrderAssessUploadsActivity.class);
					// The limit goes both into the "size" extra and directly into imagesize; the
					// uploads screen reads the extra and writes it back to imagesize.
					intent.putExtra("size", 3);
					LoadImageAdapter.imagesize = 3;
					startActivityForResult(intent, GlobalParams.REQUEST_CODE_LOCAL);
				}
			}
		});
		bt_submit.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GlobalParams.REQUEST_CODE_LOCAL) {
			if (resultCode == RESULT_OK) {
				// Replaces the list with the gallery result and re-adds the placeholder only below
				// three photos: 2 picks give 3 entries, 3 picks give 3 entries with no
				// placeholder.
				imagelist.clear();
				imagelist.addAll(LoadImageAdapter.mSelectedImage);
				if (imagelist.size() < 3) {
					imagelist.add("add");
				}
				mAdapter.notifyDataSetChanged();
			}
			// Cleared on every return, including cancel, so stale paths do not carry into another
			// screen.
			LoadImageAdapter.mSelectedImage.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_returns_apply_detail_submit_bt:
			// The radio button chooses which of the two type strings is sent.
			rtype = rb_returns.isChecked() ? "退货退款" : "仅退款";
			sreason = et_sreason.getText().toString().trim();
			sprice = et_sprice.getText().toString().trim();
			remark = et_remark.getText().toString().trim();
			// Reason and amount must be non-empty after trimming; the note and the photos are
			// optional.
			if (TextUtils.isEmpty(sreason)) {
				T.showShort(getApplicationContext(), "请填写退货原因");
				return;
			}
			if (TextUtils.isEmpty(sprice)) {
				T.showShort(getApplicationContext(), "请填写退款金额");
				return;
			}
			pu.OpenNewPopWindow(pw_load, bt_submit);
			new Thread(ApplyData).start();
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_REQUEST_STATUS:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), Status ? "申请退货成功" : "申请退货失败");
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
	 * 提交退货申请，再逐张上传图片
	 */
	Runnable ApplyData = new Runnable() {
		@Override
		public void run() {
			Status = md.ReturnsApply(info.getPkid(), info.getSproduct_id(), rtype, sreason, sprice,
					remark, imagelist);
			handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_STATUS);
		}
	};
}
