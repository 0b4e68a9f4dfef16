/*
 * Shows the limited-time special offers layout for recommended products. Its only handled input is
 * one entry layout, and tapping it opens RcmendProdetailActivity through CommonActivity's
 * openNewActivity.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

/**
 * 产品推荐---限时特价
 */
public class RcmendLimitedSActivity extends CommonActivity implements View.OnClickListener {
    private LinearLayout ll_rcmend_limited_0_ex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_rcmend_limited);
        initButton();
    }
    private void initButton(){
        ll_rcmend_limited_0_ex = (LinearLayout) findViewById(R.id.rcmend_limited_0_ex_ll);

        ll_rcmend_limited_0_ex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rcmend_limited_0_ex_ll:
                // Only this entry is wired up; other items in the layout have no click handling
                // here.
                this.openNewActivity(RcmendProdetailActivity.class);
                break;
            default:
                break;
        }
    }
}
