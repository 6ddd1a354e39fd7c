/*
 * Shows one rail segment. initViews reads the user context and the parsed RailSegment from the
 * fragment arguments and binds the segment through RailUiAdapter. It then calls hideSharedViews,
 * which hides a fixed set of confirmation, reservation, contact, class, coach, seat, phone, price,
 * membership, agent, notes and off-channel rows when the "isfrom" argument is true. The overridden
 * hooks give the base fragment the rail segment, its layout and its two type labels.
 */
package com.welderel.tripsapi.ui;

import android.os.Bundle;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.BaseSegmentIntentParser;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.RailSegment;
import com.welderel.tripsapi.uiadapters.RailUiAdapter;

public class TripsApiRailSegmentFragment extends TripsApiBaseSegmentViewFragment {

    private RailSegment railSegment;

    /**
     * Does nothing unless the "isfrom" argument is true. Each lookup is null-checked, so an ID
     * that is missing from the inflated layout is skipped instead of throwing.
     */
    private void hideSharedViews(View view) {

        if (getArguments() != null && getArguments().getBoolean("isfrom", false)) {
            View llColleaguesTrips = view.findViewById(R.id.rlTrainConfirmation);
            View rlTrainReservation = view.findViewById(R.id.rlTrainReservation);
            View llContactCall = view.findViewById(R.id.optional_item_view_common_call_lyt);
            View contactAgent = view.findViewById(R.id.optional_contact_agent_button_layout_item_view);
            View rlTrainClass = view.findViewById(R.id.rlTrainClass);
            View rlTrainCoach = view.findViewById(R.id.rlTrainCoach);
            View rlTrainSeat = view.findViewById(R.id.rlTrainSeat);
            View rlTrainPhone = view.findViewById(R.id.rlTrainPhone);
            View rlTrainPrice = view.findViewById(R.id.rlTrainPrice);
            View membershipLayout = view.findViewById(R.id.membership_layout);
            View agentInfoLayout = view.findViewById(R.id.agent_info_layout);
            View notesLayout = view.findViewById(R.id.notes_layout);
            View offChannelLayout = view.findViewById(R.id.item_list_off_channel_train);

            if(llColleaguesTrips != null)
                llColleaguesTrips.setVisibility(View.GONE);
            if(rlTrainReservation != null)
                rlTrainReservation.setVisibility(View.GONE);
            if(llContactCall != null)
                llContactCall.setVisibility(View.GONE);
            if(contactAgent != null)
                contactAgent.setVisibility(View.GONE);
            if(rlTrainClass != null)
                rlTrainClass.setVisibility(View.GONE);
            if(rlTrainCoach != null)
                rlTrainCoach.setVisibility(View.GONE);
            if(rlTrainSeat != null)
                rlTrainSeat.setVisibility(View.GONE);
            if(rlTrainPhone != null)
                rlTrainPhone.setVisibility(View.GONE);
            if(rlTrainPrice != null)
                rlTrainPrice.setVisibility(View.GONE);
            if(membershipLayout != null)
                membershipLayout.setVisibility(View.GONE);
            if(agentInfoLayout != null)
                agentInfoLayout.setVisibility(View.GONE);
            if(notesLayout != null)
                notesLayout.setVisibility(View.GONE);
            if(offChannelLayout != null)
                offChannelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This label and the one returned by getItemType are separate hooks of the base fragment, so
     * "Rail" and "GROUND_TRANSPORTATION" are each returned where that hook needs them.
     */
    @Override
    protected String getTripItemType() {
        return "Rail";
    }

    @Override
    protected BaseSegment getSegment() {
        return railSegment;
    }

    @Override
    protected String getItemType() {
        return "GROUND_TRANSPORTATION";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_train2;
    }

    /**
     * Same argument keys and fallbacks as the other segment fragments: a missing user context
     * becomes a fresh UserContext, and a missing segment yields null, which leaves the view
     * unbound.
     */
    @Override
    protected void initViews(final View view) {
        Bundle extras = getArguments();

        userContext = ExtrasHelper.getBundleValue(extras, "USER_CONTEXT_KEY", new UserContext());
        BaseSegmentIntentParser parsedSegment = ExtrasHelper.getBundleValue(extras, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", new BaseSegmentIntentParser());
        // The cast assumes the parser produced a RailSegment for this view type.
        railSegment = (RailSegment) parsedSegment.getParsedSegment();

        if (railSegment != null) {
            new RailUiAdapter(view, railSegment, getActivity()).bind();
            // Runs after bind, so rows hidden here stay hidden even if the adapter filled or
            // showed them.
            hideSharedViews(view);
        }
    }
}
