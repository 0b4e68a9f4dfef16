package com.quanolin.android.qxmall.activity;

import android.os.Bundle;

import com.quanolin.android.qxmall.R;

/**
 * Displays the fixed layout for a recommended product's details; it loads no data and handles no
 * input.
 */
public class RcmendProdetailInfoActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdl_rcmend_prodetail_info);
    }
}
