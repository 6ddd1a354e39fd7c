/*
 * Shared base for the app's activities that ties lifecycle callbacks to reporting, session
 * locking, permissions, progress dialogs and snackbars. onCreate builds the dialog helper,
 * restores shared model state, reads the caller's screen name into origin and creates a
 * main-thread Handler that later posted UI work uses. mIsRunning is true from onResume until the
 * next onPause, onStop or onDestroy. onResume registers the authentication receiver that onPause
 * unregisters, and onPause also flushes the report properties gathered in mThirdPartyReport.
 * onPostResume runs the session-expiry check and, only when that returns false, the rate-us dialog
 * flow, whose commit is posted and rechecked before showing. Subclasses adjust behaviour through
 * overridable hooks such as getBIEventName, shouldRemoveUninitializedFragments and
 * allowRateUsDialog.
 */
package com.utils.common.app;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.galletix.cwttogo.R;
import com.galletix.model.ConfigViewModel;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.DirectReportEvent;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.sso.AuthenticationInvalidUiHandler;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.fragments.IndexRange;
import com.welderel.ui.fragments.RootDialogFragment;
import com.welderel.ui.fragments.webview.WebviewReadyState;
import com.welderel.utils.variant.variants.messaging.IInAppMessagingParent;
import com.welderel.utils.variant.variants.reporting.BiModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import welderel.mocks.StubHelper;

