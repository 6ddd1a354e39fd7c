/*
 * Owns one lazily created preferences store and resets two parallel groups of retry values, div
 * and jdiv, to their starting state. getInstance builds the store; resetRetryState then writes
 * both groups through one editor and commits once.
 */
package com.welderel;

import android.content.Context;
import android.content.SharedPreferences;

import com.welderel.utils.SharedPreferencesWrapper;

public class DivRetryPreferences {

	private final SharedPreferencesWrapper store;

	private static volatile DivRetryPreferences instance;

	/**
	 * Also writes the token-refresh timestamp that resetDivState writes; in the shared editor the
	 * second write just repeats the same 0.
	 */
	private void resetJdivState(SharedPreferences.Editor editor) {
		editor.putLong("jdiv-last-attempt", 0L);
		editor.putLong("jdiv-last-successful-attempt", 0L);
		editor.putLong("jdiv-backoff", 20000L);
		editor.putLong("facebook-last-token-refresh", 0L);
	}

	private void resetDivState(SharedPreferences.Editor editor) {
		editor.putLong("div-last-attempt", 0L);
		editor.putLong("div-last-successful-attempt", 0L);
		editor.putLong("div-backoff", 20000L);
		editor.putLong("facebook-last-token-refresh", 0L);
	}

	/**
	 * The volatile read skips locking once built, and the second read inside the lock stops two
	 * threads from each creating an instance.
	 */
	public static DivRetryPreferences getInstance(Context context) {
		DivRetryPreferences r = instance;
		if (r == null) {
			Context ctx = context.getApplicationContext();
			if (ctx == null) {
				throw new IllegalStateException("Application context is null");
			}
			synchronized (DivRetryPreferences.class) {
				r = instance;
				if (r == null) {
					r = instance = new DivRetryPreferences(ctx);
				}
			}
		}
		return r;
	}

	/**
	 * For example, package com.example.app and suffix general_status_preferences give
	 * com.example.app.general_status_preferences.
	 */
	protected static String buildPreferencesName(Context ctx, String s) {
		return ctx.getPackageName() + "." + s;
	}

	private DivRetryPreferences(Context context) {
		store = new SharedPreferencesWrapper(buildPreferencesName(context, "general_status_preferences"), context);
	}

	/**
	 * Passing false does nothing; commit writes synchronously, so the values are stored when this
	 * returns.
	 */
	public void resetRetryState(boolean selected) {

		if(selected){
			SharedPreferences.Editor editor = store.edit();
			resetDivState(editor);
			resetJdivState(editor);
			editor.commit();
		}
	}
}
