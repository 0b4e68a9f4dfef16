/*
 * Lets the user edit the saved email address. The field is prefilled from GlobalParams.SEMAIL. On
 * save, the trimmed text must be non-empty and pass DetectMethod before the loading popup opens
 * and LoadData runs on a new thread. LoadData sends its outcome to handler, which on success
 * stores the email in GlobalParams and finishes with RESULT_OK, and on failure only dismisses the
 * popup and shows a toast.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyPerinfoEemailActivity extends CommonActivity implements
		View.OnClickListener{

	private TextView tv_save;
	private EditText et_email;
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private String email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_perinfo_eemail);

		this.md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		
		this.initButton();
	}
	

	private void initButton()
	{
		et_email = (EditText) findViewById(R.id.my_perinfo_eemail_email_et);
		tv_save = (TextView) findViewById(R.id.my_perinfo_eemail_save_tv);
		et_email.setText(GlobalParams.SEMAIL);
		tv_save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    switch(v.getId())
	    {
	    case R.id.my_perinfo_eemail_save_tv:
		
	    	((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	
	    	// The email is kept in a field because LoadData and handler read it after onClick
	    	// returns.
	    	email = et_email.getText().toString().trim();
	    	if(!TextUtils.isEmpty(email))
	    	{
	    		if(DetectMethod(email)){
	    			pu.OpenNewPopWindow(pw_load,v);
					//开启保存线程
					new Thread(LoadData).start();
				} else {
					T.showShort(getApplicationContext(), "请输入正确的邮箱格式");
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
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				
				pu.DismissPopWindow(pw_load);
				
				// The stored email is updated only after the server reports success, so a failed
				// save leaves it unchanged.
				GlobalParams.SEMAIL = email;
				
				T.showShort(getApplicationContext(), "保存成功");
				
		    	MyPerinfoEemailActivity.this.setResult(RESULT_OK);
		    	MyPerinfoEemailActivity.this.finish();
		    	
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
	
	//提交修改后的邮箱
	Runnable LoadData = new Runnable() 
	{
		
		@Override
		public void run() 
		{
			try
			{
				// This runs off the main thread because the request is a network call. Any
				// exception is reported with the failure code.
				if(!NetWorkHelper.isNetworkAvailable(MyPerinfoEemailActivity.this))
		    	{
		    		handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
		    	}
				else 
				{
					if(md.EditPerinfo(null, email, null, null, null, null, null, null))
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
	 * The pattern must match the whole string. The local part is letters and digits, optionally
	 * separated by single '-', '|' or '.' characters, and must start and end with a letter or
	 * digit. Then comes '@', then one or more domain labels each followed by a dot, where a label
	 * may contain one inner hyphen segment. The final part must be at least two letters, so an
	 * address ending in a single-letter part is rejected.
	 */
	private boolean DetectMethod(String StrMethod) {
		String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(REGEX_EMAIL);
		Matcher m = p.matcher(StrMethod);
		return m.matches();
	}
}
