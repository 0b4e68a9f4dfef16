/*
 * Lets the user pick local images from the one folder on external storage that holds the most
 * .jpg, .jpeg or .png files. A background runnable walks the storage tree, lists that folder
 * newest first and notifies the handler, which builds the grid through LoadImageAdapter. The
 * adapter reports selection counts back through the same handler. The selection limit and the
 * chosen paths are shared with the calling screen through LoadImageAdapter's static imagesize and
 * mSelectedImage. This screen therefore returns only RESULT_OK, and the caller reads and clears
 * mSelectedImage.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.LoadImageAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 选择本地图片：显示手机存储中图片最多的文件夹，最多选择 size 张。
 * 选中的图片保存在 LoadImageAdapter.mSelectedImage 中，点“完成”返回 RESULT_OK。
 */
public class MyOrderAssessUploadsActivity extends CommonActivity implements View.OnClickListener {

	private GridView gv_image;
	private TextView tv_done, tv_dir;
	private LinearLayout ll_loading, ll_none;
	private LoadImageAdapter mAdapter;
	private int size;
	/**
	 * 图片最多的文件夹及其中的图片文件名
	 */
	private File mImgDir;
	private List<String> mImgs = new ArrayList<String>();

	/**
	 * Matches by extension without regard to case, so "IMG.JPG" counts.
	 */
	private FilenameFilter imageFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			String n = name.toLowerCase();
			return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order_assess_uploads);
		// Defaults to 5 when the caller passes no "size" extra; it is stored statically so the
		// adapter can enforce the limit.
		size = getIntent().getIntExtra("size", 5);
		LoadImageAdapter.imagesize = size;
		gv_image = (GridView) findViewById(R.id.my_order_assess_uploads_gv);
		tv_done = (TextView) findViewById(R.id.my_order_assess_uploads_done_tv);
		tv_dir = (TextView) findViewById(R.id.my_order_assess_uploads_dir_tv);
		ll_loading = (LinearLayout) findViewById(R.id.my_order_assess_uploads_loading_ll);
		ll_none = (LinearLayout) findViewById(R.id.my_order_assess_uploads_none_ll);
		tv_done.setOnClickListener(this);
		// Starts from the count already in mSelectedImage, because callers preload the paths they
		// have already chosen.
		tv_done.setText("完成(" + LoadImageAdapter.mSelectedImage.size() + "/" + size + ")");
		new Thread(LoadData).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_assess_uploads_done_tv:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.ORDER_GALLERY_SUCCESS:// 文件夹扫描完成
				ll_loading.setVisibility(View.GONE);
				// mImgDir stays null when no scanned folder holds any image, so the empty view is
				// shown instead of a grid.
				if (mImgDir == null) {
					ll_none.setVisibility(View.VISIBLE);
					break;
				}
				tv_dir.setText(mImgDir.getName() + "（" + mImgs.size() + "张）");
				mAdapter = new LoadImageAdapter(MyOrderAssessUploadsActivity.this, handler, mImgs,
						R.layout.mdl_my_order_assess_uploads_item, mImgDir.getAbsolutePath());
				gv_image.setAdapter(mAdapter);
				break;
			case HandlerKeys.ORDER_CHOOSE_STATUS:// 已选数量
				tv_done.setText("完成(" + msg.obj + "/" + size + ")");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 在存储中查找图片最多的文件夹（跳过隐藏文件夹，如图片缓存 .qixin），新图片在前
	 */
	Runnable LoadData = new Runnable() {
		@Override
		public void run() {
			findImageDir(Environment.getExternalStorageDirectory());
			if (mImgDir != null) {
				File[] files = mImgDir.listFiles(imageFilter);
				// Sorting by lastModified in descending order puts the newest image first.
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File a, File b) {
						return Long.compare(b.lastModified(), a.lastModified());
					}
				});
				for (File f : files) {
					mImgs.add(f.getName());
				}
			}
			handler.sendEmptyMessage(HandlerKeys.ORDER_GALLERY_SUCCESS);
		}
	};

	/**
	 * Largest image count seen so far. A folder replaces the current best only with strictly more
	 * images, so on a tie the first folder found wins.
	 */
	private int maxCount = 0;

	private void findImageDir(File dir) {
		// listFiles returns null for unreadable paths, which ends this branch of the walk.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		String[] images = dir.list(imageFilter);
		if (images != null && images.length > maxCount) {
			maxCount = images.length;
			mImgDir = dir;
		}
		for (File child : children) {
			// Folders whose names start with "." are neither counted nor searched.
			if (child.isDirectory() && !child.getName().startsWith(".")) {
				findImageDir(child);
			}
		}
	}
}
