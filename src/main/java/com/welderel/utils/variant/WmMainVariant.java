/*
 * Central contract a build variant implements. It bundles accessors for the API, session,
 * reporting, currency, chat and client-config services with hooks for authentication, logout,
 * token checks, push notifications and registration links. WmMainVariantBase supplies shared
 * defaults, and WmMainVariantCwtToGoCommon adds a lazily built API manager and extra logout
 * cleanup.
 */
package com.welderel.utils.variant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galletix.currency.BookingCurrencyService;
import com.galletix.model.ChatActivityCheck;
import com.galletix.model.provider.UrlResultCallback;
import com.syrivel.common.SherpaService;
import com.utils.common.utils.variants.WmBaseMainVariant;
import com.utils.common.utils.variants.variant.ISessionManager;
import com.utils.common.utils.variants.variant.IThirdPartyToolsManager;
import com.utils.common.utils.variants.variant.IWeldeRelApiManager;
import com.utils.common.utils.variants.variant.LifecycleVariant;
import com.welderel.ui.fragments.RootDialogFragment;
import com.welderel.utils.variant.variants.ClientConfigVariant;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.util.HashMap;

public interface WmMainVariant extends WmBaseMainVariant {
    UIVariant getUIVariant();
    /**
     * In WmMainVariantCwtToGoCommon the Context is used only by the call that first creates the
     * manager; later calls return that same instance.
     */
    IWeldeRelApiManager getWeldeRelApiManager(Context context);
    UIItemVariant getDefaultUIItemVariant();
    SherpaService getSherpaService();
    IThirdPartyToolsManager getThirdPartyToolsManager();
    ISessionManager getSessionManager(Context context);
    IThirdPartyReportingManager getThirdPartyReportingManager(Context context);
    BookingCurrencyService getBookingCurrencyService();
    ChatActivityCheck getChatService();

    ClientConfigVariant getClientConfigVariant();

    void initAuthenticationManager();
    void clearAuthenticationManager();

    void getUsers();

    /**
     * WmMainVariantBase makes this final and runs variant cleanup before third-party cleanup,
     * logging any failure in either step instead of throwing.
     */
    void cleanUpOnLogout(Context context);

    void fetchExternalBookingToolUrl(Bundle params, @NonNull UrlResultCallback callback);

    void deleteAllCacheKeyValueDBs(Context context);

    void setUserAlreadyRegistered(Context context);

    /**
     * Raw HashMap without type parameters, so callers get untyped keys and values.
     */
    HashMap getAuthHeader();

    void presentGeneralPushNotificationIfNotLoggedIn(Intent pushWithNavigationIntent);

    /**
     * WmMainVariantBase returns the variant itself, since it also implements LifecycleVariant.
     */
    LifecycleVariant getLifecycle(Context context);

    boolean shouldLoginOnSessionExpired();

    boolean isLoggedIn();

    void handleChatLinkNotLoggedIn(Context context, String url);

    void performTokenCheckBlocked(String name);

    void performTokenCheckBlockedOnNewThread(Runnable runnable, String text);

    void cleanOnLogout(String loginAccount);

    boolean isRefreshTokenErrorAlertNeedsDisplay();

    /**
     * Takes no argument, unlike a normal setter.
     */
    void setIsRefreshTokenErrorAlertNeedsDisplay();

    void handleRegistrationFlowFromLink(Context contex, String registrationUrl);

    RootDialogFragment getRateusDialogFragment();
}
