/*
 * Binds a hotel's room rate plans into RecyclerView rows, showing the title, converted nightly
 * price, tax note, policy label, company-preferred label, three feature indicators and an optional
 * promotional banner. Rows are read by position from a RoomPlanList, which wraps each plan and can
 * be re-sorted in place. Banners are requested per row position through OpenXAdManager. Each
 * response is cached under the position string, its key is marked pending, and the row is re-bound
 * on the handler's thread so the cached banner loads through Glide. The response cache and the
 * pending keys are shared between that callback and binding, so each is locked on itself.
 */
package hotel.rooms.controllers;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.utils.AppContext;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.animations.ViewAnimations;

import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.data.HotelBookingRoomWrapper;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.pojo.hotelhub.PropertyAvailabilityTaxDisplayData;
import hotel.rooms.ui.HotelRoomSelectCwtActivity;
import hotel.utils.HotelUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HotelRoomAdapter extends RecyclerView.Adapter
        implements OpenXAdManager.OpenXListener {

    private final HotelRoomSelectCwtActivity activity;
    /**
     * Drops fraction digits and groups thousands, so 1234567.0 is formatted as "1,234,567".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#,###,###");
    private final RoomPlanList roomList;
    /**
     * Position keys whose banner response has arrived but whose image has not yet been shown; the
     * first successful image load of such a row removes its key and animates the banner open
     * instead of setting its full height at once.
     */
    private final ArrayList<String> pendingKeys = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter; onOpenXSuccess uses it to run row refreshes there.
     */
    public Handler uiHandler = new Handler();
    public View.OnClickListener clickListener;
    /**
     * Read only by getItemCount; the RoomPlanList constructor replaces it with its own copy of the
     * input list, which is never re-sorted, while roomList holds the sorted items.
     */
    private List<HotelBookingRoomWrapper> rooms;
    private final String searchId;
    private final HotelBookingDataCwt bookingData;
    /**
     * Banner responses keyed by row position as a decimal string, e.g. "3" for the fourth row;
     * every access in this class locks on the map itself, and sorting re-keys entries so they
     * follow their plans.
     */
    private final Map<String, OpenXResponse> responseCache;
    /**
     * Static, so each constructor call sets it for every adapter instance; when true,
     * out-of-policy rows are drawn with the greyed colours and icons.
     */
    private static boolean highlightSoldOut;

    public HotelRoomAdapter(
            HotelRoomSelectCwtActivity parentActivity, List<HotelBookingRoomWrapper> roomList,
            HotelBookingDataCwt hotelData, String searchId, boolean isPreferredFirst, View.OnClickListener listener,
            boolean highlightSoldOut
    ) {
        this.activity = parentActivity;
        this.rooms = roomList;
        // Must follow the assignment above, because the RoomPlanList constructor overwrites rooms
        // with a copy of the same list.
        this.roomList = new RoomPlanList(roomList, isPreferredFirst);
        bookingData = hotelData;
        this.searchId = searchId;
        this.responseCache = new HashMap<>();
        clickListener = listener;
        HotelRoomAdapter.highlightSoldOut = highlightSoldOut;
    }

    /**
     * Also called by onOpenXSuccess; the key should be a row position string, since bindRoom looks
     * responses up by String.valueOf(position).
     */
    public void cacheResponse(OpenXResponse response, String key) {
        synchronized (responseCache) {
            responseCache.put(key, response);
        }
    }

    /**
     * Returns null for a position at or past the end instead of throwing; the wrapper comes from
     * the sorted item list, so it follows the current sort order.
     */
    public HotelBookingRoomWrapper getWrapperAt(int position) {
        if (roomList != null && roomList.rooms.size() > position) {
            return roomList.rooms.get(position).wrapper;
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericholder, int position) {
        RoomViewHolder holder = (RoomViewHolder) genericholder;
        bindRoom(holder, position);
    }

    /**
     * Failures are ignored: nothing is cached, so the row stays without a banner and subscribes
     * again the next time it is bound.
     */
    @Override
    public void onOpenXError() {

    }

    /**
     * Caches first, then marks the key pending, then posts the refresh, so when the row re-binds,
     * both the response and the pending mark are in place and the banner animates open.
     */
    @Override
    public void onOpenXSuccess(String key, OpenXResponse response) {
        cacheResponse(response, key);
        synchronized (pendingKeys) {
            pendingKeys.add(key);
        }
        uiHandler.post(() -> refreshItem(key));
    }

    /**
     * Matches by rate plan equality and returns the first row whose plan equals the wrapper's
     * plan, or -1 if none does.
     */
    public int getPositionOf(HotelBookingRoomWrapper wrapper) {
        if (roomList != null && roomList.rooms != null) {
            return roomList.indexOfPlan(wrapper);
        }
        return -1;
    }

    /**
     * Hands out the live map, not a copy; this class locks on that same map for every read and
     * write.
     */
    public Map<String, OpenXResponse> getResponseCache() {
        return responseCache;
    }

    /**
     * The key is parsed back into the row index it was built from; a non-numeric key would throw
     * NumberFormatException.
     */
    private void refreshItem(String key) {
        final int position = Integer.parseInt(key);
        notifyItemChanged(position);
    }

    /**
     * Rebinds every part of a recycled row from the plan at the sorted position: policy label,
     * colours, indicators, banner, title and price, in that order.
     */
    public void bindRoom(RoomViewHolder holder, final int position) {

        final RoomPlanItem item = roomList.getRoom(position);
        final HotelBookingRoomWrapper wrapper = item.wrapper;
        final HotelRatePlan plan = wrapper.getHotelRatePlan();
        // Hidden first so a recycled row does not keep an earlier plan's label; it is shown again
        // only when the hotel has a cap rate.
        if(holder.exceedText != null) {
            holder.exceedText.setVisibility(View.GONE);
        }
        PropertyAvailabilityTaxDisplayData taxDisplayData = plan.getTaxDisplayData();
        HotelUtils.setTaxesText(holder.taxText, taxDisplayData.isTaxDataMissing(),
                taxDisplayData.isTaxDataReliable(), taxDisplayData.isTaxIncluded(),
                taxDisplayData.isTaxExcluded());
        // Company preferred means rate category "CP", case-insensitive, which is the same test as
        // RoomPlanItem.isCorporatePreferred.
        boolean corpPref = plan.getRateCategory() != null && plan.getRateCategory().equalsIgnoreCase("CP");
        bindCompanyLabel(holder.preferredText, corpPref);

        boolean isExceedCapRate = false;
        // Only the first hotel rate's cap-rate flag decides whether any policy label appears.
        if (bookingData != null &&
                bookingData.getHotelAvailabilityResponse() != null &&
                bookingData.getHotelAvailabilityResponse().getHotelRates() != null &&
                bookingData.getHotelAvailabilityResponse().getHotelRates().get(0).isCapRateSet()) {

            holder.exceedText.setVisibility(View.VISIBLE);

            // Out-of-policy plans get the label and lose the banner, and they drive the highlight
            // and the greyed indicators below.
            if (wrapper.getHotelRatePlan().isExceededCapRate()) {
                String message = "";
                message = holder.exceedText.getContext().getResources().getString(R.string.out_of_policy).toUpperCase();
                holder.exceedText.setText(message);
                holder.exceedText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.wwc02));
                holder.promotionBanner.setVisibility(View.GONE);
                isExceedCapRate = true;
            } else if (ModelsHub.getInstance().isFeatureFlagEnabled("android-hotel-preferred-in-policy") &&
                    (!((CwtHotelResult) bookingData.getSelectedHotel()).isCompanyPrferred() || !corpPref)) {
                // With the feature flag on, the in-policy label is left blank unless both the
                // hotel and the plan are company preferred; e.g. a CP plan at a hotel that is not
                // company preferred gets an empty label.
                holder.exceedText.setText("");
                holder.exceedText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.wac04));
                isExceedCapRate = false;
            } else {
                // Reached when the flag is off, or when the flag is on and both the hotel and the
                // plan are company preferred.
                holder.exceedText.setText(holder.exceedText.getContext().getResources().getString(R.string.in_policy).toUpperCase());
                holder.exceedText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.wac04));
                isExceedCapRate = false;
            }
            holder.exceedText.setGravity(Gravity.RIGHT);
        }

        // Greyed styling needs both an out-of-policy plan and the static highlightSoldOut switch.
        final boolean highlight = (isExceedCapRate && highlightSoldOut);
        @ColorRes final int room_text_color = highlight ? R.color.wtc24 : R.color.wtx04;

        holder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, room_text_color));
        holder.priceText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, room_text_color));
        holder.perNightText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, room_text_color));
        holder.taxText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, room_text_color));
        holder.loyaltyText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, room_text_color));

        // The loyalty text and icon show only for member rates; under highlight the icon switches
        // to its grey variant.
        holder.loyaltyText.setVisibility(plan.isMemberRate() ? View.VISIBLE : View.GONE);
        holder.loyaltyIcon.setImageResource(highlight ? R.drawable.loyalty_warning_grey : R.drawable.loyalty_warning);
        holder.loyaltyIcon.setVisibility(plan.isMemberRate() ? View.VISIBLE : View.GONE);

        // The third indicator receives isNoLoyaltyPoints as its loyalty-required flag.
        bindIndicators(holder, plan.isNoLoyaltyPoints(), plan.isNonRefaundable(), plan.isBreakfastIncluded(), isExceedCapRate);

        // Out-of-policy rows never request or load a banner.
        if (!isExceedCapRate) {
            final OpenXResponse response;
            synchronized (responseCache) {
                response = responseCache.get(String.valueOf(position));
            }

            // No banner yet, so it is kept hidden and the row subscribes with its position as the
            // key; onOpenXSuccess later caches the response and re-binds this row. The literal 4
            // and the other arguments are passed to the ad manager as they stand.
            if (response == null) {
                holder.promotionBanner.setVisibility(View.GONE);

                OpenXAdManager.getInstance().subscribe(this, String.valueOf(position), 4,
                        searchId,
                        ((CwtHotelResult) bookingData.getSelectedHotel()).getIataCode(),
                        bookingData.getStateCode(),
                        bookingData.getCountryCode(),
                        bookingData.getCheckIn(),
                        bookingData.getCheckOut(),
                        ((CwtHotelResult) bookingData.getSelectedHotel()).getHarpChainCode(),
                        plan.getRateCategory(),
                        false,
                        corpPref,
                        null,
                        plan.getBookingChannelTypeName());

            } else {
                // Loads the media of the first creative of the first ad with a cross-fade, sized
                // to the screen width by the room-selection banner picture height.
                Glide.with(activity
                )
                        .load(response.getAds().getAd()[0].getCreative()[0].getMedia())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions()
                                .override(LocalApplicationBase.screenWidth, activity.getResources().getDimensionPixelSize(R.dimen.banner_picture_room_selection_height)))
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                                if (activity != null) {
                                    final boolean firstLoad;
                                    synchronized (pendingKeys) {
                                        // Removing the key tells whether this is the first load
                                        // since the response arrived; later binds of the same row
                                        // find the key absent and set the height directly.
                                        firstLoad = pendingKeys.remove(String.valueOf(position));
                                    }
                                    if (firstLoad) {
                                        // First load after the ad arrived: expand the banner with an animation
                                        holder.promotionBanner.setVisibility(View.VISIBLE);
                                        // Grows the banner height from 0 up to the room-selection
                                        // banner dimension.
                                        ViewAnimations.animateHeight(holder.promotionBanner, 0, activity.getResources().getDimensionPixelSize(R.dimen.banner_room_selection_height), 200);
                                    } else {
                                        holder.promotionBanner.setVisibility(View.VISIBLE);
                                        // Sets the full banner height directly, without animation;
                                        // the cast requires the banner to sit in a
                                        // ConstraintLayout.
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.promotionBanner.getLayoutParams();
                                        params.height = activity.getResources().getDimensionPixelSize(R.dimen.banner_room_selection_height);
                                        holder.promotionBanner.setLayoutParams(params);
                                        holder.promotionBanner.requestLayout();
                                    }
                                }

                                // Returning false lets Glide put the drawable into the image view
                                // as usual.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                             boolean isFirstResource) {
                                // Returning false keeps Glide's default failure handling; the
                                // banner's visibility is not changed here.
                                return false;
                            }
                        })
                        .into(holder.promotionImage);

                // Bound whenever a cached response exists, before the image has finished loading.
                OpenXAdManager.bindClickListener(holder.promotionImage, holder.promotionImage.getContext(), response);
            }
        }

        holder.titleText.setText(plan.getRoomTypeDesc());

        // Converts the per-day amount, given in the plan's currency code, through the booking
        // currency service.
        final ConvertedAmount converted = MainVariantProvider.getMainVariant().getBookingCurrencyService()
                .convertAmount(holder.titleText.getContext(),
                        taxDisplayData.getRatePerDayAmount(),
                        plan.getRatePerDateCurrCode());
        // Floors instead of rounding, so 189.99 shows as 189; with the grouping format, 1234.5
        // becomes "1,234" after the currency symbol.
        final double roundedDown = Math.floor(converted.amount);

        holder.priceText.setText(String.format("%s%s",
                CurrencyUtils.getSymbol(converted.currencyCode, true),
                priceFormat.format(roundedDown)
        ));

        com.appdynamics.eumagent.runtime.c.B(holder.itemView, clickListener);
    }

    /**
     * Each label keeps the user-data observer it registered in its view tag; the old observer is
     * removed first, so a recycled view is not updated by observers left over from earlier binds.
     */
    private void bindCompanyLabel(TextView corpPrefTextView, boolean useCorpPref) {
        int corpPrefVisibility;
        Object previousObserver = corpPrefTextView.getTag();
        if (previousObserver instanceof Observer) {
            ModelsHub.getInstance().getUserLiveData().removeObserver((Observer) previousObserver);
            corpPrefTextView.setTag(null);
        }
        if (useCorpPref) {
            // The observer is tied to the activity's lifecycle and rewrites the label whenever
            // user info changes.
            Observer observer = userInfo -> setCompanyRateText(corpPrefTextView, (UserInfo) userInfo);
            corpPrefTextView.setTag(observer);
            ModelsHub.getInstance().getUserLiveData()
                    .observe(activity, observer);
            corpPrefVisibility = View.VISIBLE;
        } else {
            corpPrefVisibility = View.GONE;
        }
        corpPrefTextView.setVisibility(corpPrefVisibility);
    }

    /**
     * Puts the company name into the named-rate string when it is known and otherwise uses the
     * generic string; both are upper-cased.
     */
    private static void setCompanyRateText(TextView companyRatePrefTextView, UserInfo userInfo) {
        String companyTypeText;
        if (userInfo != null && userInfo.getCompanyName() != null) {
            companyTypeText = String.format(AppContext.getString(R.string.hotel_company_preferred_rate_name), userInfo.getCompanyName()).toUpperCase();
        } else {
            companyTypeText = AppContext.getString(R.string.hotel_company_preferred_rate).toUpperCase();
        }
        companyRatePrefTextView.setText(companyTypeText);
    }

    /**
     * The first indicator shows refundability, the second breakfast and the third loyalty; each is
     * active when refundable, breakfast included, or loyalty flag false respectively.
     */
    private void bindIndicators(RoomViewHolder holder, boolean isLoyaltyRequired, boolean isNonRef, boolean breakfastInclude, boolean isExceeded) {
        ImageView ind_bod_img = holder.indicatorFirst.findViewById(R.id.side_icon);
        TextView ind_bod_txt = holder.indicatorFirst.findViewById(R.id.txt_indication);

        ImageView breakfast_img = holder.indicatorSecond.findViewById(R.id.side_icon);
        TextView breakfast_txt = holder.indicatorSecond.findViewById(R.id.txt_indication);

        ImageView ind_loyalty_img = holder.indicatorThird.findViewById(R.id.side_icon);
        TextView ind_loyalty_txt = holder.indicatorThird.findViewById(R.id.txt_indication);

        setIndicatorState(ind_bod_img, ind_bod_txt, !isNonRef, isExceeded);
        setIndicatorState(breakfast_img, breakfast_txt, breakfastInclude, isExceeded);
        setIndicatorState(ind_loyalty_img, ind_loyalty_txt, !isLoyaltyRequired, isExceeded);
        ind_bod_txt.setText(AppContext.getString(isNonRef ?
                R.string.hotel_non_refundable :
                R.string.hotel_refundable));
        breakfast_txt.setText(AppContext.getString(breakfastInclude ?
                R.string.hotel_breakfast_included :
                R.string.hotel_breakfast_not_included));
        ind_loyalty_txt.setText(AppContext.getString(isLoyaltyRequired ?
                R.string.hotel_loyalty_not_apply : R.string.hotel_loyalty_apply));
    }

    /**
     * Inactive indicators always get the gray dot and wtc22 colour; active ones get v_sign and
     * wtx04, switching to v_sign_sold_out and wtc22 only when highlighted.
     */
    private void setIndicatorState(ImageView indicationImage, TextView indicationTitle, boolean active, boolean isExceed) {
        final boolean highlight = (isExceed && highlightSoldOut);

        if (active) {
            indicationImage.setImageResource(highlight ? R.drawable.v_sign_sold_out : R.drawable.v_sign);
            indicationTitle.setTextColor(androidx.core.content.ContextCompat.getColor(activity, highlight ? R.color.wtc22 : R.color.wtx04));
        } else {
            indicationImage.setImageResource(R.drawable.gray_dot);
            indicationTitle.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.wtc22));
        }
    }


    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_room_item, parent, false);

        return new RoomViewHolder(view);
    }

    public void sortRooms(int sortMode) {
        roomList.sort(sortMode);
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView perNightText;
        public TextView taxText;
        public TextView preferredText;
        public TextView exceedText;
        public RelativeLayout indicatorFirst;
        public RelativeLayout indicatorSecond;
        public RelativeLayout indicatorThird;
        public TextView loyaltyText;
        public ImageView loyaltyIcon;
        public ImageView promotionImage;
        public ViewGroup promotionBanner;

        public RoomViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txt_room_title);
            priceText = itemView.findViewById(R.id.txt_price);
            perNightText = itemView.findViewById(R.id.per_night_tv);
            taxText = itemView.findViewById(R.id.may_include_taxes);
            preferredText = itemView.findViewById(R.id.company_preferred_rate_tv);
            exceedText = itemView.findViewById(R.id.txt_exceedAllowance);
            indicatorFirst = itemView.findViewById(R.id.indication_first);
            indicatorSecond = itemView.findViewById(R.id.indication_second);
            indicatorThird = itemView.findViewById(R.id.indication_third);
            promotionBanner = itemView.findViewById(R.id.promotion_banner);
            loyaltyText = itemView.findViewById(R.id.loyalty_required);
            loyaltyIcon = itemView.findViewById(R.id.loyalty_required_icon);
            promotionImage = itemView.findViewById(R.id.iv_promotion);

            // The holder is stored as the view's tag, so a click listener given the view can get
            // back to the row.
            itemView.setTag(this);
            com.appdynamics.eumagent.runtime.c.B(itemView, clickListener);
            AccessibilityUtils.setDescriptionRes(itemView, R.string.accessibility_select_room, 0);
        }
    }

    /**
     * Sorted list of the plans that bindRoom, getWrapperAt and getPositionOf read by position.
     */
    private class RoomPlanList {
        public ArrayList<RoomPlanItem> rooms;

        public RoomPlanList(List<HotelBookingRoomWrapper> rooms, boolean prioritizeCorporatePreferred) {
            this.rooms = new ArrayList<>();
            // Overwrites the outer adapter's rooms with a copy of the input, and getItemCount
            // reads that copy.
            HotelRoomAdapter.this.rooms = new ArrayList<>(rooms);
            Iterator<HotelBookingRoomWrapper> roomsIterator = rooms.iterator();
            while (roomsIterator.hasNext()) {
                HotelBookingRoomWrapper wrapper = roomsIterator.next();
                RoomPlanItem item = new RoomPlanItem(wrapper, 2);
                this.rooms.add(item);
            }

        }

        /**
         * Throws IndexOutOfBoundsException for an index outside the list.
         */
        public RoomPlanItem getRoom(int index) {
            return rooms.get(index);
        }

        public int indexOfPlan(HotelBookingRoomWrapper wrapper) {
            HotelRatePlan plan = wrapper.getHotelRatePlan();
            // Items hold their rate plan, so match on the plan rather than on the item itself
            for (int index = 0; index < this.rooms.size(); index++) {
                if (Objects.equals(plan, this.rooms.get(index).ratePlan)) {
                    return index;
                }
            }
            return -1;
        }

        public void sort(int sortMode) {
            HotelComparator comparator = new HotelComparator();
            comparator.setSortMode(sortMode);
            // Sorts in place. Cached banners are moved with their plans to the rows those plans
            // now occupy.
            synchronized (responseCache) {
                // Cached banners are removed by their old position and keyed by item identity, so
                // that, e.g., a banner stored at "0" for a plan that sorts to third place is put
                // back under "2". Entries for positions past the list end are left untouched, and
                // sortRooms does not notify the RecyclerView itself.
                Map<RoomPlanItem, OpenXResponse> byItem = new IdentityHashMap<>();
                for (int index = 0; index < this.rooms.size(); index++) {
                    OpenXResponse cached = responseCache.remove(String.valueOf(index));
                    if (cached != null) {
                        byItem.put(this.rooms.get(index), cached);
                    }
                }
                // Collections.sort is stable, so plans that the comparator ties keep their
                // relative order.
                Collections.sort(this.rooms, comparator);
                for (int index = 0; index < this.rooms.size(); index++) {
                    OpenXResponse cached = byItem.get(this.rooms.get(index));
                    if (cached != null) {
                        responseCache.put(String.valueOf(index), cached);
                    }
                }
            }
        }
    }
}
