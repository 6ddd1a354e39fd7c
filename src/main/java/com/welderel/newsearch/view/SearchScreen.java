/*
 * Full contract of one search screen. It joins the field, item and data-binding Observable
 * contracts, and adds tracking, click and activity-result callbacks, the loading-state LiveData,
 * the toggle model and whether round trip is the default. SearchViewModel stores one per
 * registered screen type.
 */
package com.welderel.newsearch.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.lifecycle.LiveData;

import com.welderel.newsearch.model.SearchToggleOption;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;

import java.text.ParseException;
import java.util.Map;

public interface SearchScreen extends SearchFields, SearchItem, Observable {

    String getTrackingName();

    void onRoundTripToggled(boolean isChecked);

    void onItemClicked(Integer position, Bundle args);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    LiveData getLoadingState();

    Map getTrackingParams();

    void onPickUpClicked(View view);

    void onDropOffClicked(View view);

    void onDateTimeClicked(View view);

    void setCarDetail(CarSegmentDetail detail) throws ParseException;

    void onSearchClicked(View view);

    SearchToggleOption getModel();
    Boolean isDefaultRoundTrip();
}
