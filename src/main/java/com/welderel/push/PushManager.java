/*
 * Process-wide singleton that lazily creates and caches the PushProvider from the variant's push
 * module, using double-checked locking on the volatile initialized flag. getService rebuilds the
 * provider when forceRefresh is set, and isPushAllowed treats a missing provider as allowing push.
 */
package com.welderel.push;

import android.content.Context;

import com.utils.common.utils.variants.MainVariantProvider;

public final class PushManager
{
	private static final PushManager instance = new PushManager();

	private PushProvider service;
	private volatile PushModule module = MainVariantProvider.getMainVariant().getThirdPartyToolsManager().getPushService();
	private volatile boolean initialized = false;

	private PushManager()
	{
		// nop
	}

	public static PushManager getInstance()
	{
		return instance;
	}

	public String getProviderName()
	{
		return (service != null) ? service.getProviderName() : "";
	}

	public boolean isPushAllowed(final Context context, final String registrationId)
	{
		final PushProvider service = getService(context, false);

		return service == null || service.isRegistrationCurrent(registrationId);
	}

	/**
	 * A cached null provider is not rebuilt unless forceRefresh is set, because inside the lock
	 * only the initialized flag decides.
	 */
	public PushProvider getService(final Context context, final boolean forceRefresh)
	{
		PushProvider result = service;

		if(forceRefresh || !initialized || result == null)
		{
			synchronized(this)
			{
				if(forceRefresh || !initialized)
				{
					service = result = module.createPushProvider(context);
					initialized = true;
				}
				else
				{
					result = service;
				}
			}
		}

		return result;
	}
}
