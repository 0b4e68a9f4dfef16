/*
 * Decodes a local image file at reduced resolution, choosing a power-of-two sample size from the
 * image's bounds.
 */
package com.quanolin.android.qxmall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class BitmapUtil {

	/**
	 * 按边长 size 缩小读取本地图片
	 * @return 图片，文件不存在或无法解码时为 null
	 */
	public static Bitmap toCompressedBitmap(String absPath, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absPath, options);
		int sample = 1;
		// Doubles the sample while both sides would still be at least size. A 1000x800 image with
		// size 240 stops at 2 and decodes as 500x400.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(absPath, options);
	}
}
