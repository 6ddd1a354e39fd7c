/*
 * Handles the result of a permission request for a fragment. When granted, it opens the weather
 * forecast screen through the fragment's animated start. When denied, it shows a snackbar on the
 * coordinator layout for the location permissions that are still missing. Both paths do nothing
 * once the host activity is finishing, and shouldShowRationale returns false.
 */
package com.welderel.ui.home_screen;

import android.content.Intent;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.LeftDrawerRootFragment;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;

public class WeatherPermissionHandler implements PermissionListener {

    private final LeftDrawerRootFragment fragment;


    public WeatherPermissionHandler(LeftDrawerRootFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onGranted() {
        if (!fragment.getActivity().isFinishing()) {
            Intent intent = new Intent(fragment.getContext(), WeatherForecastRootActivity.class);
            fragment.startActivityWithAnim(intent);
        }
    }

    @Override
    public void onDenied() {
        BaseActivity activity = fragment.getBaseActivity();
        if (!activity.isFinishing()) {
            // Re-checks which location permissions are still ungranted, so the snackbar gets only
            // those. An empty result shows nothing.
            String[] notGrantedPermissions = PermissionChecker.filterUngranted(activity, PermissionChecker.getLocationPermissions());
            if (!CollectionUtils.isEmptyArray(notGrantedPermissions)) {
                activity.makeSnackbar(notGrantedPermissions, R.id.coordinator_layout, false);
            }
        }
    }

    @Override
    public boolean shouldShowRationale() {
        return false;
    }
}
