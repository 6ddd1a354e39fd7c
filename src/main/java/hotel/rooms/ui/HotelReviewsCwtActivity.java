/*
 * Shows the reviews screen for the hotel selected in the booking data carried by the launching
 * intent. onCreate sets up the layout and action bar, then readIntentData either finishes the
 * screen or calls requestReviews, which sends the hotel's id to the server behind a progress
 * dialog. A successful reply is stored in the response field and populateValues then binds the
 * header, the sort buttons and the review list. Sort button taps re-sort the adapter and record
 * which sorts were used. addLastChanceProperties reports those choices, along with hotel and stay
 * details, as analytics properties.
 */
package hotel.rooms.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.model.ModelsHub;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.TimeDiff;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.recycleview.decoration.BottomSpacingItemDecoration;
import com.welderel.databinding.ListContainerBinding;
import com.welderel.hotelbooking.HotelBookingIntents;

import hotel.booking.GetHotelReviewsRequest;
import hotel.booking.GetHotelReviewsResponse;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.Review;
import hotel.rooms.controllers.ReviewAdapter;
import hotel.utils.HotelUtils;
import hotel.utils.ReviewAnalyticsHelper;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Screen that lists the reviews of the selected hotel.
 */
public class HotelReviewsCwtActivity extends BookingCommonBaseActivity {
	/**
	 * Tag used only for the info logs written when AppLog logging is enabled.
	 */
	private static final String TAG = HotelReviewsCwtActivity.class.getName();

	private ListContainerBinding binding;
	private HotelBookingDataCwt bookingData;
	private ReviewAdapter reviewAdapter;
	/**
	 * Stays null in this class and is handed to ReviewAdapter as is.
	 */
	private String referenceId = null;

	/**
	 * Null until the success callback stores the server reply; populateValues does nothing while
	 * it is null.
	 */
	private GetHotelReviewsResponse response = null;
	/**
	 * Once a sort button sets these flags, nothing in this class clears them, so they report
	 * whether that sort was ever picked.
	 */
	private boolean sortedByHighest = false;
	private boolean sortedByLowest = false;
	/**
	 * Reported as the "Finished With Sort" property; it holds this initial text until the user
	 * changes the sort, then the label of the last sort picked.
	 */
	private String sortState = "Finished With Sort";
	private int recentSortCount = 0;

	/**
	 * Reads the booking data from the intent and requests the hotel reviews.
	 */
	private void readIntentData() {
		final Intent intent = getIntent();
		// Without extras there is no booking data to read, so the screen closes instead of
		// requesting reviews.
		if (intent == null || intent.getExtras() == null) {
			finish();
		} else{
			bookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(intent, HotelBookingDataCwt.class);
			requestReviews();
		}
	}

	private void requestReviews() {

		final String serverUrl = ServerEnvironments.getInstance().getCarBaseUrl();
		// The request carries only the selected hotel's harp id; the cast assumes the selected
		// hotel is a CwtHotelResult.
		GetHotelReviewsRequest reviewRequest = new GetHotelReviewsRequest(((CwtHotelResult) bookingData.getSelectedHotel()).getHarpId());

		ObjectCallback objectCallback = new ObjectCallback() {

			@Override
			public void onObject(Object object) {
				// The callback was registered with GetHotelReviewsResponse.class, which is why
				// this cast is expected to hold.
				GetHotelReviewsResponse response = (GetHotelReviewsResponse) object;
				this.handleResponse(response);
			}

			public void handleResponse(GetHotelReviewsResponse response) {
				dismissProgress();
				// The parameter shadows the activity field, so the field is written through the
				// qualified outer this before populateValues reads it.
				HotelReviewsCwtActivity.this.response = response;
				// populateValues changes views, so it is posted to the UI thread rather than run
				// in the callback.
				runOnUiThread(this::populate);
			}

			private void populate() {
				populateValues();
			}

			@Override
			public void onError(Throwable error, HappyBaseError happyError, String message, ResponseBody errorBody) {
				dismissProgress();
				// The progress dialog is closed first, so the error message is not left behind it.
				getDialogsHelper().showErrorMessage(message);
			}

			private void dismissProgress() {
				hideProgressDialog();
			}
		};

		// The reviews request is posted to the base URL returned by getCarBaseUrl, with the
		// request object as its body.
		new OkBodyRequest()
				.setUrl(serverUrl)
				.body(reviewRequest)
				.build()
				.setJsonCallback(objectCallback, GetHotelReviewsResponse.class);
		// The dialog cannot be cancelled by the user; only the success or error callback closes
		// it.
		showProgressDialog("", getString(R.string.hotel_booking_reservation_in_progress_message), false);
	}

