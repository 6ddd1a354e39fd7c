/*
 * Base class for dialog fragments that builds the content view through a fixed sequence of
 * subclass hooks and collects analytics properties that it reports as one screen event.
 * onCreateView picks the options-menu mode and the window flags from the arguments bundle. It then
 * uses a custom view or inflates getLayoutId(), and calls initViews, applies the action bar
 * arguments, and calls onViewReady and onAfterViewSetup in that order. Properties added through
 * addProperty collect in one shared report object until trackReport sends them under
 * getScreenName() and clears them. That happens on pause, unless shouldReportOnPause returns
 * false, and from trackLastChanceReport.
 */
package com.welderel.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

public abstract class RootDialogFragment extends DialogFragment implements ThirdPartyReportable {
    
    /**
     * Created fresh in onCreate, or lazily by getHandler if still null. A no-argument Handler is
     * bound to the looper of the thread that creates it.
     */
    private Handler handler;
    /**
     * Holds at most one progress dialog. showProgress creates one only while this is null, and
     * dismissProgressDialog resets it to null so a later call can show a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Collects analytics properties between reports. trackReport empties it after each report, so
     * properties added afterwards belong to the next report.
     */
    private final ThirdPartyReportable.ThirdPartyReport reportProperties = new ThirdPartyReportable.ThirdPartyReport();
    /**
     * Copied from the hosting activity in onCreate only when the activity's origin is not blank.
     * Otherwise it keeps its earlier value, which is null by default.
     */
    protected String origin;

    private void loadOrigin() {
        if (getBaseActivity() != null && StringUtils.isNotBlank(getBaseActivity().getOrigin())) {
            origin = getBaseActivity().getOrigin();
        }
    }

    public void onPreTrack() {
    }

    public void onLeave() {
    }

    /**
     * Requires an attached activity. It returns without action when no view has focus, and it
     * hides the keyboard for the focused view's window.
     */
    public void hideKeyboard() {
        final View inputView = getActivity().getCurrentFocus();
        if (inputView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getApplicationWindowToken(), 0);
    }

    protected void onResumed() {
    }

