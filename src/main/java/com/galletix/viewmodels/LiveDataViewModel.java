package com.galletix.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z;

/**
 * Class LiveDataViewModel
 * <p/>
 * View model for live data related operations
 */
public class LiveDataViewModel extends ViewModel {

	private z liveData;

	public LiveDataViewModel() {
		// One instance is created per view model and returned on every call.
		liveData = new z();
	}

	public z getLiveData() {
		return liveData;
	}
}
