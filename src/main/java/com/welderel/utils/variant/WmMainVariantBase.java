/*
 * Abstract base holding defaults shared by main variants. Logout cleanup runs in a fixed order:
 * the overridable mainCleanUpOnLogout first, then the third-party tools manager. Each step is
 * isolated so one failure does not stop the other.
 */
package com.welderel.utils.variant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.variant.LifecycleVariant;
import com.welderel.cache.AutocompleteHistoryCache;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.ui.fragments.RootDialogFragment;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

public abstract class WmMainVariantBase implements WmMainVariant, LifecycleVariant {
    protected static final String TAG = "MainVariant";

    @Override
    public abstract RootDialogFragment getRateusDialogFragment();

    public abstract UIVariant getUIVariant();

    @NonNull
    public IThirdPartyReportingManager getThirdPartyReportingManager(Context context) {
        // Passes null to the tools manager rather than the given context.
        return getThirdPartyToolsManager().getThirdPartyReportingManager(null);
    }

    @Override
    public void deleteAllCacheKeyValueDBs(Context context) {
        // Clears the autocomplete history store, then drops the shared model instance.
        AutocompleteHistoryCache.getInstance(context).clearAndDeleteAll();
        TelneTiaModel.resetInstance();
    }

    @Override
    public void setUserAlreadyRegistered(Context context) {
    }

    @Override
    public LifecycleVariant getLifecycle(Context context) {
        return this;
    }

    @Override
    public final void cleanUpOnLogout(Context context) {
        try {
            mainCleanUpOnLogout(context);
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnThrowable("Failed on mainCleanUpOnLogout()", e);
            }
        }

        try {
            getThirdPartyToolsManager().thirdPartyCleanUpOnLogout(context);
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnThrowable("Failed on thirdPartyCleanUpOnLogout()", e);
            }
        }
    }

    /**
     * Overrides should call super, or the cache deletion is skipped.
     */
    protected void mainCleanUpOnLogout(Context context) {
        deleteAllCacheKeyValueDBs(context);
    }

    @Override
    public void handleRegistrationFlowFromLink(Context contex, String registrationUrl) {

    }
}
