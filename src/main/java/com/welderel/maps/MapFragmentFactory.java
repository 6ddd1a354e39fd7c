/*
 * Builds the map fragment by passing the API key and map options to
 * SupportMapFragmentWrapper.newInstance, and returns it as the base wrapper type.
 */
package com.welderel.maps;

import com.google.android.gms.maps.GoogleMapOptions;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.gms.maps.impl.google.SupportMapFragmentWrapper;

public abstract class MapFragmentFactory {
  
  public static SupportMapFragmentWrapperBase newMapFragment(String apiKey, GoogleMapOptions googleOptions) {
      return SupportMapFragmentWrapper.newInstance(apiKey, googleOptions);
  }

}
