/*
 * Lets the user edit the saved nickname. The field is prefilled from GlobalParams.SNICK_NAME. On
 * save, the trimmed nickname must be non-empty and pass DetectMethod, which shows its own error
 * toast, before the loading popup opens and LoadData sends the nickname on a new thread. handler
 * gets the result code, dismisses the popup, and on success stores the nickname in GlobalParams
 * and finishes with RESULT_OK.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

public class MyPerinfoNicknameActivity extends CommonActivity implements
		View.OnClickListener{

	private TextView tv_save;
	private EditText et_nickname;
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private String nickname;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_perinfo_nickname);

		this.md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		
		this.initButton();
	}
	
	
	private void initButton()
	{
		tv_save = (TextView) findViewById(R.id.my_perinfo_nickname_save_tv);
		et_nickname = (EditText) findViewById(R.id.my_perinfo_nickname_realname_et);
		et_nickname.setText(GlobalParams.SNICK_NAME);
		
		tv_save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    switch(v.getId())
	    {
	    case R.id.my_perinfo_nickname_save_tv:
		
	    	((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	
	    	// The nickname is stored in a field because LoadData and handler read it after this
	    	// method returns.
	    	nickname = et_nickname.getText().toString().trim();
	    	if(!TextUtils.isEmpty(nickname))
	    	{
	    		if(DetectMethod(nickname))
	    		{

		    		pu.OpenNewPopWindow(pw_load,v);
					//开启保存线程
					new Thread(LoadData).start();
	    		}
	    	}
	    	else
	    	{
	    		T.showShort(getApplicationContext(), "请填写信息");
	    	}
			
			break;
	    }
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:		
				pu.DismissPopWindow(pw_load);
				GlobalParams.SNICK_NAME = nickname;
				T.showShort(getApplicationContext(), "保存成功");
				
		    	MyPerinfoNicknameActivity.this.setResult(RESULT_OK);
		    	MyPerinfoNicknameActivity.this.finish();
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "保存失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	//提交修改后的昵称
	Runnable LoadData = new Runnable() 
	{
		
		@Override
		public void run() 
		{
			try
			{
				if(!NetWorkHelper.isNetworkAvailable(MyPerinfoNicknameActivity.this))
		    	{
		    		handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
		    	}
				else 
				{
					// Only the last argument carries the nickname; the others are null. Any
					// exception is logged and sent as a failure, so the popup still closes.
					if(md.EditPerinfo(null, null, null, null, null, null, null, nickname))
			    	{
			    		handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
			    	}
			    	else
			    	{
			    		handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			    	}
				}
			}
			catch(Exception e)
			{
	    		Log.v("修改个人资料",e.toString());
	    		handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
	    	}
		}
	};
	
	private boolean DetectMethod(String StrMethod) {
		boolean bool = true;
		char as = StrMethod.charAt(0);
		if ((as >= 'A' && as <= 'Z') || (as >= 'a' && as <= 'z')) {
			bool = true;
		} else if (Character.toString(as).matches("[\\u4E00-\\u9FA5]+")) {
			bool = true;
		} else {
			T.showShort(getApplicationContext(), "首字符必须是汉字或字母");
			bool = false;
		}
		return bool;
	}

	// 判断首字符是否为双字节编码的汉字
	public boolean vd(String left) {
		char first = left.charAt(0);
		// getBytes() with no argument uses the platform default charset, so the byte count and
		// values for the same character depend on that charset.
		byte[] bytes = ("" + first).getBytes();
		// The method returns true only when the character encodes to exactly two bytes, with the
		// first from 0x81 to 0xFE and the second from 0x40 to 0xFE. Any other byte length returns
		// false.
		if (bytes.length == 2) {
			int[] ints = new int[2];
			ints[0] = bytes[0] & 0xff;
			ints[1] = bytes[1] & 0xff;
			if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40
					&& ints[1] <= 0xFE
			) {
				return true;
			}
		}
		return false;
	}
}
