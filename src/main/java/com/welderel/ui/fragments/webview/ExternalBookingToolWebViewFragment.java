package com.welderel.ui.fragments.webview;

/**
 * The web view of the external booking tool (web view type 5): the support web view, which loads
 * the URL argument.
 */
public class ExternalBookingToolWebViewFragment extends WebviewSupportFragment {
}
