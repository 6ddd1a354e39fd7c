/*
 * View binding for the membership info layout, a RelativeLayout with name, number and points rows
 * of title and value text views plus two more layouts. bind looks up each child by id in a fixed
 * order and throws NullPointerException naming the first missing id, so it never returns a partial
 * binding. The root is cast to RelativeLayout and stored twice, as the private rootLayout and the
 * public rootContainer.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;

public final class MembershipInfoBinding {
    private final RelativeLayout rootLayout;

    public final TextView memNameTitle;

    public final TextView memNameValue;

    public final RelativeLayout memNumberLayout;

    public final TextView memNumberTitle;

    public final TextView memNumberValue;

    public final RelativeLayout memPointsLayout;

    public final TextView memPointsTitle;

    public final TextView memPointsValue;

    public final RelativeLayout rootContainer;

    public final RelativeLayout membershipNameLayout;

    public final RelativeLayout membershipTitleLayout;

    /**
     * Private, so instances come only from bind, which has already checked every view.
     */
    private MembershipInfoBinding(RelativeLayout rootView, TextView memNameTitle,
                                  TextView memNameValue, RelativeLayout memNumberLayout, TextView memNumberTitle, TextView memNumberValue,
                                  RelativeLayout memPointsLayout, TextView memPointsTitle, TextView memPointsValue,
                                  RelativeLayout rootContainer, RelativeLayout membershipNameLayout, RelativeLayout membershipTitleLayout) {
        this.rootLayout = rootView;
        this.memNameTitle = memNameTitle;
        this.memNameValue = memNameValue;
        this.memNumberLayout = memNumberLayout;
        this.memNumberTitle = memNumberTitle;
        this.memNumberValue = memNumberValue;
        this.memPointsLayout = memPointsLayout;
        this.memPointsTitle = memPointsTitle;
        this.memPointsValue = memPointsValue;
        this.rootContainer = rootContainer;
        this.membershipNameLayout = membershipNameLayout;
        this.membershipTitleLayout = membershipTitleLayout;
    }


    public static MembershipInfoBinding bind(View rootView) {

        // The ids are gathered first, but the lookups below run in a different order; the order of
        // the checks, not of these lines, decides which missing id is reported.
        final int memNameValueFinalId = R.id.mem_name_value;
        final int memNameTitleFinalId = R.id.mem_name_title;
        final int memNumberLayoutFinalId = R.id.mem_number_layout;
        final int memNumberTitleFinalId = R.id.mem_number_title;
        final int memNumberValueFinalId = R.id.mem_number_value;
        final int memPointsLayoutFinalId = R.id.mem_points_layout;
        final int memPointsTitleFinalId = R.id.mem_points_title;
        final int memPointsValueFinalId = R.id.mem_points_value;
        final int membershipNameLayoutFinalId = R.id.membership_name_layout;
        final int membershipTitleLayoutFinalId = R.id.membership_title_layout;

        // If both mem_name_title and mem_points_value are absent, the exception names
        // mem_name_title because it is checked first.
        final TextView memNameTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memNameTitleFinalId);
        if (memNameTitle == null) {
            // getResourceName turns the numeric id into its resource name for the message.
            final String missingId = rootView.getResources().getResourceName(memNameTitleFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        final TextView memNameValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memNameValueFinalId);
        if (memNameValue == null) {
            final String missingId = rootView.getResources().getResourceName(memNameValueFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        // The row layouts are looked up as RelativeLayout, so a view with this id but of another
        // type fails with ClassCastException at the assignment rather than at the null check.
        final RelativeLayout memNumberLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memNumberLayoutFinalId);
        if (memNumberLayout == null) {
            final String missingId = rootView.getResources().getResourceName(memNumberLayoutFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        final TextView memNumberTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memNumberTitleFinalId);
        if (memNumberTitle == null) {
            final String missingId = rootView.getResources().getResourceName(memNumberTitleFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        final TextView memNumberValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memNumberValueFinalId);
        if (memNumberValue == null) {
            final String missingId = rootView.getResources().getResourceName(memNumberValueFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        final RelativeLayout memPointsLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memPointsLayoutFinalId);
        if (memPointsLayout == null) {
            final String missingId = rootView.getResources().getResourceName(memPointsLayoutFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        final TextView memPointsTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memPointsTitleFinalId);
        if (memPointsTitle == null) {
            final String missingId = rootView.getResources().getResourceName(memPointsTitleFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        final TextView memPointsValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, memPointsValueFinalId);
        if (memPointsValue == null) {
            final String missingId = rootView.getResources().getResourceName(memPointsValueFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }
        // The cast comes after eight lookups, so a root of another type passes those checks before
        // it throws ClassCastException.
        final RelativeLayout rootLayout = (RelativeLayout) rootView;

        // The name and title layouts are checked after the cast, so their errors appear only when
        // the root is a RelativeLayout.
        final RelativeLayout membershipNameLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, membershipNameLayoutFinalId);
        if (membershipNameLayout == null) {
            final String missingId = rootView.getResources().getResourceName(membershipNameLayoutFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }

        final RelativeLayout membershipTitleLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, membershipTitleLayoutFinalId);
        if (membershipTitleLayout == null) {
            final String missingId = rootView.getResources().getResourceName(membershipTitleLayoutFinalId);
            throw new NullPointerException("Missing required view with ID: " +missingId);
        }

        // rootLayout fills both the rootView and the rootContainer parameters, so both fields hold
        // the same view.
        return new MembershipInfoBinding(
            rootLayout, memNameTitle, memNameValue, memNumberLayout, memNumberTitle, memNumberValue,
            memPointsLayout, memPointsTitle, memPointsValue, rootLayout, membershipNameLayout, membershipTitleLayout
        );
    }
}
