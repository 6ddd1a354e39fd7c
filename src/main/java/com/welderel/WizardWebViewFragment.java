/*
 * Loads a URL from the fragment arguments into a WebView, covers it with a loading indicator and
 * progress bar while it loads, and after each page finishes injects JavaScript built from the
 * predefined page parameters held in an HtmlPageParamStore. A popup list of string pairs sits over
 * the page: a single tap runs the paste script with the item's second value, a double tap or a
 * multi-touch long press copies that value to the clipboard, and dragging an item onto the web
 * view runs the locate script at the drop point. Scripts report back through a bridge object whose
 * callbacks arrive off the main thread and are reposted to the fragment's handler. The
 * PendingRequest guards let only one paste and one locate run at a time, and successful results
 * are appended to a short history list. PopupAnimator runs one show or hide animation of the popup
 * container at a time and queues at most one follow-up.
 */
package com.welderel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.HtmlPageParam;
import com.galletix.schemas.itinerary.HtmlPageParams;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.HandlerUtils;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.ui.wizard.WizardItemAdapter;
import com.welderel.utils.ClassNameSensitive;
import com.welderel.utils.ItineraryItemKeys;
import com.welderel.utils.JsStringEscaper;
import com.welderel.utils.MethodNameSensitive;
import com.welderel.utils.StringPairValueFactory;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

/**
 * Apart from the bridge callbacks and WebView client callbacks, all state is read and written on
 * the main thread. The fields that the bridge or client threads also touch (jsPending,
 * pendingSslAction, the PendingRequest flags) are atomic for that reason.
 */
public class WizardWebViewFragment extends NoWebAppWebViewFragment {

    /**
     * Methods the page calls through com_galletix_js_bridge. The platform invokes them on a
     * background thread. Callbacks therefore hand over to fragment methods that post to the main
     * thread, while the getters and handleFinishedSetInputElements use the parameter store
     * directly from that thread.
     */
    protected static class JavaScriptHandler implements ClassNameSensitive, MethodNameSensitive {

        private final String tag = JavaScriptHandler.class.getSimpleName();
        /**
         * A strong reference, so the fragment stays reachable as long as the web view keeps the
         * bridge registered.
         */
        private final WizardWebViewFragment fragment;

        public JavaScriptHandler(WizardWebViewFragment fragment) {
            this.fragment = fragment;
        }

        // ////////////////////////////////////////////////////////////////////////////////////////////////
        // GETTERS
        // ////////////////////////////////////////////////////////////////////////////////////////////////

        @JavascriptInterface
        public String getPasteContentAndMarkAsUsed(int step, String ide, boolean fromIDField) {
            // Asks the store to select the group matching the element id, or name when fromIDField
            // is false, and returns that param's type. The page receives null when the store finds
            // no match.
            HtmlPageParam param = fragment.getPredefinedStore().selectGroupByParam(ide, fromIDField);
            return ((param != null) ? param.getType() : null);
        }

        @JavascriptInterface
        public String getPasteContentElementIDs() {
            // The page always gets parseable JSON: when the store has no id values it receives an
            // empty array rather than null.
            LinkedHashSet col = fragment.getPredefinedStore().getIdValues();
            return ((col == null) ? new JSONArray().toString() : new JSONArray(col).toString());
        }

        @JavascriptInterface
        public String getPasteContentElementNames() {
            // Same contract as getPasteContentElementIDs, but for element names.
            LinkedHashSet col = fragment.getPredefinedStore().getNameValues();
            return ((col == null) ? new JSONArray().toString() : new JSONArray(col).toString());
        }

        // ////////////////////////////////////////////////////////////////////////////////////////////////
        // CALLBACKS
        // ////////////////////////////////////////////////////////////////////////////////////////////////

        @JavascriptInterface
        public void handleFinishedJSExecution(String arg) {
            // Forwards to onJsFinished, which ignores the call unless an injection cycle is still
            // marked pending.
            fragment.onJsFinished(arg);
        }

        @JavascriptInterface
        public void handleFinishedSetInputElements(String arg) {
            // Runs on the bridge thread and touches the store directly. The set-input-elements
            // script ends by calling this, which releases the selection made in runPendingJs.
            fragment.getPredefinedStore().releaseSelected();
        }

        @JavascriptInterface
        public void handleJSException(String exceptionDescription) {
            // Only logs; a page exception never stops the loading cycle, which still ends through
            // the finish notification or the delayed fallback.
            if (AppLog.isInfoEnabled()) {
                AppLog.info(tag, "JS Exception: [" + exceptionDescription + "]");
            }
        }

        @JavascriptInterface
        public void handleLocateElementAndSetResult(String js) {
            // The fragment ignores this unless a locate request is pending.
            fragment.onLocateResult(js);
        }

        @JavascriptInterface
        public void handlePasteResult(String js) {
            // The fragment ignores this unless a paste request is pending.
            fragment.requestPasteResult(js);
        }

    }

    // ///////////////////////////////////////////////////////////////////////
    // WebClient and ChromeClient
    // ///////////////////////////////////////////////////////////////////////

    protected class WebClient extends WebViewBaseFragment.BaseWebViewClient {

