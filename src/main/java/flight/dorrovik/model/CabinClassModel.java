/*
 * Supplies the cabin classes the current traveler may book, delivered as a ReactiveResponseWrapper
 * through one MutableLiveData. refreshData picks a loader by whether the new air platform flag is
 * cached: refreshData_Orig fetches the list with a GET request, while refreshData_WIP builds it
 * locally from the controller's disabled cabin classes. Both first check for a traveler and post
 * an error when none is found, and every result arrives by postValue, so observers see it
 * asynchronously.
 */
package flight.dorrovik.model;

import androidx.lifecycle.MutableLiveData;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.apigateway.TravelerInfoHelper;
import flight.dorrovik.ui.FlightBookingHelper;

import okhttp3.ResponseBody;

public class CabinClassModel implements LoadedInRuntime {

    private final MutableLiveData mSiteConfigurationLiveData = new MutableLiveData();

    private void initLiveData() {
        mSiteConfigurationLiveData.setValue(new ReactiveResponseWrapper());
    }

    /**
     * Before anything is posted the value is null, so an empty wrapper is set and returned;
     * initLiveData uses setValue, so that first call must run on the main thread.
     */
    public ReactiveResponseWrapper getCabins() {
        if (mSiteConfigurationLiveData.getValue() == null) {
            initLiveData();
        }
        return (ReactiveResponseWrapper) mSiteConfigurationLiveData.getValue();
    }

    public MutableLiveData getmSiteConfigurationLiveData() {
        return mSiteConfigurationLiveData;
    }

    public void refreshData() {
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            refreshData_WIP();
        }else {
            refreshData_Orig();
        }
    }

    public void refreshData_Orig() {
        User user = TelneTiaController.getInstance().getCurrentUser();

        //if there is no traveler get out from here
        if (user == null || user.profiles == null || user.profiles.portrait == null || user.profiles.portrait.travelerExternalIds == null ||
                (StringUtils.isBlank(user.profiles.portrait.travelerExternalIds.CWTTravelerID)) &&
                        StringUtils.isBlank(user.profiles.portrait.travelerExternalIds.EmplId)) {
            // Reached when the user, its profile chain or the id holder is null, or when both
            // CWTTravelerID and EmplId are blank; && binds tighter than ||, so one non-blank id is
            // enough to continue.
            ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo((Throwable) null, (HappyBaseError) null, (String) null);
            ReactiveResponseWrapper rrw = new ReactiveResponseWrapper(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
            mSiteConfigurationLiveData.postValue(rrw);
            return;
        }


        String traveler = TravelerInfoHelper.buildTravelerUrl(user, ServerEnvironments.getInstance().getSiteConfigUrl());

        // GET with retry enabled; the JSON body is parsed as CabinClassesResponse and handed to
        // onObject.
        new OkBodyRequest()
                .setUrl(traveler)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .configure(false, null, null, null)
                .retry(true).build()
                .setJsonCallback(new ObjectCallback() {
                    @Override
                    public void onError(Throwable exception, HappyBaseError error, String redirectUrl, ResponseBody responseBody) {
                        // Failures post FINISHED_ERROR carrying the exception, error and redirect
                        // URL.
                        ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo(exception, error, redirectUrl);
                        ReactiveResponseWrapper rrw = new ReactiveResponseWrapper(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
                        mSiteConfigurationLiveData.postValue(rrw);
                    }

                    @Override
                    public void onObject(Object object) {
                        handleResponse((CabinClassesResponse) object);
                    }

                    public void handleResponse(CabinClassesResponse response) {
                        // A null response or empty availableClasses is an error, though the
                        // response is kept in the wrapper; a body with [] yields FINISHED_ERROR,
                        // one with ["coach"] yields FINISHED_SUCCESS.
                        ReactiveResponseWrapper resp = (response == null || !CollectionUtils.isNotEmptyCollection(response.availableClasses)) ? new ReactiveResponseWrapper(response, ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                                new ReactiveResponseWrapper.ErrorInfo(null, null, null)) : new ReactiveResponseWrapper(response, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);

                        mSiteConfigurationLiveData.postValue(resp);
                    }
                }, CabinClassesResponse.class);

    }

    public void refreshData_WIP() {

        User user = TelneTiaController.getInstance().getCurrentUser();

        //if there is no traveler get out from here
        if (user == null || user.profiles == null || user.profiles.portrait == null || user.profiles.portrait.travelerExternalIds == null ||
                (StringUtils.isBlank(user.profiles.portrait.travelerExternalIds.CWTTravelerID)) &&
                        StringUtils.isBlank(user.profiles.portrait.travelerExternalIds.EmplId)) {
            ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo((Throwable) null, (HappyBaseError) null, (String) null);
            ReactiveResponseWrapper rrw = new ReactiveResponseWrapper(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
            mSiteConfigurationLiveData.postValue(rrw);
            return;
        }

        // No request is made; the result is posted as FINISHED_SUCCESS even if the helper returns
        // an empty list.
        CabinClassesResponse result = new CabinClassesResponse();
        result.availableClasses = FlightBookingHelper.getAvailableCabinClasses(TelneTiaController.getInstance().getDisabledCabinClasses());

        mSiteConfigurationLiveData.postValue(new ReactiveResponseWrapper(result, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS));

    }



}
