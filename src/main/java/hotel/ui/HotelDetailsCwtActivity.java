/*
 * Shows the details of one hotel chosen from search results: title and stars, reviews, price or
 * sold-out state, address, amenities, expandable paragraphs, images, map and promotional messages.
 * onCreate reads the result wrapper and booking data from the intent, then fills the screen from
 * two sources, availability and additional property information. Each source is taken from the
 * intent data or fetched: availability through AvailabilityCallback, which posts UpdateUiRunnable,
 * and additional information through AdditionalInfoListener. Both retrieval flags must be set
 * before the book button is enabled or disabled. Hiding the loading overlay starts the message
 * animations, and backMode tells the home button whether to go back or collapse the expanded pager
 * or map.
 */
package hotel.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.common.Hotel;
import com.common.JoinTripManager;
import com.common.chatmenu.ui.ChatMenuViews;
import com.google.android.gms.maps.model.LatLng;
import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.galletix.utils.LruCache;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.app.MockFlags;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.HotelInfoDataDTO;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.request.json.parser.GenericJsonApiResponseParser;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.date.TimeDiff;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.WeakRequestListener;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.animations.ViewAnimations;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.OnMapReadyCallback;
import com.welderel.gms.maps.ReadyGuard;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.gms.maps.impl.google.SupportMapFragmentWrapper;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.support.v4.view.ViewPagerAdapter;
import com.welderel.thrift.general.model.Header;
import com.welderel.ui.AutoSwitchingImagesSlidingViewPager;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.SlidingViewPager;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.customviews.BaseAppBarLayout;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.utils.CustomTypefaceSpannable;
import com.welderel.utils.DownloadRetryController;
import com.welderel.utils.GeoDistance;
import com.welderel.utils.SqlCache;
import com.welderel.utils.UnitConversions;
import com.welderel.utils.resources.BitmapDecoder;
import com.welderel.utils.resources.DefaultResourceDataManager;
import com.welderel.utils.resources.HighPriorityUrlProvider;
import com.welderel.utils.resources.PooledBitmapDecoder;
import com.welderel.utils.resources.ResourceCache;
import com.welderel.utils.resources.DownloadingResourceCache;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ValueHolder;

import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.HotelAdditionalInfoRequestParams;
import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.Amenity;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAdditionalInformationResponse;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.pojo.hotelhub.ParagraphDescription;
import hotel.pojo.hotelhub.PropertyAvailabilityTaxDisplayData;
import hotel.pojo.hotelhub.Review;
import hotel.pojo.hotelhub.Sustainability;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.rooms.ui.HotelReviewsCwtActivity;
import hotel.rooms.ui.HotelRoomSelectCwtActivity;
import hotel.utils.AvailabilityCacheFactory;
import hotel.utils.AvailabilityRequestFactory;
import hotel.utils.HeaderStatusUtils;
import hotel.utils.HotelIntelFeature;
import hotel.utils.HotelUtils;
import hotel.utils.ReviewAnalyticsHelper;
import hotel.utils.SessionExpiryHandler;

import welderel.mocks.StubHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Implements the high-priority URL provider so the availability manager can rank this hotel's
 * request, the ad listener so a promotion banner can be shown, and the page touch listener so a
 * tap on an image expands the pager.
 */
