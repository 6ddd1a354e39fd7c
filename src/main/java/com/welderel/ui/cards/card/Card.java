/*
 * Abstract base for cards that build and own their views. Subclasses supply the type name, the
 * view, data rebinding, the refresh work and its delay, and can opt into periodic refresh through
 * isPeriodic. inflateView creates the view once, wires its click, action bar and close handlers,
 * and starts a Handler loop that keeps calling refresh. onPause, onDestroy and removal stop that
 * loop and onResume starts it again. Cards can hold child cards; analytics, extras and filter tags
 * merge the card's own values with those of its direct children. attach must be called before any
 * path that reads activityRef.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.NetworkUtils;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.cards.CardsScrollHost;
import com.welderel.ui.cards.cardsdb.DismissedCardDb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for cards that create and manage their own views.
 */
public abstract class Card {

	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so a card must be built on
	 * a thread with a Looper, and its refreshes run on that thread.
	 */
	protected final Handler handler = new Handler();
	/**
	 * A weak reference, so the card does not keep the activity alive; it stays null until attach.
	 */
	protected WeakReference activityRef;
	/**
	 * Created once by inflateView and then reused for the card's lifetime.
	 */
	protected View cardView;
	protected CardSpec cardData;

	private CardsScrollHost cardsContainer;
	private Card parentCard;
	private List childCards;
	/**
	 * Non-null only while a refresh is posted, so cancelRefresh can remove it.
	 */
	private Runnable pendingRefresh;
	private boolean autoRefresh;

	protected boolean noConnectivity = false;
	/**
	 * Holds the layout's original error text, captured the first time the no-connectivity view is
	 * shown.
	 */
	private CharSequence defaultErrorText;
	private final Map extras = new HashMap();
	private final Map analyticsData = new HashMap();

	public Card( CardSpec cardData )
	{
		this.cardData = cardData;
	}

	public ViewGroup getScrollView()
	{
		return cardsContainer == null ? null : cardsContainer.getCardsScrollView();
	}

	public CardsScrollHost getCardsContainer()
	{
		return cardsContainer;
	}

	public void setCardsContainer( CardsScrollHost cardsContainer )
	{
		this.cardsContainer = cardsContainer;
	}

	public List getChildCards()
	{
		return childCards;
	}

	/**
	 * Each child is pointed at this card as its parent. The list is kept by reference, so
	 * detachFromParent later removes children from this same list, and a null list throws.
	 */
	public void setChildCards( List turboCards )
	{
		this.childCards = turboCards;
		Iterator it = childCards.iterator();
		while ( it.hasNext() )
		{
			Card cardConfig = (Card) it.next();
			cardConfig.parentCard = this;
		}
	}

	public void setAutoRefresh( boolean autoRefresh )
	{
		this.autoRefresh = autoRefresh;
	}

	public void setParentCard( Card parentCard )
	{
		this.parentCard = parentCard;
	}

	/**
	 * Does nothing unless the card is periodic. Any pending refresh is cancelled first so only one
	 * chain exists. Each run refreshes, clears the field and posts the next run, giving a refresh
	 * every getRefreshDelay milliseconds.
	 */
	public void scheduleRefresh()
	{
		if ( isPeriodic() )
		{
			cancelRefresh();
			pendingRefresh = new Runnable()
			{
				public void run()
				{
					refresh();
					pendingRefresh = null;
					scheduleRefresh();
				}
			};
			handler.postDelayed( pendingRefresh, getRefreshDelay() );
		}
	}

	protected long getCacheDuration()
	{
		return 0;
	}

	public final void updateData( CardSpec newCardData )
	{
		bindData( newCardData );
	}

	protected abstract void bindData( CardSpec newCardData );

	public View getView( Context context )
	{
		return inflateView( context, null );
	}

