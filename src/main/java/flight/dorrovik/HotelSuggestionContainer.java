/*
 * Shows suggested hotels as a swipeable pager with a page indicator and a show-more button, and
 * reports taps to a listener. Nothing is wired until setData stores the hotels, listener and
 * request parameters and then builds the pager. Each page is inflated on first use, cached by
 * position, and filled with the name, stars, sustainability badge, converted price, remote image
 * and joined-trip details. Pager scroll callbacks drive the indicator. getTrackingParams
 * separately turns the request parameters into a reporting map.
 */
package flight.dorrovik;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.common.JoinTripManager;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.LayoutUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.StringUtils;
import com.welderel.support.v4.view.ViewPagerAdapter;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.ui.CirclePageIndicator;
import com.welderel.ui.SlidingViewPager;
import com.welderel.utils.NewAirPlatformHelper;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.hotelhub.Sustainability;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HotelSuggestionContainer extends LinearLayout implements SlidingViewPager.ScrollListener {

    private SlidingViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ArrayList<CwtHotelResultItemWrapper> hotels;
    /**
     * Held weakly, so this view does not keep the listener alive; both notify methods skip the
     * call once it has been collected.
     */
    private WeakReference<HotelSuggestionListener> listenerRef;
    /**
     * setupJoinTrip reads check-in and check-out from this without a null check, so it must be set
     * before any page is built.
     */
    private HotelAvailabilityRequestParams requestParams;

    /**
     * Only calls the superclass constructor; child views are looked up later in initViews, so the
     * layout must already contain them by the time setData runs.
     */
    public HotelSuggestionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forces white text and the white colleagues icon, then lets JoinTripManager fill the
     * joined-trip views using this hotel and the requested stay dates.
     */
    private void setupJoinTrip(View layoutJoinTrip, TextView tvBookedBy, CwtHotelResultItemWrapper result) {
        tvBookedBy.setTextColor(getResources().getColor(R.color.white));
        tvBookedBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collegues__trips_white, 0, 0, 0);
        JoinTripManager.instance.showJoinedHotelViews(layoutJoinTrip, tvBookedBy, result
                , requestParams.getCheckIn(), requestParams.getCheckOut());
    }

    /**
     * Runs on every setData call and installs a new adapter each time, which discards the previous
     * adapter's page cache.
     */
    private void initViews() {
        setupPager();
        com.appdynamics.eumagent.runtime.c.B(findViewById(R.id.show_more_btn),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards to notifyShowMoreClicked, which checks that the listener is
                        // still alive.
                        notifyShowMoreClicked();
                    }
                }
        );

    }

    private void setupPager() {
        viewPager = findViewById(R.id.hotels_pager);
        pageIndicator = findViewById(R.id.page_indicator);
        // The container receives the pager's scroll callbacks and forwards them to the page
        // indicator.
        viewPager.setOnScrollListener(this);
        viewPager.setAdapter(new ViewPagerAdapter() {

            // Caches views by a key built from the position and lives as long as this adapter.
            // Views removed in destroyItem stay cached and are re-added later without being bound
            // again.
            final HashMap<String, View> viewCache = new HashMap<>();

            @Override
            public void destroyItem(View container, int position, Object object) {
                // Detaches the page but keeps its cache entry, so swiping back reuses the same
                // view.
                if (container instanceof ViewGroup)
                    ((ViewGroup) container).removeView((View) object);

            }

            @Override
            public void startUpdate(View container) {
            }

            @Override
            public int getCount() {

                // A null list yields zero pages.
                return hotels != null ? hotels.size() : 0;
            }

            @Override
            public Object instantiateItem(View container, final int position) {
                // For example, position 2 gives the key "key-2".
                String key = String.format("key-%d", position);
                View v = viewCache.get(key);
                // If the container is not a ViewGroup, nothing is inflated or added, and the
                // cached view (or null) is returned.
                if (container instanceof ViewGroup) {
                    ViewGroup viewGroup = ((ViewGroup) container);

                    // All binding below runs only when a view is first inflated for a position.
                    if (v == null) {
                        final LayoutInflater inflater = LayoutInflater.from(container.getContext());
                        // Inflated without attaching, because it is added explicitly after
                        // binding.
                        v = inflater.inflate(R.layout.hotel_suggestion_layout, (ViewGroup) container, false);
                        com.appdynamics.eumagent.runtime.c.B(v, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the captured position; notifyHotelSelected checks it
                                // against the current list size.
                                notifyHotelSelected(position);
                            }
                        });
                        viewCache.put(key, v);

                        TextView tvHotelName = v.findViewById(R.id.hotel_suggest_name);
                        TextView hotelPrice = v.findViewById(R.id.hotel_suggest_details_price);
                        TextView currency = v.findViewById(R.id.hotel_suggest_price_currency);
                        RatingBar hotel_suggest_stars = v.findViewById(R.id.hotel_suggest_stars);
                        final ImageView hotelSuggestEcoSeparator = v.findViewById(R.id.hotel_suggest_eco_separator);
                        ImageView hotelSuggestEcoIcon = v.findViewById(R.id.hotel_suggest_eco_icon);
                        TextView hotelSuggestEcoText = v.findViewById(R.id.hotel_suggest_eco_text);
                        View layoutJoinTrip = v.findViewById(R.id.layout_join_trip);
                        TextView tvBookedBy = v.findViewById(R.id.tvBookedBy);


                        CwtHotelResultItemWrapper hotel = hotels.get(position);
                        tvHotelName.setText(hotel.getName());
                        hotel_suggest_stars.setRating((float) hotel.getStarRating());
                        
                        Sustainability sustainability = hotel.getResult().getSustainability();
                        // A missing sustainability record counts as not sustainable, which hides
                        // all three eco views.
                        boolean isSustainable = sustainability != null ? sustainability.isSustainable() : false;
                        if (isSustainable){
                            hotelSuggestEcoSeparator.setVisibility(View.VISIBLE);
                            hotelSuggestEcoIcon.setVisibility(View.VISIBLE);
                            hotelSuggestEcoText.setVisibility(View.VISIBLE);
                            ViewGroup.MarginLayoutParams currentParams = (ViewGroup.MarginLayoutParams) hotelSuggestEcoSeparator.getLayoutParams();
                            // The separator's margins are recomputed by LayoutUtils from the
                            // hotel's star rating and the screen density.
                            ViewGroup.MarginLayoutParams params = LayoutUtils.setScaledMargins(hotel.getResult().getStarRating(),
                                    getResources().getDisplayMetrics().density, currentParams);
                            hotelSuggestEcoSeparator.setLayoutParams(params);
                        }else{
                            hotelSuggestEcoSeparator.setVisibility(View.GONE);
                            hotelSuggestEcoIcon.setVisibility(View.GONE);
                            hotelSuggestEcoText.setVisibility(View.GONE);
                        }


                        // Converts the hotel's display price into the booking currency; the symbol
                        // and amount shown both come from this converted result.
                        ConvertedAmount price = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertToBookingCurrency(getContext(), hotel.getDisplayPrice(), hotel.getDisplayCurrencyCode());
                        String currencyStr = CurrencyUtils.getSymbol(price.currencyCode, true);
                        // Floors before formatting because "%.0f" alone rounds: 129.99 floors to
                        // 129.0 and shows "129" instead of "130".
                        hotelPrice.setText(String.format("%.0f", Math.floor(price.amount)));
                        currency.setText(currencyStr);

                        // The image is requested only for a non-null, non-empty URL; otherwise the
                        // background keeps its layout default.
                        if (hotel.getImageUrl() != null && !hotel.getImageUrl().isEmpty()) {
                            final ImageView img = v.findViewById(R.id.hotel_suggest_image_bg);
                            Glide.with(getContext())
                                    .asBitmap()
                                    .apply(new RequestOptions().skipMemoryCache(true))
                                    .load(hotel.getImageUrl())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            // Returning false leaves failure handling to Glide's
                                            // normal path.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            // Scales the ImageView before the bitmap is set;
                                            // returning false lets Glide go on to put the bitmap
                                            // into img.
                                            applyScaleForBitmap(resource, img);
                                            return false;
                                        }
                                    })
                                    .into(img);

                        }


                        setupJoinTrip(layoutJoinTrip, tvBookedBy, hotel);
                    }

                    // Runs for both fresh and cached views, so a page removed in destroyItem is
                    // re-attached here.
                    viewGroup.addView(v);
                }
                return v;
            }

            @Override
            public void finishUpdate(View container) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the view itself, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Parcelable saveState() {
                // No pager state is saved, and restoreState does nothing, so the pages are rebuilt
                // from the cache or the data.
                return null;
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            // Compares the bitmap with a target of screen width by 150dp in pixels and, if either
            // side falls short, scales the ImageView (not the bitmap) uniformly. The larger factor
            // is pushed further by the gap between the two, giving 2 × larger − smaller, which is
            // never below the larger factor. Example: on a 1080px screen at density 3 the target
            // is 1080×450; a 540×300 bitmap gives a horizontal factor of 2 and a vertical factor
            // of 1.5, so the scale is 2 + 0.5 = 2.5.
            public void applyScaleForBitmap(Bitmap bm, ImageView imageview){
                float v1 = LocalApplicationBase.screenWidth;
                float v2 = DisplayUtils.dpToPxApp(150.0f);
                int width = bm.getWidth();
                int height = bm.getHeight();

                // A bitmap that meets or exceeds both target dimensions leaves the view's scale
                // unchanged.
                if(width < v1 || height < v2){
                    float vertScaleFactor = 0;
                    float horizScaleFactor = v1 / width;
                    float scaleFactor = 0;

                    //check to see which factor we need
                    vertScaleFactor = v2 / height;
                    scaleFactor = Math.max(horizScaleFactor, vertScaleFactor);
                    // Equal factors take this branch with a zero delta, so the scale is just that
                    // factor.
                    if (scaleFactor == vertScaleFactor) {
                        //the scale factor we should use is for the vertical dimension
                        float deltaX = vertScaleFactor - horizScaleFactor;
                        scaleFactor += deltaX;
                        imageview.setScaleX(scaleFactor);
                        imageview.setScaleY(scaleFactor);

                    } else {
                        //the scale factor we should use is for the horizontal dimension
                        float deltaY = horizScaleFactor - vertScaleFactor;
                        scaleFactor += deltaY;
                        imageview.setScaleX(scaleFactor);
                        imageview.setScaleY(scaleFactor);
                    }

                }

            }

        });
        // The indicator is hidden for a null list or exactly one hotel; any other size binds it to
        // the pager.
        if (hotels == null || hotels.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
        }
    }


    /**
     * Does nothing if the listener was collected or the position is no longer inside the list.
     */
    private void notifyHotelSelected(int position) {
        HotelSuggestionListener listener = listenerRef.get();
        if (listener != null && hotels.size() > position) {
            listener.onHotelSelected(hotels.get(position));
        }
    }

    private void notifyShowMoreClicked() {
        HotelSuggestionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onShowMoreClicked();
        }

    }


    /**
     * Pager selection and scroll events are forwarded to the indicator; onPageSettled and
     * onPageDeselected are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        pageIndicator.onPageSelected(position);
    }

    @Override
    public void onPageSettled(int direction) {
    }

    @Override
    public void onPageDeselected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        pageIndicator.onPageScrolled(position, offset, offsetPixels);
    }

    /**
     * Builds reporting values from requestParams when present, and always adds the arranger-mode
     * and AirHub flags. Dates use a US ISO date formatter, and the night count is added only when
     * both dates exist.
     */
    public Map<String, Object> getTrackingParams() {
        Map<String, Object> trackingParams = new HashMap<>();
        if (requestParams != null) {
            DateFormatter df = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
            Calendar checkin = requestParams.getCheckIn();
            if (checkin != null) {
                ReportingHelper.putIfNotNull(trackingParams, "Check In Date", df.format(checkin.getTime()));
            }
            Calendar checkOut = requestParams.getCheckOut();
            if (checkOut != null) {
                ReportingHelper.putIfNotNull(trackingParams, "Check Out Date", df.format(checkOut.getTime()));
            }

            if (checkin != null && checkOut != null) {
                ReportingHelper.putIfNotNull(trackingParams, "Number Of Nights", DateUtils.daysBetweenCalendars(checkin, checkOut));
            }

            String locationName = requestParams.getCity();
            // A blank city falls back to the landmark name.
            if (StringUtils.isBlank(locationName)) {
                locationName = requestParams.getLandmark();
            }
            if (StringUtils.isNotBlank(locationName)) {
                StringBuilder sb = new StringBuilder(locationName);
                String stateCode = requestParams.getStateCode();
                String countryCode = requestParams.getCountryCode();
                // The state code is appended only when a country code is present. For example,
                // "Austin", "TX", "US" gives "Austin, TX, US"; "Paris" with a blank state and "FR"
                // gives "Paris, FR"; and a state without a country leaves just the city.
                if (StringUtils.isNotBlank(countryCode)) {
                    if (StringUtils.isNotBlank(stateCode)) {
                        sb.append(", ").append(stateCode);
                    }
                    sb.append(", ").append(countryCode);
                }
                ReportingHelper.putIfNotNull(trackingParams, "Suggested Destination", sb.toString());
            }
        }

        ReportingHelper.putIfNotNull(trackingParams, "Travel arranger - Booking for a managed traveler", Arrangee.isArrangerMode());
        ReportingHelper.putIfNotNull(trackingParams, "Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
        return trackingParams;
    }

    /**
     * Receives a tapped hotel or a show-more tap; each call is delivered only while the weak
     * reference still holds the listener.
     */
    public interface HotelSuggestionListener {
        void onHotelSelected(CwtHotelResultItemWrapper hotelResult);

        void onShowMoreClicked();

    }

    /**
     * Stores all three inputs, then builds the pager. Because the listener is held weakly, the
     * caller must keep its own reference, or callbacks silently stop. Each call replaces the
     * adapter and its page cache.
     */
    public void setData(ArrayList<CwtHotelResultItemWrapper> hotels, HotelSuggestionListener listener, HotelAvailabilityRequestParams requestParams) {
        this.requestParams = requestParams;
        this.listenerRef = new WeakReference<>(listener);
        this.hotels = hotels;

        initViews();
    }
}
