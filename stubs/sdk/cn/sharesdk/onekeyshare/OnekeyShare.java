package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's OnekeyShare (a third-party sharing service that can't be had here), with
 * only the members the app calls. show(Context) hands the title, text and url to Android's own share
 * chooser (ACTION_SEND), so the user shares through the apps on the device.
 */
public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public OnekeyShare() {
	}

	/** The chooser never signs in to a platform, so there is no single sign-on to turn off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The share chooser has no place for a title link, a site name or a site link. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The url is joined onto the text, while ShareSDK keeps them as separate fields.
		send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(send, title));
	}
}
