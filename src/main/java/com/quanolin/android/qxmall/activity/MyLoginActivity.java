/*
 * Signs a user in: a tap on the login button runs LoginRunnable on a new thread, which checks the
 * two fields, calls MyData.login and, on a "Y" reply, saves the username and the
 * MD5.createPassword value through TParamsSmallDao. The worker reports a result code to handler,
 * which runs on the main thread because it is created with the activity. Handler then either hides
 * the keyboard and finishes, or shows a toast. The reply text passes from worker to handler
 * through the loginmsg field, which is written before the message is sent.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.db.TParamsSmallDao;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

/**
 * 个人模块，登陆
 */
public class MyLoginActivity extends CommonActivity implements
		View.OnClickListener {
	private TextView tv_my_registnew, tv_my_findpsw;
	private EditText ed_my_username, ed_my_password;
	private Button btn_my_login;
	private MyData myData = null;
	private String loginmsg;
	private TParamsSmallDao pdao = null;

	/**
	 * Local result code for empty input; it shares handler's switch with the GlobalParams codes,
	 * so it must differ from them or the switch will not compile.
	 */
	public final int TASK_RESULT_UNAME_NULL = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_login);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		myData = new MyData(getApplicationContext());
		pdao = TParamsSmallDao.getDao(getApplicationContext());
		initButton();
	}

	private void initButton() {
		tv_my_registnew = (TextView) findViewById(R.id.my_registnew_tv);
		tv_my_registnew.setOnClickListener(MyLoginActivity.this);
		tv_my_findpsw = (TextView) findViewById(R.id.my_findpsw_tv);
		tv_my_findpsw.setOnClickListener(MyLoginActivity.this);
		ed_my_username = (EditText) findViewById(R.id.my_username_et);
		ed_my_password = (EditText) findViewById(R.id.my_password_et);
		btn_my_login = (Button) findViewById(R.id.my_login_btn);
		btn_my_login.setOnClickListener(MyLoginActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_registnew_tv:
			this.openNewActivity(MyRegistnewActivity.class);
			break;
		case R.id.my_findpsw_tv:
			this.openNewActivity(MyFindpswActivity.class);
			break;
		case R.id.my_login_btn:
			// The network call runs off the main thread; each tap starts a new thread, and the
			// outcome comes back only through handler.
			new Thread(LoginRunnable).start();
			break;
		default:
			break;
		}
	}

	private void loginFailed() {
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录成功
			case GlobalParams.TASK_RESULT_SUCCESS:
				Log.v("连接", "登录成功");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when a focused view with a window token exists,
				// since hideSoftInputFromWindow needs that token; after that the activity closes.
				if (imm.isActive()
						&& MyLoginActivity.this.getCurrentFocus() != null) {
					if (MyLoginActivity.this.getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(MyLoginActivity.this
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				finish();
				break;
			case GlobalParams.TASK_RESULT_FAILD:
				// Shows the server's reply text that LoginRunnable left in loginmsg.
				Toast.makeText(MyLoginActivity.this, loginmsg,
						Toast.LENGTH_SHORT).show();
				break;
			case TASK_RESULT_UNAME_NULL: {
				Toast.makeText(MyLoginActivity.this, "用户名密码不能为空",
						Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		}
	};
	Runnable LoginRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				if (ed_my_username.getText().toString().equals("")
						|| ed_my_password.getText().toString().equals("")) {
					msg.what = TASK_RESULT_UNAME_NULL;
				} else {
					// The password reaches login only as the MD5.createPassword value, and that
					// same value is what gets saved below.
					loginmsg = myData.login(ed_my_username.getText().toString(),
							MD5.createPassword(ed_my_password.getText()
									.toString()));
					if (loginmsg.equals("Y")) {
						pdao.save(GlobalParams.DB_LOGINUSER, ed_my_username
								.getText().toString());
						pdao.save(GlobalParams.DB_LOGINPWD, MD5
								.createPassword(ed_my_password.getText()
										.toString()));
						msg.what = GlobalParams.TASK_RESULT_SUCCESS;
					}else{
						msg.what = GlobalParams.TASK_RESULT_FAILD;
					}
				}
			} catch (Exception e) {
				Log.v("异常", e.toString());
				// Any exception, for example from the network call, is reported with the
				// empty-field code, so the user sees the same toast as for blank input.
				msg.what = TASK_RESULT_UNAME_NULL;
			}
			handler.sendMessage(msg);
		}
	};

}
