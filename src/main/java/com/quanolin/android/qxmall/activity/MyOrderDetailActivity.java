/*
 * Shows one order, loaded by the "pkid" extra, and offers the actions that fit its status.
 * onCreate builds the popups and binds the views, then starts LoadTask. LoadTask fetches the order
 * off the UI thread, fills the views, and shows the one action bar that matches the status text.
 * Cancel, delete, remind and confirm-receipt each run on a plain thread: it stores its result in
 * Status and posts a message to handler, which closes the loading popup and, on success for most
 * actions, returns RESULT_OK and finishes. Payment and evaluation open other screens, using the
 * order data in detail.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyOrderBlockAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderDetailInfo;
import com.quanolin.android.qxmall.pay.QuickPay;
import com.quanolin.android.qxmall.util.CountListviewHeightUtil;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.qxmall.widget.MyListView;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;

/**
 * 订单详情页面类
 *
 *
 */
public class MyOrderDetailActivity extends CommonActivity implements View.OnClickListener {
    private LinearLayout ll_loading;
    /**
     * Each of these five bars wraps the action buttons for certain status texts. ll_all covers two
     * statuses and each of the others covers one, so LoadTask shows at most one bar.
     */
    private LinearLayout ll_all;
    private LinearLayout ll_bepay;
    private LinearLayout ll_bedeliver;
    private LinearLayout ll_bereceive;
    private LinearLayout ll_beassess;
    private MyListView lv_list;
    private TextView tv_nstatus_id;//订单状态内容
    private TextView tv_sorder_number;//订单号
    private TextView tv_payment;//支付方式
    private TextView tv_methods;//配送方式
    private TextView tv_invoicetitle;//发票抬头
    private TextView tv_invoicecontent;//发票内容
    private TextView tv_ntotal_product_price;//商品金额
    private TextView tv_gold;//消费券
    private TextView tv_price;//订单金额
    private TextView tv_postage;//运费
    private TextView tv_dcreate_date;//下单时间
    private TextView tv_servicetime_date;//配送时间
    private TextView tv_scontact_name;//收货人名字
    private TextView tv_scontact_phone;//收货人电话
    private TextView tv_scontact_default;//默认地址
    private TextView tv_saddress;//收货人地址
    private TextView tv_bepay_cancel;//已取消 已完成 待付款
    private TextView tv_all_delete;
    private TextView tv_bepay_payment;
    private TextView tv_bedeliver_remind;//待发货
    private TextView tv_bereceive_determine;//待收货
    private TextView tv_beassess_delete;//待评价
    private TextView tv_beassess_evaluation;
    private PopupWindow pw_cancelord;//待付款取消订单
    private View v_cancelord;//待付款取消订单布局
    private PopupWindow pw_isdo;//已取消 已完成 删除
    private View v_isdo;//已取消 已完成 删除布局
    private PopupWindow pw_load;
    private CheckBox cb_one;
    private CheckBox cb_two;
    private CheckBox cb_three;
    private CheckBox cb_four;
    private CheckBox cb_fives;
    private Button bt_determine;
    /**
     * This is the order key from the launching Intent. Every background request and the assessment
     * screen use it. It is null when the extra is absent.
     */
    private String pkid;
    private MyOrderBlockAdapter mAdapter;
    private MyData md;
    private QuickPay p;
    /**
     * This holds the loaded order. It is null until LoadTask finishes and stays null when the
     * network is unavailable. PaymentMethod and the evaluation click read it without a check, so
     * they rely on a successful load.
     */
    private MyOrderDetailInfo detail;
    /**
     * This holds the result of the last cancel, delete, remind or receive request. The worker
     * thread writes it before sending its message, and handler reads it for that message. Any
     * exception in the worker sets it to false.
     */
    private boolean Status = false;
    /**
     * This is the cancel reason, 1 to 5, taken from the checkbox that was tapped. CancelData sends
     * it with the cancel request, so it must be set before that thread starts.
     */
    private int stype = 0;
    private PopupWindowUtil pu;
    /**
     * This request code marks the assessment screen's result in onActivityResult.
     */
    private int REQUEST_DETAIL = 0x1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_my_order_detail);
        pkid = this.getIntent().getStringExtra("pkid");
        md = new MyData(this);
        // QuickPay is handed the same handler that the worker threads post to.
        p = new QuickPay(MyOrderDetailActivity.this, handler);
        pu = new PopupWindowUtil(this);
        // This loading popup is shown around every background request and dismissed in each
        // handler case that follows one.
        pw_load = pu.loading();
        // The popups are built before initButton, and their child views share this activity's
        // onClick.
        PwCancelord();
        PwIsdo();
        initButton();
        // LoadTask starts last, because its onProgressUpdate writes to views that initButton must
        // already have found.
        new LoadTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the assessment screen is sent through handler's COMMON_PAY_CALLBACK
        // case. That case returns RESULT_OK from this screen as well and finishes it.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            handler.sendEmptyMessage(HandlerKeys.COMMON_PAY_CALLBACK);

        }
    }

    /**
     * This looks up every view that LoadTask fills and wires the seven action buttons to onClick.
     * It must run before the load result is shown.
     */
    private void initButton() {
        tv_nstatus_id = (TextView) findViewById(R.id.my_order_detail_nstatus_id_tv);
        tv_sorder_number = (TextView) findViewById(R.id.my_order_detail_sorder_number_tv);
        tv_payment = (TextView) findViewById(R.id.my_order_detail_payment_tv);
        tv_methods = (TextView) findViewById(R.id.my_order_detail_methods_tv);
        tv_invoicetitle = (TextView) findViewById(R.id.my_order_detail_invoicetitle_tv);
        tv_invoicecontent = (TextView) findViewById(R.id.my_order_detail_invoicecontent_tv);
        tv_ntotal_product_price = (TextView) findViewById(R.id.my_order_detail_ntotal_product_price_tv);
        tv_gold = (TextView) findViewById(R.id.my_order_detail_gold_tv);
        tv_price = (TextView) findViewById(R.id.my_order_detail_price_tv);
        tv_postage = (TextView) findViewById(R.id.my_order_detail_postage_tv);
        tv_dcreate_date = (TextView) findViewById(R.id.my_order_detail_dcreate_date_tv);
        tv_servicetime_date = (TextView) findViewById(R.id.my_order_detail_servicetime_date_tv);
        tv_scontact_name = (TextView) findViewById(R.id.order_detail_shippadrs_scontact_name_tv);
        tv_scontact_phone = (TextView) findViewById(R.id.order_detail_shippadrs_scontact_phone_tv);
        tv_scontact_default = (TextView) findViewById(R.id.order_detail_shippadrs_scontact_default_tv);
        tv_saddress = (TextView) findViewById(R.id.order_detail_shippadrs_saddress_tv);
        lv_list = (MyListView) findViewById(R.id.my_order_detail_list_lv);
        ll_loading = (LinearLayout) findViewById(R.id.my_order_detail_loading_ll);
        ll_all = (LinearLayout) findViewById(R.id.my_order_detail_all_ll);
        ll_bepay = (LinearLayout) findViewById(R.id.my_order_detail_bepay_ll);
        ll_bedeliver = (LinearLayout) findViewById(R.id.my_order_detail_bedeliver_ll);
        ll_bereceive = (LinearLayout) findViewById(R.id.my_order_detail_bereceive_ll);
        ll_beassess = (LinearLayout) findViewById(R.id.my_order_detail_beassess_ll);
        tv_all_delete = (TextView) findViewById(R.id.my_order_detail_all_delete_tv);
        tv_bepay_cancel = (TextView) findViewById(R.id.my_order_detail_bepay_cancel_tv);
        tv_bepay_payment = (TextView) findViewById(R.id.my_order_detail_bepay_payment_tv);
        tv_bedeliver_remind = (TextView) findViewById(R.id.my_order_detail_bedeliver_remind_tv);
        tv_bereceive_determine = (TextView) findViewById(R.id.my_order_detail_bereceive_determine_tv);
        tv_beassess_delete = (TextView) findViewById(R.id.my_order_detail_beassess_delete_tv);
        tv_beassess_evaluation = (TextView) findViewById(R.id.my_order_detail_beassess_evaluation_tv);

        tv_all_delete.setOnClickListener(this);
        tv_bepay_cancel.setOnClickListener(this);
        tv_bepay_payment.setOnClickListener(this);
        tv_bedeliver_remind.setOnClickListener(this);
        tv_bereceive_determine.setOnClickListener(this);
        tv_beassess_delete.setOnClickListener(this);
        tv_beassess_evaluation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the activity's buttons and the children of both popups. Remind
        // and receive show the loading popup and start their thread at once. Cancel and delete
        // first go through a popup.
        switch (v.getId()) {
            case R.id.my_order_detail_all_delete_tv:
                pu.OpenNewPopWindow(pw_isdo, v);
                break;
            case R.id.my_order_detail_bepay_cancel_tv:
                pu.OpenNewPopWindow(pw_cancelord, v);
                break;
            case R.id.my_order_detail_bepay_payment_tv:
                PaymentMethod();
                break;
            case R.id.my_order_detail_bedeliver_remind_tv:
                pu.OpenNewPopWindow(pw_load, v);
                new Thread(RemindData).start();
                break;
            case R.id.my_order_detail_bereceive_determine_tv:
                pu.OpenNewPopWindow(pw_load, v);
                new Thread(ReceivingData).start();
                break;
            case R.id.my_order_detail_beassess_delete_tv:
                pu.OpenNewPopWindow(pw_isdo, v);
                break;
            case R.id.my_order_detail_beassess_evaluation_tv:
                Intent intent = new Intent(this, MyOrderAssessActivity.class);
                intent.putExtra("pkid", pkid);
                // The order lines are cast to an ArrayList for the Intent. This needs detail to be
                // loaded, and the screen is started for a result so that a finished assessment
                // comes back through onActivityResult.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) detail.getOrders());
                startActivityForResult(intent, REQUEST_DETAIL);
                break;
            case R.id.my_order_pw_cancelord_close_iv:
                pu.DismissPopWindow(pw_cancelord);
                break;
            // Each reason checkbox both picks stype and submits the cancellation at once. There is
            // no separate confirm step.
            case R.id.my_order_pw_cancelord_one_cb:
                stype = 1;
                CancelordMethod();
                break;
            case R.id.my_order_pw_cancelord_two_cb:
                stype = 2;
                CancelordMethod();
                break;
            case R.id.my_order_pw_cancelord_three_cb:
                stype = 3;
                CancelordMethod();
                break;
            case R.id.my_order_pw_cancelord_four_cb:
                stype = 4;
                CancelordMethod();
                break;
            case R.id.my_order_pw_cancelord_fives_cb:
                stype = 5;
                CancelordMethod();
                break;
            // The delete confirm closes its popup before showing the loading popup, anchored to
            // the status text. DelData then deletes the order by pkid.
            case R.id.my_order_pw_isdo_determine_bt:
                pu.DismissPopWindow(pw_isdo);
                pu.OpenNewPopWindow(pw_load, tv_nstatus_id);
                new Thread(DelData).start();
                break;
            case R.id.my_order_pw_isdo_cancel_bt:
                pu.DismissPopWindow(pw_isdo);
                break;
        }
    }

    /**
     * This is created with the no-argument Handler while the activity is constructed. It is bound
     * to that thread's Looper, so the worker threads' results are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // A network failure only closes the loading popup. Status is not changed and the
                // screen stays open.
                case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
                    pu.DismissPopWindow(pw_load);
                    T.showShort(getApplicationContext(), "网络未连接");
                    break;
                case HandlerKeys.COMMON_PAY_CALLBACK:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case HandlerKeys.ORDER_CANCEL_STATUS:
                    pu.DismissPopWindow(pw_load);
                    // A successful cancel returns RESULT_OK to the caller and closes the screen. A
                    // failure keeps the screen open.
                    if (Status) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        T.showShort(getApplicationContext(), "取消订单失败");
                    }
                    break;
                case HandlerKeys.ORDER_DELETE_STATUS:
                    pu.DismissPopWindow(pw_load);
                    if (Status) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        T.showShort(getApplicationContext(), "删除订单失败");
                    }
                    break;
                case HandlerKeys.ORDER_REMIND_STATUS:
                    pu.DismissPopWindow(pw_load);
                    // Remind never closes the screen, whether it succeeded or not.
                    T.showShort(getApplicationContext(), Status ? "提醒发货成功" : "提醒发货失败");
                    break;
                case HandlerKeys.ORDER_RECEIVING_STATUS:
                    pu.DismissPopWindow(pw_load);
                    if (Status) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        T.showShort(getApplicationContext(), "确定收货失败");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void PwCancelord() {//待付款取消订单

        // The layout is inflated with no parent and becomes a full-screen popup that is made
        // focusable after it is built.
        v_cancelord = getLayoutInflater().inflate(R.layout.mdl_my_order_pw_cancelord, null);
        pw_cancelord = new PopupWindow(v_cancelord, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pw_cancelord.setFocusable(true);
        ImageView iv_close = (ImageView) v_cancelord.findViewById(R.id.my_order_pw_cancelord_close_iv);
        cb_one = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_one_cb);
        cb_two = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_two_cb);
        cb_three = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_three_cb);
        cb_four = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_four_cb);
        cb_fives = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_fives_cb);
        iv_close.setOnClickListener(this);
        cb_one.setOnClickListener(this);
        cb_two.setOnClickListener(this);
        cb_three.setOnClickListener(this);
        cb_four.setOnClickListener(this);
        cb_fives.setOnClickListener(this);

    }

    private void PwIsdo() {//已取消 已完成 删除
        v_isdo = getLayoutInflater().inflate(R.layout.mdl_my_order_pw_isdo, null);
        pw_isdo = new PopupWindow(v_isdo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pw_isdo.setFocusable(true);
        Button bt_cancel = (Button) v_isdo.findViewById(R.id.my_order_pw_isdo_cancel_bt);
        bt_determine = (Button) v_isdo.findViewById(R.id.my_order_pw_isdo_determine_bt);
        bt_cancel.setOnClickListener(this);
        bt_determine.setOnClickListener(this);
    }

    private void CancelordMethod() {
        // Only the chosen reason box stays checked. The reason popup is closed, the loading popup
        // is shown, and then CancelData starts, reading the stype set just before.
        cb_one.setChecked(stype == 1);
        cb_two.setChecked(stype == 2);
        cb_three.setChecked(stype == 3);
        cb_four.setChecked(stype == 4);
        cb_fives.setChecked(stype == 5);
        pu.DismissPopWindow(pw_cancelord);
        pu.OpenNewPopWindow(pw_load, tv_nstatus_id);
        new Thread(CancelData).start();
    }

    private void PaymentMethod() {
        String ids = "";
        String names = "";
        // This joins the order lines into comma lists. For example, lines with ids 11 and 12,
        // names A and B, and counts 2 and 1 build "11,12," and "Ax2,Bx1,".
        for (int i = 0; i < detail.getOrders().size(); i++) {
            ids += detail.getOrders().get(i).getSproduct_id() + ",";
            names += detail.getOrders().get(i).getSproduct_name() + "x" + detail.getOrders().get(i).getNnumber() + ",";
        }
        // The trailing comma is cut off, giving "11,12" and "Ax2,Bx1". This needs at least one
        // order line to work.
        ids = ids.substring(0, ids.length() - 1);
        names = names.substring(0, names.length() - 1);
        // The amount sent to payment uses the same formula and two-decimal form as the total
        // shown on screen, so the two stay equal. Each field must parse as a double.
        String price = String.format("%.2f", Double.parseDouble(detail.getNtotal_product_price())
                + Double.parseDouble(detail.getNtotal_postage()) -
                Double.parseDouble(detail.getGold()));

        Log.v("price", price);
        pay(detail.getSorder_number(), names, ids, price);
    }

    /**
     * MyPayActivity is started with startActivity, not for a result. Its outcome does not come
     * back through onActivityResult.
     */
    private void pay(String sorder_number, String sproduct_name, String sproduct_id, String sumprice) {//调取支付方式接口
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("sorder_number", sorder_number);
        bundle.putString("sproduct_name", sproduct_name);
        bundle.putString("sproduct_id", sproduct_id);
        bundle.putString("sumprice", sumprice);
        intent.setClass(this, MyPayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * doInBackground loads the order and publishes step 1 so the views are filled on the UI thread
     * before it returns. Both branches publish, so the focus step in onProgressUpdate always runs.
     * onPostExecute then hides the loading layout.
     */
    private class LoadTask extends AsyncTask<String, Object, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            if (!NetWorkHelper.isNetworkAvailable(MyOrderDetailActivity.this)) {
                // Without a network, detail is set to null. onProgressUpdate then leaves the views
                // unfilled, while the loading layout is still hidden afterwards.
                detail = null;
                this.publishProgress(1);
            } else {
                detail = md.getOrderDetail(pkid);
                this.publishProgress(1);
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // The step number is read back from the published value's text.
            Integer step = Integer.parseInt(values[0].toString());
            if (step == 1 && detail != null) {
                tv_nstatus_id.setText(detail.getNstatus_id());
                tv_sorder_number.setText(detail.getSorder_number());

                tv_payment.setText(detail.getPayment());
                tv_methods.setText(detail.getMethods());
                // An empty or null invoice title hides that row. The invoice content row is always
                // filled, even when empty.
                if (TextUtils.isEmpty(detail.getInvoicetitle())) {
                    tv_invoicetitle.setVisibility(View.GONE);
                } else {
                    tv_invoicetitle.setText("发票抬头：" + detail.getInvoicetitle());
                }

                tv_invoicecontent.setText("发票内容：" + detail.getInvoicecontent());
                tv_ntotal_product_price.setText("¥ " + detail.getNtotal_product_price());
                tv_gold.setText("¥ " + detail.getGold());
                // The order total is computed here as product price plus postage minus gold, not
                // read from the server, and shown with two decimals. For example, "100.00" +
                // "8.00" - "10.00" shows "¥ 98.00".
                tv_price.setText("¥ " + String.format("%.2f", Double.parseDouble(detail.getNtotal_product_price()) + Double.parseDouble(detail.getNtotal_postage()) -
                        Double.parseDouble(detail.getGold())));
                tv_postage.setText("¥" + detail.getNtotal_postage());
                tv_dcreate_date.setText("下单时间：" + detail.getDcreate_date());

                // An empty start time or the literal text "null" shows the delivery time as
                // pending (待定). The getter must not return null here.
                if (!detail.getStarttime().equals("") && !detail.getStarttime().equals("null")) {
                    tv_servicetime_date.setText("送达时间：" + detail.getStarttime());
                } else {
                    tv_servicetime_date.setText("送达时间：待定");
                }

                tv_scontact_name.setText(detail.getSreceive_user_name());
                tv_scontact_phone.setText(detail.getSreceive_user_phone());
                // The default-address label shows only when addid is exactly "Y".
                tv_scontact_default.setVisibility(detail.getAddid().equals("Y") ? View.VISIBLE : View.GONE);
                tv_saddress.setText(detail.getSreceive_user_address());
                mAdapter = new MyOrderBlockAdapter(MyOrderDetailActivity.this, detail.getOrders());
                lv_list.setAdapter(mAdapter);
                CountListviewHeightUtil.setListViewHeightBasedOnChildren(lv_list);
                // The action bars are chosen by exact match on the status text. A status text that
                // matches none of these shows no action bar.
                ll_all.setVisibility(
                        detail.getNstatus_id().equals("已取消") || detail.getNstatus_id().equals("已完成") ? View.VISIBLE : View.GONE);
                ll_bepay.setVisibility(detail.getNstatus_id().equals("待付款") ? View.VISIBLE : View.GONE);
                ll_bedeliver.setVisibility(detail.getNstatus_id().equals("待发货") ? View.VISIBLE : View.GONE);
                ll_bereceive.setVisibility(detail.getNstatus_id().equals("待收货") ? View.VISIBLE : View.GONE);
                ll_beassess.setVisibility(detail.getNstatus_id().equals("待评价") ? View.VISIBLE : View.GONE);
            }
            tv_nstatus_id.setFocusable(true);//解决View自动获取焦点问题
            tv_nstatus_id.setFocusableInTouchMode(true);
            tv_nstatus_id.requestFocus();


            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The loading layout is hidden whatever the load result was.
            ll_loading.setVisibility(View.GONE);
            super.onPostExecute(result);
        }
    }

    /**
     * This checks the network, then sends the cancel with pkid and stype and stores the boolean
     * result. If an exception occurs, it is logged, Status becomes false, and the same
     * ORDER_CANCEL_STATUS message is sent so the loading popup still closes.
     */
    Runnable CancelData = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(MyOrderDetailActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    Status = md.CancelOrder(pkid, stype);
                    handler.sendEmptyMessage(HandlerKeys.ORDER_CANCEL_STATUS);
                }
            } catch (Exception e) {
                Log.v("取消订单", e.toString());
                Status = false;
                handler.sendEmptyMessage(HandlerKeys.ORDER_CANCEL_STATUS);
            }
        }
    };
    /**
     * This works like CancelData but deletes by pkid alone. A success or an exception posts
     * ORDER_DELETE_STATUS, where success finishes the screen with RESULT_OK.
     */
    Runnable DelData = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(MyOrderDetailActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    Status = md.DelOrder(pkid);
                    handler.sendEmptyMessage(HandlerKeys.ORDER_DELETE_STATUS);
                }
            } catch (Exception e) {
                Log.v("删除订单", e.toString());
                Status = false;
                handler.sendEmptyMessage(HandlerKeys.ORDER_DELETE_STATUS);
            }
        }
    };
    /**
     * This works like CancelData for the ship-reminder request. Its ORDER_REMIND_STATUS handling
     * reports the result but leaves the screen open.
     */
    Runnable RemindData = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(MyOrderDetailActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    Status = md.RemindOrder(pkid);
                    handler.sendEmptyMessage(HandlerKeys.ORDER_REMIND_STATUS);
                }
            } catch (Exception e) {
                Log.v("提醒发货", e.toString());
                Status = false;
                handler.sendEmptyMessage(HandlerKeys.ORDER_REMIND_STATUS);
            }

        }
    };
    /**
     * This works like CancelData for confirming receipt. A success posts ORDER_RECEIVING_STATUS,
     * which finishes the screen with RESULT_OK, and a failure or exception keeps the screen open.
     */
    Runnable ReceivingData = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetWorkHelper.isNetworkAvailable(MyOrderDetailActivity.this)) {
                    handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
                } else {
                    Status = md.ReceivingOrder(pkid);
                    handler.sendEmptyMessage(HandlerKeys.ORDER_RECEIVING_STATUS);
                }
            } catch (Exception e) {
                Log.v("确定收货", e.toString());
                Status = false;
                handler.sendEmptyMessage(HandlerKeys.ORDER_RECEIVING_STATUS);
            }
        }

    };


}
