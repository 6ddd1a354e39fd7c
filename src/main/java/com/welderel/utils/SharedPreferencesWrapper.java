/*
 * Wraps one named SharedPreferences file behind a weakly held Context. The preferences object is
 * fetched lazily on first use and then cached, so reads and writes keep working after the Context
 * has been collected. Only the first load, or one after setContext swaps in a different Context,
 * needs a live Context; without one, getPreferences throws IllegalStateException. Each put commits
 * synchronously and returns commit's result.
 */
package com.welderel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.utils.common.utils.log.AppLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SharedPreferencesWrapper
{
	
	/**
	 * Weak so this wrapper never keeps a Context alive; transient fields are not part of Java
	 * serialization, leaving only name.
	 */
	private transient volatile WeakReference contextRef;
	private transient volatile SharedPreferences preferences;
	
	private final String name;
	
	public SharedPreferencesWrapper(String name, Context context)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("null name");
		}
		this.name = name;
		if (context != null)
		{
			setContext(context);
		}
	}
	
	/**
	 * Removes every key in the file in one synchronous commit.
	 */
	public void clear()
	{
		SharedPreferences.Editor edit = edit();
		edit.clear();
		edit.commit();
	}
	
	public SharedPreferences.Editor edit()
	{
		SharedPreferences preferences = getPreferences();
		Editor edit = preferences.edit();
		return edit;
	}
	
	/**
	 * The getX readers return defVal instead of throwing when the key holds a value of another
	 * type.
	 */
	public boolean getBoolean(String key, boolean defVal)
	{
		try
		{
			SharedPreferences sp = getPreferences();
			boolean res = sp.getBoolean(key, defVal);
			return res;
		}
		catch (ClassCastException e)
		{
			return defVal;
		}
	}
	
	public Context requireContext()
	{
		Context result = getContext();
		if (result == null)
		{
			AppLog.warn("SharedPreferencesWrapper", "no active context");
			throw new IllegalStateException("no active context");
		}
		return result;
	}
	
	public int getInt(String key, int defVal)
	{
		try
		{
			SharedPreferences sp = getPreferences();
			int res = sp.getInt(key, defVal);
			return res;
		}
		catch (ClassCastException e)
		{
			return defVal;
		}
	}
	
	public long getLong2(String key, long defVal)
	{
		try
		{
			SharedPreferences sp = getPreferences();
			long res = sp.getLong(key, defVal);
			return res;
		}
		catch (ClassCastException e)
		{
			return defVal;
		}
	}
	
	/**
	 * The second read under the lock shared with setContext keeps two first callers from loading
	 * twice; mode 0 is Context.MODE_PRIVATE.
	 */
	public SharedPreferences getPreferences()
	{
		SharedPreferences result = preferences;
		if (result == null)
		{
			synchronized (this)
			{
				result = preferences;
				if (result == null)
				{
					Context context = requireContext();
					result = context.getSharedPreferences(name, 0);
					preferences = result;
				}
			}
		}
		return result;
	}
	
	public String getString(String key, String defVal)
	{
		try
		{
			SharedPreferences sp = getPreferences();
			String res = sp.getString(key, defVal);
			return res;
		}
		catch (ClassCastException e)
		{
			return defVal;
		}
	}
	
	public void setContext(Context context)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("null context");
		}
		synchronized (this)
		{
			Context wasContext = getContext();
			// Identity comparison: passing the current Context again keeps the cached preferences,
			// while any other Context, or one already collected, forces a reload on next use.
			if (wasContext != context)
			{
				preferences = null;
				contextRef = new WeakReference(context);
			}
		}
	}
	
	public boolean putBoolean(String key, boolean value)
	{
		Editor edit = edit();
		Editor put = edit.putBoolean(key, value);
		// commit blocks until the write finishes and returns whether it succeeded.
		boolean res = put.commit();
		return res;
	}
	
	public boolean putInt(String key, int value)
	{
		Editor edit = edit();
		Editor put = edit.putInt(key, value);
		boolean res = put.commit();
		return res;
	}
	
	public boolean putLong2(String key, long value)
	{
		Editor edit = edit();
		Editor put = edit.putLong(key, value);
		boolean res = put.commit();
		return res;
	}
	
	public boolean putString(String key, String value)
	{
		Editor edit = edit();
		Editor put = edit.putString(key, value);
		boolean res = put.commit();
		return res;
	}
	
	public Context getContext()
	{
		Context result;
		synchronized (this)
		{
			Reference ref = contextRef;
			result = ref == null ? null : (Context) ref.get();
		}
		return result;
	}
	
}
