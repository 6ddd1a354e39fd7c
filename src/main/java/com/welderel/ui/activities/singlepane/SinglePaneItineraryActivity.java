package com.welderel.ui.activities.singlepane;

/**
 * Single-pane base of the itinerary screens. Subclasses add their fragment either in
 * addContentFragment or in initContentFragment; the default adds none.
 */
public abstract class SinglePaneItineraryActivity extends SinglePaneActivity
{
    /**
     * The tag of the content fragment, for subclasses that look it up again.
     */
    protected String fragmentTag;

    protected void initContentFragment()
    {
    }

    @Override
    protected void addContentFragment()
    {
        initContentFragment();
    }
}
