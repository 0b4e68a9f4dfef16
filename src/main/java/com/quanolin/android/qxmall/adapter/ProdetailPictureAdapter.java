/*
 * Pages through image views supplied by the caller, one per page, and opens the full-screen viewer
 * when one is tapped. The tapped view's position is sent as the start index together with a copy
 * of the path list, so the two lists are expected to be in the same order.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanolin.android.qxmall.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情顶部图片：每页一张图片，点击后全屏浏览
 */
public class ProdetailPictureAdapter extends PagerAdapter {

	private Activity act;
	/**
	 * The same ImageView objects are added in instantiateItem and removed in destroyItem, so each
	 * can be shown again when its page comes back.
	 */
	private List<ImageView> list;
	private List<String> imagelist;

	public ProdetailPictureAdapter(Activity act, List<ImageView> list, List<String> imagelist) {
		this.act = act;
		this.list = list;
		this.imagelist = imagelist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = list.get(position);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 点击图片，从当前这张开始全屏浏览
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, ImagePagerActivity.class);
				intent.putExtra("image_index", position);
				// Copied into a new ArrayList because putStringArrayListExtra takes only that
				// type.
				intent.putStringArrayListExtra("image_urls", new ArrayList<String>(imagelist));
				act.startActivity(intent);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
