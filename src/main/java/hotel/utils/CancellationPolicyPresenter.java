/*
 * Drives the cancel-booking section of a booking screen: it shows or hides the section, confirms
 * and sends a cancellation, and loads a cancellation-policy text shown in a dialog. Subclasses
 * supply whether cancelling is allowed, the cancel parameters, the policy URL, analytics extras
 * and the handling of the cancel result. bindView must run first, since it sets policyText and
 * policyTextView, which loadCancellationPolicy and the click handlers then use. The fragment is
 * held only weakly, so each callback re-reads it and skips its work once the fragment is gone or
 * destroyed; UI updates from the policy download are posted to the fragment's handler.
 */
package hotel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.AbstractReportingListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.ReportingConstantsHotelBooking;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.DownloadRetryController;

import hotel.network.CwtDefaultRequest;
import hotel.network.HotelCancelRequest;
import hotel.pojo.HotelCancelRequestParams;
import hotel.pojo.data.CancellationPolicyResponse;
import hotel.pojo.data.HotelBookingCwtHotelCancelResultWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class CancellationPolicyPresenter {

    /**
     * A weak reference, so the presenter does not keep the fragment alive after it is gone.
     */
    private final WeakReference fragmentWeakReference;
    private TextView policyTextView;
    private String policyText;
    private String policyDetail;

    /**
     * Stays false until the feature-flag observer sets it; cancelBooking and
     * loadCancellationPolicy read it to pick their URLs.
     */
    private boolean nodeBackendEnabled = false;

    public CancellationPolicyPresenter(RootFragment fragment) {
        this.fragmentWeakReference = new WeakReference<>(fragment);
    }

    protected abstract HashMap getExtraParams();

    /**
     * Null when the fragment is gone, and Fragment.getActivity can also be null while the fragment
     * is detached.
     */
    protected Activity getHostActivity() {
        RootFragment fragment = (RootFragment) fragmentWeakReference.get();
        if (fragment != null) {
            return fragment.getActivity();
        }

        return null;
    }

    protected Fragment getFragment() {
        return (Fragment) fragmentWeakReference.get();
    }

    protected abstract HotelCancelRequestParams createCancelParams();

    protected abstract String buildPolicyUrl(boolean isNodeBackend);

    /**
     * Null once the fragment is gone or destroyed; callers then skip their UI updates.
     */
    protected Handler getUiHandler() {
        RootFragment fragment = (RootFragment) fragmentWeakReference.get();
        if (fragment != null && !fragment.isDestroyed()) {
           return fragment.getHandler2();
        }

        return null;
    }

    private BaseActivity getBaseActivity() {
        RootFragment fragment = (RootFragment) fragmentWeakReference.get();
        if (fragment != null) {
            return fragment.getBaseActivity();
        }

        return null;
    }

    /**
     * A null root binds nothing and leaves policyText and policyTextView null.
     */
    public void bindView(View rootView) {
        if (rootView == null) {
            return;
        }

        // The base policy text is loaded before the canCancel check and forms the start of the
        // policy dialog message.
        policyText = rootView.getContext().getResources().getString(R.string.reservation_room_cancellation_policy_dialog_text);
        // When canCancel is false the whole section is hidden and no policy is loaded.
        if (canCancel()) {
            rootView.setVisibility(View.VISIBLE);

            View cancelButton = rootView.findViewById(R.id.optional_item_view_cancel_btn);
            rootView.setVisibility(View.VISIBLE);
            com.appdynamics.eumagent.runtime.c.B(cancelButton, new AbstractReportingListener(
                    ReportingConstants.modules.hotelBooking.toString(),
                    ReportingConstants.views.hotelItemScreen.toString(),
                    ReportingConstantsHotelBooking.elements.cancelHotel.toString(),
                    getExtraParams(),
                    getBaseActivity()) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    // Extras are read again at click time, and the confirmation result is written
                    // into that map so it travels with whatever the subclass reports next.
                    final HashMap extra = CancellationPolicyPresenter.this.getExtraParams();
                    BaseActivity activity = CancellationPolicyPresenter.this.getBaseActivity();
                    if (activity != null) {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.hotel_cancellation_confirm_dialog_title))
                                .setMessage(activity.getResources().getString(R.string.hotel_cancellation_confirm_dialog_message))
                                .setPositiveButton(activity.getResources().getString(R.string.hotel_cancellation_confirm_positive_button), (dialog, which) -> {
                                    putConfirmationResult(extra, true);
                                    cancelBooking();
                                    dialog.dismiss();
                                })
                                .setNegativeButton(activity.getResources().getString(R.string.hotel_cancellation_confirm_negative_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        putConfirmationResult(extra, false);
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });

            // The view must be assigned before loadCancellationPolicy, which calls setClickable on
            // it at once.
            policyTextView = rootView.findViewById(R.id.text_view_hotel_cancellation_policy);
            loadCancellationPolicy();

            // Example: with policyText "A" and a loaded detail "B", the dialog shows the HTML
            // "A<br>B"; with no detail it shows "A" alone.
            com.appdynamics.eumagent.runtime.c.B(policyTextView, new AbstractReportingListener(
                    ReportingConstants.modules.hotelBooking.toString(),
                    ReportingConstants.views.hotelItemScreen.toString(),
                    ReportingConstantsHotelBooking.elements.cancellationPolicy.toString(),
                    getExtraParams(),
                    getBaseActivity()) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    final Context activity = CancellationPolicyPresenter.this.getHostActivity();
                    if (activity != null) {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.hotel_booking_cancellation_policy))
                                .setMessage(Html.fromHtml(policyText + (policyDetail != null ? "<br>" + policyDetail : "")))
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> {

                                })
                                .show();
                    }
                }
            });
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void putConfirmationResult(final HashMap extra, final boolean confirmationResult) {
        // A null extra map is replaced by a new local map, so the result is only recorded when the
        // subclass returns a map that it keeps.
        HashMap data = extra != null ? extra : new HashMap();
        data.put("confirmationResult", confirmationResult);
    }

    /**
     * The progress dialog is shown before the request and hidden in onStart; nothing happens when
     * the activity is gone.
     */
    private void cancelBooking() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showProgressDialog("", activity.getString(R.string.please_wait), false);

            HotelCancelRequestParams params = createCancelParams();

            // The URL is chosen by the current value of the feature flag.
            final String url = nodeBackendEnabled ? ServerEnvironments.getInstance().getCancelHotelUrl() :
                    ServerEnvironments.getInstance().getRailBaseUrl();

            final AbstractJsonRequest request = new HotelCancelRequest(url, params, true, true);
            // no retries
            request.setRepeatable(false);

            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // with a Looper, such as the UI thread that handles the click.
            final DownloadRetryController controller = new DownloadRetryController(
                    new RequestListener() {
                        @Override
                        public void onStart(DownloadFuture downloadFuture) {
                            BaseActivity activity = getBaseActivity();
                            if (activity != null) {
                                activity.hideProgressDialog();
                            }
                        }

                        @Override
                        public void onSuccess(DownloadFuture downloadFuture, Object result) {
                            onCancelResult((HotelBookingCwtHotelCancelResultWrapper) result);
                        }

                        // Subclasses receive null on failure, so onCancelResult must handle a null
                        // result before the error dialog appears.
                        @Override
                        public void onError(DownloadFuture downloadFuture, Throwable throwable, int i, DownloadCallbackErrors.DownloadError downloadError) {
                            onCancelResult(null);

                            BaseActivity activity = getBaseActivity();
                            if (activity != null) {
                                activity.getDialogsHelper().showError(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onFinish(DownloadFuture downloadFuture) {
                        }
                    },
                    request,
                    new Handler(),
                    activity);
            // If execute throws, the controller's session is cleared.
            try {
                controller.execute();
            } catch (Exception e) {
                controller.clearSession();
            }
        }
    }

    protected abstract void onCancelResult(HotelBookingCwtHotelCancelResultWrapper result);

    /**
     * Only request code 667 is handled, and then the host activity is finished whatever the
     * resultCode.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 667) {
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        }
    }

    /**
     * The policy view stays unclickable until a non-blank detail arrives. The URL below uses the
     * flag's value at this moment, which the observer may or may not have updated yet.
     */
    private void loadCancellationPolicy() {
        policyTextView.setClickable(false);
        ModelsHub.getInstance().observeFeatureFlags(getBaseActivity(), map -> readNodeBackendFlag((HashMap) map));

        final AbstractJsonRequest request = new CwtDefaultRequest(CancellationPolicyResponse.class, buildPolicyUrl(nodeBackendEnabled), null, true, true);
        // no retries
        request.setRepeatable(false);

        final DownloadRetryController controller = new DownloadRetryController(
                new RequestListener() {
                    @Override
                    public void onStart(DownloadFuture downloadFuture) {
                        AppLog.debug("DONE", "Cancellation finished");
                    }

                    @Override
                    public void onSuccess(DownloadFuture downloadFuture, Object result) {
                        // The text is pulled out on the callback thread, and a null wrapper or
                        // null text both give null.
                        final HotelBookingCwtResultWrapper hotelBookingCwtResultWrapper = (HotelBookingCwtResultWrapper) result;
                        Handler handler = getUiHandler();
                        if (handler != null) {
                            final String policyText = hotelBookingCwtResultWrapper == null || ((CancellationPolicyResponse) hotelBookingCwtResultWrapper.getResult()).getText() == null ? null :
                                    ((CancellationPolicyResponse) hotelBookingCwtResultWrapper.getResult()).getText();

                            // The fragment is checked again inside the posted runnable because it
                            // may be destroyed between posting and running.
                            handler.post(() -> {
                                if (isFragmentAlive()) {
                                    // Blank text is treated like a failure: the detail is cleared
                                    // and the view stays unclickable.
                                    if (!StringUtils.isBlank(policyText)) {
                                        policyDetail = policyText;
                                        policyTextView.setClickable(true);
                                    } else {
                                        if (policyTextView != null) {
                                            policyDetail = null;
                                            policyTextView.setClickable(false);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(DownloadFuture downloadFuture, Throwable throwable, int i, DownloadCallbackErrors.DownloadError downloadError) {
                        Handler handler = getUiHandler();
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFragmentAlive()) {
                                        if (policyTextView != null) {
                                            policyDetail = null;
                                            policyTextView.setClickable(false);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish(DownloadFuture downloadFuture) {
                    }

                },
                request,
                new Handler(),
                AppContext.getContext());
        try {
            controller.execute();
        } catch (Exception e) {
            controller.clearSession();
        }
    }

    protected abstract boolean canCancel();

    protected boolean isFragmentAlive() {
        RootFragment fragment = (RootFragment) fragmentWeakReference.get();
        return fragment != null && !fragment.isDestroyed();
    }

    private void readNodeBackendFlag(final HashMap flags) {
        if (flags != null) {
            // Only a value exactly equal to Boolean.TRUE enables it; a missing key or any other
            // type gives false, while a null map keeps the previous value.
            nodeBackendEnabled = Boolean.TRUE.equals(flags.get("android-use-node-hotel-booking"));
        }
    }
}
