/*
 * Keeps one process-wide holder for the last DorroVikExtTravelerInfoResponse. getInstance creates
 * it lazily under a class lock, and getResponse and setResponse read or replace the response. A
 * static check tells whether an ExtTravelerInfo has contact info, personal details and non-blank
 * site and traveler IDs. clearPersistence deletes the encrypted file DorroVikExtTravelerInfo.txt
 * without touching the in-memory response.
 */
package flight.dorrovik.controller;

import com.utils.common.utils.log.AppLog;
import com.welderel.utils.FileStore;

import flight.dorrovik.apigateway.DorroVikExtTravelerInfoResponse;
import flight.dorrovik.apigateway.ExtTravelerInfo;

public class ExtTravelerInfoHolder {

    private static final String TAG = "e";
    private static ExtTravelerInfoHolder instance = null;
    /**
     * Held in memory only; reads and writes are not synchronized.
     */
    private DorroVikExtTravelerInfoResponse response = null;

    private ExtTravelerInfoHolder() {
    }

    public static ExtTravelerInfoHolder getInstance() {
        // The log level is read outside the lock, and creation is logged only on the call that
        // builds the instance.
        final boolean infoLog = AppLog.isInfoEnabled();

        synchronized (ExtTravelerInfoHolder.class) {
            if (instance == null) {

                if (infoLog) {
                    AppLog.info(TAG, "getInstance, creating instance: " + TAG);
                }

                instance = new ExtTravelerInfoHolder();
            }

            return instance;
        }
    }

    public static boolean isComplete(final ExtTravelerInfo travelerInfo) {
        return travelerInfo != null && travelerInfo.contactInfo != null && travelerInfo.extPersonalDetails != null &&
                com.welderel.common.utils.StringUtils.isNotBlank(travelerInfo.extSiteId) &&
                com.welderel.common.utils.StringUtils.isNotBlank(travelerInfo.extTravelerId);
    }

    /**
     * Any exception from the deletion is logged and swallowed, so callers never see a failure.
     */
    public void clearPersistence() {
        try {
            FileStore.deleteEncrypted("DorroVikExtTravelerInfo.txt");
            AppLog.warn(TAG, "deletePersistence over");
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "deletePersistence failed", e);
        }
    }

    public DorroVikExtTravelerInfoResponse getResponse() {
        return response;
    }

    public void setResponse(DorroVikExtTravelerInfoResponse response) {
        this.response = response;
    }
}