	/**
	 * Shows the rating in bold followed by "/" and the rating base.
	 */
	private void bindRatingText(int rating, int ratingOutOf){
		TextView reviewSnippet = binding.reviewsHeader.ratingText;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(Integer.toString(rating));
		// Marks where the rating digits end, so the bold span covers the rating but not the "/"
		// and base. For rating 85 and base 100 the text is "85/100" and the span covers 0 to 2.
		int endOfFirstWord = builder.length();
		builder.append("/" + ratingOutOf);
		builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, endOfFirstWord, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		reviewSnippet.setText(builder);
		reviewSnippet.setVisibility(View.VISIBLE);
	}

	private void bindReviewSummary(CwtHotelResult hotel){
		// With no reviews, the summary views keep their layout defaults and the sort buttons stay
		// enabled.
		if (hotel == null || hotel.getReviews() == null || hotel.getReviews().isEmpty()){
			return;
		}

		// Only the first review entry feeds the header; the list itself comes from the server
		// response.
		final Review hotelReview = hotel.getReviews().get(0);

		//Header top
		final int reviewCnt = hotelReview != null ? hotelReview.getReviewCount() : 0;
		final double rating = hotelReview != null ? hotelReview.getScore() : 0;
		final int ratingOutOf = hotelReview != null ? hotelReview.getScoreBase() : 0;
		final String comments = hotelReview != null ? hotelReview.getReviewDescription() : "";
		// Score times base, truncated toward zero: a score of 0.857 with base 100 gives 85.7,
		// which becomes 85 and is shown as "85/100".
		final int rating100 = (int) (rating * ratingOutOf);

		// Binds the count text on every update of the user data, so the company name can fill in
		// after the screen is shown.
		observeAggregatedReviews(reviewCnt, binding.reviewsHeader.aggregatedReviewsText);

		// If there's less than 2 reviews, we disable the sort buttons.
		if (reviewCnt < 2) {
			binding.reviewsHeader.buttonRecent.setEnabled(false);
			binding.reviewsHeader.buttonHigh.setEnabled(false);
			binding.reviewsHeader.buttonLow.setEnabled(false);
		}

		// Snippet from the review.
		if (com.welderel.common.utils.StringUtils.isEmpty(comments)){
			binding.reviewsHeader.reviewSnippet.setVisibility(View.GONE);
		} else {
			binding.reviewsHeader.reviewSnippet.setText(comments);
		}

		bindRatingText(rating100, ratingOutOf);
	}

	private void bindSortControls()
	{
		binding.reviewsHeader.sortContainer.setVisibility(View.VISIBLE);
		binding.reviewsHeader.sortGroup.setOnCheckedChangeListener(this::onSortChanged);
	}

	/**
	 * This method will setup our RecyclerView.
	 * @param items
	 */
	@SuppressWarnings("rawtypes")
	private void setupReviews(List items) {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		// Keeps no pooled views of view type 0, so those rows get new holders instead of reused
		// ones.
		binding.reviewsList.getRecycledViewPool().setMaxRecycledViews(0, 0);
		binding.reviewsList.setLayoutManager(manager);
		reviewAdapter = new ReviewAdapter(this, items, bookingData, referenceId);

        // Adds 9 dp of spacing below each review row.
        BottomSpacingItemDecoration itemDecoration = new BottomSpacingItemDecoration(DisplayUtils.dpToPxApp(9.0f));
        binding.reviewsList.addItemDecoration(itemDecoration);

		binding.reviewsList.setAdapter(reviewAdapter);

		// Sort by most recent first (0 = recent, 1 = highest, 2 = lowest).
		reviewAdapter.sortReviews(0);
	}

