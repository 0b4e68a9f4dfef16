/*
 * Shows the profile cached in GlobalParams and lets the user change it. Nickname, real name, email
 * and address each open an editor screen under REQUEST_EDIT, after which showInfo rereads
 * GlobalParams. The avatar row opens a popup offering the camera or the system picker. EditImg
 * uploads the captured or picked image on a background thread and, on success, downloads the new
 * avatar into LOCAL_SAVE_PATH. The handler then stores its name in GlobalParams.SHEAD_IMG, redraws
 * and sets RESULT_OK.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.util.CircleImageView;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的->个人信息：显示个人资料，进入昵称、真实姓名、邮箱、地址的修改页面，修改头像
 */
public class MyPerinfoActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * One request code serves all four editor screens, because every such result is handled the
	 * same way, by rereading GlobalParams.
	 */
	private static final int REQUEST_EDIT = 1;// 修改昵称、姓名、邮箱、地址

	private LinearLayout ll_avatar, ll_nickname, ll_realname, ll_email,
			ll_address;
	private CircleImageView iv_avatar;
	private TextView tv_username, tv_nickname, tv_realname, tv_email,
			tv_address, tv_phone;
	private Button bt_camera, bt_album, bt_cancel;
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load, pw_avatar;
	private String mCameraFilePath;// 拍照保存的图片
	private Uri mPickUri;// 相册选择的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_perinfo);
		md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		pw_avatar = pu.getPopupWindowTouchDisplay(R.layout.mdl_my_perinfo_pw_avataredit);
		initButton();
		showInfo();
	}

	private void initButton() {
		ll_avatar = (LinearLayout) findViewById(R.id.my_perinfo_avatar_ll);
		iv_avatar = (CircleImageView) findViewById(R.id.my_perinfo_avatar_iv);
		tv_username = (TextView) findViewById(R.id.my_perinfo_username_tv);
		ll_nickname = (LinearLayout) findViewById(R.id.my_perinfo_nickname_ll);
		tv_nickname = (TextView) findViewById(R.id.my_perinfo_nickname_tv);
		ll_realname = (LinearLayout) findViewById(R.id.my_perinfo_realname_ll);
		tv_realname = (TextView) findViewById(R.id.my_perinfo_realname_tv);
		ll_email = (LinearLayout) findViewById(R.id.my_perinfo_email_ll);
		tv_email = (TextView) findViewById(R.id.my_perinfo_email_tv);
		ll_address = (LinearLayout) findViewById(R.id.my_perinfo_address_ll);
		tv_address = (TextView) findViewById(R.id.my_perinfo_address_tv);
		tv_phone = (TextView) findViewById(R.id.my_perinfo_phone_tv);
		View v_avatar = pw_avatar.getContentView();
		bt_camera = (Button) v_avatar.findViewById(R.id.my_perinfo_pw_avataredit_camera_bt);
		bt_album = (Button) v_avatar.findViewById(R.id.my_perinfo_pw_avataredit_album_bt);
		bt_cancel = (Button) v_avatar.findViewById(R.id.my_perinfo_pw_avataredit_cancel_bt);

		ll_avatar.setOnClickListener(this);
		ll_nickname.setOnClickListener(this);
		ll_realname.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		bt_camera.setOnClickListener(this);
		bt_album.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	/**
	 * 显示个人资料（GlobalParams）
	 */
	private void showInfo() {
		// Falls back to the bundled default head image when no avatar name is set or the file is
		// not on disk.
		if (!TextUtils.isEmpty(GlobalParams.SHEAD_IMG)
				&& new File(GlobalParams.LOCAL_SAVE_PATH + GlobalParams.SHEAD_IMG).exists()) {
			iv_avatar.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH
					+ GlobalParams.SHEAD_IMG));
		} else {
			iv_avatar.setImageResource(R.drawable.head_img);
		}
		tv_username.setText(GlobalParams.SUSER_NAME);
		tv_nickname.setText(GlobalParams.SNICK_NAME);
		tv_realname.setText(GlobalParams.SREAL_NAME);
		tv_email.setText(GlobalParams.SEMAIL);
		// Province, city, area and street are joined with no separator and empty parts are
		// skipped: province "A", an empty city and area "B" give "AB".
		String area = "";
		if (!TextUtils.isEmpty(GlobalParams.SLIVE_PROVINCE))
			area += GlobalParams.SLIVE_PROVINCE;
		if (!TextUtils.isEmpty(GlobalParams.SLIVE_CITY))
			area += GlobalParams.SLIVE_CITY;
		if (!TextUtils.isEmpty(GlobalParams.SLIVE_AREA))
			area += GlobalParams.SLIVE_AREA;
		if (!TextUtils.isEmpty(GlobalParams.SADDRESS))
			area += GlobalParams.SADDRESS;
		tv_address.setText(area);
		tv_phone.setText(GlobalParams.SPHONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_perinfo_avatar_ll:
			// 修改头像：拍照或相册
			pu.OpenNewPopWindow(pw_avatar, v);
			break;
		case R.id.my_perinfo_nickname_ll:
			startActivityForResult(new Intent(this, MyPerinfoNicknameActivity.class), REQUEST_EDIT);
			break;
		case R.id.my_perinfo_realname_ll:
			startActivityForResult(new Intent(this, MyPerinfoErealnActivity.class), REQUEST_EDIT);
			break;
		case R.id.my_perinfo_email_ll:
			startActivityForResult(new Intent(this, MyPerinfoEemailActivity.class), REQUEST_EDIT);
			break;
		case R.id.my_perinfo_address_ll:
			startActivityForResult(new Intent(this, MyPerinfoEaddressActivity.class), REQUEST_EDIT);
			break;
		case R.id.my_perinfo_pw_avataredit_camera_bt:
			// 拍照，图片保存到 LOCAL_SAVE_PATH
			pu.DismissPopWindow(pw_avatar);
			// Creates the save folder first so the camera app can write its output there.
			new File(GlobalParams.LOCAL_SAVE_PATH).mkdirs();
			// A millisecond timestamp gives each capture its own file name.
			mCameraFilePath = GlobalParams.LOCAL_SAVE_PATH + System.currentTimeMillis() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
			// it in the result intent; EditImg later reads mCameraFilePath.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
			startActivityForResult(camera, GlobalParams.REQUEST_CODE_CAREMA);
			break;
		case R.id.my_perinfo_pw_avataredit_album_bt:
			// 从相册选择
			pu.DismissPopWindow(pw_avatar);
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			startActivityForResult(album, GlobalParams.REQUEST_CODE_LOCAL);
			break;
		case R.id.my_perinfo_pw_avataredit_cancel_bt:
			pu.DismissPopWindow(pw_avatar);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_EDIT) {
			// 子页面保存成功后已更新 GlobalParams
			showInfo();
		} else if (requestCode == GlobalParams.REQUEST_CODE_CAREMA) {
			// Clearing mPickUri tells EditImg to upload mCameraFilePath as it is.
			mPickUri = null;
			pu.OpenNewPopWindow(pw_load, ll_avatar);
			new Thread(EditImg).start();
		} else if (requestCode == GlobalParams.REQUEST_CODE_LOCAL && data != null
				&& data.getData() != null) {
			mPickUri = data.getData();
			pu.OpenNewPopWindow(pw_load, ll_avatar);
			new Thread(EditImg).start();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.MY_PERINFO_EDITIMG_SUCCESS:
				pu.DismissPopWindow(pw_load);
				// msg.obj carries the avatar file name returned by the server; that file was saved
				// under LOCAL_SAVE_PATH before the message was sent.
				GlobalParams.SHEAD_IMG = (String) msg.obj;
				showInfo();
				T.showShort(getApplicationContext(), "头像修改成功");
				// 返回“我的”时重新加载头像
				setResult(RESULT_OK);
				break;
			case HandlerKeys.MY_PERINFO_EDITIMG_FAILD:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "头像修改失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 上传头像（ID-081601），成功后把新头像下载到 LOCAL_SAVE_PATH
	 */
	Runnable EditImg = new Runnable() {
		@Override
		public void run() {
			try {
				String path = mCameraFilePath;
				// A content Uri from the picker is not a file path, so its stream is copied 4096
				// bytes at a time into a new timestamped file, and that file is uploaded.
				if (mPickUri != null) {
					// 相册图片先复制到本地再上传
					path = GlobalParams.LOCAL_SAVE_PATH + System.currentTimeMillis() + ".jpg";
					new File(GlobalParams.LOCAL_SAVE_PATH).mkdirs();
					InputStream in = getContentResolver().openInputStream(mPickUri);
					FileOutputStream out = new FileOutputStream(path);
					byte[] buf = new byte[4096];
					int n;
					// The loop ends when read returns -1 at end of stream.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					out.close();
				}
				List<String> imagelist = new ArrayList<String>();
				imagelist.add(path);
				// The upload call takes a list of paths; here the list holds only the avatar file.
				String resp = md.EditImg(imagelist);
				CommonJsonResult result = new Gson().fromJson(resp, CommonJsonResult.class);
				// Success needs a parsed result whose success field is exactly "Y". A null result
				// takes the else branch, and an unparsable response throws and is caught below.
				if (result != null && "Y".equals(result.getSuccess())) {
					// result.getMsg() names the new avatar file, which is downloaded into
					// LOCAL_SAVE_PATH before the handler tries to show it.
					NetWorkHelper.downLoadPicture("http://upl.mall-host.example",
							result.getMsg(), GlobalParams.LOCAL_SAVE_PATH);
					handler.sendMessage(handler.obtainMessage(
							HandlerKeys.MY_PERINFO_EDITIMG_SUCCESS, result.getMsg()));
				} else {
					handler.sendEmptyMessage(HandlerKeys.MY_PERINFO_EDITIMG_FAILD);
				}
			} catch (Exception e) {
				Log.v("修改头像", e.toString());
				handler.sendEmptyMessage(HandlerKeys.MY_PERINFO_EDITIMG_FAILD);
			}
		}
	};
}
