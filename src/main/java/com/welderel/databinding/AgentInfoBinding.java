/*
 * Holds references to the TextViews and RelativeLayouts of an agent panel: booking date, phone,
 * website URL and website name views plus the layouts that group them. The static bind method
 * looks up each child of a given root by resource id and builds an instance only after every
 * lookup has succeeded, so every public field of a returned instance is non-null. The private
 * constructor just stores the results. The root is kept twice: the private rootView and the public
 * agentRootLayout refer to the same object.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class AgentInfoBinding {
    /**
     * Same object as agentRootLayout, because bind passes the cast root view for both parameters.
     */
    private final RelativeLayout rootView;
    public final RelativeLayout agentBookingDateLayout;
    public final TextView agentBookingDateTitle;
    public final TextView agentBookingDateValue;
    public final RelativeLayout agentRootLayout;
    public final TextView agentPhoneTitle;
    public final TextView agentPhoneValue;
    public final RelativeLayout agentTitleLayout;
    public final RelativeLayout agentWebsiteLayout;
    public final RelativeLayout agentWebsitePhoneLayout;
    public final RelativeLayout agentWebsiteUrlLayout;
    public final TextView agentWebsiteUrlTitle;
    public final TextView agentWebsiteUrlValue;
    public final TextView webSiteNameTitle;
    public final TextView webSiteNameValue;

    /**
     * Stores the views without checking them; bind is the only caller and has already rejected
     * every null before reaching this point.
     */
    private AgentInfoBinding(
            RelativeLayout rootLayout,
            RelativeLayout agentBookingDateLayout,
            TextView agentBookingDateTitle,
            TextView agentBookingDateValue,
            RelativeLayout agentRootLayout,
            TextView agentPhoneTitle,
            TextView agentPhoneValue,
            RelativeLayout agentTitleLayout,
            RelativeLayout agentWebsiteLayout,
            RelativeLayout agentWebsitePhoneLayout,
            RelativeLayout agentWebsiteUrlLayout,
            TextView agentWebsiteUrlTitle,
            TextView agentWebsiteUrlValue,
            TextView webSiteNameTitle,
            TextView webSiteNameValue) {
        this.rootView = rootLayout;
        this.agentBookingDateLayout = agentBookingDateLayout;
        this.agentBookingDateTitle = agentBookingDateTitle;
        this.agentBookingDateValue = agentBookingDateValue;
        this.agentRootLayout = agentRootLayout;
        this.agentPhoneTitle = agentPhoneTitle;
        this.agentPhoneValue = agentPhoneValue;
        this.agentTitleLayout = agentTitleLayout;
        this.agentWebsiteLayout = agentWebsiteLayout;
        this.agentWebsitePhoneLayout = agentWebsitePhoneLayout;
        this.agentWebsiteUrlLayout = agentWebsiteUrlLayout;
        this.agentWebsiteUrlTitle = agentWebsiteUrlTitle;
        this.agentWebsiteUrlValue = agentWebsiteUrlValue;
        this.webSiteNameTitle = webSiteNameTitle;
        this.webSiteNameValue = webSiteNameValue;
    }

    // Looks up every required child view; the id of the first missing one is reported.
    public static AgentInfoBinding bind(View rootView) {
        // id is reassigned before each lookup. When a lookup returns null, control falls out of
        // every enclosing if with id still naming that view. For example, if agent_phone_value is
        // absent, the lookups after it never run and the exception below names agent_phone_value.
        int id = R.id.agent_booking_date_layout;
        // findChildViewById returns null instead of throwing when no view with that id is found
        // under rootView, and each null check below relies on that.
        RelativeLayout agentBookingDateLayout = ViewBindings.findChildViewById(rootView, id);
        if (agentBookingDateLayout != null) {
            id = R.id.agent_booking_date_title;
            TextView agentBookingDateTitle = ViewBindings.findChildViewById(rootView, id);
            if (agentBookingDateTitle != null) {
                id = R.id.agent_booking_date_value;
                TextView agentBookingDateValue = ViewBindings.findChildViewById(rootView, id);
                if (agentBookingDateValue != null) {
                    // The root itself is cast rather than looked up, so rootView must be a
                    // RelativeLayout; otherwise a ClassCastException is thrown here instead of the
                    // NullPointerException below. This step leaves id unchanged.
                    RelativeLayout agentRootLayout = (RelativeLayout) rootView;
                    id = R.id.agent_phone_title;
                    TextView agentPhoneTitle = ViewBindings.findChildViewById(rootView, id);
                    if (agentPhoneTitle != null) {
                        id = R.id.agent_phone_value;
                        TextView agentPhoneValue = ViewBindings.findChildViewById(rootView, id);
                        if (agentPhoneValue != null) {
                            id = R.id.agent_title_layout;
                            RelativeLayout agentTitleLayout = ViewBindings.findChildViewById(rootView, id);
                            if (agentTitleLayout != null) {
                                id = R.id.agent_website_layout;
                                RelativeLayout agentWebsiteLayout = ViewBindings.findChildViewById(rootView, id);
                                if (agentWebsiteLayout != null) {
                                    id = R.id.agent_website_phone_layout;
                                    RelativeLayout agentWebsitePhoneLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (agentWebsitePhoneLayout != null) {
                                        id = R.id.agent_website_url_layout;
                                        RelativeLayout agentWebsiteUrlLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (agentWebsiteUrlLayout != null) {
                                            id = R.id.agent_website_url_title;
                                            TextView agentWebsiteUrlTitle = ViewBindings.findChildViewById(rootView, id);
                                            if (agentWebsiteUrlTitle != null) {
                                                id = R.id.agent_website_url_value;
                                                TextView agentWebsiteUrlValue = ViewBindings.findChildViewById(rootView, id);
                                                if (agentWebsiteUrlValue != null) {
                                                    id = R.id.web_site_name_title;
                                                    TextView webSiteNameTitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (webSiteNameTitle != null) {
                                                        id = R.id.web_site_name_value;
                                                        TextView webSiteNameValue = ViewBindings.findChildViewById(rootView, id);
                                                        if (webSiteNameValue != null) {
                                                            // Reached only when all thirteen lookups returned
                                                            // non-null; agentRootLayout fills both the rootView
                                                            // and the agentRootLayout parameters.
                                                            return new AgentInfoBinding(
                                                                    agentRootLayout,
                                                                    agentBookingDateLayout,
                                                                    agentBookingDateTitle,
                                                                    agentBookingDateValue,
                                                                    agentRootLayout,
                                                                    agentPhoneTitle,
                                                                    agentPhoneValue,
                                                                    agentTitleLayout,
                                                                    agentWebsiteLayout,
                                                                    agentWebsitePhoneLayout,
                                                                    agentWebsiteUrlLayout,
                                                                    agentWebsiteUrlTitle,
                                                                    agentWebsiteUrlValue,
                                                                    webSiteNameTitle,
                                                                    webSiteNameValue);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the message
        // identifies the missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child is reported as a NullPointerException at bind time. A caller that binds
        // a slot it found, such as CarRentalBinding's constructor, therefore fails immediately
        // rather than later when a field is read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
