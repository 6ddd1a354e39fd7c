/*
 * Shows calendar sync settings: a checkbox that turns sync on and a single-choice list of device
 * calendars to sync into. Checking the box first asks for calendar permissions; onGranted then
 * fills the list, saves the choice and marks sync as on, while onDenied unchecks the box again.
 * saveCalendarSelection is the one place that writes the chosen calendar and starts a sync or
 * event move through CalendarSyncManager, and both the checkbox and list clicks feed into it.
 * calendarIds and calendarNames are parallel lists, so a list position indexes both.
 */
package com.welderel.ui.fragments.calendarsync;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.galletix.utils.AppConfig;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.utils.common.utils.StringPair;
import com.welderel.calsync.CalendarSyncManager;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.List;

public class CalendarSyncFragment extends RootFragment implements PermissionListener {
    private ListView listView;
    private View calendarSelectionView;
    private CheckBox activateCheckBox;
    /**
     * Holds calendar ids in list order; it stays null until populateCalendars runs, which happens
     * only after permission is granted.
     */
    private List calendarIds;
    private List calendarNames;
    private SettingsManager preferences;

    /**
     * Rebuilds both lists from CalendarSyncManager, binds the names to the list view, checks the
     * stored calendar and wires item clicks to saveCalendarSelection.
     */
    private void populateCalendars() {
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        calendarIds = new ArrayList();
        calendarNames = new ArrayList();

        List<StringPair> calendars = CalendarSyncManager.getInstanceFor(AppContext.getContext()).getCalendars();
        for (StringPair calendar : calendars) {
            // Pairs with a null id or name are skipped together, so index i in calendarIds and
            // calendarNames always refers to the same calendar.
            if (calendar.getFirstAsString() != null && calendar.getSecondAsString() != null) {
                calendarIds.add(calendar.getFirstAsString());
                calendarNames.add(calendar.getSecondAsString());
            }
        }

        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), R.layout.black_simple_list_item_single_choice, calendarNames);
        listView.setAdapter(adapter);

        // Defaults to the first row; for example with ids [x, y, z] and stored id y, the checked
        // row becomes 1.
        int calendarIndex = 0;
        String currentCalendarId = preferences.getCalendarId();

        if (StringUtils.isNotBlank(currentCalendarId)) {
            int storedIndex = calendarIds.indexOf(currentCalendarId);

            if (storedIndex > -1) {
                calendarIndex = storedIndex;
            } else {
                // A stored id that no longer matches any calendar turns sync off and clears the
                // id, while row 0 is still checked for display.
                preferences.setCalendarSync(false, "");
            }
        }

        listView.setSelection(calendarIndex);
        listView.setItemChecked(calendarIndex, true);

        c.D(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                saveCalendarSelection();
            }
        });
    }

    /**
     * The listener is attached before setChecked, so restoring a checked state fires it and starts
     * the permission request; restoring false on an unchecked box fires nothing.
     */
    private void setupActivateCheckBox(View view) {
        boolean isSyncEnabled = preferences.isCalendarSyncState();

        activateCheckBox = (CheckBox) view.findViewById(R.id.checkbox_activate_cal_sync);
        calendarSelectionView = view.findViewById(R.id.view_calendar_selection);
        calendarSelectionView.setVisibility(isSyncEnabled ? View.VISIBLE : View.GONE);

        activateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getBaseActivity().requestPermissions(PermissionChecker.getCalendarPermissions(), 12321, CalendarSyncFragment.this);
                } else {
                    calendarSelectionView.setVisibility(View.GONE);
                    setSelectionEnabled(false);
                }
                // Runs in both branches: unchecking saves the off state, and checking saves before
                // permission returns, when the list may still be empty.
                saveCalendarSelection();
            }
        });

        activateCheckBox.setChecked(isSyncEnabled);
    }

    public static CalendarSyncFragment newInstance(Bundle arguments) {
        CalendarSyncFragment fragment = new CalendarSyncFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    private void setSelectionEnabled(boolean enabled) {
    }

    /**
     * Reads the old stored id before setCalendarAll overwrites it, so the move can be made from
     * old to new. Example: stored a, row holding b checked, sync on: saves b and moves events from
     * a to b. With no valid stored id it does a full refresh and sync of b; with the same id
     * nothing more runs. When sync is off, the state is written only if it is still stored as on.
     */
    private void saveCalendarSelection() {
        boolean isSync = activateCheckBox.isChecked();
        boolean preference = preferences.isCalendarSyncState();
        int selectedId = listView.getCheckedItemPosition();
        String newId = "";
        String calName = "";

        if (selectedId >= 0 && selectedId < calendarIds.size()) {
            // Despite the variable name, this is the selected calendar id, not its display name.
            calName = (String) calendarIds.get(selectedId);
        }

        String oldId = preferences.getCalendarId();
        if (calendarIds != null && calendarIds.contains(oldId)) {
            newId = oldId;
        }

        if (isSync) {
            if (StringUtils.isNotBlank(calName)) {
                preferences.setCalendarAll(true, calName, false);
                if (StringUtils.isBlank(newId)) {
                    CalendarSyncManager.getInstanceFor(AppContext.getContext()).refreshAndSync(calName);
                } else if (!calName.equals(newId)) {
                    CalendarSyncManager.getInstanceFor(AppContext.getContext()).moveEvents(newId, calName);
                }
            }
        } else {
            // Skips the write when sync is already stored as off, for example after onResume has
            // already turned it off.
            if (preference) {
                preferences.setCalendarSyncState(isSync);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_sync_settings;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(View view) {
        preferences = SettingsManager.getInstance(getActivity());
        listView = (ListView) view.findViewById(R.id.list_view);
        setupActivateCheckBox(view);
    }

    @Override
    protected void setupViews() {
    }

    /**
     * populateCalendars must run before saveCalendarSelection so the list has a checked row to
     * save.
     */
    @Override
    public void onGranted() {
        showSyncWarningIfNeeded();

        populateCalendars();
        saveCalendarSelection();
        calendarSelectionView.setVisibility(View.VISIBLE);

        SettingsManager.getInstance(getActivity()).setCalendarSyncState(true);

        setSelectionEnabled(true);
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    @Override
    public void onDenied() {
        // Unchecking fires the checkbox listener, which hides the calendar list and saves the off
        // state.
        activateCheckBox.setChecked(false);
    }

    @Override
    public String getTrackingScreenName() {
        return "Calendar Sync Screen Displayed";
    }

    /**
     * Shows the warning dialog at most once, and only when the schema version is "1"; the flag is
     * set before the dialog is shown.
     */
    public void showSyncWarningIfNeeded() {
        if (!AppConfig.getSchemaVersion().equalsIgnoreCase("1")) {
            return;
        }
        if (preferences.isCalendarPopupMessage()) {
            return; // The message was shown at least once
        }
        preferences.setCalendarPopupMessage(true);

        final String message = "If you've previously used Voyagio's calendar sync feature, please go to your calendar app, tap on Voyagio calendar in the Settings menu, and turn the Sync option 'off' to prevent trip items appearing twice in your calendar";

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // turn sync off if the calendar permissions are no longer granted
        if (!PermissionChecker.hasAllPermissions(getActivity(), PermissionChecker.getCalendarPermissions())) {
            SettingsManager.getInstance(getActivity()).setCalendarSyncState(false);
            activateCheckBox.setChecked(false);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Records whether sync is on as the screen is left.
        addProperty("Calendar Sync Enabled", activateCheckBox.isChecked());
    }

    @Override
    public String getScreenName() {
        return "Calendar Sync Screen";
    }
}
