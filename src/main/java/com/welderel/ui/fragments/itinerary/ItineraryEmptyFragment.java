/*
 * Shows one of several empty-trips layouts, chosen by the caller through the frag_no_data_layout
 * argument. It then styles whichever header and link text views that layout contains.
 */
package com.welderel.ui.fragments.itinerary;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.TextViewUtils;
import com.welderel.ui.fragments.RootFragment;

public class ItineraryEmptyFragment extends RootFragment
{
    /**
     * getLayoutId reads frag_no_data_layout from the arguments, so callers are expected to pass a
     * non-null bundle holding that key; a null bundle is simply not set.
     */
    public static ItineraryEmptyFragment newInstance(Bundle args)
    {
        ItineraryEmptyFragment fragment = new ItineraryEmptyFragment();
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        // Bundle.getInt returns 0 when the key is absent.
        return getArguments().getInt("frag_no_data_layout");
    }

    @Override
    protected int getOptionsMenuId() { return 0; }

    /**
     * initViews
     * Applies the text styling to the optional text views of the layout
     */
    @Override
    protected void initViews(View view)
    {
        // Each view is looked up and styled only when found, since the empty layouts differ in
        // which of these views they contain.
        TextView textViewHeader = (TextView) view.findViewById(R.id.empty_trips_header);

        if(textViewHeader != null)
        {
            TextViewUtils.applyHeaderStyle(textViewHeader, 0);
        }

        TextView textViewEmailUs = (TextView) view.findViewById(R.id.empty_upcoming_trips_email);

        if(textViewEmailUs != null)
        {
            TextViewUtils.applyLinkStyle(textViewEmailUs, 0);
        }

        TextView over =  (TextView) view.findViewById(io.smooch.ui.R.id.text2);

        if(over != null)
        {
            TextViewUtils.applyLinkStyle(over, 0);
        }
    }

    @Override
    protected void setupViews(){}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Adds no menu items, in line with getOptionsMenuId returning 0.
        setHasOptionsMenu(false);
    }
}
