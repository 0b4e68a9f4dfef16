/*
 * Changes the account password. The finish button starts changepwdRunnable on a new thread; it
 * reads the three fields, validates them, and passes the old and new passwords through
 * MD5.createPassword to MyData.changePassword. It then posts one message code to handler, which
 * runs on the main thread and maps each code to a toast. The check box switches all three fields
 * between masked and plain text through showpwd, tracking the mode in isHidden.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

/**
 * 修改密码
 */
public class MyAccsecurityEditpswActivity extends CommonActivity implements View.OnClickListener {

    private EditText et_old_pwd;// 旧密码
    private EditText et_new_pwd;// 新密码
    private EditText et_new_pwd2;// 确认新密码
    private CheckBox cb_show_pwd;// 显示密码
    private Button btn_finish_pwd;// 完成
    /**
     * When true, the next check box click masks all three fields. When false, the next click shows
     * them as plain text. Each click applies one mode and then flips the flag.
     */
    private boolean isHidden = true;// 密码显示状态标记
    private MyData myData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_my_accsecurity_editpsw);
        myData = new MyData(this);
        inButton();
    }

    /**
     * 初始化按钮等控件
     */
    private void inButton() {
        et_old_pwd = (EditText) findViewById(R.id.my_editpsw_old_et);
        et_new_pwd = (EditText) findViewById(R.id.my_editpsw_new_et);
        et_new_pwd2 = (EditText) findViewById(R.id.my_editpsw_new2_et);
        cb_show_pwd = (CheckBox) findViewById(R.id.my_editpsw_showpwd_cb);
        cb_show_pwd.setOnClickListener(this);
        btn_finish_pwd = (Button) findViewById(R.id.my_editpsw_finish_btn);
        btn_finish_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_editpsw_showpwd_cb:
            showpwd();
            break;
        case R.id.my_editpsw_finish_btn:
            // No validation runs here; it all happens on the worker thread. Each click starts
            // another thread and another request.
            new Thread(changepwdRunnable).start();
            break;
        default:
            break;
        }
    }

    /**
     * 切换密码显示方式
     */
    private void showpwd() {
        // The same transformation goes to all three fields, so after each toggle they share one
        // display mode.
        if (isHidden) {
            et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_new_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());

            isHidden = false;
        } else {
            // HideReturnsTransformationMethod shows the text itself and only hides carriage
            // returns, so the passwords become readable.
            et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_new_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            isHidden = true;
        }
    }

    /**
     * 密码修改
     */
    Runnable changepwdRunnable = new Runnable() {

        @Override
        public void run() {
            // A fresh Message on each run. Every path below sets exactly one what code before the
            // single send at the end.
            Message msg = new Message();
            String newpwd1 = et_new_pwd.getText().toString();
            String newpwd2 = et_new_pwd2.getText().toString();
            String oldpwd = et_old_pwd.getText().toString();
            // Checks run in order: empty fields, then the match between the two new passwords,
            // then the request. For example, an empty old password with matching new ones gives
            // MY_NULLPASSWORD and sends nothing. The texts are not trimmed, so a single space
            // counts as filled.
            if (newpwd1.equals("") || newpwd2.equals("") || oldpwd.equals("")) {// 密码不能为空
                msg.what = HandlerKeys.MY_NULLPASSWORD;
            } else {
                if (newpwd1.equals(newpwd2)) {// 两次输入的密码相同
                    // Only the old and new passwords are sent, both in MD5.createPassword form.
                    // The confirm field serves just the local match, and a false return maps to
                    // MY_CHANGEPASSWORD_FAILD.
                    if (myData.changePassword(MD5.createPassword(oldpwd), MD5.createPassword(newpwd1))) {// 修改密码请求返回成功
                        msg.what = HandlerKeys.MY_CHANGEPASSWORD_SUCCESS;
                    } else {// 返回失败
                        msg.what = HandlerKeys.MY_CHANGEPASSWORD_FAILD;
                    }
                } else {
                    msg.what = HandlerKeys.MY_DIFFERENTPASSWORD;
                }
            }
            handler.sendMessage(msg);
        }

    };

    /**
     * Bound to the main thread that creates the activity, so it can show toasts for the codes the
     * worker thread posts.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HandlerKeys.MY_DIFFERENTPASSWORD:
                Toast.makeText(MyAccsecurityEditpswActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                break;
            case HandlerKeys.MY_NULLPASSWORD:
                Toast.makeText(MyAccsecurityEditpswActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                break;
            case HandlerKeys.MY_CHANGEPASSWORD_SUCCESS:
                Toast.makeText(MyAccsecurityEditpswActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                break;
            case HandlerKeys.MY_CHANGEPASSWORD_FAILD:
                Toast.makeText(MyAccsecurityEditpswActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };
}
