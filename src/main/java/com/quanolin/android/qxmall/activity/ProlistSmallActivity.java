/*
 * Shows the small-icon product list layout. Its only handled input is the style-switch icon, which
 * opens ProlistActivity through openNewActivity from CommonActivity.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanolin.android.qxmall.R;

/**
 * 商品列表(小图标)界面
 */
public class ProlistSmallActivity extends CommonActivity implements View.OnClickListener{
    private ImageView iv_prolist_tobig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdlcmmn_prolist_s);
        initButton();
    }
    private void initButton(){
        iv_prolist_tobig = (ImageView) findViewById(R.id.prolist_tobig_iv);

        iv_prolist_tobig.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prolist_tobig_iv://列表样式切换
                // Switches to the other list style by opening its activity.
                openNewActivity(ProlistActivity.class);
                break;
            default:
                break;
        }
    }
}
