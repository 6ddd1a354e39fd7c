/*
 * Base class for screens that builds its view through ordered subclass hooks, applies action bar
 * arguments and reports analytics. onCreateView uses a custom view or inflates getLayoutId(),
 * clears its background, makes it clickable, then calls initViews, applyArguments, setupData and
 * setupViews in that order. Properties in one shared report object are sent by trackScreen, with
 * the activity's origin added, on pause or from trackLastChanceReport, then cleared. A main-looper
 * handler backs postSafely, which skips tasks once the fragment is destroyed or detached. An
 * optional global layout listener turns changes in the visible window height into keyboard shown
 * and hidden callbacks.
 */
package com.welderel.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.DialogHelper;
import com.utils.common.app.FragmentAccessibilityHelper;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.variant.variants.reporting.BiModuleInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic fragment implementation.
 */
public abstract class RootFragment extends Fragment implements ThirdPartyReportable, IndexRange, BiModuleInfo {

    // Fields
    private final ThirdPartyReportable.ThirdPartyReport reportProperties = new ThirdPartyReportable.ThirdPartyReport();
    /**
     * Declared volatile so that the double-checked creation in ensureHandler publishes a fully
     * built handler to other threads. cancelPendingTasksFor reads it directly and does nothing
     * while it is null.
     */
    private volatile Handler handler;
    /**
     * Non-null only between addLayoutListener and removeLayoutListener. The null check in
     * addLayoutListener prevents registering twice.
     */
    private KeyboardLayoutListener layoutListener;
    protected String origin;
    /**
     * Holds the last reported keyboard state, so onKeyboardShown and onKeyboardHidden fire once
     * per change rather than on every layout pass.
     */
    private boolean keyboardVisible = false;

    /**
     * Works like getActivityOfType, but instead of returning null it throws IllegalStateException
     * naming the actual activity class, or null when detached.
     */
    protected final Object requireActivityOfType(Class cls) {
        final FragmentActivity activity = getActivity();
        final Object obj = castActivity(cls, activity);

        if (obj == null) {
            throw new IllegalStateException(
                    "Activity: [" + (activity == null ? "null" : activity.getClass()) +
                            "] is not instance of [" + cls + "]");
        }

        return obj;
    }

    public static void showKeyboard(EditText editText) {
        // Shows the keyboard only if the edit text actually took focus. SHOW_FORCED keeps the
        // keyboard open until it is explicitly hidden.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    protected final Object getActivityOfType(Class cls) {
        return castActivity(cls, getActivity());
    }

    protected static final Object castActivityOfType(Class cls, Activity activity) {
        return castActivity(cls, activity);
    }

    /**
     * Uses double-checked creation. The unlocked read avoids locking once the handler exists, and
     * the second read inside the lock stops two threads from each creating one. The handler always
     * uses the main looper, whichever thread calls this.
     */
    private Handler ensureHandler() {
        Handler h = this.handler;
        if (h == null) {
            final Looper looper = Looper.getMainLooper();
            synchronized (this) {
                h = this.handler;
                if (h == null) {
                    this.handler = h = new Handler(looper);
                }
            }
        }
        return h;
    }

    /**
     * Returns null rather than throwing when the activity is null or of another type, since
     * isInstance is false for null.
     */
    protected static final Object castActivity(Class cls, Activity activity) {
        if (cls.isInstance(activity)) {
            return cls.cast(activity);
        }

        return null;
    }

    private void loadOrigin() {
        if (getBaseActivity() != null && StringUtils.isNotBlank(getBaseActivity().getOrigin())) {
            origin = getBaseActivity().getOrigin();
        }
    }

    /**
     * Matches by class name, so fragments from the com.bumptech.glide package are recognised
     * without referring to their types.
     */
    private boolean isNotGlideFragment(Fragment fragment) {
        return !fragment.getClass().getName().contains("com.bumptech.glide");
    }

    public void onLowMemoryWarning() {}

    public void onConfigurationUpdated() {}

    /**
     * A blank name makes trackScreen skip sending the event, so reporting stays off until a
     * subclass overrides this.
     */
    public String getTrackingScreenName() {
        return "";
    }

    public String getModuleName() {
        return null;
    }

    public String getScreenName() {
        return "";
    }

    public String getViewName() {
        return null;
    }

