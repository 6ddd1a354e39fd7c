/*
 * Plugs HERE's SupportMapFragment into the shared map wrapper base. newInstance stores the style
 * file id and Google map options through the base, and the overrides tell the base how to build a
 * provider from options or from an existing child fragment, and which child fragments count as
 * maps.
 */
package com.welderel.gms.maps.impl.here;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMapOptions;
import com.here.android.mpa.mapping.SupportMapFragment;
import com.welderel.gms.maps.MapFragmentProvider;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;

/**
 * A map fragment wrapper backed by HERE's SupportMapFragment.
 */
public class SupportMapFragmentWrapper extends SupportMapFragmentWrapperBase {

    /**
     * @return A new instance of this wrapper, initialized with the given arguments.
     */
    public static SupportMapFragmentWrapper newInstance(String snazzyMapJsonFileId, GoogleMapOptions googleMapOptions) {
        SupportMapFragmentWrapper fragment = new SupportMapFragmentWrapper();
        SupportMapFragmentWrapperBase.applyArguments(fragment, snazzyMapJsonFileId, googleMapOptions);
        return fragment;
    }

    @Override
    protected MapFragmentProvider<SupportMapFragment> createProviderForOptions(GoogleMapOptions googleMapOptions) {
        return HereMapFragmentProvider.fromOptions(googleMapOptions);
    }

    @Override
    protected MapFragmentProvider<SupportMapFragment> createProviderForFragment(Fragment fragment) {
        // Any other fragment type yields null, so only HERE fragments get a provider.
        if (fragment instanceof SupportMapFragment) {
            return HereMapFragmentProvider.fromFragment((SupportMapFragment) fragment);
        }
        return null;
    }

    @Override
    protected boolean isSupported(Context context) {
        // Reports support for every context without inspecting it.
        return true;
    }

    @Override
    protected boolean isMapFragment(Fragment fragment) {
        return fragment instanceof SupportMapFragment;
    }
}
