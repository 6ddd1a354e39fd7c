/*
 * Response wrapper with public metadata and search-result fields. It is observable for data
 * binding and Serializable.
 */
package com.welderel.car.model;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;

import com.welderel.car.model.search_response.CarSearchRs;
import com.welderel.car.model.search_response.ResponseMeta;

import java.io.Serializable;

@Keep
public class CarSearchResponse extends BaseObservable implements Serializable {
    public ResponseMeta responseMeta;
    public CarSearchRs carSearchRS;
}
