/*
 * Drives a RecyclerView list of hotel search results: one search header row, hotel rows of two
 * view types (one also shows an encouragement message), and a show-more row, all read from a
 * HotelSearchCwtProvider. Binding a hotel row fills the static fields right away. It then asks two
 * ResourceManager helpers for the thumbnail and the rate, passing holders that are cached in the
 * views' tags. Those holders apply a result through deliver only while their current key still
 * matches, checked under a lock, so a result meant for a recycled view is dropped. A delivered
 * rate restyles the whole row: price or sold-out state, the in-policy or out-of-policy label,
 * greying and the booking overlay when highlightSelected is set, and an ad subscription. Ad
 * responses are cached per hotel id and trigger a full rebind through the handler.
 */
package hotel.search.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.JoinTripManager;
import com.google.android.gms.maps.model.LatLng;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.schemas.Landmark;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.animations.ViewAnimations;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.customviews.BindingViewHolder;
import com.welderel.ui.customviews.HeaderFooterAdapter;
import com.welderel.utils.CustomTypefaceSpannable;
import com.welderel.utils.UnitConversions;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ValueHolder;
import com.welderel.utils.resources.ViewImageTarget;
import com.welderel.WeatherUnitsListener;

import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.ListItem;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.Review;
import hotel.pojo.hotelhub.Sustainability;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.results.ui.HotelResultsViewModel;
import hotel.utils.HotelIntelFeature;
import hotel.utils.HotelUtils;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reports exactly one header row and no footers, so body rows are translated with getBodyPosition
 * before the provider is read. As the ad listener it is passed to the ad manager's subscribe call
 * from bindAvailability, and each response comes back through onOpenXSuccess keyed by hotel id.
 */
public class HotelSearchRecyclerViewCwtAdapter extends HeaderFooterAdapter implements OpenXAdManager.OpenXListener {
    /**
     * Public and reached directly by the inner holders. It supplies strings, resources, colors and
     * the view model, and it is the lifecycle owner for the user observer registered in
     * bindPreferredHotelText.
     */
    public HotelResultsCwtActivity activity;
    /**
     * rateHelper.requestData is given an AvailabilityViewHolder and a hotel id, and shouldHideRate
     * checks rateHelper.containsKey. imageHelper below plays the same part for an ImageViewHolder
     * keyed by image URL.
     */
    private ResourceManager rateHelper;
    private ResourceManager imageHelper;
    /**
     * Only isWindKmh is read, in bindDistance, to choose kilometres over miles.
     */
    private WeatherUnitsListener settings;
    private final NumberFormat numberFormat;
    /**
     * Handed to every AvailabilityViewHolder. bindAvailability does nothing once this reference
     * returns null.
     */
    private final WeakReference<HotelSearchRecyclerViewCwtAdapter> selfRef;
    private String locationType;
    /**
     * A latitude and longitude of exactly zero count as no search point in bindDistance.
     */
    private LatLng searchLocation;
    /**
     * checkIn and checkOut are set only in the constructor; setDataProvider refreshes locationType
     * and searchLocation but leaves these two unchanged. They are passed to the join-trip views.
     */
    private Calendar checkIn;
    private Calendar checkOut;
    public Handler handler;
    public String searchId;
    /**
     * Raw map from hotel id to Boolean.TRUE, recording which banners have already run their expand
     * animation, so each hotel expands at most once for the life of the adapter.
     */
    private HashMap promotionShown;
    /**
     * Written under its own monitor in cacheOpenXResponse and read in bindPromotionBanner and
     * bindAvailability. A missing entry for a hotel is what makes bindAvailability start a new ad
     * subscription.
     */
    private Map<String, OpenXResponse> openXResponses = new HashMap<>();
    private HotelSearchCwtProvider dataProvider;
    private View.OnClickListener itemClickListener;
    private TextWatcher searchTextWatcher;
    /**
     * Set by activateSearchFilter and cleared by clearSearchField, which only resets the field
     * while this is true.
     */
    private boolean searchFilterActive = false;
    /**
     * Static, so each construction overwrites the value seen by every instance. When true, rows
     * whose first rate exceeds the cap are greyed, made clickable and covered by the
     * prevent-booking section.
     */
    private static boolean highlightSelected;
    /**
     * Built once in the constructor with the user's company name, then shown in the
     * prevent-booking section of out-of-policy rows.
     */
    private String preventBookingMessage;

