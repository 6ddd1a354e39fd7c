package com.welderel.ui.fragments.webview;

import com.welderel.ui.fragments.WebviewFragment;

/**
 * The web view of the external booking tool (web view type 5): the web view that, with
 * REQUIRES_REF_ID set, fetches the tool's SSO URL and loads it.
 */
public class ExternalBookingToolWebViewFragment extends WebviewFragment {
}
