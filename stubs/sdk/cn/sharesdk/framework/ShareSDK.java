package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK core (a third-party sharing service that can't be had here), with only
 * the member the app calls. Sharing goes through Android's own share chooser (see OnekeyShare), so
 * there is nothing to set up.
 */
public class ShareSDK {

	/**
	 * Does nothing here, while ShareSDK's initSDK sets up the SDK.
	 */
	public static void initSDK(Context context) {
	}
}