	private void bindCompanyPreferred(TextView hotelPreferredView, UserInfo x) {
		// Without a known company, a generic preferred-hotel label is shown; either text is
		// upper-cased.
		if (x == null || x.getCompanyName() == null) {
			hotelPreferredView.setText(getString(R.string.hotel_company_preferred_hotel_name).toUpperCase());
		}
		else {
			hotelPreferredView.setText(String.format(getString(R.string.hotel_company_preferred_hotel), x.getCompanyName()).toUpperCase());
		}
	}

	private void onSortChanged(RadioGroup group, int checkedId){
		switch (checkedId) {
			case R.id.button_recent:
				reviewAdapter.sortReviews(0);
				// Counted rather than flagged, so the initial recent sort can be told apart from a
				// user choice when reporting.
				recentSortCount++;
				sortState = "Sorted by Recent";
				break;
			case R.id.button_high:
				reviewAdapter.sortReviews(1);
				sortedByHighest = true;
				sortState = "Sorted by Highest";
				break;
			case R.id.button_low:
				reviewAdapter.sortReviews(2);
				sortedByLowest = true;
				sortState = "Sorted by Lowest";
				break;
			default:
				if (AppLog.isLoggingEnabled()) {
					AppLog.info(TAG, "@@ in onCheckedChanged: unknown button: " + checkedId);
				}
				break;
		}
		// set buttons type face to bold for selected
		binding.reviewsHeader.buttonRecent.setTypeface(null, (checkedId == R.id.button_recent) ? Typeface.BOLD : Typeface.NORMAL);
		binding.reviewsHeader.buttonLow.setTypeface(null, (checkedId == R.id.button_low) ? Typeface.BOLD : Typeface.NORMAL);
		binding.reviewsHeader.buttonHigh.setTypeface(null, (checkedId == R.id.button_high) ? Typeface.BOLD : Typeface.NORMAL);
		// Redraws every row after the adapter's order has changed.
		reviewAdapter.notifyDataSetChanged();
	}

	private void bindAggregatedReviews(int reviewCnt, TextView aggregatedView, final UserInfo x) {
		final String company = (x != null && x.getCompanyName() != null) ? x.getCompanyName() : getString(R.string.company);
		// Fewer than 2 reviews uses the singular string with the company only; otherwise the
		// plural string also gets the count, e.g. 12 and the company name.
		aggregatedView.setText(reviewCnt < 2 ? String.format(getString(R.string.hotel_aggregated_review), company) :
				String.format(getString(R.string.hotel_aggregated_reviews), reviewCnt, company));
	}

	private void bindHotelName() {
		binding.reviewsHeader.hotelName.setText(((CwtHotelResult) bookingData.getSelectedHotel()).getName());
	}

	private void observeAggregatedReviews(int reviewCnt, TextView aggregatedView) {
		ModelsHub.getInstance().getUserLiveData().observe(this, userInfo -> bindAggregatedReviews(reviewCnt, aggregatedView, (UserInfo) userInfo));
	}

	private void handleCompanyPreferred(final TextView companyPreferredView, boolean companyPrferred) {
		if (companyPrferred) {
			companyPreferredView.setVisibility(View.VISIBLE);
			// Shown only for company-preferred hotels, and the label text is rebound on each
			// update of the user data.
			ModelsHub.getInstance().getUserLiveData().observe(this, x -> bindCompanyPreferred(companyPreferredView, (UserInfo) x));
		}
		else companyPreferredView.setVisibility(View.GONE);
	}

