/*
 * Builds a seat-map view for one aircraft deck inside a ConstraintLayout. createView first picks a
 * seat-size theme from the widest cabin's column count. It measures the planned width with that
 * theme and steps to the next theme of the scale when the width is above a minimum available
 * width. SeatMapBuilder then inflates a title, header row, spacers and seat rows for each cabin
 * that has seats, gives each root-level child an id from a ViewIdPool cursor, and finally chains
 * them vertically with a ConstraintSet, attaching fuselage, wing and exit-row barriers. CabinViews
 * collects each cabin's views for that layout pass, SeatBinder carries the id cursor and
 * preselected seat id through the build, and SeatClickHandler keeps the single current selection
 * and reports taps through SeatMapCallback.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.ObjectUtils;

import flight.dorrovik.seatmap.ui.model.state.CabinState;
import flight.dorrovik.seatmap.ui.model.state.DeckState;
import flight.dorrovik.seatmap.ui.model.state.OccupancyStateState;
import flight.dorrovik.seatmap.ui.model.state.RowItemState;
import flight.dorrovik.seatmap.ui.model.state.RowItemTypeState;
import flight.dorrovik.seatmap.ui.model.state.RowState;
import flight.dorrovik.seatmap.ui.model.state.SeatColumnTitle;
import flight.dorrovik.seatmap.ui.model.state.SeatState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SeatMapFactory {

    /**
     * Kept for the factory's lifetime; each map that is built takes a new cursor from it, and the
     * ids of that map's root-level views come from that cursor.
     */
    private final ViewIdPool idGenerator;

    /**
     * Implemented by the host: onSeatSelected receives the free seat the user tapped, and
     * bindObserver is called once per built map with an observer that clears the drawn selection
     * when it receives null; non-null values sent to that observer change nothing.
     */
    public interface SeatMapCallback {
        void onSeatSelected(SeatState seat);
        void bindObserver(Observer<String> observer);
    }

    public SeatMapFactory(Context context) {
        this.idGenerator = new ViewIdPool(context);
    }

    /**
     * The themed context is resolved before the builder is created, so every view the builder
     * inflates picks up the chosen seat-size theme; the new map is added to parentView and also
     * returned, and selectedSeatId is drawn as selected only if it matches a free seat.
     */
    public View createView(ViewGroup parentView, int id, DeckState deck, SeatMapCallback onSeatSelectedCallback, String selectedSeatId) {
        return new SeatMapBuilder(resolveThemedContext(parentView.getContext(), deck))
                .inflate(parentView, id, deck, onSeatSelectedCallback, selectedSeatId);
    }

    /**
     * Holds the themed context and an inflater made from it; one builder is created per createView
     * call and used for a single inflate.
     */
    class SeatMapBuilder {
        private final Context context;
        private final LayoutInflater inflater;

        private SeatMapBuilder(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * The root layout is inflated without attaching it, every child is built and constrained
         * first, and only then is it added to parent, so the parent receives a fully constrained
         * tree.
         */
        public View inflate(ViewGroup parent, int mainLayoutId, DeckState deck, SeatMapCallback callback, String selectedSeatId) {
            ConstraintLayout mainLayoutView = (ConstraintLayout) inflater.inflate(R.layout.seat_map_main_layout, parent, false);
            mainLayoutView.setId(mainLayoutId);

            applyConstraints(context, mainLayoutView, deck, callback, selectedSeatId);
            parent.addView(mainLayoutView);
            return mainLayoutView;
        }

        // builds the cabins, then stacks all of them vertically and places fuselage, wing and exit-row views
        private void applyConstraints(Context context, ConstraintLayout mainLayoutView, DeckState deck, SeatMapCallback callback, String selectedSeatId) {
            // One click handler is shared by every seat of this map, so selecting a seat in any
            // cabin deselects the seat chosen before.
            SeatClickHandler clickHandler = new SeatClickHandler(callback);
            ArrayList<CabinState> cabins = deck.getCabins();
            ArrayList<CabinViews> cabinViewsList = new ArrayList<>();
            // A fresh cursor for this map; every direct child added to mainLayoutView takes its id
            // from it, because ConstraintSet.clone requires all children of the layout to have
            // ids.
            ViewIdPool.IdCursor idRange = idGenerator.newCursor();
            // The root layout already contains one title view; the first cabin with seats reuses
            // it, and clearing topTitle afterwards makes every later cabin inflate its own title.
            View topTitle = mainLayoutView.findViewById(R.id.seat_map_top_titles);
            // views
            SeatBinder seatBinder = new SeatBinder(clickHandler, idRange, selectedSeatId);
            for (CabinState cabin : cabins) {
                // Cabins with no seats produce no views, so they are also left out of the vertical
                // chain and of every barrier reference.
                if (cabin.getSeatCount() > 0) {
                    cabinViewsList.add(buildCabin(context, mainLayoutView, deck, cabin, topTitle, seatBinder));
                    topTitle = null;
                }
            }
            // layout
            ConstraintSet constraints = new ConstraintSet();
            // Cloning captures the params of all views just added; the connections below are
            // layered on top and written back by applyTo.
            constraints.clone(mainLayoutView);
            View lastCabinItem = null;
            View firstRow = null;
            View lastRow = null;
            // Collects the header row of each cabin; after the loop these ids become the
            // references of both inner fuselage barriers, so the barriers span the widest header.
            ArrayList<Integer> firstSeats = new ArrayList<>();
            View firstSeat = null;
            for (CabinViews cabinViews : cabinViewsList) {
                int layoutId = cabinViews.titleView.getId();
                // The first cabin title hangs from the parent's top; each later title hangs from
                // the bottom of the previous cabin's last item, which stacks the cabins one under
                // another.
                constraints.connect(layoutId, ConstraintSet.TOP, lastCabinItem == null ? ConstraintSet.PARENT_ID : lastCabinItem.getId(), lastCabinItem == null ? ConstraintSet.TOP
                        : ConstraintSet.BOTTOM);
                lastCabinItem = cabinViews.titleView;
                constraints.connect(layoutId, ConstraintSet.LEFT, R.id.inner_fuselage_start_barrier, ConstraintSet.RIGHT);
                constraints.connect(layoutId, ConstraintSet.RIGHT, R.id.inner_fuselage_end_barrier, ConstraintSet.LEFT);

                // While no wing start row has been found, each cabin replaces both ends (either
                // may be null); after that, later cabins only move the end when they have an end
                // row of their own.
                if (firstRow == null) {
                    firstRow = cabinViews.firstRow;
                    lastRow = cabinViews.lastRow;
                } else {
                    View newLast = cabinViews.lastRow;
                    if (newLast != null) {
                        lastRow = newLast;
                    }
                }
                View firstBulkheadSeat = null;
                // Items arrive in build order (header row, title spacer, then seat rows separated
                // by spacers), and each one is connected below the item before it.
                for (Pair<Integer, View> itemType : cabinViews.items) {
                    int itemTypeKey = itemType.first;
                    View item = itemType.second;
                    int itemId = item.getId();
                    constraints.connect(itemId, ConstraintSet.TOP, lastCabinItem.getId(), ConstraintSet.BOTTOM);
                    // Because buildCabin adds the header row first, the first ROW or SEAT item of
                    // every cabin is its header row; it loses its left constraint so its own width
                    // can feed the barriers, while later rows sit between the barriers with bias
                    // 0, i.e. against the start barrier.
                    if (itemTypeKey == CabinViews.ROW || itemTypeKey == CabinViews.SEAT) {
                        if (firstBulkheadSeat == null) {
                            // the first row of the cabin defines the inner fuselage barriers
                            firstBulkheadSeat = item;
                            constraints.clear(itemId, ConstraintSet.LEFT);
                        } else {
                            constraints.connect(itemId, ConstraintSet.LEFT, R.id.inner_fuselage_start_barrier, ConstraintSet.RIGHT);
                            constraints.connect(itemId, ConstraintSet.RIGHT, R.id.inner_fuselage_end_barrier, ConstraintSet.LEFT);
                            constraints.setHorizontalBias(itemId, 0);
                        }
                    } else {
                        // Spacers are connected to both barriers with no bias override.
                        constraints.connect(itemId, ConstraintSet.LEFT, R.id.inner_fuselage_start_barrier, ConstraintSet.RIGHT);
                        constraints.connect(itemId, ConstraintSet.RIGHT, R.id.inner_fuselage_end_barrier, ConstraintSet.LEFT);
                    }
                    lastCabinItem = item;
                }
                // firstSeat ends up as the header row of the first cabin and anchors
                // rows_start_barrier below.
                if (firstBulkheadSeat != null) {
                    firstSeats.add(firstBulkheadSeat.getId());
                    if (firstSeat == null) {
                        firstSeat = firstBulkheadSeat;
                    }
                }
                // Exit images are children of the root layout, not of the row, so they can sit
                // outside the fuselage: left images end on the start barrier, right images start
                // on the end barrier, each is centred vertically on its row and made visible here.
                for (Pair<View, ImageView> rowImage : cabinViews.leftImages) {
                    int rowId = rowImage.first.getId();
                    int imageId = rowImage.second.getId();
                    constraints.connect(imageId, ConstraintSet.RIGHT, R.id.inner_fuselage_start_barrier, ConstraintSet.RIGHT);
                    constraints.connect(imageId, ConstraintSet.TOP, rowId, ConstraintSet.TOP);
                    constraints.connect(imageId, ConstraintSet.BOTTOM, rowId, ConstraintSet.BOTTOM);
                    constraints.setVerticalBias(imageId, 0.5f);
                    constraints.setVisibility(imageId, ConstraintSet.VISIBLE);
                }
                for (Pair<View, ImageView> rowImage : cabinViews.rightImages) {
                    int rowId = rowImage.first.getId();
                    int imageId = rowImage.second.getId();
                    constraints.connect(imageId, ConstraintSet.LEFT, R.id.inner_fuselage_end_barrier, ConstraintSet.RIGHT);
                    constraints.connect(imageId, ConstraintSet.TOP, rowId, ConstraintSet.TOP);
                    constraints.connect(imageId, ConstraintSet.BOTTOM, rowId, ConstraintSet.BOTTOM);
                    constraints.setVerticalBias(imageId, 0.5f);
                    constraints.setVisibility(imageId, ConstraintSet.VISIBLE);
                }

            }
            // With no cabin that has seats there is nothing to frame, so the outer fuselage views
            // are hidden; otherwise the row barriers span from the first cabin's header row to the
            // last item of the last cabin.
            if (firstSeat != null && lastCabinItem != null) {
                constraints.setReferencedIds(R.id.rows_start_barrier, firstSeat.getId());
                constraints.setReferencedIds(R.id.rows_end_barrier, lastCabinItem.getId());
            } else {
                constraints.setVisibility(R.id.left_fuselage, ConstraintSet.GONE);
                constraints.setVisibility(R.id.right_fuselage, ConstraintSet.GONE);
            }
            int seatCount = firstSeats.size();
            if (seatCount > 0) {
                int[] firstSeatArray = new int[firstSeats.size()];
                for (int i = 0; i < seatCount; i++) {
                    firstSeatArray[i] = firstSeats.get(i);
                }
                constraints.setReferencedIds(R.id.inner_fuselage_start_barrier, firstSeatArray);
                constraints.setReferencedIds(R.id.inner_fuselage_end_barrier, firstSeatArray);
            }
            // Wings are shown only when both a start and an end row exist; a deck with one
            // bulkhead row and no later wing exit row makes both wing barriers reference that same
            // row.
            if (firstRow != null && lastRow != null) {
                constraints.setReferencedIds(R.id.wing_barrier_start, firstRow.getId());
                constraints.setReferencedIds(R.id.wing_barrier_end, lastRow.getId());
                constraints.setVisibility(R.id.wings_group, View.VISIBLE);
            } else {
                constraints.setVisibility(R.id.wings_group, View.GONE);
            }
            // applyTo runs after every view exists, and the selection observer is bound last, once
            // all seats have been registered with the handler.
            constraints.applyTo(mainLayoutView);
            clickHandler.bindSelectionCallback();
        }

        /**
         * Header and seat rows use wrap_content, so their width is that of their cells, which is
         * what the inner fuselage barriers measure.
         */
        private ConstraintLayout.LayoutParams layoutParams() {
            return new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Returns the cabin's views in build order: title (reused or new), header row, spacer
         * after titles, then rows. Only a newly inflated title is added to mainLayout, since a
         * reused one is already in it.
         */
        private CabinViews buildCabin(Context context, ConstraintLayout mainLayout, DeckState deck, CabinState cabin, View topTitle, SeatBinder seatBinder) {
            CabinViews result = new CabinViews();
            View titleView;
            if (topTitle == null) {
                titleView = inflater.inflate(R.layout.seat_map_top_titles, mainLayout, false);
                titleView.setId(seatBinder.nextId());
                mainLayout.addView(titleView);
                bindTopTitles(context, titleView, deck, cabin, false);
            } else {
                bindTopTitles(context, topTitle, deck, cabin, true);
                titleView = topTitle;
            }
            result.titleView = titleView;
            buildHeaderRow(context, mainLayout, result, cabin.getSeatColumnTitles(), seatBinder);
            addTitleSpacer(mainLayout, result, seatBinder);
            buildRows(context, mainLayout, result, cabin.getRows(), seatBinder);
            return result;
        }

        private void addTitleSpacer(ConstraintLayout mainLayout, CabinViews viewsResult, SeatBinder seatBinder) {
            addSpacerRow(R.layout.seat_map_row_item_space_between_titles_to_first_row, mainLayout, viewsResult, seatBinder);
        }

        /**
         * A spacer goes between consecutive rows but not before the first or after the last; three
         * rows give row, spacer, row, spacer, row.
         */
        private void buildRows(Context context, ConstraintLayout mainLayout, CabinViews viewsResult, ArrayList<RowState> rows, SeatBinder seatBinder) {
            boolean isFirst = true;
            for (RowState row : rows) {
                if (!isFirst) {
                    addRowSpacer(mainLayout, viewsResult, seatBinder);
                } else {
                    isFirst = false;
                }
                buildRow(context, mainLayout, viewsResult, row, seatBinder);
            }
        }

        private void addRowSpacer(ConstraintLayout mainLayout, CabinViews viewsResult, SeatBinder seatBinder) {
            addSpacerRow(R.layout.seat_map_row_item_space_between_rows, mainLayout, viewsResult, seatBinder);
        }

        /**
         * Spacers are direct children of the root layout, so each gets an id and is recorded as an
         * EMPTY item to be chained vertically.
         */
        private void addSpacerRow(int layoutId, ConstraintLayout mainLayout, CabinViews viewsResult, SeatBinder seatBinder) {
            View view = inflater.inflate(layoutId, mainLayout, false);
            view.setId(seatBinder.nextId());
            mainLayout.addView(view);
            viewsResult.addSpacerView(view);
        }

        /**
         * Both sides inflate the same left-side layout, and the right-side image is mirrored with
         * a negative horizontal scale; it is placed only by the constraints set later in
         * applyConstraints.
         */
        private ImageView createExitRowImage(Context context, ConstraintLayout mainLayout, SeatBinder seatBinder, boolean onLeft) {
            int imageId = R.layout.seat_map_row_item_exit_row_left;
            ImageView exitRowImage = (ImageView) inflater.inflate(imageId, mainLayout, false);
            exitRowImage.setId(seatBinder.nextId());
            mainLayout.addView(exitRowImage);
            if (!onLeft) {
                exitRowImage.setScaleX(-1);
            }
            return exitRowImage;
        }

        /**
         * Builds one horizontal LinearLayout per row: side space, cells, side space. hasSeat1 puts
         * a spacer between two neighbouring seat or empty cells but never next to an aisle; SEAT
         * SEAT AISLE SEAT SEAT gives side, seat, gap, seat, aisle, seat, gap, seat, side.
         */
        private void buildRow(Context context, ConstraintLayout mainLayout, CabinViews viewsResult, RowState row, SeatBinder seatBinder) {
            boolean hasSeat1;
            LinearLayout rowView = new LinearLayout(context);
            ArrayList<RowItemState> rowItems = row.getRowItems();
            if (rowItems != null) {
                int itemCount = CollectionUtils.sizeOf(rowItems);
                rowView.setId(seatBinder.nextId());
                mainLayout.addView(rowView, layoutParams());
                addSideSpace(context, rowView);
                hasSeat1 = false;
                for (RowItemState rowItem : rowItems) {
                    RowItemTypeState type = rowItem.requireType();
                    switch (type) {
                        case AISLE:
                            addAisleRow(context, rowView, row.getNumber());
                            // no gap between an aisle and the next seat
                            hasSeat1 = false;
                            break;
                        case SEAT:
                            if (hasSeat1) {
                                addSeatGapEnd(context, rowView);
                            }
                            SeatState seat = rowItem.requireSeat();
                            addSeat(context, rowView, seat, seatBinder);
                            hasSeat1 = true;
                            break;
                        default:
                            if (hasSeat1) {
                                addSeatGapEnd(context, rowView);
                            }
                            hasSeat1 = true;
                            addEmptyCell(context, rowView);
                            break;
                    }
                }
                addSideSpace(context, rowView);
                ImageView exitLeft = null;
                ImageView exitRight = null;
                // The first half of the items is scanned from the left and the second half from
                // the right, and at most one image is made per side, for the first exit-row seat
                // found. With seven items end1 is 4 and start2 is 3, so the middle item is checked
                // by both scans; with six items the halves are 0..2 and 3..5.
                if (itemCount > 0) {
                    boolean onLeft = true;
                    int end1 = (itemCount + 1) / 2;
                    int start2 = itemCount / 2;
                    for (int i = 0; i < end1; i++) {
                        RowItemState rowItem = rowItems.get(i);
                        SeatState seat = rowItem.getSeat();
                        if (seat != null && seat.isInExitRow()) {
                            exitLeft = createExitRowImage(context, mainLayout, seatBinder, onLeft);
                            break;
                        }
                    }
                    onLeft = false;
                    for (int i = itemCount - 1; i >= start2; i--) {
                        RowItemState rowItem = rowItems.get(i);
                        SeatState seat = rowItem.getSeat();
                        if (seat != null && seat.isInExitRow()) {
                            exitRight = createExitRowImage(context, mainLayout, seatBinder, onLeft);
                            break;
                        }
                    }
                }
                // Only rows with a non-null item list reach viewsResult and therefore take part in
                // the vertical chain.
                viewsResult.addRow(rowView, row, exitLeft, exitRight);
            } else {
                addSeatGapEnd(context, rowView);
            }
        }

        /**
         * The aisle cell of a seat row shows the row number through a format string.
         */
        private void addAisleRow(Context context, LinearLayout rowView, int rowNumber) {
            CharSequence text = context.getString(R.string.air_booking_seat_selection_row_aisle_text_format, rowNumber);
            addAisleText(context, rowView, text);
        }

        private void addAisleText(Context context, LinearLayout rowView, CharSequence text) {
            addAisleLabel(context, rowView, text);
        }

        private void addEmptyCell(Context context, LinearLayout rowView) {
            addEmptySpace(context, rowView);
        }

        private void addEmptySpace(Context context, LinearLayout rowView) {
            addEmptySeatView(context, rowView);
        }

        /**
         * Missing seats get an empty cell so the columns keep their position. For other seats the
         * view is tagged with its seat id through the binder, enabled only when free, and selected
         * only when free and matching the preselected id; the image comes from seatDrawable, which
         * checks availability rather than the free flag.
         */
        private void addSeat(Context context, LinearLayout rowView, SeatState seat, SeatBinder seatBinder) {
            if (seat.isMissing()) {
                addEmptyCell(context, rowView);
            } else {
                ImageView seatView = (ImageView) inflater.inflate(R.layout.seat_map_row_item_seat, rowView, false);
                rowView.addView(seatView);
                seatBinder.bindSeat(seat, seatView);
                com.appdynamics.eumagent.runtime.c.B(seatView, seatBinder.handler);
                seatView.setContentDescription(seat.getLabel());
                if (seat.isFree()) {
                    seatView.setEnabled(true);
                    boolean isSelected = seatBinder.isSelectedSeat(seat, seatView);
                    seatView.setSelected(isSelected);
                } else {
                    seatView.setEnabled(false);
                }
                seatView.setImageResource(seatDrawable(seat));
            }
        }

        /**
         * Precedence: an available seat shows the fee image when a fee applies, else premium or
         * standard available; an unavailable seat shows occupied when assigned, then the fee
         * image, then premium or standard unavailable. A fee seat therefore has the same image
         * whether it is available or not.
         */
        private int seatDrawable(SeatState seat) {
            OccupancyStateState occupancyState = seat.getOccupancyState();
            int seatImage;
            if (seat.isAvailable()) {
                if (seat.isFeeApplies()) {
                    seatImage = R.drawable.flight_booking_seat_with_fee_unavailable;
                } else {
                    seatImage = seat.isPremium() ? R.drawable.flight_booking_seat_premium_btn : R.drawable.flight_booking_seat_available_btn;
                }
            } else {
                if (occupancyState == OccupancyStateState.ASSIGNED) {
                    seatImage = R.drawable.flight_booking_seat_occupied;
                } else if (seat.isFeeApplies()) {
                    seatImage = R.drawable.flight_booking_seat_with_fee_unavailable;
                } else {
                    seatImage = seat.isPremium() ? R.drawable.flight_booking_seat_premium_unavailable : R.drawable.flight_booking_seat_unavailable;
                }
            }
            return seatImage;
        }

        private void addSeatGapEnd(Context context, LinearLayout rowView) {
            addSeatSpacerView(context, rowView);
        }

        private void addSeatGap(Context context, LinearLayout rowView) {
            addSeatSpacerView(context, rowView);
        }

        /**
         * Empty cells take up a seat's width in the row and are shown disabled and unselected.
         */
        private void addEmptySeatView(Context context, LinearLayout rowView) {
            View view = inflater.inflate(R.layout.seat_map_row_item_empty_seat, rowView, false);
            rowView.addView(view);
            view.setSelected(false);
            view.setEnabled(false);
        }

        private void addColumnLabel(Context context, LinearLayout headerRow, CharSequence title) {
            TextView titleView = (TextView) inflater.inflate(R.layout.seat_map_row_item_column_label, headerRow, false);
            headerRow.addView(titleView);
            titleView.setText(title);
        }

        private void addAisleLabel(Context context, LinearLayout headerRow, CharSequence title) {
            View aisleLayout = inflater.inflate(R.layout.seat_map_row_item_aisle_space, headerRow, false);
            headerRow.addView(aisleLayout);
            TextView aisleText = (TextView) aisleLayout.findViewById(R.id.seat_map_aisle_text);
            aisleText.setText(title);
        }

        /**
         * Inflated with attachToRoot true, so the inflater adds the spacer to the row itself.
         */
        private void addSeatSpacerView(Context context, LinearLayout headerRow) {
            inflater.inflate(R.layout.seat_map_row_item_space_between_seats, headerRow, true);
        }

        private void addSideSpaceEnd(Context context, LinearLayout headerRow) {
            addSideSpaceView(context, headerRow);
        }

        private void addSideSpace(Context context, LinearLayout headerRow) {
            addSideSpaceView(context, headerRow);
        }

        /**
         * Also attached by the inflater, which is why nothing is returned or added here.
         */
        private void addSideSpaceView(Context context, LinearLayout headerRow) {
            inflater.inflate(R.layout.seat_map_row_item_side_space, headerRow, true);
        }

        /**
         * Uses the same gap rule as seat rows so that labels line up with seat cells: AISLE titles
         * add an aisle label and reset the flag, SEAT titles add a column label, and any other
         * type adds an empty cell.
         */
        private void buildHeaderRow(Context context, ConstraintLayout mainLayout, CabinViews viewsResult,
                                    ArrayList<SeatColumnTitle> seatColumnTitles, SeatBinder seatBinder) {
            LinearLayout headerRow = new LinearLayout(context);
            headerRow.setId(seatBinder.nextId());
            mainLayout.addView(headerRow, layoutParams());
            addSideSpaceEnd(context, headerRow);
            boolean hasColumn = false;
            for (SeatColumnTitle seatColumnTitle : seatColumnTitles) {
                RowItemTypeState type = seatColumnTitle.getType();
                switch (type) {
                    case AISLE:
                        addAisleText(context, headerRow, seatColumnTitle.getTitle());
                        hasColumn = false;
                        break;
                    case SEAT:
                        if (hasColumn) {
                            addSeatGap(context, headerRow);
                        }
                        addColumnLabel(context, headerRow, seatColumnTitle.getTitle());
                        hasColumn = true;
                        break;
                    default:
                        if (hasColumn) {
                            addSeatGap(context, headerRow);
                        }
                        hasColumn = true;
                        addEmptySpace(context, headerRow);
                        break;
                }
            }
            addSideSpaceEnd(context, headerRow);
            viewsResult.addRowLayout(headerRow);
        }

        /**
         * Upper-casing with Locale.US keeps the match independent of the device locale; LOWER maps
         * to the main-deck string, UPPER to the upper-deck string, any other level is shown as
         * given, and null gives null text.
         */
        private CharSequence deckLabel(Context context, String level) {
            if (level == null) {
                return null;
            }
            switch (level.toUpperCase(Locale.US)) {
                case "LOWER":
                    return context.getText(R.string.main_deck);
                case "UPPER":
                    return context.getText(R.string.upper_deck);
                default:
                    return level;
            }
        }

        /**
         * isFirstTitle is true only for the title view reused from the root layout; it alone shows
         * the deck label and uses the first-title top padding, while later cabin titles hide the
         * deck label. Left, right and bottom padding are kept.
         */
        private void bindTopTitles(Context context, View titleView, DeckState deck, CabinState cabin, boolean isFirstTitle) {
            TextView topTitleCabin = (TextView) titleView.findViewById(R.id.top_title_cabin);
            String classOfService = cabin.getClassOfService();
            CharSequence cabinTitle = classOfServiceLabel(context, classOfService);
            topTitleCabin.setText(cabinTitle);
            TextView topTitleSeats = (TextView) titleView.findViewById(R.id.top_title_num_of_seats);
            int seatCount = cabin.getSeatCount();
            topTitleSeats.setText(context.getString(R.string.air_booking_seat_selection_title_num_of_seats_format, seatCount));
            TextView topTitleDeck = (TextView) titleView.findViewById(R.id.top_title_deck);
            CharSequence title = deckLabel(context, deck.getLevel());
            topTitleDeck.setText(title);
            int paddingTopResId;
            if (isFirstTitle) {
                paddingTopResId = R.dimen.seat_selection_top_titles_first_padding_top;
                topTitleDeck.setVisibility(View.VISIBLE);
            } else {
                paddingTopResId = R.dimen.seat_selection_top_titles_other_padding_top;
                topTitleDeck.setVisibility(View.GONE);
            }
            Resources res = context.getResources();
            int paddingTop = res.getDimensionPixelSize(paddingTopResId);
            titleView.setPadding(titleView.getPaddingLeft(), paddingTop, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }

        /**
         * Maps the four known classes of service, case-insensitively, to their strings; unknown
         * values are shown raw and null gives null.
         */
        private CharSequence classOfServiceLabel(Context context, String classOfService) {
            if (classOfService == null) {
                return null;
            }
            CharSequence text;
            switch (classOfService.toUpperCase(Locale.US)) {
                case "FIRST":
                    text = context.getText(R.string.air_booking_seat_selection_class_of_service_first);
                    break;
                case "BUSINESS":
                    text = context.getText(R.string.air_booking_seat_selection_class_of_service_business);
                    break;
                case "PREMIUM_ECONOMY":
                    text = context.getText(R.string.air_booking_seat_selection_class_of_service_premium_economy);
                    break;
                case "COACH":
                    text = context.getText(R.string.air_booking_seat_selection_class_of_service_coach);
                    break;
                default:
                    text = classOfService;
            }
            return text;
        }
    }

    /**
     * Uses the cabin with the most seat plus aisle columns, keeping the earlier cabin on a tie;
     * cabins with 4+1 and 6+2 columns give 8, which picks s09 with s10 as fallback.
     * hasSelectedRange turns true once any cabin reports one and then stays true.
     */
    private Context resolveThemedContext(Context context, DeckState deckState) {
        int maxLabelColumnCount = 0;
        int maxSeatColumnCount = 0;
        boolean hasSelectedRange = false;
        for (CabinState cabinState : deckState.getCabins()) {
            if (!hasSelectedRange) {
                hasSelectedRange = cabinState.hasSelectedRange();
            }

            int seatColumnCount = 0;
            int aisleColumnCount = 0;
            for (SeatColumnTitle title : cabinState.getSeatColumnTitles()) {
                RowItemTypeState itemType = title.getType();
                if (itemType == RowItemTypeState.SEAT) {
                    seatColumnCount++;
                } else if (itemType == RowItemTypeState.AISLE) {
                    aisleColumnCount++;
                }
            }

            if (seatColumnCount + aisleColumnCount > maxLabelColumnCount + maxSeatColumnCount) {
                maxSeatColumnCount = seatColumnCount;
                maxLabelColumnCount = aisleColumnCount;
            }
        }

        int plannedLabels = maxLabelColumnCount + maxSeatColumnCount;
        int seatTheme;
        // the next theme of the scale, used when the measured width is too large
        int fallbackTheme;
        if (plannedLabels <= 3) {
            seatTheme = R.style.SeatMapSeatTheme_s03;
            fallbackTheme = R.style.SeatMapSeatTheme_s05;
        } else if (plannedLabels <= 5) {
            seatTheme = R.style.SeatMapSeatTheme_s05;
            fallbackTheme = R.style.SeatMapSeatTheme_s09;
        } else if (plannedLabels <= 9) {
            seatTheme = R.style.SeatMapSeatTheme_s09;
            fallbackTheme = R.style.SeatMapSeatTheme_s10;
        } else if (plannedLabels <= 10) {
            seatTheme = R.style.SeatMapSeatTheme_s10;
            fallbackTheme = R.style.SeatMapSeatThemeDefault;
        } else {
            seatTheme = R.style.SeatMapSeatThemeDefault;
            fallbackTheme = R.style.SeatMapSeatThemeDefault;
        }

        // The default theme is the end of the scale, so it is never measured.
        ContextThemeWrapper seatBuilderContext = new ContextThemeWrapper(context, seatTheme);
        // make sure the cabin is not too wide
        if (seatTheme != R.style.SeatMapSeatThemeDefault) {
            seatBuilderContext.getTheme().applyStyle(seatTheme, false);
            Resources testRes = seatBuilderContext.getResources();
            int minimumAvailableSpace = testRes.getDimensionPixelSize(R.dimen.seatSelection_minimumAvailableWidth);
            // The width uses the seat and aisle counts of the widest cabin and counts the wings
            // only when some cabin has a selected range.
            int currentWidth = measureWidthSafe(seatBuilderContext,
                    seatTheme, maxSeatColumnCount, maxLabelColumnCount, hasSelectedRange);
            if (currentWidth > minimumAvailableSpace) {
                // The fallback theme becomes the base and seatTheme is applied without forcing, so
                // per Resources.Theme.applyStyle it only fills attributes the fallback does not
                // define.
                seatBuilderContext = new ContextThemeWrapper(context, fallbackTheme);
                seatBuilderContext.getTheme().applyStyle(seatTheme, false);
            }
        }
        return seatBuilderContext;
    }

    /**
     * A failed measurement is logged and gives 0, which is never above the minimum width, so the
     * first chosen theme is kept.
     */
    private int measureWidthSafe(Context context, int seatTheme, int maxSeatColumnCount, int maxLabelColumnCount, boolean hasSelectedRange) {

        int width = 0;
        try {
            width = measureWidth(context, seatTheme, maxSeatColumnCount, maxLabelColumnCount, hasSelectedRange);
        } catch (Exception e) {
            AppLog.warnWithThrowable("com.example.app", "failed to calculate width", e);
        }
        return width;
    }

    /**
     * Sums widths read from the theme, each 0 when missing. Gaps are seats minus aisles minus one,
     * i.e. seats minus seat groups: a 3-3 cabin has 6 seats, 1 aisle and 4 gaps. With margin 8,
     * seat 30, gap 2, aisle 20, fuselage 10 and no wings: 16 + 180 + 8 + 20 + 20 = 244 pixels.
     */
    private int measureWidth(Context context, int seatTheme, int seatColumnCount, int labelColumnCount, boolean hasSelectedRange) {
        int[] attrs = {
                R.attr.seatSelection_columnSpaceFromFuselageWidth,
                R.attr.seatSelection_seatWidth,
                R.attr.seatSelection_columnSpaceBetweenSeatsWidth,
                R.attr.seatSelection_aisleWidth,
                R.attr.seatSelection_fuselageWidth,
                R.attr.seatSelection_wingWidth,
        };
        int width = 0;
        // The indices passed to getDimensionPixelSize follow the order of attrs, and the array is
        // recycled in finally even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(seatTheme, attrs);
        try {
            // side margins
            width = 2 * a.getDimensionPixelSize(0, 0);
            // each seat
            width += seatColumnCount * a.getDimensionPixelSize(1, 0);
            // each gap between seats
            int gaps = seatColumnCount - labelColumnCount - 1;
            if (gaps > 0) {
                width += gaps * a.getDimensionPixelSize(2, 0);
            }
            // each aisle
            if (labelColumnCount > 0) {
                width += labelColumnCount * a.getDimensionPixelSize(3, 0);
            }
            // inner fuselage
            width += a.getDimensionPixelSize(4, 0) * 2;
            // wings
            if (hasSelectedRange) {
                width += a.getDimensionPixelSize(5, 0) * 2;
            }
        } finally {
            a.recycle();
        }
        return width;
    }

    /**
     * Views of one cabin in the order they are chained vertically, each tagged ROW (header row),
     * SEAT (seat row) or EMPTY (spacer), plus exit images paired with their rows and the wing
     * start and end rows.
     */
    private static class CabinViews {
        static final int ROW = 0;
        static final int SEAT = 1;
        static final int EMPTY = 2;

        final ArrayList<Pair<Integer, View>> items = new ArrayList<>();
        View titleView;
        final ArrayList<Pair<View, ImageView>> leftImages = new ArrayList<>();
        final ArrayList<Pair<View, ImageView>> rightImages = new ArrayList<>();
        View firstRow;
        View lastRow;

        /**
         * Every seat row is recorded as SEAT. The first wing bulkhead row starts the wing range; a
         * later wing exit row moves its end, and a bulkhead after the start moves it only if it is
         * also a wing exit row. An exit row met before any bulkhead sets lastRow while firstRow
         * stays null.
         */
        void addRow(ViewGroup rowLayout, RowState row, ImageView exitLeft, ImageView exitRight) {
            items.add(new Pair<>(SEAT, rowLayout));
            if (firstRow == null && row.isWingBulkhead()) {
                firstRow = rowLayout;
                lastRow = rowLayout;
            } else if (row.isWingExitRow()) {
                lastRow = rowLayout;
            }
            if (exitLeft != null) {
                leftImages.add(new Pair<>(rowLayout, exitLeft));
            }
            if (exitRight != null) {
                rightImages.add(new Pair<>(rowLayout, exitRight));
            }
        }

        void addSpacerView(View spacingView) {
            items.add(new Pair<>(EMPTY, spacingView));
        }

        void addRowLayout(LinearLayout headerRow) {
            items.add(new Pair<>(ROW, headerRow));
        }
    }

    /**
     * Carries what every build step needs: the shared click handler, the id cursor for root-level
     * views, and the preselected seat id, which may be null.
     */
    private static class SeatBinder {
        final SeatClickHandler handler;
        private final ViewIdPool.IdCursor idRange;
        private final String seatId;

        private SeatBinder(SeatClickHandler handler, ViewIdPool.IdCursor idBase, String seatId) {
            this.handler = handler;
            this.idRange = idBase;
            this.seatId = seatId;
        }

        void bindSeat(SeatState seat, View seatView) {
            handler.registerSeat(seat, seatView);
        }

        /**
         * Besides answering, a match is recorded in the handler as the current selection, so a
         * later tap on another seat deselects this view; called only for free seats.
         */
        boolean isSelectedSeat(SeatState seat, ImageView seatView) {
            if (seatId != null) {
                String seatId = seat.getSeatId();
                if (this.seatId.equals(seatId)) {
                    handler.selectSeat(seatId, seatView);
                    return true;
                }
            }
            return false;
        }

        int nextId() {
            return idRange.next();
        }
    }

    /**
     * Maps registered seat ids to seats and holds the one selected view weakly, so the handler
     * does not keep that view from being garbage-collected.
     */
    static class SeatClickHandler implements View.OnClickListener {
        private final HashMap<String, SeatState> seatsById = new HashMap<>();
        final SeatMapCallback listener;
        private WeakReference<View> selectedView;
        private String selectedSeatId;

        SeatClickHandler(SeatMapCallback listener) {
            this.listener = listener;
        }

        /**
         * Acts only on views tagged with a registered id whose seat is free. Tapping the seat
         * already selected changes nothing; tapping another free seat deselects the previous view
         * if it is still held and selected, selects this one and reports it. A tap never
         * deselects.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                Object seatIdAttr = view.getTag(R.id.seat_map_seat_id_tag);
                if (seatIdAttr instanceof String) {
                    SeatState seat = seatsById.get(((String) seatIdAttr));
                    if (seat != null && seat.isFree()
                            && (!view.isSelected() || !StringUtils.equalsNullable(selectedSeatId, seat.getSeatId()))) {
                        View previousView = (View) ObjectUtils.getReferent(selectedView);
                        if (previousView != null && previousView != view && previousView.isSelected()) {
                            previousView.setSelected(false);
                        }
                        selectedView = new WeakReference<>(view);
                        selectedSeatId = seat.getSeatId();
                        view.setSelected(true);
                        listener.onSeatSelected(seat);
                    }
                }
            }
        }

        /**
         * Seat ids are the map keys, so a later seat with the same id replaces the earlier entry;
         * the tag set here is what onClick reads back.
         */
        void registerSeat(SeatState seat, View seatView) {
            if (seat != null) {
                String seatId = seat.getSeatId();
                seatsById.put(seatId, seat);
                if (seatView != null) {
                    seatView.setTag(R.id.seat_map_seat_id_tag, seatId);
                }
            }
        }

        /**
         * Records the selection without touching the view's selected state, which the builder sets
         * itself.
         */
        void selectSeat(String seatId, ImageView seatView) {
            selectedView = new WeakReference<>(seatView);
            selectedSeatId = seatId;
        }

        /**
         * The observer reacts only to null while a seat is selected: it clears the selected look
         * and forgets the selection. A non-null value changes nothing, so a selection made outside
         * the map is not drawn.
         */
        void bindSelectionCallback() {
            if (listener != null) {
                listener.bindObserver(new Observer<String>() {
                    @Override
                    public void onChanged(String seatId) {
                        if (seatId == null && selectedSeatId != null) {
                            View previousView = (View) ObjectUtils.getReferent(selectedView);
                            if (previousView != null && previousView.isSelected()) {
                                previousView.setSelected(false);
                            }
                            selectedView = null;
                            selectedSeatId = null;
                        }
                    }
                });
            }
        }
    }
}
