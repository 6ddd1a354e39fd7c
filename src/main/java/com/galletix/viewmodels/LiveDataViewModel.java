package com.galletix.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Class LiveDataViewModel
 * <p/>
 * View model for live data related operations
 */
public class LiveDataViewModel extends ViewModel {

	private MutableLiveData liveData;

	public LiveDataViewModel() {
		// One instance is created per view model and returned on every call.
		liveData = new MutableLiveData();
	}

	public MutableLiveData getLiveData() {
		return liveData;
	}
}
