/*
 * Lets the user edit the saved location and street address. initButton fills the area label and
 * the address field from GlobalParams, and tapping the area row opens a wheel picker that writes
 * its choice into the label. Saving splits the label into province, city and area, opens the
 * loading popup and starts LoadData on a new thread. LoadData posts a result code to handler. Only
 * handler, on success, copies the four fields into GlobalParams and finishes with RESULT_OK, so
 * the fields must keep their click-time values until the reply arrives.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.util.CityDatas;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;
import com.ypx_wheelchoosepop.WheelSelectPopupWindow;

import java.util.Map;

public class MyPerinfoEaddressActivity extends CommonActivity implements
		View.OnClickListener{

	private TextView tv_save,tv_area;
	private LinearLayout ll_area;
	private EditText et_address;
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	
	/**
	 * These fields are written on the main thread in onClick, read by LoadData on the worker
	 * thread, and read again by handler when the reply comes back.
	 */
	private String province,city,area,address;
	private String[] location;

	private CityDatas cityDatas;
	private WheelSelectPopupWindow popupWindow;	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_perinfo_eaddress);

		this.md = new MyData(this);
		this.cityDatas = new CityDatas(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		
		this.initButton();
	}
	

	private void initButton()
	{
		this.tv_area = (TextView) findViewById(R.id.my_perinfo_eaddress_area_tv);
		this.et_address = (EditText) findViewById(R.id.my_perinfo_eaddress_address_et);
		this.tv_save = (TextView) findViewById(R.id.my_perinfo_eaddress_save_tv);
		this.ll_area = (LinearLayout) findViewById(R.id.my_perinfo_eaddress_area_ll);
		
		// The label is prefilled only when both province and city are set. Area is added only if
		// present, giving "province-city" or "province-city-area", the same hyphen form that
		// onClick splits on.
		if(!TextUtils.isEmpty(GlobalParams.SLIVE_PROVINCE) && !TextUtils.isEmpty(GlobalParams.SLIVE_CITY)){
			if(!TextUtils.isEmpty(GlobalParams.SLIVE_AREA))
				this.tv_area.setText(GlobalParams.SLIVE_PROVINCE + "-" + GlobalParams.SLIVE_CITY + "-" + GlobalParams.SLIVE_AREA);
			else
				this.tv_area.setText(GlobalParams.SLIVE_PROVINCE + "-" + GlobalParams.SLIVE_CITY);
		}
		
		this.et_address.setText(GlobalParams.SADDRESS);
		
		tv_save.setOnClickListener(this);
		ll_area.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    switch(v.getId())
	    {
	    case R.id.my_perinfo_eaddress_save_tv:
		
	    	((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	
	    	// These are reset on each save so that a two-part selection made after a three-part
	    	// one does not keep the old area.
	    	province = "";
	    	city = "";
	    	area = "";
	    	address = "";
	    	
	    	// Splitting "P-C-A" gives three parts. "P-C" gives two parts and area stays empty. An
	    	// empty label or one with no hyphen gives one part and fails the check below. Parts
	    	// after the third are ignored.
	    	location = tv_area.getText().toString().trim().split("-");
	    	address = et_address.getText().toString().trim();
	    	
	    	if(location.length>1 && !TextUtils.isEmpty(address))
	    	{
	    		if(location.length==2)
	    		{
	    			province = location[0];
	    			city = location[1];
	    		}
	    		else if(location.length>2)
	    		{
	    			province = location[0];
	    			city = location[1];
	    			area = location[2];
	    		}
	    		
	    		// Every result code that LoadData sends makes handler close this loading popup
	    		// again.
	    		pu.OpenNewPopWindow(pw_load,v);
				//开启保存线程
				new Thread(LoadData).start();
	    	}
	    	else
	    	{
	    		T.showShort(getApplicationContext(), "信息填写不完整");
	    	}
			
			break;
		case R.id.my_perinfo_eaddress_area_ll:
			
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			this.initWheelPopup(this, cityDatas.getProvinces(), cityDatas.getCitys(), cityDatas.getAreas());
			break;
	    }
	}
	
	/**
	 * 选择城市
	 */
	private void initWheelPopup(final MyPerinfoEaddressActivity mainActivity,String[] options1Items,Map<String,String[]> options2Items,Map<String,String[]> options3Items) 
    {
        try {               
            // A new picker is built on every tap from the CityDatas province list and its per-key
            // city and area maps. Selecting updates the label and the picker title but leaves the
            // picker open; only cancel dismisses it. Any exception here is printed, and the label
            // stays unchanged.
            popupWindow = new WheelSelectPopupWindow(this, options1Items, options2Items, options3Items);

            popupWindow.showAtLocation(this.ll_area, Gravity.BOTTOM, 0, 0);     
            
            popupWindow.setOnSelectListener(new WheelSelectPopupWindow.OnSelectListener() {
    			
    			@Override
    			public void doSelectResult(String result) {							
    				tv_area.setText(result);	
    				popupWindow.setTitleName(result);
    			}
    			
    			@Override
    			public void doCancel() {
    				popupWindow.dismiss();
    			}
    		});            
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * This handler runs on the main thread, so GlobalParams is updated only after the server has
	 * confirmed the save.
	 */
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
				
				// This copy happens here and not in LoadData, so the shared values change only on
				// the main thread and only after a successful save.
				GlobalParams.SLIVE_PROVINCE = province;
				GlobalParams.SLIVE_CITY = city;
				GlobalParams.SLIVE_AREA = area;
				GlobalParams.SADDRESS = address;
				
				T.showShort(getApplicationContext(), "保存成功");
				
		    	// RESULT_OK tells the activity that started this one that the address changed.
		    	MyPerinfoEaddressActivity.this.setResult(RESULT_OK);
		    	MyPerinfoEaddressActivity.this.finish();
		    	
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
	
	//提交修改后的地址
	Runnable LoadData = new Runnable() 
	{
		
		@Override
		public void run() 
		{
			try
			{
				// This runs on the worker thread, and the network check comes first so that no
				// request is made while offline. Only the location arguments are filled; the rest
				// are passed as null. Any exception is logged and reported as a failure, so the
				// loading popup is still dismissed.
				if(!NetWorkHelper.isNetworkAvailable(MyPerinfoEaddressActivity.this))
		    	{
		    		handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
		    	}
				else 
				{
					if(md.EditPerinfo(null, null, null, province, city, area, address, null))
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
}
