/*
 * Shows the user's shipping addresses. onCreate, and each RESULT_OK return from the new-address
 * screen, start LoadData on a new thread. LoadData fetches MyData.AddressList into the list field
 * and posts a status code. handler runs on the main thread; it fills or clears sAdapter and swaps
 * the loading layout for the list view. Leaving through the back icon or the back key always
 * returns RESULT_OK.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyAccsecurityShipadrsAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.ShipadrsInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 我的应用->账户安全->收货地址管理
 */
public class MyAccsecurityShipadrsActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult for the new-address screen and matched in onActivityResult,
     * so both uses must see the same value.
     */
    public static int REQUSET_CODE = 1; //跳转请求码
    private ImageView iv_back; //返回按钮
    private TextView tv_bulidnew; //添加新地址
    private ListView lv_shipadrs; //收货地址管理列表
    private LinearLayout ll_loading; //等待加载
    private MyData md; //我的应用数据层
    private MyAccsecurityShipadrsAdapter sAdapter; //收货地址管理Adapter
    /**
     * Written by the worker thread, then read by handler after the success message, which is
     * posted only after the write.
     */
    private List<ShipadrsInfo> list; //收货地址管理列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_my_accsecurity_shipadrs);
        md = new MyData(this);
        sAdapter = new MyAccsecurityShipadrsAdapter(this);
        // Must run before the load starts, because every handler branch touches ll_loading and
        // lv_shipadrs.
        initButton();
        new Thread(LoadData).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the REQUSET_CODE request triggers a reload. Any other result
        // leaves the list as it is.
        if (requestCode == REQUSET_CODE) {
            if (resultCode == RESULT_OK) {
                // Hides the list and shows the loading layout before reloading. Each handler
                // branch then reverses this state.
                lv_shipadrs.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                new Thread(LoadData).start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResultMethod();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 控件事件初始化
     */
    private void initButton() {
        ll_loading = (LinearLayout) findViewById(R.id.my_accsecurity_shipadrs_loading_ll);
        lv_shipadrs = (ListView) findViewById(R.id.my_accsecurity_shipadrs_lv);
        iv_back = (ImageView) findViewById(R.id.my_accs_shipadrs_back_iv);
        tv_bulidnew = (TextView) findViewById(R.id.my_accs_shipadrs_bulidnew_tv);
        iv_back.setOnClickListener(this);
        tv_bulidnew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_accs_shipadrs_back_iv : //返回按钮
                ResultMethod();
                break;
            case R.id.my_accs_shipadrs_bulidnew_tv : //添加新地址
                startActivityForResult(new Intent(this, MyAccsecurityShipadrsBuildnewActivity.class), REQUSET_CODE);
                break;
        }
    }

    /**
     * 返回上一Activity
     */
    private void ResultMethod() {
        // Shared by the back icon and the back key, so the caller gets RESULT_OK on both exits.
        setResult(RESULT_OK);
        finish();
    }
    
    /**
     * 加载收货地址管理通讯参数
     */
    Runnable LoadData = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(MyAccsecurityShipadrsActivity.this)) { //网络未连接
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    list = md.AddressList();
                    // A null list and an empty list both count as no address and lead to
                    // COMMON_REQUEST_FAILD.
                    if (list != null && list.size() > 0) {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS); //收货地址管理列表
                    } else {
                        handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
                    }
                }
            } catch (Exception e) {
                Log.v("收货地址", e.toString());
                handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_EXCEPTION);
            }
        }
    };
    
    /**
     * Bound to the main thread that creates the activity, so its branches may change views and the
     * adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
                    ll_loading.setVisibility(View.GONE);
                    lv_shipadrs.setVisibility(View.VISIBLE);
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                case HandlerKeys.COMMON_REQUEST_SUCCESS : //收货地址管理列表
                    // Clearing before adding makes a reload after a new address replace the rows
                    // instead of appending duplicates. setAdapter is called again on each success.
                    sAdapter.clear();
                    sAdapter.addSubList(list);
                    lv_shipadrs.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                    ll_loading.setVisibility(View.GONE);
                    lv_shipadrs.setVisibility(View.VISIBLE);
                    break;
                case HandlerKeys.COMMON_REQUEST_FAILD : //未找到收货地址
                    // Clears the rows so an empty result leaves no earlier addresses on screen.
                    // The network and exception branches keep whatever rows were already shown.
                    sAdapter.clear();
                    ll_loading.setVisibility(View.GONE);
                    lv_shipadrs.setVisibility(View.VISIBLE);
                    T.showShort(getApplicationContext(), "找不到收货地址信息");
                    break;
                case HandlerKeys.COMMON_REQUEST_EXCEPTION : //加载异常
                    ll_loading.setVisibility(View.GONE);
                    lv_shipadrs.setVisibility(View.VISIBLE);
                    T.showShort(getApplicationContext(), "获取不到收货地址信息,请稍后重试");
                    break;
                default : 
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