        protected WebClient() {
            super();
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            com.appdynamics.eumagent.runtime.c.i(this, view, url);
            // Completes the base handling first, then moves the fragment work to the main thread.
            super.onPageFinished(view, url);
            if (getHandler2() != null) {
                getHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden for every finished load, including error
                        // pages and frames belonging to a view that has since been replaced.
                        getProgressHider().requestHide();
                        // Scripts run only when the callback belongs to the current web view and
                        // the fragment is not being removed. A finish event from a discarded view
                        // therefore injects nothing.
                        if ((null != view) && (view == webView) && !isRemoving()) {
                            runPendingJs(view, url);
                        }
                    }
                });
            }
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            // Cleared synchronously at the start of each navigation. A late finish notification or
            // a delayed finishRunnable from the previous page then fails its compareAndSet and
            // cannot hide the loading screen of the new page.
            jsPending.set(false);
            super.onPageStarted(view, url, favicon);
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(logTag, "Start loading url: " + url);
            }
            // View changes for the new page run on the main thread: the progress bar is shown
            // (which also cancels any pending hide), the loading overlay covers the content, the
            // popup may be hidden and the paste/locate history is dropped.
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    setPageLoading(false);
                    setProgressVisible(true);
                    showLoading();
                    resetPopup();
                    clearHistory();
                }
            });
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Only one SSL prompt can exist at a time, because pendingSslAction holds the runnable
            // of the prompt being shown. Errors without a message from getSslErrorMessage (the
            // default returns null) fall through to the base handling.
            if (null == pendingSslAction.get()) {
                if ((null != handler) && (null != error)) {
                    final String message = getSslErrorMessage(error);
                    if (null != message) {
                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                if (!isRemoving() && !isDestroyed()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    // self identifies this prompt. Each button compares and clears
                                    // pendingSslAction against it, so only the first of proceed,
                                    // cancel or back-cancel answers the handler. None of them
                                    // answers after onDestroy has cleared the reference.
                                    final Runnable self = this;
                                    builder.setMessage(message).setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (pendingSslAction.compareAndSet(self, null)) {
                                                if (!isRemoving()) {
                                                    handler.proceed();
                                                }
                                            }
                                        }
                                    }).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (pendingSslAction.compareAndSet(self, null)) {
                                                if (!isRemoving()) {
                                                    handler.cancel();
                                                }
                                            }
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (pendingSslAction.compareAndSet(self, null)) {
                                                if (!isRemoving()) {
                                                    handler.cancel();
                                                }
                                            }
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    // Outside touches cannot dismiss the prompt. Back still
                                    // cancels it through the cancel listener, which answers the
                                    // handler with cancel.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        };
                        // When the prompt cannot be posted, or another prompt is already pending,
                        // the error is cancelled at once so the handler is still answered.
                        if (pendingSslAction.compareAndSet(null, action)) {
                            if (!getHandler2().post(action)) {
                                handler.cancel();
                            }
                        } else {
                            handler.cancel();
                        }
                        // Skips the base handling so the handler is not answered a second time.
                        return;
                    }
                }
            }
            super.onReceivedSslError(view, handler, error);
        }

    }

    protected class ChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console output is logged only when logging is enabled. Returning true marks the
            // message as handled in either case.
            if (AppLog.isLoggingEnabled()) {
                if (null != consoleMessage) {
                    AppLog.debug(logTag, "[" + consoleMessage.lineNumber() + ", " + consoleMessage.sourceId() + "] " + consoleMessage.message());
                }
            }
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // The JsResult is answered with cancel when the dialog is dismissed, which unblocks
            // the page's alert call.
            DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    result.cancel();
                }
            };
            // Returning true tells the WebView this client shows the dialog itself.
            ViewHelper.showDialog(getActivity(), listener, null, message, getString(R.string.dialog_button_ok), false);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // OK confirms, while Cancel or back cancels, so the page's confirm call receives true
            // or false respectively.
            builder.setMessage(message).setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsTimeout() {
            // Returning true asks the WebView to interrupt the long-running script.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (getHandler2() != null) {
                // Progress arrives from the WebView callback and is applied to the bar on the main
                // thread.
                getHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingProgress(newProgress);
                    }
                });
            }
        }

    }

    /**
     * Id of the menu item that toggles the popup. onOptionsItemSelected and findWizardMenuItem
     * match against it.
     */
    private static final int ID_SHOW_WIZARD_RESULTS = 3;

    /**
     * Cap on history entries. Adding a seventh entry first removes the oldest one.
     */
    private static final int WIZARD_HISTORY_SIZE = 6;

    private static final String KEY_PAGE_PARAMS = "PAGE_PARAMS";
    private static final String KEY_RELATED_ITEM_ID = "RELATED_ITEM_ID_KEY";
    private static final String KEY_HEADER_TEXT = "HEADER_TEXT";
    private static final String KEY_PREDEFINED_VALUES = "PREDEFINED_VALUES";
    /**
     * Saved-state key for popupShown. The other keys are argument keys written by the static put
     * helpers.
     */
    private static final String KEY_PREDEFINED_VALUES_POPUP_SHOWN = "PREDEFINED_VALUES_POPUP_SHOWN";
    private static final String KEY_PREDEFINED_VALUES_SUPRESSED = "SUPPRESS_JS";

    /**
     * Weak reference, so a menu that has been rebuilt does not keep its old item alive.
     * onCreateOptionsMenu resets it and bindMenuItem sets it again.
     */
    private WeakReference<MenuItem> menuItemRef;

    /**
     * Becomes true the first time the popup is shown and is carried over configuration changes
     * through the saved state.
     */
    private boolean popupShown;
    protected final AtomicReference<Runnable> pendingSslAction = new AtomicReference<>();

    private ProgressBar progressBar;
    private WizardLoadingIndicator loader;

    private final ProgressHider progressHider = new ProgressHider();
    /**
     * True from the moment the injected scripts start until finishLoading runs for that page.
     * onPageStarted and onDestroy also reset it.
     */
    private final AtomicBoolean jsPending = new AtomicBoolean(false);

    private final DelayedFinish finishRunnable = new DelayedFinish();

    /**
     * Guards the single paste request that may be in flight.
     */
    private final PendingRequest pasteRequest = new PendingRequest();
    /**
     * Guards the single locate request that may be in flight. While it is pending, the popup
     * cannot be toggled or dragged.
     */
    private final PendingRequest locateRequest = new PendingRequest();

    /**
     * When true, no bridge object is registered, no predefined scripts run and the popup menu is
     * not offered.
     */
    private boolean jsSuppressed = false;
    private JavaScriptHandler jsHandler;

    private boolean dragEnabled = false;
    /**
     * Text of the raw locate script, read from resources on first use and reused for later builds.
     */
    private String locateScript;
    private String pasteScript;
    /**
     * Resource ids of the primary and alternative menu icons, each with the drawable taken from
     * the menu item after its first use. Changing an id drops that cached drawable.
     */
    private int itemIconRes = 0;
    private Drawable itemIcon = null;
    private int altIconRes = 0;
    private Drawable altIcon = null;
    /**
     * Last touch point in the popup list's coordinates, recorded on down and move events.
     * Integer.MIN_VALUE means no point is known, and the drag shadow then anchors at the row's
     * top-left corner.
     */
    private int touchX = Integer.MIN_VALUE;
    private int touchY = Integer.MIN_VALUE;
    private boolean multiTouch = false;

    /**
     * A single tap waiting out the double-tap timeout. Its delayed dispatch is posted with
     * tapToken, so clearPendingTap can cancel it.
     */
    private TapState pendingTap = null;
    private final Object tapToken = new Object();

    private final PopupAnimator popupAnimator = new PopupAnimator();

    /**
     * Null whenever there are no items, so a null check alone decides whether the popup has
     * content.
     */
    private ArrayList popupItems;

    private HtmlPageParams pageParams;
    private final HtmlPageParamStore predefinedStore = new HtmlPageParamStore();

    private WizardItemAdapter popupAdapter;
    private ListView popupList;

    private String currentUrl;
    /**
     * Entries of the form title|DND for a drop and title|SEL for a tap, oldest first, capped at
     * WIZARD_HISTORY_SIZE.
     */
    private ArrayList history;

    /**
     * Pairs a pending flag with the latest posted result runnable. tryStart sets the flag before a
     * script runs, and the flag is cleared either by the result runnable or right away when the
     * script could not be launched. clearIfMatches lets only the most recently registered runnable
     * act, and clear() makes every runnable already posted do nothing.
     */
    static final class PendingRequest {

        private final AtomicBoolean pending = new AtomicBoolean(false);
        private final AtomicReference<Runnable> runnableRef = new AtomicReference<>();
        private String value;

        boolean clearIfMatches(Runnable runnable) {
            // True only for the runnable registered last, which it also unregisters, so a second
            // run of the same runnable does nothing.
            return runnableRef.compareAndSet(runnable, null);
        }

        /**
         * Returns the stored title once and leaves null behind, so a repeated result cannot reuse
         * it.
         */
        synchronized String takeValue() {
            String value = this.value;
            this.value = null;
            return value;
        }

        public void clearPending() {
            pending.set(false);
        }

        public void clear() {
            this.runnableRef.set(null);
        }

        boolean isPending() {
            return pending.get();
        }

        /**
         * Succeeds only when nothing is pending, so a second paste or drop while one is running is
         * ignored.
         */
        boolean tryStart() {
            return pending.compareAndSet(false, true);
        }

        synchronized void setValue(String value) {
            this.value = value;
        }

        void setRunnable(Runnable runnable) {
            this.runnableRef.set(runnable);
        }

    }

    /**
     * Hides the progress bar after a load. requestHide posts this runnable at most once at a time,
     * and run fills the bar, then slides it down after half a second. onAnimationEnd finally sets
     * it GONE. cancelHide, called whenever the bar is shown again, makes an already posted run do
     * nothing.
     */
    final class ProgressHider implements Runnable, Animation.AnimationListener {

        private boolean posted = false;
        private boolean hideRequested = false;

        public void cancelHide() {
            hideRequested = false;
        }

        public void requestHide() {
            hideRequested = true;
            if (!posted) {
                // When the fragment is not visible nothing is posted, but the hide request stays
                // recorded.
                if (!isVisible()) {
                    return;
                }
                // Remembers whether the handler accepted the post, so repeated requests before it
                // runs do not queue duplicates.
                posted = getHandler2().post(this);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setProgressVisible(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void run() {
            // Cleared first so a request made after this run can post again.
            posted = false;
            if (hideRequested) {
                ProgressBar bar = getProgressBar();
                if (null != bar) {
                    FragmentActivity activity = getActivity();
                    if (null != activity) {
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_down);
                        animation.setAnimationListener(this);
                        // The bar stays full for 500 ms before sliding out.
                        animation.setStartOffset(500);
                        bar.setProgress(bar.getMax());
                        bar.startAnimation(animation);
                    }
                }
            }
        }

    }

    /**
     * Loading animation for the loading container. shouldContinue reports whether this instance is
     * still the fragment's current loader, so an instance replaced or dropped in onDestroy reports
     * false.
     */
    protected final class WizardLoadingIndicator extends LoaderImageAnimator {

        WizardLoadingIndicator(Context context, View root, int[] loaders) {
            super(context, root, loaders);
        }

        @Override
        protected boolean shouldContinue() {
            return loader == this;
        }

    }

    /**
     * A tapped popup row (held weakly) and its item, together with the platform double-tap timeout
     * and the time of the tap.
     */
    static class TapState {

        private long tapTime;
        private final WeakReference<View> viewRef;
        private final Pair2 item;
        private final long doubleTapTimeout;

        TapState(View view, Pair2 item) {
            this.viewRef = new WeakReference<>(view);
            this.item = item;
            this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        }

        Pair2 getItem() {
            return item;
        }

        long getTimeout() {
            return doubleTapTimeout;
        }

        View getView2() {
            return viewRef.get();
        }

        boolean matches(View view, Pair2 item) {
            // Compares by identity: the same row view and the same item object, not equal
            // contents.
            return (view != null) && (item != null) && (getView2() == view) && (getItem() == item);
        }

        /**
         * Example: with a 300 ms timeout, a tap marked at 10000 ms and a second tap at 10250 ms
         * gives 250, which is within the window. A reading earlier than the mark gives a negative
         * difference and counts as outside.
         */
        boolean isWithinDoubleTap() {
            long diff = SystemClock.elapsedRealtime() - tapTime;
            return (diff >= 0) && (diff <= doubleTapTimeout);
        }

        void markTap() {
            this.tapTime = SystemClock.elapsedRealtime();
        }

    }

    /**
     * States: 0 idle, 1 scale in, 3 slow scale in, 4 shrink, 5 fade in, 6 fade out. Only one
     * animation runs at a time. A request made during an animation overwrites pendingState and is
     * started from onAnimationDone without resetting the start values. Without a queued request,
     * the view is set to a complete final state: VISIBLE or GONE, scale 1, alpha 1.
     */
    class PopupAnimator extends AnimatorListenerAdapter {

        private WeakReference viewRef;
        private int state = 0;
        private int pendingState = 0;

        /**
         * Animates only alpha. The view stays VISIBLE until applyFinalState sets it GONE and
         * restores alpha 1.
         */
        private void fadeOut(View view, boolean start) {
            state = 6;
            ViewPropertyAnimator vpa = view.animate();
            vpa.setDuration(340);
            vpa.setInterpolator(new DecelerateInterpolator(1.3f));
            vpa.alpha(0).setListener(this);
        }

        /**
         * A fresh fade in starts from transparent. A chained one (start false) continues from the
         * current alpha, for example 0 after a fade out.
         */
        private void fadeIn(View view, boolean start) {
            if (start) {
                view.setAlpha(0);
            }
            state = 5;
            view.setVisibility(View.VISIBLE);
            ViewPropertyAnimator vpa = view.animate();
            vpa.setDuration(340);
            vpa.setInterpolator(new DecelerateInterpolator(1.3f));
            vpa.alpha(1).setListener(this);
        }

        /**
         * Shrinks to 1% scale and fades to transparent over 340 ms. The view becomes GONE only
         * when the animation completes.
         */
        private void shrink(View view, boolean start) {
            state = 4;
            ViewPropertyAnimator vpa = view.animate();
            vpa.setDuration(340);
            vpa.setInterpolator(new DecelerateInterpolator(1.3f));
            vpa.scaleX(0.01f).scaleY(0.01f).alpha(0).setListener(this);
        }

        private void scaleIn(View view, boolean start) {
            scaleInOvershoot(view, start, false);
        }

        /**
         * A fresh start forces a layout pass and resets scale to 0.01 and alpha to 0. The slow
         * variant uses 640 ms with overshoot tension 3 and state 3; the normal one uses 340 ms
         * with tension 2 and state 1.
         */
        private void scaleInOvershoot(View view, boolean start, boolean slow) {
            if (start) {
                view.forceLayout();
                view.setScaleX(0.01f);
                view.setScaleY(0.01f);
                view.setAlpha(0);
            }
            state = slow ? 3 : 1;
            view.setVisibility(View.VISIBLE);
            ViewPropertyAnimator vpa = view.animate();
            if (slow) {
                vpa.setDuration(640);
                vpa.setInterpolator(new OvershootInterpolator(3));
            } else {
                vpa.setDuration(340);
                vpa.setInterpolator(new OvershootInterpolator(2));
            }
            vpa.scaleX(1).scaleY(1).alpha(1).setListener(this);
        }

        private void scaleInLong(View view, boolean start) {
            scaleInOvershoot(view, start, true);
        }

        private void hideInstant(View view) {
            // always set a complete state
            view.setVisibility(View.GONE);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
        }

        /**
         * Maps states 1, 3 and 5 to visible and 4 and 6 to gone. State 0 leaves the view
         * untouched.
         */
        private void applyFinalState(View view, int state) {
            switch (state) {
                case 1: // scale in
                case 3: // scale in long
                    showInstant(view);
                    break; // View.VISIBLE

                case 4: // shrink out
                    hideInstant(view);
                    break; // View.GONE

                case 5: // fade in
                    showInstant(view);
                    break; // View.VISIBLE

                case 6: // fade out
                    hideInstant(view);
                    break; // View.GONE
            }
        }

        private void showInstant(View view) {
            // always set a complete state
            view.setVisibility(View.VISIBLE);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
        }

        private void animateByState(View view, int state, boolean start) {
            switch (state) {
                case 1: // scale in
                    scaleIn(view, start);
                    break;

                case 3: // scale in long
                    scaleInLong(view, start);
                    break;

                case 4: // shrink out
                    shrink(view, start);
                    break;

                case 5: // fade in
                    fadeIn(view, start);
                    break;

                case 6: // fade out
                    fadeOut(view, start);
                    break;
            }
        }

        /**
         * Returns true when an animation is running or queued once the call ends, and false only
         * for a null view. Example: scaleIn requested while a fade out (6) runs stores
         * pendingState 1 and returns true. When the fade ends, the scale in starts from the view's
         * current values.
         */
        private boolean startState(View view, int state) {
            boolean started = false;
            if (null != view) {
                bindView(view);
                if (0 == this.state) {
                    animateByState(view, state, true);
                } else {
                    // remember the state - it is animated on animation end
                    pendingState = state;
                }
                if (0 != this.state) {
                    started = true;
                }
            }
            return started;
        }

        /**
         * The fields are cleared before cancelling, so the cancel callback sees state 0 and
         * applies nothing. The queued state, or otherwise the running one, is then applied
         * directly. Example: a shrink with a fade in queued leaves the view VISIBLE at full scale.
         */
        public void cancel2() {
            int state = this.state;
            int pendingState = this.pendingState;
            this.state = 0;
            this.pendingState = 0;
            View view = getView3();
            if ((null != view) && (0 != state)) {
                view.animate().cancel();
                state = (0 != pendingState) ? pendingState : state;
                applyFinalState(view, state);
            }
        }

        View getView3() {
            Reference ref = viewRef;
            return (null == ref) ? null : (View) ref.get();
        }

        public boolean isAnimating() {
            return state != 0;
        }

        /**
         * Idle, or running a plain fade in with nothing queued. The long-press handler needs this
         * before starting a drag, so a drag can begin while the popup is still fading back in.
         */
        public boolean isIdle() {
            final int s = this.state;
            return (0 == s) || (s == 5) && (0 == pendingState);
        }

        public void release() {
            cancel2();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            onAnimationDone(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            onAnimationDone(animation);
        }

        /**
         * Called for both end and cancel. The fields are read and cleared first so that a chained
         * animateByState can set the new state. Afterwards the menu icon is updated to match the
         * popup's visibility.
         */
        void onAnimationDone(Animator animation) {
            int state = this.state;
            int pendingState = this.pendingState;
            this.state = 0;
            this.pendingState = 0;
            View view = getView3();
            if (null != view) {
                if (0 == pendingState) {
                    applyFinalState(view, state);
                } else {
                    animateByState(view, pendingState, false);
                }
            }
            refreshMenu(false);
        }

        /**
         * Switching to another view resets state, so the old view's animation no longer blocks new
         * requests. pendingState is kept, and the old view's animator is not cancelled.
         */
        void bindView(View view) {
            View currentView = getView3();
            if (currentView != view) {
                if (null != currentView) {
                    state = 0;
                }
                viewRef = (null == view) ? null : new WeakReference<>(view);
            }
        }

        /**
         * Public entry points. Each maps to one state code and returns the startState result.
         */
        public boolean fadeOutView(View view) {
            return startState(view, 6);
        }

        public boolean fadeInCurrentView() {
            return startState(getView3(), 5);
        }

        public boolean shrinkView(View v) {
            return startState(v, 4);
        }

        public boolean scaleInView(View v) {
            return startState(v, 1);
        }

        public boolean scaleInLongView(View v) {
            return startState(v, 3);
        }

    }

    /**
     * Appends an optional leading comma, then either the literal null or the escaped text between
     * single quotes. This produces one argument of a JavaScript call.
     */
    protected static StringBuilder appendJsString(StringBuilder builder, String s, boolean delimit) {
        if (delimit) {
            builder.append(',');
        }
        if (null == s) {
            builder.append("null");
        } else {
            builder.append('\'').append(JsStringEscaper.escape(s)).append('\'');
        }
        return builder;
    }

    /**
     * Null or empty input becomes an empty string. Longer input keeps its last 42 characters
     * behind an ellipsis; for example, a 50-character name becomes a 43-character string.
     */
    protected static String abbreviateUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            url = "";
        } else {
            int len = url.length();
            if (len > 42) {
                url = "\u2026" + url.substring(len - 42);
            }
        }
        return url;
    }

    /**
     * A page result counts as success only when it starts with OK:. Null and every other text
     * count as failure.
     */
    protected static boolean isOkResult(String javascriptResult) {
        return (null != javascriptResult) && javascriptResult.startsWith("OK:");
    }

    public static void putPageParams(Bundle bundle, HtmlPageParams itemParams) {
        ExtrasHelper.putExternalizable(bundle, KEY_PAGE_PARAMS, itemParams);
    }

    /**
     * When serialization throws, null is stored under the key, and getPredefinedValues then
     * returns null.
     */
    public static void putPredefinedValues(Bundle bundle, ArrayList value) {
        byte[] byteArray = null;
        try {
            StringPairValueFactory factory = new StringPairValueFactory();
            byteArray = factory.serialize(value);
        } catch (Exception ex) {
            // leave the stored values empty
        }
        bundle.putByteArray(KEY_PREDEFINED_VALUES, byteArray);
    }

    public static void putRelatedItemId(Bundle bundle, ItineraryItemBase itineraryItem) {
        if (null != itineraryItem) {
            ExtrasHelper.putExternalizable(bundle, KEY_RELATED_ITEM_ID, ItineraryItemKeys.keyForItem(itineraryItem));
        }
    }

    public static void putSuppressJs(Bundle bundle, boolean value) {
        bundle.putBoolean(KEY_PREDEFINED_VALUES_SUPRESSED, value);
    }

    protected static boolean getSuppressJs(Bundle bundle) {
        return ExtrasHelper.getBoolean(bundle, KEY_PREDEFINED_VALUES_SUPRESSED, false);
    }

    protected static HtmlPageParams getPageParams(Bundle bundle) {
        return (HtmlPageParams) ExtrasHelper.getObject(bundle, KEY_PAGE_PARAMS, HtmlPageParams.class);
    }

    /**
     * Returns null both when nothing was stored and when the bytes cannot be deserialized.
     */
    protected static ArrayList getPredefinedValues(Bundle bundle) {
        ArrayList result = null;
        try {
            byte[] byteArray = bundle.getByteArray(KEY_PREDEFINED_VALUES);
            if (null != byteArray) {
                StringPairValueFactory factory = new StringPairValueFactory();
                result = factory.deserialize(byteArray);
            }
        } catch (Exception ex) {
            // unreadable values are treated as missing
        }
        return result;
    }

    public static ItineraryItemKey getRelatedItemId(Bundle bundle) {
        return (ItineraryItemKey) ExtrasHelper.getObject(bundle, KEY_RELATED_ITEM_ID, ItineraryItemKey.class);
    }

    protected static String getHeaderText(Bundle args) {
        return args.getString(KEY_HEADER_TEXT);
    }

    /**
     * Collects explicit ACTION_VIEW intents, first for activities matching URL plus MIME type and
     * then for those matching the URL alone. A set of component names keeps each activity once.
     * With several candidates a chooser is started directly; with exactly one, a dialog at the
     * bottom asks first. Returns true whenever at least one activity was found, even if the user
     * later declines.
     */
    private boolean startExternalViewer(String url, String contentDisposition, String mimeType) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        PackageManager packageManager = getActivity().getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        ArrayList<Intent> intents = new ArrayList<>();
        HashSet<ComponentName> components = new HashSet<>();
        viewIntent.setData(Uri.parse(url));
        boolean started = false;
        if (!StringUtils.isEmpty(mimeType)) {
            Intent typedIntent = new Intent(Intent.ACTION_VIEW);
            typedIntent.setDataAndType(Uri.parse(url), mimeType);
            List<ResolveInfo> typedMatches = packageManager.queryIntentActivities(typedIntent, 0);
            if (!CollectionUtils.isEmptyCollection(typedMatches)) {
                for (ResolveInfo info : typedMatches) {
                    if (info.activityInfo != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        ActivityInfo activityInfo = info.activityInfo;
                        ComponentName name = new ComponentName(activityInfo.packageName, activityInfo.name);
                        intent.setComponent(name);
                        intent.setDataAndType(Uri.parse(url), mimeType);
                        if (!components.contains(name)) {
                            intents.add(intent);
                            components.add(name);
                        }
                    }
                }
            }
        }
        // Activities already collected from the typed query are skipped here. For example, typed
        // results A and B plus untyped results B and C give A, B, C.
        List<ResolveInfo> matches = packageManager.queryIntentActivities(viewIntent, 0);
        if (!CollectionUtils.isEmptyCollection(matches)) {
            for (ResolveInfo info : matches) {
                if (info.activityInfo != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    ActivityInfo activityInfo = info.activityInfo;
                    ComponentName name = new ComponentName(activityInfo.packageName, activityInfo.name);
                    intent.setComponent(name);
                    intent.setData(Uri.parse(url));
                    if (!components.contains(name)) {
                        intents.add(intent);
                        components.add(name);
                    }
                }
            }
        }
        int count = CollectionUtils.sizeOf(intents);
        if (count > 0) {
            final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            // The first candidate becomes the chooser's target. The remaining count - 1 intents
            // are offered as initial intents.
            chooser.putExtra(Intent.EXTRA_INTENT, (Parcelable) intents.remove(0));
            if (count > 1) {
                chooser.putExtra(Intent.EXTRA_TITLE, getOpenWithTitle(fileName, false));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) intents.toArray(new Intent[intents.size()]));
                startActivity(chooser);
            } else {
                String title = getOpenWithTitle(fileName, true);
                chooser.putExtra(Intent.EXTRA_TITLE, title);
                // A single candidate still goes through the chooser, but only after the user
                // confirms the query title.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.WeldeRelThemeAlertDialogWizardWebView);
                builder.setMessage(title).setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewHelper.startActivitySafely(WizardWebViewFragment.this, chooser, logTag);
                    }
                }).setNegativeButton(R.string.dialog_button_no, null);
                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                }
                dialog.show();
            }
            started = true;
        } else if (AppLog.isLoggingEnabled()) {
            AppLog.debug(logTag, "Could not resolve Activity for URL: [" + url + "] [" + mimeType + "]");
        }
        return started;
    }

    private boolean handleBack(boolean softKey) {
        return navigateBack(softKey);
    }

    protected final boolean setPopupVisible(boolean visible) {
        return setPopupVisible(visible, false);
    }

    /**
     * Returns true only when an animation was started. Nothing changes while the popup is
     * animating or a locate is pending, and showing also needs popup items and a list found in the
     * container. Finding the list also binds its adapter.
     */
    protected final boolean setPopupVisible(boolean visible, boolean longAnimation) {
        View view = findIdlePopupContainer();
        boolean changed = false;
        if (null != view) {
            boolean shown = view.getVisibility() == View.VISIBLE;
            boolean ready;
            if (!shown && visible) {
                ready = false;
                if (null != getPopupItems()) {
                    ListView list = getPopupList(view);
                    if (null != list) {
                        list.setVisibility(View.VISIBLE);
                        ready = true;
                    }
                }
            } else {
                ready = true;
            }
            if ((shown != visible) && ready) {
                // Forces a menu rebuild when no item is bound yet, so the icon follows the new
                // state.
                refreshMenu(true);
                if (visible) {
                    if (longAnimation) {
                        popupAnimator.scaleInLongView(view);
                    } else {
                        popupAnimator.scaleInView(view);
                    }
                } else {
                    popupAnimator.shrinkView(view);
                }
                onPopupToggled(visible);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Menu toggle. A hidden popup with items and a bindable list scales in. Every other case runs
     * the shrink, even on a popup that is already hidden, and reports onPopupToggled(false).
     */
    protected final void toggleWizardPopup(MenuItem item) {
        View view = findIdlePopupContainer();
        if (null != view) {
            boolean show = false;
            boolean hidden = view.getVisibility() != View.VISIBLE;
            if (hidden) {
                if (null != getPopupItems()) {
                    ListView list = getPopupList(view);
                    if (null != list) {
                        list.setVisibility(View.VISIBLE);
                        show = hidden;
                    }
                }
            } else {
                show = hidden;
            }
            if (show) {
                popupAnimator.scaleInView(view);
            } else {
                popupAnimator.shrinkView(view);
            }
            onPopupToggled(show);
        }
    }

    /**
     * Null while the popup animates or a locate is pending, which makes every toggle and show/hide
     * request a no-op at that time.
     */
    protected final View findIdlePopupContainer() {
        View view = findPopupContainer();
        if ((null != view) && !isPopupAnimating() && !locateRequest.isPending()) {
            return view;
        }
        return null;
    }

    protected final boolean isPopupAnimating() {
        return popupAnimator.isAnimating();
    }

    /**
     * Only ever sets popupShown to true. It goes back to false only through restored state.
     */
    protected void onPopupToggled(boolean visible) {
        if (visible && !popupShown) {
            setPopupShown(true);
        }
    }

    /**
     * Called on each page start. By default the popup is hidden whenever a new page loads.
     */
    protected void resetPopup() {
        if (shouldHidePopupOnLoad()) {
            setPopupVisible(false);
        }
    }

    /**
     * Icons are recorded before binding, so applyMenuIcon already has the resource ids.
     */
    protected final void addMenuItem(Menu menu, MenuInflater inflater, int titleResId, int iconResId, int altIconResId) {
        setMenuIcons(iconResId, altIconResId);
        MenuItem wizardMenuItem = menu.add(0, ID_SHOW_WIZARD_RESULTS, 0, getString(titleResId));
        bindMenuItem(wizardMenuItem);

        // always show the item in the action bar
        MenuItemCompat.setShowAsAction(wizardMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Changing an id drops the matching cached drawable, so the next applyMenuIcon loads the new
     * resource.
     */
    protected final void setMenuIcons(int iconResId, int altIconResId) {
        if (itemIconRes != iconResId) {
            itemIconRes = iconResId;
            itemIcon = null;
        }
        if (altIconRes != altIconResId) {
            altIconRes = altIconResId;
            altIcon = null;
        }
    }

    protected final void bindMenuItem(MenuItem item) {
        if (ObjectUtils.getReferent(menuItemRef) != item) {
            menuItemRef = new WeakReference<>(item);
        }
        // The icon shows whether the popup is currently visible.
        applyMenuIcon(item, isPopupVisible());
    }

    /**
     * With only a primary id, the primary icon is always used. With both ids, the alternative icon
     * is used while `alternative` is true. With only an alternative id, that icon is used. A
     * missing drawable is set by resource id and the item's resulting drawable is cached for that
     * slot. A cached one is reapplied only when the item shows a different drawable.
     */
    protected final void applyMenuIcon(MenuItem item, boolean alternative) {
        int iconRes = itemIconRes;
        int altRes = altIconRes;
        if (((iconRes != 0) || (altRes != 0)) && (null != item)) {
            boolean primary = false;
            Drawable drawable;
            if (iconRes != 0) {
                if (altRes == 0) {
                    drawable = itemIcon;
                    primary = true;
                } else if (alternative) {
                    drawable = altIcon;
                    iconRes = altRes;
                } else {
                    drawable = itemIcon;
                    primary = true;
                }
            } else {
                drawable = altIcon;
                iconRes = altRes;
            }
            if (null == drawable) {
                item.setIcon(iconRes);
                Drawable icon = item.getIcon();
                if (primary) {
                    itemIcon = icon;
                } else {
                    altIcon = icon;
                }
            } else if (item.getIcon() != drawable) {
                item.setIcon(drawable);
            }
        }
    }

    /**
     * Without a bound item, only an invalidate request rebuilds the menu, which binds the item
     * again in onPrepareOptionsMenu. With an item, only its icon is updated.
     */
    protected final void refreshMenu(boolean invalidate) {
        MenuItem item = (MenuItem) ObjectUtils.getReferent(menuItemRef);
        if (null == item) {
            if (invalidate) {
                FragmentActivity activity = getActivity();
                if (null != activity) {
                    activity.supportInvalidateOptionsMenu();
                }
            }
        } else {
            applyMenuIcon(item, isPopupVisible());
        }
    }

    protected MenuItem findWizardMenuItem(Menu menu) {
        return (null == menu) ? null : menu.findItem(ID_SHOW_WIZARD_RESULTS);
    }

    /**
     * Subclass hook that adds the menu item, normally through addMenuItem. It is called only when
     * shouldShowWizardMenu is true.
     */
    protected void onCreateWizardMenu(Menu menu, MenuInflater inflater) {
    }

    protected final boolean shouldShowWizardMenu() {
        return canShowPopupList();
    }

    protected boolean shouldHidePopupOnLoad() {
        return true;
    }

    /**
     * Returning a message makes the WebClient ask the user about the SSL error. With null, the
     * error goes to the base client.
     */
    protected String getSslErrorMessage(SslError error) {
        return null;
    }

    /**
     * Any failure while resolving or starting viewers is logged and reported as false, and so is a
     * destroyed fragment.
     */
    protected boolean tryOpenExternal(String url, String contentDisposition, String mimeType) {
        try {
            if (!isDestroyed()) {
                return startExternalViewer(url, contentDisposition, mimeType);
            }
        } catch (Exception ex) {
            if (AppLog.isWarnEnabled()) {
                AppLog.debugWithThrowable(logTag, "Failed to execute activity chooser", ex);
            }
        }
        return false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // NON-UI ASPECTS
    // ////////////////////////////////////////////////////////////////////////////////////////////////

    protected class DelayedFinish implements Runnable {

        /**
         * Runs either from the bridge's finish notification or from the 3200 ms fallback. Queued
         * copies are removed, and the compareAndSet lets only the first run per injection cycle
         * finish loading.
         */
        @Override
        public void run() {
            Handler handler = getHandler2();
            if (null != handler) {
                handler.removeCallbacks(this);
                if (jsPending.compareAndSet(true, false)) {
                    finishLoading();
                }
            }
        }

    }

    /**
     * Drops the waiting single tap and cancels its delayed dispatch, which was posted under
     * tapToken.
     */
    void clearPendingTap() {
        pendingTap = null;
        cancelPendingTasksFor(tapToken);
    }

    protected void clearHistory() {
        ArrayList history = getHistoryOrNull();
        // History is cleared only when a current URL is set and entries exist.
        if ((getCurrentUrl() != null) && !CollectionUtils.isEmptyCollection(history)) {
            boolean first = true;
            for (String entry : (ArrayList<String>) history) {
                if (first) {
                    first = false;
                }
            }
            history.clear();
        }
    }

    protected final void finishLoading() {
        hideLoading();
        onHideComplete();
    }

    /**
     * The previous bar is kept when the id is 0 or the found view is not a ProgressBar.
     */
    protected void findProgressBar(View root) {
        int progressBarId = getProgressBarId();
        if (0 != progressBarId) {
            View progressBarView = root.findViewById(progressBarId);
            if (progressBarView instanceof ProgressBar) {
                progressBar = (ProgressBar) progressBarView;
            }
        }
    }

    /**
     * The result runnable has already cleared the pending flag, so the popup fades back in unless
     * a newer drop started meanwhile. A successful drop is recorded as a DND entry.
     */
    protected void handleLocateResult(String result, String title) {
        if (!locateRequest.isPending()) {
            popupAnimator.fadeInCurrentView();
        }
        if (isOkResult(result)) {
            recordHistoryEntry(title, true);
        }
    }

    /**
     * A successful paste is recorded as a SEL entry.
     */
    protected void handlePasteResult2(String result, String title) {
        if (isOkResult(result)) {
            recordHistoryEntry(title, false);
        }
    }

    /**
     * Returns null on any read failure. The stream is closed in every case.
     */
    protected StringBuilder readRawResource(int resId) {
        InputStream stream = null;
        try {
            stream = getResources().openRawResource(resId);
            return DataStreams.readTextStream(stream, null);
        } catch (Exception ex) {
            return null;
        } finally {
            DataStreams.closeQuietly(stream);
        }
    }

    /**
     * Returns true only when the script was built and passed to loadUrl. A missing web view, a
     * fragment being removed, a null script (unreadable resource or no visible area) or an
     * exception all give false.
     */
    protected boolean runLocateScript(float x, float y, String item) {

        WebView localWebView = webView;
        if ((null == localWebView) || isRemoving()) {
            return false;
        }

        boolean result = false;
        try {

            String script = buildLocateScript(x, y, item);
            if (null != script) {
                com.appdynamics.eumagent.runtime.c.d(localWebView);
                localWebView.loadUrl(script);
                result = true;
            }

        } catch (Exception ex) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warn(logTag, "Failed to run JS: " + ex.toString());
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugWithThrowable(logTag, "Failed to run JS", ex);
                }
            }
        }
        return result;
    }

    protected boolean runRawScript(int resId) {

        WebView localWebView = webView;
        if ((null == localWebView) || isRemoving()) {
            return false;
        }

        boolean result = false;
        try {

            StringBuilder builder = readRawResource(resId);
            if (null != builder) {
                // The javascript: prefix makes loadUrl evaluate the resource text in the current
                // page instead of navigating.
                builder.insert(0, "javascript:");
                String script = builder.toString();
                com.appdynamics.eumagent.runtime.c.d(localWebView);
                localWebView.loadUrl(script);
                result = true;
            }

        } catch (Exception ex) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warn(logTag, "Failed to run JS: " + ex.toString());
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugWithThrowable(logTag, "Failed to run JS", ex);
                }
            }
        }
        return result;
    }

    /**
     * Called once a page finishes. The store releases its previous selection and filters its
     * groups by the URL; then three kinds of script may run: named functions, function bodies that
     * receive a value, and the set-input-elements script for ID/NAME params. When any script
     * launched, loading finishes on the page's notification or after 3200 ms; otherwise it
     * finishes immediately.
     */
    protected void runPendingJs(WebView view, String currentURL) {

        boolean scriptLaunched = false;

        HtmlPageParamStore store = getPredefinedStore();
        store.releaseSelected();
        store.filterGroups(currentURL);

        if (!isErrorReported() && !isJsSuppressed() && store.hasSelected()) {

            ArrayList predefinedValuesJsFN = store.getGroupNames(true);
            if (predefinedValuesJsFN != null) {

                // PREDEFINED value for [JS Function Names] JS is set
                for (String jsFN : (ArrayList<String>) predefinedValuesJsFN) {

                    if (StringUtils.isNotBlank(jsFN)) {

                        try {

                            // For example, a group name initForm() is evaluated as
                            // javascript:initForm().
                            jsFN = "javascript:" + jsFN;
                            com.appdynamics.eumagent.runtime.c.d(view);
                            view.loadUrl(jsFN);

                            scriptLaunched = true;

                        } catch (Exception ex) {
                            if (AppLog.isWarnEnabled()) {
                                AppLog.warn(logTag, "Failed to run raw JS: " + ex.toString());
                                if (AppLog.isLoggingEnabled()) {
                                    AppLog.debugWithThrowable(logTag, "Failed to run raw JS", ex);
                                }
                            }
                        }

                    }
                }
            }

            ArrayList predefinedValuesJsFNBody = store.getCollectedParams(true);
            if (predefinedValuesJsFNBody != null) {

                // PREDEFINED value for [JS Function body] JS is set
                for (Pair2 jsFNBody : (ArrayList<Pair2>) predefinedValuesJsFNBody) {

                    if (jsFNBody != null) {

                        String valueJsFN = (String) jsFNBody.getSecond();

                        if (StringUtils.isNotBlank(valueJsFN)) {

                            try {

                                String value = (String) jsFNBody.getFirst();

                                // For example, value abc with body setX(inputValue); becomes
                                // javascript:(function(){try{var
                                // inputValue="abc";setX(inputValue);}catch(ex){}})(), with the
                                // value escaped. An exception thrown by the body is caught inside
                                // the page.
                                StringBuilder stringBuilder = new StringBuilder("javascript:");
                                stringBuilder.append("(function(){try{var inputValue=");
                                if (null == value) {
                                    stringBuilder.append("null;");
                                } else {
                                    stringBuilder.append("\"").append(JsStringEscaper.escape(value)).append("\";");
                                }
                                stringBuilder.append(valueJsFN).append("}catch(ex){}})();");

                                com.appdynamics.eumagent.runtime.c.d(view);
                                view.loadUrl(stringBuilder.toString());

                                scriptLaunched = true;

                            } catch (Exception ex) {
                                if (AppLog.isWarnEnabled()) {
                                    AppLog.warn(logTag, "Failed to run jsFnBody JS: " + ex.toString());
                                    if (AppLog.isLoggingEnabled()) {
                                        AppLog.debugWithThrowable(logTag, "Failed to run jsFnBody JS", ex);
                                    }
                                }
                            }

                        }
                    }
                }
            }

            // The set-input-elements script reports back through handleFinishedSetInputElements,
            // which releases the selection. Without ID/NAME params no such call comes, so the
            // selection is released here.
            if (store.hasIdOrNameParams()) {
                // PREDEFINED value for [ID/NAME] JS is set
                if (runRawScript(R.raw.wizard_webview_set_input_elements)) {
                    scriptLaunched = true;
                }
            } else {
                store.releaseSelected();
            }

            if (scriptLaunched) {

                // jsPending will be reset in onPageStarted next time it is called
                jsPending.set(true);
                runRawScript(R.raw.wizard_webview_finished_execution_notification);

                // finish anyway if the page never reports the end of the script execution
                getHandler2().postDelayed(finishRunnable, 3200);

            } else {
                // predefined JS is not set
                finishLoading();
            }

        } else {

            // An error page, suppressed JS or no selected group ends loading without running any
            // script.
            finishLoading();

        }
    }

    protected View getContentView() {
        return webView;
    }

    protected ProgressHider getProgressHider() {
        return progressHider;
    }

    @Override
    public boolean isReady() {
        // Back handling is used as the readiness check: true means the fragment consumed it, by
        // hiding the popup or going back in web history.
        return handleBack(false);
    }

    @Override
    public boolean isReadyOrForced(boolean forced) {
        // The forced flag is passed as softKey. When shouldConsumeBack returns true, this consumes
        // the event without navigating.
        return handleBack(forced);
    }

    public boolean handleBackPressed() {
        return navigateBack(false);
    }

    /**
     * Returns true only when the paste script was built and passed to loadUrl. The failure cases
     * are the same as for runLocateScript.
     */
    protected boolean runPasteScript(String item) {

        WebView localWebView = webView;
        if ((null == localWebView) || isRemoving()) {
            return false;
        }

        boolean result = false;
        try {

            String script = buildPasteScript(item);
            if (null != script) {
                com.appdynamics.eumagent.runtime.c.d(localWebView);
                localWebView.loadUrl(script);
                result = true;
            }

        } catch (Exception ex) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warn(logTag, "Failed to run JS: " + ex.toString());
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugWithThrowable(logTag, "Failed to run JS", ex);
                }
            }
        }
        return result;
    }

    protected HtmlPageParamStore getPredefinedStore() {
        return predefinedStore;
    }

    protected int getProgressBarId() {
        return R.id.webview_wizard_common_progress_bar;
    }

    protected void onJsFinished(String result) {
        // Ignored outside an injection cycle. On the main thread the finish runs inline; otherwise
        // it is posted.
        if (jsPending.get()) {
            if (HandlerUtils.isMainThread()) {
                finishRunnable.run();
            } else {
                Handler handler = getHandler2();
                if (null != handler) {
                    handler.post(finishRunnable);
                }
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // UI ASPECT
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    protected void hideLoading() {
        // Resets the loading animation before the container is hidden.
        if (null != loader) {
            loader.reset();
        }
        View loadingView = getLoadingContainer();
        View contentView = getContentView();
        // Each flag is true only when that view actually changes visibility. When both change they
        // cross-fade; otherwise they are simply switched. The subclass hook learns which of the
        // two changed.
        boolean hasLoading = (null != loadingView) && (loadingView.getVisibility() != View.GONE);
        if (hasLoading) {
            loadingView.setVisibility(View.GONE);
        }
        boolean hasContent = (null != contentView) && (contentView.getVisibility() != View.VISIBLE);
        if (hasContent) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (hasLoading && hasContent) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                loadingView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
            }
            loadingView.setVisibility(View.GONE);
            if (null != activity) {
                contentView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
            }
            contentView.setVisibility(View.VISIBLE);
        } else {
            if (hasLoading) {
                loadingView.setVisibility(View.GONE);
            }
            if (hasContent) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
        onPopupVisibilityChanged(hasLoading, hasContent);
    }

    protected String getCurrentUrl() {
        return currentUrl;
    }

    protected void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    protected void onHideComplete() {
    }

    protected void onPopupVisibilityChanged(boolean loadingShown, boolean contentShown) {
    }

    protected int[] getLoaderIds() {
        return new int[]{R.id.webview_wizard_loader_1, R.id.webview_wizard_loader_2, R.id.webview_wizard_loader_3};
    }

    /**
     * Picks one of four strings: query or plain title, and with or without the file name. A
     * non-empty name is shortened with abbreviateUrl, so a 60-character name shows as an ellipsis
     * plus its last 42 characters.
     */
    protected String getOpenWithTitle(String downloadedFileName, boolean query) {

        int titleResId;
        if (StringUtils.isEmpty(downloadedFileName)) {
            titleResId = (query) ?
                    R.string.wizard_download_open_file_with_external_application_query_title :
                    R.string.wizard_download_open_file_with_external_application_title;
        } else {
            downloadedFileName = abbreviateUrl(downloadedFileName);
            titleResId = (query) ?
                    R.string.wizard_download_open_file_with_external_application_query_title_formatted :
                    R.string.wizard_download_open_file_with_external_application_title_formatted;
        }

        return (StringUtils.isEmpty(downloadedFileName)) ? getResources().getString(titleResId) : getResources().getString(titleResId, downloadedFileName);

    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected void setLoadingProgress(int progress) {
        ProgressBar progressBar = getProgressBar();
        if (null != progressBar) {
            progressBar.setProgress(progress);
        }
    }

    protected View getLoadingContainer() {
        final View view = getView();
        return ((null == view) ? null : view.findViewById(R.id.webview_wizard_main_loading_container));
    }

    /**
     * Showing the bar cancels a requested hide, so a hide queued for the previous page cannot run
     * over the new one. Any running slide-out animation is cleared before visibility is set.
     */
    protected void setProgressVisible(boolean visible) {
        View progressBar = getProgressBar();
        if (visible) {
            getProgressHider().cancelHide();
        }
        if (null != progressBar) {
            progressBar.clearAnimation();
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The loader is created once, bound to the loading container found at that time. The content
     * is made INVISIBLE rather than GONE, so it keeps its layout. The loader is resumed whether or
     * not visibility changed.
     */
    protected void showLoading() {
        WizardLoadingIndicator loader = this.loader;
        View loadingView = getLoadingContainer();
        if (null == loader) {
            loader = new WizardLoadingIndicator(getActivity(), loadingView, getLoaderIds());
            this.loader = loader;
        }
        boolean hasLoading = (null != loadingView) && (loadingView.getVisibility() != View.VISIBLE);
        if (hasLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        View contentView = getContentView();
        boolean hasContent = (null != contentView) && (contentView.getVisibility() != View.INVISIBLE);
        if (hasContent) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (hasLoading && hasContent) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                loadingView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
            }
            loadingView.setVisibility(View.VISIBLE);
            if (null != activity) {
                contentView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
            }
            contentView.setVisibility(View.INVISIBLE);
        } else {
            if (hasLoading) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (hasContent) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
        loader.resumeIfStopped();
    }

    protected boolean isJsSuppressed() {
        return jsSuppressed;
    }

    protected void setJsSuppressed(boolean esSuppressed) {
        jsSuppressed = esSuppressed;
    }

    protected boolean isDragEnabled() {
        return dragEnabled;
    }

    protected void setDragEnabled(boolean value) {
        dragEnabled = value;
    }

    protected View findPopupContainer() {
        return ViewHelper.findViewOfType(getView(), View.class, R.id.wizard_popup_menu_container);
    }

    /**
     * The adapter and listeners are set up only when the found list differs from the cached one.
     * setPopupItems clears the cache, so the next lookup binds the new items.
     */
    protected ListView getPopupList(View container) {
        ListView result = (ListView) ViewHelper.findViewOfType(container, ListView.class, R.id.wizard_popup_menu);
        if ((null != result) && (result != popupList)) {
            popupList = result;
            setupPopupList(result);
        }
        return result;
    }

    protected ListView getPopupList() {
        return getPopupList(findPopupContainer());
    }

    /**
     * Finding the list may also bind its adapter as a side effect.
     */
    protected final boolean hasPopupList() {
        return getPopupList() != null;
    }

    /**
     * Needs both items and a web view; without them nothing is bound. The gesture listener serves
     * long clicks and touches, and the drag listener on the web view receives items dropped from
     * the list.
     */
    protected void setupPopupList(ListView result) {
        ArrayList items = getPopupItems();
        if ((null != items) && (null != webView)) {
            FragmentActivity activity = requireActivity();
            this.popupAdapter = new WizardItemAdapter(activity, items);
            result.setAdapter(popupAdapter);
            PopupGestureListener listener = new PopupGestureListener(activity);
            com.appdynamics.eumagent.runtime.c.D(result, listener);
            result.setOnItemLongClickListener(listener);
            result.setOnTouchListener(listener);
            DragListener dragListener = new DragListener();
            webView.setOnDragListener(dragListener);
        }
    }

    protected final boolean isPopupVisible() {
        View container = findPopupContainer();
        return (null != container) && (container.getVisibility() == View.VISIBLE);
    }

    protected boolean isPopupShown() {
        return popupShown;
    }

    protected ArrayList getPopupItems() {
        return popupItems;
    }

    protected final void resetTouchState() {
        touchX = Integer.MIN_VALUE;
        touchY = Integer.MIN_VALUE;
        multiTouch = false;
    }

    protected void setPredefinedValues(ArrayList predefinedValues) {
        setPopupItems(predefinedValues);
    }

    /**
     * The identity check skips reassigning the same list. An empty list is stored as null, so
     * canShowPopupList fails for it.
     */
    protected void setPopupItems(ArrayList popupItems) {
        if (this.popupItems != popupItems) {
            this.popupItems = ((null == popupItems) || popupItems.isEmpty()) ? null : popupItems;
            this.popupList = null;
        }
    }

    protected void setPopupShown(boolean value) {
        this.popupShown = value;
    }

    /**
     * All four conditions must hold for the menu to be offered. hasPopupList may bind the list as
     * a side effect.
     */
    protected final boolean canShowPopupList() {
        return (!isJsSuppressed() && isDragEnabled() && (null != getPopupItems()) && hasPopupList());
    }

    /**
     * Turns popup gestures into actions. A tap waits out the double-tap timeout and then pastes. A
     * second tap on the same row within the timeout copies instead. A long press copies when more
     * than one finger is down, and otherwise starts a drag whose drop the DragListener turns into
     * a locate.
     */
    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener implements AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener, View.OnTouchListener {

        /**
         * Weak reference to the last toast, so a new toast can cancel it without keeping it alive.
         */
        private WeakReference toastRef;
        private final GestureDetectorCompat gestureDetector;

        PopupGestureListener(Context context) {
            this.gestureDetector = new GestureDetectorCompat(context, this);
        }

        private void dismissToast() {
            Reference ref = toastRef;
            if (null != ref) {
                Toast toast = (Toast) ref.get();
                toastRef = null;
                if (null != toast) {
                    try {
                        toast.cancel();
                    } catch (Exception ex) {
                        // the toast may already be gone
                    }
                }
            }
        }

        /**
         * Returns false, after logging, when obtaining the clipboard or setting the clip throws.
         */
        private boolean copyToClipboard(Context context, String title, String value) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(title, value));
                return true;
            } catch (Exception ex) {
                if (AppLog.isWarnEnabled()) {
                    AppLog.warnWithThrowable(logTag, "Failed to copy to clipboard", ex);
                }
                return false;
            }
        }

        /**
         * Clearing the pending tap first keeps the delayed single-tap paste from following the
         * copy. The copied text is the item's second value, labelled with its first.
         */
        private void copyItem(View itemView, Pair2 item) {
            clearPendingTap();
            if ((null != itemView) && (null != item)) {
                String url = (String) item.getSecond();
                if (null != url) {
                    Context context = itemView.getContext();
                    if (null != context) {
                        String title = (String) item.getFirst();
                        if (copyToClipboard(context, title, url)) {
                            showToast(context, context.getString(R.string.wizard_popup_copied_to_clipboard_format, title));
                            itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        } else {
                            showToast(context, context.getString(R.string.wizard_popup_copy_to_clipboard_failed));
                        }
                    }
                }
            }
        }

        /**
         * Runs when the double-tap window expires without a second tap and pastes the waiting
         * item.
         */
        private void dispatchPendingTap() {
            TapState tap = pendingTap;
            pendingTap = null;
            if (null != tap) {
                requestPasteItem(tap.getItem());
            }
        }

        private void showToast(Context context, CharSequence text) {
            dismissToast();
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toastRef = new WeakReference<>(toast);
            toast.show();
        }

        /**
         * Example with a 300 ms timeout: a tap on row A at 0 ms schedules a paste for 300 ms. A
         * second tap on A at 200 ms copies instead. A tap on row B at 200 ms pastes A at once and
         * starts a new wait for B.
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            if (null != popupAdapter) {
                Pair2 item = (Pair2) popupAdapter.getItem(position);
                TapState tap = pendingTap;
                clearPendingTap();
                if ((null != tap) && tap.matches(view, item)) {
                    if (tap.isWithinDoubleTap()) {
                        copyItem(tap.getView2(), tap.getItem());
                    } else {
                        requestPasteItem(item);
                    }
                } else {
                    if (null != tap) {
                        requestPasteItem(tap.getItem());
                    }
                    pendingTap = new TapState(view, item);
                    pendingTap.markTap();
                    PopupGestureListener listener = this;
                    // Posted under tapToken, so clearPendingTap removes it when a copy, another
                    // tap or onStop comes first.
                    getHandler2().postDelayed(() -> listener.dispatchPendingTap(), tapToken, pendingTap.getTimeout());
                }
            }
        }

        /**
         * Items without a second value are not consumed. With several pointers down, the item is
         * copied. Otherwise a drag starts, carrying the value as clip text and the item itself as
         * local state, unless the popup is animating or a locate is pending.
         */
        @Override
        public boolean onItemLongClick(AdapterView parent, final View itemView, int position, long id) {
            if (null != popupAdapter) {
                Pair2 item = (Pair2) popupAdapter.getItem(position);
                if (null != item) {
                    String value = (String) item.getSecond();
                    if (null != value) {
                        clearPendingTap();
                        if (multiTouch) {
                            copyItem(itemView, item);
                        } else {
                            if ((popupAdapter == null) || !popupAnimator.isIdle() || locateRequest.isPending()) {
                                return false;
                            }

                            ClipData dragData = ClipData.newPlainText(StringUtils.nullToEmpty((String) item.getFirst()), value);
                            // The shadow is the row itself. The touch point is moved from list
                            // coordinates into row coordinates and clamped inside the row.
                            // Example: a 300x80 row at offset (0,460) with touch (50,500) anchors
                            // at (50,40); a touch at y 600 clamps to 79.
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(itemView) {
                                @Override
                                public void onProvideShadowMetrics(Point outShadowSize, Point outTouchPoint) {
                                    View v = getView();
                                    if (null == v) {
                                        outShadowSize.set(0, 0);
                                        outTouchPoint.set(0, 0);
                                        AppLog.error(logTag, "Asked for drag thumb metrics but no view");
                                    } else {

                                        // These are the fragment's recorded touch fields, copied
                                        // into locals of the same name.
                                        int touchX = WizardWebViewFragment.this.touchX;
                                        int touchY = WizardWebViewFragment.this.touchY;
                                        if ((touchX >= 0) && (touchY >= 0)) {
                                            // adjust to begin with this view
                                            if (ViewHelper.computeRelativePosition(v, getPopupList(), outShadowSize)) {
                                                touchX -= outShadowSize.x;
                                                touchY -= outShadowSize.y;
                                            } else {
                                                touchX = Integer.MIN_VALUE;
                                                touchY = Integer.MIN_VALUE;
                                            }
                                        }

                                        outShadowSize.set(v.getWidth(), v.getHeight());

                                        if (outShadowSize.x < 0) {
                                            outShadowSize.x = 0;
                                        }
                                        if (outShadowSize.y < 0) {
                                            outShadowSize.y = 0;
                                        }

                                        // constrain coordinates within the item view
                                        int x = 0;
                                        int y = 0;
                                        if (touchX < 0) {
                                            touchX = x;
                                        } else if (touchX >= outShadowSize.x) {
                                            touchX = x + Math.max(0, outShadowSize.x - 1);
                                        }
                                        if (touchY < 0) {
                                            touchY = y;
                                        } else if (touchY >= outShadowSize.y) {
                                            touchY = y + Math.max(0, outShadowSize.y - 1);
                                        }
                                        outTouchPoint.set(touchX, touchY);
                                    }
                                }
                            };
                            itemView.startDragAndDrop(dragData, shadowBuilder, item, 0);
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Fired by the gesture detector. Whichever of this and the delayed dispatch runs first
         * takes the waiting item; the other finds pendingTap null.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            TapState tap = pendingTap;
            clearPendingTap();
            if (null == tap) {
                return false;
            }
            requestPasteItem(tap.getItem());
            return true;
        }

        /**
         * Returns false, so the list still handles clicks, long clicks and scrolling. Up events
         * are not recorded, so the last down or move point stays available for the drag shadow.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (null != event) {
                int eventMasked = event.getActionMasked();
                gestureDetector.onTouchEvent(event);
                switch (eventMasked) {
                    case MotionEvent.ACTION_DOWN: // first pointer
                    case MotionEvent.ACTION_MOVE:
                        recordTouch((int) event.getX(), (int) event.getY(), event.getPointerCount() > 1);
                        break;
                }
            }
            return false;
        }

    }

    protected final void recordTouch(int x, int y, boolean multiTouch) {
        touchX = x;
        touchY = y;
        this.multiTouch = multiTouch;
    }

    /**
     * Only recorded when both a title and a current URL exist. Example: title Hotel from a drop is
     * stored as Hotel|DND, after removing the oldest entry if six are already held.
     */
    protected void recordHistoryEntry(String url, boolean copy) {
        if ((null != url) && (null != getCurrentUrl())) {
            StringBuilder sb = new StringBuilder(url).append("|").append(copy ? "DND" : "SEL");
            ArrayList history = getHistory();
            if (history.size() >= WIZARD_HISTORY_SIZE) {
                history.remove(0);
            }
            history.add(sb.toString());
        }
    }

    protected ArrayList getHistory() {
        ArrayList history = this.history;
        if (null == history) {
            history = new ArrayList();
            this.history = history;
        }
        return history;
    }

    protected ArrayList getHistoryOrNull() {
        return history;
    }

    /**
     * The raw source is read once and cached as text. Later calls work on a copy. It is wrapped as
     * javascript:(source)(x,y,width,height,'title'). Example: a drop at (120.7,340.2) in a visible
     * area of 1080x1500 passes 120,340,1080,1500 followed by the escaped, quoted title.
     */
    protected final String buildLocateScript(float x, float y, String title) {

        String scriptBase = this.locateScript;
        StringBuilder script;
        if (null == scriptBase) {
            script = readRawResource(R.raw.wizard_webview_locate_element_and_set_no_call);
            if (null != script) {
                this.locateScript = script.toString();
            }
        } else {
            script = new StringBuilder(scriptBase);
        }

        if (null == title) {
            title = "";
        }

        if (null != script) {
            Rect displayRect = new Rect();
            // Null is returned when the web view has no visible area, because the script needs the
            // visible width and height.
            if (webView.getLocalVisibleRect(displayRect)) {

                int displayWidth = displayRect.width();
                int displayHeight = displayRect.height();

                if ((displayWidth > 0) && (displayHeight > 0)) {
                    script.insert(0, "javascript:(");
                    script.append(")(");
                    script.append((int) x).append(',').append((int) y);
                    script.append(',');
                    script.append(displayWidth);
                    script.append(',').append(displayHeight);
                    script.append(',');
                    appendJsString(script, title, false);
                    script.append(");");
                    return script.toString();
                }

            }
        }

        return null;

    }

    /**
     * Built the same way as the locate script, but with the value as its only argument. A null
     * value becomes an empty JavaScript string.
     */
    protected final String buildPasteScript(String url) {

        String scriptBase = this.pasteScript;
        StringBuilder script;
        if (null == scriptBase) {
            script = readRawResource(R.raw.wizard_webview_paste_no_call);
            if (null != script) {
                this.pasteScript = script.toString();
            }
        } else {
            script = new StringBuilder(scriptBase);
        }

        if (null == url) {
            url = "";
        }

        if (null != script) {
            script.insert(0, "javascript:(");
            script.append(")(");
            appendJsString(script, url, false);
            script.append(");");
            return script.toString();
        } else {
            return null;
        }

    }

    /**
     * Ignored while another paste is pending or when the item has no second value. The title is
     * stored only after the script is launched, and always before any posted result runnable can
     * take it, since both run on the main thread. A failed launch clears the pending flag at once.
     */
    protected void requestPasteItem(Pair2 item) {
        if (null != item) {
            String url = (String) item.getSecond();
            if ((null != url) && pasteRequest.tryStart()) {
                if (runPasteScript(url)) {
                    pasteRequest.setValue((String) item.getFirst());
                } else {
                    pasteRequest.clearPending();
                }
            }
        }
    }

    /**
     * Called on the bridge thread and ignored unless a paste is pending. Only the runnable
     * registered last acts; it clears the pending flag before handling and skips the handling when
     * the web view is gone or the fragment is being removed.
     */
    protected void requestPasteResult(final String result) {
        final Handler handler = getHandler2();
        if ((null != handler) && pasteRequest.isPending()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (pasteRequest.clearIfMatches(this)) {
                        String title = pasteRequest.takeValue();
                        pasteRequest.clearPending();
                        if ((null != webView) && !isRemoving()) {
                            handlePasteResult2(result, title);
                        }
                    }
                }
            };
            pasteRequest.setRunnable(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Same flow as requestPasteResult, for the locate request, and it also skips handling after
     * the fragment is destroyed.
     */
    protected void onLocateResult(final String result) {
        Handler handler = getHandler2();
        if ((null != handler) && locateRequest.isPending()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (locateRequest.clearIfMatches(this)) {
                        String title = locateRequest.takeValue();
                        locateRequest.clearPending();
                        if ((null != webView) && !isRemoving() && !isDestroyed()) {
                            handleLocateResult(result, title);
                        }
                    }
                }
            };
            locateRequest.setRunnable(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Watches drags over the web view. While one is active, the first location is recorded, and
     * any later location that differs fades the popup out so the page underneath can be seen.
     * Leaving the view does the same. When the drag ends, the popup fades back in unless a locate
     * is pending, because handleLocateResult fades it in later.
     */
    class DragListener implements View.OnDragListener {

        private Point dragPoint;
        private boolean dragActive = false;

        private void endDragAndRestore() {
            setDragActive(false);
            View popupView = findPopupContainer();
            if ((null != popupView) && !locateRequest.isPending()) {
                popupAnimator.fadeOutView(popupView);
            }
        }

        private void setDragActive(boolean value) {
            this.dragActive = value;
            this.dragPoint = null;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {

            final ListView lv = popupList;
            final WebView wv = webView;

            if ((lv == null) || (wv == null)) {
                // Returning false here declines the drag, so the web view receives no further
                // events for it.
                return false;
            }

            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:
                    if ((null != findPopupContainer()) && !locateRequest.isPending()) {
                        setDragActive(true);
                    }
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    if (dragActive) {
                        Point dragPoint = this.dragPoint;
                        int x = Math.round(event.getX());
                        int y = Math.round(event.getY());
                        if (null == dragPoint) {
                            this.dragPoint = new Point(x, y);
                        } else if ((x != dragPoint.x) || (y != dragPoint.y)) {
                            endDragAndRestore();
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    if (dragActive) {
                        endDragAndRestore();
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    resetTouchState();
                    setDragActive(false);
                    if (!locateRequest.isPending()) {
                        popupAnimator.fadeInCurrentView();
                    }
                    break;

                case DragEvent.ACTION_DROP:
                    // Only a drop on the web view starts a locate, and only when none is pending.
                    // The clip text is the item's value and the local state is the dragged item,
                    // whose first value becomes the stored title.
                    if ((v == wv) && locateRequest.tryStart()) {
                        ClipData data = event.getClipData();
                        Object item = event.getLocalState();
                        if ((null != data) && (data.getItemCount() > 0)) {
                            ClipData.Item clipItem = data.getItemAt(0);
                            if ((null != clipItem) && (item instanceof Pair2)) {
                                CharSequence text = clipItem.getText();
                                if (null != text) {
                                    Pair2 drop = (Pair2) item;
                                    String value = text.toString();
                                    if (runLocateScript(event.getX(), event.getY(), value)) {
                                        Object first = drop.getFirst();
                                        String title = (null == first) ? null : first.toString();
                                        locateRequest.setValue(title);
                                        return true;
                                    }
                                }
                            }
                        }
                        // Any drop that could not launch the locate script releases the request
                        // right away.
                        locateRequest.clearPending();
                    }
                    break;

                default:
                    break;
            }

            return true;
        }

    }

    /**
     * Order matters: hiding the popup consumes the back press first, then web history is used.
     * Returns false when neither applies, so the caller handles back.
     */
    protected boolean navigateBack(boolean softKey) {
        if (setPopupVisible(false)) {
            return true;
        }
        WebView localWebView = this.webView;
        if ((null != localWebView) && localWebView.canGoBack()) {
            if (softKey && shouldConsumeBack()) {
                return true;
            }
            localWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    protected boolean shouldConsumeBack() {
        return false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // WIZARD VIEW INITIALIZATION
    // ////////////////////////////////////////////////////////////////////////////////////////////////

    protected final void setupWebView(WebView webView) {
        // The base settings are applied first, then wide viewport and cache-first loading, which
        // uses cached resources when available even if they have expired.
        configureWebSettings(webView);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    protected JavaScriptHandler createJavaScriptHandler() {
        return new JavaScriptHandler(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.webview_wizard;
    }

    protected void onMenuItemSelected(MenuItem item) {
        toggleWizardPopup(item);
    }

    /**
     * The header is shown only when both text and its text view exist. Zoom is enabled only in
     * that case.
     */
    protected void setHeader(View container, Bundle args, int headerId, int headerTextId, CharSequence headerText) {
        View header = container.findViewById(headerId);
        if (null != header) {
            if (null != headerText) {
                TextView textView = ViewHelper.findTextViewById(header, headerTextId);
                if (null != textView) {
                    header.setVisibility(View.VISIBLE);
                    textView.setText(headerText);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                } else {
                    header.setVisibility(View.GONE);
                }
            } else {
                header.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRendered(View container) {
        // The web view is assigned and configured before the arguments are restored. The
        // suppression flag must be restored before the bridge decision below. Clients are set
        // before loadUrl so the first page's callbacks reach them.
        setupWebView(webView = (WebView) container.findViewById(R.id.webview_wizard_webview));
        Bundle args = getArguments();
        if (null != args) {
            String url = WebViewBaseFragment.getUrlArg(args);
            if (null != url) {
                restoreArguments(args);
                setHeader(container, args, R.id.webview_wizard_common_headar,
                        R.id.webview_wizard_common_header_txt_top_line, getHeaderText(args));
                findProgressBar(container);
                showLoading();
                webView.setWebViewClient(new WebClient());
                webView.setWebChromeClient(new ChromeClient());
                if (!isJsSuppressed()) {
                    // The bridge is registered only when JS is not suppressed. releaseResources
                    // removes it again in onDestroy.
                    webView.addJavascriptInterface(getJsHandler(), "com_galletix_js_bridge");
                }

                HashMap headers = getHostData(url);
                com.appdynamics.eumagent.runtime.c.d(webView);
                webView.loadUrl(url, headers);
                return;
            }
        }
        // Without arguments or a URL there is nothing to show, so the activity is closed.
        getActivity().finish();
    }

    /**
     * The JavaScript bridge holds this fragment, so it leaves the web view on destroy.
     */
    private void releaseResources() {
        if (null != webView) {
            webView.removeJavascriptInterface("com_galletix_js_bridge");
        }
        // Cleared so a later getJsHandler builds a fresh handler.
        jsHandler = null;
    }

    protected final JavaScriptHandler getJsHandler() {
        JavaScriptHandler handler = this.jsHandler;
        if (null == handler) {
            handler = createJavaScriptHandler();
            jsHandler = handler;
        }
        return handler;
    }

    /**
     * Order: suppression flag, page params into the store, popup items from the predefined values,
     * then the title.
     */
    protected void restoreArguments(Bundle args) {
        setJsSuppressed(getSuppressJs(args));
        setPageParams(getPageParams(args));
        setPredefinedValues(getPredefinedValues(args));
        readTitleArgument(args);
    }

    @Override
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    protected void setPageParams(HtmlPageParams pageParams) {
        this.pageParams = pageParams;
        getPredefinedStore().setParams(pageParams);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The old item reference is dropped. The hook adds the item again only when the popup can
        // be shown.
        menuItemRef = null;
        if (shouldShowWizardMenu()) {
            onCreateWizardMenu(menu, inflater);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Cleared in an order that stops queued work: a null pendingSslAction turns the SSL
        // buttons into no-ops, and a false jsPending turns a queued finishRunnable into a no-op. A
        // null loader makes the old indicator report that it should stop, and cleared runnable
        // references make posted paste and locate results do nothing.
        clearHistory();
        clearPendingTap();
        pendingSslAction.set(null);
        jsPending.set(false);
        popupAnimator.release();
        getPredefinedStore().clear();
        WizardLoadingIndicator loader = this.loader;
        if (null != loader) {
            loader.stop2();
            this.loader = null;
        }
        releaseResources();
        locateRequest.clear();
        pasteRequest.clear();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ID_SHOW_WIZARD_RESULTS) {
            onMenuItemSelected(item);
            return true;
        }
        // Up finishes the activity when at most one fragment is added. Example: a list holding
        // this fragment, a null entry and a detached fragment counts 1.
        if (itemId == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                int count = CollectionUtils.sizeOf(fragments);
                if (count > 1) {
                    count = 0;
                    for (Fragment fragment : fragments) {
                        if ((null != fragment) && fragment.isAdded()) {
                            count++;
                        }
                    }
                }
                if (count <= 1) {
                    activity.finish();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        WizardLoadingIndicator loader = this.loader;
        if (null != loader) {
            // The loading animation is stopped while paused. onResume restarts it only if the
            // loading container is still visible.
            loader.stop2();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = findWizardMenuItem(menu);
        if (null != item) {
            bindMenuItem(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WizardLoadingIndicator loader = this.loader;
        if (null != loader) {
            View loadingView = getLoadingContainer();
            if ((null != loadingView) && (loadingView.getVisibility() == View.VISIBLE)) {
                loader.resumeIfStopped();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putBoolean(KEY_PREDEFINED_VALUES_POPUP_SHOWN, popupShown);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen drops the history and any waiting tap, so no delayed paste runs after
        // it.
        clearHistory();
        clearPendingTap();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Restores popupShown, defaulting to false when the key is absent.
            setPopupShown(savedInstanceState.getBoolean(KEY_PREDEFINED_VALUES_POPUP_SHOWN, false));
        }
    }

}
