/*
 * Lets the user edit the saved real name. The field is prefilled from GlobalParams.SREAL_NAME. On
 * save, the trimmed name must be non-empty and pass DetectMethod, which shows its own error toast
 * when it rejects, before the loading popup opens and LoadData submits the name on a new thread.
 * handler receives the result code, dismisses the popup, and on success stores the name in
 * GlobalParams and finishes with RESULT_OK.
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

public class MyPerinfoErealnActivity  extends CommonActivity implements
		View.OnClickListener{

	private TextView tv_save;
	private EditText et_realname;
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private String realname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_perinfo_erealname);

		this.md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		
		this.initButton();
	}
	

	private void initButton()
	{
		tv_save = (TextView) findViewById(R.id.my_perinfo_erealname_save_tv);
		et_realname = (EditText) findViewById(R.id.my_perinfo_erealname_realname_et);
		et_realname.setText(GlobalParams.SREAL_NAME);
		
		tv_save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    switch(v.getId())
	    {
	    case R.id.my_perinfo_erealname_save_tv:
		
	    	((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	
	    	realname = et_realname.getText().toString().trim();
	    	if(!TextUtils.isEmpty(realname))
	    	{
	    		// A rejected name gets only the toast from DetectMethod; no popup opens and no
	    		// thread starts.
	    		if(DetectMethod(realname))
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
				
				// This runs on the main thread after a confirmed save; the field still holds the
				// value read at click time.
				GlobalParams.SREAL_NAME = realname;
				
				T.showShort(getApplicationContext(), "保存成功");
				
		    	MyPerinfoErealnActivity.this.setResult(RESULT_OK);
		    	MyPerinfoErealnActivity.this.finish();
		    	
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
	
	//提交修改后的真实姓名
	Runnable LoadData = new Runnable() 
	{
		
		@Override
		public void run() 
		{
			try
			{
				if(!NetWorkHelper.isNetworkAvailable(MyPerinfoErealnActivity.this))
		    	{
		    		handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
		    	}
				else 
				{
					// Only the first argument carries the name; the others are passed as null. Any
					// exception is logged and reported as a failure, so the popup is still
					// dismissed.
					if(md.EditPerinfo(realname, null, null, null, null, null, null, null))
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
	
	/**
	 * Each character is sorted into one of three buckets. The name is accepted only if it has 2 to
	 * 4 non-ASCII characters and no letters, or 4 to 16 ASCII letters and nothing else; digits,
	 * spaces and punctuation always fail. "Tom" has three letters and fails, "Tommy" has five and
	 * passes, and a mix of letters and Chinese characters fails both branches.
	 */
	private boolean DetectMethod(String StrMethod) {
		
		boolean bool = true;
		// 验证方法
		StringBuffer ch = new StringBuffer();
		StringBuffer other = new StringBuffer();
		StringBuffer letter = new StringBuffer();
		for (int i = 0; i < StrMethod.length(); i++) {
			// Casting to byte keeps the low 8 bits, and casting back sign-extends, so the value
			// survives unchanged only for codes 0 to 127. Every character above that, including
			// any Chinese character, goes into ch.
			if ((char) (byte) StrMethod.charAt(i) != StrMethod.charAt(i)) {
				ch.append(StrMethod.charAt(i));
			} else if (((byte) StrMethod.charAt(i) >= (byte) 'A' && (byte) StrMethod.charAt(i) <= (byte) 'Z')
					|| ((byte) StrMethod.charAt(i) >= (byte) 'a' && (byte) StrMethod.charAt(i) <= (byte) 'z')) {
				// This branch is reached only for codes 0 to 127, so the byte comparisons give the
				// same result as comparing the characters.
				letter.append(StrMethod.charAt(i));
			} else {
				other.append(StrMethod.charAt(i));
			}
		}
		Log.v("中文", ch.length() + "");
		Log.v("英文", letter.length() + "");
		Log.v("其他", other.length() + "");

		// 不能有特殊字符
		if (other.length() == 0) {
			if (((ch.length() >= 2 && ch.length() <= 4) && letter.length() == 0)
					|| ((letter.length() >= 4 && letter.length() <= 16) && ch
							.length() == 0)) {
				bool = true;
			} else {
				T.showShort(getApplicationContext(), "必须是4-16个英文字符或2-4个中文");
				bool = false;
			}
		} else {
			T.showShort(getApplicationContext(), "不允许包含特殊符号");
			bool = false;
		}
		return bool;
	}
}