/**
 * Concrete screens supply names through getBIEventName and getBIScreenNameForOrigin. With the
 * empty defaults, no automatic event is tracked on pause and no screen name is passed to started
 * activities.
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public abstract class BaseActivity extends AppCompatActivity implements ThirdPartyReportable, IInAppMessagingParent,
        BiModuleInfo {
    public static final int CHAINED_ACTION_ADD_TRIP_KEY = 800;
    public static final String CHAINED_ACTION_KEY = "chained_action_key";
    public static final String AUTO_OPEN_CHAT = "AUTO_OPEN_CHAT";

    // The prevent-lock key is read by isPreventLockOnSessionExpired and written by
    // setPreventLockOnSessionExpired. When it is absent, locking on session expiry stays enabled.
    private static final String
            TAG = BaseActivity.class.getSimpleName(),
            EXTRA_PREVENT_LOCK_ON_SESSION_EXPIRED = "com.welderel.BaseActivity.lock.PREVENT_LOCK_ON_SESSION_EXPIRED";

    public static final String
            EXTRA_FIRST_ENCOUNTER = "EXTRA_FIRST_ENCOUNTER",
            EXTRA_INITIATE_SERVICES = "INITIATE_SERVICES";

    public static final String SHOULD_RETRIEVE_RESERVATIONS = "SHOULD_RETRIEVE_RESERVATIONS";

    // Both actions are delivered to mAuthBroadcastReciever while the activity sits between
    // onResume and onPause.
    public static final String ACTION_AUTHENTICATION_INVALID = "app_actions.action.AUTHENTICATION_INVALID";
    public static final String ACTION_AUTHENTICATION_REFRESH_FAILED = "app_actions.action.ACTION_AUTHENTICATION_REFRESH_FAILED";
    // startActivityForResult puts this screen's name under this key, and the started activity
    // copies it into origin in readOriginFromIntent.
    public static final String KEY_REPORTING_SCREEN_NAME = "KEY_REPORTING_SCREEN_NAME";
    public static final String EXTRA_REPORTING_SESSION_ID = "com.welderel.current_app.div.session_id";

    // Holds pending report properties, which accumulate through addProperty and the related
    // methods until sendCurrentEvents tracks and clears them.
    private final ThirdPartyReport mThirdPartyReport = new ThirdPartyReport();

    /**
     * This field is created early in {@link #onCreate(Bundle)}
     */
    public DialogHelper getDialogsHelper() {
        return mDialogsHelper;
    }

    // Null until onCreate runs, so getDialogsHelper returns null if it is called earlier.
    private DialogHelper mDialogsHelper;

    private final boolean lessNotifications = false;

    private final boolean notificationDialogShown = false;

    private Toolbar mToolbar;

    // Set in onResume and cleared in onPause, onStop and onDestroy. Deferred UI work such as the
    // posted rate-us commit and the session check reads it, so nothing is shown on a paused
    // screen.
    protected boolean mIsRunning;

    // Stays "" unless the start intent carried a non-blank KEY_REPORTING_SCREEN_NAME. trackEvent
    // adds it as the "Origin" property.
    protected String origin = "";

    // Registered in onResume for both authentication actions and unregistered in onPause, so it
    // only receives broadcasts while the activity is in the foreground.
    private final AuthenticationInvalidUiHandler mAuthBroadcastReciever = new AuthenticationInvalidUiHandler();

    private String reportingSessionId;
    // Listener from the most recent requestPermission or requestPermissions call. Each call
    // replaces it, so only the latest request's listener hears a result.
    private PermissionListener mPermissionHandler;
    // Non-null means a dialog was shown and not yet hidden, which turns every showProgressDialog
    // overload into a no-op that returns false.
    private ProgressDialog mProgressDialog;

    // volatile so that a handler created under the lock in obtainMainHandler is visible to threads
    // that read the field without the lock.
    private volatile Handler mHandler;

    public final Handler getHandler() {
        // The field is read once into a local, so the null check and the return see the same
        // value. A null value falls back to lazy creation.
        final Handler handler = mHandler;
        return handler == null ? obtainMainHandler() : handler;
    }

    // Unlike getHandler, this never creates a handler and returns null if none exists yet.
    public final Handler getHandlerOrNull() {
        return mHandler;
    }

    // Double-checked locking: the unsynchronized read skips the lock once a handler exists, and
    // the second read inside the lock stops two threads that both saw null from creating two
    // handlers. The handler is always bound to the main looper, whichever thread calls.
    private Handler obtainMainHandler() {
        Handler handler = mHandler;
        if (handler == null) {
            final Looper mainLooper = Looper.getMainLooper();
            synchronized (this) {
                if ((handler = mHandler) == null) {
                    handler = new Handler(mainLooper);
                    mHandler = handler;
                }
            }
        }
        return handler;
    }

    // Called from onCreate so that the handler exists before any later code posts to it.
    private void initHandler() {
        obtainMainHandler();
    }

    /**
     * Convenience method for calling {@link Handler#removeCallbacks(Runnable)} on the activity's
     * main-thread Handler, if it was created
     */
    protected final void removeHandlerCallbacks(Runnable r) {
        // Does not create the handler: if none was made, nothing can be pending on it.
        final Handler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    /**
     * Convenience method for calling {@link Handler#removeCallbacksAndMessages(Object)} with a null token
     * on the activity's main-thread Handler, if it was created
     */
    protected final void removeAllHandlerCallbacksAndMessages() {
        // A null token makes Handler remove every pending callback and message, not just those
        // with a particular token.
        removeHandlerCallbacksAndMessagesForToken(null);
    }

    /**
     * Convenience method for calling {@link Handler#removeCallbacksAndMessages(Object)} on the activity's
     * main-thread Handler, if it was created
     */
    protected final void removeHandlerCallbacksAndMessagesForToken(Object token) {
        final Handler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(token);
        }
    }

    // The two calendar permissions share one text, as do the two location permissions. The null
    // check is needed because a switch on a null String throws NullPointerException. Null and any
    // unlisted permission yield null.
    private String getPermissionSnackbarText(String permission) {
        if (permission != null) {
            switch (permission) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    return getString(R.string.permission_snackbar_calendar);
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    return getString(R.string.permission_snackbar_location);
                case Manifest.permission.CAMERA:
                    return getString(R.string.permission_snackbar_camera);
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    return getString(R.string.permission_snackbar_external_storage);
                case Manifest.permission.READ_CONTACTS:
                    return getString(R.string.permission_snackbar_contacts);
            }
        }
        return null;
    }

    // Subscribes this activity to user updates in the shared ModelsHub and initialises the
    // ConfigViewModel scoped to this activity. It is called once from onCreate, after
    // super.onCreate.
    private void initDataModels() {
        final ModelsHub hub = ModelsHub.getInstance();
        hub.observeUserForUpdates(this);

        final ConfigViewModel configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        configViewModel.initConfig(this);

    }

    // Leaves origin at its current value when the extra is missing or blank.
    private void readOriginFromIntent() {
        if (getIntent() != null && StringUtils.isNotBlank(getIntent().getStringExtra(KEY_REPORTING_SCREEN_NAME))) {
            origin = getIntent().getStringExtra(KEY_REPORTING_SCREEN_NAME);
        }
    }

    // Rechecks the finishing and running state at the moment the posted runnable executes, because
    // the activity may have paused after posting. show adds the dialog to the given transaction
    // under its tag and commits it.
    private void commitFragmentIfRunning(RootDialogFragment dialogFragment, FragmentTransaction fragmentTransaction) {
        if (!isFinishing() && isRunning()) {
            dialogFragment.show(fragmentTransaction, dialogFragment.getTagName());
        }
    }

    // Builds the text only from permissions that are still ungranted, joining distinct texts with
    // " & ". Example: ungranted READ_CALENDAR, WRITE_CALENDAR and CAMERA give the calendar text,
    // skip WRITE_CALENDAR because its text is already in the set, then append " & " and the camera
    // text. When nothing is ungranted, the list part stays empty.
    private String buildPermissionSnackbarMessage(String[] permission) {
        StringBuilder message = new StringBuilder();

        String[] filtered = PermissionChecker.filterUngranted(this, permission);

        int len = CollectionUtils.lengthOf(filtered);

        if (len >= 1) {
            String first = getPermissionSnackbarText(filtered[0]);
            if (!StringUtils.isEmpty(first)) {
                message.append(first);
            }

            // The set removes duplicates, so a permission pair that shares one text shows it once.
            if (len > 1) {
                HashSet<String> permissionTexts = new HashSet<>(len);
                if (first != null) {
                    permissionTexts.add(first);
                }

                for (int i = 1; i < len; i++) {
                    String current = getPermissionSnackbarText(filtered[i]);
                    if (!StringUtils.isEmpty(current) && !permissionTexts.contains(current)) {
                        permissionTexts.add(current);
                        // Add an ampersand only if at least one permission text has been added before
                        if (message.length() > 0) {
                            message.append(" & ");
                        }
                        message.append(current);
                    }
                }
            }
        }

        // The first placeholder of the format string gets the app name and the second gets the
        // joined permission text.
        return String.format(getString(R.string.permission_snackbar_text), getString(R.string.app_name), message);
    }

    // Removes any earlier copy of the dialog by tag and records the transaction on the back stack
    // under that same tag, which getActiveFragment relies on. The commit is posted to the main
    // handler instead of run inline.
    private void showRateUsDialog() {
        RootDialogFragment rateUsDialog = MainVariantProvider.getMainVariant().getRateusDialogFragment();
        if (rateUsDialog != null) {
            // Remove a previously added instance of the dialog, if any
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Without this removal, a second call would stack a second copy of the dialog.
            Fragment previousFragment = getSupportFragmentManager().findFragmentByTag(rateUsDialog.getTagName());
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }

            fragmentTransaction.addToBackStack(rateUsDialog.getTagName());
            rateUsDialog.setArguments(new Bundle());

            // getHandler creates a handler when none exists, so in practice this gates on
            // finishing and running state at posting time. commitFragmentIfRunning checks again
            // when the runnable runs.
            if (getHandler() !=null && !isFinishing() && isRunning()) {
                final BaseActivity caller = this;
                getHandler().post(() -> caller.commitFragmentIfRunning(rateUsDialog, fragmentTransaction));
            }
        }
    }

    // onAppLaunch is invoked only when both checks pass and the dialog is about to be shown. This
    // is reached from handleOnPostResume.
    private void maybeShowRateUsDialog() {
        if (allowRateUsDialog() && SettingsManager.getInstance(this).isRateUsSelected()) {
            SettingsManager.getInstance(this).onAppLaunch();
            showRateUsDialog();
        }
    }

    // Subclasses return false to keep the rate-us dialog off their screen.
    protected boolean allowRateUsDialog() {
        return true;
    }

    // Defaults to false when the extra is absent, so session-expiry locking applies unless it was
    // explicitly prevented.
    public static boolean isPreventLockOnSessionExpired(Intent intent) {
        return ExtrasHelper.getBoolean(intent, EXTRA_PREVENT_LOCK_ON_SESSION_EXPIRED, false);
    }

    // Writes into a Bundle, usually the extras of the intent that starts an activity. The flag is
    // read back through getIntent in shouldLockOnSessionExpiredFromIntent.
    public static void setPreventLockOnSessionExpired(Bundle bundle, boolean preventLockOnSessionExpired){
        bundle.putBoolean(EXTRA_PREVENT_LOCK_ON_SESSION_EXPIRED, preventLockOnSessionExpired);
    }

    // Delegates to the two-argument overload so the third-party logging happens in one place.
    @Override
    public void startActivity(Intent intent) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(String.format("@@@ startActivity( %s)", intent));
        }

        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(String.format("@@@ startActivity(%s, %s)", intent, bundle));
        }

        // A null intent skips the logging but is still passed to super.
        if(intent!=null)
            MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("startActivity", intent.getComponent());

        super.startActivity(intent, bundle);
    }

    // Activity.startActivity itself goes through startActivityForResult, so every start from this
    // activity gets the screen-name extra. It is added only when the caller set none and this
    // screen returns a non-blank name, so an explicit value is never overwritten.
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent != null && !intent.hasExtra(KEY_REPORTING_SCREEN_NAME) && StringUtils.isNotBlank(getBIScreenNameForOrigin())) {
            intent.putExtra(KEY_REPORTING_SCREEN_NAME, getBIScreenNameForOrigin());
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    // The localized wrapper has to be applied before super.attachBaseContext, because resources
    // resolve through the base context passed there. When the user is not logged in or no locale
    // is stored, the given context is used unchanged.
    @Override
    protected void attachBaseContext(Context newBase) {
        if (StubHelper.isLoggedIn()) {
            Locale appLocale = SettingsManager.getInstance(newBase).getLocale();
            if (appLocale != null) {
                newBase = StubHelper.createLocalizedContext(newBase, null, appLocale);
            }
        }

        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.appdynamics.eumagent.runtime.c.g(this, savedInstanceState);
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            setTitle("");
        }

        // Created before super.onCreate, so fragments restored during super.onCreate can already
        // use getDialogsHelper.
        mDialogsHelper = new DialogHelper(this);

        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in onCreate Base activity " + this);
        }

        /* mark Entering Activity */
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logOnCreate(this);

        super.onCreate(savedInstanceState);
        // Restores from the same bundle that onSaveInstanceState fills through hub.saveState. On a
        // fresh start the bundle is null.
        final ModelsHub hub = ModelsHub.getInstance();
        hub.restoreState(savedInstanceState);
        readOriginFromIntent();

        initHandler();

        // Acts only on a fresh start (null bundle), so a recreated activity does not report the
        // pending event a second time.
        handlePendingDirectReporting(savedInstanceState);

        initDataModels();

        // The cleanup runs only on recreation from saved state, and only for subclasses whose
        // shouldRemoveUninitializedFragments returns true.
        if (savedInstanceState != null && shouldRemoveUninitializedFragments()) {
            checkRemoveUninitializedFragments();
        }

        // Chat opens only when AUTO_OPEN_CHAT is true and contains_target_id_key is absent or 0.
        // The extra is removed first so that later reads of this intent do not open chat again.
        Intent i = getIntent();
        boolean isChatNotificationClicked = i.getBooleanExtra(AUTO_OPEN_CHAT, false);
        int containsTargetId = i.getIntExtra("contains_target_id_key",0);
        if (isChatNotificationClicked && containsTargetId == 0) {
            i.removeExtra(AUTO_OPEN_CHAT);
            NavigationHelper.startScreen(this, "NAV_CHAT", Intent.FLAG_ACTIVITY_NEW_TASK, null);
        }

        if (AccessibilityUtils.isAccessibilityEnabled()) {
            FragmentAccessibilityHelper.setupForAccessibility(getSupportFragmentManager());
        }

        // setHideOverlayWindows exists only from API 31. It asks the system to hide non-system
        // overlay windows while this window is visible.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            getWindow().setHideOverlayWindows(true);
        }
    }

    // Returns true only when this call created the dialog. If one already exists, the title,
    // message and listener stay unchanged. Touching outside the dialog cancels it.
    public boolean showProgressDialog(String title, String message, DialogInterface.OnCancelListener cancelListener) {
        boolean progressDialogWasNull = false;
        if (null == mProgressDialog) {
            progressDialogWasNull = true;
            this.mProgressDialog = ProgressDialog.show(this, title, message, true);
            this.mProgressDialog.setCanceledOnTouchOutside(true);
            if (null != cancelListener) {
                this.mProgressDialog.setOnCancelListener(cancelListener);
            }
        }
        return progressDialogWasNull;
    }

    // Delegates with no cancel listener and no touch-outside value, so only cancelability follows
    // simpleProgress.
    public boolean showProgressDialog(String title, String message, boolean simpleProgress) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(title);
        }
        return showProgressDialog(title, message, null, simpleProgress, null);
    }

    // simpleProgress decides whether the dialog can be cancelled at all. canceledOnTouchOutside is
    // applied only when the dialog is cancelable and the value is non-null; otherwise the dialog's
    // default is kept.
    public boolean showProgressDialog(String title, String message, DialogInterface.OnCancelListener cancelListener, boolean simpleProgress, Boolean canceledOnTouchOutside) {
        boolean progressDialogWasNull = false;
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(mProgressDialog);
        }
        if (null == mProgressDialog) {
            progressDialogWasNull = true;
            this.mProgressDialog = ProgressDialog.show(this, title, message, true);
            this.mProgressDialog.setCancelable(simpleProgress);
            if (simpleProgress && canceledOnTouchOutside != null) {
                this.mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            if (null != cancelListener) {
                this.mProgressDialog.setOnCancelListener(cancelListener);
            }
        }
        return progressDialogWasNull;
    }

    // Returns false both when no dialog exists and when the stored dialog is no longer showing.
    public boolean isProgressDialogAlive() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public final boolean isActivityDestroyed() {
        return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /**
     * This wrapper checks whether {@link #mProgressDialog} is not null
     */
    public void hideProgressDialog() {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(mProgressDialog);
        }
        // Only a showing dialog is dismissed, but the reference is cleared in every case, so the
        // next showProgressDialog creates a new dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                // The dialog's window may already be detached
                AppLog.errorWithThrowable(getLogTag(), " View not attached to window manager", e);
            }
        }
        mProgressDialog = null;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    // Removes restored IndexRange fragments that match the index checks below and empties the back
    // stack, but only when a failure was flagged. Example: the hook returns 0, fragment A has
    // first 3 and last -1 (flags failure, not removed), fragment B has first 2 and last 4
    // (marked), so B is removed. With only B present nothing happens, because no failure was
    // flagged.
    protected void checkRemoveUninitializedFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        List<Fragment> fragments = fm.getFragments();
        if (CollectionUtils.isEmptyCollection(fragments)) {
            return;
        }

        // Starts as failed only when the subclass hook returns -1. A fragment whose last index is
        // -1 also sets it below.
        boolean fragmentInitializationFailed = areAllFragmentsInitializedCorrectly() == -1 ? true : false;
        ArrayList<Fragment> initializationFailedFragments = null;

        for (Fragment fragment : fragments) {
            // Fragments that do not implement IndexRange are never examined or removed.
            if (!(fragment instanceof IndexRange)) {
                continue;
            }
            boolean remove = false;
            IndexRange fragIndex = (IndexRange) fragment;
            int firstIndex = fragIndex.getFirstIndex();
            int lastIndex = fragIndex.getLastIndex();
            if (lastIndex == -1) {
                if (firstIndex == 1 || firstIndex == 2) {
                    fragmentInitializationFailed = true;
                    remove = true;
                }
                else {
                    fragmentInitializationFailed = true;
                }
            }
            else if (firstIndex == 2) {
                remove = true;
            }

            if (remove) {
                if (initializationFailedFragments == null) {
                    initializationFailedFragments = new ArrayList<Fragment>();
                }
                initializationFailedFragments.add(fragment);
            }
        }

        // Both conditions are required: a failure signal and at least one fragment marked for
        // removal.
        if (!fragmentInitializationFailed || CollectionUtils.isEmptyCollection(initializationFailedFragments)) {
            return;
        }

        // Remove the fragments that failed initialization from the activity and empty its back stack.
        try {
            // The removal transaction is built now but committed only after the back stack has
            // been emptied.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            for (Fragment fragment : initializationFailedFragments) {
                fragmentTransaction.remove(fragment);
            }

            // Pops inclusively back to the first entry, then pops one entry at a time up to the
            // remaining count, stopping as soon as a pop reports nothing to pop.
            if (fm.getBackStackEntryCount() > 0) {
                // Empty the back stack
                fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                int count = fm.getBackStackEntryCount();
                for (int i = 0; i < count; i++) {
                    if (!fm.popBackStackImmediate()) {
                        break;
                    }
                }
            }

            fragmentTransaction.commitNow();

            // Only for subclasses that opt in: the activity finishes when the cleanup left it with
            // no fragments.
            if (shouldFinishIfNoFragmentsAfterFragmentsInitCheckCleanup()) {
                if (CollectionUtils.isEmptyCollection(fm.getFragments())) {
                    finish();
                }
            }
        } catch (Exception e) {
            // Any exception from the pops or the commit is logged here instead of escaping
            // onCreate.
            AppLog.warnWithThrowable(TAG, "Failed to remove last instance fragments", e);
        }
    }

    protected boolean shouldRemoveUninitializedFragments() {
        return false;
    }

    /**
     * Subclasses with fragments may override this. Returns -1 if uninitialized fragments were found,
     * 0 by default.
     */
    protected int areAllFragmentsInitializedCorrectly() {
        return 0;
    }

    /**
     * Subclasses that would like to remove the whole activity when no fragments are available should override this method
     */
    protected boolean shouldFinishIfNoFragmentsAfterFragmentsInitCheckCleanup() {
        return false;
    }

    protected boolean disableSessionExpirationInThisActivity() {
        return false;
    }

    @Override
    protected void onDestroy() {
        com.appdynamics.eumagent.runtime.c.h(this);
        super.onDestroy();
        // Cleared here and in onStop as well as in onPause.
        mIsRunning = false;
    }

    @Override
    protected void onStop() {
        com.appdynamics.eumagent.runtime.c.r(this);
        super.onStop();
        mIsRunning = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final ModelsHub hub = ModelsHub.getInstance();
        // Saved after super, matching the restoreState call in onCreate that reads the same
        // bundle.
        hub.saveState(outState);
    }

    protected long getTimeBeforeActOnBackFromBackground() {
        // 12 * 3600 * 1000 = 43,200,000 ms, which fits in int before it is widened to long.
        return 12 * 3600 * 1000; // 12 hours
    }

    protected void actOnBackFromBackground() {
        // Callback to be implemented by subclasses
    }

    public void onBackFromBackground(final long timeEnteredToBg) {
        // Compares wall-clock time elapsed since timeEnteredToBg with the threshold. With the
        // default 12 hours, a return after 13 hours calls actOnBackFromBackground, while a return
        // after 11 hours does nothing.
        if (System.currentTimeMillis() - timeEnteredToBg >= getTimeBeforeActOnBackFromBackground()) {
            actOnBackFromBackground();
        }
    }

    @CallSuper
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ onUserLeaveHint " + this);
        }
    }

    @Override
    protected void onPause() {
        com.appdynamics.eumagent.runtime.c.j(this);

        // The background timestamp is recorded before super.onPause, and only when locking applies
        // to this activity. It goes into the same session manager that onPostResume consults.
        if (shouldLockOnSessionExpired()) {
            MainVariantProvider.getMainVariant().getSessionManager(this).markMoveToBackgroundTimestamp(true);
        }

        super.onPause();
        mIsRunning = false;

        // Pending report properties are flushed on every pause unless the subclass turns automatic
        // sending off. Last-chance properties are added first so they are included.
        if (shouldSendEventsAutomatically()) {
            addLastChanceProperties();
            sendCurrentEvents();
        }

        if (mProgressDialog != null) {
            // Clearing the reference lets showProgressDialog create a fresh dialog after the
            // activity resumes.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Pairs with the two registrations in onResume, which always precedes onPause.
        unregisterReceiver(mAuthBroadcastReciever);
    }

    protected boolean shouldLockOnSessionExpired() {
        // Subclasses may override this; the default reads the prevent-lock flag from the current
        // intent.
        return shouldLockOnSessionExpiredFromIntent();
    }

    /**
     * Use only intent available through Intent getIntent() at this point and later
     * @return true if should check, false otherwise
     */
    protected final boolean shouldLockOnSessionExpiredFromIntent() {
        // Because onNewIntent calls setIntent, this reflects the newest intent delivered to the
        // activity.
        return !isPreventLockOnSessionExpired(getIntent());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The lock flag passed on is true if this activity locks on expiry or the variant asks for
        // login on expiry. handleOnPostResume runs only when the session manager returns false, so
        // the rate-us dialog is never started together with the lock-screen path.
        if (!disableSessionExpirationInThisActivity() && isRunning()) {
            boolean executedIsShowing = MainVariantProvider.getMainVariant().getSessionManager(this).executeOnResumeCheckLaunchLockScreenActivityProc(this,
                    shouldLockOnSessionExpired() || MainVariantProvider.getMainVariant().shouldLoginOnSessionExpired());
            if (!executedIsShowing) {
                handleOnPostResume();
            }
        } else {
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ onPostResume this Activity is not running - skipping version check!");
            }
        }
    }

    // The default follow-up after the session check. Subclasses that override it and still want
    // the rate-us flow must call super.
    protected void handleOnPostResume() {
        maybeShowRateUsDialog();
    }

    // Empty hook run from onResume; any exception it throws is caught and logged there.
    protected void enrichScreenPropertiesOnResume() {

    }

    @Override
    protected void onResume() {
        com.appdynamics.eumagent.runtime.c.m(this);
        // Set before super.onResume. The settings action in makeSnackbar later starts its intent
        // from LocalApplicationBase.getCurrentActivity().
        LocalApplicationBase.setCurrentActivity(this);

        if (setTagToApplication()) {
            LocalApplicationBase.setCurrentLocale(getLogTag());
        }

        super.onResume();

        // Set after super.onResume, so isRunning still returns false during super.onResume.
        mIsRunning = true;
        try {
            enrichScreenPropertiesOnResume();

        } catch (Exception e) {
            AppLog.error(getClass().getSimpleName(), "Error adding properties\n" + e);
        }
        supportInvalidateOptionsMenu();
        // Both actions go to the same receiver. Senders must hold the app's general permission,
        // delivery happens on the main handler, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        registerReceiver(mAuthBroadcastReciever, new IntentFilter(ACTION_AUTHENTICATION_INVALID), AppConfig.getGeneralPermission(this), getHandler(), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(mAuthBroadcastReciever, new IntentFilter(ACTION_AUTHENTICATION_REFRESH_FAILED), AppConfig.getGeneralPermission(this), getHandler(), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        com.appdynamics.eumagent.runtime.c.a(this, event);
        return super.dispatchTouchEvent(event);
    }

    // Consumes the release of the menu key
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only the ACTION_UP event of key code 82 returns true here. Its ACTION_DOWN event and
        // every other key still reach super.
        if (keyCode == 82) {
            if (action == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * sets the text and return if it hasText
     */
    protected boolean setText(int textViewResId, CharSequence text) {
        TextView textView = (TextView) ViewHelper.requireActivityViewOfType(this, TextView.class, textViewResId);
        boolean hasText;
        // A null text clears the view rather than leaving stale text. The return value tells
        // callers whether anything is now shown.
        if (text != null) {
            textView.setText(text);
            hasText = true;
        } else {
            textView.setText("");
            hasText = false;
        }
        return hasText;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        com.appdynamics.eumagent.runtime.c.f(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Passes false, so only webview-driven callers reach the forced path with true.
        onBackPressedInternal(false);
    }

    protected void onBackPressedInternal(boolean isInvokedFromWebviewOnBackPressed) {
        // When the activity implements WebviewReadyState and reports ready (or forced by the
        // flag), back is only logged and not passed to super, which leaves navigation to the
        // webview. Otherwise it is logged and the default back handling runs.
        if (this instanceof WebviewReadyState && ((WebviewReadyState)this).isReadyOrForced(isInvokedFromWebviewOnBackPressed)) {
            MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("back inside webview in", getBIViewName());
        } else {
            MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("back pressed from", getBIViewName());
            super.onBackPressed();
        }
    }

    public final void requestPermission(String permission, int code, PermissionListener listener) {
        // The listener is stored before the check so that a later onRequestPermissionsResult can
        // reach it. If the permission is already granted, onGranted runs immediately and no system
        // dialog appears.
        this.mPermissionHandler = listener;

        if (!PermissionChecker.isPermissionGranted(this, permission)) {
            String[] permissions = new String[1];
            permissions[0] = permission;
            requestPermissions(permissions, code);
        }
        else {
            listener.onGranted();
        }
    }

    // Only ungranted permissions are sent to the system. For example, with CAMERA granted and
    // READ_CONTACTS not, only READ_CONTACTS is requested. If all are granted, including for an
    // empty array, onGranted runs at once.
    public final void requestPermissions(String[] permissions, int code, PermissionListener listener) {

        List<String> permissionsToRequest = new LinkedList<String>();
        mPermissionHandler = listener;

        boolean isDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionChecker.isPermissionGranted(this, permissions[i])) {
                permissionsToRequest.add(permissions[i]);
                isDenied = true;
            }
        }

        if (isDenied) {
            requestPermissions(permissionsToRequest.toArray(new String[0]), code);
        }
        else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The stored listener is reached only for request code 12321; other codes go to super. The
        // first non-granted result triggers the optional rationale snackbar and onDenied, then
        // returns. onGranted runs only when no result is denied, which also covers an empty result
        // array.
        if (requestCode == 12321 && mPermissionHandler != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionHandler.shouldShowRationale()) {
                        // The snackbar is placed in the view with id coordinatorLayout. If the
                        // current layout has none, makeSnackbar returns null and nothing is shown.
                        makeSnackbar(permissions, R.id.coordinatorLayout);
                    }
                    mPermissionHandler.onDenied();
                    return;
                }
            }
            mPermissionHandler.onGranted();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void makeSnackbar(String[] permissions, final int coordinatorContainer) {
        makeSnackbar(permissions, coordinatorContainer, true);
    }

    public void makeSnackbar(String[] permissions, final int coordinatorContainer, boolean bringToFront) {
        String snackbarText = buildPermissionSnackbarMessage(permissions);
        Snackbar snackbar = makeSnackbar(snackbarText, coordinatorContainer, Snackbar.LENGTH_LONG, bringToFront);
        if (snackbar != null) {
            View view = snackbar.getView().findViewById(R.id.snackbar_text);

           if(view instanceof TextView) {
               // Messages over 70 characters get three lines and others get two; a 71-character
               // message, for example, gets three.
               if(snackbarText.length() > 70) {
                   ((TextView)view).setLines(3);
               } else {
                   ((TextView)view).setLines(2);
               }
           }

            snackbar.setAction(getString(R.string.service_settings), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this app's details page in system settings, started from whatever
                    // activity LocalApplicationBase reports as current and flagged to open in a
                    // new task.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + AppContext.getContext().getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LocalApplicationBase.getCurrentActivity().startActivity(intent);
                }
            });

            snackbar.setTextColor(ContextCompat.getColor(this, R.color.wsc01));

            snackbar.show();
        }
    }

    public Snackbar makeSnackbar(String message, final int coordinatorContainer, int length) {
        return makeSnackbar(message, coordinatorContainer, length, true);
    }

    public Snackbar makeSnackbar(String message, final int coordinatorContainer, int length, boolean bringToFront) {
        // Returns null when no CoordinatorLayout with the given id exists, so callers must
        // null-check. bringToFront raises the container above its siblings so the snackbar is not
        // drawn underneath them.
        CoordinatorLayout view = (CoordinatorLayout) ViewHelper.findViewOfTypeById(this, CoordinatorLayout.class, coordinatorContainer);
        if (view != null) {
            if (bringToFront) {
                view.bringToFront();
            }
            return Snackbar.make(view, message, length);
        }
        return null;
    }

    public void dismissKeyboard() {
        View view = getCurrentFocus();

        // Without a focused view there is no window token to hide the keyboard from.
        if (view == null) {
            return;
        }

        InputMethodManager mgr = (InputMethodManager) AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public void requestKeyboard(final View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    protected void setFragmentRightToLeftAnimation(FragmentTransaction fragmentTransaction) {
        // The four resources are enter, exit, pop-enter and pop-exit, so popping back replays the
        // same slide pair.
        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_out_right_exit, R.anim.fragment_slide_left_in, R.anim.fragment_slide_out_right_exit);
    }

    protected int getHomeActionContentDescription() {
        // setSupportActionBar reads this value. A subclass returning 0 leaves the action bar's
        // default home description.
        return R.string.accessibility_back;
    }

    public String getLogTag() {
        // Uses the runtime subclass's simple name, so each screen logs under its own tag. onResume
        // also passes it to LocalApplicationBase.setCurrentLocale.
        return getClass().getSimpleName();
    }

    /**
     * For metric event sending mechanism. Retrieves additional data for the biEvent specified in the parameter
     *
     * @param biEvent The biEvent for which we want to send the extra data
     * @return a HashMap containing the biEvent specific data. If there is no such data, returns null.
     */
    protected HashMap<String, Object> getSpecificBIExtraDataForEvent(ReportingConstants.events biEvent) {
        return null;
    }

    /**
     * Retrieves a string for the name of the event for which we wish to log.
     * Should be overridden by extending class. default is empty string
     *
     * @return The name of the event.
     */
    public String getBIEventName() {
        // With this empty default, sendCurrentEvents skips tracking, though it still clears
        // pending properties.
        return "";
    }

    public void trackEvent(String eventName, JSONObject properties) {
        try {
            // Origin is added only when the JSON has no non-blank "Origin" and origin itself is
            // non-blank. The caller's object is modified in place before it goes to both managers.
            if (properties != null && StringUtils.isBlank(properties.optString("Origin", null))
                    && StringUtils.isNotBlank(origin)) {
                properties.put("Origin", origin);
            }
        } catch (JSONException e) {
            if (AppLog.isErrorLoggingEnabled()) {
                AppLog.errorWithThrowable(getLogTag(), "trackEvent: failed to update origin", e);
            }
        }
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this).track(eventName, properties);
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall(eventName, properties);
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        // Only a missing or null "Origin" is filled, so a blank string value is kept. The caller's
        // map is modified in place.
        if (properties != null && properties.get("Origin") == null && StringUtils.isNotBlank(origin)) {
            properties.put("Origin", origin);
        }
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this).trackMap(eventName, properties);
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall(eventName, properties);
    }

    public void sendCurrentEvents() {
        if (StringUtils.isNotBlank(getBIEventName())) {
            addLastChanceDefaultValueProperties();
            trackEvent(getBIEventName(), mThirdPartyReport.getProperties());
        }
        // Properties are cleared even when no event name is set, so nothing carries over into the
        // next report.
        mThirdPartyReport.clearProperties();
    }

    @Override
    public void trackLastChanceReport() {
        // Adds last-chance properties and then default-value properties before sending.
        // sendCurrentEvents itself calls addLastChanceDefaultValueProperties once more.
        addLastChanceProperties();
        addLastChanceDefaultValueProperties();
        sendCurrentEvents();
    }

    public void addDefaultValueProperty(String key, Object value) {
        mThirdPartyReport.addDefaultValueProperty(key, value);
    }

    public void addDefaultValueProperties(Map<String, Object> properties) {
        mThirdPartyReport.addProperties(properties);
    }

    @Override
    public void addProperty(String key, Object value) {
        mThirdPartyReport.addProperty(key, value);
    }

    public void addProperties(Map<String, Object> properties) {
        mThirdPartyReport.addProperties(properties);
    }

    public void addBooleanProperty(String key, boolean booleanValue) {
        mThirdPartyReport.addBooleanProperty(key, booleanValue);
    }

    public void addBooleanProperty(String key, Boolean booleanValue) {
        mThirdPartyReport.addBooleanProperty(key, booleanValue);
    }

    public void clearProperties() {
        mThirdPartyReport.clearProperties();
    }

    public void addLastChanceProperties() {
        // To be extended by subclasses
    }

    public void addLastChanceDefaultValueProperties() {
        // To be extended by subclasses
    }

    public HashMap<String, Object> getBIExtraData() {
        // To be extended by subclasses
        return null;
    }

    public boolean shouldSendEventsAutomatically() {
        return true;
    }

    public boolean hasProperty(String propName) {
        return mThirdPartyReport.hasProperty(propName);
    }

    public void clearDefaultProperties() {
        mThirdPartyReport.clearDefaultProperties();
    }

    public boolean isPropertiesEmpty() {
        return mThirdPartyReport.getProperties().isEmpty();
    }

    /**
     * Sets the fragments animation to fade animation.
     *
     * @param fragmentTransaction - The fragment transaction to set the animation on.
     */
    public void setFragmentFadeAnimation(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(R.anim.appear, R.anim.disappear, R.anim.appear, R.anim.disappear);
    }

    public void setFragmentPopAnimation(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.static_anim, R.anim.slide_out_down);
    }

    /**
     * Retrieve the fragment on top of the back stack of this activity.
     *
     * @return - The top fragment, or null if the back stack is empty.
     */
    public Fragment getActiveFragment() {
        // Relies on back-stack entries being named with their fragment's tag, as in
        // showRateUsDialog. An entry named any other way yields null.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void onRestart() {
        com.appdynamics.eumagent.runtime.c.l(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        com.appdynamics.eumagent.runtime.c.o(this);
        super.onStart();
    }

    public String getBIScreenNameForOrigin() {
        // With this empty default, startActivityForResult adds no screen-name extra.
        return "";
    }

    public String getOrigin() {
        return origin;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent, which shouldLockOnSessionExpiredFromIntent and
        // the other intent reads then see.
        setIntent(intent);
    }

    public void updateSuperProperty(String key, String value) {
        // A blank key or value makes the call do nothing.
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this).updateSuperProperty(key, value);
        }
    }

    protected boolean setTagToApplication() {
        // When true, onResume passes getLogTag to LocalApplicationBase.setCurrentLocale.
        return true;
    }

    protected void handlePendingDirectReporting(Bundle savedInstanceState) {
        // The extra is removed from the intent before reporting, so the event is consumed once; a
        // null result from reading it is skipped.
        if (savedInstanceState == null) {
            Intent startIntent = getIntent();
            if (startIntent != null && startIntent.hasExtra("EXTRA_PENDING_DIRECT_REPORT_EVENT")) {
                DirectReportEvent pendingDirectReportEvent = (DirectReportEvent) ExtrasHelper.getObject(startIntent, "EXTRA_PENDING_DIRECT_REPORT_EVENT", DirectReportEvent.class);
                startIntent.removeExtra("EXTRA_PENDING_DIRECT_REPORT_EVENT");
                if (pendingDirectReportEvent != null) {
                    DirectDivReporter.getInstance(this).reportEvent(pendingDirectReportEvent);
                }
            }
        }
    }

    @Override
    public synchronized boolean mayShowInAppMessagesNow() {
        // Both methods synchronize on the activity. Messages may show only for a container screen
        // that is at least STARTED, that is, started or resumed.
        return isInAppMessagesContainer() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public synchronized boolean isInAppMessagesContainer() {
        return false;
    }

    protected void onToolbarNavigationBackPressed() {
        onBackPressed();
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        // Stored even when null, so getToolbar reflects the last call; a null toolbar skips all
        // further setup.
        mToolbar = toolbar;

        if (toolbar == null) {
            return;
        }

        toolbar.setAccessibilityHeading(true);

        // getSupportActionBar is non-null here because super.setSupportActionBar has just
        // installed a non-null toolbar.
        final int navigationContentDescription = getHomeActionContentDescription();
        if (navigationContentDescription != 0) {
            //noinspection ConstantConditions
            getSupportActionBar().setHomeActionContentDescription(navigationContentDescription);
        }
        // Navigation clicks go through onToolbarNavigationBackPressed, so subclasses can change
        // toolbar back handling without touching the hardware back path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToolbarNavigationBackPressed();
            }
        });

        AccessibilityUtils.markActionBarHeader(this);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void hideMagicStripe(){
        // Each show or hide helper does nothing when the current layout lacks the view.
        View v = findViewById(R.id.magic_stripe);
        if(v != null) {
            v.setVisibility(View.GONE);
        }
    }

    protected void showMagicStripe(){
        View v = findViewById(R.id.magic_stripe);
        if(v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideAppbarLayout(){
        View v = findViewById(R.id.app_bar_layout);
        if(v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public void showAppbarLayout(){
        View v = findViewById(R.id.app_bar_layout);
        if(v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
