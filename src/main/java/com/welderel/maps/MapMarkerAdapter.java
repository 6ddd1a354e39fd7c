/*
 * Keeps an ordered list of map items and turns them into markers, then serves the info balloon and
 * tap callbacks for those markers. Items are added with addItem, and updateMarkers then places one
 * marker per item through configureOptions. It records lookups by marker id and by list position,
 * so getItemFor, getMarker and getSelectedPosition only return results after that call. For a
 * balloon, getInfoWindow inflates a view and runs the subclass hooks prepareView and bindView in
 * order. A tap hides the balloon unless a subclass overrides onInfoWindowClick.
 */
package com.welderel.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.IconFactory;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapFactory;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.MarkerOptionsWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MapMarkerAdapter implements MapDelegate.InfoWindowAdapter, MapDelegate.InfoWindowClickListener {

	/**
	 * Items in the order they were added; a marker's position is its index in this list.
	 */
	private final ArrayList items = new ArrayList();
	/**
	 * These maps are marker id to item, marker id to list index, and list index to marker; only
	 * updateMarkers clears and refills them.
	 */
	private final HashMap idToItem = new HashMap();
	private final HashMap markerByIndex = new HashMap();
	private final HashMap indexById = new HashMap();
	
	private Context context;
	private int defaultIconRes;
	private View cachedView = null;
	/**
	 * List index of the marker whose balloon was last requested; null after updateMarkers, or when
	 * getInfoWindow received a null marker.
	 */
	private Integer selectedIndex = null;
	
	public MapMarkerAdapter(Context context, int defaultIconRes) {
	    this.context = context;
        this.defaultIconRes = defaultIconRes;
	}

	protected abstract View inflateView(LayoutInflater inflater);
	protected abstract View prepareView(View view);
	protected abstract View bindView(View baloon, MapItem item, MapMarker marker);
	
	@Override
	public View getInfoContents(MapMarker marker) {
		return null;
	}

	/**
	 * A new view is inflated on every call. selectedIndex becomes null when the marker was not
	 * placed by the latest updateMarkers.
	 */
	@Override
	public View getInfoWindow(MapMarker marker) {
		View baloon = null;
		if (marker != null) {
  		baloon = createView();
  		if (baloon != null) {
  			prepareView(baloon);
  			    
  			MapItem item = getItemFor(marker);
  			baloon = bindView(baloon, item, marker);
  		}
  		selectedIndex = (Integer) indexById.get(marker.getId());
		} else {
		  selectedIndex = null;
		}
		return baloon;
	}

	@Override
	public void onInfoWindowClick(MapMarker marker) {
		if (marker != null) {
		  marker.hideInfoWindow();
		}
	}

	public void addItem(MapItem item) {
	    if (item != null) items.add(item);
	}
	
	public MarkerOptionsWrapper createOptions(MapItem item, MapFactory mapFactory) {
		// The map factory also serves as the icon factory for configureOptions.
		return configureOptions(item, mapFactory.newMarkerOptions(), mapFactory);	
	}

	protected Context getContext() {
	    return context;
	}
	
	public MapItem getItem(int position) {
	    if (position >= 0 && position < items.size()) return (MapItem)items.get(position);
	    return null;
	}
	
	/**
	 * Returns -1 when no balloon has been requested or the stored index no longer has a marker.
	 */
	public int getSelectedPosition() {
	  if (selectedIndex != null) {
	    int pos = selectedIndex;
      if (getMarker(pos) != null) return pos;
	  }
	  return -1;
	}
	
	/**
	 * The maps and the selection are reset before the null check, so a null delegate leaves the
	 * adapter with no markers. Items that are null, or whose options or marker come back null, are
	 * skipped and leave gaps among the positions getMarker can resolve.
	 */
	public void updateMarkers(MapDelegate mapDelegate) {
		idToItem.clear();
		markerByIndex.clear();
		indexById.clear();

		int size = items.size();
		selectedIndex = null;
		if (mapDelegate == null) return;
		
		MapFactory mapFactory = mapDelegate.getMapFactory();
	    for (int i = 0; i < size; i++) {
	        MapItem item = (MapItem)items.get(i);
	        if (item != null) {
    	        MarkerOptionsWrapper options = createOptions(item, mapFactory);
    	        if (options != null) {
        	    	MapMarker marker = mapDelegate.addMarker(options);
        	    	if (marker != null) {
        	    		String id = marker.getId();
    					// Keying by list index rather than by a count of placed markers keeps
    					// getItem(position) and getMarker(position) on the same item.
    					Integer index = i;
    	    			idToItem.put(id, item);
    	    			markerByIndex.put(index, marker);
    	    			indexById.put(id, index);
        	    	}
    	        }
	        }
	    }
	}

	/**
	 * Markers are added hidden. The item's own icon is used first, then defaultIconRes unless it
	 * is 0; when neither applies, no icon is set. A null point, title or snippet leaves that
	 * option unset.
	 */
	protected MarkerOptionsWrapper configureOptions(MapItem item, MarkerOptionsWrapper options, IconFactory iconFactory) {
		options.setVisible(false);
		
		BaseGeoPoint point = item.getPoint();
		if (point != null) {
			options.setPosition(point.googleLatLng());
		}

		IconDescriptor icon = item.createIcon(iconFactory);
		if (icon == null && defaultIconRes != 0) {
			icon = iconFactory.createIcon(defaultIconRes);
		}
		if (icon != null) {
			options.setIcon(icon);
		}
		
		String text = item.getTitle();
		if (text != null) {
			options.setSnippet(text);
		}
		
		text = item.getSnippet();
		if (text != null) {
			options.setTitle(text);
		}
		return options;
	}
	
	public MapItem getItemFor(MapMarker marker) {
		return marker == null ? null : (MapItem) idToItem.get(marker.getId());
	}
	
	protected View createView() {	   
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return inflateView(inflater);
	}

	public int getCount() {
    return items.size();
	}
	
  public MapMarker getMarker(int position) {
    return (MapMarker) markerByIndex.get(position);
  }
}
