/*
 * Keeps the state of a branded fare rules request for the UI: a LiveData of a response wrapper,
 * the codes requested so far, and the rules merged across responses. getResponseLiveData creates
 * the LiveData with an empty wrapper on first use. loadBrandedFares must come after it, since it
 * marks that wrapper as started before sending one request for the given codes. On success the
 * callback merges the response's rules into the accumulated map and posts a finished-success
 * wrapper; on error it posts a finished-error wrapper with the error details.
 */
package flight.dorrovik.controller;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.common.utils.CollectionUtils;

import flight.dorrovik.apigateway.airhub.AirHubBookingRepository;
import flight.dorrovik.apigateway.airhub.BrandFeatureDesc;
import flight.dorrovik.pojo.BrandedFareItem;
import flight.dorrovik.pojo.BrandedFaresResponse;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

public class BrandedFareViewModel extends ViewModel {
    /**
     * Created on first use by getResponseLiveData, together with an empty wrapper.
     * loadBrandedFares reads that wrapper, so it must not run before the getter.
     */
    MutableLiveData<ReactiveResponseWrapper<BrandedFaresResponse>> responseLiveData;
    /**
     * Codes requested so far. loadBrandedFares appends to this list, and initState replaces it
     * with a new empty one.
     */
    ArrayList<String> selectedCodes = new ArrayList<>();
    /**
     * Rules accumulated across successful responses, keyed by brand fare id. Only mergeRulesMaps
     * writes this field.
     */
    private HashMap<String, BrandedFareItem> mergedRulesMap;

    /**
     * Initializes the LiveData and selected codes list
     * to prepare the state for another request / use.
     */
    private void initState() {
        selectedCodes = new ArrayList<>();
        responseLiveData = new MutableLiveData<>();

        ReactiveResponseWrapper<BrandedFaresResponse> init = new ReactiveResponseWrapper<>();
        responseLiveData.setValue(init);
    }

    /**
     * On the first response, the response's own map becomes the accumulated map. After that, a new
     * map is built from the previous entries followed by the new ones, so a repeated id keeps the
     * newest rule: {A:r1, B:r2} and then {B:r3} gives {A:r1, B:r3}. Synchronized so that
     * overlapping calls cannot interleave the read and the replacement of mergedRulesMap.
     */
    private synchronized HashMap mergeRulesMaps(BrandedFaresResponse value) {
        if (mergedRulesMap != null) {
            final HashMap<String, BrandedFareItem> previousBrandFareIdToRulesMap = mergedRulesMap;
            final HashMap<String, BrandedFareItem> newBrandFareIdToRulesMap = value.brandFareIdToRulesMap;

            HashMap combined= new HashMap<>();
            combined.putAll(previousBrandFareIdToRulesMap);
            combined.putAll(newBrandFareIdToRulesMap);

            mergedRulesMap = combined;
            return combined;
        }
        else {
            mergedRulesMap = value.brandFareIdToRulesMap;
            return value.brandFareIdToRulesMap;
        }
    }

    /**
     * Builds a new AirHubBookingRepository on each call and returns its fare description for the
     * given features. No view model state is read or changed.
     */
    public String buildBookingRequest(ArrayList<BrandFeatureDesc> selectedCodes) {
        AirHubBookingRepository apiRepository = new AirHubBookingRepository();
        return apiRepository.getFareDescription(selectedCodes);
    }

    public MutableLiveData<ReactiveResponseWrapper<BrandedFaresResponse>> getResponseLiveData() {
        if (responseLiveData == null) {
            initState();
        }

        return responseLiveData;
    }

    /**
     * Returns null rather than an empty list when nothing has been requested, so callers must
     * check for null.
     */
    public ArrayList<String> getSelectedCodes() {
        if (selectedCodes == null || selectedCodes.size() == 0) {
            return null;
        }

        return selectedCodes;
    }

    /**
     * True only when no claim ids are given and to is non-empty. For example, ("LHR", null) gives
     * true, while ("LHR", {3}) and ("", null) give false.
     */
    public Boolean isValidQuery(String to, int[] idsFromSelectedClaims) {
        return (idsFromSelectedClaims == null || idsFromSelectedClaims.length == 0) && (to != null && !to.isEmpty());
    }

    /**
     * Must run on the main thread because it calls setValue, and after getResponseLiveData because
     * it updates the current wrapper in place. The codes are appended to selectedCodes rather than
     * replacing earlier ones, then sent as one BrandedFareItem each in a cached request body.
     */
    public void loadBrandedFares(ArrayList<String> selectedCodes) {
        this.selectedCodes.addAll(selectedCodes);

        // 1. Mark the current value wrapper as started
        ReactiveResponseWrapper<BrandedFaresResponse> updatedValue = this.responseLiveData.getValue();
        updatedValue.status = ReactiveResponseWrapper.STATUS.STARTED;

        // 2. Update LiveData so observers see the started state
        this.responseLiveData.setValue(updatedValue);

        ArrayList<BrandedFareItem> postData = new ArrayList<>();
        // With no codes, the request still goes out, carrying an empty body.
        if (CollectionUtils.isNotEmptyCollection(selectedCodes)) {
            for (String code : selectedCodes) {
                postData.add(new BrandedFareItem(code));
            }
        }

        String url = ServerEnvironments.getInstance().getBrandedFareRulesUrl();

        OkBodyRequest okBodyRequest = new OkBodyRequest();

        OkBodyRequest request = okBodyRequest.setUrl(url)
                .body(postData)
                .cache(true)
                .build();

        request.setJsonCallback(new ObjectCallback() {

            // Uses postValue, which may be called from any thread, so the callback's thread does
            // not matter. The posted value carries the merged rule set, not only this response's
            // rules.
            public void handleResponse(BrandedFaresResponse value) {
                ReactiveResponseWrapper<BrandedFaresResponse> responseWrapper = new ReactiveResponseWrapper<>(value, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
                // The merge must run before postValue. It reads the rules merged so far, which are
                // held apart from the LiveData's current value.
                responseWrapper.value.brandFareIdToRulesMap = mergeRulesMaps(value);
                responseLiveData.postValue(responseWrapper);
            }

            @Override
            public void onObject(Object o) {
                // The callback delivers an untyped object parsed as BrandedFaresResponse.class, so
                // this cast relies on that class argument.
                handleResponse((BrandedFaresResponse) o);
            }

            @Override
            public void onError(Throwable e, HappyBaseError error, String message, ResponseBody errorBody) {
                ReactiveResponseWrapper.ErrorInfo info = new ReactiveResponseWrapper.ErrorInfo(e, error, message);
                // Replaces the wrapper with an error wrapper that carries the failure details. The
                // merged rules map is left unchanged, so a later success still merges with earlier
                // results.
                ReactiveResponseWrapper<BrandedFaresResponse> errorResponseWrapper = new ReactiveResponseWrapper<>(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, info);
                responseLiveData.postValue(errorResponseWrapper);
            }
        }, BrandedFaresResponse.class);
    }
}
