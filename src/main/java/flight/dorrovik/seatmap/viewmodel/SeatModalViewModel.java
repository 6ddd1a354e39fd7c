/*
 * Backs a seat-confirmation modal: forSeatState picks exit-row or premium content for a seat, and
 * confirm or dismiss are forwarded to a listener while loadingState is raised.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.galletix.cwttogo.R;

import flight.dorrovik.seatmap.ui.model.state.SeatState;

public class SeatModalViewModel extends androidx.databinding.BaseObservable implements SeatModalListener {
    public ModalContent modal;
    /**
     * Starts false. Both actions set it true through postValue, which delivers the value
     * asynchronously on the main thread.
     */
    public MutableLiveData loadingState;
    private final SeatModalListener listener;

    public SeatModalViewModel(ModalContent modal, SeatModalListener listener) {
        this.loadingState = new MutableLiveData(false);
        this.modal = modal;
        this.listener = listener;
    }

    public static SeatModalViewModel forSeatState(Context context, SeatState seatState, SeatModalListener listener) {
        // Exit row takes precedence, so a seat that is both exit-row and premium gets the exit-row
        // modal. A seat that is neither returns null, and callers must handle having no modal.
        return seatState.isInExitRow() ? new SeatModalViewModel(ModalContent.exitRowModal(context), listener) : (seatState.isPremium() ? new SeatModalViewModel(ModalContent.premiumRowModal(context), listener) : null);
    }

    @Override
    public void onConfirm() {
        listener.onConfirm();
        loadingState.postValue(true);
    }

    @Override
    public void onDismiss() {
        listener.onDismiss();
        loadingState.postValue(true);
    }

    /**
     * The icon resource and localized strings are resolved at creation, so the content uses the
     * context's locale at that moment.
     */
    public static class ModalContent {
        public int iconRes;
        public String title;
        public String text;

        public ModalContent(int iconRes, String title, String text) {
            this.iconRes = iconRes;
            this.title = title;
            this.text = text;
        }

        public static ModalContent exitRowModal(Context context) {
            return new ModalContent(R.drawable.flight_booking_exit_left, context.getString(R.string.exit_row_modal_title), context.getString(R.string.exit_row_modal_text));
        }

        public static ModalContent premiumRowModal(Context context) {
            return new ModalContent(R.drawable.flight_booking_seat_premium, context.getString(R.string.premium_row_modal_title), context.getString(R.string.premium_seat_modal_text));
        }
    }
}
