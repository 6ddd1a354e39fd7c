/*
 * Renders map info balloons for trip items and turns taps on a balloon into requests to open that
 * item's detail view. The base adapter inflates the layout and calls prepareView to clear it, then
 * bindView, which casts each item to TripMapItem and fills in its title and address. On a tap,
 * onInfoWindowClick looks up the item behind the marker and, unless it is a city center or lacks
 * ids, builds an argument bundle and hands it to the listener. In every other case the base class
 * hides the balloon.
 */
package com.welderel.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.welderel.ViewHelper;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapMarker;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;

public class BalloonMapAdapter extends MapMarkerAdapter {

	/**
	 * Receives the argument bundle for the tapped item; the adapter only builds the bundle and
	 * does not open any screen itself.
	 */
	public interface ItemViewListener {
    void onItemViewRequested(Bundle args);
  }

    public ItemViewListener listener;
	
	public BalloonMapAdapter(Context context, int defaultIconRes) {
	    super(context, defaultIconRes);
	}

  /**
   * A null balloon is ignored. The arrow is only ever hidden here and never shown again, so its
   * visibility otherwise comes from the layout of each newly inflated balloon.
   */
  private void bindBalloon(View baloon, String title, String descr, boolean isCityCenter) {
  	if(baloon == null) return;
    
  	View titleView = baloon.findViewById(R.id.baloon_title);
  	ViewHelper.setViewText(titleView, title);
  	View descrView = baloon.findViewById(R.id.baloon_text);
  	ViewHelper.setViewText(descrView, descr);

  	if (isCityCenter) {
      View btn = baloon.findViewById(R.id.btn_arrow);
      if (btn != null) {
        btn.setVisibility(View.GONE);
      }
    }
  	
	}

	@Override
	public void onInfoWindowClick(MapMarker marker) {
		
		boolean handled = false;
		if (marker != null) {
			// The cast assumes every item added to this adapter is a TripMapItem; getItemFor
			// returns null for markers not placed by the latest updateMarkers.
			TripMapItem tripItem = (TripMapItem) getItemFor(marker);
			if (tripItem != null) {
				ItineraryItemBase item = tripItem.getItem();
				String itinId = null;
				String starId = null;
				if (item != null) {
					itinId = item.getItineraryId();
					starId = item.getId();
				}
				if (item != null) {
					int typeId = item.getTypeId();
	                switch (typeId) {
	                    // city center items have no item view
	                    case 4:
	                        break;
	                    default:
	                    	handled = launchItemView(itinId, typeId, starId);
	                        break;
	                }
	            }
			}
        }
        // The balloon stays open only when launchItemView succeeded; every other path, including a
        // null marker, falls back to hiding it.
        if (!handled) {
        	super.onInfoWindowClick(marker);
        }
	}

	/**
	 * Returns true once the context and both ids are present, whether or not a listener is set. A
	 * missing id returns false, so the caller hides the balloon.
	 */
	private boolean launchItemView(String itinId, int typeId, String starId) {
		boolean launched = false;
		if (getContext() != null && itinId != null && starId != null) {
            if (listener != null) {
                Bundle args = ItemViewRootActivity.createItemViewArgs(null, itinId, typeId, starId, 10);
                listener.onItemViewRequested(args);
            }
            launched = true;
        }
		return launched;
	}

	@Override
	protected View prepareView(View baloon) {
		// Clears the title and text before bindView fills them.
		bindBalloon(baloon, null, null, false);
	    return baloon;
	    }
	
	@Override
	protected View bindView(View baloon, MapItem item, MapMarker marker) {
		return bindItemView(baloon, (TripMapItem)item, marker);
	}

	@Override
	protected ViewGroup inflateView(LayoutInflater inflater) {
	    return (ViewGroup)inflater.inflate(R.layout.map_baloon, null);
	}
	
	/**
	 * The position indexes both the item list and the marker map, so this only acts once
	 * updateMarkers has placed that item; nothing happens when either lookup or the point is
	 * missing.
	 */
	public void centerOnMarker(MapDelegate mapDelegate, int position) {
		MapItem item = (TripMapItem) getItem(position);
		MapMarker marker = getMarker(position);
		if (item != null && marker != null) {
	    // The cast relies on the point being a TripGeoPoint, which both TripMapItem constructors
	    // require.
	    BaseGeoPoint point = (TripGeoPoint) item.getPoint();
	    if (point != null) {
	      mapDelegate.animateCamera(mapDelegate.getCameraUpdateFactory().newLatLng(point.googleLatLng()));
	      marker.showInfoWindow();
	    }
		}
	}

	protected View bindItemView(View baloon, TripMapItem item, MapMarker marker) {
		if (item != null) {
            // A TripMapItem without an itinerary item is passed as a city center, which hides the
            // arrow button.
            bindBalloon(baloon, 
                    item.getDisplayTitle(), 
                    item.getDisplaySubtitle(),
                    item.getItem() == null);
		}
		// Runs even when item is null, so that balloon keeps the empty texts set by prepareView.
		baloon.requestLayout();
        return baloon;
	}
	
	public void setListener(ItemViewListener listener) {
        this.listener = listener;
    }

}
