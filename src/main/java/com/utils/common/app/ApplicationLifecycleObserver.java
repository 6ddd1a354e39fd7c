package com.utils.common.app;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.galletix.model.ModelsHub;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

/**
 * Tracks whether the whole process is in the foreground, based on the process lifecycle.
 */
public class ApplicationLifecycleObserver implements DefaultLifecycleObserver
{
	/**
	 * Static, so it reflects the latest callback from any instance; false until the first
	 * foreground callback.
	 */
	private static boolean inForeground = false;

	public ApplicationLifecycleObserver()
	{
		// Each new instance registers itself, so creating several would repeat every callback.
		ProcessLifecycleOwner.get().getLifecycle().addObserver( this );
	}

	// Called when the process lifecycle starts (app moved to the foreground)
	@Override
	public void onStart( LifecycleOwner owner )
	{
		if ( AppLog.isEnabled() )
			AppLog.debug("@@@", "### The app has moved to the FOREGROUND ###");

		MainVariantProvider.getInstance().getThirdPartyToolsManager().leaveBreadcrumb( "App moved to FG " + owner );
		// Set before notifying the model, so isInForeground called during postSessionFlag
		// already returns true.
		inForeground = true;
		ModelsHub.getInstance().postSessionFlag( true );
	}

	// Called when the process lifecycle stops (app moved to the background)
	@Override
	public void onStop( LifecycleOwner owner )
	{
		if ( AppLog.isEnabled() )
			AppLog.debug("@@@", "### The app has moved to the BACKGROUND ###");

		MainVariantProvider.getInstance().getThirdPartyToolsManager().leaveBreadcrumb( "App moved to BG " + owner );
		inForeground = false;
		ModelsHub.getInstance().postSessionFlag( false );
	}

	public static boolean isInForeground()
	{
		return inForeground;
	}
}
