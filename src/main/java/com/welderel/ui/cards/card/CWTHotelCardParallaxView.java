/*
 * Displays one hotel search result as a parallax card and fills it in two stages. bind stores the
 * result, fills the name, stars, eco row, encouragement indicators and join-trip views, hides the
 * price and starts the waiting indicator. updateAvailability later receives the availability
 * response for the same result. It stops the indicator and either shows the converted price or the
 * sold-out layout, and it may subscribe to the ad manager. A successful ad reply then loads a
 * promotion banner through onOpenXSuccess. The view fields are looked up in initViews and are used
 * by bind and updateAvailability, and resultWrapper must be set by bind before updateAvailability
 * or onClick rely on it.
 */
package com.welderel.ui.cards.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.JoinTripManager;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.LayoutUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.customviews.AutoResizeTextView;
import com.welderel.ItineraryCityUtils;
import com.welderel.ViewHelper;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.customviews.ParallaxImageView;
import com.welderel.ui.customviews.ParallaxView;

import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.hotelhub.Sustainability;

import java.util.Calendar;
import java.util.Map;

public class CWTHotelCardParallaxView extends ParallaxView implements View.OnClickListener,
	OpenXAdManager.OpenXListener
{
    WaitingIndicator waitingIndicator;
    TextView hotelNameText;
    RatingBar starRating;
    TextView exceedAllowanceText;
    AutoResizeTextView basePriceText;
    TextView baseCurrencyText;
    TextView bottomIndicator;
    TextView middleIndicator;
    TextView topIndicator;
    TextView soldOutText;
    /**
     * Set by bind and read by onClick and updateAvailability; updateAvailability writes the
     * availability response back into it.
     */
    CwtHotelResultItemWrapper resultWrapper;
    /**
     * Null when the view is built from XML, in which case clicks do nothing.
     */
    CardClickListener clickListener;
    ImageView ecoSeparator;
    ImageView ecoIcon;
    TextView ecoText;
    /**
     * Stays null until an ad reply arrives; updateAvailability subscribes for ads only while it is
     * null.
     */
    OpenXResponse openXResponse;
    /**
     * Supplies the state, country and stay dates sent with the ad subscription; it is only set by
     * the first constructor.
     */
    HotelAvailabilityRequestParams searchParams;
    int position;
    private View dailyContainer;
    private TextView dailyText;
    private View joinTripLayout;
    private View bottomContainer;
    private View middleContainer;
    private View topContainer;
    private TextView bookedByText;

    /**
     * The card is made clickable here so that onClick can report the bound result to the listener.
     */
    public CWTHotelCardParallaxView(Activity activity, CardClickListener listener,
        HotelAvailabilityRequestParams searchParams, int position)
    {
        super(activity);
        setClickable( true );
        clickListener = listener;
        this.searchParams = searchParams;
        this.position = position;
    }

    public CWTHotelCardParallaxView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    // Returns the first index at or after startFrom whose flag is set, or -1.
    private int findNextTrue( int startFrom, Boolean[] indexToVisibilityArr )
    {
        int result = -1;
        for ( int i = startFrom; i < indexToVisibilityArr.length; i++ )
        {
            Boolean vIsVisible = indexToVisibilityArr[i];
            if ( vIsVisible )
            {
                return i;
            }
        }
        return result;
    }

    private void bindEncouragement( CwtHotelResultItemWrapper data, boolean isBookFlow, boolean isExceededAllowance )
    {
        // Index 0 is the user's previous stay and index 1 is company preferred; the flags array
        // below uses the same order.
        String[] indexToText = new String[] {
            getResources().getString( R.string.hotel_user_previous_stay ),
            getResources().getString( R.string.hotel_company_preferred_name ), };

        final Boolean[] indexToVisibilityArr =
            new Boolean[] { data.getUserPastHotels(),
            data.getCompanyPreferred() };

        // Counts the set flags, giving 0, 1 or 2 indicators to place.
        int total = 0;
        for ( int i = 0; i < 2; i++ )
        {
            Boolean vIsVisible = indexToVisibilityArr[i];
            if ( vIsVisible )
            {
                total++;
            }
        }

        String totalMessage = null;
        int totalMessageIcon = 0;

        Map< String, String > messageParams = data.getSpecificEncouragementMessage( "hotel_booking_total" );
        // A total message is used only in the booking flow and only when the allowance is not
        // exceeded, so bind (flow false) and the sold-out path (exceeded true) never show one.
        if ( isBookFlow && messageParams != null && isExceededAllowance == false )
        {
            totalMessage = messageParams.get( "message" );
            totalMessageIcon =
                EncouragementMessageManager.getIconResId( messageParams
                    .get( "iconId" ) );
            // A total message replaces the company preferred indicator.
            if ( totalMessage != null && totalMessageIcon != 0 && indexToVisibilityArr[1] )
            {
                indexToVisibilityArr[1] = false;
                total--;
            }

        }

        // With both flags set, the first one goes to the middle indicator and the second to the
        // bottom one. For example, previous stay and company preferred both true with no total
        // message: the middle indicator shows the previous stay and the bottom one shows company
        // preferred.
        if ( total == 2 )
        {
            if ( totalMessage != null && totalMessageIcon != 0 )
            {
                showEncouragementMessage( topContainer, totalMessage, totalMessageIcon );
            }

            int topIndex = findNextTrue( 0, indexToVisibilityArr );
            setIndicatorText( middleIndicator, indexToText, topIndex );

            int middleIndex = findNextTrue( topIndex + 1, indexToVisibilityArr );
            setIndicatorText( bottomIndicator, indexToText, middleIndex );
        }
        else if ( total == 1 )
        {
            // With one flag, the middle indicator is hidden and the bottom one shows it. For
            // example, in the booking flow with both flags and a total message, the company flag
            // is cleared, total drops to 1, the bottom indicator shows the previous stay and the
            // total message fills the middle container.
            int topIndex = findNextTrue( 0, indexToVisibilityArr );
            middleIndicator.setVisibility( View.GONE );
            setIndicatorText( bottomIndicator, indexToText, topIndex );

            if ( totalMessage != null && totalMessageIcon != 0 )
            {
                showEncouragementMessage( middleContainer, totalMessage, totalMessageIcon );
            }
        }
        else
        {
            // With no flags, any total message takes the bottom container and both indicators are
            // hidden.
            if ( totalMessage != null && totalMessageIcon != 0 )
            {
                showEncouragementMessage( bottomContainer, totalMessage, totalMessageIcon );
            }
            middleIndicator.setVisibility( View.GONE );
            bottomIndicator.setVisibility( View.GONE );
        }
    }

    private void bindDailyMessage( CwtHotelResultItemWrapper data )
    {
        // The daily container is only ever shown here, never hidden, so a later bind without a
        // daily message leaves the earlier one visible.
        Map< String, String > messageParams = data.getSpecificEncouragementMessage( "hotel_booking_daily" );
        if ( messageParams != null )
        {
            final String message =
                messageParams.get( "message" );
            if ( message != null )
            {
                dailyContainer.setVisibility( View.VISIBLE );
                dailyText.setText( message.toUpperCase() );
            }
        }
    }

    private void setSustainableVisibility( CwtHotelResultItemWrapper data )
    {
        Sustainability sustainability = data.getResult().getSustainability();
        // A missing sustainability object counts as not sustainable, which hides the whole eco
        // row.
        boolean isSustainable = sustainability != null ?
            sustainability.isSustainable() : false;
        if ( isSustainable )
        {
            ecoSeparator.setVisibility( VISIBLE );
            ecoIcon.setVisibility( VISIBLE );
            ecoText.setVisibility( VISIBLE );

            // The separator's margins are recomputed from the star rating and the screen density
            // through LayoutUtils, so the eco row sits after the rating bar.
            double starRating = data.getResult().getStarRating();
            float density = getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams)ecoSeparator.getLayoutParams();
            ecoSeparator.setLayoutParams( LayoutUtils.setScaledMargins( starRating,
                density,
                params ) );
        }
        else
        {
            ecoSeparator.setVisibility( GONE );
            ecoIcon.setVisibility( GONE );
            ecoText.setVisibility( GONE );
        }
    }

    /**
     * Returns whether text was set; an index of -1 (no flag found) leaves the indicator untouched.
     */
    private boolean setIndicatorText( TextView indicator, String[] indexToText, int textIndex )
    {
        boolean res = false;
        if ( textIndex > -1 )
        {
            indicator.setText( indexToText[textIndex] );
            res = true;
            if ( textIndex == 2 )
            {
                indicator.setTypeface( null, Typeface.BOLD );
            }
        }
        return res;
    }

    private void bindJoinTrip( CwtHotelResultItemWrapper data,
        final Calendar startDate,
        final Calendar endDate )
    {
        // The booked-by label is styled white with the colleague icon on its left before
        // JoinTripManager decides what the join-trip views show for these dates.
        this.bookedByText.setTextColor( getResources().getColor( R.color.white ) );
        this.bookedByText.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_collegues__trips_white,
            0,
            0,
            0 );
        JoinTripManager.instance.showJoinedHotelViews( joinTripLayout,
            this.bookedByText,
            data,
            startDate,
            endDate );
    }

    /**
     * The container must hold both the total-message text and icon views, or the lookups below
     * return null and the casts' calls throw.
     */
    private void showEncouragementMessage( View container, String msg, int iconResId )
    {
        container.setVisibility( View.VISIBLE );
        ( (TextView)container.findViewById( R.id.hotel_parallax_encouragement_message_total_text ) ).setText( msg );
        ( (ImageView)container.findViewById( R.id.hotel_parallax_encouragement_message_total_icon ) ).setImageResource( iconResId );
    }

    private void loadImage( String imageURL )
    {
        // Nothing is requested when the parallax image view is missing or the URL is blank.
        if ( imageView != null && ItineraryCityUtils.notBlank( imageURL ) )
        {
            Glide.with( getContext() ).asBitmap().load( imageURL )
                .listener( new RequestListener< Bitmap >()
                {
                    @Override
                    public boolean onLoadFailed( GlideException e, Object model,
                        Target< Bitmap > target, boolean isFirstResource )
                    {
                        // On failure the bundled default hotel image is decoded and shown instead.
                        imageView.setImageBitmap( BitmapFactory.decodeResource( getResources(),
                            R.drawable.hotel_default_image200x180 ) );
                        com.appdynamics.eumagent.runtime.c.B( imageView, CWTHotelCardParallaxView.this );
                        // Returning true tells Glide this listener has handled the result, so
                        // Glide does not set the target itself; the listener sets the bitmap in
                        // both cases.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady( Bitmap bitmap, Object model,
                        Target< Bitmap > target, DataSource dataSource,
                        boolean isFirstResource )
                    {
                        imageView.setImageBitmap( bitmap );
                        return true;
                    }
                } )
                .into( imageView );

        }
    }

    @Override
    public void onImageChanged( ParallaxImageView.BitmapInfo bitmapInfo )
    {
        // The bitmap info is copied to a final local so the runnable can read it. post runs
        // scheduleParallax later on the UI thread rather than inside the current callback.
        final ParallaxImageView.BitmapInfo info = bitmapInfo;
        post( new Runnable()
        {
            @Override
            public void run()
            {
                scheduleParallax( info );
            }

        } );
    }

    @Override
    protected int getParallaxImageId()
    {
        // Resource id and layout that the parent parallax view uses for its image and content.
        return R.id.mac_parallax_img;
    }

    @Override
    protected int getViewLayout()
    {
        return R.layout.missing_accomodation_hotel_parallax;
    }

    @Override
    protected void initViews()
    {
        basePriceText = (AutoResizeTextView)findViewById( R.id.txt_base_price );
        baseCurrencyText = (TextView)findViewById( R.id.txt_base_price_currency );
        bottomIndicator = (TextView)findViewById( R.id.tv_bottom_indicator );
        middleIndicator = (TextView)findViewById( R.id.tv_middle_indicator );
        topIndicator = (TextView)findViewById( R.id.tv_top_indicator );
        hotelNameText = (TextView)findViewById( R.id.tv_hotel_name );
        starRating = (RatingBar)findViewById( R.id.rb_stars );
        ecoSeparator = (ImageView)findViewById( R.id.eco_missing_ac_separator );
        ecoIcon = (ImageView)findViewById( R.id.eco_missing_ac_icon );
        ecoText = (TextView)findViewById( R.id.eco_missing_ac_text );
        exceedAllowanceText = (TextView)findViewById( R.id.txt_exceedAllowance );
        waitingIndicator = (WaitingIndicator)findViewById( R.id.waiting_indicator_view );
        soldOutText = ( (TextView)findViewById( R.id.tv_sold_out ) );
        joinTripLayout = findViewById( R.id.layoutJoinTrip );
        bookedByText = (TextView)findViewById( R.id.tvBookedBy );

        // The sold-out and exceed-allowance labels are upper-cased once from their layout text.
        soldOutText.setText( soldOutText.getText().toString().toUpperCase() );
        exceedAllowanceText.setText( exceedAllowanceText.getText().toString().toUpperCase() );

        // Hidden until updateAvailability finds the first rate over the cap.
        exceedAllowanceText.setVisibility( View.GONE );

        com.appdynamics.eumagent.runtime.c.B( imageView, this );

        bottomContainer = findViewById( R.id.hotel_parallax_bottom_encouragement_message_total_container );
        middleContainer = findViewById( R.id.hotel_parallax_middle_encouragement_message_total_container );
        topContainer = findViewById( R.id.hotel_parallax_top_encouragement_message_total_container );

        dailyContainer = ( findViewById( R.id.hotel_parallax_encouragement_message_daily_container ) );
        // The daily text is looked up inside its container, which bindDailyMessage shows when a
        // daily message exists.
        dailyText =
            (TextView)dailyContainer.findViewById( R.id.hotel_parallax_encouragement_message_daily_text );
    }

    @Override
    public void onClick( View v )
    {
        if ( clickListener != null )
        {
            // Reports the result last given to bind; it is null if the card is clicked before
            // bind.
            clickListener.onCardClicked( resultWrapper );
        }
    }

    @Override
    public void onOpenXError()
    {
    }

    @Override
    public void onOpenXSuccess( String placeId, final OpenXResponse response )
    {
        // A null response is stored too, so a later updateAvailability still sees no ad and
        // subscribes again.
        CWTHotelCardParallaxView.this.openXResponse = response;

        if ( response != null )
        {
            // post() queues the runnable until the card is attached again. The banner loads the
            // media of the first creative of the first ad.
            post( new Runnable()
            {
                @Override
                public void run()
                {
                    final ImageView promotionBanner = getPromotionBanner();
                    if ( promotionBanner != null )
                    {
                        // The runnable reads the field openXResponse rather than the parameter, so
                        // it loads whatever reply was stored last.
                        Glide.with( getContext() )
                            .load( openXResponse.getAds().getAd()[0].getCreative()[0]
                                    .getMedia() )
                            .listener( new RequestListener< Drawable >()
                            {
                                @Override
                                public boolean onLoadFailed( GlideException e, Object model,
                                    Target< Drawable > target,
                                    boolean isFirstResource )
                                {
                                    promotionBanner.setVisibility( View.GONE );
                                    // Returning false lets Glide carry on with its own handling;
                                    // the banner is hidden on failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady( Drawable resource, Object model,
                                    Target< Drawable > target,
                                    DataSource dataSource, boolean isFirstResource )
                                {
                                    // The banner is shown and made clickable only after its image
                                    // is ready.
                                    promotionBanner.setVisibility( View.VISIBLE );
                                    OpenXAdManager.bindClickListener( promotionBanner,
                                        getContext(),
                                        response );
                                    return false;
                                }
                            } ).into( promotionBanner );
                    }
                }
            } );

        }
    }

    ImageView getPromotionBanner()
    {
        // Finds the promotion banner layout in this view, then the banner image inside it; the
        // caller treats a null result as no banner.
        View layout = ViewHelper.findViewOfType( this,
            View.class,
            R.id.promotion_banner );
        return (ImageView) ViewHelper.findViewOfType( layout,
            ImageView.class,
            R.id.iv_banner );
    }

    public void updateAvailability( CwtHotelAvailabilityResponseWrapper response )
    {
        // The response is stored in the result even when it is null.
        resultWrapper.setHotelAvailabilityResponseUiDisplayData( response );
        if ( waitingIndicator != null )
        {
            waitingIndicator.stop();
            waitingIndicator.setVisibility( View.GONE );
        }

        // A null response hides the whole card.
        if ( response == null )
        {
            setVisibility( View.GONE );
            return;
        }

        // Allowance is exceeded only if a first hotel rate exists and that rate is flagged as over
        // the cap.
        boolean exceededAllowance =
            response.getHotelAvailabilityResponse().getHotelRates() != null
                && !response.getHotelAvailabilityResponse().getHotelRates().isEmpty()
                && response.getHotelAvailabilityResponse().getHotelRates().get( 0 )
                .isExceededCapRate();

        // The actual price is converted into the booking currency before display.
        ConvertedAmount basePriceCurrency =
            MainVariantProvider.getMainVariant().getBookingCurrencyService()
                .convertToBookingCurrency( getContext(),
                    response.getActualPrice(),
                    response.getActualCurrencyCode() );

        double totalBasePriceDouble = basePriceCurrency.amount;
        String totalBasePriceCurrencyCode = basePriceCurrency.currencyCode;

        // A price is shown only with a currency code and an amount above zero. The amount is cut
        // to a whole number, so 149.99 displays as "149" next to the currency symbol.
        if ( totalBasePriceCurrencyCode != null && totalBasePriceDouble > 0 )
        {
            String symbol = CurrencyUtils.getSymbol( totalBasePriceCurrencyCode, true );

            int totalBasePriceInt = (int)( totalBasePriceDouble );
            basePriceText.setText( String.valueOf( totalBasePriceInt ) );
            baseCurrencyText.setText( symbol );

            findViewById( R.id.price_and_currency_layout ).setVisibility( View.VISIBLE );

            bindDailyMessage( resultWrapper );
            // Rebinds the indicators in the booking flow, which may now add the total message that
            // bind left out.
            bindEncouragement( resultWrapper, true, exceededAllowance );
            if ( exceededAllowance )
            {
                exceedAllowanceText.setVisibility( View.VISIBLE );
            }
            else if ( openXResponse == null )
            {
                // Ads are requested only when the allowance is not exceeded and no ad reply is
                // stored yet. The first rate's channel type names are sent along, and the reply
                // arrives through onOpenXSuccess.
                OpenXAdManager.getInstance().subscribe( this,
                    "CWTHotelCardParallaxView",
                    6,
                    null,
                    resultWrapper.getResult().getIataCode(),
                    searchParams.getStateCode(),
                    searchParams.getCountryCode(),
                    searchParams.getCheckIn(),
                    searchParams.getCheckOut(),
                    resultWrapper.getResult().getHarpChainCode(),
                    null,
                    resultWrapper.getAgencyPreferred(),
                    resultWrapper.getCompanyPreferred(),
                    response.getHotelAvailabilityResponse().getHotelRates().get( 0 )
                        .getChannelsTypeNames(),
                    null );
            }
        }
        else
        {
            // Without a usable price the card shows the sold-out layout, and passing exceeded as
            // true keeps the total message off.
            bindEncouragement( resultWrapper, true, true );
            findViewById( R.id.rl_sold_out_layout ).setVisibility( View.VISIBLE );
        }
    }

    public void bind( CwtHotelResultItemWrapper data,
        final Calendar startDate,
        final Calendar endDate )
    {
        // Stored first so that onClick and a later updateAvailability work on this result.
        resultWrapper = data;
        if ( ItineraryCityUtils.notBlank( data.getImageUrl() ) )
        {
            loadImage( data.getImageUrl() );
        }
        // INVISIBLE rather than GONE keeps the price's space in the layout until
        // updateAvailability shows it.
        findViewById( R.id.price_and_currency_layout ).setVisibility( View.INVISIBLE );
        hotelNameText.setText( ItineraryCityUtils.nullToEmpty( data.getName() ) );
        starRating.setRating( (float)data.getStarRating() );
        setSustainableVisibility( data );
        // Outside the booking flow only the previous-stay and company-preferred indicators can
        // appear, never a total message.
        bindEncouragement( data, false, false );
        // Keeps running until updateAvailability stops and hides it.
        waitingIndicator.start();
        bindJoinTrip( data, startDate, endDate );
    }

    /**
     * Implemented by the screen that hosts the cards, so it is told which result was tapped.
     */
    public interface CardClickListener
    {
        public void onCardClicked( CwtHotelResultItemWrapper resultWrapper );
    }
}
