/*
 * Time picker screen for search. onCreateView reads the IS_ARRIVE and IS_ONE_WAY arguments and
 * takes the current search item's pick-up and pick-off TimePickerModels from the activity-scoped
 * SearchViewModel. It then builds a pick scene and, for round trips, a drop scene inside one frame
 * container. bindPickers fills each NumberPicker with time labels and, when enabled, an
 * arrive/depart picker; listeners push each choice back into the ViewModel. setupViews creates the
 * TransitionManager at the end of onCreateView, so the scene-switching methods work only after the
 * view exists.
 */
package com.welderel.newsearch.view;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.time.TimeFormatter;
import com.welderel.databinding.ExpandedPickBinding;
import com.welderel.databinding.FrameContainerBinding;
import com.welderel.databinding.NewSearchBaseBinding;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.ui.fragments.RootFragment;

public class NewSearchTimePickerFragment extends RootFragment {

    public static final String TAG = "NewSearchTimePickerFragment";

    private SearchViewModel viewModel;

    /**
     * Set from the IS_ARRIVE argument; on a round trip it opens the drop scene first.
     */
    boolean isArrive = false;

    boolean isOneWay = false;

    private TransitionManager transitionManager;

    private Transition changeBounds;

    private Scene pickScene;

    private Scene dropScene;

    private void bindPickers(ViewDataBinding binding, TimePickerModel timePickerModel, boolean isDrop) {

        // isDrop selects which of the layout's two pickers is bound, so the same binding can be
        // passed in twice.
        int pickerId = isDrop ? R.id.new_search_time_picker_picker_drop : R.id.new_search_time_picker_picker_pick;

        NumberPicker timePicker = binding.getRoot().findViewById(pickerId);

        // The raw dates of the departure and date fields, plus the date field's label text, seed
        // the initial selection.
        String initialDate = (viewModel.getCurrentSearchItem().getDepartureField()).getRawDate();
        String dropDate = viewModel.getCurrentSearchItem().getDateField().getRawDate();
        String initialTime = viewModel.getCurrentSearchItem().getDateField().getLabelText();

        // This is the device's 12/24-hour setting. Labels are built only once per model, so the
        // format in force at the first bind is the one kept.
        boolean formatings = DateFormat.is24HourFormat(getActivity());

        String[] labels = timePickerModel.getTimeOptions(formatings, DateFormatPattern.TIME_12H_PADDED);

        // For the drop picker, the drop date is used if non-empty, otherwise the date field label.
        // For the pick picker, the current time rounded using stepMinutes is used when the
        // departure date equals the localized "now" string, otherwise the departure date.
        String preferredLabel = isDrop ? (dropDate.isEmpty() ? initialTime : dropDate) : (initialDate.equals(requireContext().getString(R.string.now)) ? TimeFormatter.formatCurrentTimeRounded(formatings, timePickerModel.getStepMinutes()) : initialDate);

        viewModel.setupLabelPicker(timePicker, labels, preferredLabel, isDrop);

        setTimeChangeListener(timePicker, labels, isDrop);

        // The arrive/depart picker is bound only when the model shows it.
        if (timePickerModel.isArrivalVisible()) {

            int timePickerId = isDrop ? R.id.new_search_time_picker_picker_arrival_drop : R.id.new_search_time_picker_picker_arrival_pick;

            NumberPicker arrivalPicker = binding.getRoot().findViewById(timePickerId);

            int[] res = TimePickerModel.getArriveDepartRes();
            // Options come from getArriveDepartRes (index 0 arrive, 1 depart); the starting label
            // comes from arrivalLabel.
            viewModel.setupTimePicker(arrivalPicker, res, isDrop, arrivalLabel(res, isDrop));
            setArrivalChangeListener(arrivalPicker, res, isDrop);

        }
    }

