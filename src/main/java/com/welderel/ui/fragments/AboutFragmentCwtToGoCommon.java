package com.welderel.ui.fragments;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.ViewHelper;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.about.AboutRootFragment;

public abstract class AboutFragmentCwtToGoCommon extends AboutRootFragment {

    @Override
    protected void onBindExtras(View v) {
        final TextView txtDataProtection = (TextView) ViewHelper.findTextViewById(v, R.id.txt_data_protection);
        // Both views are looked up by id and null-checked, so a layout without them is skipped
        // quietly.
        if (txtDataProtection != null) {
            Linkify.addLinks(txtDataProtection, Linkify.WEB_URLS);
            // A click first calls the onPrivacyPolicyClick hook, where AboutFragment records its
            // property. It then opens a web view with the privacy-policy title and URL string
            // resources.
            c.B(txtDataProtection, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrivacyPolicyClick();
                    String title = getString(R.string.data_protection_privacy_policy_text);
                    String url = getString(R.string.data_protection_privacy_policy_url);
                    WebviewRootActivity.startWebview(getActivity(), url, title, 0, false);
                }
            });
        }

        TextView txtCopyrightName = ViewHelper.findTextViewById(v, R.id.txt_copyright);
        setCopyrightText(txtCopyrightName);
    }

    protected void setCopyrightText(TextView textView) {
        if (textView != null){
            textView.setText(getString(R.string.cwt_copyright_name_format, String.valueOf(2025)));
        }
    }

    /**
     * Does nothing by default; AboutFragment overrides it to report the click.
     */
    protected void onPrivacyPolicyClick(){

    }
}
