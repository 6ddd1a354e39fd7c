/*
 * Passes cabin classes from a CabinClassModel to a callback and caches each successful list. The
 * first loadCabinClasses call reports the cached list, or a coach-only fallback, at once, then
 * observes the model's LiveData and triggers a refresh; later calls re-dispatch the model's
 * current wrapper. setCabinClassModel must be called before loadCabinClasses.
 */
package flight.dorrovik.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galletix.utils.AppContext;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.welderel.cache.CabinClassHistoryCache;
import com.welderel.cache.KeyValueDB;
import com.welderel.common.utils.CollectionUtils;

import flight.dorrovik.Consts;

import java.util.ArrayList;

public class CabinClassViewModel extends AndroidViewModel {

    private final String cacheKey = "CabinClassesResponse";
    /**
     * Replaced on each loadCabinClasses call; the observer reads this field, so updates reach the
     * most recent callback.
     */
    private CabinClassCallback callback;
    private KeyValueDB cacheDb;
    private Observer observer;
    private CabinClassModel cabinClassModel;

    public CabinClassViewModel(Application application) {
        super(application);
    }

    private CabinClassesResponse loadCachedResponse() {
        cacheDb = CabinClassHistoryCache.getInstance(AppContext.getContext()).getHistory();
        return (CabinClassesResponse) cacheDb.get(cacheKey);
    }


    public interface CabinClassCallback {
        void onCabinClassesLoaded(ArrayList<String> cabinClasses);
        void onCabinClassesError(String errorMessage);
    }

    /**
     * The cached answer is reported before observing, so the callback can fire twice: once from
     * cache and again when the model posts.
     */
    private void setupObserver() {
        applyAvailableClasses(loadCachedResponse(),callback);

        observer = new Observer() {
            @Override
            public void onChanged(Object value) {
                ReactiveResponseWrapper rrw = (ReactiveResponseWrapper)value;
                handleResult(rrw);
            }

            public void handleResult(ReactiveResponseWrapper rrw) {
                dispatchResult(rrw, callback);
            }
        };
    }

    private void saveToCache(CabinClassesResponse response) {
        if(AppContext.getContext().getApplicationContext()==null)
            return;
        if (cacheDb == null) {
            cacheDb = CabinClassHistoryCache.getInstance(AppContext.getContext()).getHistory();
        }
        cacheDb.put(cacheKey, response);
        cacheDb.save();
    }

    /**
     * Only FINISHED_ERROR and FINISHED_SUCCESS reach the callback; other statuses, or a null
     * callback, are ignored. On success the list is delivered first, then written to the cache
     * under cacheKey.
     */
    public void dispatchResult(ReactiveResponseWrapper rrw, CabinClassCallback callback) {
        if (callback != null) {
            if (rrw.status == ReactiveResponseWrapper.STATUS.FINISHED_ERROR) {
                callback.onCabinClassesError(rrw.failure == null? null : rrw.failure.message);
            } else if(rrw.status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
                callback.onCabinClassesLoaded(((CabinClassesResponse)rrw.value).availableClasses);
                saveToCache((CabinClassesResponse) rrw.value);
            }
        }
    }

    public void loadCabinClasses(LifecycleOwner lifecycleOwner, CabinClassCallback callback) {

        this.callback = callback;

        // A non-null observer means setup already ran, so no new refresh starts and the last
        // posted result goes straight to the callback.
        if(observer == null) {
            setupObserver();
            cabinClassModel.getmSiteConfigurationLiveData().observe(lifecycleOwner, observer);
            cabinClassModel.refreshData();
        }else {
            dispatchResult(cabinClassModel.getCabins(), callback);
        }
    }

    /**
     * populate available class data, falling back to coach if the class list is not available
     */
    public void applyAvailableClasses(CabinClassesResponse response, CabinClassCallback callback) {
        ArrayList<String> availableClasses = null;
        // With a null response or an empty list, the callback gets a one-element list holding the
        // coach name, so it never receives an empty list.
        if (response != null && CollectionUtils.isNotEmptyCollection(response.availableClasses)) {
            availableClasses = response.availableClasses;
        } else {
            availableClasses = new ArrayList<>();
            availableClasses.add(Consts.CabinClass.coach.name());
        }
        callback.onCabinClassesLoaded(availableClasses);
    }

    public void setCabinClassModel(CabinClassModel cabinClassModel) {
        this.cabinClassModel = cabinClassModel;
    }
}