public class HotelDetailsCwtActivity extends BookingCommonBaseActivity
        implements HighPriorityUrlProvider, LoadedInRuntime, OpenXAdManager.OpenXListener, SlidingViewPager.PageTouchListener {

    private static final String TAG = HotelDetailsCwtActivity.class.getName();
    /**
     * Collapsed heights in pixels, converted from dp once per instance. resizeMapView and
     * onPageClick treat a container taller than the map value as expanded, and animate the pager,
     * map and footer back to these sizes when collapsing.
     */
    private final int initialMapContainerHeight = (int) DisplayUtils.dpToPxApp(142);
    private final int initialPagerContainerHeight = (int) DisplayUtils.dpToPxApp(135);
    private final int initialFooterContainerHeight = (int) DisplayUtils.dpToPxApp(68);
    /**
     * Duration in milliseconds of the paragraph slide-in. The matching fade uses this value plus
     * 300, so the fade finishes after the slide ends.
     */
    private static final int ANIMATION_DURATION_PARAGRAPHS = 1300;
    /**
     * 1048576 bytes is 1 MiB, passed as the maximum disk cache entry size to the image data
     * manager built in createUiImageManagerBridge.
     */
    private static final int MAX_SIZE_FOR_DISK_CACHE_ENTRY = 1048576;
    /**
     * Initial coordinates, overwritten with the selected hotel's position in populateValues.
     * doInitMap, handleDistance and openMapActivity read these fields, so those calls depend on
     * populateValues having run first.
     */
    protected double latitudeDouble = 31.851606369018555, longitudeDouble = 34.84414291381836;
    /**
     * Zoom used for the inline map camera and forwarded unchanged to the full map screen.
     */
    protected int zoomLevel = 15;
    /**
     * One listener instance receives every additional-information result. It is wrapped weakly for
     * real downloads, and retrieveAdditionalHotelData calls it directly for mock results.
     */
    private final AdditionalInfoListener mHotelAdditionalInformationListener = new AdditionalInfoListener();
    /**
     * updateTrackHotelDetailsScreenDisplayed reports this only when it is longer than one
     * character. It drops the last character and splits on commas, so entries are expected to end
     * with a comma: "a,b," gives [a, b].
     */
    String additionalInfoClickedList = "";
    /**
     * Set from the feature-flag observer in buildPropertyInformationRequest; when true the
     * property information request goes to the dedicated endpoint instead of the base URL.
     */
    boolean hotelNodeFlag = false;
    /**
     * Booking state carried in from the results screen; updateUi replaces its availability
     * response and populateAdditionalInformation writes the hotel address into it.
     */
    private HotelBookingDataCwt mBookingData;
    private LinearLayout amenitiesContainer, reviewContainer, prevStayContainer;
    private RelativeLayout mPromotionBanner;
    /**
     * Maps amenity codes to icon drawables; amenities whose code maps to 0 are dropped before rows
     * are built.
     */
    private final Map<String, Integer> mAmenitiesResourcesMap = HotelUtils.getServiceIconMap();
    /**
     * Groups digits in thousands with no decimals, so a floored 1234567 prints as 1,234,567 with
     * the default locale separators.
     */
    private final DecimalFormat formatter = new DecimalFormat("#,###,###");
    private View mHotelTotalEncouragementMessage;
    private View mHotelDailyEncouragementMessageContainer;
    private TextView mHotelTotalEncouragementMessageText;
    private TextView mHotelDailyEncouragementMessageText;
    private TextView mayIncludeTaxesTv;
    /**
     * Weak handle given to AvailabilityCallback, so a cached availability manager does not keep
     * this activity alive after it is destroyed.
     */
    private WeakReference<HotelDetailsCwtActivity> mSelfRef;
    private View mBubbleEncouragementMessage;
    /**
     * Slide-in animator for the total booking message, built by animateTotalBookingMessage and
     * started by startEncouragementMessagesAnimations. Whether it is null also chooses the bubble
     * message delay.
     */
    private Animator mHotelTotalEncouragementMessageAnimator;
    /**
     * Fade-in for the view-rooms bubble; when set, hideEncouragementMessagesIfVisible hides the
     * bubble and onDestroy cancels it.
     */
    private ViewPropertyAnimator mBubbleEncouragementMessageAnimator;
    /**
     * Bitmap memory layer shared with the image data manager; cleared in onStop and again in
     * onDestroy.
     */
    private LruCache mDirectBitmapsCache;
    /**
     * Acquired from AvailabilityCacheFactory by bridge id or created fresh; released through
     * destroyHotelAvailabilityManager before a new one is taken and on destroy.
     */
    private ResourceManager mHotelAvailabilityManager;
    private ResourceManager mImageDownloadManager;
    /**
     * Created lazily for availability updates; onDestroy removes its pending callbacks so a queued
     * UpdateUiRunnable does not run afterwards.
     */
    private Handler mUpdateUiHandler;
    private WaitingIndicator waitingIndicator;
    private Button bookButton;
    private TextView priceView;
    private TextView currencyView;
    private TextView perNightView;
    private ViewGroup rootContainer;
    private ScrollView mMainScrollView;
    private TextView tvTitle, tvCompanyPreferred, tvReviewRate, tvReviewTxt, tvReviewNumber, tvDistrict;
    private View priceContainer;
    /**
     * Scroll offset remembered when the pager or map expands, and animated back to on collapse.
     */
    private int scrollPosition = 0;
    private AutoSwitchingImagesSlidingViewPager mViewPager;
    private TextView txtPagerIndicator;
    /**
     * Its state is saved in onSaveInstanceState and restored in onCreate, so the entry report is
     * claimed once even when the activity is recreated.
     */
    private final ReportMarkerTracker mReportingHelper = new ReportMarkerTracker();
    /**
     * Weak wrapper registered with the ad manager; cleared in onDestroy so late ad callbacks are
     * dropped.
     */
    private final OpenXAdManager.WeakOpenXListener mOpenXWeakListener = new OpenXAdManager.WeakOpenXListener(this);
    /**
     * Holds the ready map and guards acquisition, so at most one asynchronous map request is
     * outstanding at a time.
     */
    private final ReadyGuard mMapHolder = new ReadyGuard();
    /**
     * Animators in this list are played together at the end of populateAdditionalInformation; the
     * map is set up when that set ends or is cancelled.
     */
    private final List<Animator> animatorSet = new ArrayList<>();
    /**
     * Built by initLoyaltyText with the group name in bold; when non-null it takes over the total
     * message slot if no total encouragement message is available.
     */
    private SpannableString loyaltyMessage;
    /**
     * Read from the intent; when true, back returns to the results screen with an update-search
     * flag instead of the normal back behavior.
     */
    private boolean overrideBackToUpdateSearch;
    private CwtHotelResultItemWrapper mHotelResultWrapper;
    /**
     * True when availability arrived with the booking data and no refresh was forced;
     * UpdateUiRunnable sets it once a fetched result is handled, which lets stopWaitingIfPossible
     * hide the overlay.
     */
    private boolean mAvailabilityExists = true;
    /**
     * Set by populatePriceView; populateAdditionalInformation uses it to choose between enabling
     * and disabling the book button.
     */
    private boolean mHotelAvailable = false;
    /**
     * Tracks whether the pager is auto-switching, so onPause can stop it and record in the next
     * flag that onResume should restart it.
     */
    private boolean mViewPagerAutoSwitchImagesStarted = false;
    private boolean mViewPagerStartAutoSwitchImagesOnResume = false;
    /**
     * This flag and the next must both be true before the book button is enabled or disabled; each
     * is set when its data source has been handled.
     */
    private boolean mAvailabilityRetrieved = false;
    private boolean mAdditionalInfoRetrieved = false;
    /**
     * Set when a promotion ad arrives; a non-null value prevents a second ad subscription and is
     * reported in analytics as a shown banner.
     */
    private OpenXResponse mOpenXResponse;
    private HotelAdditionalInformationResponse mHotelAdditionalInfoResponse;
    private ViewGroup mHotelSustainability;
    private HotelAvailabilityRequestParams mHotelAvailabilityRequestParams;
    private Toolbar mToolbar;
    private Hotel mHotel;
    private LinearLayout paragraphsLayout;
    /**
     * Travel arranger guid from the intent, forwarded to ad subscriptions.
     */
    private String externalId = null;
    /**
     * Defaults to "cities" in onCreate when the intent has none; it chooses the distance label and
     * whether the district is shown.
     */
    private String mSearchType = null;
    private final HashSet<String> mAnimationShownForUrl = new HashSet<>();
    /**
     * Once set to true it stays true, because initExceedsAllowanceOrSoldout recomputes it only
     * while false; when true, the loyalty and encouragement messages are not shown.
     */
    private boolean exceedsAllowanceOrSoldout = false;

    /**
     * Decides what the toolbar home button does: go back, collapse the map, or collapse the image
     * pager.
     */
    private BackButtonMode backMode = BackButtonMode.NORMAL;

    /**
     * Picks the generic template when the arranger's first name is blank, filling only the group
     * name. Otherwise it picks the traveler template, filling the first name and then the group
     * name. The group name must appear verbatim in the result, because initLoyaltyText finds it by
     * indexOf to bold it.
     */
    public static String buildLoyaltyText(Context context, String firstName, String groupName) {
        return StringUtils.isBlank(firstName)
                ? String.format(context.getString(R.string.hotel_details_loyalty_points_message), groupName)
                : String.format(context.getString(R.string.hotel_details_traveler_loyalty_points_message), firstName, groupName);
    }

    /**
     * Linear blend of each RGB channel, truncated to int; alpha is not blended, because Color.rgb
     * returns an opaque color. For black to white at ratio 0.25, each channel is 255 × 0.25 =
     * 63.75, which becomes 63.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRation);
        float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRation);
        float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Builds a fresh memory cache configuration on every call from the default config with the
     * given arguments.
     */
    private static final ResourceCache.CacheConfig createDirectCacheConfig() {
        return (ResourceCache.defaultConfig(900000L, false));
    }

    private static final DownloadingResourceCache.CacheConfig createDirectImagesConfig() {
        return (new DownloadingResourceCache.CacheConfig(true, new int[]{5}, 4, 5, new int[]{1, 2, 4}, -1, false));
    }

    /**
     * Scales the image view up when the bitmap is smaller than the image area.
     */
    static void evaluateImageResize(Bitmap bitmap, ImageView imageView) {
        float screenWidth = LocalApplicationBase.screenWidth;
        float screenHeight = imageView.getContext().getResources().
                getDimensionPixelSize(R.dimen.hotel_details_images_height);
        // Only images smaller than the screen width or the image strip height are scaled. For a
        // 1080 by 600 area and a 540 by 500 bitmap, wt is 2 and ht is 1.2. The larger factor is
        // wt, so the scale is 2 + (2 − 1.2) = 2.8 on both axes.
        if (bitmap.getWidth() < screenWidth ||
                bitmap.getHeight() < screenHeight) {
            float wt = screenWidth / bitmap.getWidth();
            float ht = screenHeight / bitmap.getHeight();
            float maxScale = Math.max(wt, ht);
            if (maxScale == ht) {
                float scale = ht + (ht - wt);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            } else {
                float scale = wt + (wt - ht);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
        }
    }

    /**
     * CENTER scaling is set first, so the scale factors from evaluateImageResize apply around the
     * unscaled, centered bitmap; a null bitmap shows the cropped default image instead.
     */
    static final void setActualImageTo(ImageView imageView, final Bitmap bitmap) {
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.hotel_default_image_cropped);
            } else {
                evaluateImageResize(bitmap, imageView);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Reuses the total encouragement message view for the loyalty text, swapping its icon and
     * dropping bold styling, then builds the same slide-in and slide-out animation. It does
     * nothing when initLoyaltyText produced no message.
     */
    private void adaptAnimationToLoyalty() {
        if (loyaltyMessage != null) {
            mHotelTotalEncouragementMessageText.setText(loyaltyMessage);
            mHotelTotalEncouragementMessageText.setTypeface(null, Typeface.NORMAL);
            ((ImageView) mHotelTotalEncouragementMessage.findViewById(R.id.hotel_results_encouragement_message_image_view))
                    .setImageResource(R.drawable.icon_loyalty_badge_hotel_details);
            animateTotalBookingMessage();
        }
    }

    /**
     * Inflates one expandable row and appends it to paragraphsLayout. The row's child at index 1
     * is the part that expands, either the description container or the given amenities layout. It
     * starts at height 0, and a tap animates it open or closed. Returns the row's divider so the
     * caller can hide the last one.
     */
    private View addParagraph(final String title, String desc, View amenitiesLayout, final String code) {
        final LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.hotel_extra_data_layout, null);

        AccessibilityUtils.setDescriptionRes(convertView, R.string.accessibility_expand, 0);
        convertView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);

        convertView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        final TextView titleView = convertView.findViewById(io.smooch.ui.R.id.title);
        titleView.setText(title);

        TextView titleTextView = (TextView) convertView.findViewById(io.smooch.ui.R.id.title);
        titleTextView.setText(title);
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.wtc01));
        titleTextView.setTextAppearance(this, R.style.TextAppearance_8);
        titleTextView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        final View description = (FrameLayout) convertView.findViewById(R.id.description_container);
        TextView descriptionTextView = (TextView) convertView.findViewById(R.id.description);
        descriptionTextView.setTextColor(ContextCompat.getColor(this, R.color.wtc01));
        descriptionTextView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        final ImageView expandButton = (ImageView) convertView.findViewById(R.id.btn_expand);

        // A null or empty description with an amenities layout swaps the description container for
        // the amenities layout; otherwise the description text is used.
        if (((desc == null) || desc.equalsIgnoreCase(""))
                && (amenitiesLayout != null)) {
            // remove description & expansion
            convertView.removeView(description);
            // add amenities layout
            amenitiesLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            // Inserted at index 1 so the click handler's getChildAt(1) finds it, just as it finds
            // the description container in the other branch.
            convertView.addView(amenitiesLayout, 1);
        } else {
            // change the line number to a very big one
            descriptionTextView.setMaxLines(10000);
            // Height 0 keeps the description collapsed until the first tap; the large max line
            // count lets the measured height cover the whole text when expanded.
            LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) description.getLayoutParams();
            descParams.height = 0;
            description.setLayoutParams(descParams);
            descriptionTextView.setText(desc);
        }

        convertView.requestLayout();

        com.appdynamics.eumagent.runtime.c.B(convertView, new OnClickListener() {

            // Per-row toggle state held by the listener, so each paragraph expands and collapses
            // independently.
            boolean expanded = false;

            @Override
            public void onClick(View v) {
                if (!expanded) {
                    titleView.setContentDescription(title + ", " + AppContext.getString(R.string.accessibility_double_tap_to_collapse));
                    // If the expandable is collapsed - animated it to be expanded
                    final ViewGroup vg = (ViewGroup) ((LinearLayout) v).getChildAt(1);
                    // Only the row whose code is "HI" sends this analytics event, and only when it
                    // is being expanded.
                    if ("HI".equalsIgnoreCase(code)) {
                        trackEvent("Enhanced Health Measures clicked", new HashMap<>());
                    }
                    // Setting WRAP_CONTENT and measuring with the current exact width and an
                    // unspecified height gives the full content height as the animation target.
                    ViewGroup.LayoutParams params = vg.getLayoutParams();
                    params.height = LayoutParams.WRAP_CONTENT;
                    params.width = LayoutParams.MATCH_PARENT;
                    vg.setLayoutParams(params);
                    vg.measure(MeasureSpec.makeMeasureSpec(vg.getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // Adds 10dp to the measured height, matching the 10dp top padding that
                    // cycleViewExpansion applies at the start of an expansion.
                    final int finalHeight = (int) DisplayUtils.dpToPxApp(10) + vg.getMeasuredHeight();
                    ValueAnimator animator = ValueAnimator.ofInt(-1, finalHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();

                            ViewGroup.LayoutParams layoutParams = vg.getLayoutParams();
                            layoutParams.height = val;
                            vg.setLayoutParams(layoutParams);
                            vg.requestLayout();

                        }
                    });
                    // Runs for 200 ms; at the end the scroll view scrolls to the row. The arrow
                    // rotates 180 degrees in parallel.
                    cycleViewExpansion(vg, animator, finalHeight);
                    float from = 0, to = 180;
                    ObjectAnimator
                            .ofFloat(expandButton, "rotation", from, to)
                            .setDuration(200)
                            .start();
                } else {
                    titleView.setContentDescription(title + ", " + AppContext.getString(R.string.accessibility_double_tap_to_expand));
                    // if the expandable is open - animate it to close
                    final int from = ((LinearLayout) v).getChildAt(1).getMeasuredHeight();
                    ValueAnimator animator = ValueAnimator.ofInt(from, 0);
                    final View vg = ((LinearLayout) v)
                            .getChildAt(1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(
                                ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = vg
                                    .getLayoutParams();
                            layoutParams.height = val;
                            vg.setLayoutParams(layoutParams);
                            vg.requestLayout();

                        }
                    });
                    cycleViewExpansion(vg, animator, 0);
                    float from1 = 180, to1 = 0;
                    ObjectAnimator
                            .ofFloat(expandButton, "rotation", from1, to1)
                            .setDuration(200).start();
                }

                // The flag flips right after the animations start, so a second tap during an
                // animation starts the opposite animation.
                expanded = !expanded;
            }
        });

        paragraphsLayout.addView(convertView);
        // The caller keeps the last returned divider and hides it after all rows are added.
        return convertView.findViewById(R.id.divider);
    }

    /**
     * Builds the slide-in animator, which moves the top margin from its current value to 0 over
     * 850 ms, but does not start it. When it ends, a second animator waits 4000 ms and then slides
     * the message back up by its own height over 500 ms.
     */
    private void animateTotalBookingMessage() {
        mHotelTotalEncouragementMessageAnimator = buildCommonAnimatorTotalBookingMessage(0,
                0);

        mHotelTotalEncouragementMessageAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // A negative target equal to the view's height moves it fully above its slot.
                buildCommonAnimatorTotalBookingMessage(4000, -mHotelTotalEncouragementMessage.getHeight()).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Appends a newline, a space and itemCount copies of the icon-font glyph. "Hotel" with 3 gives
     * "Hotel\n " plus three glyphs; with 0 the text is unchanged. handleTitleSpannable relies on
     * the glyphs being the last itemCount characters.
     */
    private String appendedText(String str, int itemCount) {

        if (itemCount > 0) {
            str += "\n";
        }
        for (int i = 1; i <= itemCount; i++) {
            if (i == 1) {
                str += " ";
            }
            char resId = '\ue015';
            str += String.valueOf(resId);
        }
        return str;

    }

    /**
     * Lays out amenities two per row and shows the first five rows. Later rows are hidden, and a
     * view-more toggle is attached when there are more than five rows. A null list returns at
     * once, leaving the container as the caller set it.
     */
    private void buildAmenities(List<Amenity> amenities) {

        if (amenities == null) {
            return;
        }

        // With the flag off, the first amenity with code "evchrg" is removed; the break after the
        // removal stops the loop before it iterates the modified list.
        if (!(ModelsHub.getInstance().isFeatureFlagEnabled("android-january-release-flag"))) {
            for (Amenity amenity : amenities) {
                if (amenity.getAmenitycode().equalsIgnoreCase("evchrg")) {
                    amenities.remove(amenity);
                    break;
                }
            }
        }

        final int ROWS_LENGTH = 5;
        final ViewGroup amenitiesLayout = (ViewGroup) amenitiesContainer.findViewById(R.id.amenities_layout);
        int rowCount = 0;
        // Pairs neighbours: 13 amenities give 7 rows, the last holding one item, and rows 6 and 7
        // start hidden.
        for (int i = 0; i < amenities.size(); i += 2) {
            Amenity amenity1 = amenities.get(i);
            Amenity amenity2 = null;
            if (i + 1 < amenities.size()) {
                amenity2 = amenities.get(i + 1);
            }
            View row = buildAmenitiesRow(amenity1, amenity2);
            rowCount++;
            // Rows past the fifth are added but hidden; the view-more handler makes them visible
            // again when expanding.
            if (rowCount > ROWS_LENGTH) {
                row.setVisibility(View.GONE);
            }
            amenitiesLayout.addView(row);
        }

        if (rowCount > ROWS_LENGTH) {
            View viewMore = amenitiesContainer.findViewById(R.id.view_more_amenities);
            com.appdynamics.eumagent.runtime.c.B(viewMore, new OnClickListener() {

                boolean expanded = false;

                @Override
                public void onClick(View v) {

                    TextView viewMore = (TextView) findViewById(R.id.view_more_amenities);
                    int count = amenitiesLayout.getChildCount();
                    int upperHalfHeight;
                    int lowerHalfHeight;
                    if (expanded) {
                        int rowHeight = amenitiesLayout.getMeasuredHeight() / count;
                        upperHalfHeight = rowHeight * count;
                        lowerHalfHeight = (ROWS_LENGTH - count) * rowHeight;
                        viewMore.setText(getResources().getString(R.string.view_all));
                    } else {
                        // When collapsed, the measured height covers only the five visible rows,
                        // so dividing by five gives one row. At 500 px measured with 7 rows, each
                        // row is 100 px and the two hidden rows add 200 px.
                        int rowHeight = amenitiesLayout.getMeasuredHeight() / ROWS_LENGTH;
                        upperHalfHeight = rowHeight * ROWS_LENGTH;
                        lowerHalfHeight = rowHeight * (count - ROWS_LENGTH);
                        // All rows are made visible before the height animation so the layout can
                        // grow into them.
                        for (int i = 0; i < count; i++) {
                            amenitiesLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                        viewMore.setText(getResources().getString(R.string.view_less));
                    }
                    ViewAnimations.animateHeight(amenitiesLayout, upperHalfHeight, lowerHalfHeight, 300);
                    expanded = !expanded;
                }
            });
        } else {
            // With five rows or fewer there is nothing to reveal, so the view-more link is hidden
            // and 14dp of bottom padding is added instead.
            amenitiesContainer.setPadding(amenitiesContainer.getPaddingLeft(), amenitiesContainer.getPaddingTop(),
                    amenitiesContainer.getPaddingRight(), (int) DisplayUtils.dpToPxApp(14));
            View viewMore = amenitiesContainer.findViewById(R.id.view_more_amenities);
            viewMore.setVisibility(View.GONE);
        }

    }

    /**
     * Fills one row with up to two amenities, uppercasing each description and replacing newlines
     * with spaces. A second amenity of null hides the second slot.
     */
    private LinearLayout buildAmenitiesRow(Amenity amenity1, Amenity amenity2) {
        LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.amenity_row_layout, null);

        TextView first_text = (TextView) row.findViewById(R.id.first_text);
        ImageView first_image = (ImageView) row.findViewById(R.id.first_image);
        int res = HotelUtils.getIntFromMap(mAmenitiesResourcesMap, amenity1.getAmenitycode());
        first_text.setText(amenity1.getAmenityDescription().toUpperCase().replaceAll("\n", " "));
        // A code whose icon cannot be resolved throws NotFoundException; it is caught so the row
        // keeps its text without an icon.
        try {
            first_image.setImageDrawable(getResources().getDrawable(res));
        } catch (NotFoundException e) {
            //amenity can be missing from map
            //doing nothing here
        }

        if (amenity2 != null) {
            TextView second_text = (TextView) row.findViewById(R.id.second_text);
            ImageView second_image = (ImageView) row.findViewById(R.id.second_image);
            int res2 = HotelUtils.getIntFromMap(mAmenitiesResourcesMap, amenity2.getAmenitycode());
            second_text.setText(amenity2.getAmenityDescription().toUpperCase().replaceAll("\n", " "));
            try {
                second_image.setImageDrawable(getResources().getDrawable(res2));
            } catch (NotFoundException e) {
                //amenity can be missing from map
                AppLog.error(TAG, e.getMessage());
            }
        } else {
            View secondItem = row.findViewById(R.id.second_item);
            secondItem.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Animates the top margin of the total message from its current value to endHeight. The update
     * listener writes to the layout params captured here and cancels itself once the activity is
     * destroyed. A negative target, meaning a slide-out, lasts 500 ms, and any other target lasts
     * 850 ms.
     */
    private Animator buildCommonAnimatorTotalBookingMessage(int startDelay, final int endHeight) {

        ValueAnimator animator = ValueAnimator.ofInt(
                ((MarginLayoutParams) mHotelTotalEncouragementMessage.getLayoutParams()).topMargin, endHeight);

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHotelTotalEncouragementMessage.getLayoutParams();

        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isActivityDestroyed()) {
                    animation.cancel();
                    return;
                }
                Integer anim = (Integer) animation.getAnimatedValue();
                params.topMargin = anim.intValue();
                mHotelTotalEncouragementMessage.requestLayout();
            }
        };

        animator.addUpdateListener(animatorUpdateListener);
        animator.setDuration(endHeight < 0 ? 500 : 850);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(startDelay);

        return animator;
    }

    /**
     * Builds the JSON POST for property information: descriptions, amenities, images and address.
     * The session id, hotel id, image size, arranger guid, loyalty memberships and chain code go
     * into the request parameters. Returns null if building the request throws
     * UnsupportedEncodingException.
     */
    private com.utils.common.utils.download.RequestConfig buildPropertyInformationRequest() {
        RequestConfig request = null;
        // If isSessionExpired reports true for the given key, the literal id is sent. Otherwise
        // the session comes from the availability response when availability exists, or from the
        // result wrapper when it does not.
        String sessionId = SessionExpiryHandler.isSessionExpired("fail_getPropertyInformation") ? "dad36383-2e05-49c4-b707-f23eb1071e09-junk" : mAvailabilityExists ? mBookingData.getHotelAvailabilityResponse().getSessionId() : mHotelResultWrapper.getSessionId();
        // Requests images sized to the screen width and the image strip height, both passed
        // through scaleIfHighDensity.
        int width = DisplayUtils.scaleIfHighDensity(DisplayUtils.getScreenSize(this).x);
        int height = DisplayUtils
                .scaleIfHighDensity((int) getResources().getDimension(R.dimen.hotel_details_images_height));

        // hotelNodeFlag changes only in this observer callback. The endpoint below reads it, so
        // the endpoint depends on whether a flag value was delivered before that read.
        ModelsHub.getInstance().observeFeatureFlags(this, top -> { Map<String,Boolean> opaqueIdFlagObject = (Map<String, Boolean>) top; if (opaqueIdFlagObject != null) hotelNodeFlag = Boolean.TRUE.equals(opaqueIdFlagObject.get("android-use-node-hotel-booking"));});
        final HotelAdditionalInfoRequestParams requestParams = new HotelAdditionalInfoRequestParams(
                ((CwtHotelResult) mBookingData.getSelectedHotel()).getHotelId(), sessionId, width, height);
        try {
            final String userId = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
            requestParams.setTravelerExternalGuid(userId);
            User user = TelneTiaController.getInstance().getCurrentUser();
            // Memberships are attached only when every level of the current user's profile chain
            // is non-null.
            if ((user != null) && (user.profiles != null) && (user.profiles.portrait != null) && (user.profiles.portrait.profile != null)
                    && (user.profiles.portrait.profile.memberships != null)) {
                requestParams.setMemberships(TelneTiaController.getInstance().getCurrentUser().profiles.portrait.profile.memberships);
            }

            requestParams.setChainCode(mHotelResultWrapper.getResult().getHarpChainCode());

            String endpoint = hotelNodeFlag ? ServerEnvironments.getInstance().getPropertyInformationUrl() : ServerEnvironments.getInstance().getRailShoppingBaseUrl();
            request = DownloadRequestFactory.forJsonPost(endpoint, requestParams,
                    new StreamBodyHandler(new StreamParser() {
                        // Parses the body as a HotelAdditionalInformationResponse against the
                        // request parameters and wraps it, so AdditionalInfoListener.onSuccess
                        // receives a HotelBookingCwtResultWrapper.
                        private HotelBookingCwtResultWrapper parseStream(InputStream response) {
                            GenericJsonApiResponseParser<HotelAdditionalInfoRequestParams, HotelAdditionalInformationResponse> responseParser = new GenericJsonApiResponseParser<>(
                                    requestParams, HotelAdditionalInformationResponse.class);
                            responseParser.parseResponse(response);

                            HotelAdditionalInformationResponse result = responseParser.getResponse();
                            return new HotelBookingCwtResultWrapper<>(result);
                        }

                        @Override
                        public HotelBookingCwtResultWrapper parse(DownloadFuture
                                                                          downloadFuture, /*Nullable*/ResponseInfo info, InputStream bodyStream) {
                            return parseStream(bodyStream);
                        }
                    }), null);
            request.setAcceptAllStatuses(true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 2750 ms when there is no total message animation and 7700 ms when there is one.
     */
    private int calculateDelayForBubbleMessage() {
        return mHotelTotalEncouragementMessageAnimator == null ? 2750 : 7700;
    }

    /**
     * Opens the reviews screen with the result wrapper, booking data, arrangee extras and
     * additional information. Does nothing until the additional information has arrived.
     */
    private void createHotelReviewsActivity() {
        if (mHotelAdditionalInfoResponse == null) {
            return;
        }
        Intent reviewsIntent = new Intent(this, HotelReviewsCwtActivity.class);
        HotelBookingIntents.putResultItemWrapper(reviewsIntent, mHotelResultWrapper);
        HotelBookingIntents.putBookingData(reviewsIntent, mBookingData);
        HotelUtils.copyArrangeeExtrasToIntent(getIntent(), reviewsIntent);
        ExtrasHelper.getExternalizable(reviewsIntent,
                "INTENT_KEY_HOTEL_ADDITIONAL_INFO", mHotelAdditionalInfoResponse);
        startActivity(reviewsIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    /**
     * Starts the view one screen height below its place and fully transparent, then slides it up
     * with a strong deceleration while fading it in linearly. The view is made visible when the
     * slide begins.
     */
    private Animator createParagraphAnimation(final View paragraph) {
        //set the offset
        paragraph.setTranslationY(LocalApplicationBase.screenHeight);
        paragraph.setAlpha(0);

        final ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(paragraph, "translationY", 0);
        translationAnimation.setDuration(ANIMATION_DURATION_PARAGRAPHS);
        translationAnimation.setInterpolator(new DecelerateInterpolator(2.6f));
        translationAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                paragraph.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(paragraph, "alpha", 1f);
        alphaAnimation.setDuration(ANIMATION_DURATION_PARAGRAPHS + 300);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        final AnimatorSet animationsSets = new AnimatorSet();
        animationsSets.playTogether(translationAnimation, alphaAnimation);

        return animationsSets;
    }

    /**
     * Builds the image data manager with a pooled bitmap decoder, a shared SQL-backed disk cache
     * and the in-memory bitmap cache. The existing memory cache is reused when this runs with one
     * already present.
     */
    private final ResourceManager createUiImageManagerBridge() {
        final BitmapDecoder bitmapDecoder = new BitmapDecoder(true, true);
        final PooledBitmapDecoder pooledDecoder = new PooledBitmapDecoder(bitmapDecoder, true);

        if (mDirectBitmapsCache == null) {
            mDirectBitmapsCache = new LruCache(6);
        }

        DefaultResourceDataManager resourceDataManager = new DefaultResourceDataManager(getHandler(),
                createDirectImagesConfig(), createDirectCacheConfig(),
                SqlCache.getInstance(this), pooledDecoder, MAX_SIZE_FOR_DISK_CACHE_ENTRY, mDirectBitmapsCache);
        return resourceDataManager;
    }

    /**
     * Wraps the height animator in a set with a 200 ms duration. Expanding adds 10dp of top
     * padding when it starts, and collapsing removes the padding when it ends. Both then scroll to
     * the row, whose offset is the paragraphs container's top plus the row's top inside it.
     */
    private void cycleViewExpansion(final View content, final ValueAnimator mAnimator, final int finalHeight) {
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorListener expandListener = new AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set the final padding value
                if (finalHeight == 0) {
                    content.setPadding(0, 0, 0, 0);
                }
                int scrollValue = ((ViewGroup) content.getParent().getParent()).getTop() + ((LinearLayout) content.getParent()).getTop();
                mMainScrollView.smoothScrollTo(0, scrollValue);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Set the initial padding value
                if (finalHeight > 0) {
                    content.setPadding(0, (int) DisplayUtils.dpToPxApp(10), 0, 0);
                }
            }

        };
        animatorSet.play(mAnimator);
        mAnimator.setDuration(200).addListener(expandListener);
        animatorSet.start();
    }

    /**
     * Unregisters this activity as URL provider and clears the manager's cache only when release
     * reports true; the field itself keeps its value.
     */
    private void destroyHotelAvailabilityManager() {
        ResourceManager dm = mHotelAvailabilityManager;
        if (dm != null) {
            dm.removeHighPriorityUrlProvider(this);
            if (AvailabilityCacheFactory.release(dm)) {
                dm.clearCache(true);
            }
        }
    }

    /**
     * Takes effect only after both data sources are handled; posting to the main handler keeps the
     * button change on the UI thread, since callers may run from download callbacks.
     */
    private void disableBookButtonIfDataRetrieved() {
        if (mAvailabilityRetrieved && mAdditionalInfoRetrieved) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    bookButton.setEnabled(false);
                }
            });
        }
    }

    /**
     * Redraws the inline map with one marker at the hotel, anchored at the icon's left-bottom
     * corner, and moves the camera there at zoomLevel. With accessibility on, the marker title
     * adds a hint to open the full map.
     */
    private void doInitMap(MapDelegate map) {

        map.clear();
        map.addMarker(map.getMarkerFactory().newMarkerOptions().
                setPosition(new LatLng(latitudeDouble, longitudeDouble)).
                setAnchor(0f, 1f).
                setTitle(((CwtHotelResult) mBookingData.getSelectedHotel()).getName() + (AccessibilityUtils.isAccessibilityEnabled() ? ". " + AppContext.getString(R.string.accessibility_open_in_google_maps) : "")));
        map.moveCamera(map.getCameraUpdateFactory().newLatLngZoom(new LatLng(latitudeDouble, longitudeDouble), zoomLevel));

        // Returning true consumes the marker click, so the map's own marker behavior does not run
        // and the full map screen opens instead.
        map.setOnMarkerClickListener(new MapDelegate.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                openMapActivity();
                return true;
            }
        });

        map.setOnMapClickListener(new MapDelegate.MapClickListener() {
            @Override
            public void onMapClick() {
                openMapActivity();
            }
        });
    }

    /**
     * Like the disable path, this waits for both data sources; it also swaps the button text to
     * the view-rooms label.
     */
    private void enableBookButtonIfDataRetrieved() {
        if (mAvailabilityRetrieved && mAdditionalInfoRetrieved) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    bookButton.setEnabled(true);
                    bookButton.setText(getString(R.string.view_rooms));
                }
            });
        }
    }

    /**
     * For a company-preferred hotel, observes the user live data and rewrites the label whenever
     * it changes, with the company name when known and the generic label otherwise, both
     * uppercased.
     */
    private void handleCompanyPreferred(final TextView tvCompanyPreferred, boolean isCompanyPreferred) {
        if (isCompanyPreferred) {
            tvCompanyPreferred.setVisibility(View.VISIBLE);
            ModelsHub.getInstance().getUserLiveData().observe(this, new Observer<UserInfo>() {
                @Override
                public void onChanged(UserInfo userInfo) {
                    String companyName;
                    if (userInfo != null && userInfo.getCompanyName() != null) {
                        companyName = String.format(getString(R.string.hotel_company_preferred_hotel), userInfo.getCompanyName());
                        companyName = companyName.toUpperCase();
                        tvCompanyPreferred.setText(companyName);
                    } else {
                        companyName = getString(R.string.hotel_company_preferred_hotel_name);
                        companyName = companyName.toUpperCase();
                        tvCompanyPreferred.setText(companyName);
                    }
                }
            });
        } else {
            tvCompanyPreferred.setVisibility(View.GONE);
        }
    }

    private void handleDistance(final TextView distance) {

        // Distance runs from the hotel's coordinates to the searched point. The coordinates are
        // correct here because populateAdditionalInformation posts this work, and onCreate calls
        // populateValues synchronously afterwards, before the posted work runs.
        double distanceMiles = GeoDistance.distanceMiles(latitudeDouble, longitudeDouble, mBookingData.getRequestLatitude(),
                mBookingData.getRequestLongitude());
        SettingsManager mSettingsManager = SettingsManager.getInstance(this);
        String distanceUnit = mSettingsManager.getDistanceUnit();
        String searchedLocationName;
        // For any search type other than cities, the label is the searched location name; for
        // cities it is the city followed by the lowercased city-center string.
        if (mSearchType != null && !mSearchType.equalsIgnoreCase("cities")) {
            searchedLocationName = mBookingData.getRequestLocationName();
        } else {
            searchedLocationName = mBookingData.getCity() + " " + getString(R.string.hotel_booking_city_center).toLowerCase();
        }

        if (!StringUtils.isEmpty(searchedLocationName)) {
            // "MI" shows miles; any other unit converts the same distance to kilometres.
            if ("MI".equals(distanceUnit)) {
                distance.
                        setText(getString(R.string.hotel_map_distance_from_mile,
                                        distanceMiles, searchedLocationName));

            } else {
                distance.
                        setText(getString(R.string.hotel_map_distance_from_kilometer,
                                        UnitConversions.milesToKm(distanceMiles), searchedLocationName));
            }
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setVisibility(View.GONE);
        }
    }

    private void handleDistrict(final TextView tvDistrict, CwtHotelResult hotelSummary) {
        // The district is shown only for city, district, upcoming trip and company office searches
        // with a non-empty district. mSearchType is not null here because onCreate sets a default.
        if ((mSearchType.equalsIgnoreCase("cities") || mSearchType.equalsIgnoreCase("districts") ||
                mSearchType.equalsIgnoreCase("upcomingTrip") || mSearchType.equalsIgnoreCase("companyOffices")) && hotelSummary.getDistrict() != null && !hotelSummary.getDistrict().equalsIgnoreCase("")) {
            tvDistrict.setText(hotelSummary.getDistrict());
        } else tvDistrict.setVisibility(View.GONE);
    }

    /**
     * Shows a check mark and the previous-stay text when the user has stayed at this hotel, and
     * hides the container otherwise.
     */
    private void handlePervStay(LinearLayout prevStayContainer) {
        boolean pastStay = ((CwtHotelResult) mBookingData.getSelectedHotel()).isUserPastHotels();

        View indicator = prevStayContainer.findViewById(R.id.prev_stay_indicator);
        if (pastStay) {
            TextView txt = (TextView) indicator.findViewById(R.id.txt_indication);
            ImageView img = (ImageView) indicator.findViewById(R.id.side_icon);
            txt.setTextColor(ContextCompat.getColor(this, R.color.wtx04));
            img.setImageResource(R.drawable.v_sign);
            txt.setText(R.string.hotel_user_previous_stay);

            prevStayContainer.setVisibility(View.VISIBLE);
        } else prevStayContainer.setVisibility(View.GONE);
    }

    /**
     * Only the first review is used. With no reviews, the rate, text and count are all hidden.
     * Otherwise the count uses a plural string, and the rating is shown as starRate over
     * scoreBase. The reviews container opens the reviews screen only when the feature flag is on.
     */
    private void handleReview(TextView rate, TextView reviewTxt, final TextView reviewCountTv, CwtHotelResult mSelectedHotel) {
        ArrayList<Review> reviews = mSelectedHotel.getReviews();
        if (reviews == null || reviews.isEmpty()) {
            reviewCountTv.setText(getString(R.string.hotel_no_reviews));
            reviewCountTv.setTextColor(ContextCompat.getColor(this, R.color.wtx05));
            rate.setVisibility(View.GONE);
            reviewTxt.setVisibility(View.GONE);
            reviewCountTv.setVisibility(View.GONE);
        } else {
            reviewCountTv.setVisibility(View.VISIBLE);

            Review review = reviews.get(0);
            int reviewsCount = review.getReviewCount();
            String reviewText = review.getReviewDescription();
            int starRate = 0;
            double score = review.getScore();
            int scoreBase = review.getScoreBase();
            // The score is multiplied by the base and truncated: a score of 0.86 with base 10
            // gives 8, shown as "8/10".
            starRate = (int) (score * scoreBase);
            if (ModelsHub.getInstance().isFeatureFlagEnabled("hotel-reviews-enable-flag-android")) {
                com.appdynamics.eumagent.runtime.c.B(reviewContainer, v -> createHotelReviewsActivity());
                reviewCountTv.setTextColor(ContextCompat.getColor(this, R.color.wic03));
            }
            handleReviewRate(rate, starRate, scoreBase);
            String reviewCountText = getResources().getQuantityString(R.plurals.hotel_reviews, reviewsCount, reviewsCount);
            reviewCountTv.setText(reviewCountText);
            if (StringUtils.isEmpty(reviewText)) {
                reviewTxt.setVisibility(View.GONE);
            } else {
                reviewTxt.setText(reviewText);
            }
        }

    }

    /**
     * Bolds only the rating part, so "8/10" renders with "8" in bold.
     */
    private void handleReviewRate(TextView rate, int starRate, int scoreBase) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(Integer.toString(starRate));

        int starRateLength = ssb.length();

        ssb.append("/" + scoreBase);

        ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, starRateLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rate.setText(ssb);

    }

    /**
     * Turns the badge on for sustainable hotels; nothing here hides it, so it otherwise keeps the
     * visibility set by the layout.
     */
    private void handleSustainability(CwtHotelResult mSelectedHotel) {
        if ((mSelectedHotel.getSustainability() != null) && mSelectedHotel.getSustainability().isSustainable()) {
            mHotelSustainability.setVisibility(View.VISIBLE);
        }
    }

    private void handleTitle(final TextView titleTxt, CwtHotelResult mSelectedHotel) {
        // Star glyph count is the rating rounded up, so 3.5 gives 4 glyphs.
        final int itemCount = (int) Math.ceil(HotelUtils.getHotelStarRating(mSelectedHotel));
        handleTitleSpannable(mSelectedHotel.getName(), itemCount, titleTxt);

        // Runs after layout, when line counts are known. A title over three lines is cut at the
        // end of the third visible line, less 4 plus the glyph count, then re-spanned with an
        // ellipsis. For a visible end of 90 and 4 stars, the first 82 characters are kept.
        titleTxt.post(new Runnable() {
            @Override
            public void run() {

                int lineCount = titleTxt.getLineCount();
                if (lineCount > 3) {
                    int start = titleTxt.getLayout().getLineVisibleEnd(2);
                    String shortedTitle = titleTxt.getText().toString().substring(0, start - (4 + itemCount));
                    handleTitleSpannable(shortedTitle + "\u2026 ", itemCount, titleTxt);
                }

            }
        });

    }

    /**
     * Loads the icon font from assets on each call and styles the trailing glyphs with it, at 80
     * percent size in the star color. The content description reads as the star count plus the
     * plain title, so screen readers skip the glyph characters.
     */
    private void handleTitleSpannable(String titleTxt, int itemCount, TextView view) {
        AssetManager assetManager = getAssets();
        SpannableStringBuilder ssb = new SpannableStringBuilder(appendedText(titleTxt, itemCount));
        String iconsFontName = "fonts/Icons_HotelBooking-Regular.ttf";
        Typeface iconsFont = Typeface.createFromAsset(assetManager, iconsFontName);
        ssb.setSpan(new CustomTypefaceSpannable("", iconsFont), ssb.length() - itemCount, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.8f), ssb.length() - itemCount, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color
                        .stars_color))
                , ssb.length() - itemCount, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ssb);
        view.setContentDescription(AppContext.getQuantityString(R.plurals.accessibility_stars, itemCount) + " " + titleTxt);
    }

    /**
     * Removes the total message animator's listeners before cancelling it, so the delayed
     * slide-out chained in animateTotalBookingMessage does not run. It then slides the message out
     * at once and sets it to GONE. The bubble is hidden only if its animator was built.
     */
    private void hideEncouragementMessagesIfVisible() {
        if (mHotelTotalEncouragementMessageAnimator != null) {
            mHotelTotalEncouragementMessageAnimator.removeAllListeners();
            mHotelTotalEncouragementMessageAnimator.cancel();

            Animator commonAnimator = buildCommonAnimatorTotalBookingMessage(0, -mHotelTotalEncouragementMessage.getHeight());
            commonAnimator.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mHotelTotalEncouragementMessage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            commonAnimator.start();
        }

        if (mBubbleEncouragementMessageAnimator != null && mBubbleEncouragementMessage != null) {
            mBubbleEncouragementMessage.setVisibility(View.GONE);
        }
    }

    /**
     * The default toolbar shows an up arrow and a title but no home icon; initToolbar may later
     * swap in a different toolbar.
     */
    private void initActionBar() {

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Releases any previous availability manager, then reuses the one cached under bridgeId,
     * trimming its memory, or creates one from the booking dates, guest count and country. It
     * registers this activity as URL provider and requests availability for the selected hotel.
     */
    private void initAvailabilityResponseBridgeOnUiThread(long bridgeId, HotelBookingDataCwt bookingData) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in initAvailabilityResponseBridgeOnUiThread: checking availability for " + bookingData);
        }

        destroyHotelAvailabilityManager();

        mHotelAvailabilityManager = AvailabilityCacheFactory.acquireById(bridgeId);
        if (mHotelAvailabilityManager == null) {
            // create and initialize connector cache
            AvailabilityRequestFactory availabilityRequestFactory = new AvailabilityRequestFactory();
            final String userId = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
            availabilityRequestFactory.setTravelerGuid(userId);
            initDataFromRequestParams(availabilityRequestFactory, bookingData);
            mHotelAvailabilityManager = AvailabilityCacheFactory.createCache(availabilityRequestFactory);
        } else {
            mHotelAvailabilityManager.trimMemory();
        }

        // register as provider and listener (for the url used below)
        mHotelAvailabilityManager.setHighPriorityUrlProvider(this);

        if (mBookingData != null) {
            String hotelId = ((CwtHotelResult) mBookingData.getSelectedHotel()).getHotelId();
            if (mUpdateUiHandler == null) {
                mUpdateUiHandler = new Handler();
            }

            // The callback's referent is the price view, and it carries the current ad response,
            // so a callback built after an ad arrived will not subscribe again.
            AvailabilityCallback callback = new AvailabilityCallback
                    (priceView, mUpdateUiHandler, mOpenXResponse, mSelfRef, mBookingData, mHotelResultWrapper);

            mHotelAvailabilityManager.requestData(callback, hotelId, mHotelResultWrapper,
                    false);
        }
    }

    /**
     * Shows the view-rooms bubble only when a cached "view_room_popup" message has a first entry
     * with a message. It fades to 0.8 alpha after the delay from calculateDelayForBubbleMessage,
     * and if the activity is still alive it fades out again 6000 ms later.
     */
    private void initBubbleEncouragementMessage() {
        EncouragementMessageTypeResponse cwtHotelEncouragementMessage = EncouragementMessageManager
                .getCachedMessageType("view_room_popup");
        if (cwtHotelEncouragementMessage != null && cwtHotelEncouragementMessage.messagesRS != null && cwtHotelEncouragementMessage.messagesRS.get(0) != null && cwtHotelEncouragementMessage.messagesRS.get(0).get("message") != null) {
            TextView encouragementMessageTextView = (TextView) mBubbleEncouragementMessage
                    .findViewById(R.id.hotel_details_encouragement_message_view_room_popup_text);
            encouragementMessageTextView.setText(cwtHotelEncouragementMessage.messagesRS.get(0).get("message"));

            int delay = calculateDelayForBubbleMessage();

            mBubbleEncouragementMessageAnimator = mBubbleEncouragementMessage.animate().alpha(0.8f)
                    .setStartDelay(delay);

            mBubbleEncouragementMessageAnimator.setListener(new AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isActivityDestroyed()) {
                        mBubbleEncouragementMessage.animate().alpha(0.0f)
                                .setStartDelay(6000).start();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
        }
    }

    /**
     * The room count is always 1; dates, guest count and country come from the booking data.
     */
    private void initDataFromRequestParams(AvailabilityRequestFactory availabilityRequestFactory, HotelBookingDataCwt bookingData) {
        availabilityRequestFactory.setCheckInDate(bookingData.getCheckIn());
        availabilityRequestFactory.setCheckOutDate(bookingData.getCheckOut());
        availabilityRequestFactory.setRoomCount(1);
        availabilityRequestFactory.setGuestCount(bookingData.getNumOfGuests());
        availabilityRequestFactory.setCountryCode(bookingData.getCountryCode());
    }

    /**
     * The total message runs first so that its animator exists when the bubble reads
     * calculateDelayForBubbleMessage, which gives the bubble the longer delay.
     */
    private void initEncouragementMessages() {
        initHotelTotal2EncouragementAndLoyaltyMessages();
        initHotelDailyEncouragementAndLoyaltyMessages();
        initBubbleEncouragementMessage();
    }

    /**
     * True when there is no availability response, no first rate, the first rate exceeds the cap,
     * or it has no rate plans. Once true it is not recomputed.
     */
    private void initExceedsAllowanceOrSoldout() {
        if (!exceedsAllowanceOrSoldout) {

            HotelAvailabilityResponse hotelAvailabilityResponse = mBookingData == null ? null : mBookingData.getHotelAvailabilityResponse();
            exceedsAllowanceOrSoldout = hotelAvailabilityResponse == null
                    || CollectionUtils.getOrNull(hotelAvailabilityResponse.getHotelRates(), 0) == null
                    || ((HotelRate) CollectionUtils.getOrNull(hotelAvailabilityResponse.getHotelRates(), 0)).isExceededCapRate() || CollectionUtils.sizeOf(((HotelRate) CollectionUtils.getOrNull(hotelAvailabilityResponse.getHotelRates(), 0)).getRatesPlane()) <= 0;
        }
    }

    /**
     * Shows the daily message uppercased and records it for analytics when it has text, and hides
     * the container otherwise.
     */
    private void initHotelDailyEncouragementAndLoyaltyMessages() {
        Map<String, String> hotelTotalMessageAndIconId =
                mHotelResultWrapper.getSpecificEncouragementMessage("hotel_booking_daily");

        if (hotelTotalMessageAndIconId != null) {
            String hotelTotalMessageAndIconIdMessage = hotelTotalMessageAndIconId.get("message");

            if (!StringUtils.isEmpty(hotelTotalMessageAndIconIdMessage)) {
                mHotelDailyEncouragementMessageContainer.setVisibility(View.VISIBLE);
                mHotelDailyEncouragementMessageText.setText(hotelTotalMessageAndIconIdMessage.toUpperCase());
                addProperty("Encouragement Message Shown", "Yes");
                getEncouragementMessageTypes();
            } else {
                mHotelDailyEncouragementMessageContainer.setVisibility(View.GONE);
            }
        } else {
            mHotelDailyEncouragementMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A total message needs both a message and an icon id. Otherwise, or when there is no entry at
     * all, the loyalty message takes the slot through adaptAnimationToLoyalty.
     */
    private void initHotelTotal2EncouragementAndLoyaltyMessages() {
        Map<String, String> hotelTotalMessageAndIconId =
                mHotelResultWrapper.getSpecificEncouragementMessage("hotel_booking_total2");

        if (hotelTotalMessageAndIconId != null) {
            String hotelTotalMessageAndIconIdMessage = hotelTotalMessageAndIconId.get("message");
            String hotelTotalMessageAndIconIdByIconId = hotelTotalMessageAndIconId.get("iconId");

            if ((hotelTotalMessageAndIconIdByIconId != null) && (hotelTotalMessageAndIconIdMessage != null)) {
                mHotelTotalEncouragementMessageText.setText(hotelTotalMessageAndIconIdMessage);
                ((ImageView) mHotelTotalEncouragementMessage.findViewById(R.id.hotel_results_encouragement_message_image_view))
                        .setImageResource(EncouragementMessageManager.getIconResId(hotelTotalMessageAndIconIdByIconId));
                animateTotalBookingMessage();
                addProperty("Encouragement Message Shown", "Yes");
                getEncouragementMessageTypes();
            } else {
                adaptAnimationToLoyalty();
            }
        } else {
            adaptAnimationToLoyalty();
        }
    }

    /**
     * Returns the "hotel_booking_total" message text, or null when there is no entry; the layout
     * argument is not read.
     */
    private String initHotelTotalEncouragementMessage(RelativeLayout totalEncouragementMessageLayout) {

        Map<String, String> hotelTotalMessageAndIconId =
                mHotelResultWrapper.getSpecificEncouragementMessage("hotel_booking_total");

        if (hotelTotalMessageAndIconId != null) {
            return hotelTotalMessageAndIconId.get("message");
        }
        return null;
    }

    /**
     * Builds loyalty text only when the first hotel rate reports loyalty points.
     */
    private void initLoyaltyMessage() {
        if (mBookingData != null &&
                mBookingData.getHotelAvailabilityResponse() != null &&
                mBookingData.getHotelAvailabilityResponse().getHotelRates() != null &&
                mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0) != null &&
                ((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).isLoyaltyPointsExist()) {

            initLoyaltyText();
        }
    }

    /**
     * Needs the additional information, its loyalty info and a group name. The bold span covers
     * the first occurrence of the group name in the formatted text.
     */
    private void initLoyaltyText() {
        if (mHotelAdditionalInfoResponse != null) {
            if (mHotelAdditionalInfoResponse.getLoyaltyInfo() != null) {
                if (mHotelAdditionalInfoResponse.getLoyaltyInfo().getGroupName() != null) {
                    final String firstName = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME");

                    String loyaltyMessageText = buildLoyaltyText(
                            this, firstName, mHotelAdditionalInfoResponse.getLoyaltyInfo().getGroupName());

                    loyaltyMessage = new SpannableString(loyaltyMessageText);

                    int indexGroupName = loyaltyMessageText.indexOf(mHotelAdditionalInfoResponse.getLoyaltyInfo().getGroupName());
                    loyaltyMessage.setSpan(new StyleSpan(Typeface.BOLD), indexGroupName, indexGroupName +
                            mHotelAdditionalInfoResponse.getLoyaltyInfo().getGroupName().length(), 0);
                }
            }
        }
    }

    /**
     * There are three outcomes. An empty rate list shows sold out. A first rate with no plans,
     * which includes a null response because hotelRate and its plans are then null, shows sold out
     * and sets the sticky flag. Otherwise the price and policy label are shown.
     */
    private void initPriceWithAvailability() {
        HotelAvailabilityResponse hotelAvailabilityResponseData = mBookingData == null ? null : mBookingData.getHotelAvailabilityResponse();
        if (hotelAvailabilityResponseData != null && CollectionUtils.isEmptyCollection(hotelAvailabilityResponseData.getHotelRates())) {
            //Sold out case
            disableBookButtonIfDataRetrieved();
            findViewById(R.id.price_container).setVisibility(View.GONE);
            findViewById(R.id.sold_out_layout).setVisibility(View.VISIBLE);
            String soldOut = getString(R.string.hotel_availability_price_sold_out).toUpperCase();
            ((TextView) findViewById(R.id.tv_sold_out)).setText(soldOut);
        } else {
            HotelRate hotelRate = hotelAvailabilityResponseData != null ? (HotelRate) CollectionUtils.getOrNull(hotelAvailabilityResponseData.getHotelRates(), 0) : null;
            List<HotelRatePlan> mHotelRatePlans = hotelRate == null ? null : hotelRate.getRatesPlane();
            if (CollectionUtils.isEmptyCollection(mHotelRatePlans)) {
                disableBookButtonIfDataRetrieved();
                findViewById(R.id.price_container).setVisibility(View.GONE);
                findViewById(R.id.sold_out_layout).setVisibility(View.VISIBLE);
                String soldOut = getString(R.string.hotel_availability_price_sold_out).toUpperCase();
                ((TextView) findViewById(R.id.tv_sold_out)).setText(soldOut);
                exceedsAllowanceOrSoldout = true;
            } else if (hotelRate != null) {
                enableBookButtonIfDataRetrieved();
                boolean isTaxIncluded = false;
                boolean isTaxExcluded = false;
                boolean isTaxDataMissing = false;
                boolean taxesDataReliable = false;
                if (hotelRate.getTaxDisplayData() != null) {
                    PropertyAvailabilityTaxDisplayData propertyAvailabilityTaxDisplay = hotelRate.getTaxDisplayData();
                    isTaxIncluded = propertyAvailabilityTaxDisplay.isTaxIncluded();
                    isTaxExcluded = propertyAvailabilityTaxDisplay.isTaxExcluded();
                    isTaxDataMissing = propertyAvailabilityTaxDisplay.isTaxDataMissing();
                    taxesDataReliable = propertyAvailabilityTaxDisplay.isTaxDataReliable();
                }
                // Converts the tax-display price to the booking currency, then floors and groups
                // it: 1234.99 becomes "1,234" with the currency symbol beside it.
                ConvertedAmount convertedPrice = MainVariantProvider.getInstance().getBookingCurrencyService().
                        convertAmount(
                                getApplicationContext(),
                                hotelRate.getTaxDisplayDisplayPrice(),
                                hotelRate.getDisplayCurrency());
                double price = convertedPrice.amount;
                String fPrice = formatter.format(Math.floor(price));
                String displayCurrency = CurrencyUtils.getSymbol(convertedPrice.currencyCode, true);
                populatePriceView(fPrice, displayCurrency, true, isTaxIncluded,
                        taxesDataReliable, isTaxDataMissing, isTaxExcluded);
                TextView tvExceed = findViewById(R.id.txt_exceedAllowance);
                // The policy label appears only when the first rate has a cap set. Over the cap it
                // reads out of policy. Under the cap it reads in policy, except that with the
                // preferred-in-policy flag on and a hotel that is not company preferred the text
                // is empty.
                if ((tvExceed != null) && ((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).isCapRateSet()) {
                    if (hotelRate.isExceededCapRate()) {
                        exceedsAllowanceOrSoldout = true;
                        tvExceed.setText(getResources().getString(R.string.out_of_policy).toUpperCase());
                        tvExceed.setTextColor(getResources().getColor(R.color.wwc01));
                    } else {
                        boolean isCompanyPrferred = mHotelResultWrapper.getResult().isCompanyPrferred();
                        tvExceed.setText(ModelsHub.getInstance().isFeatureFlagEnabled("android-hotel-preferred-in-policy") && !isCompanyPrferred ? "" : getResources().getString(R.string.in_policy).toUpperCase());
                        tvExceed.setTextColor(getResources().getColor(R.color.wac04));
                    }
                    tvExceed.setVisibility(View.VISIBLE);
                } else {
                    tvExceed.setVisibility(View.GONE);
                }
            }
            // Both branches that show a price or plan-less sold out state try to hide the loading
            // overlay; the empty-rates branch does not.
            stopWaitingIfPossible();
        }

    }

    /*
     * Customize toolbar to Join Trip design
     * */
    private void initToolbar() {

        // Runs only for join-trip launches, where setJoinTripData found a hotel in the extras.
        if (!isFromJoinTrip()) {
            return;
        }

        BaseAppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);

        Toolbar customToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.hotel_results_toolbar, null);

        // Hides the layout's toolbar and inserts the custom one first in the app bar, making it
        // the bar's and the activity's action bar.
        appBarLayout.getToolbar().setVisibility(View.GONE);

        appBarLayout.addView(customToolbar, 0);

        appBarLayout.setToolbar(customToolbar);

        TextView title = customToolbar.findViewById(R.id.hotel_results_toolbar_title);
        TextView date = customToolbar.findViewById(R.id.hotel_results_toolbar_sub_title);
        TextView changeDate = customToolbar.findViewById(R.id.hotel_results_toolbar_edit);

        changeDate.setPaintFlags(changeDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeDate.setTextColor(getColor(R.color.wpc02));
        // A rebooking hides both the date line and the change-date link.
        if (getIntent() != null && getIntent().getExtras().getBoolean("rebook_trip")) {
            changeDate.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
        } else {
            changeDate.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(customToolbar);

        // The date picker starts with the current check-in and check-out; its result, request code
        // 11, is handled in onActivityResult.
        com.appdynamics.eumagent.runtime.c.B(changeDate, v -> {
            Intent startDatePickerIntent = new Intent(this, DatePickerActivity.class);
            startDatePickerIntent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", mHotelAvailabilityRequestParams.getCheckIn().getTimeInMillis());
            startDatePickerIntent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", mHotelAvailabilityRequestParams.getCheckOut().getTimeInMillis());
            startDatePickerIntent.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", false);
            startActivityForResult(startDatePickerIntent, 11);
            trackEvent("Join Trip - Hotel search with new dates", new HashMap<>());
        });

        // Mask 14 covers show-home (2), home-as-up (4) and show-title (8), and value 12 sets
        // home-as-up and title, so the home icon is turned off.
        getSupportActionBar().setDisplayOptions(12, 14);

        String hotelDetails = getString(R.string.hotel_details);
        int localeSetting = DateUtils.resolveLocaleSetting(this, true);

        DateFormatter dateFormatter = DateUtils.newContextFormatter(this, ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(), localeSetting);
        String checkIn = dateFormatter.format(mHotelAvailabilityRequestParams.getCheckIn().getTime());
        String checkOut = dateFormatter.format(mHotelAvailabilityRequestParams.getCheckOut().getTime());

        String dateText = getString(R.string.hotel_results_format_1s_checkin_date_to_2s_checkout_date, checkIn, checkOut);

        title.setText(hotelDetails);
        date.setText(dateText);
    }

    /**
     * mHotel is set only by setJoinTripData from the join-trip extra.
     */
    private boolean isFromJoinTrip() {
        return mHotel != null;
    }

    /**
     * Opens the full map with the same coordinates, zoom, pin and search type, plus the full
     * address. Map clicks can reach this only after setUpMapIfNeeded, which runs after additional
     * information is populated, so the address response is already set.
     */
    private void openMapActivity() {
        addProperty("Map Clicked", "Yes");
        Intent intent = new Intent(HotelDetailsCwtActivity.this, HotelMapActivity.class);
        intent.putExtra("MAP_DEFAULT_PARAMETER_ANIMATE_CAMERA", false);
        intent.putExtra("MAP_DEFAULT_PARAMETER_LATITUDE", String.valueOf(latitudeDouble));
        intent.putExtra("MAP_DEFAULT_PARAMETER_LONGITUDE", String.valueOf(longitudeDouble));
        intent.putExtra("MAP_DEFAULT_PARAMETER_ZOOM_LEVEL", zoomLevel);
        intent.putExtra("MAP_DEFAULT_PARAMETER_PIN_ID", R.drawable.icon_location_pin);
        intent.putExtra("searchType", mSearchType);
        HotelBookingIntents.putBookingData(intent, mBookingData);
        intent.putExtra("INTENT_EXTRA_HOTEL_FULL_ADDRESS",
                mHotelAdditionalInfoResponse.getHotelFullAddress());
        startActivity(intent);
    }

    /**
     * Stores the response and posts all UI work to the main handler. That work covers the policy
     * state, messages, address, district, distance, amenities, the ad subscription, paragraphs,
     * images and the book button, and the map is set up once the animator set finishes.
     */
    private void populateAdditionalInformation(final HotelAdditionalInformationResponse mHotelAdditionalInfoResponse) {
        this.mHotelAdditionalInfoResponse = mHotelAdditionalInfoResponse;
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                initExceedsAllowanceOrSoldout();
                if (!exceedsAllowanceOrSoldout) {
                    initLoyaltyMessage();

                    initEncouragementMessages();
                }
                TextView hotelAddress = (TextView) findViewById(R.id.txt_hotel_address);
                TextView hotelDistrict = (TextView) findViewById(R.id.txt_hotel_district);
                hotelAddress.setText(HotelDetailsCwtActivity.this.mHotelAdditionalInfoResponse.getHotelFullAddress());
                handleDistrict(hotelDistrict, ((CwtHotelResult) mBookingData.getSelectedHotel()));
                mBookingData.setHotelAddress(HotelDetailsCwtActivity.this.mHotelAdditionalInfoResponse.getHotelFullAddress());
                final TextView hotelDistance = (TextView) findViewById(R.id.txt_hotel_distance);
                handleDistance(hotelDistance);

                // Amenities
                List<Amenity> amenities = HotelDetailsCwtActivity.this.mHotelAdditionalInfoResponse.getHotelAmenities();
                if ((amenities != null) && !amenities.isEmpty()) {
                    amenitiesContainer.setVisibility(View.VISIBLE);
                    ArrayList<Amenity> showInHotelsPropertiesAmenities = null;
                    // Keeps amenities flagged for the property screen whose code has a non-zero
                    // icon; an exception for one amenity is logged and that amenity is skipped.
                    for (Amenity amenity : amenities) {
                        try {
                            if (amenity.isShowInHotelProperties() && (HotelUtils
                                    .getIntFromMap(mAmenitiesResourcesMap, amenity.getAmenitycode()) != 0)) {
                                if (showInHotelsPropertiesAmenities == null) {
                                    showInHotelsPropertiesAmenities = new ArrayList<>();
                                }
                                showInHotelsPropertiesAmenities.add(amenity);
                            }
                        } catch (Exception e) {
                            AppLog.error(TAG, "Error with amenity - " + amenity);
                        }
                    }
                    // If no amenity qualifies, the list stays null and buildAmenities returns at
                    // once while the container remains visible.
                    buildAmenities(showInHotelsPropertiesAmenities);
                    int amenititesSize = CollectionUtils.sizeOf(showInHotelsPropertiesAmenities);
                    String[] amenitiesMsgs = new String[amenititesSize];
                    if (showInHotelsPropertiesAmenities != null) {
                        for (int i = 0; i < amenititesSize; i++) {
                            amenitiesMsgs[i] = showInHotelsPropertiesAmenities.get(i).getAmenityDescription().replace("\n", " ");
                        }
                    }
                    addProperty("Hotel Amenities", amenitiesMsgs);
                } else {
                    amenitiesContainer.
                            setVisibility(View.GONE);
                }

                //check if openx ad exists
                if (mOpenXResponse == null) {
                    // Subscribes for a promotion ad only when no ad is held yet, both the
                    // wrapper's and the booking data's availability have rates, and the first
                    // booking rate is within the cap.
                    if ((mHotelResultWrapper.getHotelAvailabilityResponseUiData() != null) && (mHotelResultWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse() != null)
                            && !CollectionUtils.isEmptyCollection(mHotelResultWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates())
                            && (mBookingData.getHotelAvailabilityResponse() != null) && !CollectionUtils.isEmptyCollection(mBookingData.getHotelAvailabilityResponse().getHotelRates())
                            && !((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).isExceededCapRate()) {
                        OpenXAdManager.getInstance().
                                subscribe(mOpenXWeakListener, TAG, 3,
                                        externalId, mHotelResultWrapper.getResult().getIataCode(),
                                        mBookingData.getStateCode(),
                                        mBookingData.getCountryCode(),
                                        mBookingData.getCheckIn(), mBookingData.getCheckOut(),
                                        mHotelResultWrapper.getResult().getHarpChainCode(),
                                        null, mHotelResultWrapper.getResult().isAgencyPreferred(),
                                        mHotelResultWrapper.getResult().isCompanyPrferred(), ((HotelRate) mHotelResultWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0)).
                                                getChannelsTypeNames(), null);
                    }
                }


                // Description paragraphs
                List<ParagraphDescription> paragrapsList = HotelDetailsCwtActivity.this.
                        mHotelAdditionalInfoResponse.getParagraphDescription();
                // A positive carbon score adds an eco paragraph to the response's own list. Total
                // emission is the score times the nights: 12.5 over 3 nights gives 37.5.
                Sustainability eco = mHotelResultWrapper.getResult().getSustainability();
                if ((eco != null) && (eco.getCarbonEmissionScore() != null) && (eco.getCarbonEmissionScore() > 0)) {
                    final String ecoTitle = getString(R.string.hotel_eco_friendly_paragraph_title);
                    final String ecoDescription = getString(R.string.hotel_eco_friendly_paragraph_desc);
                    final Double emission = eco.getCarbonEmissionScore();
                    final int days = (int) (TimeDiff.getDifferenceParts(
                            mBookingData.getCheckOut().getTime(),
                            mBookingData.getCheckIn().getTime())[0]);
                    final Double totalEmission = Double.valueOf(emission * days);
                    final String ecoDesc = String.format(ecoDescription, emission, totalEmission);

                    paragrapsList.add(new ParagraphDescription(50, "ECO", ecoTitle, ecoDesc));
                }
                View lastParagraph = null;
                for (ParagraphDescription paragraph : paragrapsList) {
                    // Paragraphs with blank text are skipped, so they add no row and no divider.
                    if (StringUtils.isBlank(paragraph.getParagraphDescriptionRows())) {
                        continue;
                    }
                    lastParagraph = addParagraph(paragraph.getParagraphDescriptionTitle(),
                            paragraph.getParagraphDescriptionRows(), null, paragraph.getCode());
                }
                // Hides the divider under the last paragraph row only.
                if (lastParagraph != null) {
                    lastParagraph.setVisibility(View.INVISIBLE);
                }

                // Animates the whole paragraphs container at once, not each row.
                createParagraphAnimation(paragraphsLayout).start();

                List<String> imagesList = HotelDetailsCwtActivity.this.mHotelAdditionalInfoResponse.getHotelImages();
                // With images, the pager starts auto-switching and records that. With none, a
                // single empty URL makes the adapter show the default image, and auto-switch is
                // not started.
                if (imagesList != null && !imagesList.isEmpty()) {

                    mViewPager.setAdapter(new ImagesPagerAdapter(HotelDetailsCwtActivity.this, imagesList));

                    mViewPagerAutoSwitchImagesStarted = true;
                    mViewPager.startAutoSwitch();
                } else {
                    if (imagesList == null) {
                        imagesList = new ArrayList<>();
                    }
                    // default image
                    imagesList.add("");
                    mViewPager.setAdapter(new ImagesPagerAdapter(HotelDetailsCwtActivity.this, imagesList));
                }


                if (mHotelAvailable) {
                    enableBookButtonIfDataRetrieved();
                } else {
                    disableBookButtonIfDataRetrieved();
                }

                // The map is created after this set ends or is cancelled, so its setup follows the
                // rest of the screen's population.
                AnimatorSet animationsSet = new AnimatorSet();
                animationsSet.playTogether(animatorSet);
                animationsSet.addListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setUpMapIfNeeded();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        setUpMapIfNeeded();
                    }
                });
                animationsSet.start();
                stopWaitingIfPossible();
            }
        });
    }

    /**
     * Sets the price text, with price and currency joined for accessibility, and first hides the
     * per-night and tax labels. When available, it shows them with the tax wording from HotelUtils
     * and marks the hotel available; otherwise it restyles the price and marks it unavailable.
     */
    private void populatePriceView(String price, String displayCurrency, boolean isAvailable,
                                   boolean isTaxInclude, boolean isTaxReliable, boolean isTaxDataMissing, boolean isTaxExcluded) {
        priceView.setText(price);
        priceView.setContentDescription(price + displayCurrency);
        currencyView.setText(displayCurrency);
        currencyView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        perNightView.setVisibility(View.GONE);
        mayIncludeTaxesTv.setVisibility(View.GONE);
        if (isAvailable) {
            priceView.setVisibility(View.VISIBLE);
            currencyView.setVisibility(View.VISIBLE);
            perNightView.setVisibility(View.VISIBLE);
            perNightView.setText(getResources().getString(R.string.per_night));
            HotelUtils.setTaxesText(mayIncludeTaxesTv, isTaxDataMissing, isTaxReliable, isTaxInclude, isTaxExcluded);
            mHotelAvailable = true;
        } else {
            priceView.setTextAppearance(this, R.style.TextAppearanceGuide_6);
            priceView.setTextColor(getResources().getColor(R.color.t7));
            mayIncludeTaxesTv.setVisibility(View.GONE);
            mHotelAvailable = false;
        }
        priceView.invalidate();
        priceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from onCreate and again from UpdateUiRunnable after availability arrives. Each run
     * refreshes the title, reviews, preference, previous stay, price (when availability exists),
     * sustainability and coordinates, and reassigns the book button listener.
     */
    private void populateValues() {
        if (mBookingData != null) {
            CwtHotelResult mSelectedHotel = (CwtHotelResult) mBookingData.getSelectedHotel();
            boolean isCompanyPreferred = mSelectedHotel.isCompanyPrferred();

            mToolbar.setTitle(getString(R.string.hotel_details));
            getSupportActionBar().setTitle(getString(R.string.hotel_details));

            handleTitle(tvTitle, mSelectedHotel);
            if (HotelIntelFeature.isHotelIntelEnabled()) {
                handleReview(tvReviewRate, tvReviewTxt, tvReviewNumber, mSelectedHotel);
            } else reviewContainer.setVisibility(View.GONE);
            handleCompanyPreferred(tvCompanyPreferred, isCompanyPreferred);
            handlePervStay(prevStayContainer);
            if (mAvailabilityExists)
                initPriceWithAvailability();
            handleSustainability(mSelectedHotel);
            latitudeDouble = mSelectedHotel.getLatitude();
            longitudeDouble = mSelectedHotel.getLongitude();

            // Analytics are updated and sent on every tap, even when the room screen cannot open
            // yet because additional information is missing.
            com.appdynamics.eumagent.runtime.c.B(bookButton, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateTrackHotelDetailsScreenDisplayed();
                    sendCurrentEvents();
                    if (mHotelAdditionalInfoResponse == null) {
                        return;
                    }
                    Intent roomSelectIntent = new Intent(HotelDetailsCwtActivity.this, HotelRoomSelectCwtActivity.class);
                    Intent originIntent = getIntent();
                    ReportMarkerTracker.putReferrer(roomSelectIntent, originIntent, "screen", "");
                    ReportMarkerTracker.putSearchLocation(roomSelectIntent, originIntent);
                    HotelBookingIntents.putResultItemWrapper(roomSelectIntent, mHotelResultWrapper);
                    HotelBookingIntents.putBookingData(roomSelectIntent, mBookingData);
                    HotelUtils.copyArrangeeExtrasToIntent(HotelDetailsCwtActivity.this.getIntent(), roomSelectIntent);
                    ExtrasHelper.getExternalizable(roomSelectIntent,
                            "INTENT_KEY_HOTEL_ADDITIONAL_INFO", mHotelAdditionalInfoResponse);
                    startActivity(roomSelectIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
                }
            });
            // The join-trip toolbar is set up 3000 ms later through a handler on the main thread.
            new Handler().postDelayed(this::initToolbar, 3000);
        }
    }

    /**
     * Looks up the views used across the screen. rootContainer must already be set, because the
     * bubble message is found through it. The pager keeps three off-screen pages and reports taps
     * to onPageClick.
     */
    private void populateViews() {
        tvTitle = (TextView) findViewById(R.id.txt_hotel_name);
        tvCompanyPreferred = (TextView) findViewById(R.id.company_preferred_text);
        priceView = (TextView) findViewById(R.id.txt_base_price);
        prevStayContainer = (LinearLayout) findViewById(R.id.prev_stay_container);
        mayIncludeTaxesTv = (TextView) findViewById(R.id.may_include_taxes);
        perNightView = (TextView) findViewById(R.id.txt_per_night);
        currencyView = (TextView) findViewById(R.id.txt_base_price_currency);

        reviewContainer = (LinearLayout) findViewById(R.id.review_layout);
        tvReviewRate = (TextView) reviewContainer.findViewById(R.id.review_rate);
        tvReviewTxt = (TextView) reviewContainer.findViewById(R.id.review_txt);
        tvReviewNumber = (TextView) reviewContainer.findViewById(R.id.review_number);

        mMainScrollView = (ScrollView) findViewById(R.id.main_scrollview);
        amenitiesContainer = (LinearLayout) findViewById(R.id.amenities_container);
        mPromotionBanner = findViewById(R.id.promotion_banner);
        paragraphsLayout = (LinearLayout) findViewById(R.id.extra_data_container);

        bookButton = (Button) findViewById(R.id.hotel_details_book_button);
        mViewPager = (AutoSwitchingImagesSlidingViewPager) findViewById(R.id.view_pager);
        priceContainer = findViewById(R.id.price_container);
        waitingIndicator = (WaitingIndicator) findViewById(R.id.waiting_indicator_layout);

        txtPagerIndicator = (TextView) findViewById(R.id.txt_pager_indicator);


        mHotelDailyEncouragementMessageContainer = findViewById(R.id.hotel_details_encouragement_message_hotel_booking_daily_container);
        mHotelDailyEncouragementMessageText = (TextView) mHotelDailyEncouragementMessageContainer
                .findViewById(R.id.hotel_details_encouragement_message_hotel_booking_daily_text);

        mBubbleEncouragementMessage = rootContainer
                .findViewById(R.id.hotel_details_encouragement_message_view_room_popup);

        mHotelTotalEncouragementMessage = findViewById(R.id.hotel_results_encouragement_message);
        mHotelTotalEncouragementMessageText = (TextView) mHotelTotalEncouragementMessage
                .findViewById(R.id.hotel_results_encouragement_message_text_view);
        mHotelSustainability = (ViewGroup) findViewById(R.id.hotel_details_sustainability_container);

        mViewPager.setRemoveViews(true);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTouchListener(this);

    }

    /**
     * Toggles the map between its collapsed height and the full root height. Map, footer and
     * scroll animate together over 300 ms, and the toolbar title, icon and color are swapped to
     * match. backMode records which state the home button should undo.
     */
    private void resizeMapView() {
        final ViewGroup mapContainer = (ViewGroup) findViewById(R.id.map_container);
        final ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        final ViewGroup footerLayout = (ViewGroup) findViewById(R.id.footer_layout);

        int rootViewHeight = rootView.getMeasuredHeight();
        AnimatorSet set = new AnimatorSet();

        Animator mapAnimation;
        ValueAnimator footerAnimation, scrollAnimation;
        if (mapContainer.getMeasuredHeight() > initialMapContainerHeight) {
            //Collapse
            backMode = BackButtonMode.NORMAL;
            mToolbar.setTitle(getString(R.string.hotel_details));
            mToolbar.setNavigationIcon(R.drawable.action_bar_icon_back_primary_color);
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.wtc01));
            // The map animates by a delta: at 900 px tall with a 400 px initial height, the delta
            // is −500. The footer, which expanding took to 0, grows by its initial height back to
            // that height.
            mapAnimation = animateHeightChange(mapContainer, mapContainer.getMeasuredHeight(), initialMapContainerHeight - mapContainer.getMeasuredHeight(), 300);
            footerAnimation = animateHeightChange(footerLayout, footerLayout.getMeasuredHeight(), initialFooterContainerHeight, 300);
            scrollAnimation = animateScrollChange(mMainScrollView, ((ViewGroup) mapContainer.getParent()).getTop() + mapContainer.getTop(), scrollPosition, 300);
        } else {
            //Expand
            backMode = BackButtonMode.MAP;
            scrollPosition = mMainScrollView.getVerticalScrollbarPosition();
            CwtHotelResult hotelSummary = (CwtHotelResult) mBookingData.getSelectedHotel();
            mToolbar.setTitle(hotelSummary.getName());
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setNavigationIcon(R.drawable.action_bar_icon_close_primary_white);
            // Expanding grows the map by the gap to the root height and shrinks the footer by its
            // own height to 0.
            mapAnimation = animateHeightChange(mapContainer, mapContainer.getMeasuredHeight(), rootViewHeight - mapContainer.getMeasuredHeight(), 300);
            footerAnimation = animateHeightChange(footerLayout, footerLayout.getMeasuredHeight(), -footerLayout.getMeasuredHeight(), 300);
            scrollAnimation = animateScrollChange(mMainScrollView, mMainScrollView.getVerticalScrollbarPosition(), ((ViewGroup) mapContainer.getParent()).getTop() + mapContainer.getTop(), 300);
        }

        mapAnimation.addListener(new AnimatorListener() {
            final ViewGroup container = (ViewGroup) findViewById(R.id.map_container);

            @Override
            public void onAnimationStart(Animator animation) {
                // At the start, a map taller than the collapsed height means it is collapsing, so
                // scrolling is unblocked. Otherwise a touch listener that consumes every event
                // blocks scrolling while the map is expanded.
                int height = container.getMeasuredHeight();
                if (height > initialMapContainerHeight) {
                    mMainScrollView.setOnTouchListener(null);
                } else {
                    mMainScrollView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        set.play(mapAnimation).with(footerAnimation).with(scrollAnimation);
        set.start();
    }

    /**
     * This method used to download additional hotel information: descriptions, amenities, other images
     */
    private void retrieveAdditionalHotelData() {
        // The request goes through a retry controller with a weak listener, so a retry does not
        // keep the activity alive.
        RequestConfig rc = buildPropertyInformationRequest();
        DownloadRetryController downloadRetryController = new DownloadRetryController(
                new WeakRequestListener(mHotelAdditionalInformationListener),
                rc, new Handler(), this);

        try {
            // With mocks online and the auth-error mock on, the controller is given status 401.
            // When mocks are not online or the hotel booking mock is disabled, the real request
            // runs; otherwise a mock response goes to the listener at once with no download
            // future.
            if (StubHelper.isOnline() && MockFlags.isAuthErrorMockEnabled()) {
                downloadRetryController.setStatusCode(401);
            }
            if (!StubHelper.isOnline() || MockFlags.isHotelBookingMockDisabled()) {
                downloadRetryController.execute();
            } else {
                HotelAdditionalInformationResponse mockResponse = StubHelper.obtainMock(HotelAdditionalInformationResponse.class);
                HotelBookingCwtResultWrapper<HotelAdditionalInformationResponse> hotelAdditionalInfoResponse = new HotelBookingCwtResultWrapper<>(mockResponse);
                mHotelAdditionalInformationListener.handleValidResult(null, hotelAdditionalInfoResponse);
            }
        } catch (Exception e) {
            downloadRetryController.clearSession();
            hideProgressDialog();
        }

    }

    /**
     * Reads the join-trip hotel from the extras and, when present, builds the availability
     * parameters that initToolbar and the date picker use.
     */
    private void setJoinTripData() {
        Bundle hotelBundle = getIntent().getExtras();
        mHotel = (Hotel) hotelBundle.getParcelable(JoinTripManager.instance.getJoinTripKey());
        if (mHotel != null) {
            mHotelAvailabilityRequestParams = JoinTripManager.instance.buildHotelAvailabilityParams(mHotel);
        }
    }

    /**
     * Works only when the map fragment is the wrapper type. A new map is requested when none is
     * held or the held one is not the fragment's current map. tryAcquire keeps requests single. A
     * ready map different from the held one is stored and drawn, and an unavailable map resets the
     * guard so a later call can retry.
     */
    private void setUpMapIfNeeded() {
        MapDelegate delegate = (MapDelegate) mMapHolder.getValue();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapView);
        if (fragment instanceof SupportMapFragmentWrapper) {
            SupportMapFragmentWrapperBase wrapper = (SupportMapFragmentWrapper) fragment;
            if (delegate == null || !wrapper.isCurrentMap(delegate)) {
                if (mMapHolder.tryAcquire()) {
                    wrapper.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapUnavailable() {
                            mMapHolder.reset();
                        }

                        @Override
                        public void onMapReady(MapDelegate readyMap) {
                            if (mMapHolder.getValue() != readyMap) {
                                mMapHolder.setValue(readyMap);
                                doInitMap(readyMap);
                            } else {
                                mMapHolder.reset();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts whichever message animators were built; either may be null when its message had no
     * data.
     */
    private void startEncouragementMessagesAnimations() {
        if (mBubbleEncouragementMessageAnimator != null) {
            mBubbleEncouragementMessageAnimator.start();
        }

        if (mHotelTotalEncouragementMessageAnimator != null) {
            mHotelTotalEncouragementMessageAnimator.start();
        }

    }

    /**
     * Turning on shows the overlay's parent and starts the indicator. Turning off stops it, fades
     * the parent out, hides it, and then starts the message animations, so messages appear only
     * after the overlay is gone.
     */
    private void startStopLoadingIndicator(boolean on) {
        if (on) {
            ((ViewGroup) waitingIndicator.getParent()).setVisibility(View.VISIBLE);
            waitingIndicator.start();
        } else {
            waitingIndicator.stop();
            Animation animation = AnimationUtils.loadAnimation(
                    this, R.anim.disappear);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup) waitingIndicator.getParent()).setVisibility(View.GONE);
                    startEncouragementMessagesAnimations();
                }

            });
            ((ViewGroup) waitingIndicator.getParent()).startAnimation(animation);
        }
    }

    /**
     * Can run several times; each time both conditions hold it repeats the fade-out and the
     * message start.
     */
    private void stopWaitingIfPossible() {
        if (mAvailabilityExists && mAdditionalInfoRetrieved) {
            startStopLoadingIndicator(false);
        }
    }

    /**
     * CLEAR_TOP returns to the results activity already in the stack, if one exists, and the extra
     * asks it to update the search; this screen then finishes.
     */
    private void updateHotelSearch() {
        final Intent intent = new Intent(this, HotelResultsCwtActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_UPDATING_SEARCH", true);
        startActivity(intent);
        finish();
    }

    /**
     * Adds the hotel, price, preference, policy, channel, date and night-count properties to the
     * pending analytics. It expects the booking data's availability response to hold a first rate.
     * Channel names are split on commas and de-duplicated, so "A,A,B" is reported as [A, B].
     */
    private void updateTrackHotelDetailsScreenDisplayed() {
        if ((mBookingData != null) && (mBookingData.getSelectedHotel() != null)) {
            HotelRate hotelRate = ((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0));
            addProperty("Origin_Hotel Details", this.origin);
            addProperty("Hotel Name", ((CwtHotelResult) mBookingData.getSelectedHotel()).getName());
            addProperty("Hotel Id", ((CwtHotelResult) mBookingData.getSelectedHotel()).getHotelId());
            addProperty("Price per night", hotelRate.getDisplayPrice());
            addProperty("Currency", hotelRate.getDisplayCurrency());
            addProperty("Hotel Position In Search Results", mBookingData.getItemIndexAtSearchList());
            addProperty("Agency Preferred Hotel", ((CwtHotelResult) mBookingData.getSelectedHotel()).isAgencyPreferred() ? "Yes" : "No");
            addProperty("Company Preferred Hotel", ((CwtHotelResult) mBookingData.getSelectedHotel()).isCompanyPrferred() ? "Yes" : "No");
            addProperty("Previous Stay Hotel", ((CwtHotelResult) mBookingData.getSelectedHotel()).isUserPastHotels() ? "Yes" : "No");
            addProperty("Colleague Favorite Hotel", ((CwtHotelResult) mBookingData.getSelectedHotel()).getCompanyPastHotels() > 0 ? "Yes" : "No");
            addProperty("Is Hotel Price Above Cap Rate", ((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).isExceededCapRate() ? "Yes" : "No");
            addProperty("Stars", (int) (((CwtHotelResult) mBookingData.getSelectedHotel()).getStarRating()));
            addProperty("Hotel Channel", Arrays.stream(((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getChannelsTypeNames().split(",")).distinct().toArray());
            addProperty("Hotel Chain Code", ((CwtHotelResult) mBookingData.getSelectedHotel()).getChainCode());
            addProperty("Promotion Banner Shown", mOpenXResponse != null ? "Yes" : "No");

            DateFormatter isoDateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
            addProperty("Check In Date", isoDateFormatter.format(mBookingData.getCheckIn().getTime()));
            addProperty("Check Out Date", isoDateFormatter.format(mBookingData.getCheckOut().getTime()));
            addProperty("Number Of Nights", (int) (TimeDiff.getDifferenceParts(
                    mBookingData.getCheckOut().getTime(),
                    mBookingData.getCheckIn().getTime())[0]));
            if (additionalInfoClickedList.length() > 1) {
                String clickedList = additionalInfoClickedList;
                addProperty("Additional Info Type Clicked", clickedList.substring(0, clickedList.length() - 1).split(","));
            }
            ConvertedAmount convertedPrice = MainVariantProvider.getInstance().getBookingCurrencyService().
                    convertAmount(
                            getApplicationContext(),
                            hotelRate.getDisplayPrice(),
                            hotelRate.getDisplayCurrency());
            addProperty("Displayed currency", convertedPrice.currencyCode);
            addProperty("Displayed price per night", convertedPrice.amount);
        }
        // Review analytics defaults are added even when booking data is missing.
        addProperties(ReviewAnalyticsHelper.getReviewAnalyticsDefaults());
    }

    /**
     * Animates by fraction and blends each channel with blendColors, instead of using the animated
     * int, because interpolating packed ARGB ints as plain numbers gives wrong in-between colors.
     * Each frame paints both the given view and the toolbar's parent.
     */
    public ValueAnimator animateColorChange(final View view, final int colorFrom, final int colorTo, int animDuration) {

        ValueAnimator anim = ValueAnimator.ofInt(colorFrom, colorTo);
        anim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (isActivityDestroyed()) {
                    animation.cancel();
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                int color = blendColors(colorFrom, colorTo, fraction);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                final View decorView = (View) mToolbar.getParent();
                decorView.setBackgroundDrawable(colorDrawable);
                view.setBackgroundColor(color);
            }
        });
        anim.setDuration(animDuration);
        return anim;
    }

    /**
     * The target is start plus delta, so a negative delta shrinks the view: 900 with −500 ends at
     * 400. Each frame writes the height into the layout params and stops once the activity is
     * destroyed.
     */
    public ValueAnimator animateHeightChange(final View view, final int startHeight, final int heightDelta, int animDuration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, startHeight + heightDelta);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isActivityDestroyed()) {
                    animation.cancel();
                    return;
                }

                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(animDuration);
        return valueAnimator;
    }

    /**
     * Each frame smooth-scrolls to the animated offset and stops once the activity is destroyed.
     */
    public ValueAnimator animateScrollChange(final ScrollView view, final int fromScrollY, final int toScrollY, int animDuration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromScrollY, toScrollY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isActivityDestroyed()) {
                    animation.cancel();
                    return;
                }

                int val = (Integer) animation.getAnimatedValue();
                view.smoothScrollTo(0, val);
            }
        });
        valueAnimator.setDuration(animDuration);
        return valueAnimator;
    }

    /**
     * Lets the static AvailabilityCallback create the inner runnable through an activity instance.
     */
    UpdateUiRunnable createUpdateUiHandlerRunnable(boolean failed) {
        return new UpdateUiRunnable(failed);
    }

    @Override
    public String getBIEventName() {
        return "Hotel Details \"View Rooms\" Click";
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIScreenNameForOrigin() {
        return "Hotel Details";
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.hotelDetailsCwt.toString();
    }

    /**
     * The availability manager is keyed by hotel id, so the selected hotel's id is returned as the
     * URL to favor; it returns an empty vector without booking data.
     */
    @Override
    public Vector<String> getCurrentHighPriorityURLsWhileOnUiThread(Object key) {
        final Vector<String> result = new Vector<String>();
        if (mBookingData != null) {
            result.add(((CwtHotelResult) mBookingData.getSelectedHotel()).getHotelId());
        }

        return result;
    }

    /**
     * Builds a list such as "hotel_booking_total1, hotel_booking_daily, " from the message groups
     * that are present. Splitting on commas gives three parts, so the amount is 3 − 1 = 2.
     * Removing the trailing ", " and every "1" gives the types "hotel_booking_total,
     * hotel_booking_daily". With none present, 0 and an empty string are reported.
     */
    public void getEncouragementMessageTypes() {
        Map<String, List<Map<String, String>>> encouragementMessages = mHotelResultWrapper.getListEncouragementMessages();
        String messages = "";

        if ((encouragementMessages.get("hotel_booking_total") != null) && !encouragementMessages.get("hotel_booking_total").isEmpty()) {
            messages = messages.concat(
                    "hotel_booking_total1").concat(
                    ", ");
        }
        if ((encouragementMessages.get("hotel_booking_total2") != null) && !encouragementMessages.get("hotel_booking_total2").isEmpty()) {
            messages = messages.concat(
                    "hotel_booking_total2").concat(
                    ", ");
        }
        if ((encouragementMessages.get("hotel_booking_daily") != null) && !encouragementMessages.get("hotel_booking_daily").isEmpty()) {
            messages = messages.concat(
                    "hotel_booking_daily").concat(
                    ", ");
        }

        if (messages.isEmpty()) {
            addProperty("Encouragement Message Amount",0);
            addProperty("Encouragement Message Types","");
        } else {
            String[] dailyEncouragementMessages = messages.split(",");
            String encouragementTypes = messages.substring(0, messages.length() - 2).replace("1", "");

            addProperty("Encouragement Message Amount", dailyEncouragementMessages.length - 1);
            addProperty("Encouragement Message Types", encouragementTypes);
        }

    }

    /**
     * CLEAR_TOP makes up-navigation return to the existing parent instance instead of stacking a
     * new one.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        Intent intent = super.getSupportParentActivityIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 11 comes from the join-trip date picker, and 200 is the result code this screen
        // treats as a confirmed selection. Both dates must be positive, because 0 is the default
        // when an extra is missing.
        if (requestCode == 11) {
            if (resultCode == 200) {

                long startLong = data.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", 0);
                long endLong = data.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", 0);

                if ((startLong > 0) && (endLong > 0)) {

                    // Writes the new dates into the join-trip hotel in ISO form with a zone, then
                    // restarts hotel results in a new task with that hotel and the arrangee
                    // extras, and finishes this screen.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME_ZONE.getPattern());
                    String startDate = simpleDateFormat.format(new Date(startLong));
                    String endDate = simpleDateFormat.format(new Date(endLong));

                    mHotel.setStartDateTime(startDate);
                    mHotel.setEndDateTime(endDate);

                    Bundle joinTripBundle = new Bundle();
                    joinTripBundle.putParcelable(JoinTripManager.instance.getJoinTripKey(), mHotel);
                    Object user = ModelsHub.getInstance().getUserLiveData().getValue();
                    HotelUtils.putArrangeeExtras(joinTripBundle, (UserInfo) user);
                    NavigationHelper.startScreenInNewTaskWithExtras("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, joinTripBundle);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Both the back key and up navigation in NORMAL mode pass through here, so the
        // update-search override applies to both.
        if (overrideBackToUpdateSearch) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ in onBackPressed");
            }
            updateHotelSearch();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.hotel_details);
        // The join-trip hotel must be read before populateValues schedules initToolbar, which
        // needs it.
        setJoinTripData();
        initActionBar();

        // rootContainer is set before populateViews, which looks up the bubble message through it.
        rootContainer = (ViewGroup) findViewById(R.id.root_view);

        mSelfRef = new WeakReference<>(this);
        mReportingHelper.restoreState(savedInstanceState);

        mViewPagerAutoSwitchImagesStarted = false;
        mViewPagerStartAutoSwitchImagesOnResume = false;
        // create general downloader

        mImageDownloadManager = createUiImageManagerBridge();

        // fetch relevant data
        Intent intent = getIntent();
        // The screen cannot work without a result wrapper and booking data from the intent, so it
        // finishes immediately when they are missing.
        if (intent == null) {
            finish();
            return;
        }
        mSearchType = ExtrasHelper.getString(getIntent(), "searchType");
        if (mSearchType == null) {
            mSearchType = "cities";
        }

        externalId = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");

        mHotelResultWrapper = (CwtHotelResultItemWrapper) HotelBookingIntents.getResultItemWrapper(intent, CwtHotelResultItemWrapper.class);
        mBookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(intent, HotelBookingDataCwt.class);
        overrideBackToUpdateSearch = intent.getExtras().getBoolean("INTENT_UPDATE_SEARCH_HOTELS_ON_BACK", false);


        if (mHotelResultWrapper == null || mBookingData == null) {
            finish();
            return;
        }
        // A forced refresh or a missing response means availability must be fetched, otherwise the
        // carried response is used as is.
        mAvailabilityExists = (HotelBookingIntents.isForceGetHotelAvailability(intent) == false) && (mBookingData.getHotelAvailabilityResponse() != null);


        long theBridgeId = HotelBookingIntents.getBridgeId(intent, 0L);

        // Views must exist before the availability request, because the callback holds the price
        // view and the UI runnable writes to the price views.
        populateViews();

        // create/setup availabilityManager
        if (!mAvailabilityExists) {
            mAvailabilityRetrieved = false;
            // Availability is fetched through the bridge manager, and the retrieved flag stays
            // false until UpdateUiRunnable runs.
            initAvailabilityResponseBridgeOnUiThread(theBridgeId, mBookingData);
        } else {
            mAvailabilityRetrieved = true;
        }

        mHotelAdditionalInfoResponse = mHotelResultWrapper.getmHotelAdditionalInfo();

        // The overlay is shown before either data path can call stopWaitingIfPossible.
        startStopLoadingIndicator(true);

        // Additional information cached on the result wrapper skips the download.
        if (mHotelAdditionalInfoResponse == null) {
            retrieveAdditionalHotelData();
        } else {
            mAdditionalInfoRetrieved = true;
            populateAdditionalInformation(mHotelAdditionalInfoResponse);
        }
        populateValues();
        if (mBookingData != null) {
            CwtHotelResult hotel = (CwtHotelResult) mBookingData.getSelectedHotel();

            // The entry report goes out only once per saved state, because claimViewShownReport is
            // restored from the instance state.
            if (hotel != null && mReportingHelper.claimViewShownReport()) {
                HotelInfoDataDTO callPayload = new HotelInfoDataDTO();

                callPayload.setHotelId(hotel.getHotelId());
                callPayload.setHotelName(hotel.getName());
                callPayload.setChainCode(hotel.getChainCode());

                Intent currentIntent = getIntent();
                callPayload.setLocation(ReportMarkerTracker.getSearchLocation(currentIntent));

                final String refType = ReportMarkerTracker.getReferrerType(currentIntent, "screen");
                final String refID = ReportMarkerTracker.getReferrerId(currentIntent, "");
                final String orgn = "hotelInfo";
                DirectDivReporter dhReporter = DirectDivReporter.getInstance(this);
                dhReporter.reportDirectDiv("enter",
                        "hotelBooking",
                        refType, refID, orgn, callPayload);
            }
        }

    }

    /**
     * Hides the default currency and chat items and adds the chat entry through ChatMenuViews
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.hotel_default_menu, menu);
        MenuItem currencyItem = menu.findItem(R.id.currency_icon);
        currencyItem.setVisible(false);
        MenuItem chatItem = menu.findItem(R.id.chat_icon);
        chatItem.setVisible(false);
        ChatMenuViews.addMenuIcon(menu, this, getBIScreenNameForOrigin(),
                MainVariantProvider.getInstance().getThirdPartyReportingManager(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        mViewPagerAutoSwitchImagesStarted = false;
        mViewPagerStartAutoSwitchImagesOnResume = false;
        // Listeners are removed before cancelling, so the cancel does not fire end callbacks that
        // would start the slide-out or fade-out after destruction.
        if (mHotelTotalEncouragementMessageAnimator != null) {
            mHotelTotalEncouragementMessageAnimator.removeAllListeners();
            mHotelTotalEncouragementMessageAnimator.cancel();
        }

        if (mBubbleEncouragementMessageAnimator != null) {
            mBubbleEncouragementMessageAnimator.setListener(null);
            mBubbleEncouragementMessageAnimator.cancel();
        }
        if (mBubbleEncouragementMessage != null) {
            mBubbleEncouragementMessage.clearAnimation();
        }
        // Clearing the weak listener drops any ad result that arrives later.
        mOpenXWeakListener.clear();

        if (mViewPager != null) {
            mViewPager.stopAutoSwitch();
            mViewPager.removeAllViews();
        }
        destroyHotelAvailabilityManager();

        ResourceManager im = mImageDownloadManager;
        if (im != null) {
            im.clearCache(true);
        }

        final LruCache lru = mDirectBitmapsCache;
        if (lru != null) {
            lru.clear();
        }

        mAnimationShownForUrl.clear();

        // Removing pending callbacks stops queued UpdateUiRunnable instances; they also check
        // isActivityDestroyed when they run.
        Handler handler = mUpdateUiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onOpenXError() {
        AppLog.debug(TAG, "OpenXListener - onOpenXError");
    }

    /**
     * Updates the screen on the main thread. The banner shows the first creative's media from the
     * first ad, loaded with Glide, and expands over 200 ms once the image is ready. Returning
     * false lets Glide put the drawable into the view itself. The click listener is bound to the
     * same response.
     */
    @Override
    public void onOpenXSuccess(final String requestId, final OpenXResponse response) {

        if (mPromotionBanner != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    AppLog.debug(TAG, "OpenXListener - onOpenXSuccess || requestId: " + requestId);
                    mOpenXResponse = response;
                    ImageView imageView = mPromotionBanner.findViewById(R.id.iv_banner);
                    if (mOpenXResponse != null) {
                        mPromotionBanner.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(HotelDetailsCwtActivity.this).
                                load(mOpenXResponse.getAds().getAd()[0].getCreative()[0].
                                        getMedia()).
                                listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model,
                                                          com.bumptech.glide.request.target.Target<Drawable> target,
                                                          boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                         com.bumptech.glide.request.target.Target<Drawable> target,
                                                         DataSource dataSource, boolean isFirstResource) {
                                        ViewAnimations.expandWithDuration(findViewById(R.id.promotion_banner), 200);
                                        ViewAnimations.expandWithDuration(mPromotionBanner, 200);
                                        return false;
                                    }

                                }).
                                into((ImageView) imageView);
                        OpenXAdManager.bindClickListener(imageView, HotelDetailsCwtActivity.this,
                                mOpenXResponse);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // NORMAL mode goes back, while MAP and PAGER modes collapse the expanded view instead of
        // leaving the screen.
        if (item.getItemId() == android.R.id.home) {
            if (backMode == BackButtonMode.NORMAL) {
                onBackPressed();
            }
            if (backMode == BackButtonMode.MAP) {
                resizeMapView();
            }
            if (backMode == BackButtonMode.PAGER) {
                onPageClick(0);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the image pager between its collapsed height and the space below the toolbar. It
     * animates the pager, footer, scroll position and toolbar color together over 300 ms.
     * Expanding first hides the encouragement messages and remembers the scroll position, and
     * collapsing restores it.
     */
    @Override
    public void onPageClick(int position) {
        addProperty("Images Screen Displayed", "Yes");
        final ViewGroup pagerContainer = (ViewGroup) findViewById(R.id.pager_container);
        final ViewGroup footerLayout = (ViewGroup) findViewById(R.id.footer_layout);
        int availableHeight = LocalApplicationBase.screenHeight - ((View) mToolbar.getParent()).getHeight();
        AnimatorSet set = new AnimatorSet();

        ValueAnimator colorChange;
        int colorFrom = getResources().getColor(R.color.black);
        int colorTo = getResources().getColor(R.color.white);

        Animator pagerAnimation;
        ValueAnimator footerAnimation, scrollAnimation;

        if (pagerContainer.getMeasuredHeight() > initialMapContainerHeight) {
            //Collapse
            backMode = BackButtonMode.NORMAL;
            mToolbar.setTitle(getString(R.string.hotel_details));
            mToolbar.setNavigationIcon(R.drawable.action_bar_icon_back_primary_color);
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.wtc01));
            showMagicStripe();
            pagerAnimation = animateHeightChange(pagerContainer, pagerContainer.getMeasuredHeight(), initialPagerContainerHeight - pagerContainer.getMeasuredHeight(), 300);
            footerAnimation = animateHeightChange(footerLayout, footerLayout.getMeasuredHeight(), initialFooterContainerHeight, 300);
            scrollAnimation = animateScrollChange(mMainScrollView, ((ViewGroup) pagerContainer.getParent()).getTop() + pagerContainer.getTop(), scrollPosition, 300);
            // Collapsing fades the toolbar from black to white, and expanding reverses the same
            // two colors.
            colorChange = animateColorChange(mToolbar, colorFrom, colorTo, 300);
        } else {
            hideEncouragementMessagesIfVisible();
            //Expand
            scrollPosition = mMainScrollView.getVerticalScrollbarPosition();
            backMode = BackButtonMode.PAGER;
            CwtHotelResult hotelSummary = (CwtHotelResult) mBookingData.getSelectedHotel();
            mToolbar.setTitle(hotelSummary.getName());
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setNavigationIcon(R.drawable.action_bar_icon_close_primary_white);
            hideMagicStripe();
            pagerAnimation = animateHeightChange(pagerContainer, pagerContainer.getMeasuredHeight(), availableHeight - pagerContainer.getMeasuredHeight(), 300);
            footerAnimation = animateHeightChange(footerLayout, footerLayout.getMeasuredHeight(), -footerLayout.getMeasuredHeight(), 300);
            scrollAnimation = animateScrollChange(mMainScrollView, mMainScrollView.getVerticalScrollbarPosition(), ((ViewGroup) pagerContainer.getParent()).getTop() + pagerContainer.getTop(), 300);
            colorChange = animateColorChange(mToolbar, colorTo, colorFrom, 300);
        }

        pagerAnimation.addListener(new AnimatorListener() {
            final ViewGroup container = (ViewGroup) findViewById(R.id.pager_container);

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, an expanded pager gets a touch listener that consumes every event,
                // which blocks scrolling; a collapsed pager removes it.
                int height = container.getMeasuredHeight();
                if (height > initialMapContainerHeight) {
                    mMainScrollView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    mMainScrollView.setOnTouchListener(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        set.play(pagerAnimation).with(footerAnimation).with(scrollAnimation).with(colorChange);
        set.start();
    }

    @Override
    protected void onPause() {
        // Auto-switching stops while paused, and the second flag records that onResume should
        // restart it.
        if (mViewPagerAutoSwitchImagesStarted) {
            AutoSwitchingImagesSlidingViewPager viewPager = mViewPager;
            if (viewPager != null) {
                mViewPagerAutoSwitchImagesStarted = false;
                mViewPagerStartAutoSwitchImagesOnResume = true;
                viewPager.stopAutoSwitch();
            }
        }

        ResourceManager mgr = mImageDownloadManager;
        if (mgr != null) {
            // Flushes the image manager so pending work is pushed out before the activity leaves
            // the foreground.
            mgr.flush();
        }
        super.onPause();
    }

    @Override
    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareSupportNavigateUpTaskStack(builder);
        // Adds CLEAR_TOP to the intent just below this screen in the up-navigation stack, so the
        // existing instance is reused.
        int previousActivityPosition = builder.getIntentCount();
        if (previousActivityPosition > 0) {
            previousActivityPosition--;
            final Intent upIntent = builder.editIntentAt(previousActivityPosition);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }
    }

    @Override
    protected void onResume() {

        // Restarts auto-switching only if onPause stopped it.
        if (mViewPagerStartAutoSwitchImagesOnResume) {
            mViewPagerStartAutoSwitchImagesOnResume = false;
            AutoSwitchingImagesSlidingViewPager viewPager = mViewPager;
            if (viewPager != null) {
                mViewPagerAutoSwitchImagesStarted = true;
                viewPager.startAutoSwitch();
            }
        }

        ResourceManager mgr = mHotelAvailabilityManager;
        if (mgr != null) {
            // Registers again as URL provider and trims both managers' memory on each resume.
            mgr.setHighPriorityUrlProvider(this);
            mgr.trimMemory();
        }

        mgr = mImageDownloadManager;
        if (mgr != null) {
            mgr.trimMemory();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mReportingHelper.saveState(outState);
    }

    @Override
    protected void onStop() {
        // The in-memory bitmap cache is emptied whenever the screen stops.
        final LruCache lru = mDirectBitmapsCache;
        if (lru != null) {
            lru.clear();
        }
        super.onStop();
    }

    @Override
    public boolean shouldSendEventsAutomatically() {
        // Events are sent explicitly, as in the book button handler, rather than automatically.
        return false;
    }

    /**
     * NORMAL goes back; MAP and PAGER collapse the expanded map or image pager when home is
     * pressed.
     */
    private enum BackButtonMode {
        NORMAL,
        MAP,
        PAGER
    }

    /**
     * Receives property information results. Each callback clears the tracked request when it
     * matches, and a closed session makes valid results be ignored.
     */
    final class AdditionalInfoListener implements RequestListener {
        private RequestDownload.RequestTask currentRequest;
        private boolean sessionClosed = false;

        public AdditionalInfoListener() {
        }

        /**
         * A response counts as complete only when it has both amenities and paragraph
         * descriptions.
         */
        private boolean isComplete(HotelAdditionalInformationResponse response) {
            return ((response.getHotelAmenities() != null) && (response.getParagraphDescription() != null));
        }

        /**
         * Retries the search while the intent's try count is under 3 and otherwise returns to an
         * updated search. The expiry is tracked in both cases.
         */
        private void handleSessionExpired(final DownloadFuture downloadFuture) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ in onSessionExpired - getPropertyInformation");
            }
            SessionExpiryHandler mSessionExpiryHandler = new SessionExpiryHandler();

            int tries = getIntent().getIntExtra("NUM_OF_TRIES", 0);
            if (tries < 3) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onSessionExpired, trying to restore the session (try #" + tries + ")");
                }
                mSessionExpiryHandler.retrySearch(HotelDetailsCwtActivity.this, mHotelResultWrapper, mBookingData, tries);
            } else {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.error(TAG, "@@ in onSessionExpired: session keeps being expired after several tries");
                }
                updateHotelSearch();
            }

            SessionExpiryHandler.trackSessionExpired(HotelDetailsCwtActivity.this,
                    "HotelDetails/getPropertyInformation");
        }

        @Override
        public void onSuccess(DownloadFuture downloadFuture, Object result) {
            handleValidResult(downloadFuture, (HotelBookingCwtResultWrapper<HotelAdditionalInformationResponse>) result);


        }

        public synchronized void clearRequest(final DownloadFuture downloadFuture) {
            if (downloadFuture == currentRequest) {
                currentRequest = null;
            }
        }

        public synchronized boolean isSessionClosed() {
            return (sessionClosed);
        }

        /**
         * IO errors show the generic message. Status 500440 goes to the session-expiry path
         * without a dialog. Other errors show their own message, or the generic one when it is
         * blank, in a dialog that finishes the screen.
         */
        @Override
        public void onError(final DownloadFuture downloadFuture, final Throwable error, int statusCode, final DownloadCallbackErrors.DownloadError downloadError) {
            AppLog.verbose(TAG, "onError, error - " + error.getMessage());

            clearRequest(downloadFuture);
            final String errorMessage;
            if (error instanceof IOException) {
                errorMessage = getString(R.string.hotel_booking_unexpected_error_message);
            } else {
                if (statusCode == 500440) {
                    handleSessionExpired(downloadFuture);
                    return;
                }

                if (StringUtils.isNotBlank(error.getMessage())) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = getString(R.string.hotel_booking_unexpected_error_message);
                }
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.showFinishingDialog(HotelDetailsCwtActivity.this, null, errorMessage, null, true);
                }
            });
        }

        /**
         * There are four outcomes. A successful, complete response is populated. A successful but
         * incomplete response, or a null one, shows a finishing error dialog. A failed status
         * shows only the header's message. Mock results arrive with a null future.
         */
        public void handleValidResult(DownloadFuture downloadFuture, HotelBookingCwtResultWrapper<HotelAdditionalInformationResponse> resultWrapper) {
            AppLog.verbose(TAG, "onValidResult");

            final HotelAdditionalInformationResponse response = resultWrapper == null ? null : resultWrapper.getResult();
            clearRequest(downloadFuture);

            HotelAdditionalInformationResponse validResponse = null;
            Header result = null;

            if (isSessionClosed()) {
                return;
            }
            if (response != null) {
                result = response.getHeader();

                if (HeaderStatusUtils.isSuccessStatus(result)) {
                    if (isComplete(response)) {
                        validResponse = response;
                    }

                    // After a successful status the wrapper caches the response only when it is
                    // complete; otherwise it caches null.
                    mHotelResultWrapper.setmHotelAdditionalInfo(validResponse);
                } else {
                    getDialogsHelper().showMessage(
                            HeaderStatusUtils.getStatusMessageOrResource(
                                    HotelDetailsCwtActivity.this,
                                    result, R.string.hotel_booking_error_title));
                }
            }

            if (validResponse != null) {
                mAdditionalInfoRetrieved = true;
                populateAdditionalInformation(validResponse);
            } else if ((response == null) || HeaderStatusUtils.isSuccessStatus(result)) {
                final String errorMessage = HeaderStatusUtils.getStatusMessageOrDefault(
                        result, getString(R.string.hotel_booking_unexpected_error_message));
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.showFinishingDialog(HotelDetailsCwtActivity.this, null, errorMessage, null, true);
                    }
                });
            }
        }

        @Override
        public void onStart(DownloadFuture downloadFuture) {
            clearRequest(downloadFuture);
        }

        @Override
        public void onFinish(DownloadFuture downloadFuture) {
            clearRequest(downloadFuture);
        }
    }

    /**
     * Static, so the availability manager holding it keeps only a weak activity reference. The
     * captured ad response, booking data and wrapper are used to subscribe for an ad once
     * availability arrives.
     */
    static final class AvailabilityCallback extends ValueHolder {
        Handler handler;
        OpenXResponse openXResponse;
        WeakReference activityRef;
        HotelBookingDataCwt bookingData;
        CwtHotelResultItemWrapper resultWrapper;

        public AvailabilityCallback(TextView priceView, Handler handler,
                                    OpenXResponse openXResponse, WeakReference activityRef, HotelBookingDataCwt bookingData,
                                    CwtHotelResultItemWrapper resultWrapper) {
            super(priceView);
            this.handler = handler;
            this.openXResponse = openXResponse;
            this.activityRef = activityRef;
            this.bookingData = bookingData;
            this.resultWrapper = resultWrapper;
        }

        @Override
        public void deliver(Object key, Object instance, boolean fromCache, int failedAttempts) {
            final String url = (String) key;
            handleAvailabilityResponse(url,
                    (CwtHotelAvailabilityResponseWrapper) instance, fromCache, failedAttempts);
        }

        /**
         * A null result means failure and no availability. Empty rate plans mean sold out.
         * Otherwise the runnable carries the response, currency and price. Nothing happens once
         * the activity is gone or destroyed.
         */
        public void handleAvailabilityResponse(String url, final CwtHotelAvailabilityResponseWrapper instance,
                                               boolean fromCache, int failedAttempts) {
            HotelDetailsCwtActivity activity = (HotelDetailsCwtActivity) activityRef.get();
            if (activity != null && !activity.isActivityDestroyed()) {

                HotelAvailabilityResponse hotelAvailabilityResponse;
                List<HotelRatePlan> hotelRatePlanList = null;
                UpdateUiRunnable runnable;
                HotelRate hotelRate = null;
                if (instance == null) {
                    runnable = activity.createUpdateUiHandlerRunnable(true);
                    runnable.setAvailable(false);
                } else {
                    hotelAvailabilityResponse = instance.getHotelAvailabilityResponse();
                    hotelRate = hotelAvailabilityResponse != null ? (HotelRate) CollectionUtils.getOrNull(hotelAvailabilityResponse.getHotelRates(), 0) : null;
                    hotelRatePlanList = hotelRate == null ? null : hotelRate.getRatesPlane();

                    runnable = activity.createUpdateUiHandlerRunnable(false);
                    if (CollectionUtils.isEmptyCollection(hotelRatePlanList)) {
                        //Sold out case
                        runnable.setAvailable(false);
                    } else {
                        runnable.setAvailabilityResponse(hotelAvailabilityResponse);
                        runnable.setCurrencyCode(instance.getActualCurrencyCode());
                        runnable.setPrice(instance.getActualPrice());
                        runnable.setAvailable(true);
                    }
                }

                // The UI update is posted only while getReferent() is non-null.
                if (getReferent() != null) handler.post(runnable);
                // The ad subscription runs when no ad was held at construction and the first rate
                // is within the cap.
                if (openXResponse == null && hotelRate != null && !hotelRate.isExceededCapRate()) {
                    OpenXAdManager.getInstance().subscribe(activity.mOpenXWeakListener,
                            TAG, 3, activity.externalId,
                            resultWrapper.getResult().getIataCode(),
                            bookingData.getStateCode(), bookingData.getCountryCode(),
                            bookingData.getCheckIn(), bookingData.getCheckOut(),
                            resultWrapper.getResult().getHarpChainCode(),
                            null, resultWrapper.getResult().isAgencyPreferred(), resultWrapper.getResult().isCompanyPrferred(), hotelRate.getChannelsTypeNames(), null);
                }

            }
        }
    }

    /**
     * Applies an availability result on the main thread; AvailabilityCallback fills its fields
     * before it is posted.
     */
    final class UpdateUiRunnable implements Runnable {

        private final boolean failed;
        private HotelAvailabilityResponse availabilityResponse;
        private String currencyCode;
        private double price;
        private boolean available;

        UpdateUiRunnable(boolean failed) {
            this.failed = failed;
        }

        /**
         * Sets the availability flag before the button checks so they see it, and stores the
         * response in the booking data, which is null when unavailable. Both branches set
         * mAvailabilityExists. The final populateValues then reruns initPriceWithAvailability,
         * which hides the overlay in either case.
         */
        private void updateUi() {
            boolean available = isAvailable();

            mAvailabilityRetrieved = true;
            boolean
                    isTaxIncluded = false,
                    isTaxExcluded = false,
                    isTaxDataMissing = false,
                    isTaxDataReliable = false;
            if (mBookingData != null) {
                HotelAvailabilityResponse hotelAvailabilityResponse = getAvailabilityResponse();
                mBookingData.setHotelAvailabilityResponse(hotelAvailabilityResponse);
                HotelRate hotelRate = hotelAvailabilityResponse == null ? null : (HotelRate) CollectionUtils.getOrNull(hotelAvailabilityResponse.getHotelRates(), 0);
                if (hotelRate != null && hotelRate.getTaxDisplayData() != null) {
                    PropertyAvailabilityTaxDisplayData propertyAvailabilityTaxDisplay = hotelRate.getTaxDisplayData();
                    isTaxIncluded = propertyAvailabilityTaxDisplay.isTaxIncluded();
                    isTaxExcluded = propertyAvailabilityTaxDisplay.isTaxExcluded();
                    isTaxDataMissing = propertyAvailabilityTaxDisplay.isTaxDataMissing();
                    isTaxDataReliable = hotelRate.isTaxesDataReliable();
                }
            }
            // When available, the price is converted, floored and shown, the sold-out layout is
            // hidden, and the loyalty and encouragement messages are prepared unless the rate is
            // out of policy or sold out.
            if (available) {
                ConvertedAmount convertedPrice = MainVariantProvider.getInstance().getBookingCurrencyService()
                        .convertAmount(getApplicationContext(), getPrice(), getCurrencyCode());
                String fPrice = formatter.format(Math.floor(convertedPrice.amount));
                String displayCurrency = CurrencyUtils.getSymbol(convertedPrice.currencyCode, true);
                enableBookButtonIfDataRetrieved();
                findViewById(R.id.price_container).setVisibility(View.VISIBLE);
                findViewById(R.id.sold_out_layout).setVisibility(View.GONE);
                populatePriceView(
                        fPrice, displayCurrency, available,
                        isTaxIncluded, isTaxDataReliable, isTaxDataMissing, isTaxExcluded);
                mAvailabilityExists = true;
                initExceedsAllowanceOrSoldout();
                if (!exceedsAllowanceOrSoldout) {
                    initLoyaltyMessage();

                    initEncouragementMessages();
                }
            } else {
                findViewById(R.id.price_container).setVisibility(View.GONE);
                findViewById(R.id.sold_out_layout).setVisibility(View.VISIBLE);
                String soldOut = getString(R.string.hotel_availability_price_sold_out).toUpperCase();
                ((TextView) findViewById(R.id.tv_sold_out)).setText(soldOut);
                disableBookButtonIfDataRetrieved();
                mAvailabilityExists = true;
            }

            populateValues();

        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public double getPrice() {
            return price;
        }

        public HotelAvailabilityResponse getAvailabilityResponse() {
            return availabilityResponse;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public void setAvailabilityResponse(HotelAvailabilityResponse availabilityResponse) {
            this.availabilityResponse = availabilityResponse;
        }

        @Override
        public void run() {
            // Skips the update if the activity was destroyed after the runnable was posted.
            if (!isActivityDestroyed()) {
                updateUi();
            }
        }
    }

    /**
     * One page per image URL; a blank URL gives the default image. The pager indicator shows the
     * current position.
     */
    private class ImagesPagerAdapter extends ViewPagerAdapter {

        private final Context context;
        private final List imageUrls;

        public ImagesPagerAdapter(Context context, List imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugFormat(TAG, "ImagesPageAdapter urls count: %d", imageUrls.size());
            }
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((SlidingViewPager) view).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * Glide loads the URL. Returning true from both callbacks means the listener sets the
         * image itself, using CENTER_CROP for the failure image and MATRIX for a loaded one. A
         * blank URL hides the progress bar and shows the default image through setActualImageTo.
         */
        private void loadImage(final ImageView imageNew, final ProgressBar progressBar, String url) {
            if (imageNew != null) {
                if (StringUtils.isNotBlank(url)) {
                    com.bumptech.glide.Glide.with(HotelDetailsCwtActivity.this).
                            load(url).
                            listener(new com.bumptech.glide.request.RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                      com.bumptech.glide.request.target.Target<Drawable> target,
                                                      boolean isFirstResource) {
                                    imageNew.setImageResource(R.drawable.hotel_default_image_cropped);
                                    imageNew.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                     com.bumptech.glide.request.target.Target<Drawable> target,
                                                     DataSource dataSource, boolean isFirstResource) {
                                    imageNew.setImageDrawable(resource);
                                    imageNew.setScaleType(ImageView.ScaleType.MATRIX);
                                    return true;
                                }

                            }).
                            into((ImageView) imageNew);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    setActualImageTo(imageNew, null);
                }
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {

            LayoutInflater inflater = LayoutInflater.from(context);

            final View view = inflater.inflate(R.layout.hotel_details_image_item, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.img_content);
            imageView.setClickable(false);

            final ProgressBar progressBar = (ProgressBar) ViewHelper.findViewOfType(view, ProgressBar.class, R.id.progressbar_loading);

            ((SlidingViewPager) container).addView(view, 0);

            final String url = (String) imageUrls.get(position);
            loadImage(imageView, progressBar, url);

            return view;
        }

        @Override
        public boolean isViewFromObject(View rootView, Object object) {
            // instantiateItem returns the inflated page itself, so identity is the match.
            return rootView == object;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores its input.
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Java evaluates position + 1 before concatenating, so the first of five pages shows
            // "1/5".
            txtPagerIndicator.setText(position + 1 + "/" + imageUrls.size());

        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
