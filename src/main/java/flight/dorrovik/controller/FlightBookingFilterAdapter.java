/*
 * Builds a flight filter screen as a flat list of typed rows and writes toggled rows back into a
 * FlightBookingFilter. buildFilterItems lays out the section titles, the stop, duration and
 * alliance options, an airline title with a select-all button, and one row per airline, all read
 * from the filter. applyFilterItem stores a toggled row: airline rows change the chosen IATA codes
 * and then recompute the alliance flags through syncAllianceFlags, while alliance rows set their
 * flag and then let toggleAllianceAirlines reselect airlines. getView picks a layout for each row
 * type, and the select-all button forwards its click through a weakly held item-click listener.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.AccessibilityUtils;

import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.ui.FlightBookingAirlinesIconContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FlightBookingFilterAdapter extends BaseAdapter {
    /**
     * The three stop keys serve only as codes for applyFilterItem. The three alliance keys also
     * match DorroVikAirline.allianceCode values, and the SkyTeam and Oneworld keys double as their
     * row labels.
     */
    private static final String PARAM_KEY_NON_STOP = "PARAM_KEY_NON_STOP";
    private static final String PARAM_KEY_STOP_ONE = "PARAM_KEY_STOP_ONE";
    private static final String PARAM_KEY_TWO_STOPS = "PARAM_KEY_TWO_STOPS";
    private static final String PARAM_KEY_STAR_ALLIANCE = "StarAlliance";
    private static final String PARAM_KEY_SKY_TEAM = "SkyTeam";
    private static final String PARAM_KEY_ONE_WORLD = "Oneworld";
    private static final String PARAM_KEY_LONG_DURATION = "longDuration";
    private ViewGroup dividerView;
    private ArrayList items;
    /**
     * Held weakly so the adapter does not keep the listener alive. The select-all button reads it
     * on click, so setListener must run before that row can be tapped.
     */
    public WeakReference listener;
    private ViewGroup footerView;
    private String subtitle;
    private String title;

    /**
     * One row of the filter list. type selects the layout: 0 section title, 1 option checkbox, 2
     * airline title with select-all button, 3 airline checkbox, 4 divider view, 5 footer view.
     * code names what the row toggles, and airlineCodes, set only for airline rows, holds the IATA
     * code whose icon is shown.
     */
    public static class FilterItem {
        public ArrayList airlineCodes;
        public String code;
        public boolean clickable;
        public boolean selected;
        public int type;
        public String label;

        public FilterItem(String label, int type, boolean selected, String code, boolean clickable, ArrayList airlineCodes) {
            this.label = label;
            this.selected = selected;
            this.clickable = clickable;
            this.airlineCodes = airlineCodes;
            this.type = type;
            this.code = code;
        }

        /**
         * For option rows, which are not clickable and show no airline icons.
         */
        public FilterItem(String label, int type, boolean selected, String code) {
            this(label, type, selected, code, false, null);
        }

        /**
         * For title and placeholder rows. Their code is null, so they must never reach
         * applyFilterItem.
         */
        public FilterItem(String label, int type) {
            this(label, type, false, null, false, null);
        }
    }

    /**
     * Returning false makes ListView ask isEnabled for each row, which is how the title rows are
     * disabled.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The row order here defines the screen: stops, times (divider and footer placeholders), long
     * duration, alliances, then the airline title and one row per airline in selectedAirlines
     * order. Each option's checked state comes from the filter field that applyFilterItem writes
     * for the same code; for example, the non-stop row reads refundableOnly and Star Alliance
     * reads hasTimeFilter. Both methods must therefore change together.
     */
    public static ArrayList buildFilterItems(FlightBookingFilter filter, Context context) {
        ArrayList options = new ArrayList();
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_stops_per_directions), 0));
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_nonstop), 1, filter.refundableOnly, PARAM_KEY_NON_STOP));
        options.add(new FilterItem(context.getString(R.string.flight_schecduel_one_stop_txt), 1, filter.directOnly, PARAM_KEY_STOP_ONE));
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_twostops), 1, filter.flexibleOnly, PARAM_KEY_TWO_STOPS));
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_departure_and_arrival_times), 0));
        // Placeholders with empty labels. For types 4 and 5, getView shows the views supplied
        // through setDividerView and setFooterView.
        options.add(new FilterItem("", 4));
        options.add(new FilterItem("", 5));
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_long_duration), 0));
        // formatDuration turns stopCount into hours and minutes, which are inserted into the
        // long-duration text.
        options.add(new FilterItem(String.format(context.getString(R.string.flight_booking_filter_long_duration_desc), new Object[]{formatDuration(filter)}), 1, filter.hasOtherFilter, PARAM_KEY_LONG_DURATION));
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_byalliance), 0));
        options.add(new FilterItem("Star Alliance", 1, filter.hasTimeFilter, PARAM_KEY_STAR_ALLIANCE));
        options.add(new FilterItem(PARAM_KEY_SKY_TEAM, 1, filter.hasAirportFilter, PARAM_KEY_SKY_TEAM));
        options.add(new FilterItem(PARAM_KEY_ONE_WORLD, 1, filter.hasBaggageFilter, PARAM_KEY_ONE_WORLD));
        // Marked selected when the number of chosen codes equals the number of airlines. For
        // example, 3 of 3 gives true and the button offers clear all, while 2 of 3 offers select
        // all.
        options.add(new FilterItem(context.getString(R.string.flight_booking_filter_byairline), 2, filter.selectedOptions.size() == filter.selectedAirlines.size(), null));
        for (DorroVikAirline item : (ArrayList<DorroVikAirline>) filter.selectedAirlines) {
            DorroVikAirline airline = item;
            ArrayList airlineCodes = new ArrayList<>();
            airlineCodes.add(airline.iata);
            // Each airline row carries its IATA code twice: as code, for applyFilterItem, and in a
            // one-element list for the icon container.
            options.add(new FilterItem(airline.name, 3, filter.selectedOptions.contains(airline.iata), airline.iata, false, airlineCodes));
        }
        return options;
    }

    /**
     * Reads stopCount as minutes: 135 gives "2h 15m", 120 gives "2h", 45 gives "45m", and 0 or a
     * negative value gives an empty string.
     */
    private static String formatDuration(FlightBookingFilter filter) {
        int hours = filter.stopCount / 60;
        int minutes = filter.stopCount % 60;
        StringBuilder durationBuilder = new StringBuilder();
        if (hours > 0) {
            durationBuilder.append(hours);
            durationBuilder.append('h');
        }
        if (minutes > 0) {
            if (durationBuilder.length() > 0) {
                durationBuilder.append(' ');
            }
            durationBuilder.append(minutes);
            durationBuilder.append('m');
        }
        return durationBuilder.toString();
    }

    /**
     * Airline rows only update the set of chosen codes and then recompute the three alliance flags
     * from it. Every other row is mapped from its code to a single filter field.
     */
    public static void applyFilterItem(FlightBookingFilter filter, FilterItem item) {
        if (item.type == 3) {
            if (item.selected) {
                filter.selectedOptions.add(item.code);
            } else {
                filter.selectedOptions.remove(item.code);
            }
            syncAllianceFlags(filter);
            return;
        }
        // A code not listed below keeps -1, and the default case then changes nothing. item.code
        // must be non-null, since a switch on a String dereferences it.
        int codeIndex = -1;
        switch (item.code) {
            case PARAM_KEY_SKY_TEAM:
                codeIndex = 0;
                break;
            case PARAM_KEY_LONG_DURATION:
                codeIndex = 1;
                break;
            case PARAM_KEY_STAR_ALLIANCE:
                codeIndex = 2;
                break;
            case PARAM_KEY_NON_STOP:
                codeIndex = 3;
                break;
            case PARAM_KEY_STOP_ONE:
                codeIndex = 4;
                break;
            case PARAM_KEY_TWO_STOPS:
                codeIndex = 5;
                break;
            case PARAM_KEY_ONE_WORLD:
                codeIndex = 6;
                break;
        }
        switch (codeIndex) {
            case 0:
                // The flag is written before toggleAllianceAirlines because that method reads the
                // alliance flags to decide every airline's selection.
                filter.hasAirportFilter = item.selected;
                toggleAllianceAirlines(filter, item, PARAM_KEY_SKY_TEAM);
                return;
            case 1:
                filter.hasOtherFilter = item.selected;
                return;
            case 2:
                filter.hasTimeFilter = item.selected;
                toggleAllianceAirlines(filter, item, PARAM_KEY_STAR_ALLIANCE);
                return;
            case 3:
                filter.refundableOnly = item.selected;
                return;
            case 4:
                filter.directOnly = item.selected;
                return;
            case 5:
                filter.flexibleOnly = item.selected;
                return;
            case 6:
                filter.hasBaggageFilter = item.selected;
                toggleAllianceAirlines(filter, item, PARAM_KEY_ONE_WORLD);
                return;
            default:
                return;
        }
    }

    /**
     * An alliance flag ends true only if the alliance has at least one airline in selectedAirlines
     * and every one of them is chosen. For example, Star Alliance members A and B with only A
     * chosen gives hasTimeFilter false, and an alliance with no members also gives false. Airlines
     * whose allianceCode is null or unknown are skipped.
     */
    public static void syncAllianceFlags(FlightBookingFilter filter) {
        boolean starAllSelected = true;
        boolean starHasAny = false;
        boolean oneworldAllSelected = true;
        boolean oneworldHasAny = false;
        boolean skyTeamAllSelected = true;
        boolean skyTeamHasAny = false;
        for (DorroVikAirline airline : (ArrayList<DorroVikAirline>) filter.selectedAirlines) {
            boolean selected = filter.selectedOptions.contains(airline.iata);
            if (airline.allianceCode != null) {
                int allianceIndex = -1;
                switch (airline.allianceCode) {
                    case PARAM_KEY_SKY_TEAM:
                        allianceIndex = 0;
                        break;
                    case PARAM_KEY_STAR_ALLIANCE:
                        allianceIndex = 1;
                        break;
                    case PARAM_KEY_ONE_WORLD:
                        allianceIndex = 2;
                        break;
                }
                switch (allianceIndex) {
                    case 0:
                        skyTeamHasAny = true;
                        if (!selected) {
                            skyTeamAllSelected = false;
                            break;
                        } else {
                            break;
                        }
                    case 1:
                        starHasAny = true;
                        if (!selected) {
                            starAllSelected = false;
                            break;
                        } else {
                            break;
                        }
                    case 2:
                        oneworldHasAny = true;
                        if (!selected) {
                            oneworldAllSelected = false;
                            break;
                        } else {
                            break;
                        }
                }
            }
        }
        filter.hasTimeFilter = starAllSelected && starHasAny;
        filter.hasBaggageFilter = oneworldAllSelected && oneworldHasAny;
        filter.hasAirportFilter = skyTeamAllSelected && skyTeamHasAny;
    }

    /**
     * Recomputes every airline's selection from the three alliance flags as they currently stand.
     * An airline is added when its own alliance's flag is set and removed otherwise, which
     * includes airlines with a null or unknown allianceCode. For example, with only hasTimeFilter
     * true, Star Alliance members end up chosen and all others end up removed, whatever their
     * state before.
     */
    public static void toggleAllianceAirlines(FlightBookingFilter filter, FilterItem item, String alliance) {
        Iterator it = filter.selectedAirlines.iterator();
        while (it.hasNext()) {
            DorroVikAirline airline = (DorroVikAirline) it.next();
            boolean allianceMatches = true;
            if (airline.allianceCode != null) {
                int allianceIndex = -1;
                switch (airline.allianceCode) {
                    case PARAM_KEY_SKY_TEAM:
                        allianceIndex = 0;
                        break;
                    case PARAM_KEY_STAR_ALLIANCE:
                        allianceIndex = 1;
                        break;
                    case PARAM_KEY_ONE_WORLD:
                        allianceIndex = 2;
                        break;
                }
                switch (allianceIndex) {
                    case 0:
                        if (filter.hasAirportFilter) {
                            allianceMatches = false;
                            break;
                        }
                        break;
                    case 1:
                        if (filter.hasTimeFilter) {
                            allianceMatches = false;
                            break;
                        }
                        break;
                    case 2:
                        if (filter.hasBaggageFilter) {
                            allianceMatches = false;
                            break;
                        }
                        break;
                }
            }
            if (allianceMatches) {
                filter.selectedOptions.remove(airline.iata);
            } else {
                filter.selectedOptions.add(airline.iata);
            }
        }
    }

    /**
     * Selecting adds each airline's IATA code; clearing empties the whole set of chosen codes. The
     * alliance flags are then recomputed so the alliance rows match.
     */
    public static void selectAllAirlines(FlightBookingFilter filter, boolean selected) {
        if (selected) {
            for (DorroVikAirline airline : (ArrayList<DorroVikAirline>) filter.selectedAirlines) {
                filter.selectedOptions.add(airline.iata);
            }
        } else {
            filter.selectedOptions.clear();
        }
        syncAllianceFlags(filter);
    }

    public void setTitle(String title2) {
        title = title2;
    }

    public void setSubtitle(String subtitle2) {
        subtitle = subtitle2;
    }

    public void setItems(ArrayList items2) {
        items = items2;
    }

    public void setFooterView(ViewGroup footerView2) {
        footerView = footerView2;
    }

    public void setDividerView(ViewGroup dividerView2) {
        dividerView = dividerView2;
    }

    /**
     * setItems must be called before the list binds, because the size is read directly.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row type serves as the id, so rows of the same type share an id.
     */
    public long getItemId(int position) {
        return (long) ((FilterItem) items.get(position)).type;
    }

    /**
     * Six view types cover row types 0 through 5. getItemViewType returns the type directly, so
     * any new type must stay below this count.
     */
    public int getViewTypeCount() {
        return 6;
    }

    public int getItemViewType(int position) {
        return ((FilterItem) items.get(position)).type;
    }

    public void setListener(AdapterView.OnItemClickListener listener2) {
        listener = new WeakReference(listener2);
    }

    /**
     * Section titles and the airline title row are disabled; the airline title is reached through
     * its button instead.
     */
    public boolean isEnabled(int position) {
        int type = ((FilterItem) items.get(position)).type;
        return type != 0 && type != 2;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        View listItem = view;
        TextView label = null;
        Button actionButton = null;
        CheckBox checkBox = null;
        FlightBookingAirlinesIconContainer airlineIcons = null;
        FilterItem item = (FilterItem) items.get(position);
        int itemType = item.type;
        // Recycled views are reused as they are, which relies on ListView passing back a view of
        // the same type.
        if (listItem == null) {
            if (itemType == 0 || itemType == 2) {
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_booking_filter_title_lyout, parent, false);
            } else if (itemType == 4) {
                // Divider and footer rows return the supplied view, or null when none was set, and
                // receive no binding below.
                listItem = dividerView != null ? dividerView : null;
            } else if (itemType != 5) {
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_booking_filter_checkbox_layout, parent, false);
            } else if (footerView != null) {
                listItem = footerView;
            } else {
                listItem = null;
            }
        }
        if (itemType == 0) {
            label = (TextView) listItem.findViewById(R.id.flight_bookig_filter_title_text);
            // 0 and 8 are View.VISIBLE and View.GONE, so the divider above a title is hidden only
            // for the first row.
            listItem.findViewById(R.id.flight_bookig_filter_title_divider).setVisibility(position != 0 ? 0 : 8);
        } else if (itemType == 1) {
            label = (TextView) listItem.findViewById(R.id.flight_bookig_filter_checkbox_text);
            checkBox = (CheckBox) listItem.findViewById(R.id.flight_bookig_filter_checkbox);
            airlineIcons = (FlightBookingAirlinesIconContainer) listItem.findViewById(R.id.out_in_flight_list_airline_image_container);
        } else if (itemType == 2) {
            label = (TextView) listItem.findViewById(R.id.flight_bookig_filter_title_text);
            actionButton = (Button) listItem.findViewById(R.id.flight_bookig_filter_title_btn);
            // Captured for the click handler, which reports the button tap as an item click on
            // this row, with its position and id 0.
            final View rowView = listItem;
            com.appdynamics.eumagent.runtime.c.B(actionButton, new View.OnClickListener() {
                public void onClick(View v) {
                    AdapterView.OnItemClickListener listenerRef = (AdapterView.OnItemClickListener) listener.get();
                    if (listenerRef != null) {
                        listenerRef.onItemClick(null, rowView, position, 0);
                    }
                }
            });
        } else if (itemType == 3) {
            label = (TextView) listItem.findViewById(R.id.flight_bookig_filter_checkbox_text);
            checkBox = (CheckBox) listItem.findViewById(R.id.flight_bookig_filter_checkbox);
            airlineIcons = (FlightBookingAirlinesIconContainer) listItem.findViewById(R.id.out_in_flight_list_airline_image_container);
        }
        if (label != null) {
            label.setText(item.label);
            AccessibilityUtils.setDescriptionText(label, item.label);
        }
        if (checkBox != null) {
            checkBox.setChecked(item.selected);
        }
        // Only rows with airlineCodes show icons. Otherwise the container's parent is hidden, so a
        // recycled row that showed icons does not keep them.
        if (!(airlineIcons == null || item.airlineCodes == null)) {
            airlineIcons.showAirlines(item.airlineCodes, false);
            ((View) airlineIcons.getParent()).setVisibility(View.VISIBLE);
        } else if (airlineIcons != null) {
            ((View) airlineIcons.getParent()).setVisibility(View.GONE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            // The label follows item.selected from buildFilterItems: clear all when every airline
            // is chosen, select all otherwise.
            actionButton.setText(parent.getContext().getString(item.selected ? R.string.flight_booking_filter_clearall : R.string.flight_booking_filter_selectall));
            AccessibilityUtils.setDescriptionText(actionButton, actionButton.getText());
        }
        return listItem;
    }
}
