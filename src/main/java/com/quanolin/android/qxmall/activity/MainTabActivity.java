/*
 * Hosts five bottom tabs, each backed by one fragment that onCreate creates up front and shows
 * inside a single content container. Tab positions are 1-based indexes throughout. onClick turns a
 * tapped layout's array position into an index. switchFragment hides the fragment of current and
 * shows the one for the new index, adding it the first time. setCurrentStyle records the new
 * current and repaints every icon and label. The three id arrays must stay aligned by position
 * with each other and with the fragments array.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.fragment.HomeFragment;
import com.quanolin.android.qxmall.fragment.MyFragment;
import com.quanolin.android.qxmall.fragment.ProsortFragment;
import com.quanolin.android.qxmall.fragment.RcmendFragment;
import com.quanolin.android.qxmall.fragment.ShopcartFragment;
import com.quanolin.android.qxmall.util.MsgSoundUtil;

/**
 * 底部菜单：1 首页，2 分类，3 推荐，4 购物车，5 我的
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Parallel arrays: entry i of the layout, icon and label arrays all belong to tab i + 1.
	 */
	private static final int[] TAB_LL = { R.id.main_tab_home_ll, R.id.main_tab_sort_ll,
			R.id.main_tab_rcmend_ll, R.id.main_tab_cart_ll, R.id.main_tab_my_ll };
	private static final int[] TAB_IV = { R.id.main_tab_home_iv, R.id.main_tab_sort_iv,
			R.id.main_tab_rcmend_iv, R.id.main_tab_cart_iv, R.id.main_tab_my_iv };
	private static final int[] TAB_TV = { R.id.main_tab_home_tv, R.id.main_tab_sort_tv,
			R.id.main_tab_rcmend_tv, R.id.main_tab_cart_tv, R.id.main_tab_my_tv };

	private Fragment[] fragments;
	/**
	 * 1-based index of the visible tab; it starts at 1 to match the home fragment added in
	 * onCreate.
	 */
	private int current = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		fragments = new Fragment[] { new HomeFragment(), new ProsortFragment(),
				new RcmendFragment(), new ShopcartFragment(), new MyFragment() };
		for (int id : TAB_LL) {
			findViewById(id).setOnClickListener(this);
		}
		// Only the home fragment is added here; the other tabs are added the first time
		// switchFragment shows them.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_tab_content_fl, fragments[0]).commit();
		setCurrentStyle(1);
		new MsgSoundUtil(this).getmsg();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_LL.length; i++) {
			if (v.getId() == TAB_LL[i]) {
				// Example: tapping the fourth layout gives i = 3, so index = 4. Indexes 4 and 5
				// need a non-empty TOKEN; without it the login screen opens and both current and
				// the visible tab stay unchanged.
				int index = i + 1;
				// 购物车和我的需要登录
				if (index >= 4 && TextUtils.isEmpty(GlobalParams.TOKEN)) {
					startActivity(new Intent(this, MyLoginActivity.class));
				} else if (index != current) {
					// Tapping the tab that is already visible does nothing because of the index !=
					// current check.
					switchFragment(getCurrentFragment(current), getCurrentFragment(index));
					setCurrentStyle(index);
				}
			}
		}
	}

	/**
	 * @param index 1-5
	 */
	public Fragment getCurrentFragment(int index) {
		// Maps the 1-based tab index to its array slot; an index of 0 or 6 throws
		// ArrayIndexOutOfBoundsException.
		return fragments[index - 1];
	}

	/**
	 * 隐藏 from，显示 to（第一次显示时添加）
	 */
	public void switchFragment(Fragment from, Fragment to) {
		if (from == to) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (to.isAdded()) {
			ft.hide(from).show(to);
		} else {
			ft.hide(from).add(R.id.main_tab_content_fl, to);
		}
		ft.commit();
	}

	/**
	 * 底部菜单选中样式
	 */
	public void setCurrentStyle(int index) {
		current = index;
		for (int i = 0; i < TAB_LL.length; i++) {
			// Only slot index - 1 gets the selected icon and tone color; every other tab is reset
			// to the normal look, so exactly one tab appears selected.
			boolean selected = i == index - 1;
			((ImageView) findViewById(TAB_IV[i])).setImageResource(
					selected ? R.drawable.main_tab_icon_s : R.drawable.main_tab_icon_n);
			((TextView) findViewById(TAB_TV[i])).setTextColor(getResources().getColor(
					selected ? R.color.common_tone : R.color.cmmn_bm_txt_normal));
		}
	}

	public void goBack(View v) {
		finish();
	}
}
