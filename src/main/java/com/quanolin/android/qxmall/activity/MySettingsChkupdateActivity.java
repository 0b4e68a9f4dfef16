/*
 * Shows the installed version and the server version, and starts a download when the server copy
 * is newer. onCreate starts LoadData, which checks the network, fills the shared info field and
 * posts a HandlerKeys code. The handler then writes the version texts on the UI thread. The update
 * button uses info, so before LoadData finishes it only shows a toast.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.ChkupdateInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.qxmall.util.UpgradesUtil;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

//检查更新activity
public class MySettingsChkupdateActivity extends CommonActivity implements View.OnClickListener{
	private TextView tv_version,tv_newversion;//当前版本--最新版本
	private Button bt_update;//更新按钮
	
	private MyData md;
	private UpgradesUtil mu;//升级工具类
	private ChkupdateInfo info;//升级信息
	private PopupWindowUtil pu;
	private PopupWindow pw_load;//加载条

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mdl_my_settings_chkupdate);
		
		md = new MyData(this);
		
		// The handler field is initialised before onCreate runs, so UpgradesUtil receives a live
		// Handler here.
		mu = new UpgradesUtil(this, handler);
		
		pu = new PopupWindowUtil(this);
		pw_load = pu.download();//实例化PW

		initButton();
		
		new Thread(LoadData).start();//线程加载
	}

	/**
	 * 初始控件
	 */
	private void initButton() {
		tv_version = (TextView) findViewById(R.id.my_settings_chkupdate_version_tv);
		tv_newversion = (TextView) findViewById(R.id.my_settings_chkupdate_newversion_tv);
		
		bt_update = (Button) findViewById(R.id.my_settings_chkupdate_update_bt);
		
		bt_update.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {  
			switch(msg.what){
			// With no network, nothing is shown and both version texts keep their layout defaults.
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD://请检查网络
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS://获取更新信息成功
				tv_version.setText("v " + mu.getVersion());
				// info was assigned on the worker thread before this code was posted, so it is
				// non-null here.
				tv_newversion.setText("v " + info.getSversion());
				break;
			// Code 105 is not sent anywhere in this file; the handler, also given to UpgradesUtil,
			// closes the loading popup on 105.
			case 105:
				pu.DismissPopWindow(pw_load);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD://获取更新信息失败
				tv_version.setText("v " + mu.getVersion());
				tv_newversion.setText("");
				T.showShort(getApplicationContext(), "获取不到更新信息");
				break;
			}
			super.handleMessage(msg);  
		}   
	};
	
	Runnable LoadData =new Runnable() {

        public void run() {  
        	
    	    		
    		try {
				// If there is no network, the server is never called and info stays null, so the
				// button later shows "获取不到更新信息".
				if (!NetWorkHelper.isNetworkAvailable(MySettingsChkupdateActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}else{// 联网获取升级信息
					info = md.getVersion();
					if (info != null) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					}else{//获取不到更新信息
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception e) {
				Log.v("检查更新", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				return ;
			}
        	   
    		
        	
        }
    }; 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_settings_chkupdate_update_bt:
			if (info!=null) {
				// getSversion must be a decimal integer string such as "12". Integer.valueOf
				// throws on anything else.
				if (mu.UpgradesMethod(Integer.valueOf(info.getSversion()))) {
					T.showLong(getApplicationContext(), "开始下载新版本\t可在通知栏查看下载进度");
					pu.OpenNewPopWindow(pw_load, v);
					
					// The APK is saved in the external storage root. Version "12" gives
					// qixin_v12.apk, downloaded from the host URL with getSremark appended.
					mu.setCondition(Environment.getExternalStorageDirectory()+"/",
							"qixin_v" + info.getSversion() +".apk","http://www.shop-host.example/"+ info.getSremark());
					
					mu.DownloadApk();
					
					
				}else {
					T.showShort(getApplicationContext(), "已是最新版本");
				}
			}else {
				T.showShort(getApplicationContext(), "获取不到更新信息");
			}
			break;
		}
	}
}