    public ActionBar getActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        return activity.getSupportActionBar();
    }

    /**
     * An empty name is blank, so trackReport sends no event. Subclasses override this to enable
     * reporting.
     */
    public String getScreenName() {
        return "";
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * @return layout to be used as base layout for a Screen.
     */
    protected abstract int getLayoutId();

    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Creates the handler on first use if onCreate has not yet made one.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }

        return handler;
    }

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * @return menu id used for options item, or <code>0</code> for default behavior.
     */
    protected abstract int getOptionsMenuId();

    /**
     * Allows subclass to provide a custom <b>INFLATED</b> view.<br/>
     * Can be used to customize the root view, or to use a custom layout id
     * (other than <code>getLayoutId()</code> ).
     * <p/>
     * Base class behavior returns <code>null</code>.
     *
     * @return <code>null</code> is the default behavior - result of <code>getLayoutId()</code>
     * will be inflated, or a custom (inflated) view.
     */
    protected View createCustomView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Called with the root view, before the action bar arguments are applied
     * and before <code>onViewReady</code>.
     */
    protected abstract void initViews(View rootView);

    /**
     * Dismisses only a dialog that is still showing. An IllegalArgumentException from dismiss,
     * thrown when the dialog's view is no longer attached to the window manager, is logged instead
     * of propagated. The reference is cleared in every case, so the next showProgress call can
     * create a new dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException e) {
                AppLog.errorWithThrowable(getLogTag(), " View not attached to window manager", e);
            }
        }

        progressDialog = null;
    }

    protected abstract void onViewReady(View rootView);

    /**
     * Reads the title, subtitle, icon and home-as-up flag from the arguments and applies each one
     * only when it is set. A null or empty string, an icon of 0 or a false flag leaves the action
     * bar as it is. Returns early when there are no arguments, no activity or no support action
     * bar.
     */
    protected void applyActionBarArguments() {
        if (getArguments() != null) {
            String actionBarTitle = getArguments().getString("actionbar_title_key");
            String actionBarSubtitle = getArguments().getString("actionbar_subtitle_key");
            int actionBarIcon = getArguments().getInt("actionbar_icon_key");
            boolean actionBarHomeAsUp = getArguments().getBoolean("actionbar_home_as_up_enabled", false);

            AppCompatActivity compatActivity = (AppCompatActivity) getActivity();

            if (compatActivity == null)
                return;

            ActionBar actionbar = compatActivity.getSupportActionBar();
            if (actionbar == null)
                return;

            if (actionBarTitle != null && !actionBarTitle.isEmpty()) {

                actionbar.setTitle(actionBarTitle);
                // The action bar is marked as a heading for accessibility only when a non-empty
                // title was actually set.
                AccessibilityUtils.markActionBarHeader(compatActivity);
            }

            if (actionBarSubtitle != null && !actionBarSubtitle.isEmpty()) {
                actionbar.setSubtitle(actionBarSubtitle);
            }
            if (actionBarIcon != 0) {
                actionbar.setIcon(actionBarIcon);
            }

            if (actionBarHomeAsUp) {
                actionbar.setDisplayHomeAsUpEnabled(true);
            }
        }

    }

    /**
     * Adds property for analytics.
     */
    @Override
    public void addProperty(String key, Object value) {
        reportProperties.addProperty(key, value);
    }

    /**
     * Called at the end of <code>onCreateView</code>, after <code>onViewReady</code>.
     */
    protected void onAfterViewSetup() {
    }

    protected void trackShow(String eventName) {
        getBIModuleName();
        getBIViewName();
    }

    /**
     * Sends the collected properties under getScreenName() only when that name is not blank, and
     * calls onPreTrack first so subclasses can add final values. The properties are cleared
     * whether or not an event was sent, so an unnamed screen never carries properties across
     * pauses.
     */
    public void trackReport() {
        if (StringUtils.isNotBlank(getScreenName())) {
            this.onPreTrack();
            getBaseActivity().trackEvent(getScreenName(), reportProperties.getProperties());
        }
        reportProperties.clearProperties();
    }

    public boolean shouldReportOnPause() {
        return true;
    }

    /**
     * Returns true only when it created a new dialog. That needs no dialog already held and an
     * attached activity; otherwise it returns false and leaves any current dialog unchanged. The
     * dialog is indeterminate. canceledOnTouchOutside is applied only when the dialog is
     * cancelable and the value is non-null. For example, cancelable false with
     * canceledOnTouchOutside true leaves the touch-outside behavior at its default.
     */
    public boolean showProgress(
            String title,
            String progressMessage,
            DialogInterface.OnCancelListener listener,
            boolean cancelable,
            Boolean canceledOnTouchOutside) {

        if (progressDialog == null && getActivity() != null) {
            progressDialog = ProgressDialog.show(getActivity(), title, progressMessage, true);
            progressDialog.setCancelable(cancelable);
            if (cancelable && canceledOnTouchOutside != null) {
                progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            if (listener != null) {
                progressDialog.setOnCancelListener(listener);
            }
            return true;
        }

        return false;
    }

    public String getBIModuleName() {
        return null;
    }

    public String getBIViewName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any handler that getHandler created earlier, so getHandler returns this
        // instance from now on.
        handler = new Handler();
        trackShow(ReportingConstants.events.show.toString());
        loadOrigin();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A menu id of 0 keeps the inherited behavior. Any other id replaces every item already in
        // the menu with the items inflated from that resource.
        if (getOptionsMenuId() == 0) {
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            menu.clear();
            inflater.inflate(getOptionsMenuId(), menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, or with the options-menu flag set, the dialog takes part in the
        // options menu. Otherwise it opts out, and its window resizes for the soft keyboard and
        // requests no title bar.
        if (getArguments() == null || getArguments().getBoolean("has_options_menu_key", false)) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        // A non-null custom view takes precedence over the layout id. The inflated layout is not
        // attached to the container, because the fragment framework adds the returned view itself.
        View innerView = createCustomView(inflater);
        if (innerView == null) {
            innerView = inflater.inflate(getLayoutId(), container, false);
        }

        // The order matters to subclasses. Views are initialised first, then the action bar
        // arguments are applied, then onViewReady and onAfterViewSetup run once the views exist.
        initViews(innerView);
        applyActionBarArguments();

        onViewReady(innerView);
        onAfterViewSetup();

        return innerView;
    }

    @Override
    public void onPause() {
        com.appdynamics.eumagent.runtime.c.k(this);
        super.onPause();
        // onLeave runs before trackReport, so properties set on leaving are included. onPreTrack
        // also runs inside trackReport, but only for a named screen.
        if (shouldReportOnPause()){
            onLeave();
            trackReport();
        }
    }

    @Override
    public void onResume() {
        com.appdynamics.eumagent.runtime.c.n(this);
        super.onResume();
        onResumed();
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

    /**
     * Runs whatever shouldReportOnPause returns. onPreTrack is called here and again inside
     * trackReport when the screen name is not blank.
     */
    @Override
    public void trackLastChanceReport() {
        onLeave();
        this.onPreTrack();
        trackReport();
    }
}
