package com.quanolin.android.qxmall.product;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** A finished pull on a PullToRefresh list, as the library ends one: the pulled end, then REFRESHING and the listener. */
public final class Pull {

	private Pull() {
	}

	/**
	 * mCurrentMode is set before setState, so REFRESHING shows at the pulled end and the listener
	 * sees that end, as after a real release. A renamed library member surfaces as an
	 * AssertionError.
	 */
	public static void pull(PullToRefreshBase<?> view, PullToRefreshBase.Mode end) {
		try {
			Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
			mode.setAccessible(true);
			mode.set(view, end);
			Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
			state.setAccessible(true);
			state.invoke(view, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
			Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			listener.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
