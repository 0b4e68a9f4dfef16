/*
 * Recovers a password by phone. One button asks the server to send an SMS code to the entered
 * number, and the other sends code and phone to findPassword. Each click starts two threads. A
 * request thread posts its result code to handler, and a timer thread sleeps ten seconds, then
 * posts a message that re-enables the button. The button turns grey and unclickable on click until
 * that message arrives. The handler runs on the main thread, shows toasts and restores the
 * buttons' common_tone background.
 */
package com.quanolin.android.qxmall.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;

/**
 * 密码找回页面
 */
public class MyFindpswActivity extends CommonActivity implements View.OnClickListener {
    private EditText et_code;
    private EditText et_phone;
    private Button btn_code;
    private Button btn_phone;
    private String code;
    private String phone;
    private MyData myData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_my_findpsw);
        inButton();
        myData = new MyData(this);
    }

    private void inButton() {
        et_code = (EditText) findViewById(R.id.my_findpwd_code_et);
        et_phone = (EditText) findViewById(R.id.my_findpwd_phone_et);

        btn_code = (Button) findViewById(R.id.my_findpwd_code_btn);
        btn_code.setOnClickListener(this);
        btn_phone = (Button) findViewById(R.id.my_findpwd_phone_btn);
        btn_phone.setOnClickListener(this);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerKeys.MY_CODE_FAILD:// 验证码获取失败
                    Toast.makeText(MyFindpswActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    break;
                case HandlerKeys.MY_CODE_SUCCESS:// 验证码已发送
                    Toast.makeText(MyFindpswActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    break;
                // 1101 is posted when findPassword fails and when either request thread throws;
                // 1102 is posted only when findPassword succeeds.
                case 1101:// 找回失败
                    Toast.makeText(MyFindpswActivity.this, "找回失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1102:// 找回成功
                    Toast.makeText(MyFindpswActivity.this, "找回成功", Toast.LENGTH_SHORT).show();
                    break;
                case HandlerKeys.MY_FINDPASSWORD_CODE_CLICK:// 验证码
                    // Timer message: the code button becomes usable again with its normal colour.
                    btn_code.setClickable(true);
                    btn_code.setBackgroundColor(getResources().getColor(R.color.common_tone));
                    break;
                case HandlerKeys.MY_FINDPASSWORD_PHONE_CLICK:// 获得新密码
                    btn_phone.setClickable(true);
                    btn_phone.setBackgroundColor(getResources().getColor(R.color.common_tone));
                    break;
            }
        }
    };

    Runnable codeRunnable = new Runnable() {
        @Override
        public void run() {
            // The number is read when the thread runs and is stored in the shared phone field.
            phone = et_phone.getText().toString();
            Message msg = new Message();
            try {
                if (myData.getShortMessage(phone)) {
                    msg.what = HandlerKeys.MY_CODE_SUCCESS;
                } else {
                    msg.what = HandlerKeys.MY_CODE_FAILD;
                }
            } catch (Exception e) {// 异常
                Log.v("异常", e.toString());
                // An exception while requesting the code posts 1101, so the recovery-failed toast
                // is shown instead of the code-failed one.
                msg.what = 1101;
            }
            handler.sendMessage(msg);
        }
    };

    Runnable findpwdRunnable = new Runnable() {

        @Override
        public void run() {
            phone = et_phone.getText().toString();
            code = et_code.getText().toString();
            Message msg = new Message();

            try {
                // Arguments go in the order code, then phone.
                if (myData.findPassword(code, phone)) {
                    msg.what = 1102;
                } else {
                    msg.what = 1101;
                }
            } catch (Exception e) {
                Log.v("异常", e.toString());
                msg.what = 1101;
            }
            handler.sendMessage(msg);
        }
    };

    Runnable setCodeColor = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            try {
                // Keeps the button locked for 10000 ms, i.e. ten seconds; an interrupt also posts
                // the re-enable message, so the button is never left locked.
                Thread.sleep(10000);
                msg.what = HandlerKeys.MY_FINDPASSWORD_CODE_CLICK;
            } catch (InterruptedException e) {
                e.printStackTrace();
                msg.what = HandlerKeys.MY_FINDPASSWORD_CODE_CLICK;
            }
            handler.sendMessage(msg);
        }
    };

    Runnable setPhoneColor = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            try {
                Thread.sleep(10000);
                msg.what = HandlerKeys.MY_FINDPASSWORD_PHONE_CLICK;
            } catch (InterruptedException e) {
                msg.what = HandlerKeys.MY_FINDPASSWORD_PHONE_CLICK;
                e.printStackTrace();
            }
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_findpwd_code_btn:// 验证码
                new Thread(codeRunnable).start();
                new Thread(setCodeColor).start();
                // Grey and unclickable at once; the timer thread runs on its own, so the button
                // comes back after ten seconds whether or not the request has finished.
                btn_code.setBackgroundColor(Color.LTGRAY);
                btn_code.setClickable(false);
                Log.v("code", "code");
                break;
            case R.id.my_findpwd_phone_btn:// 获得新密码
                new Thread(findpwdRunnable).start();
                new Thread(setPhoneColor).start();
                // Same lock as the code button, released by the MY_FINDPASSWORD_PHONE_CLICK
                // message from setPhoneColor.
                btn_phone.setBackgroundColor(Color.LTGRAY);
                btn_phone.setClickable(false);
                Log.v("phone", "phone");
                break;
        }

    }
}
