/*
 * Lets the user tick collected items from the list handed over by MyFavouriteActivity and delete
 * them. The adapter receives that list and the select-all checkbox. Delete runs on a background
 * thread. It joins the pids of the selected rows with commas and calls deleteCollection. On
 * success it removes those rows from the adapter and posts REFRESH so the main thread redraws the
 * grid. Save only closes the screen; the favourites screen reloads itself in onStart.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyCollectionEditAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyCollectionListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏(编辑)
 */
public class MyFavouriteEditActivity extends CommonActivity implements View.OnClickListener{
	private MyCollectionEditAdapter mceAdapter;
	private TextView tv_save;
	private Button btn_delect;
	private GridView gv_favouriteedit;
	private MyData mData;
	public CheckBox cb_allselect;
	private ArrayList<MyCollectionListItem> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_favourite_edit);
		// Cast to ArrayList to match the list MyFavouriteActivity puts under the same key.
		list=(ArrayList<MyCollectionListItem>) getIntent().getSerializableExtra("list");
		mData=new MyData(this);
		initButton();
	}

	/**
	 * 初始化控件对象
	 */
	private void initButton(){
		tv_save=(TextView) findViewById(R.id.my_favourite_edit_save_tv);
		tv_save.setOnClickListener(this);
		
		cb_allselect=(CheckBox) findViewById(R.id.my_favouriter_edit_allselect_cb);
		
		btn_delect=(Button) findViewById(R.id.my_favouriter_edit_delect_btn);
		btn_delect.setOnClickListener(this);
		
		gv_favouriteedit=(GridView) findViewById(R.id.my_favourite_edit_gv);	
		mceAdapter=new MyCollectionEditAdapter(this, list, cb_allselect);
		gv_favouriteedit.setAdapter(mceAdapter);
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
			//保存
			case R.id.my_favourite_edit_save_tv:
				// Deletions have already gone to the server, so saving only closes the screen.
				finish();
				break;
			//删除
			case R.id.my_favouriter_edit_delect_btn:
				new Thread(delete).start();
				break;
			default:
				break;
		}
	}
	
	private final int REFRESH=0;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			try {
				switch (msg.what) {
				case REFRESH:
					mceAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		}
	};
	
	/**
	 * 删除
	 */
	private Runnable delete=new Runnable() {
		@Override
		public void run() {
			String str=new String();
			List<MyCollectionListItem> dellist=new ArrayList<MyCollectionListItem>();
			if(mceAdapter.list!=null&&mceAdapter.list.size()!=0){
				for (int i = 0; i < mceAdapter.list.size(); i++) {
					// Selection flags come from the adapter's static getIsSelected(), indexed by
					// the same position as mceAdapter.list.
					if (MyCollectionEditAdapter.getIsSelected().get(i)){
						str += mceAdapter.list.get(i).getPid() +",";
						dellist.add(mceAdapter.list.get(i));
						Log.v("i", i+"");
					}
				}
							
				// With nothing selected, no request is sent.
				if(!str.equals("")){
					// Drops the trailing comma, e.g. pids 12 and 15 give "12,15," and then
					// "12,15".
					str=str.substring(0,str.length() -1);
					Log.v("str", str);
					// If this returns false, the list is left unchanged and no redraw is posted.
					if(mData.deleteCollection(str)){
						mceAdapter.removeItem(dellist);
						handler.sendEmptyMessage(REFRESH);
					}
				}
			}
		}
	};
}
