/*
 * Turns an intent carrying a data URI into a WebviewRootActivity.startWebview call, then closes
 * itself. It reads an optional title, a fragment type name and a JavaScript flag from the extras;
 * with no network it shows a toast and goes back instead.
 */
package com.welderel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;

public class WebViewWrapperActivity extends RootActivity {

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.settings.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.webViewWrapper.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the fragment back stack is popped at once and the
        // activity finished explicitly.
        getSupportFragmentManager().popBackStackImmediate();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_layout);
        Intent srcIntent = getIntent();
        // With no intent or no data URI, the layout stays shown and nothing is launched.
        if (srcIntent != null) {
            if (srcIntent.getData() != null) {
                Uri uri = srcIntent.getData();
                final String title;
                // A title extra that is present but reads as null leaves title null, and null is
                // passed on; an absent extra passes an empty string.
                if (srcIntent.hasExtra("title")) {
                    title = ExtrasHelper.getString(srcIntent, "title");
                    if (title != null) {
                        setTitle(title);
                    }
                } else {
                    title = "";
                }

                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(this, getString(R.string.error_no_network), Toast.LENGTH_LONG).show();
                    // Calls the superclass back handling directly, skipping this class's override
                    // and its back-stack pop.
                    super.onBackPressed();
                } else {
                    String fragment_type = ExtrasHelper.getString(srcIntent, "fragment_type");
                    boolean useJs = ExtrasHelper.getBoolean(srcIntent, "use_js", false);
                    // 0 is used when no fragment_type extra is given; otherwise the name is mapped
                    // by webviewTypeFromName.
                    int type = 0;
                    if (fragment_type != null) {
                        type = WebviewRootActivity.webviewTypeFromName(fragment_type);
                    }
                    int typeInt = type;
                    WebviewRootActivity.startWebview(this, uri.toString(), title, typeInt, useJs);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Removing transitions when the activity is terminated
        overridePendingTransition(0, 0);
    }

}
