package com.quanolin.android.qxmall.util;

import java.io.File;

/**
 * 本地缓存清理
 */
public class DataCleanManager {

	/**
	 * 删除文件夹下的文件
	 * @param deleteThisPath 是否连同该文件夹一起删除
	 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
