/*
 * Fetches a text entry by a fixed title through SclassData on a background thread and shows its
 * content in one TextView once it arrives. If no entry comes back or the call throws, the text is
 * left unchanged.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.AppInfo;

public class MyRechargeDsccoinsActivity extends CommonActivity {

	private SclassData sData;
	private TextView tv_dsccoin_content;
	private String content;
	private final int DSCCOINS_LOAD_DATA_SUCCESS = 1;
	private final int DSCCOINS_LOAD_DATA_FAILD = 2;
	Handler handler=new Handler()
	{
	    public void handleMessage(Message msg)
	    {
	    	try{
	        switch(msg.what)
	    	{
	        	case DSCCOINS_LOAD_DATA_SUCCESS:
	        		// content is written by the worker thread before this message is posted.
	        		tv_dsccoin_content.setText(content);
	        		break;
	        	default:break;
	    	}
	    }catch(Exception e){}
	}
};
Runnable loadData=new Runnable()
{
	@Override
	public void run() {
		try{
			AppInfo appInfo = sData.getAppInfo("关于金币");
		    if (appInfo!=null){
		    	content = appInfo.getScontent();
		    	handler.sendEmptyMessage(DSCCOINS_LOAD_DATA_SUCCESS);
		    }
		}catch (Exception e) {
		}
	}
    	};		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_recharge_dsccoins);
		initButton();
		sData = new SclassData(this);
		// Started after initButton and after sData is set, because the runnable uses sData and the
		// handler writes to tv_dsccoin_content.
		new Thread(loadData).start();
	}

	private void initButton() {
		tv_dsccoin_content = (TextView) findViewById(R.id.my_settings_dsccar_content_tv);
	}

}
