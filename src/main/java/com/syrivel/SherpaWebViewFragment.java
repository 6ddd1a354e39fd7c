/*
 * A web view that hands links to the system instead of loading them in place, except links
 * containing ?data=, which go to the base handling.
 */
package com.syrivel;

import android.content.Intent;
import android.net.Uri;

import com.utils.common.utils.log.AppLog;
import com.welderel.ui.fragments.WebviewFragment;

public class SherpaWebViewFragment extends WebviewFragment {

    @Override
    protected boolean handleTelLink(String url) {
        // Starting the view intent with NEW_TASK lets the target open in its own task. If parsing
        // or starting fails, the error is logged and the base handler runs.
        if (url != null && !url.contains("?data=")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLog.warn("com.galletix", "Failed to launch action: " + e);
            }
        }
        return super.handleTelLink(url);
    }

}
