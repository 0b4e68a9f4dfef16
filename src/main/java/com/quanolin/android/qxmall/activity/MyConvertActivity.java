/*
 * Lets the user trade points for coins at five fixed tiers of 1000 to 5000 points, at 100 points
 * per coin. setId lays out the tiers from the balance in GlobalParams.NUSER_SCORE and makes only
 * the affordable tiers clickable. A tier click stores its amount and opens a confirmation popup,
 * and confirming runs exchangeIntegral on a new thread. That worker calls MyData, lowers the
 * global balance on success and posts a code that handler turns into a toast.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;

public class MyConvertActivity extends CommonActivity implements View.OnClickListener {
	private LinearLayout ll_convert;
	private Button btn_yes,btn_cancel;
	private PopupWindow pw;
	private TextView tv_content;
	/**
	 * Layout ids of the five tier views in ascending order; setId pairs index i with 1000*(i+1)
	 * points.
	 */
	private int [] id = {R.id.my_convert_10,R.id.my_convert_20,R.id.my_convert_30,R.id.my_convert_40,R.id.my_convert_50};
	private int exchangeintegral; //要兑换的积分
	private int integral; //积分
	private int haveintegral; //拥有的积分
	/**
	 * Message codes used only on this screen, posted by exchangeIntegral and read by handler.
	 */
	private final int EXCHANGE_SUCCESS = 0,EXCHANGE_FAILD = 1;
	private MyData mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_topidx_convert);
		mData=new MyData(this);
		initButton();
		setId();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 0-4 为 setId 中给兑换项设置的 id
		case 0:
			exchangeintegral = 1000;
			showPw();
			break;
		case 1:
			exchangeintegral = 2000;
			showPw();
			break;
		case 2:
			exchangeintegral = 3000;
			showPw();
			break;
		case 3:
			exchangeintegral = 4000;
			showPw();
			break;
		case 4:
			exchangeintegral = 5000;
			showPw();
			break;
		// Uses the amount stored by the last tier click; the popup closes right after the thread
		// starts, without waiting for the result.
		case R.id.my_convert_pw_ok:
			new Thread(exchangeIntegral).start();
			pw.dismiss();
			break;
		case R.id.my_convert_pw_cancel:
			pw.dismiss();
			break;
		default:
			break;
		}
	}
	private void initButton(){
		// Used only as the anchor view for the confirmation popup.
		ll_convert = (LinearLayout)findViewById(R.id.my_convert_10);
	}
	private void setId(){
		try{
		// A missing or non-numeric score falls back to 0, which leaves every tier disabled.
		haveintegral = Integer.parseInt(GlobalParams.NUSER_SCORE);
		}catch(Exception e){
			Log.v("获取积分", e.toString());
			haveintegral = 0;
		}
		integral = 1000;
		for(int i=0;i<id.length;i++){
			View v = (View)findViewById(id[i]);
			LinearLayout ll = (LinearLayout)v.findViewById(R.id.my_convert_ll);
			TextView tv_coin = (TextView)v.findViewById(R.id.my_convert_coin);
			// Coins are points divided by 100, so 3000 points shows 30.
			tv_coin.setText(String.valueOf((integral/100)));
			TextView tv_integral = (TextView)v.findViewById(R.id.my_convert_integral);
			tv_integral.setText(String.valueOf(integral));
			// The row keeps this id even when it is disabled, but only enabled rows get the click
			// listener.
			ll.setId(i);
			// A tier is enabled when the balance covers it: with exactly 2000 points the 2000 tier works.
			if(integral <= haveintegral){
				ll.setOnClickListener(this);
				LinearLayout llcolor = (LinearLayout)v.findViewById(R.id.convert_color_ll);
				// Affordable tiers are tinted with the common tone colour, and the others keep the
				// layout's background.
				llcolor.setBackgroundColor(getResources().getColor(R.color.common_tone));
			}
		   integral +=1000;
		}
	}
	
	private void showPw(){
	View v = LayoutInflater.from(this).inflate(R.layout.mdl_my_convert_pw_isdo,null);
		// A new full-screen popup is created on every tier click and replaces pw, which the ok and
		// cancel buttons dismiss.
		pw = new PopupWindow(v,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				false);
		pw.setOutsideTouchable(false);
		//获取焦点
		pw.setFocusable(true);
		pw.showAtLocation(ll_convert, Gravity.CENTER,0,0);
		tv_content = (TextView)v.findViewById(R.id.my_pw_acticel_local_btn);
		// For the 2000 tier this asks whether to exchange 2000 points for 20 coins.
		tv_content.setText("确定用"+exchangeintegral+"积分兑换"+(exchangeintegral/100)+"金币吗?");
		btn_yes = (Button)v.findViewById(R.id.my_convert_pw_ok);
		btn_cancel = (Button)v.findViewById(R.id.my_convert_pw_cancel);
		btn_yes.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	

	 /**
	  * Bound to the UI thread that creates it, so the toasts show there.
	  */
	 Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case EXCHANGE_SUCCESS:
					Toast.makeText(MyConvertActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
					break;
				case EXCHANGE_FAILD:
					Toast.makeText(MyConvertActivity.this, "兑换失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		};
	};
	
	//兑换积分
	Runnable exchangeIntegral = new Runnable() {
		@Override
		public void run() {
			if(mData.exchangeIntegral(exchangeintegral)){
				handler.sendEmptyMessage(EXCHANGE_SUCCESS);
				// On success the shared balance is lowered here on the worker thread, after the
				// message is posted; 5000 points minus a 2000 exchange leaves "3000".
				GlobalParams.NUSER_SCORE = String.valueOf(Integer.parseInt(GlobalParams.NUSER_SCORE)-exchangeintegral);
			}else{
				handler.sendEmptyMessage(EXCHANGE_FAILD);
			}
		}
	};
	
}
