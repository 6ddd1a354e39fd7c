/*
 * Shows one location on a Google map with its address beneath it. onCreate locks portrait
 * orientation and reads the title, address and LatLng from the intent. It then swaps in its own
 * toolbar, inflates the map layout into the content frame and starts the MapView. When onMapReady
 * delivers the map, it is set to the normal type, cleared, given one grey marker and a tilted
 * camera centred on the location. Resume, pause and destroy are forwarded to the MapView, and any
 * toolbar item acts as back.
 */
package com.welderel.ui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.customviews.BaseAppBarLayout;

public class SimpleMapActivity extends BaseActivity implements com.google.android.gms.maps.OnMapReadyCallback{

	private MapView mapView;
	private LatLng location;
	private String address;
	private TextView addressView;
	private com.google.android.gms.maps.GoogleMap googleMap;
	private final int zoomLevel = 15;
	
	@Override
	public String getBIModuleName() {
        return ReportingConstants.modules.roomit.toString();
    }

	@Override
	public String getBIViewName() {
        return ReportingConstants.views.simpleMap.toString();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String title = getIntent().getStringExtra("actionbar_title_key");
        address = getIntent().getStringExtra("MAP_ADRESS");
        // The location must be present in the intent, because configureMap uses it as both the
        // marker position and the camera target.
        location = (LatLng) getIntent().getParcelableExtra("MAP_LOCATION");
        setContentView(R.layout.transparent_actionbar_layout);
        setupToolbar(title);
        ViewGroup contentLayout = (ViewGroup) this.findViewById(R.id.content_frame);
		addMapView(contentLayout);
    }

	private void addMapView(ViewGroup viewGroup){
		// The layout is inflated without a parent, so its root's XML layout parameters are dropped
		// and addView attaches it with default parameters.
		RelativeLayout mapLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.map_layout, null);
		mapView = (MapView) mapLayout.findViewById(R.id.mapView);
		addressView = (TextView) mapLayout.findViewById(R.id.txt_hotel_address);
		addressView.setText(address);
		viewGroup.addView(mapLayout);
		initMapView();
	}

	private void initMapView(){
        if (mapView != null) {
			// The MapView must get onCreate before use. It receives an empty Bundle, so no earlier
			// map state is restored, and it is resumed here and again in the activity's onResume.
			mapView.onCreate(new Bundle());
			mapView.onResume();
			mapView.getMapAsync(this);
        }
        // The map normally arrives later through onMapReady, so this branch is usually skipped and
        // configuration happens there.
        if (googleMap != null) {
            configureMap(googleMap);
        }
	}
	
	/**
	 * Renders the drawable into a bitmap of its intrinsic size, which must be positive because
	 * Bitmap.createBitmap rejects zero or negative dimensions.
	 */
	private com.google.android.gms.maps.model.BitmapDescriptor createMarkerIcon(Context context, int resDrawable) {
        Drawable markerIc = androidx.core.content.ContextCompat.getDrawable(context, resDrawable);
        markerIc.setBounds(0, 0, markerIc.getIntrinsicWidth(), markerIc.getIntrinsicHeight());
        Bitmap markerBitmap = Bitmap.createBitmap(markerIc.getIntrinsicWidth(), markerIc.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        markerIc.draw(canvas);
        com.google.android.gms.maps.model.BitmapDescriptor icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerBitmap);
        return icon;
    }
	
	private void configureMap(com.google.android.gms.maps.GoogleMap googleMap) {
        googleMap.getUiSettings().setAllGesturesEnabled(true);
		// Clearing first means repeated calls still leave exactly one marker.
		googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .icon(createMarkerIcon(this, R.drawable.ic_grey_marker))
                .position(location)
                .anchor(0, 1));
        // The camera points north (bearing 0), tilts 45 degrees and uses the zoom of 15 held in
        // zoomLevel.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                .target(location)
                .zoom(zoomLevel)
                .bearing(0)
                .tilt(45)
                .build()));
	}
	
	private void setupToolbar(String title) {
        LayoutInflater inflater = LayoutInflater.from(this);
        Toolbar toolbar = (Toolbar) inflater.inflate(R.layout.flexible_toolbar, null);
        toolbar.setNavigationIcon(R.drawable.action_bar_icon_close_primary);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.flexible_title);
        toolbarTitle.setMaxLines(2);
        BaseAppBarLayout appBarLayout = (BaseAppBarLayout) findViewById(R.id.app_bar_layout);
        // The layout's own toolbar is hidden, and the inflated one is inserted at index 0 and
        // registered with both the app bar and the support action bar.
        appBarLayout.getToolbar().setVisibility(View.GONE);
        appBarLayout.addView(toolbar, 0);
        appBarLayout.setToolbar(toolbar);
        setSupportActionBar(toolbar);

        // This raises the app bar in its parent's drawing order so the content added afterwards
        // does not cover it.
        appBarLayout.bringToFront();
        // A null or empty title leaves the toolbar title as inflated.
        if (title != null && !title.isEmpty()) {
            toolbarTitle.setText(title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the close icon shown as Up, acts as back.
        onBackPressed();
        return true;
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			// The MapView is paused and destroyed before super, the reverse of resume, where super
			// runs first.
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
		this.googleMap = googleMap;
        // Type 1 is GoogleMap.MAP_TYPE_NORMAL.
        googleMap.setMapType(1);
		configureMap(this.googleMap);
	}
}