	private void populateValues() {
		if (this.bookingData == null || this.response == null){
			return;
		}

		// Binding starts only after both the booking data and the server response exist.
		bindSortControls();

		CwtHotelResult hotel = (CwtHotelResult) bookingData.getSelectedHotel();
		final boolean companyPrferred = hotel.isCompanyPrferred();
		handleCompanyPreferred(binding.reviewsHeader.companyPreferredText, companyPrferred);

		bindReviewSummary(hotel);

		// A star rating of 3.5 rounds up to 4, and that value sets both the number of stars and
		// how many are filled.
		int starRating = (int) Math.ceil(HotelUtils.getHotelStarRating(hotel));

		bindHotelName();
		binding.reviewsHeader.starRatingBar.setNumStars(starRating);
		binding.reviewsHeader.starRatingBar.setRating(starRating);
		binding.reviewsHeader.starRatingBar.setVisibility(View.VISIBLE);

		// set the reviews that came from the server.
		List reviews = response.getReviews();
		if (AppLog.isLoggingEnabled()) {
			// Assumes the response holds a non-null review list; size() would throw on null.
			AppLog.info(TAG, "@@ in populateValues - got " + reviews.size() + " reviews");
		}

		setupReviews(reviews);
	}

	@Override
	public void addLastChanceProperties() {
		super.addLastChanceProperties();
		// All properties below are skipped when no hotel is selected, so a screen closed before
		// its data arrived reports only the base properties.
		if(bookingData != null && bookingData.getSelectedHotel() != null) {

			addProperty("Origin_Hotel Reviews", origin);
			addProperty("Hotel Name", ((CwtHotelResult) bookingData.getSelectedHotel()).getName());
			addProperty("Hotel Id", ((CwtHotelResult) bookingData.getSelectedHotel()).getHotelId());
			addProperty("Hotel Position In Search Results", bookingData.getItemIndexAtSearchList());
			addProperty("Previous Stay Hotel", (((CwtHotelResult) bookingData.getSelectedHotel()).isUserPastHotels()) ? "Yes" : "No");
			addProperty("Company Preferred Hotel", (((CwtHotelResult) bookingData.getSelectedHotel()).isCompanyPrferred()) ? "Yes" : "No");
			addProperty("Colleague Favorite Hotel", (((CwtHotelResult) bookingData.getSelectedHotel()).getCompanyPastHotels() > 0) ? "Yes" : "No");
			addProperty("Stars", (int) ((CwtHotelResult) bookingData.getSelectedHotel()).getStarRating());
			// Takes the channel names of the first hotel rate and splits them on commas, so "A,B"
			// is reported as two entries.
			addProperty("Hotel Channel", ((HotelRate) bookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getChannelsTypeNames().split(","));
			addProperty("Hotel Chain Code", ((CwtHotelResult) bookingData.getSelectedHotel()).getChainCode());
			DateFormatter isoDateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
			addProperty("Check In Date", isoDateFormatter.format(bookingData.getCheckIn().getTime()));
			addProperty("Check Out Date", isoDateFormatter.format(bookingData.getCheckOut().getTime()));
			// The night count is the first element returned by TimeDiff.getDifferenceParts for
			// check-out against check-in.
			long numOfNights = (long) TimeDiff.getDifferenceParts(bookingData.getCheckOut().getTime(), bookingData.getCheckIn().getTime())[0];
			addProperty("Number Of Nights", (int) numOfNights);
			addProperty("Finished With Sort", sortState);
			addProperty("Sorted by Highest", sortedByHighest);
			addProperty("Sorted by Lowest", sortedByLowest);
			// Reported as true when "recent" was picked at least once; the initial sort in
			// setupReviews is not counted.
			addProperty("Sorted by Recent", recentSortCount > 0);
			addProperties(ReviewAnalyticsHelper.getReviewAnalyticsDefaults());
		}
	}

	@Override
	public String getBIEventName() {
		// Fixed event name sent for this screen.
		return "Hotel Reviews Page Displayed";
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.hotelBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.hotelReviewsCwt.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		binding = (ListContainerBinding) DataBindingUtil.setContentView(this, R.layout.hotel_reviews);
		setSupportActionBar(binding.toolbarContainer.toolbarView.getToolbar());

		getSupportActionBar().setTitle(StringUtils.toTitleCase(getResources().getString(R.string.hotel_reviews_title)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		readIntentData();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// The action bar's up arrow acts as the back button and the event is consumed.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
