/*
 * Runs the search page: typed text, four hot-word labels and history rows each lead to
 * ProlistActivity with a search string and class id "0". History lives in preferences file
 * "history_strs" under key "history" as one string in which every entry is followed by a comma;
 * Save appends to it, clear empties it, and load and refresh split it into a new adapter. Hot
 * words are fetched on a worker thread into the list field, then posted to handler, which fills
 * the labels on the UI thread.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.SearchRecordAdapter;
import com.quanolin.android.qxmall.http.HomeData;
import com.quanolin.android.qxmall.model.SearchHotWordsListItem;
import com.quanolin.android.qxmall.util.CountListviewHeightUtil;

import java.util.List;

/**
 * 功能描述:公共搜索类
 * 模块名称:公共模块-搜索
 * 
 */
public class CiSearchsActivity extends CommonActivity implements View.OnClickListener {
	private EditText et_search_toprolist;
	private TextView tv_search_toprolist;
    
	private ListView lv_search_toprolist;
	private TextView tv_hot1, tv_hot2, tv_hot3, tv_hot4;	
	private TextView tv_searchcmmn_clear;// 清除按钮
	private SearchRecordAdapter sradapter;
	private HomeData hData;
	// 快捷搜索
	private List<SearchHotWordsListItem> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_searchs);		
		// Keeps the soft keyboard hidden when the page opens, even though the layout holds a text
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initButton();
		// Must be assigned before the thread below starts, because SearchHotWords calls hData on
		// that thread.
		hData = new HomeData(this);
		// 获取快捷搜索
		new Thread(SearchHotWords).start();
	}

	private void initButton() {
		       
		tv_search_toprolist = (TextView) findViewById(R.id.cmmn_index_search_toprolist_tv);
		tv_search_toprolist.setOnClickListener(this); 
		
		et_search_toprolist = (EditText) findViewById(R.id.cmmn_index_search_toprolist_et);
		et_search_toprolist.setOnClickListener(this); 	
		
		tv_hot1 = (TextView) findViewById(R.id.mdl_search_top_hot_tv1);
		tv_hot1.setOnClickListener(this); 	
		tv_hot2 = (TextView) findViewById(R.id.mdl_search_top_hot_tv2);
		tv_hot2.setOnClickListener(this); 	
		tv_hot3 = (TextView) findViewById(R.id.mdl_search_top_hot_tv3);
		tv_hot3.setOnClickListener(this); 
		tv_hot4 = (TextView) findViewById(R.id.mdl_search_top_hot_tv4);
		tv_hot4.setOnClickListener(this); 
		
		/*
		 * 搜索列表 检索历史
		 */
		lv_search_toprolist = (ListView) findViewById(R.id.cmmn_index_search_toprolist_lv);
		// Reads the record array from its end: with 3 records, position 0 gives record[2], the
		// entry Save appended last.
		lv_search_toprolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchRecordAdapter sd = (SearchRecordAdapter)parent.getAdapter();
				Bundle bundle = new Bundle();
				bundle.putString("search", sd.record[sd.record.length-position-1]);
				bundle.putString("classid", "0");
				openNewActivity(ProlistActivity.class, bundle);
			}
		});
		
	

		tv_searchcmmn_clear = (TextView) findViewById(R.id.cmmn_index_search_toprolist_clear_tv);
		tv_searchcmmn_clear.setOnClickListener(this);// 清除搜索记录

		// Runs last, so lv_search_toprolist is already bound when load gives it an adapter.
		load();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("classid", "0");
		switch (v.getId()) {
		case R.id.cmmn_index_search_toprolist_tv:
			// Empty input does nothing; otherwise Save runs before refresh so the redrawn list
			// already holds the new entry.
			if(!et_search_toprolist.getText().toString().equals("")){
	    		Save();// 保存搜索记录
	    		refresh();
	    		// Typed, hot-word and history searches all send "search" and class "0".
	    		bundle.putString("search", et_search_toprolist.getText().toString());
	    		bundle.putString("classid", "0");
	    		openNewActivity(ProlistActivity.class, bundle);
			}
			break;
		case R.id.cmmn_index_search_toprolist_clear_tv:
			clear();// 清除搜索记录
			break;
		case R.id.mdl_search_top_hot_tv1:
			// 快捷搜索跳转
			bundle.putString("search", tv_hot1.getText().toString());
			openNewActivity(ProlistActivity.class, bundle);
			break;
		case R.id.mdl_search_top_hot_tv2:
			bundle.putString("search", tv_hot2.getText().toString());
			openNewActivity(ProlistActivity.class, bundle);
			break;
		case R.id.mdl_search_top_hot_tv3:
			bundle.putString("search", tv_hot3.getText().toString());
			openNewActivity(ProlistActivity.class, bundle);
			break;
		case R.id.mdl_search_top_hot_tv4:
			bundle.putString("search", tv_hot4.getText().toString());
			openNewActivity(ProlistActivity.class, bundle);
			break;
		}

	}

	/**
	 * 显示历史记录
	 */
	private void load() {
		// An empty history splits into one empty string, so the adapter gets a one-element array.
		String[] hisArrays = getSharedPreferences("history_strs", Context.MODE_PRIVATE)
				.getString("history", "").split(",");
		// String.split drops trailing empty strings, so a stored "a,b," yields two records, not
		// three; that array backs the new adapter.
		sradapter = new SearchRecordAdapter(CiSearchsActivity.this, hisArrays);
		lv_search_toprolist.setAdapter(sradapter);
		// Called after setAdapter so the height helper works on the new adapter's rows.
		CountListviewHeightUtil.setListViewHeightBasedOnChildren(lv_search_toprolist);
	}
 
	/**
	 * 更新列表
	 */
	private void refresh() {
		// Same steps as load, repeated after each save or clear so the list follows the value just
		// committed.
		String[] hisArrays = getSharedPreferences("history_strs",
				Context.MODE_PRIVATE).getString("history", "").split(",");
		sradapter = new SearchRecordAdapter(CiSearchsActivity.this, hisArrays);
		sradapter.notifyDataSetChanged();
		lv_search_toprolist.setAdapter(sradapter);
		CountListviewHeightUtil.setListViewHeightBasedOnChildren(lv_search_toprolist);
	}
    
	/**
	 * 清除查询记录
	 */
	private void clear() {
		SharedPreferences sp = getSharedPreferences("history_strs",
				Context.MODE_PRIVATE);
		// Stores an empty string rather than removing the key, so the next split yields one
		// empty-string record.
		sp.edit().putString("history", "").commit();
		// 更新显示
		refresh();
	}

	/**
	 * 保存记录
	 */
	private void Save() {
		// Never empty here, because onClick checks the field before calling Save.
		String text = et_search_toprolist.getText().toString();
		SharedPreferences sp = getSharedPreferences("history_strs",
				Context.MODE_PRIVATE);
		// 获得之前的所有历史记录
		String save_Str = sp.getString("history", "");
		String[] hisArrays = save_Str.split(",");
		// 轮询是否存在输入的值，有则不做任何动作，无则保存值
		for (int i = 0; i < hisArrays.length; i++) {
			// An exact, case-sensitive match with any stored entry returns early, so duplicates
			// are never added.
			if (hisArrays[i].equals(text)) {
				return;
			}
		}
		// 之前的记录与输入的字符串相拼接
		StringBuilder sb = new StringBuilder(save_Str);
		// 如果检索记录超过9个则删去之前的第一个
		if (hisArrays.length >9) {
			// Drops the oldest entry through its comma: with 10 stored, "r1,...,r10," loses "r1,"
			// and gains the new text, staying at 10; with 9 stored the history just grows to 10.
			sb.delete(0, sb.indexOf(",") + 1);
		}
		sb.append(text + ",");
		// commit writes synchronously, so the refresh right after Save reads the new value.
		sp.edit().putString("history", sb.toString()).commit();
	}

	/**
     * Handler 获取快捷搜索
     */
    Handler handler = new Handler() {
        // Runs on the UI thread that built the activity, so setting label text here is allowed.
        public void handleMessage(Message msg) {
    	try {
    	    switch (msg.what) {
    	    // Sent only after a non-empty list; with fewer than four items get throws partway,
    	    // labels already set keep their new text, the rest keep the layout's, and the
    	    // exception is logged.
    	    case HandlerKeys.COMMON_REQUEST_SUCCESS:
    	      // 获取快捷搜索词条1到4			
    		  tv_hot1.setText(list.get(0).getSkeyword());
    		  tv_hot2.setText(list.get(1).getSkeyword());
    		  tv_hot3.setText(list.get(2).getSkeyword());
    	      tv_hot4.setText(list.get(3).getSkeyword());
    		 
    		  break;
    		}
    	  } catch (Exception e) {
    		Log.v("handler异常提示", e.toString());
    	  }
    	}	
    };
    	  
    /**
     * Asks hData for 4 hot words and signals handler only when the result is non-null and
     * non-empty, so an empty or null result leaves the labels unchanged.
     */
    Runnable SearchHotWords = new Runnable() {
    	public void run() {
    	// 执行查询方法
    	list = hData.getSearchHotWords(4);
    	// 通知界面改变
    	if (list != null && (!list.isEmpty())) {
    	  handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
    	}
    }}; 	     
	
}
