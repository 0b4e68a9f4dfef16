/*
 * Registration screen that checks the typed fields on the UI thread and then makes its network
 * calls on worker threads. Each worker thread posts a Message to the shared handler, and the
 * handler reacts on the main thread. Tapping the send text requests a code for the phone and greys
 * the text out until setButton re-enables it 5 seconds later. If the server replies "Y", the
 * handler starts Login, which reuses the phone and hashed password that registerRunnable stored in
 * fields, and then closes the screen.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//新注册
public class MyRegistnewActivity extends CommonActivity implements
		View.OnClickListener {

	private EditText et_phone, et_code, et_name, et_pwd, et_pwdagain, et_tjphone;
	private TextView tv_send;
	private Button btn_register;
	/**
	 * Written by the worker runnables, not by the UI thread. Login only reads phone and pwd, so it
	 * must run after registerRunnable has set them. pwd holds the MD5.createPassword result, not
	 * the typed text.
	 */
	private String phone, code, name, pwd, tjphone;
	private MyData myData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mdl_my_registnew_body);

		myData = new MyData(getApplicationContext());
		
		inButton();
	}

	@SuppressWarnings("deprecation")
	private void inButton() {
		et_phone = (EditText) findViewById(R.id.my_registnew_phone_et);
		et_code = (EditText) findViewById(R.id.my_registnew_code_et);

		et_name = (EditText) findViewById(R.id.my_registnew_name_et);
		
		et_pwd = (EditText) findViewById(R.id.my_registnew_pwd_et);
		et_pwdagain = (EditText) findViewById(R.id.my_registnewagain_pwd_et);

		et_tjphone = (EditText) findViewById(R.id.my_registnew_tjphone_et);

		tv_send = (TextView) findViewById(R.id.my_registnew_send_tv);
		tv_send.setOnClickListener(this);

		btn_register = (Button) findViewById(R.id.my_registnew_register_btn);
		btn_register.setOnClickListener(this);
	}

	/**
	 * The what codes posted to handler. PHONEERROR and PHONERIGHT reach cases that do nothing.
	 */
	private static final int PHONEERROR = 1001;
	private static final int PHONERIGHT = 1002;
	private static final int REGISTERERROR = 103;
	private static final int SETCLICK = 1000;
	private static final int JSONOUT = 1101;
	private static final int REGISTERRIGHT = 1102;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_registnew_send_tv:

			// The code request runs off the UI thread because MyData does network I/O. Its result
			// only reaches the handler.
			new Thread(codeRunnable).start();

			// The send text is disabled whatever the request returns. setButton is the only path
			// that makes it clickable again.
			tv_send.setClickable(false);
			tv_send.setTextColor(0xff999999);

			new Thread(setButton).start();

			break;
		case R.id.my_registnew_register_btn:

			// The checks run in order: required fields, phone length, name rule, then password
			// match. The first failure shows a toast and nothing is sent. et_tjphone may be empty,
			// and et_pwdagain is only checked through the equality test.
			if (et_code.getText().toString().equals("")
					|| et_name.getText().toString().equals("")
					|| et_phone.getText().toString().equals("")
					|| et_pwd.getText().toString().equals("")) {

				Toast.makeText(this, "注册内容不能为空", Toast.LENGTH_SHORT).show();

			} else if (et_phone.getText().toString().length() != 11) {

				Toast.makeText(this, "手机号码必须为11位数字", Toast.LENGTH_SHORT).show();

			} else {
				Pattern p = Pattern.compile("^[0-9a-zA-Z]*$");
				Matcher m = p.matcher(et_name.getText().toString());
				// The name needs 6 to 18 ASCII letters or digits. A length of 5 fails the <=5
				// test, 19 fails the >=19 test, and "ab_1234" fails the pattern.
				if(!m.matches() || et_name.getText().toString().length() >= 19 || et_name.getText().toString().length() <= 5){
					Toast.makeText(this, "用户名为6-18个字符(字母/数字)", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!et_pwd.getText().toString()
						.equals(et_pwdagain.getText().toString())) {
					Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(registerRunnable).start();
				
			}

			break;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PHONEERROR:
				break;
			case REGISTERERROR:
				Toast.makeText(MyRegistnewActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			case JSONOUT:
				// codeRunnable sends JSONOUT with no data attached, so getData() returns an empty
				// Bundle and remsg is null in that case.
				String remsg = msg.getData().getString("err");
				Toast.makeText(MyRegistnewActivity.this, remsg, Toast.LENGTH_SHORT).show();
				break;
			case SETCLICK:

				tv_send.setTextColor(0xff00a3f8);
				tv_send.setClickable(true);
				break;
			case REGISTERRIGHT:

				// Logging in is network work, so it is moved off the main thread again.
				new Thread(Login).start();

				break;
			case PHONERIGHT:

				break;
			}
		}

	};

	Runnable codeRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();

			phone = et_phone.getText().toString();

			try {
				if (myData.getShortMessage(phone)) {
					msg.what = PHONERIGHT;
				} else {
					msg.what = PHONEERROR;
				}
			} catch (Exception e) {
				Log.v("异常", e.toString());
				msg.what = JSONOUT;
			}
			handler.sendMessage(msg);
		}
	};
	Runnable registerRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			Bundle bundle = new Bundle();

			phone = et_phone.getText().toString();
			code = et_code.getText().toString();
			name = et_name.getText().toString();
			tjphone = et_tjphone.getText().toString();
			// The password is hashed before it is sent. The same hash stays in pwd for Login.
			pwd = MD5.createPassword(et_pwd.getText().toString());

			try {

				String errmsg = myData.Registered(phone, code, name, pwd,
						tjphone);

				// Only the exact string "Y" counts as success. Any other reply is used as the
				// error text shown by the JSONOUT toast.
				if (errmsg.equals("Y")) {

					msg.what = REGISTERRIGHT;
				} else {
					bundle.putString("err", errmsg);
					msg.setData(bundle);

					msg.what = JSONOUT;
				}
				
			} catch (Exception e) {
				Log.v("异常", e.toString());
				msg.what = REGISTERERROR;
			}
			handler.sendMessage(msg);
		}
	};

	Runnable Login = new Runnable() {

		@Override
		public void run() {
			try {
				String p = phone;
				String pd = pwd;
				Log.v("p", p);

				myData.login(p, pd);
				// finish() is reached only if login returns without an exception. On failure the
				// exception is just logged and the screen stays open.
				finish();

			} catch (Exception e) {
				Log.v("异常", e.toString());
			}

		}
	};

	Runnable setButton = new Runnable() {

		@Override
		public void run() {
			try {
				// The 5000 ms wait sets how long the send text stays disabled before SETCLICK
				// restores its colour and clickability.
				Thread.sleep(5000);
				Message msg = new Message();
				msg.what = SETCLICK;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
}
