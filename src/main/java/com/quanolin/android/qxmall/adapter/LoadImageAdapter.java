/*
 * Fills a grid with the image files of one directory and lets the user pick up to a limit of them.
 * Each bind resets the cell to a placeholder and unchecked, then loads the directory path plus the
 * file name. A tap toggles that full path in a static selection list shared by every instance. The
 * current selection count goes to the handler as an ORDER_CHOOSE_STATUS message after each change
 * and on every bind. The limit is the static imagesize, which starts at 0, so callers must set it
 * before any pick can succeed.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.util.T;

import java.util.LinkedList;
import java.util.List;

public class LoadImageAdapter extends CommonAdapter<String>
{
	/**
	 * 文件夹路径
	 */
	private String mDirPath;

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	private Handler mHandler;
	private Context context;
	/**
	 * Maximum number of selected paths; with the default 0 every new pick is refused with a toast.
	 */
	public static int imagesize = 0;
	public LoadImageAdapter(Context context, Handler mHandler,
			List<String> mDatas, int itemLayoutId, String dirPath)
	{
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mHandler = mHandler;
		this.mDirPath = dirPath;
	}

	@Override
	public void convert(ViewHolder helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setChecked(R.id.id_item_select, false);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final CheckBox mSelect = (CheckBox) helper.getView(R.id.id_item_select);
		// Sent on every bind, not only on taps, so the handler receives repeated counts as cells
		// scroll into view.
		mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.ORDER_CHOOSE_STATUS, mSelectedImage.size()));
		// 先清除变暗效果
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v)
			{
				// The full path is the key, so the same file name in two directories counts as two
				// separate selections.
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setChecked(false);
					mImageView.setColorFilter(null);
					mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.ORDER_CHOOSE_STATUS, mSelectedImage.size()));
				} else
				{
					// Example: with imagesize 3 and three paths already stored, 3 < 3 fails and
					// only the toast is shown.
					if(mSelectedImage.size()<imagesize){
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setChecked(true);
						// The ARGB value #77000000 lays a semi-transparent black over the picture
						// to mark it as picked.
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.ORDER_CHOOSE_STATUS, mSelectedImage.size()));
					}else{
						T.showShort(context, "最多选择"+imagesize+"张");
					}
				}
			}
		});
			/**
			 * 已经选择过该图片
			 */
			if (mSelectedImage.contains(mDirPath + "/" + item))
			{
				// Restores the checked and dimmed look for paths already in the shared list,
				// because the bind began by clearing both.
				mSelect.setChecked(true);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			
		}
	}
}
