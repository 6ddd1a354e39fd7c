/*
 * Shows the about screen with an optional cobranded logo and records which links were clicked as
 * reporting properties. The base class's link handlers call the three click hooks, and each hook
 * sets its property to true. onLeave registers false as the default value for all three
 * properties.
 */
package com.welderel.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.networkobj.Cobranding;
import com.welderel.ItineraryCityUtils;
import com.welderel.utils.ImageLoadHelper;

public class AboutFragment extends AboutFragmentCwtToGoCommon {

    /**
     * Looked up in initViews. loadBrandLogo runs from setupViews and needs it already set.
     */
    private ImageView brandImage;

    @Override
    protected String getVersionString() {
        return "25.1.24006";
    }

    @Override
    public String getScreenName() {
        return "About Screen";
    }

    @Override
    public String getTrackingScreenName() {
        return "About Screen Displayed";
    }

    @Override
    protected void onTermsClicked() {
        addProperty("Terms of Use Click", true);
    }

    @Override
    protected void onPrivacyPolicyClick() {
        addProperty("Global Privacy Policy Click", true);
    }

    @Override
    protected void onWebsiteClicked() {
        addProperty("Credits Click", true);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        brandImage = (ImageView)v.findViewById(R.id.about_screen_brand_image);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        loadBrandLogo();
    }

    /**
     * Reads the "aboutScreenLogo" cobranding value. Only a non-blank value makes the image visible
     * and loads it; otherwise the view keeps its layout visibility.
     */
    private void loadBrandLogo() {
        String backgroundImageUrl = Cobranding.getCobrandingValueFromSPByParam(getActivity(), "aboutScreenLogo");
        if (ItineraryCityUtils.notBlank(backgroundImageUrl)) {
            brandImage.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(getActivity(), Cobranding.getCobrandingValueFromSPByParam(getActivity(), "aboutScreenLogo"), brandImage, 0);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Gives every click property a false default, so a visit without clicks still reports each
        // one.
        addDefaultValueProperty("Global Privacy Policy Click", false);
        addDefaultValueProperty("Terms of Use Click", false);
        addDefaultValueProperty("Credits Click", false);
    }
}
