/*
 * Adds a hotel cancellation-policy block to trip item details. bindCancellationPolicy shows the
 * block only for cancellable hotels, hides its cancel button, and starts loadCancellationPolicy.
 * That method fetches policy text by booking confirmation number and makes the policy view
 * clickable only when non-empty text arrives. Clicking the view opens a dialog with the base
 * policy string followed by any fetched detail. A feature flag observed at load time picks between
 * two policy endpoints.
 */
package com.welderel.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.welderel.utils.DownloadRetryController;

import hotel.cancel.HotelCancelUtils;
import hotel.network.CwtDefaultRequest;
import hotel.pojo.data.CancellationPolicyResponse;
import hotel.pojo.data.HotelBookingCwtResultWrapper;

import java.util.HashMap;

public class ItemViewFragment extends ItemViewBaseFragment {

    /**
     * Set in bindCancellationPolicy before the load starts; the request callbacks then enable or
     * disable it.
     */
    TextView cancellationPolicyView;
    private String cancellationPolicyBaseText;
    /**
     * Null until a request succeeds with non-empty text, and reset to null on empty text or on
     * error.
     */
    private String cancellationPolicyDetail = null;
    /**
     * Written from the "android-use-node-hotel-booking" feature flag.
     */
    private boolean useNodeHotelBooking = false;

    private void loadCancellationPolicy(final HotelType hotel) {
        RequestListener callback = new RequestListener() {
            @Override
            public void onStart(DownloadFuture arg0) {
            }

            @Override
            public void onSuccess(DownloadFuture arg0, Object data) {
                HotelBookingCwtResultWrapper resp = (HotelBookingCwtResultWrapper) data;
                // Missing or empty text is handled like an error: the detail is cleared and the
                // view is left unclickable.
                if(resp != null && ((CancellationPolicyResponse) resp.getResult()).getText() != null && !((CancellationPolicyResponse) resp.getResult()).getText().equalsIgnoreCase("")){
                    cancellationPolicyDetail = ((CancellationPolicyResponse) resp.getResult()).getText();
                    cancellationPolicyView.setClickable(true);
                }else{
                    if(cancellationPolicyView != null) {
                        cancellationPolicyDetail = null;
                        cancellationPolicyView.setClickable(false);
                    }
                }
            }

            @Override
            public void onFinish(DownloadFuture arg0) {
            }

            @Override
            public void onError(DownloadFuture arg0, Throwable arg1, int arg2, DownloadCallbackErrors.DownloadError type) {
                if(cancellationPolicyView != null) {
                    cancellationPolicyDetail = null;
                    cancellationPolicyView.setClickable(false);
                }
            }
        };
        // The view stays unclickable until a non-empty policy arrives.
        cancellationPolicyView.setClickable(false);
        ModelsHub.getInstance().observeFeatureFlags(getBaseActivity(), features -> updateUseNodeBookingFlag((HashMap<String, Boolean>) features));
        // The URL choice reads useNodeHotelBooking as it stands at this point; it starts false.
        String url = useNodeHotelBooking ? ServerEnvironments.getInstance().getHotelCancellationPolicyUrl() : ServerEnvironments.getInstance().getCancellationPolicyUrl();
        // Example: confirmation number "ABC123" appends "bookingReferenceNumber=ABC123" directly
        // to the chosen base URL.
        url += "bookingReferenceNumber="+hotel.getBookingConfirmationNumber();
        AbstractJsonRequest request = new CwtDefaultRequest(CancellationPolicyResponse.class, url,null, true,true);
        request.setRepeatable(false);
        DownloadRetryController loadPolicyRequest = new DownloadRetryController(callback, request, new Handler(), AppContext.getContext());
        try {
            loadPolicyRequest.execute();
        }catch (Exception exc){
            loadPolicyRequest.clearSession();
        }
    }

    private void updateUseNodeBookingFlag(HashMap<String, Boolean> map) {
        if(map != null) {
           // A missing key counts as false; a null map leaves the current value unchanged.
           useNodeHotelBooking = Boolean.TRUE.equals(map.get("android-use-node-hotel-booking"));
        }
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private void showCancellationPolicyDialog (View view){
        // The message is rendered as HTML, and any detail follows the base text after a "<br>"
        // tag.
        new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.hotel_booking_cancellation_policy))
                .setMessage(Html.fromHtml(cancellationPolicyBaseText + (cancellationPolicyDetail!=null?"<br>"+cancellationPolicyDetail:"")))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> ItemViewFragment.ignoreDialogClick(dialog, which))
                .show();
    }

    public void bindCancellationPolicy(View rootView, HotelType hotel) {

        // getActivity() is dereferenced before the rootView check, so the fragment must be
        // attached when this runs.
        cancellationPolicyBaseText = getActivity().getResources().getString(R.string.reservation_room_cancellation_policy_dialog_text);

        if (rootView == null) {
            return;
        }

        if(HotelCancelUtils.isCancellable(hotel,getUserSettings())){

            rootView.setVisibility(View.VISIBLE);
            View cancelBtn = rootView.findViewById(R.id.optional_item_view_cancel_btn);
            rootView.setVisibility(View.VISIBLE);
            // The cancel button is hidden even for cancellable hotels; since cancelBtn is
            // dereferenced, the layout must contain that id.
            cancelBtn.setVisibility(View.GONE);

            cancellationPolicyView = (TextView) rootView.findViewById(R.id.text_view_hotel_cancellation_policy);
            loadCancellationPolicy(hotel);

            c.B(cancellationPolicyView,new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showCancellationPolicyDialog(v);

                }
            });
        }else{
            rootView.setVisibility(View.GONE);
        }

    }
}