    /**
     * Returns null while detached. When attached, the activity is cast to BaseActivity.
     */
    public DialogHelper getDialogsHelper() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        return baseActivity != null ? baseActivity.getDialogsHelper() : null;
    }

    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Does nothing while detached. The activity shows and owns the dialog, not this fragment.
     */
    public void showProgressDialog(String title, String progressMessage, DialogInterface.OnCancelListener listener) {
        if (getBaseActivity() != null) {
            getBaseActivity().showProgressDialog(title, progressMessage, listener);
        }
    }

    /**
     * Falls back to ensureHandler when the field is still null, so a handler exists on first use
     * even before onCreate has run.
     */
    public final Handler getHandler2() {
        return this.handler != null ? this.handler : ensureHandler();
    }

    /**
     * Never creates a handler, so this returns null until ensureHandler has run.
     */
    public final Handler getHandlerIfCreated() {
        return this.handler;
    }

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    protected abstract int getOptionsMenuId();

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The hosting activity's action bar; null while the fragment is not attached.
     */
    public ActionBar getActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        return activity != null ? activity.getSupportActionBar() : null;
    }

    protected Map getProperties() {
        return reportProperties.getProperties();
    }

    public Toolbar getToolbar() {
        Toolbar toolbar = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            toolbar = ((BaseActivity) activity).getToolbar();
        }

        return toolbar;
    }

    /**
     * @return top fragment of the fragment manager, skipping Glide's fragments
     */
    public Fragment getTopVisibleFragment() {
        // Walks the fragment list from its last entry and stops at the first non-null fragment
        // outside the excluded package. An empty list or a missing manager gives null. When no
        // entry qualifies, the result is whatever sits at index 0, which may be null or excluded.
        Fragment fragment = null;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                final int count = fragments.size();
                for (int i = count - 1; i >= 0; --i) {
                    fragment = fragments.get(i);
                    if (fragment != null && isNotGlideFragment(fragment)) {
                        break;
                    }
                }
            }
        }
        return fragment;
    }

    /**
     * Adds property for analytics.
     */
    @Override
    public void addProperty(String key, Object value) {
        reportProperties.addProperty(key, value);
    }

    /**
     * @return <code>null</code> is the default behavior - result of <code>getLayoutId()</code> is inflated.<br/>
     * Otherwise, a valid <b>INFLATED</b> view is returned - should be the root view used
     * for rendering all the layout, and not only a part of it - <b>ViewPagers are important
     * in this context!</b>
     */
    protected View createCustomView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return null;
    }

    /**
     * @return layout to be used as base layout for a Screen.
     */
    protected abstract int getLayoutId();

    /**
     * Called with the root view in <code>onCreateView</code>, before the arguments are applied.
     */
    protected abstract void initViews(View rootView);

    public ThirdPartyReportable.ThirdPartyReport getReportProperties() {
        return reportProperties;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public int getLastIndex() {
        return 2;
    }

    protected void hideAppbar() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideAppbarLayout();
        }
    }

    /**
     * Does nothing while detached. When attached, the activity must be a BaseActivity because of
     * the cast.
     */
    public void hideProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public String getBIModuleName() {
        // Prefers this fragment's own module name and falls back to the activity's, so overriding
        // getModuleName is enough to change it. Returns null when neither is available;
        // getBIViewName follows the same rule with getViewName.
        if (getModuleName() != null) {
            return getModuleName();
        }
        if (getBaseActivity() != null) {
            return getBaseActivity().getBIModuleName();
        }
        return null;
    }

    @Override
    public String getBIViewName() {
        if (getViewName() != null) {
            return getViewName();
        }
        if (getBaseActivity() != null) {
            return getBaseActivity().getBIViewName();
        }
        return null;
    }

    /**
     * Called at the end of <code>onCreateView</code>.
     */
    protected abstract void setupViews();

    /**
     * Usually called before <code>setupViews</code>, after <code>initViews</code>.
     */
    protected void applyArguments() {
        applyActionBarArguments(getArguments());
    }

    protected void applyActionBarArguments(Bundle args) {
        // Does nothing while there is no support action bar, including while detached, or when
        // there are no arguments.
        if (getActionBar() == null || args == null)
            return;

        String actionBarTitle = args.getString("actionbar_title_key");
        // When accessibility is enabled, any non-null title, even an empty one, is announced
        // followed by the localized screen word, and the action bar is marked as a heading.
        if (actionBarTitle != null && AccessibilityUtils.isAccessibilityEnabled()) {
            AccessibilityUtils.announce(getContext(), actionBarTitle + " " + AppContext.getString(R.string.accessibility_screen));
            AccessibilityUtils.markActionBarHeader(getBaseActivity());
        }
        String actionBarSubtitle = args.getString("actionbar_subtitle_key");
        int actionBarIcon = args.getInt("actionbar_icon_key");
        boolean actionBarHomeAsUp = args.getBoolean("actionbar_home_as_up_enabled");

        if (actionBarTitle != null && !actionBarTitle.isEmpty()) {
            getActionBar().setTitle(actionBarTitle);
        }
        // Unlike the title, the subtitle is applied whenever its key is present, so a null value
        // clears an existing subtitle.
        if (args.containsKey("actionbar_subtitle_key"))
            getActionBar().setSubtitle(actionBarSubtitle);

        if (actionBarIcon != 0) {
            getActionBar().setIcon(actionBarIcon);
        }

        // A false flag never turns home-as-up off; it only leaves the current setting unchanged.
        if (actionBarHomeAsUp) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Called in <code>onCreateView</code>, after the arguments are applied
     * and before <code>setupViews</code>.
     */
    protected void setupData() {
    }

    public void onViewInitialized(View rootView) {
    }

    public void onViewRendered(View rootView) {
    }

    /**
     * True only after onDestroy. A fragment that is merely stopped, or has lost its view, still
     * returns false.
     */
    public final boolean isDestroyed() {
        return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only portrait and landscape have callbacks. Any other orientation value goes straight to
        // the generic steps below.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                onPortrait();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                onLandscape();
                break;
        }

        // Requires an attached BaseActivity whenever a subclass returns true.
        if (shouldRebuildOptionsMenu()) {
            getBaseActivity().supportInvalidateOptionsMenu();
        }

        // Subclass hooks run before the superclass call.
        onConfigurationUpdated();
        super.onConfigurationChanged(newConfig);
    }

    public void onPortrait() {
    }

    public void onLandscape() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creating the handler here means postSafely and cancelPendingTasksFor find it from
        // creation onward.
        ensureHandler();
        super.onCreate(savedInstanceState);

        loadOrigin();
        setHasOptionsMenu(true);

        // Requires an attached activity when accessibility is enabled, because its fragment
        // manager is used directly.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            FragmentAccessibilityHelper.setupForAccessibility(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (this.getOptionsMenuId() == 0) {
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            menu.clear();
            inflater.inflate(getOptionsMenuId(), menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = createCustomView(inflater, container, false);
        if (root == null) {
            root = inflater.inflate(getLayoutId(), container, false);
        }

        // The background is removed and the root is made clickable. A clickable root consumes
        // touches, so they do not reach views beneath a stacked fragment.
        ViewCompat.setBackground(root, null);
        root.setClickable(true);

        // The hook order is fixed: views first, then the arguments (the action bar by default),
        // then data, then setupViews, which can rely on every earlier step.
        initViews(root);
        applyArguments();
        setupData();
        setupViews();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeLayoutListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeLayoutListener();
    }

    @Override
    public void onLowMemory() {
        this.onLowMemoryWarning();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item goes back through the activity when one is attached. Otherwise, and for
        // every other item, the default handling decides.
        if (item.getItemId() == android.R.id.home) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        com.appdynamics.eumagent.runtime.c.k(this);
        super.onPause();
        // onLeave runs before trackScreen, so properties added on leaving are included in the
        // report.
        if (shouldTrackOnPause()) {
            onLeave();
            trackScreen();
        }
    }

    @Override
    public void onResume() {
        com.appdynamics.eumagent.runtime.c.n(this);
        super.onResume();
        // Exceptions from subclass property code are logged, so they cannot abort resuming.
        try {
            addPropertiesOnResume();
        } catch (Exception e) {
            AppLog.error(getClass().getSimpleName(), "Error adding properties\n" + e);
        }
    }

    @Override
    public void onStart() {
        com.appdynamics.eumagent.runtime.c.q(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        com.appdynamics.eumagent.runtime.c.t(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keyboard listener is attached only when a subclass opts in. It is attached at most
        // once per view, since onDestroyView removes it.
        if (usesLayoutListener()) {
            addLayoutListener(view);
        }
    }

    private void removeLayoutListener() {
        if (layoutListener != null) {
            // Called from both onDestroyView and onDestroy. Resetting the field to null makes the
            // second call a no-op.
            ExtrasHelper.removeOnGlobalLayoutListener(getView(), layoutListener);
            layoutListener = null;
        }
    }

    private void addLayoutListener(View view) {
        if (layoutListener == null) {
            layoutListener = new KeyboardLayoutListener();
            ExtrasHelper.addOnGlobalLayoutListener(view, layoutListener);
        }
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        View inputView = activity.getCurrentFocus();
        if (inputView == null)
            return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(inputView.getApplicationWindowToken(), 0);
    }

    protected void addPropertiesOnResume() {
    }

    public boolean isTopFragment() {
        return this == getTopVisibleFragment();
    }

    protected boolean usesLayoutListener() {
        return false; // default
    }

    public void navigateBack() {
        this.getActivity().onBackPressed();
    }

    public void dismissView() {
        ViewHelper.hideKeyboard(getView());
    }

    // ================================================================================================================
    //
    // KeyboardLayoutListener
    //
    // ================================================================================================================
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Compares the visible window frame with the root view height, and treats a gap of
            // more than a quarter of that height as an open keyboard. For example, with a 2000 px
            // root and a visible frame of 1200 px, the gap of 800 exceeds 500, so the keyboard
            // counts as shown. A 100 px gap does not.
            final Rect rect = new Rect();
            final View view = RootFragment.this.getView();
            if (view == null) {
                return;
            }

            view.getWindowVisibleDisplayFrame(rect);
            final View parent = view.getRootView();
            if (parent == null) {
                return;
            }

            int parentHeight = parent.getHeight();
            int keypadHeight = parentHeight - (rect.bottom - rect.top);

            if (keypadHeight > parentHeight / 4) {
                //Keyboard is Opened
                if (RootFragment.this.isTopFragment()) {
                    if (!keyboardVisible) {
                        RootFragment.this.onKeyboardShown();
                    }
                    keyboardVisible = true;
                }
            } else {
                if (keyboardVisible) {
                    RootFragment.this.onKeyboardHidden();
                    keyboardVisible = false;
                }
            }
        }
    }

    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }

    public boolean shouldRebuildOptionsMenu() {
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Adds this screen's name only when the intent has no such extra yet and the name is not
        // blank, so a value the caller set explicitly wins.
        if (intent != null && !intent.hasExtra("KEY_REPORTING_SCREEN_NAME") && StringUtils.isNotBlank(getScreenName())) {
            intent.putExtra("KEY_REPORTING_SCREEN_NAME", getScreenName());
        }

        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("startActivity", getScreenName());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null && !intent.hasExtra("KEY_REPORTING_SCREEN_NAME") && StringUtils.isNotBlank(getScreenName())) {
            intent.putExtra("KEY_REPORTING_SCREEN_NAME", getScreenName());
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Modifies the given map by putting the origin into it, replacing any existing Origin entry,
     * then forwards the map. While detached the event is not sent.
     */
    public void trackEvent3(String eventName, Map properties) {
        if (properties != null && StringUtils.isNotBlank(origin)) {
            properties.put("Origin", origin);
        }
        if (getBaseActivity() != null) {
            getBaseActivity().trackEvent(eventName, properties);
        }
    }

    /**
     * Works like the map version, but a JSONException from put is printed, and the event is still
     * sent without the origin.
     */
    public void trackEvent2(String eventName, JSONObject properties) {
        if (properties != null && StringUtils.isNotBlank(origin)) {
            try {
                properties.put("Origin", origin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (getBaseActivity() != null) {
            getBaseActivity().trackEvent(eventName, properties);
        }
    }

    public void addAllProperties(Map properties) {
        reportProperties.addProperties(properties);
    }

    public boolean shouldTrackOnPause() {
        return true;
    }

    public boolean shouldShowToolbar() {
        return false;
    }

    /**
     * Runs the task synchronously, and only while the fragment is attached and not destroyed. A
     * null runnable is ignored.
     */
    protected void runIfActive(final Runnable runnable) {
        if (runnable != null && !isDestroyed() && getActivity() != null) {
            runnable.run();
        }
    }

    /**
     * Sends under getTrackingScreenName() rather than getScreenName(). onReportPrepared runs only
     * when that name is set, and the properties are cleared either way.
     */
    public void trackScreen() {
        if (StringUtils.isNotBlank(getTrackingScreenName())) {
            this.onReportPrepared();
            trackEvent3(getTrackingScreenName(), reportProperties.getProperties());
        }
        reportProperties.clearProperties();
    }

    /**
     * Checks attachment twice: here before posting, and again through runIfActive when the task
     * runs on the main thread. So a task posted just before the fragment is destroyed or detached
     * is skipped.
     */
    public void postSafely(final Runnable runnable) {
        if (getActivity() != null) {
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    runIfActive(runnable);
                }
            });
        }
    }

    public void onReportPrepared() {
    }

    public void onLeave() {
    }

    protected void cancelPendingTasks() {
        // A null token removes every pending callback and message on the handler, including tasks
        // from postSafely.
        cancelPendingTasksFor(null);
    }

    protected void cancelPendingTasksFor(Object token) {
        final Handler h = handler;
        if (h != null) {
            h.removeCallbacksAndMessages(token);
        }
    }

    /**
     * Runs whatever shouldTrackOnPause returns. onReportPrepared is called here and again inside
     * trackScreen when the tracking name is not blank.
     */
    @Override
    public void trackLastChanceReport() {
        onLeave();
        this.onReportPrepared();
        trackScreen();
    }

    public void addBooleanProperty(String name, boolean value) {
        reportProperties.addBooleanProperty(name, value);
    }

    public void addDefaultValueProperty(String key, Object value) {
        reportProperties.addDefaultValueProperty(key, value);
    }

    public void addProperties(Map properties) {
        reportProperties.addProperties(properties);
    }
}
