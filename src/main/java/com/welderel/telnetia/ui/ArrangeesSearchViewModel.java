/*
 * Handles a traveler pick in the arrangee search list. onTravelerSelected publishes the chosen
 * arrangee through ArrangerLogic, fires a one-shot event on selectionState, then reports the
 * tapped row position to third-party reporting. Data-binding callbacks are kept in a
 * PropertyChangeRegistry through the add and remove methods.
 */
package com.welderel.telnetia.ui;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

import com.galletix.model.SingleLiveEvent;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.model.ArrangerLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class ArrangeesSearchViewModel extends ViewModel implements Observable
{
    private static final String TAG = "b";

    /**
     * Observers receive the fixed string TRAVELER_SELECTED from this event after each selection.
     */
    SingleLiveEvent<String> selectionState = new SingleLiveEvent<>();

    private PropertyChangeRegistry propertyRegistry = new PropertyChangeRegistry();

    @Override
    public void addOnPropertyChangedCallback( Observable.OnPropertyChangedCallback callback )
    {
        propertyRegistry.add( callback );
    }

    public void onTravelerSelected( View view, Arrangee arrangee, int position )
    {
        if( AppLog.isLoggingEnabled() )
            AppLog.info( TAG, "@@ onTravelerSelected: " + arrangee.getFullName() );

        // arrangee was selected
        ArrangerLogic.postArrangeeChange( arrangee );

        selectionState.setValue( "TRAVELER_SELECTED" );

        // The tracked payload maps the descriptive key to the tapped row index, so position 2
        // gives a value of 2. If put throws, the stack trace is printed and the event is still
        // tracked with an empty object.
        JSONObject bialaoJson = new JSONObject();
        try
        {
            String position_id = "Auto-complete panel - Click on traveler (result) row";
            bialaoJson.put( position_id, position );
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        MainVariantProvider.getMainVariant().getThirdPartyReportingManager( view.getContext() )
                .track( "Arrangees Search Screen Displayed", bialaoJson );

    }

    @Override
    public void removeOnPropertyChangedCallback( Observable.OnPropertyChangedCallback callback )
    {
        propertyRegistry.remove( callback );
    }
}
