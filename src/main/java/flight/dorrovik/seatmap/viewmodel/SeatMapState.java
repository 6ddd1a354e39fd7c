/*
 * Turns a seat map response into an immutable UI state that holds the response, its id, the
 * derived SeatMapResponseState, the validation log and an error message. A null response records a
 * null report and leaves the response state null. Any exception while building is logged at warn
 * level and kept as the error message, again with a null response state, so callers check
 * getResponseState for null rather than catching.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.utils.common.utils.log.AppLog;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.seatmap.model.SeatMapResponse;
import flight.dorrovik.seatmap.ui.model.state.SeatMapResponseState;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;

public class SeatMapState {

    @Nullable
    private final SeatMapResponseState responseState;
    @Nullable
    private final SeatMapResponse response;
    private final String seatMapId;
    @NonNull
    private final ArgumentChecker validationLog;
    @Nullable
    private final String errorMessage;

    private SeatMapState(@Nullable SeatMapResponse response, String seatMapId, @Nullable SeatMapResponseState responseState, @NonNull ArgumentChecker validationLog, @Nullable String errorMessage) {

        this.response = response;
        this.seatMapId = seatMapId;
        this.responseState = responseState;
        this.errorMessage = errorMessage;
        this.validationLog = validationLog;
    }

    public static SeatMapState create(Context context, String seatMapId, SeatMapResponse seatMapResponse) {

        ArgumentChecker validator = new ArgumentChecker("SeatMapUi " + seatMapId, 6, false);

        SeatMapState seatMapState;
        // Catching Exception here means create never throws from building, including from
        // throwIfInvalid.
        try {
            if (seatMapResponse == null) {
                validator.reportNull("seatMapResponse");
                seatMapState = new SeatMapState(null, seatMapId, null, validator, null);
            } else {
                seatMapState = buildState(context, seatMapId, seatMapResponse, validator);
            }
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable("com.galletix", "Failed to build map state", e);
            }
            // The response is kept even though no response state could be built.
            seatMapState = new SeatMapState(seatMapResponse, seatMapId, null, validator, e.getMessage());
        }

        return seatMapState;
    }

    @NonNull
    private static SeatMapState buildState(Context context, String seatMapId, @NonNull SeatMapResponse seatMapResponse, ArgumentChecker validator) {

        SeatMapState seatMapState;

        SeatMapResponseState responseState = SeatMapResponseState.fromResponse(seatMapId, seatMapResponse);

        responseState.attachAndValidate(context, validator);
        // throwIfInvalid runs when the new air platform is not cached, or when either the raw or
        // the derived seat map is missing. Otherwise validation problems stay in the log without
        // stopping the build.
        if (!NewAirPlatformHelper.isNewAirPlatformCached() || (seatMapResponse.seatMap == null || responseState.getSeatMap() == null))
            validator.throwIfInvalid();

        seatMapState = new SeatMapState(seatMapResponse, seatMapId, responseState, validator, null);
        return seatMapState;
    }

    @Nullable
    public SeatMapResponseState getResponseState() {
        return responseState;
    }

    @NonNull
    public ArgumentChecker getValidationLog() {
        return validationLog;
    }
}
