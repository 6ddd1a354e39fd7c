/*
 * Top-level variant contract that bundles access to the app's managers and services with
 * authentication and logout duties. Manager getters that need Android state take a Context, while
 * the UI, tools and client-configuration getters take none. The remaining methods cover login
 * state, token checks (blocking on the calling thread or run with a Runnable on a new thread),
 * link handling for users not logged in, and cache and logout cleanup.
 */
package com.utils.common.utils.variants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.currency.BookingCurrencyService;
import com.galletix.model.ChatActivityCheck;
import com.galletix.model.provider.UrlResultCallback;
import com.syrivel.common.SherpaService;
import com.utils.common.utils.variants.variant.ISessionManager;
import com.utils.common.utils.variants.variant.IThirdPartyToolsManager;
import com.utils.common.utils.variants.variant.IWeldeRelApiManager;
import com.utils.common.utils.variants.variant.LifecycleVariant;
import com.welderel.ui.fragments.RootDialogFragment;
import com.welderel.utils.variant.UIItemVariant;
import com.welderel.utils.variant.UIVariant;
import com.welderel.utils.variant.variants.ClientConfigVariant;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.util.HashMap;

public interface WmBaseMainVariant extends WmVariant {
    IWeldeRelApiManager getWeldeRelApiManager(Context context);

    IThirdPartyReportingManager getThirdPartyReportingManager(Context context);

    IThirdPartyToolsManager getThirdPartyToolsManager();

    ISessionManager getSessionManager(Context context);

    LifecycleVariant getLifecycle(Context context);

    UIVariant getUIVariant();

    UIItemVariant getDefaultUIItemVariant();

    boolean shouldLoginOnSessionExpired();

    boolean isLoggedIn();

    void initAuthenticationManager();

    void clearAuthenticationManager();

    void cleanUpOnLogout(Context context);

    ChatActivityCheck getChatService();

    BookingCurrencyService getBookingCurrencyService();

    SherpaService getSherpaService();

    ClientConfigVariant getClientConfigVariant();

    boolean isRefreshTokenErrorAlertNeedsDisplay();

    /**
     * Takes no argument, so callers can only raise the flag that
     * isRefreshTokenErrorAlertNeedsDisplay reports; no method here lowers it.
     */
    void setIsRefreshTokenErrorAlertNeedsDisplay();

    HashMap<String, String> getAuthHeader();

    void performTokenCheckBlocked(String caller);

    void performTokenCheckBlockedOnNewThread(Runnable runnable, String caller);

    void setUserAlreadyRegistered(Context context);

    void handleChatLinkNotLoggedIn(Context context, String url);

    void handleRegistrationFlowFromLink(Context context, String url);

    void getUsers();

    void presentGeneralPushNotificationIfNotLoggedIn(Intent intent);

    void fetchExternalBookingToolUrl(Bundle bundle, UrlResultCallback urlResultCallback);

    void deleteAllCacheKeyValueDBs(Context context);

    /**
     * Separate from cleanUpOnLogout, which takes a Context; this one is keyed by the current email
     * instead.
     */
    void cleanOnLogout(String currentEmail);

    RootDialogFragment getRateusDialogFragment();
}
