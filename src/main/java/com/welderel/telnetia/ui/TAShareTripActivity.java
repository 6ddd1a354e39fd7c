/*
 * Host activity for sharing an arranger's trip. It copies the share keys from its launch intent
 * into the fragment's bundle and supplies ShareTripTelneTiaFragment, which reads those same keys.
 */
package com.welderel.telnetia.ui;

import android.os.Bundle;

import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.tripsapi.UserContext;
import com.welderel.ui.activities.singlepane.ShareTripRootActivity;
import com.welderel.ui.fragments.sharetrip.ShareTripFragment;

public class TAShareTripActivity extends ShareTripRootActivity {

    @Override
    protected void applyExtras(Bundle toBundle) {
        toBundle.putString("ITINERARY_ID_KEY", getIntent().getExtras().getString("ITINERARY_ID_KEY"));
        toBundle.putString("ACCOUNT_ID_KEY", getIntent().getExtras().getString("ACCOUNT_ID_KEY"));
        toBundle.putString("ITEMBASE_ID_KEY", getIntent().getExtras().getString("ITEMBASE_ID_KEY"));
        toBundle.putParcelable("TA_ITEM_KEY", getIntent().getExtras().getParcelable("TA_ITEM_KEY"));
        toBundle.putString("FIRST_NAME_KEY", getIntent().getExtras().getString("FIRST_NAME_KEY"));
        toBundle.putString("LAST_NAME_KEY",getIntent().getExtras().getString("LAST_NAME_KEY"));
        // The user context is read from the intent, with a new UserContext as the default, and
        // handed to ExtrasHelper under USER_CONTEXT_KEY, which the fragment reads back with
        // getBundleValue.
        ExtrasHelper.getExternalizable(toBundle, "USER_CONTEXT_KEY", (Externalizer) ExtrasHelper.getIntentValue(getIntent(), "USER_CONTEXT_KEY", new UserContext()));
    }

    @Override
    public ShareTripFragment createShareFragment() {
        return new ShareTripTelneTiaFragment();
    }
}
