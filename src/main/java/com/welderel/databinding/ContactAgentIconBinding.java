/*
 * View binding for the contact agent icon layout, whose root is a LinearLayout holding one image
 * view. bind looks the icon up by id and fails at once with the missing view's resource name, so
 * it never returns a binding without the icon.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galletix.cwttogo.R;

public final class ContactAgentIconBinding {
  private final LinearLayout rootLayout;

  public final ImageView contactAgentIcon;

  public final LinearLayout contactAgentRoot;

  private ContactAgentIconBinding(LinearLayout rootView, ImageView contactAgentIconInPnrOnly,
      LinearLayout contactAgentRoot) {
    this.rootLayout = rootView;
    // The public contactAgentIcon field holds the view whose id is contactAgentIconInPnrOnly.
    this.contactAgentIcon = contactAgentIconInPnrOnly;
    this.contactAgentRoot = contactAgentRoot;
  }

  /**
   * rootView must itself be a LinearLayout; otherwise the cast throws ClassCastException after the
   * icon lookup has already succeeded.
   */
  public static ContactAgentIconBinding bind(View rootView) {

    final int contactAgentIconInPnrOnlyFinalId = R.id.contactAgentIconInPnrOnly;
    final ImageView contactAgentIconInPnrOnly = androidx.viewbinding.ViewBindings.findChildViewById(rootView, contactAgentIconInPnrOnlyFinalId);
    if (contactAgentIconInPnrOnly == null) {
      final String missingId = rootView.getResources().getResourceName(contactAgentIconInPnrOnlyFinalId);
      throw new NullPointerException("Missing required view with ID: " +missingId);
    }
    final LinearLayout contactAgentRoot = (LinearLayout) rootView;

    // The root is passed twice, so rootLayout and contactAgentRoot refer to the same view.
    return new ContactAgentIconBinding(contactAgentRoot, contactAgentIconInPnrOnly, contactAgentRoot);
  }
}
