/*
 * Polls the server every 10 seconds for a message count while a token is set, and when the count
 * rises above the last one seen it decides from three preference files whether to play the
 * notification sound and vibrate. getmsg starts the Timer; each tick calls HomeData.getMsgCount on
 * the timer thread and, on a higher count, calls initSharedPreference, which reloads the remind,
 * sound and shake flags and then triggers sound and vibrate. msgnum carries the last count from
 * one tick to the next.
 */
package com.quanolin.android.qxmall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.http.HomeData;
import com.quanolin.android.qxmall.model.CommonJsonResult;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 此类的作用是 监控是否有新消息到达， 并 酌情 以铃声 和 振动 提示用户
 * 
 *
 */
public class MsgSoundUtil {
	private HomeData homeData;
	private Context context;

	/**
	 * Last count seen; -1 means none yet, so the first count of 1 or more always leads to a
	 * reminder check.
	 */
	private int msgnum = -1;
	private Timer timer;

	private Vibrator vibrator;
	private boolean Sound_Status = true;
	private boolean Shake_Status = true;
	private boolean Remind_Status = false;
	private SharedPreferences Remind_sp, Sound_sp, Shake_sp;

	public MsgSoundUtil(Context context) {
		this.context = context;
		this.homeData = new HomeData(context);
	}

	/**
	 * 铃声提示用户
	 * 
	 */
	private void sound() {
		MediaPlayer mediaPlayer = new MediaPlayer();
		// create builds the player from the default notification sound URI and prepares it,
		// replacing the player made on the line above.
		mediaPlayer = MediaPlayer.create(context, getSystemDefultRingtoneUri());
		mediaPlayer.setLooping(false);
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mediaPlayer.start();

	}

	/**
	 * 开启定时器去向服务器请求数据
	 * 
	 * 
	 */
	public void getmsg() {
		timer = new Timer();
		// Runs first at once and then every 10000 ms on the Timer's own background thread; each
		// call to getmsg creates a new Timer.
		timer.schedule(new TimerTask() {
			public void run() {
				// 为避免在项目运行中出现异常崩溃，对以下代码 做 try catch 处理
				try {
					if (GlobalParams.TOKEN != null && !GlobalParams.TOKEN.equals("")) {
						CommonJsonResult result = homeData.getMsgCount();
						if (result.getSuccess().equals("Y")) {
							int num = Integer.parseInt(result.getMsg());
							// Counts of 0 are skipped and leave msgnum unchanged; e.g. msgnum 3,
							// then a count of 0, then 3 again gives no alert, because 3 is not
							// below 3.
							if (num >= 1) {
								if (msgnum < num) {
									// 证明有状态更新
									initSharedPreference();
								}
								msgnum = num;
							}
						} else {
							
						if (result.getMsg().equals("登录超时")) {
						}
						}
					}
				} catch (Exception e) {

				}
			}
		}, 0, 10000);

	}

	/**
	 * 通知用户振动
	 */
	private void vibrate() {
		vibrator = ((Vibrator) context
				.getSystemService(context.VIBRATOR_SERVICE));
		vibrator.vibrate(100 * 3);
	}

	public void initSharedPreference() {
		vibrator = ((Vibrator) context
				.getSystemService(context.VIBRATOR_SERVICE));
		Remind_sp = context.getSharedPreferences("remind_config",
				context.MODE_PRIVATE);
		Sound_sp = context.getSharedPreferences("sound_config",
				context.MODE_PRIVATE);
		Shake_sp = context.getSharedPreferences("shake_config",
				context.MODE_PRIVATE);
		// Each flag falls back to its current field value when the key is absent, so reminders
		// stay off unless remind_config turns them on, while sound and shake start on.
		Remind_Status = Remind_sp.getBoolean("Remind_Status", Remind_Status);
		Sound_Status = Sound_sp.getBoolean("Sound_Status", Sound_Status);
		Shake_Status = Shake_sp.getBoolean("Shake_Status", Shake_Status);

		if (Remind_Status) {
			if (Sound_Status) {
				sound();
			}
			if (Shake_Status) {
				vibrate();
			}
		}
	}

	private Uri getSystemDefultRingtoneUri() {
		return RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION);
	}
}
