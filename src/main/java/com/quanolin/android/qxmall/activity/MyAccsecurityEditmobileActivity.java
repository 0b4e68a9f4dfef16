/*
 * Lets the user replace the account's phone number. A click on submit checks that both fields are
 * filled and that the old number matches GlobalParams.SPHONE, then runs ReplacePhone on a new
 * thread. That runnable calls MyData.ReplacePhone with the new number and posts one message code
 * to handler. The handler runs on the main thread, closes the loading popup and shows a short
 * toast. Only the success branch writes nphone back into GlobalParams.SPHONE, and both the return
 * icon and the back key finish with RESULT_OK and an empty Intent.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

/**
 * 我的应用->账户安全->修改手机号码
 */
public class MyAccsecurityEditmobileActivity extends CommonActivity implements View.OnClickListener {

    private ImageView iv_return; //返回按钮
    private EditText et_phone; //原手机号码输入框
    private EditText et_newphone; //新手机号码输入框
    private Button bt_submit; //确认提交按钮
    private MyData md; //我的应用数据层
    private PopupWindow pw_load; //加载弹出框
    private PopupWindowUtil pu; //弹出框通用方法
    /**
     * Trimmed field texts captured on each submit. The worker thread reads nphone, and the success
     * branch stores it, so these fields carry the submitted values from the click to the result.
     */
    private String ophone = ""; //原手机号码
    private String nphone = ""; //新手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_my_accsecurity_editmobile);
        md = new MyData(this);
        pu = new PopupWindowUtil(this);
        // Built once and reused for every submit, so repeated attempts open and dismiss the same
        // popup instance.
        pw_load = pu.loading();
        initButton();
    }

    /**
     * 控件事件初始化
     */
    private void initButton() {
        iv_return = (ImageView) findViewById(R.id.my_accsecurity_editmobile_return_iv);
        et_phone = (EditText) findViewById(R.id.my_accsecurity_editmobile_body_phone_et);
        et_newphone = (EditText) findViewById(R.id.my_accsecurity_editmobile_body_newphone_et);
        bt_submit = (Button) findViewById(R.id.my_accsecurity_editmobile_body_submit_bt);
        iv_return.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_accsecurity_editmobile_return_iv : //返回
                // Return reports RESULT_OK whether or not the number was changed, the same as the
                // back key in onKeyDown.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.my_accsecurity_editmobile_body_submit_bt : //确认提交
                ophone = et_phone.getText().toString().trim();
                nphone = et_newphone.getText().toString().trim();
                // The empty check comes first. For example, a correct old number with a blank new
                // one shows the fill-in prompt and starts no request.
                if (!TextUtils.isEmpty(ophone) && !TextUtils.isEmpty(nphone)) {
                    // After trimming, the old number must equal the stored SPHONE exactly. On a
                    // mismatch no popup opens and no request is sent.
                    if (ophone.equals(GlobalParams.SPHONE)) {
                        // The loading popup opens before the thread starts. Each outcome closes
                        // it in the handler.
                        pu.OpenNewPopWindow(pw_load, v);
                        new Thread(ReplacePhone).start();
                    } else {
                        T.showShort(this.getApplicationContext(), "原手机号码不正确");
                    }
                } else {
                    T.showShort(this.getApplicationContext(), "请填写手机号码");
                }
                break;
        }
    }
    
    /**
     * 更换手机号码通讯参数
     */
    Runnable ReplacePhone = new Runnable() {
        @Override
        public void run() {
            try {
                // Code 100 is sent when there is no network.
                if (!NetWorkHelper.isNetworkAvailable(MyAccsecurityEditmobileActivity.this)) { //网络未连接
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    // This blocking call runs off the main thread. Only the exact returned text
                    // "true" counts as success.
                    String result = md.ReplacePhone(nphone); //更换手机号通讯返回结果
                    if (result.equals("true") && !TextUtils.isEmpty(result)) {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS); //更换手机号码成功
                    } else {
                        // Any other returned text rides in msg.obj so the failure branch can show
                        // it as the toast message.
                        handler.sendMessage(handler.obtainMessage(HandlerKeys.COMMON_REQUEST_FAILD, result)); //更换手机号码失败
                    }
                }
            } catch (Exception e) {
                // An exception from either the network check or the request is logged and reported
                // as a generic failure code.
                Log.v("修改手机号码", e.toString());
                handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_EXCEPTION); //更换手机号码失败
            }
        }
    };
    
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread. That lets its branches touch popups and toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                /** 更换手机号码成功 **/
                case HandlerKeys.COMMON_REQUEST_SUCCESS : 
                    pu.DismissPopWindow(pw_load);
                    // After this update, the next submit's old-number check expects the new
                    // number.
                    GlobalParams.SPHONE = nphone;
                    Log.v("提示", nphone.substring(0, 3) + "*****" + nphone.substring(8));
                    T.showShort(getApplicationContext(), "更换号码成功");
                    break;
                /** 更换手机号码失败 **/    
                case HandlerKeys.COMMON_REQUEST_FAILD : 
                    pu.DismissPopWindow(pw_load);
                    String result = (String)msg.obj;
                    // An empty returned text falls back to the fixed failure toast.
                    if (!TextUtils.isEmpty(result)) {
                        T.showShort(getApplicationContext(), result);    
                    } else {
                        T.showShort(getApplicationContext(), "更换号码失败");    
                    }
                    break;
                case HandlerKeys.COMMON_REQUEST_EXCEPTION : 
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "更换号码失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the same way as the return icon, with RESULT_OK and an empty Intent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
