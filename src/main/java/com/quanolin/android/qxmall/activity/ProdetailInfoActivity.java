/*
 * Shows product details under three tabs: a web page of pictures and text for pkid, purchase
 * notes, and delivery notes. onCreate builds the share popup, binds the views, loads the web page
 * on the main thread, and starts a worker thread that fetches two app messages by type string. The
 * worker posts one status message, and the handler copies whatever texts were fetched into the two
 * note views. Tab taps only change highlights and which content view is visible; nothing is
 * reloaded. The share icon opens the ShareSDK one-key share screen.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.AppInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

/**
 * 商品详情：商品信息
 */
public class ProdetailInfoActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Both are written by the worker thread and read by the handler; a null value leaves its text
     * view unchanged.
     */
    private AppInfo noticeinfo;
    private AppInfo explanationinfo;
    private PopupWindowUtil pu ;
    private SclassData sd;
    private PopupWindow pw_share;
    private View v_share;
    private LinearLayout ll_introduction,ll_notice,ll_explanation;
    private TextView tv_introduction,tv_notice,tv_explanation,tv_notice_info,tv_explanation_info;// app通用消息
    private ImageView iv_share;
    private WebView web_picture;

    private String pkid = "";
    /**
     * These type strings are the keys passed to getAppInfo to pick which app message is fetched.
     */
    private String noticetype = "app购买须知";
    private String explanationtype = "app配送说明";
    /**
     * 1 shows the web page, 2 the purchase notes and 3 the delivery notes; it starts at 1,
     * matching the page loaded in onCreate.
     */
    private int index = 1;// 当前选项卡

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                // Each text is set only if its fetch produced a value, so one missing message does
                // not block the other.
                case HandlerKeys.PRODETAIL_APPINFO_STATUS: //对应APP信息
                    if(noticeinfo != null){tv_notice_info.setText(noticeinfo.getScontent());}
                    if(explanationinfo != null){tv_explanation_info.setText(explanationinfo.getScontent());}
                    break;
            }
            super.handleMessage(msg);
        }
    };
    Runnable LoadData = new Runnable() {
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(ProdetailInfoActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    noticeinfo = sd.getAppInfo(noticetype);
                    explanationinfo = sd.getAppInfo(explanationtype);
                    handler.sendEmptyMessage(HandlerKeys.PRODETAIL_APPINFO_STATUS);
                }
            } catch (Exception e) {
                // The status is still sent after an exception, so a notice fetched before the
                // explanation fetch threw is still shown.
                Log.v("App消息", e.toString());
                handler.sendEmptyMessage(HandlerKeys.PRODETAIL_APPINFO_STATUS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdlcmmn_prodetail_info);
        // Appended to the web page address; if the extra is missing, string concatenation puts the
        // text "null" there.
        this.pkid = getIntent().getStringExtra("pkid");
        sd = new SclassData(this);
        pu = new PopupWindowUtil(this);
        PwShare();// 分享
        initButton();
        // Runs on the main thread, so loadUrl needs no handler; only the offline case goes through
        // the handler, for its toast.
        PictureWebData();// 商品图文（第一次直接加载）
        new Thread(LoadData).start();// 对应APP信息
    }
    private void initButton() {
        iv_share = (ImageView) findViewById(R.id.prodetail_share_iv);
        ll_introduction = (LinearLayout) findViewById(R.id.prodetail_introduction_ll);
        ll_notice = (LinearLayout) findViewById(R.id.prodetail_notice_ll);
        ll_explanation = (LinearLayout) findViewById(R.id.prodetail_explanation_ll);
        tv_introduction = (TextView) findViewById(R.id.prodetail_introduction_tv);
        tv_notice = (TextView) findViewById(R.id.prodetail_notice_tv);
        tv_explanation = (TextView) findViewById(R.id.prodetail_explanation_tv);
        web_picture = (WebView) findViewById(R.id.prodetail_picture_web);
        tv_notice_info = (TextView) findViewById(R.id.prodetail_notice_info_tv);
        tv_explanation_info = (TextView) findViewById(R.id.prodetail_explanation_info_tv);

        iv_share.setOnClickListener(this);
        ll_introduction.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        ll_explanation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prodetail_share_iv://分享
                showShare();
                break;
            // The close icon lives in the popup's own view, and PwShare wires it to this same
            // listener, so it is handled here.
            case R.id.prodetails_pw_share_close_iv://分享关闭
                pu.DismissPopWindow(pw_share);
                break;
            case R.id.prodetail_introduction_ll://商品介绍
                if(index != 1){
                    index = 1;
                    IndexMethod();
                }
                break;
            case R.id.prodetail_notice_ll://购买须知
                if(index != 2){
                    index = 2;
                    IndexMethod();
                }
                break;
            case R.id.prodetail_explanation_ll://配送说明
                if(index != 3){
                    index = 3;
                    IndexMethod();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Exactly one of the three content views is visible at a time, chosen by index.
     */
    private void IndexMethod(){
        ll_introduction.setBackgroundResource(index == 1 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        ll_notice.setBackgroundResource(index == 2 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        ll_explanation.setBackgroundResource(index == 3 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0);
        tv_introduction.setTextColor(index == 1 ? getResources().getColor(R.color.cmmn_bm_txt_slcted) : getResources().getColor(R.color.cmmn_bm_txt_normal));
        tv_notice.setTextColor(index == 2 ? getResources().getColor(R.color.cmmn_bm_txt_slcted) : getResources().getColor(R.color.cmmn_bm_txt_normal));
        tv_explanation.setTextColor(index == 3 ? getResources().getColor(R.color.cmmn_bm_txt_slcted) : getResources().getColor(R.color.cmmn_bm_txt_normal));
        web_picture.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        tv_notice_info.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        tv_explanation_info.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }
    private void PictureWebData(){
        try {
            // When offline the page is not loaded, and tab switches do not retry it.
            if (!NetWorkHelper.isNetworkAvailable(this)) {
                handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
            } else {
                web_picture.loadUrl("http://test.shop.example/qappx/remark.aspx?pkid=" +pkid);
            }
        } catch (Exception e) {
            Log.v("商品图文", e.toString());
        }
    }

    private void PwShare(){
        v_share = getLayoutInflater().inflate(R.layout.mdl_prodetails_pw_share, null);
        // Fills the screen; focusable is set after construction so the popup can take focus when
        // shown.
        pw_share = new PopupWindow(v_share, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        pw_share.setFocusable(true);
        ImageView iv_close = (ImageView) v_share.findViewById(R.id.prodetails_pw_share_close_iv);
        iv_close.setOnClickListener(this);
    }
    private void showShare() {
        // The SDK is initialised on every share tap, just before the share screen is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://m.shop.example/client.aspx");
        // text是分享文本
        oks.setText(getString(R.string.app_name));
        // The shared link is the same address used for titleUrl and siteUrl.
        oks.setUrl("http://m.shop.example/client.aspx");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.shop.example/client.aspx");

        // 启动分享GUI
        oks.show(this);
    }

}
