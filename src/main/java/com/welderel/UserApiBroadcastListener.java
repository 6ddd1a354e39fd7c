/*
 * Carries a users-loaded result as a local broadcast: sendUsersLoaded packs success and refresh
 * flags into an intent, and a subclass that called registerUsersReceiver gets them back through
 * onUsersLoaded. getFlags tags the matching action with 1, and onDispatch forwards only that flag
 * to dispatchUsersLoaded.
 */
package com.welderel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.utils.common.utils.ExtrasHelper;
import com.welderel.utils.android.LocalBroadcastListener;

public abstract class UserApiBroadcastListener<H> extends LocalBroadcastListener<H> {

	// Broadcast intent actions
	private static final String ACTION_USERS_LOADED = "com.welderel.current_app.userapihandler.USERS_LOADED";

	// Extras
	private static final String EXTRA_SUCCESS = "e.success";
	private static final String EXTRA_REFRESHED = "e.refreshed";

	public static void sendUsersLoaded(Context context, boolean success, boolean refresh) {
		Intent intent = new Intent(ACTION_USERS_LOADED);
		intent.putExtra(EXTRA_SUCCESS, success);
		intent.putExtra(EXTRA_REFRESHED, refresh);
		LocalBroadcastListener.sendLocalBroadcast(context, intent);
	}

	@Override
	protected void onDispatch(Context context, Intent intent, String action, int flags, Object params) {
		// Flag 0, given to any other action, is dropped.
		if(flags == 1) {
			dispatchUsersLoaded(intent, params);
		}
	}

	@Override
	protected int getFlags(Intent intent, String action) {
		if(ACTION_USERS_LOADED.equals(action)) {
			return 1;
		}
		return 0;
	}

	protected void dispatchUsersLoaded(Intent bIntent, Object params) {
		// Missing extras read as false, so a broadcast without them reports an unsuccessful,
		// non-refreshed load.
		boolean success = ExtrasHelper.getBoolean(bIntent, EXTRA_SUCCESS, false);
		boolean refreshed = ExtrasHelper.getBoolean(bIntent, EXTRA_REFRESHED, false);
		onUsersLoaded(success, refreshed, params);
	}

	protected abstract void onUsersLoaded(boolean success, boolean refreshed, Object params);

	/**
	 * Only the users-loaded action is in the filter, so this listener receives nothing else.
	 */
	public void registerUsersReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USERS_LOADED);
		this.register(context, filter);
	}
}
