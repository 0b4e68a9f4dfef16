/*
 * Lets the user pick a shipping address while confirming an order, and hands it back to the caller
 * as a result. onCreate reads the incoming pkid, binds the views, then starts LoadData on a new
 * thread. LoadData fetches the address list through MyData and posts one status code to handler.
 * handler runs on the main thread, fills the adapter and selects the address whose pkid matches.
 * Tapping a row, pressing the back key or tapping the back icon all finish with RESULT_OK and a
 * ShipadrsInfo extra, which is null when nothing is selected; a RESULT_OK return from the edit or
 * add screens triggers a reload.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.ShopcartShipadrsAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.ShipadrsInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * ShopcartConfirmordShipadrsActivity是确认订单时选择收货地址的界面
 */
public class ShopcartConfirmordShipadrsActivity extends CommonActivity implements  
												View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_loading;
	private ImageView iv_back;
	private TextView tv_edit;
	private ImageView iv_addnew;
	private TextView tv_addnew;
	private ListView lv_list;
	/**
	 * The address-management screen and the new-address screen are both started with this one
	 * request code, so onActivityResult reloads after either of them returns RESULT_OK.
	 */
	public static int REQUSET_CODE=1;
	/**
	 * Becomes true after a child screen returns RESULT_OK, and only changes which text the
	 * empty-result branch shows.
	 */
	public boolean REQUSET_STATUS=false;
	private MyData md;
	private ShopcartShipadrsAdapter sAdapter;
	/**
	 * LoadData writes this on the worker thread; handler reads it on the main thread once the
	 * matching message arrives.
	 */
	private List<ShipadrsInfo> list;
	
	/**
	 * Key of the address to preselect, taken from the "pkid" intent extra; when the extra is
	 * absent this is null, String.equals then never matches, and no row is selected.
	 */
	private String pkid;
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mdl_shopcart_confirmord_shipadrs);
		
		pkid=this.getIntent().getStringExtra("pkid");
		md=new MyData(this);
		sAdapter=new ShopcartShipadrsAdapter(this);
		initButton();
		// The views are bound before the worker starts, because every handler branch touches
		// ll_loading, the adapter or the list view.
		new Thread(LoadData).start();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode==REQUSET_CODE && resultCode==RESULT_OK ){
			REQUSET_STATUS=true;
			// Reloads so that addresses added or edited in the child screen appear here;
			// REQUSET_STATUS switches the empty-list message to the update-failed text.
			new Thread(LoadData).start();
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent through ResultMethod, so the caller gets RESULT_OK with the
		// current selection or null, not a cancelled result.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ResultMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * initButton：初始化界面控制器
	 */
	private void initButton(){
		ll_loading=(LinearLayout)this.findViewById(R.id.Shopcart_Shipadrs_loading_ll);
		iv_back=(ImageView)this.findViewById(R.id.Shopcart_Shipadrs_back_iv);
		tv_edit=(TextView)this.findViewById(R.id.shopcart_shipadrs_edit_tv);
		iv_addnew=(ImageView)this.findViewById(R.id.shopcart_shipadrs_addnew_iv);
		tv_addnew=(TextView)this.findViewById(R.id.shopcart_shipadrs_addnew_tv);
		lv_list=(ListView)this.findViewById(R.id.Shopcart_Shipadrs_list_lv);
		
		iv_back.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		iv_addnew.setOnClickListener(this);
		tv_addnew.setOnClickListener(this);
		lv_list.setOnItemClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.Shopcart_Shipadrs_back_iv:
				ResultMethod();
				break;
			case R.id.shopcart_shipadrs_edit_tv:
				startActivityForResult(new Intent(this, MyAccsecurityShipadrsActivity.class), REQUSET_CODE);
				break;
			case R.id.shopcart_shipadrs_addnew_iv:
				startActivityForResult(new Intent(this, MyAccsecurityShipadrsBuildnewActivity.class), REQUSET_CODE);
				break;
			case R.id.shopcart_shipadrs_addnew_tv:
				startActivityForResult(new Intent(this, MyAccsecurityShipadrsBuildnewActivity.class), REQUSET_CODE);
				break;
			default : break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		sAdapter.setSelectItem(position);
		sAdapter.notifyDataSetChanged();
		Log.v("选择", sAdapter.list.get(position).getScontact_name());
		
		Intent intent=new Intent(); 
		// The tapped address is returned at once under the key ShipadrsInfo, the same key
		// ResultMethod uses, so the caller reads one extra on every exit path.
		intent.putExtra("ShipadrsInfo",sAdapter.list.get(position));  
        setResult(RESULT_OK, intent);
        finish(); 
	}

	/**
	 * ResultMethod：返回结果处理方法
	 */
	private void ResultMethod(){
		Intent intent=new Intent(); 
		ShipadrsInfo info=null;
		// With no loaded list, an empty list or a selection of -1, info stays null; for example,
		// three addresses with selection 1 return the second one.
		if( sAdapter.list!=null && sAdapter.list.size()>0 ){
			if( sAdapter.getSelectItem()>-1)
				info=sAdapter.list.get(sAdapter.getSelectItem());
		}
		intent.putExtra("ShipadrsInfo",info);  
        setResult(RESULT_OK, intent);
        finish();  
	}
	
	/** 加载收货地址列表  */
	Runnable LoadData=new Runnable(){
		
		@Override
		public void run() {
			try {
				// Without a network, code 100 is sent.
				if( !NetWorkHelper.isNetworkAvailable( ShopcartConfirmordShipadrsActivity.this ) ){
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}else{
					// Runs on the worker thread; any exception thrown by the fetch lands in the
					// catch below and is posted as COMMON_REQUEST_EXCEPTION.
					list=md.AddressList();
					
					if( list!=null && list.size()>0 ){
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					}else {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception e) {
				Log.v("收货地址列表", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_EXCEPTION);
			}
		}
	};
	/**
	 * Created as a field while the activity is constructed on the main thread, so the no-argument
	 * Handler binds to the main looper and every view update below runs on the UI thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				ll_loading.setVisibility(View.GONE);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				// Contents are replaced rather than appended, so a reload after a child screen
				// does not duplicate rows.
				sAdapter.clear();
				sAdapter.addSubList(list);
				lv_list.setAdapter(sAdapter);
				
				// The selection is reset before the search so that a stale index from an earlier
				// load cannot carry over.
				sAdapter.setSelectItem(-1);
				for( int i=0; i<sAdapter.list.size(); i++ ){
					// The first address whose pkid matches the passed one is selected; with no
					// match nothing is selected.
					if( sAdapter.list.get(i).getPkid().equals( pkid ) ){
						sAdapter.setSelectItem(i);
						break;
					}
				}
				
				sAdapter.notifyDataSetChanged();
				ll_loading.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				sAdapter.clear();
				sAdapter.notifyDataSetChanged();
				ll_loading.setVisibility(View.GONE);
				// A first load that finds no addresses shows the not-found text; a reload after a
				// child screen shows the update-failed text.
				T.showShort(getApplicationContext(), REQUSET_STATUS?"数据更新失败":"找不到收货地址信息");
				break;
			case HandlerKeys.COMMON_REQUEST_EXCEPTION:
				sAdapter.clear();
				// The failure path resets the selection to -1, as a loaded list without the
				// passed address does; the empty-result path keeps the old index.
				sAdapter.setSelectItem(-1);
				sAdapter.notifyDataSetChanged();
				ll_loading.setVisibility(View.GONE);
				T.showShort(getApplicationContext(), "获取不到收货地址信息,请稍后重试");
				break;
			default:break;
			}
			super.handleMessage(msg);
		};
	};
}
