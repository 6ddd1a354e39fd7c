/*
 * Static helpers write the trip id, item id, item type and schema into a Bundle or Intent under
 * ItemViewRootActivity.* keys, and addContentFragment hands a copy of the intent extras to
 * ItemViewFragment. As a DirectionsProvider, the activity builds one DirectionsHelper lazily from
 * the trip that ItineraryStore returns for the trip_id extra, and caches it in directionsHelper.
 */
package com.welderel.ui.activities.singlepane;

import android.content.Intent;
import android.os.Bundle;

import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.galletix.cwttogo.R;
import com.welderel.DirectionsHelper;
import com.welderel.DirectionsProvider;
import com.welderel.ItineraryStore;
import com.welderel.WeatherUnitsListener;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.ItineraryAdapter;
import com.welderel.ui.fragments.ItemViewFragment;

/**
 * Pages through the items of one trip. The extras name the trip, the selected item and its type;
 * the item view fragment reads them as its arguments.
 */
public class ItemViewRootActivity extends HiltComponentActivity implements DirectionsProvider {

    /**
     * Stays null until createDirectionsHelper finds the trip in the store. A failed build never
     * clears an existing value.
     */
    private DirectionsHelper directionsHelper;

    public static void putItemArguments(Bundle bundle, String tripId, int typeId, String itemId, int tripSchema) {
        bundle.putString("ItemViewRootActivity.trip_id", tripId);
        bundle.putString("ItemViewRootActivity.selected_item_id", itemId);
        bundle.putInt("ItemViewRootActivity.trip_schema", tripSchema);
        bundle.putInt("ItemViewRootActivity.selected_item_type", typeId);
    }

    /**
     * A null bundle is replaced by a new one. A given bundle is filled in place and returned, so
     * any of the four keys it already holds are overwritten.
     */
    public static Bundle createItemViewArgs(Bundle bundle, String tripId, int typeId, String itemId, int tripSchema) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        putItemArguments(bundle, tripId, typeId, itemId, tripSchema);
        return bundle;
    }

    /**
     * showPastFooter keeps the footer of a past flight visible.
     */
    public static void putItemExtras(Intent intent, String tripId, int typeId, String itemId, int tripSchema, boolean showPastFooter) {
        // Passing null makes a fresh bundle with the four item values, which putExtras merges into
        // the intent.
        intent.putExtras(createItemViewArgs(null, tripId, typeId, itemId, tripSchema));
        // The past-footer flag has its own key, so callers of createItemViewArgs never set it.
        intent.putExtra("ItemViewRootActivity.selected_item_extras", showPastFooter);
    }

    public static void fillIntent(Intent intent, String tripId, int typeId, String itemId, int tripSchema, boolean showPastFooter) {
        // Modifies the given intent in place and returns nothing.
        putItemExtras(intent, tripId, typeId, itemId, tripSchema, showPastFooter);
    }

    @Override
    public DirectionsHelper getDirectionsHelper() {
        // A cached helper is returned as it is; otherwise one build is tried, and its result may
        // be null.
        return directionsHelper != null ? directionsHelper : createDirectionsHelper(false);
    }

    @Override
    public DirectionsHelper createDirectionsHelper(boolean reload) {
        // With reload true the helper is rebuilt from the store's current itinerary even when one
        // is cached.
        if (directionsHelper == null || reload) {
            String tripId = getIntent().getStringExtra("ItemViewRootActivity.trip_id");
            Itinerary itinerary = tripId != null ? ItineraryStore.getInstance().getItineraryById(tripId) : null;
            // A missing trip id or an unknown trip returns null and leaves the cache alone. After
            // a failed reload, getDirectionsHelper still returns the old helper.
            if (itinerary == null) {
                return null;
            }
            WeatherUnitsListener listener = new WeatherUnitsListener(this, this);
            // The adapter wraps the trip's whole item list from ItemListBuilder, and the helper is
            // built on that adapter.
            ItineraryAdapter adapter = new ItineraryAdapter(this, itinerary,
                    ItemListBuilder.buildItems(this, listener, itinerary.getItems(), tripId, null, null, itinerary));
            directionsHelper = new DirectionsHelper(adapter, tripId);
        }
        return directionsHelper;
    }

    @Override
    protected void addContentFragment() {
        // The copy leaves the intent extras unchanged; the fragment reads the trip and item keys
        // from its arguments.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        ItemViewFragment fragment = new ItemViewFragment();
        fragment.setArguments(arguments);
        fragmentTag = fragment.getTagName();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.itemDetails.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.itemViewRoot.toString();
    }
}
