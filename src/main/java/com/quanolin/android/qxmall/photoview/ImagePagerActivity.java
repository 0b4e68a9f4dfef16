/*
 * Full-screen viewer that builds one ImageView page per path in image_urls and shows a
 * "current/total" counter. Pages are created only when the ViewPager asks for them and removed
 * when it drops them, so only nearby images are decoded. The start page comes from image_index,
 * which defaults to 0.
 */
package com.quanolin.android.qxmall.photoview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.CommonActivity;
import com.quanolin.android.qxmall.util.BitmapUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 图片浏览：全屏翻看 image_urls（本地图片路径），从 image_index 开始
 */
public class ImagePagerActivity extends CommonActivity {

	private ArrayList<String> urls;
	private TextView tv_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so getCount and the counter work with zero pages
		// instead of failing on null.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		tv_index = (TextView) findViewById(R.id.image_pager_index_tv);
		ViewPager vp = (ViewPager) findViewById(R.id.image_pager_vp);
		vp.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				// Each page is decoded from its local file, sampled toward the screen width.
				iv.setImageBitmap(BitmapUtil.toCompressedBitmap(urls.get(position),
						ScreenUtils.getScreenWidth(ImagePagerActivity.this)));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		vp.setCurrentItem(index);
		// Fills the counter for the start page directly rather than waiting for a page-change
		// callback.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Positions are zero-based, so page index 2 of 5 shows "3/5".
		tv_index.setText((position + 1) + "/" + urls.size());
	}
}
