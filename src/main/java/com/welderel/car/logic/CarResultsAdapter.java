/*
 * Adapts the items of a CarBookingViewModel to a RecyclerView and also answers the header queries
 * of StickyHeaderDecoration. Each item's flags choose its row. A group booking becomes a header
 * row, an individual item becomes a filler row with a guidance message and an optional
 * reset-filters button, and every other item becomes an offer card. setViewModel must run before
 * the list asks for counts, types or bindings, because those methods dereference viewModel without
 * a null check. Each card bind builds a new CarOfferViewModel from the search params and vendor
 * info. isStickyEnabled returns false.
 */
package com.welderel.car.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.car.model.CarOfferItem;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.view.StickyHeaderDecoration;
import com.welderel.databinding.ButtonTextBinding;
import com.welderel.databinding.CarBookingBinding;
import com.welderel.databinding.CarBookingDetailsBinding;

public class CarResultsAdapter extends RecyclerView.Adapter implements StickyHeaderDecoration.StickyHeaderAdapter{


    /**
     * getItemViewType and onBindViewHolder test the flags in the same order (group booking first,
     * then individual), so each holder cast matches the holder created for that type.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_CARD = 1;
    private final int TYPE_EMPTY = 2;

    private Context context;
    private CarBookingViewModel viewModel;

    public CarResultsAdapter(Context context) {
        this.context = context;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        ButtonTextBinding binding;
        CarBookingViewModel viewModel;

        public EmptyViewHolder(ButtonTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private static void resetFilters(CarBookingViewModel viewModel, View view) {
            viewModel.getFilters().clear();
            viewModel.applyFilters(viewModel.getFilters());
        }

        /**
         * The four title checks are not exclusive and run in order, so the last matching one wins.
         * If none match, a recycled holder keeps its earlier title. Example: with recommended
         * offers, offers present, no filter, last row, only the second check passes, giving
         * select_from_recommended.
         */
        void bindEmptyState(CarBookingViewModel viewModel, boolean isLastPosition) {
            this.viewModel = viewModel;

            if ((viewModel.hasRecommendedOffers() && viewModel.isFiltered() && !isLastPosition) || (viewModel.isFiltered() && !viewModel.hasOffers())) {
                binding.titleText.setText(R.string.please_adjust_filters_try_again);
            }
            if (viewModel.hasRecommendedOffers() && viewModel.hasOffers() && isLastPosition) {
                binding.titleText.setText(R.string.select_from_recommended);
            }
            if (viewModel.hasRecommendedOffers() && !viewModel.isFiltered() && !isLastPosition && viewModel.hasOffers()) {
                binding.titleText.setText(R.string.please_select_from_below);
            }
            if (!viewModel.hasRecommendedOffers() && !isLastPosition && viewModel.hasOffers()) {
                binding.titleText.setText(R.string.select_from_other);
            }

            // The reset button appears only on the last row of a filtered list with no offers, and
            // the divider is hidden in that case.
            if (isLastPosition && viewModel.isFiltered() && !viewModel.hasOffers()) {
                binding.actionButton.setVisibility(View.VISIBLE);
                com.appdynamics.eumagent.runtime.c.B(binding.actionButton, v -> resetFilters(viewModel, v));
                binding.divider.setVisibility(View.GONE);
            } else {
                binding.actionButton.setVisibility(View.GONE);
                binding.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder{
        CarBookingViewModel viewModel;
        CarBookingDetailsBinding binding;

        CardViewHolder(CarBookingDetailsBinding binding, CarBookingViewModel viewModel) {
            super(binding.getRoot());
            this.binding = binding;
            this.viewModel = viewModel;
        }

        /**
         * A fresh CarOfferViewModel is built on every bind. getSearchResponse().carSearchRS must
         * be non-null to reach vendorsInfo.
         */
        void bindCard(Context context, CarOfferItem selection, int position){
            CarOfferViewModel logic = new CarOfferViewModel(context, viewModel, selection, viewModel.getSearchParams(), viewModel.getSearchResponse().carSearchRS.vendorsInfo);
            binding.setSelection(selection);
            binding.setPosition(position);
            binding.setViewModel(viewModel);
            binding.setCallback(logic);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder{

        CarBookingBinding binding;
        CarBookingViewModel viewModel;

        public HeaderViewHolder(CarBookingBinding binding, CarBookingViewModel viewModel) {
            super(binding.getRoot());
            this.binding = binding;
            this.viewModel = viewModel;
        }

        /**
         * Uses the one-argument constructor, so the bound logic has no price, location or context
         * data.
         */
        void bindHeader(CarOfferItem selection){
            CarOfferViewModel logic = new CarOfferViewModel(selection);
            binding.setCarLogic(logic);
            binding.setViewModel(viewModel);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // getItem must return non-null for every position below the item count.
        CarOfferItem item = viewModel.getItem(position);
        if (item.isGroupBooking()) {
            return TYPE_HEADER;
        } else if (item.isIndividual()) {
            return TYPE_EMPTY;
        } else {
            return TYPE_CARD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any type other than card or header gets the filler layout, which matches TYPE_EMPTY.
        if (type == TYPE_CARD) {
            CarBookingDetailsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.car_results_card, parent, false);
            return new CardViewHolder(binding, viewModel);
        } else if (type == TYPE_HEADER) {
            CarBookingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.car_list_header, parent, false);
            return new HeaderViewHolder(binding, viewModel);
        } else {
            ButtonTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.car_empty_section_filler, parent, false);
            return new EmptyViewHolder(binding);
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walk back to the nearest header, or 0 if there is none
        int rPos = itemPosition;
        // With headers at 0 and 4, item 6 checks 6, 5 and then 4, and returns 4. Even a negative
        // itemPosition is checked once before the loop ends.
        do {
            if (isHeaderPosition(rPos)) {
                return rPos;
            }
            rPos--;
        } while (rPos >= 0);
        return 0;
    }

    public int getHeaderLayout(int headerPosition) {
        return R.layout.car_list_header;
    }

    public void setViewModel(CarBookingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean isHeaderPosition(int position) {
        // Null-safe, so positions without an item report no header.
        return viewModel.getItem(position) != null && viewModel.getItem(position).isGroupBooking();
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int headerLayout = getHeaderLayout(position);

        // The header view is inflated detached from the parent. When the item or its offer is
        // missing, the layout keeps its default text and icon state.
        CarBookingBinding binding = DataBindingUtil.inflate(inflater, headerLayout, parent, false);

        TextView txt = binding.getRoot().findViewById(R.id.text);
        ImageView infoIcon = binding.getRoot().findViewById(R.id.info_icon);

        if (viewModel.getItem(position) != null && viewModel.getItem(position).getOffer() != null) {
            txt.setText(viewModel.getItem(position).getOffer().getGroup());
            // The info icon shows only for the preferred group, ignoring case.
            infoIcon.setVisibility(viewModel.getItem(position).getOffer().getGroup().equalsIgnoreCase(CarOffer.GROUP_PREFERRED) ? View.VISIBLE : View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void onHeaderClick(View view) {
        View infoIcon = view.findViewById(R.id.info_icon);
        // Forwards the click only when the info icon is visible, that is, on a preferred-group
        // header.
        if (infoIcon != null && infoIcon.getVisibility() == View.VISIBLE) {
            viewModel.onPreferredInfoClicked();
        }
    }

    @Override
    public String getHeaderId(int position) {
        String header = "";
        // Returns the group name, or "" when the view model or item is missing. The item's offer
        // is assumed non-null here.
        if (viewModel != null && viewModel.getItem(position) != null && viewModel.getItem(position).getOffer().getGroup() != null) {
            header = viewModel.getItem(position).getOffer().getGroup();
        }
        return header;
    }

    @Override
    public int getItemCount() {
        return this.viewModel.getItemsCount();
    }

    @Override
    public boolean isStickyEnabled() {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (viewModel.getItem(position).isGroupBooking()) {
            ((HeaderViewHolder) holder).bindHeader(viewModel.getItem(position));
        } else if (viewModel.getItem(position).isIndividual()) {
            // With 10 items, only position 9 counts as the last row.
            boolean isLastPosition = ((getItemCount() - 1) == position);
            ((EmptyViewHolder) holder).bindEmptyState(viewModel, isLastPosition);
        } else {
            ((CardViewHolder) holder).bindCard(context, viewModel.getItem(position), position);
        }
    }
}