    private void setArrivalChangeListener(NumberPicker timePicker, int res[], boolean isRturn) {
        timePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onArrivalSelected(res, isRturn, picker, oldVal, newVal));
    }

    private void setTimeChangeListener(NumberPicker timePicker, String[] labels, boolean isRturn) {
        timePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onTimeSelected(labels, isRturn, picker, oldVal, newVal));
    }

    /**
     * Starts from the depart_after text. arrivalRes follows the date field title and
     * returnArrivalRes the departure field title: preferred_arrival selects arrive_by, and any
     * other title selects depart_after. isReturn true uses arrivalRes and false uses
     * returnArrivalRes. For example, a date field titled preferred_arrival with isReturn true
     * yields the arrive_by text.
     */
    private String arrivalLabel(int arrDepart[], boolean isReturn) {
        String arrivalLabel = (AppContext.getString(R.string.depart_after));

        int arrivalRes = (viewModel.getCurrentSearchItem().getDateField().getTitleRes() == R.string.preferred_arrival) ? arrDepart[0] : arrDepart[1];

        int returnArrivalRes = (viewModel.getCurrentSearchItem().getDepartureField().getTitleRes() == R.string.preferred_arrival) ? arrDepart[0] : arrDepart[1];

        if (isReturn && arrivalRes != 0) {
            arrivalLabel = AppContext.getString(arrivalRes);
        } else if (!isReturn && returnArrivalRes != 0) {
            arrivalLabel = AppContext.getString(returnArrivalRes);
        }
        return arrivalLabel;
    }

    private void onArrivalSelected(final int[] res, boolean isReturn, final NumberPicker picker, int oldVal, int newVal) {
        // picker.getValue() indexes res directly, so the picker's values must run from 0 to
        // res.length - 1.
        AppLog.info("NumberPicker selected value", res[picker.getValue()] + "");
        // A drop picker (isReturn true) stores through setDepartureValue; a pick picker stores
        // through setArrivalValue.
        if (isReturn) {
            viewModel.setDepartureValue(res[picker.getValue()]);
        } else {
            viewModel.setArrivalValue(res[picker.getValue()]);
        }
    }

    private void onTimeSelected(String[] labels, boolean isReturn, NumberPicker picker, final int oldVal, int newVal) {
        AppLog.info("NumberPicker selected value", labels[picker.getValue()]);

        // Same routing as onArrivalSelected: a drop picker goes to setDepartureLabel and a pick
        // picker to setArrivalLabel.
        if (isReturn) {
            viewModel.setDepartureLabel(labels[picker.getValue()]);
        } else {
            viewModel.setArrivalLabel(labels[picker.getValue()]);
        }
    }

    /**
     * Moves from pickScene to dropScene with the 400 ms ChangeBounds and marks the arrival side as
     * changed.
     */
    public void showPickScene() {
        transitionManager.setTransition(pickScene, dropScene, changeBounds);
        transitionManager.transitionTo(dropScene);
        viewModel.setArrivalChanged(true);
    }


    /**
     * Moves from dropScene back to pickScene and marks the departure side as changed.
     */
    public void showDropScene() {
        transitionManager.setTransition(dropScene, pickScene, changeBounds);
        transitionManager.transitionTo(pickScene);
        viewModel.setDepartureChanged(true);
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        // No layout id is given here; onCreateView inflates its layouts directly.
        return 0;
    }

    @Override
    protected void initViews(View root) {

    }

    @Override
    protected void setupViews() {
        // Creates the objects the show methods use; this runs at the end of onCreateView, so those
        // methods need the view to have been created.
        transitionManager = new TransitionManager();
        changeBounds = new ChangeBounds();
        changeBounds.setDuration(400L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);

        // getArguments() must be non-null here; missing keys fall back to false.
        isArrive = getArguments().getBoolean("IS_ARRIVE", false);

        isOneWay = getArguments().getBoolean("IS_ONE_WAY", false);

        FrameContainerBinding main = DataBindingUtil.inflate(inflater, R.layout.new_search_time_picker, container, false);

        // The pick-up model drives the pick pickers, and the pick-off model below drives the drop
        // pickers.
        TimePickerModel timePickerModel = viewModel.getCurrentSearchItem().getPickUpConfig();

        ExpandedPickBinding pickUp = DataBindingUtil.inflate(inflater, R.layout.new_search_time_picker_scene_1, container, false);

        pickUp.setPresenter(viewModel);

        pickUp.setModel(timePickerModel);

        pickUp.setActivity((NewSearchActivity) getActivity());

        pickScene = new Scene((ViewGroup) main.getRoot(), pickUp.getRoot());

        bindPickers(pickUp, timePickerModel, false);


        // On a one-way trip, the expandedPickBinding section is hidden and no drop scene is built.
        if (isOneWay) {
            pickUp.expandedPickBinding.getRoot().setVisibility(View.GONE);
        } else {

            TimePickerModel timePickerDropModel = viewModel.getCurrentSearchItem().getPickOffConfig();

            NewSearchBaseBinding drop = DataBindingUtil.inflate(inflater, R.layout.new_search_time_picker_scene_2, container, false);

            drop.setPresenter(viewModel);

            drop.setSearchModel(timePickerDropModel);

            drop.setActivity((NewSearchActivity) getActivity());

            dropScene = new Scene((ViewGroup) main.getRoot(), drop.getRoot());

            // Both scene layouts carry a pick picker and a drop picker, so each of the two
            // bindings gets both models bound.
            bindPickers(pickUp, timePickerDropModel, true);

            bindPickers(drop, timePickerModel, false);

            bindPickers(drop, timePickerDropModel, true);
        }

        // The drop scene opens for an arrival on a round trip and the pick scene otherwise; the
        // matching changed flag is set to true.
        if (isArrive && !isOneWay) {
            dropScene.enter();
            viewModel.setArrivalChanged(true);
        } else {
            pickScene.enter();
            viewModel.setDepartureChanged(true);
        }

        setupViews();

        return main.getRoot();
    }

    public void returnToDrop() {
        showDropScene();
    }

    /**
     * The guard keeps one-way screens, which have no drop scene, from switching.
     */
    public void showPickIfNotOneWay() {
        if (!isOneWay) {
            showPickScene();
        }
    }
}