    /**
     * Copies location type, dates and coordinates from the provider's request params at
     * construction time, so the provider must already hold request params. The company name in the
     * prevent-booking message is read once from the current user value.
     */
    public HotelSearchRecyclerViewCwtAdapter(HotelResultsCwtActivity activity, HotelSearchCwtProvider dataProvider, ResourceManager rateHelper, ResourceManager imageHelper,
                                             WeatherUnitsListener settings, Handler handler, String searchId, View.OnClickListener itemClickListener,
                                             TextWatcher searchTextWatcher, boolean enableHighlight) {
        this.activity = activity;
        this.rateHelper = rateHelper;
        this.imageHelper = imageHelper;
        this.settings = settings;
        this.numberFormat = HotelUtils.createPriceFormat();
        this.selfRef = new WeakReference<>(this);
        this.handler = handler;
        this.searchId = searchId;
        this.promotionShown = new HashMap();
        this.dataProvider = dataProvider;
        this.locationType = this.dataProvider.getRequestParams().getLocationType();
        this.checkIn = this.dataProvider.getRequestParams().getCheckIn();
        this.checkOut = this.dataProvider.getRequestParams().getCheckOut();
        this.searchLocation = new LatLng(this.dataProvider.getRequestParams().getLatitude(), this.dataProvider.getRequestParams().getLongitude());
        highlightSelected = enableHighlight;
        this.itemClickListener = itemClickListener;
        this.searchTextWatcher = searchTextWatcher;
        final UserInfo userInfo = (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue();
        // Falls back to the lowercased company string when there is no user yet or the user has no
        // company name, so the message is always formatted with some name.
        String companyName = userInfo != null && userInfo.getCompanyName() != null ? userInfo.getCompanyName() : this.activity.getString(R.string.company).toLowerCase();
        preventBookingMessage = activity.getString(R.string.prevent_booking_message, companyName);
    }

    /**
     * This returns the first rate's exceeded-cap flag. A null anywhere along the chain yields
     * false.
     */
    private static boolean isExceededCapRate(CwtHotelResultItemWrapper hotel) {
        boolean exceededCapRate = false;

        try {
            exceededCapRate = hotel.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().
                    getHotelRates().get(0).isExceededCapRate();
        } catch (NullPointerException | IndexOutOfBoundsException exp) {
        }

        return exceededCapRate;
    }

    /**
     * Only ever makes the container visible and never hides it; the caller hides it first. All of
     * these must hold: UI data and its response exist, at least one rate is present, the first
     * rate is not over the cap, the availability status is success, the actual price is above
     * zero, and a currency code is present.
     */
    private void showPriceIfAvailable(CwtHotelResultItemWrapper hotel, View bottomDetailsContainer) {
        if (hotel.getHotelAvailabilityResponseUiData() != null &&
                hotel.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse() != null && hotel.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates() != null &&
                hotel.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().size() > 0 && !hotel.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0).isExceededCapRate() &&
                hotel.isAvailabilityStatusSuccess() && hotel.getHotelAvailabilityResponseUiData().getActualPrice() > 0 && hotel.getHotelAvailabilityResponseUiData().getActualCurrencyCode() != null) {
            bottomDetailsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every hotel bind. With no display data yet it starts a rate request or sets the
     * progress state. With display data, or when the hotel id is blank, it hands over to
     * bindAvailability directly.
     */
    private void bindRate(AvailabilityViewHolder holder, CwtHotelResultItemWrapper hotel, String hotelId) {
        if (holder != null) {
            CwtHotelAvailabilityResponseWrapper availabilityData = hotel.getHotelAvailabilityResponseUiDisplayData();

            if (availabilityData == null && com.welderel.common.utils.StringUtils.isNotBlank(hotelId)) {
                boolean updateProgress = true;
                boolean showProgress = false;
                // Example: when the filter has changed and rateHelper lacks this id, no request is
                // made and showProgress stays false. setPriceLoading(false) then stops the
                // indicator and leaves the progress area invisible with no price.
                if (!shouldHideRate(hotelId)) {
                    showProgress = true;
                    // A true return from requestData leaves the progress state untouched; on false
                    // the progress area is set from showProgress below.
                    if (rateHelper.requestData(holder, hotelId, hotel, false)) {
                        updateProgress = false;
                    }
                }

                if (holder.promotionBanner != null)
                    holder.promotionBanner.setVisibility(View.GONE);

                if (updateProgress) {
                    holder.setPriceLoading(showProgress);
                    if (holder.promotionBanner != null)
                        holder.promotionBanner.setVisibility(View.GONE);
                }
            } else {
                // Passes hasRateChanged false and qualityLevel 2. The fade-in only runs for a
                // changed rate with qualityLevel 1, so rebinding existing data never animates.
                holder.bindAvailability(hotelId, availabilityData, false, 2);
            }
        }
    }

    /**
     * A blank URL shows the default hotel image at once. Otherwise imageHelper.requestData
     * decides: on false the holder is made visible and the thumbnail is cleared to a transparent
     * image until ImageViewHolder.deliver supplies the bitmap.
     */
    private void bindHotelImage(ImageViewHolder holder, String imageUrl) {
        if (holder != null) {
            boolean showDefault = false;

            if (com.welderel.common.utils.StringUtils.isNotBlank(imageUrl)) {
                if (imageHelper.requestData(holder, imageUrl, null, false)) {
                    holder.setVisibility(View.GONE);
                } else {
                    holder.setVisibility(View.VISIBLE);
                    showDefault = true;
                }
            } else {
                holder.setVisibility(View.GONE);
                ImageView thumbView = (ImageView) holder.getView();
                if (thumbView != null) {
                    thumbView.setImageResource(R.drawable.hotel_default_image_cropped);
                } else {
                    showDefault = true;
                }
            }
            // Reads the view again because the earlier variable is scoped to the else branch.
            // showDefault is also set when a blank URL finds no view, but then thumbView is null
            // here and nothing is drawn.
            ImageView thumbView = (ImageView) holder.getView();
            if (showDefault && thumbView != null)
                thumbView.setImageResource(R.drawable.transparent1x1);
        }
    }

    /**
     * The result is treated as miles: bindDistance passes it through milesToKm when kilometres are
     * selected.
     */
    private double distanceTo(CwtHotelResultItemWrapper hotelResult, Landmark landmark) {
        return HotelUtils.distanceToLandmark(hotelResult, landmark);
    }

    /**
     * Each TextView keeps its current user observer in a tag. The old one is removed before a new
     * one is added, so a recycled view does not keep observers that would rewrite its text for a
     * hotel it no longer shows.
     */
    private void bindPreferredHotelText(final HotelResultsCwtActivity activity, final TextView preferredHotelText, final boolean isSoldOut, final boolean isCompanyPreferred, final boolean exceedsCapRate) {
        Object previousObserver = preferredHotelText.getTag(R.id.company_preferred_text);
        if (previousObserver instanceof Observer) {
            ModelsHub.getInstance().getUserLiveData().removeObserver((Observer<Object>) previousObserver);
        }
        if (isCompanyPreferred) {
            // LiveData calls this observer now if a user value exists, and again whenever the user
            // changes, as long as the activity is at least started.
            Observer<Object> observer = user -> {
                final UserInfo userInfo = (UserInfo) user;
                preferredHotelText.setText((userInfo != null && userInfo.getCompanyName() != null) ?
                        activity.getString(R.string.hotel_company_preferred_hotel, userInfo.getCompanyName()) : activity.getString(R.string.hotel_company_preferred_hotel_name));
                setPreferredTextColor(activity, preferredHotelText, isSoldOut, true, exceedsCapRate);
                preferredHotelText.setAllCaps(true);
                preferredHotelText.setVisibility(View.VISIBLE);
            };
            preferredHotelText.setTag(R.id.company_preferred_text, observer);
            ModelsHub.getInstance().getUserLiveData().observe(activity, observer);
        } else {
            // Clearing the tag matters: the next bind would otherwise try to remove an observer
            // that was already removed above.
            preferredHotelText.setTag(R.id.company_preferred_text, null);
            preferredHotelText.setVisibility(View.GONE);
        }
    }
    /**
     * Shows either a distance from a landmark or search point, or the hotel's district name,
     * depending on the search location type. The container is hidden when neither is available.
     */
    private void bindDistance(HotelResultsCwtActivity activity, CwtHotelResultItemWrapper hotel, View hotelDistanceContainer, boolean isSoldOut, boolean exceedsCapRate) {
        Landmark landmark = getLandmark();
        String districtName = hotel.getResult().getDistrict();
        TextView distanceView = (TextView) hotelDistanceContainer.findViewById(R.id.txt_distance);

        setDistanceTextColor(activity, distanceView, isSoldOut, exceedsCapRate);
        // Cities, districts, upcomingTrip and companyOffices searches take the district branch,
        // compared ignoring case. A null locationType also takes the district branch.
        if (locationType != null && !locationType.equalsIgnoreCase("cities") && !locationType.equalsIgnoreCase("districts") && !this.locationType.equalsIgnoreCase("upcomingTrip") && !locationType.equalsIgnoreCase("companyOffices")) {
            // Example: with no landmark and a search point of latitude 0 and longitude 0, the
            // container is hidden. With no landmark and any non-zero coordinate, a temporary
            // Landmark is built from the search point.
            if (landmark != null || searchLocation.latitude != 0 || searchLocation.longitude != 0) {
                if (landmark == null) {
                    landmark = new Landmark();
                    landmark.setLatitude(searchLocation.latitude);
                    landmark.setLongitude(searchLocation.longitude);
                }
                hotelDistanceContainer.setVisibility(View.VISIBLE);
                // The text names the requested location from the view model's booking data, not
                // the landmark.
                String locationName = ((HotelResultsViewModel) ViewModelProviders.of(this.activity).get(HotelResultsViewModel.class)).getBookingData().getRequestLocationName();
                if (this.settings.isWindKmh()) {
                    String formattedDistance = this.activity.getString(R.string.hotel_map_distance_from_kilometer, UnitConversions.milesToKm(distanceTo(hotel, landmark)), locationName);
                    distanceView.setText(formattedDistance);
                } else {
                    distanceView.setText(this.activity.getString(R.string.hotel_map_distance_from_mile, distanceTo(hotel, landmark), locationName));
                }
            } else {
                hotelDistanceContainer.setVisibility(View.GONE);
                distanceView.setText("");
            }
        } else {
            // An empty district hides the container and also clears the text, so a recycled row
            // shows no stale district.
            if (districtName != null && !districtName.equalsIgnoreCase("")) {
                distanceView.setText(districtName);
                hotelDistanceContainer.setVisibility(View.VISIBLE);
            } else {
                distanceView.setText("");
                hotelDistanceContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the encouragement container first, then lets showPriceIfAvailable make it visible
     * again only when a valid in-policy price exists. The text is filled whenever a message map is
     * found for the hotel_booking_daily key.
     */
    private void bindEncouragement(CwtHotelResultItemWrapper hotel, View bottomDetailsContainer) {
        Map<String, String> msg = hotel.getSpecificEncouragementMessage("hotel_booking_daily");
        bottomDetailsContainer.setVisibility(View.GONE);
        if (msg != null) {
            TextView txtView = (TextView) bottomDetailsContainer.findViewById(R.id.img_thumb_encouragement_message_text);
            txtView.setText(msg.get("message").toUpperCase());
            showPriceIfAvailable(hotel, bottomDetailsContainer);
        }
    }

    /**
     * Sold-out rows get the grey icon and the t98 text color; the container shows only when the
     * hotel has enhanced measures.
     */
    private void bindEnhancedMeasures(View enhancedMeasuresContainer, boolean enhancedMeasures, boolean isSoldOut) {
        enhancedMeasuresContainer.setVisibility(enhancedMeasures ? View.VISIBLE : View.GONE);
        ImageView enhancedMeasuresIcon = enhancedMeasuresContainer.findViewById(R.id.enhanced_measures_icon);
        TextView enhancedMeasuresText = enhancedMeasuresContainer.findViewById(R.id.enhanced_measures_text);
        int textColor = isSoldOut ? R.color.t98 : R.color.t55;
        final Drawable enhancedMeasuresDrawable = isSoldOut ? ContextCompat.getDrawable(enhancedMeasuresContainer.getContext(), R.drawable.enhanced_measures_grey_icon) :
                ContextCompat.getDrawable(enhancedMeasuresContainer.getContext(), R.drawable.enhanced_measures_icon);
        enhancedMeasuresText.setTextColor(ContextCompat.getColor(enhancedMeasuresContainer.getContext(), textColor));
        enhancedMeasuresIcon.setImageDrawable(enhancedMeasuresDrawable);
    }

    /**
     * Shows the cached ad image for this hotel, if any. The container stays hidden until Glide
     * delivers the image, so a failed load leaves no empty banner.
     */
    private void bindPromotionBanner(String hotelId, final RelativeLayout container) {
        OpenXResponse openxResponse = openXResponses.get(hotelId);

        if (openxResponse == null)
            container.setVisibility(View.GONE);
        else {
            final ImageView promoImage = container.findViewById(R.id.iv_promotion);

            container.setVisibility(View.GONE);

            // Uses the media of the first creative of the first ad in the response. The listener
            // shows the image, and preload fetches it without binding to a view target.
            Glide.with(activity).load(openxResponse.getAds().getAd()[0].getCreative()[0].getMedia())
                    .transition(new DrawableTransitionOptions().crossFade()).listener(new RequestListener() {
                // Returning false lets Glide continue with its normal failure handling; the
                // container stays hidden.
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Returning true below marks the result as handled here, so the drawable is
                    // set by hand rather than through a target.
                    container.setVisibility(View.VISIBLE);
                    promoImage.setImageDrawable((Drawable) resource);

                    HashMap hotelShown = promotionShown;
                    // Only the first time a hotel's banner is ready does it expand to the banner
                    // height, with 200 passed to expandToHeight. Later binds show it at once.
                    if (hotelShown.get(hotelId) == null) {
                        ViewAnimations.expandToHeight(container, 200, activity.getResources().getDimensionPixelSize(R.dimen.banner_hotel_selection_height));
                        hotelShown.put(hotelId, Boolean.TRUE);
                    }

                    return true;
                }
            }).preload();

            // The click handler is attached before the image loads, so the banner responds to taps
            // as soon as it appears.
            OpenXAdManager.bindClickListener(promoImage, promoImage.getContext(), openxResponse);
        }
    }

    /**
     * Reuses the holder stored in the ImageView's tag when it still points at this same view;
     * otherwise it creates one and stores it in the tag. Recycled rows therefore keep a single
     * holder.
     */
    private static ImageViewHolder getImageViewHolder(ImageView imageView, ProgressBar indicator) {
        ImageViewHolder holder = null;

        Object tagObj = imageView.getTag();
        if (tagObj instanceof ImageViewHolder) {
            ImageViewHolder candidate = (ImageViewHolder) tagObj;
            if (candidate.getView() == imageView)
                holder = candidate;
        }
        if (holder == null) {
            holder = new ImageViewHolder(imageView, indicator);
            imageView.setTag(holder);
        }
        return holder;
    }

    /**
     * Same tag-reuse rule as getImageViewHolder, keyed on the holder's referent. Dimension lookups
     * and the view-model request params are read only when a new holder is made.
     */
    private AvailabilityViewHolder getRateViewHolder(View topContainer) {
        AvailabilityViewHolder holder = null;

        Object tagObj = topContainer.getTag();
        if (tagObj instanceof AvailabilityViewHolder) {
            AvailabilityViewHolder candidate = (AvailabilityViewHolder) tagObj;
            if (candidate.getReferent() == topContainer)
                holder = candidate;
        }
        if (holder == null) {
            Resources res = activity.getResources();

            int availabilityListHotelCurrencySignTextHeightInPixels = res.getDimensionPixelSize(R.dimen.hotel_availability_list_item_hotel_currency_sign_text_height);
            int availabilityListHotelCurrencySignSpaceTextHeightInPixels = res.getDimensionPixelSize(R.dimen.hotel_availability_list_item_hotel_currency_sign_space_text_height);

            HotelResultsViewModel hotelResultsViewModel = ViewModelProviders.of(activity).get(HotelResultsViewModel.class);

            holder = new AvailabilityViewHolder(topContainer, numberFormat, selfRef, availabilityListHotelCurrencySignTextHeightInPixels,
                    availabilityListHotelCurrencySignSpaceTextHeightInPixels, hotelResultsViewModel.getRequestParams());
            topContainer.setTag(holder);
        }
        return holder;
    }

    /**
     * Shows or hides the past-stay text and sign together; their colors are set separately in
     * bindPastStay.
     */
    private void bindPastIndicator(View topDetailsContainer, boolean isVisted) {
        TextView pastIndicatorText = (TextView) topDetailsContainer.findViewById(R.id.tv_past_ind_top);
        ImageView pastIndicator = (ImageView) topDetailsContainer.findViewById(R.id.v_sign_top);

        if (isVisted) {
            pastIndicatorText.setVisibility(View.VISIBLE);
            pastIndicator.setVisibility(View.VISIBLE);
        } else {
            pastIndicatorText.setVisibility(View.GONE);
            pastIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Example: value 8 and total 10 give the bold text "8/10" in the default locale's digits.
     */
    private void setRatingText(TextView textView, int value, int total) {
        String stars = String.format(Locale.getDefault(), "%d/%d", value, total);

        final SpannableString spannable = new SpannableString(stars);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Uses only the first review entry. A missing list, an empty list or a review count of zero
     * hides the whole container.
     */
    private void bindReviews(HotelResultsCwtActivity activity, View reviewContainer, boolean isSoldOut, CwtHotelResult cwtHotelResult, boolean exceedsCapRate) {
        reviewContainer.setVisibility(View.VISIBLE);
        ArrayList<Review> reviewCount = cwtHotelResult.getReviews();
        TextView reviewRate = (TextView) reviewContainer.findViewById(R.id.review_rate);
        TextView reviewText = (TextView) reviewContainer.findViewById(R.id.review_txt);
        if (reviewCount == null || reviewCount.size() == 0 || reviewCount.get(0).getReviewCount() == 0) {
            reviewRate.setVisibility(View.GONE);
            reviewText.setVisibility(View.GONE);
            reviewContainer.setVisibility(View.GONE);
        } else {
            reviewContainer.setVisibility(View.VISIBLE);
            Review review = reviewCount.get(0);
            String reviewStr = review.getReviewDescription();
            double reviewScore = review.getScore();
            int reviewScoreBase = review.getScoreBase();
            int reviewCountValue = review.getReviewCount();
            // The plural form is chosen by the review count, which is also the format argument.
            String ratingText = activity.getResources().getQuantityString(R.plurals.hotel_reviews, reviewCountValue, reviewCountValue);
            // Score times base, truncated. Example: score 0.85 with base 10 gives 8.5, so the
            // rating reads 8/10.
            int finalScore = (int) (reviewScore * reviewScoreBase);
            setRatingText(reviewRate, finalScore, reviewScoreBase);
            // With an empty description only the rate badge shows; otherwise both the badge and
            // the text show.
            if (com.welderel.common.utils.StringUtils.isEmpty(reviewStr)) {
                reviewText.setVisibility(View.GONE);
                reviewRate.setVisibility(View.VISIBLE);
            } else {
                reviewText.setText(reviewStr);
                reviewText.setVisibility(View.VISIBLE);
                reviewRate.setVisibility(View.VISIBLE);
            }
            bindReviewStyle(activity, reviewContainer, isSoldOut, exceedsCapRate);
        }

    }

    /**
     * Returns whether the rating view is shown, which bindSustainability uses to choose its
     * margins. Zero or negative counts hide the view and return false.
     */
    private boolean bindStars(HotelResultsCwtActivity activity, TextView rating, int numStars, boolean isSoldOut, boolean exceedsCapRate) {
        int starsIntValue = (int) Math.ceil(numStars);
        if (starsIntValue > 0) {
            SpannableStringBuilder stars = new SpannableStringBuilder("");

            // One copy of this character is appended per count and drawn with the icon font loaded
            // below. Example: 4 gives four characters.
            CharSequence sign = String.valueOf('\uE015');
            for (int i = 1; i <= starsIntValue; i++) {
                stars.append(sign);
            }

            RelativeSizeSpan smallerText =
                    new RelativeSizeSpan(0.70f);
            // The builder starts empty, so the range from length minus the count to length covers
            // the whole text; all three spans use the same range.
            stars.setSpan(smallerText, stars.length() - starsIntValue, stars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The typeface is created from the asset file on every bind that shows a rating.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/Icons_HotelBooking-Regular.ttf");
            CustomTypefaceSpannable spannableTf = new CustomTypefaceSpannable("", tf);
            stars.setSpan(spannableTf, stars.length() - starsIntValue, stars.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Greyed for sold-out hotels, or for cap-exceeding hotels when highlightSelected is
            // on.
            int textColor = (exceedsCapRate && highlightSelected) || isSoldOut ? R.color.t98 : R.color.stars_color;
            stars.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, textColor)), stars.length() - starsIntValue, stars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            rating.setText(stars);
            rating.setVisibility(View.VISIBLE);
            return true;
        } else
            rating.setVisibility(View.GONE);
        return false;
    }

    /**
     * Shows an eco-friendly label, an EV charge-point label, both or neither. When the feature
     * flag is off, EV charging is treated as absent whatever the hotel reports.
     */
    private void bindSustainability(View sustainabilityContainer, Sustainability sustainability, boolean isEVCharging, boolean isSoldOut, boolean starsVisible) {
        if (!ModelsHub.getInstance().isFeatureFlagEnabled("android-january-release-flag")) {
            isEVCharging = false;
        }
        boolean sustainable = sustainability != null && sustainability.isSustainable();
        sustainabilityContainer.setVisibility(!sustainable && !isEVCharging ? View.GONE : View.VISIBLE);
        final int colorEco = isSoldOut ? R.color.t98 : R.color.t55;
        ImageView imgSustainableFriendly = sustainabilityContainer.findViewById(R.id.eco_friendly_image);
        TextView txtSustainableFriendly = sustainabilityContainer.findViewById(R.id.eco_friendly_text);
        TextView txtChargePoint = sustainabilityContainer.findViewById(R.id.txt_charge_point);
        ImageView imgChargePoint = sustainabilityContainer.findViewById(R.id.img_charge_point);
        View ecoFriendlyBorder = sustainabilityContainer.findViewById(R.id.eco_friendly_border);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) imgSustainableFriendly.getLayoutParams();
        // The image's original margins are saved in a tag on the first bind. A recycled view whose
        // margins were zeroed can then get them back.
        if (imgSustainableFriendly.getTag(R.id.eco_friendly_image) == null) {
            imgSustainableFriendly.setTag(R.id.eco_friendly_image, new int[]{layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin});
        }
        int[] originalMargins = (int[]) imgSustainableFriendly.getTag(R.id.eco_friendly_image);
        // With a label shown but no rating beside it, the border is hidden and the image sits
        // flush. In every other case the border and saved margins return.
        if ((sustainable || isEVCharging) && !starsVisible) {
            ecoFriendlyBorder.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            ecoFriendlyBorder.setVisibility(View.VISIBLE);
            layoutParams.setMargins(originalMargins[0], originalMargins[1], originalMargins[2], originalMargins[3]);
        }

        if (sustainable) {
            imgSustainableFriendly.setVisibility(View.VISIBLE);
            txtSustainableFriendly.setVisibility(View.VISIBLE);
            txtSustainableFriendly.setTextColor(ContextCompat.getColor(sustainabilityContainer.getContext(), colorEco));
            imgSustainableFriendly.setImageResource(isSoldOut ? R.drawable.ic_eco_grey_friendly : R.drawable.ic_eco_friendly);
        } else {
            imgSustainableFriendly.setVisibility(View.GONE);
            txtSustainableFriendly.setVisibility(View.GONE);
        }

        if (isEVCharging) {
            txtChargePoint.setVisibility(View.VISIBLE);
            imgChargePoint.setVisibility(View.VISIBLE);
            txtChargePoint.setTextColor(ContextCompat.getColor(sustainabilityContainer.getContext(), colorEco));
            imgChargePoint.setImageResource(isSoldOut ? R.drawable.charge_point_grey : R.drawable.charge_point);
        } else {
            txtChargePoint.setVisibility(View.GONE);
            imgChargePoint.setVisibility(View.GONE);
        }
    }

    private void bindHotelName(final HotelResultsCwtActivity activity, final TextView hotelName, final boolean isSoldOut, final String name, final boolean exceedsCapRate) {
        hotelName.setText(name);
        setNameTextColor(activity, hotelName, isSoldOut, exceedsCapRate);
    }

    /**
     * Distance text is grey under the same rule as the name and rating; otherwise it uses wtx01.
     */
    private void setDistanceTextColor(final HotelResultsCwtActivity activity, final TextView distanceTextView, final boolean isSoldOut, final boolean exceedsCapRate) {
        int textColor = (exceedsCapRate && highlightSelected) || isSoldOut ? R.color.t98 : R.color.wtx01;
        distanceTextView.setTextColor(ContextCompat.getColor(activity, textColor));
    }

    /**
     * Example: sold out gives alpha 0.4, otherwise 1.0. The lookup is made on thumbView, whose own
     * id is img_thumb, so it finds thumbView itself.
     */
    private void setImageDimmed(ImageView thumbView, boolean dimmed) {
        final View view = thumbView.findViewById(R.id.img_thumb);
        view.setAlpha(dimmed ? 0.4f : 1.0f);
    }

    /**
     * The isCompanyPreferred argument does not affect the color; only the sold-out and
     * highlighted-cap rule does.
     */
    private void setPreferredTextColor(final HotelResultsCwtActivity activity, final TextView preferredHotelText, final boolean isSoldOut, final boolean isCompanyPreferred, final boolean exceedsCapRate) {
        int textColor = (exceedsCapRate && highlightSelected) || isSoldOut ? R.color.t98 : R.color.wtc15;
        preferredHotelText.setTextColor(ContextCompat.getColor(activity, textColor));
    }

    private void bindReviewStyle(HotelResultsCwtActivity activity, View reviewContainer, boolean isSoldOut, boolean exceedsCapRate) {
        int t55 = ContextCompat.getColor(activity, R.color.t55);
        int t98 = ContextCompat.getColor(activity, R.color.t98);
        TextView reviewRate = reviewContainer.findViewById(R.id.review_rate);
        TextView reviewText = reviewContainer.findViewById(R.id.review_txt);
        boolean greyedForCap = exceedsCapRate && highlightSelected;
        // This is equivalent to isSoldOut || (exceedsCapRate && highlightSelected).
        if (!isSoldOut ? greyedForCap : true) {
            reviewRate.setBackground(ContextCompat.getDrawable(activity, R.drawable.rectangle_review_unavailable));
            reviewText.setTextColor(t98);
        } else {
            reviewRate.setBackground(ContextCompat.getDrawable(activity, R.drawable.rectangle_review_available));
            reviewText.setTextColor(t55);
        }
    }

    /**
     * Binds a hotel row from the provider item at the body position. The image and rate holders
     * are keyed first, then each section is bound, and the rate bind runs last among the data
     * steps so a delivered rate restyles fields already filled.
     */
    private void bindHotelItem(HotelBaseViewHolder holder, int position) {
        final CwtHotelResultItemWrapper hotel = (CwtHotelResultItemWrapper) getContentItem(getBodyPosition(position));
        final View itemContainer = holder.container.findViewById(R.id.hotel_item_main_container);
        final View imageContainer = itemContainer.findViewById(R.id.img_thumb_container);
        final View topDetailsContainer = itemContainer.findViewById(R.id.top_details_container);
        final View bottomDetailsContainer = itemContainer.findViewById(R.id.bottom_details_container);
        final TextView preferredHotelText = topDetailsContainer.findViewById(R.id.company_preferred_text);
        final TextView hotelName = topDetailsContainer.findViewById(R.id.txt_title);
        final TextView rating = topDetailsContainer.findViewById(R.id.hotel_stars);
        final View hotelDistanceContainer = topDetailsContainer.findViewById(R.id.distance_container);
        final View showReviewRateContainer = bottomDetailsContainer.findViewById(R.id.review_layout);
        final View prevStaySignContainer = bottomDetailsContainer.findViewById(R.id.prev_stay_container);
        ImageView thumbView = (ImageView) imageContainer.findViewById(R.id.img_thumb);
        View thumbPB = imageContainer.findViewById(R.id.progressbar_img_thumb_loader);
        View joinTripContainer = bottomDetailsContainer.findViewById(R.id.layout_join_trip);
        TextView joinCompany = bottomDetailsContainer.findViewById(R.id.tvBookedBy);

        final ImageViewHolder imageHolder = getImageViewHolder(thumbView, (ProgressBar) thumbPB);
        final String url = hotel.getImageUrl();
        // The URL is stored as the holder's current value before the request, so
        // ImageViewHolder.bindImage can ignore bitmaps for any other URL.
        imageHolder.updateValue(url);
        this.bindHotelImage(imageHolder, url);

        final AvailabilityViewHolder rateHolder = getRateViewHolder(itemContainer);
        final String hotelId = hotel.getHotelId();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemContainer.getLayoutParams();
        itemContainer.setLayoutParams(layoutParams);
        // Records the hotel id and wrapper under the holder's lock before bindRate. Deliveries for
        // a previous hotel on this recycled row then fail the key check in bindAvailability.
        rateHolder.bindHotel(hotelId, hotel);

        // exceedsCapRate holds the exceeded-cap flag of the first rate. It is false while no
        // availability is loaded.
        boolean exceedsCapRate = isExceededCapRate(hotel);
        boolean isCompanyPreferred = hotel.getResult().isCompanyPrferred();
        String hotelNameValue = hotel.getName();
        int numStars = (int) HotelUtils.getWrapperStarRating(hotel);
        CwtHotelResult cwtHotelResult = hotel.getResult();
        boolean isVisited = hotel.getResult().isUserPastHotels();
        boolean isSoldOut = hotel.isSoldOut();

        setImageDimmed(thumbView, isSoldOut);
        bindPreferredHotelText(activity, preferredHotelText, isSoldOut, isCompanyPreferred, exceedsCapRate);
        bindHotelName(activity, hotelName, isSoldOut, hotelNameValue, exceedsCapRate);
        boolean starsVisible = bindStars(activity, rating, numStars, isSoldOut, exceedsCapRate);
        bindSustainability(topDetailsContainer.findViewById(R.id.hotel_sustainability_container), hotel.getResult().getSustainability(), hotel.isElectricVehicleCharging(), isSoldOut, starsVisible);
        bindDistance(activity, hotel, hotelDistanceContainer, isSoldOut, exceedsCapRate);

        // Reviews appear only when the hotel intel feature is enabled; otherwise the container is
        // hidden.
        if (HotelIntelFeature.isHotelIntelEnabled()) {
            bindReviews(activity, showReviewRateContainer, isSoldOut, cwtHotelResult, exceedsCapRate);
        } else showReviewRateContainer.setVisibility(View.GONE);
        bindPastIndicator(prevStaySignContainer, isVisited);
        bindRate(rateHolder, hotel, hotelId);
        bindPromotionBanner(hotelId, (RelativeLayout) holder.container.findViewById(R.id.promotion_banner));
        bindEnhancedMeasures(bottomDetailsContainer.findViewById(R.id.enhanced_measures_container), hotel.getResult().isEnhancedHealthMeasures(), isSoldOut);
        bindJoinTrip(joinTripContainer, joinCompany, hotel);
    }

    /**
     * Passes the constructor's check-in and check-out dates to the shared join-trip manager.
     */
    private void bindJoinTrip(View joinContainerView, TextView joinCompanyView, CwtHotelResultItemWrapper hotel) {
        JoinTripManager.instance.showJoinedHotelViews(joinContainerView, joinCompanyView, hotel, checkIn, checkOut);
    }

    /**
     * Fills the encouragement message before the normal hotel bind, so the later rate delivery
     * finds the text that toggleEncouragement checks.
     */
    private void bindHotelItemEncouragement(HotelItemEncouragementViewHolder holder, int position) {
        final CwtHotelResultItemWrapper hotel = (CwtHotelResultItemWrapper) getContentItem(getBodyPosition(position));
        final View itemContainer = holder.container.findViewById(R.id.hotel_item_main_container);
        final View encourageMsgContainer = itemContainer.findViewById(R.id.img_thumb_encouragement_message);

        bindEncouragement(hotel, encourageMsgContainer);
        bindHotelItem(holder, position);
    }

    /**
     * Sets colors only for visited hotels; their visibility is set in bindPastIndicator. Sold-out
     * rows also swap the sign drawable.
     */
    private void bindPastStay(HotelResultsCwtActivity activity, View prevStayContainer, boolean isSoldOut, boolean isVisited, boolean exceedsCapRate) {
        if (isVisited) {
            TextView pastIndicatorText = (TextView) prevStayContainer.findViewById(R.id.tv_past_ind_top);
            ImageView pastIndicator = (ImageView) prevStayContainer.findViewById(R.id.v_sign_top);

            int textColor = (exceedsCapRate && highlightSelected) || isSoldOut ? R.color.t98 : R.color.t55;
            final Drawable checkImg = isSoldOut ? ContextCompat.getDrawable(activity, R.drawable.v_sign_sold_out) : ContextCompat.getDrawable(activity, R.drawable.v_sign);
            pastIndicatorText.setTextColor(ContextCompat.getColor(activity, textColor));
            pastIndicator.setBackground(checkImg);
        }
    }

    /**
     * Called from onOpenXSuccess. A later response for the same hotel id replaces the earlier one.
     */
    public void cacheOpenXResponse(OpenXResponse openxResponse, String hotelId) {
        synchronized (openXResponses) {
            openXResponses.put(hotelId, openxResponse);
        }
    }

    /**
     * Re-enables the button on every bind. A click asks the activity and provider for more items
     * and refreshes the provider, and the button stays disabled until the row is bound again.
     */
    private void bindShowMore(ShowMoreViewHolder holder) {
        View button = holder.container.findViewById(R.id.btn_hotel_results_list_view_more);
        button.setEnabled(true);
        c.B(button, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.updateViewMoreHotels();
                dataProvider.showMoreItems();
                button.setEnabled(false);
                dataProvider.refreshItems(false);
            }
        });
    }

    /**
     * Resets the field only when a filter was activated. Setting empty text also fires
     * searchTextWatcher, which was added to the field in the header holder.
     */
    public void clearSearchField(SearchHeaderViewHolder holder) {
        if (searchFilterActive) {
            EditText searchfield = (EditText) holder.itemView.findViewById(R.id.search_field);
            ImageView clearFilterIcon = (ImageView) holder.itemView.findViewById(R.id.clear_filer_icon);
            clearFilterIcon.setVisibility(View.GONE);
            searchfield.setText("");
            searchFilterActive = false;
        }
    }

    private void setNameTextColor(HotelResultsCwtActivity activity, TextView hotelName, boolean isSoldOut, boolean exceedsCapRate) {
        int textColor = (exceedsCapRate && highlightSelected) || isSoldOut ? R.color.t98 : R.color.t55;
        hotelName.setTextColor(ContextCompat.getColor(activity, textColor));
    }

    /**
     * Marks the filter as active so the next header bind clears the field.
     */
    public void activateSearchFilter() {
        this.searchFilterActive = true;
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map getOpenXResponses() {
        return openXResponses;
    }

    public int getProviderItemCount() {
        return dataProvider.getItemCount();
    }

    public ListItem getItemAt(int position) {
        return dataProvider.getItem(position);
    }

    public Landmark getLandmark() {
        return dataProvider.getLandmark();
    }

    /**
     * Returns the id of the provider item at this position.
     */
    @Override
    public long getItemId(int position) {
        return getItemAt(position).getItemId();
    }

    /**
     * Final and fixed at one: the search header row built for view type 100.
     */
    @Override
    public final int getHeaderCount() {
        return 1;
    }

    protected ListItem getContentItem(int position) {
        return dataProvider.getItem(position);
    }

    /**
     * The provider item's own type picks the body view type, one of the values handled in
     * onCreateViewHolder.
     */
    @Override
    protected int getBodyViewType(int position) {
        return dataProvider.getItem(position).getItemType();
    }

    @Override
    public final int getBodyCount() {
        return dataProvider.getItemCount();
    }

    /**
     * No footer rows exist, so the footer type and item are never used.
     */
    @Override
    protected int getFooterViewType(int index) {
        return -1;
    }

    @Override
    protected Object getFooterItemAt(int position) {
        return null;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    /**
     * Example: filter unchanged gives false. Filter changed with a rate already held for this id
     * gives false. Filter changed with no rate held gives true, which hides the price progress.
     */
    boolean shouldHideRate(String hotelId) {
        boolean hide = this.dataProvider.hasFilterChanged();
        if (hide)
            hide = !this.rateHelper.containsKey(hotelId);

        return hide;
    }

    /**
     * Double dispatch: each holder's bind casts the model back to this adapter and calls the
     * matching bind method.
     */
    public void bindHolder(BindingViewHolder holder, int position) {
        holder.bind(this, position);
    }

    /**
     * Swaps the provider and refreshes location type and search point. It does not notify the
     * adapter of changes.
     */
    public void setDataProvider(HotelSearchCwtProvider dataProvider) {
        this.dataProvider = dataProvider;
        this.locationType = dataProvider.getRequestParams().getLocationType();
        this.searchLocation = new LatLng(dataProvider.getRequestParams().getLatitude(), dataProvider.getRequestParams().getLongitude());
    }

    /**
     * Values 100, 300, 301 and 302 select the header, plain hotel, encouragement hotel and
     * show-more holders. Types 300 and 301 inflate the same layout. Any other value returns null.
     */
    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingViewHolder ret = null;
        View view;
        switch (viewType) {
            case 100: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hotel_results_header_cell,
                                parent, false);
                ret = new SearchHeaderViewHolder(view, activity);
                break;
            }
            case 300: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hotel_availability_list_item_hotel, parent, false);
                ret = new HotelItemViewHolder(view);
                break;
            }
            case 301: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hotel_availability_list_item_hotel, parent, false);
                ret = new HotelItemEncouragementViewHolder(view);
                break;
            }
            case 302: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hotel_availability_list_item_show_more, parent, false);
                ret = new ShowMoreViewHolder(view);
                break;
            }
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int rawPosition) {
        bindHolder((BindingViewHolder) holder, rawPosition);
    }

    /**
     * Errors are only logged; rows whose subscription failed keep their banner hidden.
     */
    @Override
    public void onOpenXError() {
        AppLog.debug("HotelSearchRecyclerViewCwtAdapter", "OpenXListener - onOpenXError");
    }

    /**
     * Caches the response, then posts notifyDataSetChanged through the handler so every row
     * rebinds and bindPromotionBanner finds the new entry.
     */
    @Override
    public void onOpenXSuccess(String hotelId, OpenXResponse openXResponse) {
        cacheOpenXResponse(openXResponse, hotelId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Passes the availability update to the provider's notifyAvailabilityUpdate and does nothing
     * else. bindAvailability calls it whenever a rate applies to the row.
     */
    void loadOpenXAd(String hotelId, CwtHotelAvailabilityResponseWrapper availabilityResponseUiData,
                     boolean hasRateChanged, int qualityLevel) {
        dataProvider.notifyAvailabilityUpdate(hotelId, availabilityResponseUiData, hasRateChanged, qualityLevel);
    }

    /**
     * Hotel holder for view type 301; it binds the encouragement message and then the standard
     * hotel row.
     */
    public class HotelItemEncouragementViewHolder extends HotelBaseViewHolder {

        public HotelItemEncouragementViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object model, int position) {
            bindItemEncouragement((HotelSearchRecyclerViewCwtAdapter) model, position);
        }

        public void bindItemEncouragement(HotelSearchRecyclerViewCwtAdapter adapter, int position) {
            adapter.bindHotelItemEncouragement(this, position);
        }
    }

    public class HotelItemViewHolder extends HotelBaseViewHolder {
        public HotelItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object model, int position) {
            bindItem((HotelSearchRecyclerViewCwtAdapter) model, position);
        }

        public void bindItem(HotelSearchRecyclerViewCwtAdapter adapter, int position) {
            adapter.bindHotelItem(this, position);
        }
    }

    /**
     * Inner class, so it can read the adapter's itemClickListener. The root view is tagged with
     * the holder itself, and container points at the row's main layout.
     */
    public abstract class HotelBaseViewHolder extends BindingViewHolder {
        public RelativeLayout container;

        public HotelBaseViewHolder(View view) {
            super(view);
            view.setTag(this);
            c.B(view, itemClickListener);

            container = (RelativeLayout) view.findViewById(R.id.hotel_item_main_container);
        }
    }

    /**
     * Static, so it reaches the adapter only through the model passed to bind.
     */
    public static class ShowMoreViewHolder extends BindingViewHolder {
        public RelativeLayout container;

        public ShowMoreViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.show_more_container);
        }

        @Override
        public void bind(Object model, int position) {
            bindShowMoreView((HotelSearchRecyclerViewCwtAdapter) model, position);
        }

        public void bindShowMoreView(HotelSearchRecyclerViewCwtAdapter adapter, int position) {
            adapter.bindShowMore(this);
        }
    }

    /**
     * Image target keyed by URL. deliver casts the key and value to String and Bitmap and applies
     * them through bindImage.
     */
    static final class ImageViewHolder extends ViewImageTarget {
        public ImageViewHolder(ImageView imageView, ProgressBar indicator) {
            super(imageView, indicator);
        }

        @Override
        public void deliver(Object key, Object bitmap, boolean hasRateChanged, int qualityLevel) {
            bindImage((String) key, (Bitmap) bitmap, hasRateChanged, qualityLevel);
        }

        public void bindImage(String imageUrl, Bitmap imageBitmap, boolean hasRateChanged, int qualityLevel) {
            ImageView thumbView = (ImageView) getView();
            if (thumbView != null) {
                boolean doUpdate = false;
                // The URL comparison and setPendingValue run together under the inherited lock, so
                // a new bind cannot change the current value between them.
                synchronized (lock) {
                    doUpdate = StringUtils.equalsNullable((CharSequence) getCurrentValue(), imageUrl);
                    if (doUpdate) {
                        setPendingValue(imageUrl);
                    }
                }
                if (doUpdate) {
                    setVisibility(View.GONE);
                    thumbView.clearAnimation();
                    // A null bitmap means no image was delivered; the default hotel image is shown
                    // instead.
                    if (imageBitmap == null) {
                        thumbView.setImageResource(R.drawable.hotel_default_image_cropped);
                    } else {
                        Resources res = thumbView.getResources();
                        BitmapDrawable bmDrawable = new BitmapDrawable(res, imageBitmap);
                        thumbView.setImageDrawable(bmDrawable);
                        // Fades in over 420 ms only for a changed result with qualityLevel 1. A
                        // fade already running is left alone rather than restarted.
                        if (hasRateChanged && qualityLevel == 1) {
                            Animation anim = thumbView.getAnimation();
                            boolean doAnim =
                                    anim == null ||
                                            !anim.isInitialized() ||
                                            !anim.hasStarted() ||
                                            anim.hasEnded();
                            if (doAnim) {
                                if (anim != null) {
                                    thumbView.clearAnimation();
                                }
                                anim = new AlphaAnimation(0.0f, 1.0f);
                                anim.setRepeatCount(0);
                                anim.setDuration(420L);
                                anim.setInterpolator(new AccelerateDecelerateInterpolator());

                                thumbView.startAnimation(anim);
                                // When the animation would start on its first drawn frame, its
                                // start time is pinned to the current animation clock.
                                if (anim.getStartTime() == Animation.START_ON_FIRST_FRAME) {
                                    anim.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rate target keyed by hotel id. It keeps the bound hotel wrapper and the search params for ad
     * requests, and restyles the whole row when a rate is delivered.
     */
    private final class AvailabilityViewHolder
            extends ValueHolder {
        private final NumberFormat numberFormat;
        private final WeakReference<HotelSearchRecyclerViewCwtAdapter> adapterRef;
        private final int currencySignHeight;
        public final int currencySignSpaceHeight;
        /**
         * Volatile and written under the lock in bindHotel; getBoundHotel checks it against the
         * current key before use.
         */
        private volatile CwtHotelResultItemWrapper boundHotel;
        /**
         * Set on each applying delivery and read by the view-holder code that follows.
         */
        private RelativeLayout promotionBanner;
        private HotelAvailabilityRequestParams searchParams;

        /**
         * @param root         The root view.
         * @param numberFormat Number format for formatting the currency symbol/price.
         */
        public AvailabilityViewHolder(View root, NumberFormat numberFormat,
                                      WeakReference<HotelSearchRecyclerViewCwtAdapter> adapterRef,
                                      int currencySignHeightInPixels,
                                      int currencySignSpaceHeightInPixels,
                                      HotelAvailabilityRequestParams searchParams) {
            super(root);

            this.numberFormat = numberFormat;
            this.adapterRef = adapterRef;

            currencySignHeight = currencySignHeightInPixels;
            currencySignSpaceHeight = currencySignSpaceHeightInPixels;

            this.searchParams = searchParams;
        }

        /**
         * A 340 ms fade-in from transparent, used for the price when a changed rate arrives with
         * qualityLevel 1.
         */
        private Animation createFadeInAnimation() {
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setRepeatCount(0);
            anim.setDuration(340L);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            return anim;
        }

        /**
         * Cancels any running animations, then shows or hides the progress area and starts or
         * stops its indicator. The price container is always hidden here. Hidden progress is
         * INVISIBLE, so it keeps its layout space.
         */
        private void showPriceProgress(View topView, boolean show) {
            View bottomDetailsContainer = topView.findViewById(R.id.bottom_details_container);
            View priceProgressContainer = bottomDetailsContainer.findViewById(R.id.hotel_availability_price_progress_container);
            View priceContainer = bottomDetailsContainer.findViewById(R.id.hotel_availability_price_container);
            if (priceContainer.getAnimation() != null) {
                priceContainer.clearAnimation();
            }
            if (priceProgressContainer.getAnimation() != null) {
                priceProgressContainer.clearAnimation();
            }

            if (show) {
                priceProgressContainer.setVisibility(View.VISIBLE);
                setWaiting(topView, true);

            } else {
                setWaiting(topView, false);
                priceProgressContainer.setVisibility(View.INVISIBLE);
            }
            priceContainer.setVisibility(View.GONE);
        }

        /**
         * Returns the wrapper only while the holder's current key still equals its hotel id;
         * otherwise null. A row rebound to another hotel therefore never gets the old wrapper.
         */
        private CwtHotelResultItemWrapper getBoundHotel() {
            CwtHotelResultItemWrapper hotel = boundHotel;
            if (hotel != null) {
                final Object current = getCurrentValue();
                if (!ObjectUtils.equalsNullable(current, hotel.getHotelId())) {
                    hotel = null;
                }
            }
            return hotel;
        }

        /**
         * Looks two parents up from the row for the encouragement container. It is shown only when
         * its text has more than one character. Example: an empty message stays hidden.
         */
        private void toggleEncouragement(View topView) {
            View bottomDetailsContainer = null;
            if (topView.getParent() != null && topView.getParent().getParent() != null)
                bottomDetailsContainer = ((View) topView.getParent().getParent()).findViewById(R.id.img_thumb_encouragement_message);

            if (bottomDetailsContainer != null) {
                if (bottomDetailsContainer.findViewById(R.id.img_thumb_encouragement_message_text) != null &&
                        ((TextView) bottomDetailsContainer.findViewById(R.id.img_thumb_encouragement_message_text)).getText() != null &&
                        ((TextView) bottomDetailsContainer.findViewById(R.id.img_thumb_encouragement_message_text)).getText().length() > 1)
                    bottomDetailsContainer.setVisibility(View.VISIBLE);
                else
                    bottomDetailsContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Both branches assume the indicator view exists in the row layout.
         */
        private void setWaiting(View topView, boolean isWaiting) {
            WaitingIndicator indicator = topView.findViewById(R.id.waiting_indicator_view);
            if (isWaiting)
                indicator.start();
            else
                indicator.stop();
        }

        @Override
        public void deliver(Object key, Object value, boolean hasRateChanged, int qualityLevel) {
            bindAvailability((String) key, (CwtHotelAvailabilityResponseWrapper) value, hasRateChanged, qualityLevel);
        }

        /**
         * Updates the key and the wrapper together under the lock, so getBoundHotel sees a
         * matching pair. The updateValue result is returned, and bindHotelItem ignores it.
         */
        public boolean bindHotel(String hotelId,
                                 CwtHotelResultItemWrapper hotel) {
            boolean result;
            synchronized (lock) {
                result = super.updateValue(hotelId);
                boundHotel = hotel;
            }
            return result;
        }

        /**
         * Applies a rate to the row only if the holder is still keyed to hotelId. It stores new
         * data on the wrapper, then shows either progress or the price with its policy styling,
         * and finally re-colors the static fields and reshapes the banner.
         */
        public void bindAvailability(String hotelId, CwtHotelAvailabilityResponseWrapper availabilityResponseUiData,
                                     boolean hasRateChanged, int qualityLevel) {
            CwtHotelAvailabilityResponseWrapper availabilityResponseData = availabilityResponseUiData;
            final HotelSearchRecyclerViewCwtAdapter parent = adapterRef.get();
            final View topView = (View) getReferent();
            if (topView != null && parent != null) {
                final Context context = topView.getContext();
                boolean rateApplies;
                CwtHotelResultItemWrapper hotel = null;

                // The key check and setPendingValue share one lock, as in ImageViewHolder, and the
                // wrapper is taken only when the key matches.
                synchronized (lock) {
                    rateApplies = StringUtils.equalsNullable((CharSequence) getCurrentValue(), hotelId);
                    if (rateApplies) {
                        setPendingValue(hotelId);
                        hotel = getBoundHotel();
                    }
                }
                if (rateApplies) {
                    parent.loadOpenXAd(hotelId, availabilityResponseUiData, hasRateChanged, qualityLevel);
                    // A null hotel yields false here, because isExceededCapRate returns false
                    // when it hits a null.
                    boolean exceedsCapRate = isExceededCapRate(hotel);
                    promotionBanner = topView.findViewById(R.id.promotion_banner);
                    final View imageContainer = topView.findViewById(R.id.img_thumb_container);

                    final View topDetailsContainer = topView.findViewById(R.id.top_details_container);
                    final View bottomDetailsContainer = topView.findViewById(R.id.bottom_details_container);

                    final View promotionBanner = this.promotionBanner;
                    final ImageView thumbView = (ImageView) imageContainer.findViewById(R.id.img_thumb);
                    final TextView preferredHotelText = topDetailsContainer.findViewById(R.id.company_preferred_text);
                    final TextView hotelName = topDetailsContainer.findViewById(R.id.txt_title);
                    final TextView rating = topDetailsContainer.findViewById(R.id.hotel_stars);
                    final View hotelDistanceContainer = topDetailsContainer.findViewById(R.id.distance_container);
                    final View prevStaySignContainer = bottomDetailsContainer.findViewById(R.id.prev_stay_container);
                    final View showReviewRateContainer = bottomDetailsContainer.findViewById(R.id.review_layout);
                    final View priceContainer = bottomDetailsContainer.findViewById(R.id.hotel_availability_price_container);
                    final View priceProgressContainer = bottomDetailsContainer.findViewById(R.id.hotel_availability_price_progress_container);
                    final View exceedAllowanceWrapper = priceContainer.findViewById(R.id.exceed_allowance_wrapper);
                    final TextView exceedAllowanceTextView = exceedAllowanceWrapper.findViewById(R.id.txt_exceedAllowance);
                    final TextView priceTextView = priceContainer.findViewById(R.id.txt_price);
                    final TextView perNightTextView = priceContainer.findViewById(R.id.txt_msg_per_night);
                    final TextView soldOutTextView = priceContainer.findViewById(R.id.txt_msg_sold_out);
                    final TextView pastIndicatorText = bottomDetailsContainer.findViewById(R.id.tv_past_ind_top);
                    final View darkOverlay = topView.findViewById(R.id.dark_grey_overlay);

                    final int t55 = ContextCompat.getColor(activity, R.color.t55);
                    final int t98 = ContextCompat.getColor(activity, R.color.t98);

                    boolean exceededCapRate = false;
                    boolean priceProgress = false;
                    boolean capRateSet = false;
                    boolean showPriceContainer = false;

                    // New data is stored on the wrapper. A null argument falls back to what the
                    // wrapper already holds, so rebinding without data reuses the last response.
                    if (hotel != null) {
                        if (availabilityResponseUiData != null) {
                            hotel.setHotelAvailabilityResponseUiData(availabilityResponseUiData);
                        } else {
                            availabilityResponseData = hotel.getHotelAvailabilityResponseUiData();
                        }

                        CwtHotelAvailabilityResponseWrapper currentDisplayData =
                                hotel.getHotelAvailabilityResponseUiDisplayData();
                        // A reference comparison, not a value comparison. Example: if the
                        // wrapper's display data is a different object from the data just stored
                        // or read, the row shows progress and no price.
                        boolean shouldSoldOut = currentDisplayData == null ||
                                currentDisplayData != availabilityResponseData;
                        if (shouldSoldOut) {
                            priceProgress = true;
                        } else {
                            if (hotel.isAvailabilityStatusSuccess()) {
                                double displayPrice;
                                String displayCurrencyCode;

                                // The first rate's display price is converted from the response
                                // currency into the display currency. A result with no currency or
                                // a zero price leaves showPriceContainer false, which renders as
                                // sold out.
                                ConvertedAmount actualValue = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertToDisplayCurrency(context,
                                        currentDisplayData.getHotelAvailabilityResponse().getHotelRates().
                                                get(0).getTaxDisplayDisplayPrice(),
                                        currentDisplayData.getActualCurrencyCode());
                                displayPrice = actualValue.amount;
                                displayCurrencyCode = actualValue.currencyCode;
                                if (displayCurrencyCode != null && displayPrice > 0.0) {
                                    String currencySign = CurrencyUtils.getSymbol(displayCurrencyCode, true);
                                    // The price is floored before formatting. Example: 129.99
                                    // becomes 129, drawn with the currency sign span heights
                                    // passed in.
                                    priceTextView.setText(HotelUtils.formatPriceWithSpans(this.numberFormat, currencySign, Math.floor(displayPrice),
                                            this.currencySignHeight, this.currencySignSpaceHeight), TextView.BufferType.SPANNABLE);
                                    exceededCapRate = currentDisplayData.getHotelAvailabilityResponse().getHotelRates().get(0).isExceededCapRate();
                                    capRateSet = currentDisplayData.getHotelAvailabilityResponse().getHotelRates().get(0).isCapRateSet();
                                    showPriceContainer = true;
                                }
                            }
                        }
                    }
                    // While data is pending, progress shows unless shouldHideRate says the rate is
                    // hidden. None of the restyling below runs.
                    if (priceProgress) {
                        showPriceProgress(topView, !parent.shouldHideRate(hotelId));
                    } else {
                        boolean doSwitch = true;
                        Animation anim = null;
                        // A fade is created only for a changed rate with qualityLevel 1 and no
                        // fade already running. A running fade sets doSwitch false, so the cleanup
                        // below leaves it alone.
                        if (hasRateChanged && qualityLevel == 1) {
                            Animation currentAnim = priceContainer.getAnimation();
                            boolean doAnim =
                                    currentAnim == null ||
                                            !currentAnim.isInitialized() ||
                                            !currentAnim.hasStarted() ||
                                            currentAnim.hasEnded();
                            if (doAnim) {
                                if (currentAnim != null) {
                                    priceContainer.clearAnimation();
                                }
                                anim = createFadeInAnimation();
                            } else {
                                doSwitch = false;
                            }
                        }

                        // Without a valid price the row shows the uppercased sold-out text with
                        // the dark overlay, and hides the policy label.
                        if (showPriceContainer) {
                            perNightTextView.setText(perNightTextView.getContext().getText(R.string.per_night));
                            priceTextView.setGravity(Gravity.END);
                            ((ViewGroup) priceTextView.getParent()).setVisibility(View.VISIBLE);
                            perNightTextView.setVisibility(View.VISIBLE);
                            soldOutTextView.setVisibility(View.GONE);
                            darkOverlay.setVisibility(View.GONE);
                        } else {
                            ((ViewGroup) priceTextView.getParent()).setVisibility(View.GONE);
                            soldOutTextView.setText(context.getString(R.string.hotel_availability_price_sold_out).toUpperCase());
                            soldOutTextView.setVisibility(View.VISIBLE);
                            perNightTextView.setVisibility(View.GONE);
                            darkOverlay.setVisibility(View.VISIBLE);
                            exceedAllowanceWrapper.setVisibility(View.GONE);
                        }

                        // Out of policy with a shown price: a red label, a smaller font when the
                        // default display language is Deutsch, and grey colors only when
                        // highlightSelected is on.
                        if (exceededCapRate && showPriceContainer) {
                            exceedAllowanceTextView.setText(context.getResources().getString(R.string.out_of_policy).toUpperCase());
                            exceedAllowanceTextView.setTextColor(ContextCompat.getColor(context, R.color.wwc01));
                            exceedAllowanceWrapper.setVisibility(View.VISIBLE);
                            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("Deutsch"))
                                exceedAllowanceTextView.setTextSize(10);

                            if (highlightSelected) {
                                final TextView preventBooking = topView.findViewById(R.id.prevent_booking_message);
                                preventBooking.setText(preventBookingMessage);
                                darkOverlay.setVisibility(View.VISIBLE);
                                topView.findViewById(R.id.prevent_booking_section).setVisibility(View.VISIBLE);
                            }

                            hotelName.setTextColor(highlightSelected ? t98 : t55);
                            pastIndicatorText.setTextColor(highlightSelected ? t98 : t55);
                            priceTextView.setTextColor(highlightSelected ? t98 : t55);
                            perNightTextView.setTextColor(highlightSelected ? t98 : t55);

                            final View reviewRate = topView.findViewById(R.id.review_rate);
                            reviewRate.setBackground(ContextCompat.getDrawable(topView.getContext(), highlightSelected ? R.drawable.rectangle_review_unavailable : R.drawable.rectangle_review_available));

                            final TextView reviewText = topView.findViewById(R.id.review_txt);
                            reviewText.setTextColor(highlightSelected ? t98 : t55);

                            // With highlightSelected the out-of-policy row becomes clickable; in
                            // every other rate state it is not clickable.
                            topView.setClickable(highlightSelected);
                        } else {
                            // For an in-policy price the colors are reset to normal, because a
                            // recycled view may still carry grey styling from an earlier hotel.
                            if (showPriceContainer) {
                                darkOverlay.setVisibility(View.GONE);
                                hotelName.setTextColor(t55);
                                pastIndicatorText.setTextColor(t55);
                                priceTextView.setTextColor(t55);
                                perNightTextView.setTextColor(t55);

                                final View reviewRate = topView.findViewById(R.id.review_rate);
                                reviewRate.setBackground(ContextCompat.getDrawable(topView.getContext(), R.drawable.rectangle_review_available));

                                final TextView reviewText = topView.findViewById(R.id.review_txt);
                                reviewText.setTextColor(t55);

                                final boolean isCompanyPreferred = hotel.getResult().isCompanyPrferred();
                                // with the flag on, only company preferred hotels are marked as in policy
                                final boolean preferredCompanyShowInPolicy = !(ModelsHub.getInstance().isFeatureFlagEnabled("android-hotel-preferred-in-policy") && !isCompanyPreferred);
                                // The in-policy label needs a cap rate to be set. Example: with
                                // the flag on and a hotel that is not company preferred, no label
                                // shows even with a cap set.
                                if (capRateSet && preferredCompanyShowInPolicy) {
                                    exceedAllowanceTextView.setText(context.getResources().getString(R.string.in_policy).toUpperCase());
                                    exceedAllowanceTextView.setTextColor(ContextCompat.getColor(context, R.color.wac04));
                                    exceedAllowanceWrapper.setVisibility(View.VISIBLE);
                                } else {
                                    exceedAllowanceWrapper.setVisibility(View.GONE);
                                }
                            }
                            topView.findViewById(R.id.prevent_booking_section).setVisibility(View.GONE);
                            topView.setClickable(false);
                        }

                        // Without a fade, any running price or progress animation is cleared and
                        // the indicator stopped, unless a running fade was kept.
                        if (anim == null) {
                            if (doSwitch) {
                                if (priceContainer.getAnimation() != null) {
                                    priceContainer.clearAnimation();
                                }
                                if (priceProgressContainer.getAnimation() != null) {
                                    priceProgressContainer.clearAnimation();
                                    setWaiting(topView, false);
                                }
                            }
                        } else {
                            priceContainer.startAnimation(anim);
                            // Pinning the start time lets the progress fade-out below begin on the
                            // same clock instant as the price fade-in.
                            if (anim.getStartTime() == Animation.START_ON_FIRST_FRAME) {
                                anim.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                            }
                            if (priceProgressContainer.getAnimation() != null) {
                                priceProgressContainer.clearAnimation();
                                setWaiting(topView, false);
                            }
                            // The progress area fades out over 340 ms while the price fades in;
                            // the waiting indicator keeps running until setWaiting(false) below.
                            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                            fadeOut.setRepeatCount(0);
                            fadeOut.setDuration(340L);
                            fadeOut.setInterpolator(new DecelerateInterpolator());

                            priceProgressContainer.startAnimation(fadeOut);
                            setWaiting(topView, true);
                            fadeOut.setStartTime(anim.getStartTime());
                        }
                        // Only in-policy priced rows get ads. With no cached response the banner
                        // is hidden and the adapter subscribes for this hotel; a success later
                        // caches it and rebinds. The request reads the first rate of
                        // availabilityResponseData.
                        if (!exceededCapRate && showPriceContainer) {
                            toggleEncouragement(topView);
                            OpenXResponse openxResponse = parent.openXResponses.get(hotelId);
                            if (openxResponse == null) {
                                promotionBanner.setVisibility(View.GONE);

                                OpenXAdManager.getInstance().subscribe(parent, hotelId, 2, parent.searchId,
                                        hotel.getResult().getIataCode(), searchParams.getStateCode(), searchParams.getCountryCode(),
                                        searchParams.getCheckIn(), searchParams.getCheckOut(),
                                        hotel.getResult().getHarpChainCode(), null, hotel.getResult().isAgencyPreferred(),
                                        hotel.getResult().isCompanyPrferred(), availabilityResponseData.getHotelAvailabilityResponse().getHotelRates().get(0).getChannelsTypeNames(), null);
                            }
                        } else {
                            promotionBanner.setVisibility(View.GONE);
                        }

                        // Re-applies the sold-out and cap-dependent colors to every static field,
                        // because the first bind may have run before rates existed and computed
                        // exceedsCapRate as false.
                        final boolean isCompanyPreferred = hotel.getResult().isCompanyPrferred();
                        final int numStars = (int) HotelUtils.getWrapperStarRating(hotel);
                        final boolean isVisited = hotel.getResult().isUserPastHotels();
                        final TextView distanceTextView = hotelDistanceContainer.findViewById(R.id.txt_distance);
                        final boolean isSoldOut = hotel.isSoldOut();
                        setImageDimmed(thumbView, isSoldOut);
                        setPreferredTextColor(activity, preferredHotelText, isSoldOut, isCompanyPreferred, exceedsCapRate);
                        setNameTextColor(activity, hotelName, isSoldOut, exceedsCapRate);
                        boolean starsVisible = bindStars(activity, rating, numStars, isSoldOut, exceedsCapRate);
                        bindSustainability(topDetailsContainer.findViewById(R.id.hotel_sustainability_container), hotel.getResult().getSustainability(), hotel.isElectricVehicleCharging(), isSoldOut, starsVisible);
                        setDistanceTextColor(activity, distanceTextView, isSoldOut, exceedsCapRate);
                        bindReviewStyle(activity, showReviewRateContainer, isSoldOut, exceedsCapRate);
                        bindPastStay(activity, prevStaySignContainer, isSoldOut, isVisited, exceedsCapRate);

                        // Ends with the price visible and progress gone, whether or not a fade was
                        // started above.
                        priceContainer.setVisibility(View.VISIBLE);
                        priceProgressContainer.setVisibility(View.GONE);
                        setWaiting(topView, false);

                        // Sets the banner height back to the full banner dimension on every
                        // applying delivery.
                        RelativeLayout.LayoutParams promotionContainerLayoutParams = (RelativeLayout.LayoutParams) promotionBanner.getLayoutParams();
                        promotionContainerLayoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.banner_hotel_selection_height);
                        promotionBanner.setLayoutParams(promotionContainerLayoutParams);
                    }
                }
            }
        }

        /**
         * Does nothing once the row view returned by getReferent is null.
         */
        void setPriceLoading(boolean isLoading) {
            final View topView = (View) getReferent();
            if (topView != null) {
                showPriceProgress(topView, isLoading);
            }
        }


    }

    /**
     * Inner class, so it can attach the adapter's searchTextWatcher. Its bind clears the field
     * through clearSearchField when a filter was active.
     */
    class SearchHeaderViewHolder extends BindingViewHolder {
        public SearchHeaderViewHolder(View view, HotelResultsCwtActivity activity) {
            super(view);

            EditText searchfield = (EditText) view.findViewById(R.id.search_field);
            ImageView clearFilterIcon = (ImageView) view.findViewById(R.id.clear_filer_icon);

            c.B(clearFilterIcon, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchfield.setText("");
                }
            });
            // Any inserted text that contains a newline is dropped whole. Example: pasting "a\nb"
            // inserts nothing. Returning null keeps the input unchanged.
            searchfield.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence sequence, int start, int end,
                                                   Spanned spanned, int dstart, int dend) {
                            for (int i = start; i < end; i++) {
                                if (sequence.charAt(i) == '\n') {
                                    return "";
                                }
                            }
                            return null;
                        }
                    }
            });
            // The touch listener asks the activity for the keyboard and returns false, so the
            // field still gets its normal touch handling.
            searchfield.setOnTouchListener(createTouchListener(activity, searchfield));
            searchfield.addTextChangedListener(searchTextWatcher);

            Drawable searchIcon = ContextCompat.getDrawable(activity, R.drawable.search_icon);
            if (searchIcon != null) {
                // setCompoundDrawables uses the drawable's bounds, so they are set here to a 15 dp
                // square.
                searchIcon.setBounds(0, 0, DisplayUtils.dpToPxApp(15.0f), DisplayUtils.dpToPxApp(15.0f));
                searchfield.setCompoundDrawables(searchIcon, null, null, null);
            }
        }

        private View.OnTouchListener createTouchListener(final HotelResultsCwtActivity activity,
                                                         final EditText searchfield) {
            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent me) {
                    activity.requestKeyboard(searchfield);
                    return false;
                }
            };
        }

        @Override
        public void bind(Object model, int position) {
            bindSearchHeader((HotelSearchRecyclerViewCwtAdapter) model, position);
        }

        public void bindSearchHeader(HotelSearchRecyclerViewCwtAdapter adapter, int position) {
            adapter.clearSearchField(this);
        }
    }
}
