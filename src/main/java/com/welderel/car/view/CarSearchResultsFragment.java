/*
 * Lists car search results in a RecyclerView backed by CarResultsAdapter, with section headers
 * drawn over the list by StickyHeaderDecoration. onCreateView binds the shared CarBookingViewModel
 * and this fragment as the filter model, then setupViews builds the adapter, the decoration, the
 * currency observer and the layout manager. Filter actions register filterObserver on the view
 * model and open the filter screen through CarBookingActivity. Each non-null filter change
 * reapplies the filter, refreshes the list and scrolls it to the top.
 */
package com.welderel.car.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarResultsAdapter;
import com.welderel.car.logic.filter.CarSearchResultFilter;
import com.welderel.car.logic.filter.FilterActionListener;
import com.welderel.databinding.CarListBinding;
import com.welderel.ui.fragments.RootFragment;

import java.util.Objects;

public class CarSearchResultsFragment extends RootFragment implements FilterActionListener {
    public final static String TAG = CarSearchResultsFragment.class.getSimpleName();

    private CarListBinding binding;
    private CarResultsAdapter adapter;
    private CarBookingViewModel viewModel;
    /**
     * Raw observer; each emitted value is cast to CarSearchResultFilter before handling.
     */
    private Observer filterObserver = (Object o) -> onFilterChanged((CarSearchResultFilter)o);

    /**
     * The new currency value itself is not used. All rows are rebound so that they display again.
     */
    private void onCurrencyChanged(final String currency) {
        adapter.notifyDataSetChanged();
    }

    private void onFilterChanged(final CarSearchResultFilter filter) {
        // Null filter values are ignored. Otherwise the list jumps back to its first result,
        // because the earlier scroll position no longer matches the filtered data.
        if (Objects.nonNull(filter)) {
            viewModel.applyFilter();
            adapter.notifyDataSetChanged();
            binding.resultsList.scrollToPosition(0);
        }
    }

    public static CarSearchResultsFragment newInstance() {
        return new CarSearchResultsFragment();
    }

    @Override
    public void onResetFilters() {
        AppLog.debug(TAG, "onFilterClicked");
        // Registers the filter observer with this fragment as lifecycle owner, then opens the
        // filter screen with false. onApplyFilters opens it with true.
        viewModel.observeFilter(this, filterObserver);
        ((CarBookingActivity) getActivity()).showFilter(false);
    }

    @Override
    public void onApplyFilters() {
        AppLog.debug(TAG, "onSortClicked");
        viewModel.observeFilter(this, filterObserver);

        ((CarBookingActivity) getActivity()).showFilter(true);
    }

    @Override
    protected int getOptionsMenuId() {
        // Returns 0 and runs applyArguments whenever the base class asks for the menu id.
        // onCreateView does not call applyArguments itself.
        applyArguments();
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_search_results_fragment;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void setupViews() {
        // The adapter gets the view model before it is attached. The same adapter is also handed
        // to the decoration, which uses it as its StickyHeaderAdapter.
        adapter = new CarResultsAdapter(getContext());
        adapter.setViewModel(viewModel);
        binding.resultsList.setAdapter(adapter);
        binding.resultsList.addItemDecoration(new StickyHeaderDecoration(adapter, binding.resultsList));

        // Observed with this fragment as owner, so currency updates stop with its lifecycle.
        MainVariantProvider.getMainVariant().getBookingCurrencyService().observeCurrency(this,
                o -> onCurrencyChanged((String)o));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        binding.resultsList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewModel = new ViewModelProvider(getActivity()).get(CarBookingViewModel.class);

        binding.setCarBookingViewModel(viewModel);
        binding.setFilterModel(this);
        binding.setBookingModel(viewModel.getBookingModel());
        View root = binding.getRoot();

        initViews(root);
        setupViews();

        return root;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // With zero results, neither the currency item nor the chat icon is added.
        if (viewModel.getResultsCount() == 0) {
            return;
        }
        CurrencyMenu.addCurrencyItem(menu, getActivity(), this);
        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
    }

    @Override
    public void navigateBack() {
        // Stops any fling in progress when going back.
        binding.resultsList.stopScroll();
    }
}
