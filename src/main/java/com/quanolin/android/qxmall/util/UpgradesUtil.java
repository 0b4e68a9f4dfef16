/*
 * Compares the installed versionCode with a newer one, downloads an APK over HTTP to external
 * storage on a background thread, shows progress in a notification, and then opens the system
 * installer if the file's package name and signatures match the installed app. Callers set the
 * save path, file name and URL with setCondition before DownloadApk. The worker thread posts
 * DOWNLOAD_STATUS, DOWNLOAD_FINISH or DOWNLOAD_ERROR to the inner handler, which updates or
 * cancels the notification and sends 105 to the caller's handler on finish or error. Progress and
 * CancelUpdate are shared between the worker thread and that handler.
 */
package com.quanolin.android.qxmall.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.quanolin.android.qxmall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpgradesUtil {
	/**
	 * Message codes sent from the download thread to the inner handler.
	 */
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_STATUS = 1;
	private static final int DOWNLOAD_ERROR = 3;
	/**
	 * Notification id used for every notify and cancel of the progress notification.
	 */
	private static final int ViewId = 1;
	private Context mContext;

	private NotificationManager manager;
	private Notification notification;
	private String mSavePath, mName, mUrl;
	private boolean CancelUpdate = false;
	/**
	 * Progress is a percentage of Max; the download thread writes it and the handler reads it when
	 * drawing the bar.
	 */
	private int Progress = 0, Max = 100;

	/**
	 * The caller's handler, which receives 105 when the download ends, whether it succeeds or
	 * fails.
	 */
	private Handler mHandler;

	public UpgradesUtil(Context context, Handler mHandler) {
		this.mContext = context;
		this.mHandler = mHandler;
	}

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs this object,
	 * which must have a Looper; notification updates and the installer launch run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_STATUS:
				UpgradesUtil.this.notification.contentView.setTextViewText(
						R.id.content_view_tv, "下载进度：" + UpgradesUtil.this.Progress
								+ "%");
				UpgradesUtil.this.notification.contentView.setProgressBar(
						R.id.content_view_progress,
						UpgradesUtil.this.Max, UpgradesUtil.this.Progress,
						false);
				UpgradesUtil.this.manager.notify(ViewId,
						UpgradesUtil.this.notification);
				// At 100% the progress notification is removed right after its last update.
				if (UpgradesUtil.this.Progress >= UpgradesUtil.this.Max) {
					UpgradesUtil.this.manager.cancel(ViewId);
				}
				break;
			case DOWNLOAD_FINISH:
				UpgradesUtil.this.manager.cancel(ViewId);
				mHandler.sendEmptyMessage(105);

				Log.v("DOWNLOAD_FINISH", "安装调用");
				InstallApk();
				break;
			case DOWNLOAD_ERROR:
				UpgradesUtil.this.manager.cancel(ViewId);
				mHandler.sendEmptyMessage(105);

				Toast.makeText(UpgradesUtil.this.mContext, "下载失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable LoadData = new Runnable() {

		@Override
		public void run() {
			try {
				// If external storage is not mounted, nothing is downloaded and no message is
				// sent, so neither handler hears back.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					URL url = new URL(mUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					if (!file.exists()) {
						// mkdir creates only the last directory level, so the parents of mSavePath
						// must already exist.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, mName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					// CancelUpdate 为 true 时中断写入
					do {
						int numread = is.read(buf);
						count += numread;
						// The percentage is recomputed for each chunk, and a status message is
						// sent only when its whole-number value changes; e.g. 51200 of 102400
						// bytes gives 50.
						if (((int) (((float) count / length) * 100)) != Progress) {
							Progress = (int) (((float) count / length) * 100);
							handler.sendEmptyMessage(DOWNLOAD_STATUS);
						}
						// A read of zero or fewer bytes ends the loop; otherwise the chunk is
						// written to the file.
						if (numread <= 0) {
							Log.v("下载", "完成：" + numread);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!CancelUpdate);
					fos.close();
					is.close();
					CancelUpdate = true;
					handler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (Exception e) {
				Log.v("APK下载", e.toString());
				handler.sendEmptyMessage(DOWNLOAD_ERROR);
			}
		}
	};

	public void setCondition(String savePath, String name, String url) {
		mSavePath = savePath;
		mName = name;
		mUrl = url;
	}

	/**
	 * Returns the installed versionCode, or -1 if the package lookup fails.
	 */
	public int getVersion() {
		int VerCode = -1;
		try {
			VerCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.v("获取当前版本", e.toString());
		}
		return VerCode;
	}

	/**
	 * True only when the installed versionCode is lower than NewVersion; e.g. installed 5 and
	 * NewVersion 6 gives true, while 5 and 5 gives false.
	 */
	public boolean UpgradesMethod(int NewVersion) {
		boolean isFlag = false;
		try {
			int OldVersion = getVersion();
			if (OldVersion < NewVersion) {
				isFlag = true;
			}
		} catch (Exception e) {
			Log.v("检查是否需要更新", e.toString());
		}
		return isFlag;
	}

	/**
	 * The notification is created before the thread starts, so the handler has it to update when
	 * the first status arrives.
	 */
	public void DownloadApk() {
		NotificationShow();
		new Thread(LoadData).start();
	}

	public void NotificationShow() {
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.android_app_logo;
		notification.tickerText = "更新检查";
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.content_view);
		/*
		 * contentView ：我们把它当成一个RemoteViews的对象，除了包含一个布局文件之外，还要指定哪个TextView是用来显示进度信息的。
		 */
		manager.notify(ViewId, notification);
	}

	private void InstallApk() {
		File apkfile = new File(mSavePath, mName);
		if (!apkfile.exists()) {
			return;
		}
		// The installer opens only if the archive's package name and signatures match the
		// installed app; otherwise a failure toast is shown.
		if (!isSignedAsInstalled(apkfile)) {
			Log.v("InstallApk", "签名不一致");
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	private boolean isSignedAsInstalled(File apkFile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_SIGNATURES);
		// An unreadable archive, a different package name, or no signatures all count as a
		// mismatch.
		if (archive == null
				|| !mContext.getPackageName().equals(archive.packageName)
				|| archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element, in order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
