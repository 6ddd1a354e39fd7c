/*
 * Shows the book-trip lobby with search options and a title that depends on trip approval and
 * arranger mode. onCreateView inflates the binding, binds the search models including the shared
 * searchModel, and styles the travel-info link. It then calls initViews, applyArguments and
 * setupViews itself. setupViews shows the top-info block according to a navigation flag, enlarges
 * the icon when the rebook option is visible, and chooses the title.
 */
package com.welderel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.galletix.cwttogo.R;
import com.utils.common.app.NavigationHelper;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.ViewHelper;
import com.welderel.databinding.AbstractSearchResultBinding;
import com.welderel.newsearch.model.CarLobbyItem;
import com.welderel.newsearch.model.FlightLobbyItem;
import com.welderel.newsearch.model.HotelLobbyItem;
import com.welderel.newsearch.model.RebookSearchOption;
import com.welderel.newsearch.model.SearchSectionModels;
import com.welderel.newsearch.model.TrainSearchOption;
import com.welderel.telnetia.model.Arrangee;

public class BookTripLobbyFragment extends RootFragment {

    private AbstractSearchResultBinding binding;
    /**
     * Kept as a field so setupViews checks the visibility of the same instance that onCreateView
     * bound.
     */
    private final RebookSearchOption searchModel = new RebookSearchOption();

    public static BookTripLobbyFragment newInstance(Bundle bundle) {
        BookTripLobbyFragment frag = new BookTripLobbyFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public String getTrackingScreenName() {
        return "Book A Trip Lobby Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return "Booking Lobby";
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_trip_lobby;
    }

    @Override
    protected void initViews(View v) {

    }

    @Override
    protected void setupViews() {
        if (binding != null) {
            boolean isTopInfoEnabled = NavigationHelper.isTopInfo19Enabled2(getActivity());
            // The included top-info block is visible only when isTopInfo19Enabled2 returns true.
            ViewHelper.setVisibilitySafe(binding.includedBinding.getRoot(), isTopInfoEnabled ? View.VISIBLE : View.GONE);

            // LayoutParams heights are in pixels, so the icon becomes 460 px tall whenever the
            // rebook option is visible.
            if (searchModel.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = binding.iconImage.getLayoutParams();
                layoutParams.height = 460;
                binding.iconImage.setLayoutParams(layoutParams);
            }

        }

        // A missing key counts as enabled, which selects the approval title. This line reads
        // getArguments() directly, so the fragment expects arguments, as newInstance sets them.
        if (!getArguments().getBoolean("IS_TRIP_APPROVAL_FEATURE_ENABLED", true)) {
            binding.titleText.setText(getString(R.string.book_a_trip_lobby_title_without_approval));
        } else {
            binding.titleText.setText(getString(R.string.book_a_trip_lobby_title));
        }

        // Runs last, so in arranger mode the uppercased arranger title replaces whichever title
        // was chosen above.
        if (Arrangee.isArrangerMode()) {
            binding.titleText.setText(getString(R.string.book_a_trip_lobby_title_TA).toUpperCase());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews writes to binding.titleText outside its null check, so it has to run after
        // this inflation, as it does below.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_book_trip_lobby, container, false);

        View view = binding.getRoot();
        binding.setModel(new SearchSectionModels(new FlightLobbyItem(), new HotelLobbyItem(), new CarLobbyItem(), new TrainSearchOption(), searchModel));
        TextView textView = binding.includedBinding.getRoot().findViewById(R.id.sherpa_link_text);
        // Shows the travel-essentials text with a clickable "click here" part inside the included
        // top-info block.
        ViewBindingAdapters.setClickableBlueText(textView, getString(R.string.home_screen_travel_essential_info), getString(R.string.click_here));
        initViews(view);
        applyArguments();
        setupViews();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null; // Release the reference to the binding
    }
}