	/**
	 * The view is built only on the first call and later calls return the same view. onViewShown
	 * runs on every call, while the handlers and the refresh loop are set up only once.
	 */
	public View inflateView( Context context, ViewGroup parent )
	{
		if ( cardView == null )
		{
			String cardType = getCardType();
			onCardInflated( cardType );
			cardView = createViewWithParent( context, parent );
			cardView.setImportantForAccessibility( isAccessibilityImportant() ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
				: View.IMPORTANT_FOR_ACCESSIBILITY_NO );
			// The action bar and close button are optional in a card layout; each is wired only if
			// the layout has it.
			View actionBar = cardView.findViewById( R.id.card_action_bar_id );
			if ( actionBar != null )
			{
				com.appdynamics.eumagent.runtime.c.B( actionBar,
					new View.OnClickListener()
					{
						@Override
						public void onClick( View view )
						{
							onActionBarClick();
						}
					} );
			}
			com.appdynamics.eumagent.runtime.c.B( cardView,
				new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						onCardClick();
					}
				} );
			View closeButton = cardView.findViewById( R.id.close_image );
			if ( closeButton != null )
			{
				com.appdynamics.eumagent.runtime.c.B( closeButton,
					new View.OnClickListener()
					{
						@Override
						public void onClick( View view )
						{
							dismissCard();
						}
					} );
			}
			scheduleRefresh();
		}
		onViewShown();
		return cardView;
	}

	/**
	 * By default the parent is ignored; subclasses can override this to inflate against it.
	 */
	protected View createViewWithParent( Context context, ViewGroup parent )
	{
		return createView( context );
	}

	public boolean hasChildCards()
	{
		return childCards != null && childCards.size() > 0;
	}

	protected void onViewShown()
	{
	}

	protected void onActionBarClick()
	{
	}

	/**
	 * Only a periodic card can have a refresh posted, so other cards skip this step.
	 */
	protected void cancelRefresh()
	{
		if ( isPeriodic() )
		{
			if ( pendingRefresh != null )
			{
				handler.removeCallbacks( pendingRefresh );
				pendingRefresh = null;
			}
		}
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}

	/**
	 * Destroying cancels a pending refresh and does not restart it. scheduleRefresh() or onResume()
	 * must start it again.
	 */
	public void onDestroy()
	{
		cancelRefresh();
	}

	public void onPause()
	{
		cancelRefresh();
	}

	protected void hideNoConnectivity()
	{
		// Returns quietly once the activity is gone; the flag is left unchanged if the layout has
		// no no-connectivity view.
		HomeActivity activity = (HomeActivity) activityRef.get();
		if ( activity == null )
		{
			return;
		}

		if ( cardView != null )
		{
			View noConnectView = cardView.findViewById( R.id.card_no_connectivity_layout );
			if ( noConnectView != null )
			{
				noConnectivity = false;
				noConnectView.setVisibility( View.GONE );
			}
		}
	}

	protected void showNoConnectivity()
	{
		HomeActivity activity = (HomeActivity) activityRef.get();
		if ( activity != null && cardView != null )
		{
			View noConnectView = cardView.findViewById( R.id.card_no_connectivity_layout );
			if ( noConnectView != null )
			{
				noConnectivity = true;
				noConnectView.setVisibility( View.VISIBLE );
				TextView errorTextView = (TextView) noConnectView.findViewById( R.id.card_no_connectivity_text );
				if ( defaultErrorText == null )
				{
					defaultErrorText = errorTextView.getText();
				}
				// With the network up, the message becomes the no-data error; without it, the
				// layout's original text is restored.
				if ( NetworkUtils.isNetworkAvailable( activity ) )
				{
					errorTextView.setText( activity.getText( R.string.card_no_data_error ) );
				}
				else
				{
					errorTextView.setText( defaultErrorText );
				}
			}
		}
	}

	/**
	 * Restarts the loop and refreshes at once, so a periodic card updates now and again after the
	 * delay.
	 */
	public void onResume()
	{
		scheduleRefresh();
		if ( isPeriodic() )
		{
			refresh();
		}
	}

	protected abstract void refresh();

	/**
	 * Removing takes the view off its parent, stops refreshing and leaves the parent card's child
	 * list; it does not mark the card as dismissed.
	 */
	public void remove()
	{
		removeViewFromParent();
		detachFromParent();
	}

	protected void detachFromParent()
	{
		cancelRefresh();
		if ( parentCard != null )
		{
			if ( parentCard.childCards != null )
			{
				parentCard.childCards.remove( this );
			}
		}
	}

	protected void removeViewFromParent()
	{
		if ( cardView != null )
		{
			ViewGroup parent = (ViewGroup) cardView.getParent();
			if ( parent != null )
			{
				parent.removeView( cardView );
			}
		}
	}

	protected boolean isPeriodic()
	{
		return false;
	}

	public void onCityChanged( ReverseGeoCodingCity city )
	{
	}

	protected abstract String getCardType();

	public void onCardInflated( String cardType )
	{
	}

	protected abstract View createView( Context context );

	protected abstract long getRefreshDelay();

	protected boolean isAccessibilityImportant()
	{
		return false;
	}

	protected void onCardClick()
	{
	}

	public void attach( HomeActivity activity )
	{
		activityRef = new WeakReference( activity );
	}

	/**
	 * Records the card id with its cache duration, 0 by default, before removing it; nothing
	 * happens once the activity is gone.
	 */
	private void dismissCard()
	{
		HomeActivity activity = (HomeActivity) activityRef.get();
		if ( activity != null )
		{
			DismissedCardDb dismissedCardDb = DismissedCardDb.getInstance( activity );
			dismissedCardDb.put( getCardId(), getCacheDuration() );
			remove();
		}
	}

	private void addIfNotEmpty( String str, List list )
	{
		if ( ItineraryCityUtils.notBlank( str ) )
		{
			list.add( str );
		}
	}

	/**
	 * Returns a new map holding this card's analytics plus each direct child's own map. Child
	 * values override the parent's on equal keys, so {a:1} with a child {a:2, b:3} gives {a:2,
	 * b:3}. Grandchildren are not included because getAnalyticsMap returns only the child's own
	 * map.
	 */
	public Map getAnalytics()
	{
		Map total = new HashMap();
		total.putAll( analyticsData );
		if ( CollectionUtils.isNotEmptyCollection( childCards ) )
		{

			Iterator childCards = this.childCards.iterator();
			while ( childCards.hasNext() )
			{
				Card child = (Card) childCards.next();
				total.putAll( child.getAnalyticsMap() );
			}
		}
		return total;
	}

	/**
	 * Merges extras the same way as getAnalytics: own values first, then each direct child's, with
	 * later children winning on equal keys.
	 */
	public Map getExtras()
	{
		Map total = new HashMap();
		total.putAll( extras );
		if ( CollectionUtils.isNotEmptyCollection( childCards ) )
		{

			Iterator childCards = this.childCards.iterator();
			while ( childCards.hasNext() )
			{
				Card child = (Card) childCards.next();
				total.putAll( child.getExtraMap() );
			}
		}
		return total;

	}

	protected Map getAnalyticsMap()
	{
		return analyticsData;
	}

	protected Map getExtraMap()
	{
		return extras;
	}

	/**
	 * Collects this card's title and then each direct child's, skipping blank ones; with the
	 * default empty title a card adds no tag.
	 */
	public List getFilterTags()
	{
		List total = new ArrayList();
		addIfNotEmpty( getTitleText(), total );
		if ( CollectionUtils.isNotEmptyCollection( childCards ) )
		{

			Iterator childCards = this.childCards.iterator();
			while ( childCards.hasNext() )
			{
				Card child = (Card) childCards.next();
				addIfNotEmpty( child.getTitleText(), total );
			}
		}
		return total;
	}

	protected String getTitleText()
	{
		return "";
	}

	public CardSpec getCardData()
	{
		return cardData;
	}

	/**
	 * The id is the spec's cache key, which dismissCard stores as the dismissed entry.
	 */
	public String getCardId()
	{
		return cardData.getCacheKey();
	}

	protected void putAnalytics( String key, Object value )
	{
		analyticsData.put( key, value );
	}

	protected void putExtra( String key, Object value )
	{
		extras.put( key, value );
	}
}
