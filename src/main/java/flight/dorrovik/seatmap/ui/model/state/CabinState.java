/*
 * Parcelable cabin state built from a loaded Cabin, with each row mapped to a RowState. initialize
 * validates the rows, sorts them by number and marks the wing-row range. updateRows then derives
 * column titles from all rows, has each row fill in missing positions, and totals the selectable
 * seats. validate compares each row's item count with the title count, so the two agree only after
 * updateRows. Column titles are not parcelled and come back null until updateRows runs again.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welderel.common.utils.CollectionUtils;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.seatmap.model.Cabin;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;
import flight.dorrovik.seatmap.viewmodel.SeatMapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * State object holding data about cabins.
 */
public class CabinState implements Parcelable, ContextValidatable {

    public static final Creator<CabinState> CREATOR = new Creator<CabinState>() {
        @Override
        public CabinState createFromParcel(Parcel in) {
            return new CabinState(in);
        }

        @Override
        public CabinState[] newArray(int size) {
            return new CabinState[size];
        }
    };
    private String classOfService;
    private ArrayList<RowState> rows;
    /**
     * List indexes, after sorting, of the first and last wing row; -1 when there is none, which
     * hasSelectedRange treats as no range.
     */
    private int firstSelectedRow = -1;
    private int lastSelectedRow = -1;
    private ArrayList<SeatColumnTitle> seatColumnTitles;
    /**
     * Stays 0 until computeSeatCount sums each row's countSelectable.
     */
    private int seatCount = 0;

    /*package*/ CabinState() {
        // setRows turns null into an empty list, so a fresh instance never holds null rows.
        setRows(null);
    }

    protected CabinState(Parcel in) {
        classOfService = in.readString();

        this.rows = in.createTypedArrayList(RowState.CREATOR);
        this.firstSelectedRow = in.readInt();
        this.lastSelectedRow = in.readInt();
        this.seatCount = in.readInt();
    }

    /**
     * Rows are given one shared map and one label extractor, so a key added by several rows keeps
     * a single title. Null rows are skipped; when rows is null the titles stay null and no row is
     * filled.
     */
    private void resolveRowTitles(Context context, ArgumentChecker checker) {
        ArrayList<SeatColumnTitle> titlesList = null;
        if (rows != null) {
            checker.pushPath("Cabin row titles for: " + getClassOfService());

            HashMap<Integer, SeatColumnTitle> titlesMap = new HashMap<>();
            SeatColumnTitle.RowLabelExtractor labelExtractor = new SeatColumnTitle.RowLabelExtractor();
            for (RowState row : rows) {
                if (row != null) {
                    row.collectTitles(context, titlesMap, labelExtractor, checker);
                }
            }
            checker.popPath();

            titlesList = new ArrayList<>(titlesMap.values());
            titlesList.removeIf(Objects::isNull);
            titlesList.sort(SeatColumnTitle::compareByPosition);

            // remove multiple aisles in a row
            SeatColumnTitle previousTitle = null;
            // Keeps only the first of consecutive aisle titles: for types SEAT, AISLE, AISLE, SEAT
            // the third is removed. previousTitle stays on the kept aisle, so a run of any length
            // collapses to one.
            for (Iterator<SeatColumnTitle> iterator = titlesList.iterator(); iterator.hasNext(); ) {
                SeatColumnTitle title = iterator.next();
                if (previousTitle != null && previousTitle.getType() == RowItemTypeState.AISLE && title.getType() == RowItemTypeState.AISLE) {
                    iterator.remove();
                } else {
                    previousTitle = title;
                }
            }

            // Holds the positions of all kept titles, aisles included, and is passed read-only to
            // every non-null row's fillMissingItems.
            Set<Integer> seatPositions = new HashSet<>();
            for (SeatColumnTitle title : titlesList) {
                seatPositions.add(title.getPositionInRow());
            }
            Set<Integer> immutablePositions = Collections.unmodifiableSet(seatPositions);
            for (RowState row : rows) {
                if (row != null) {
                    row.fillMissingItems(immutablePositions);
                }
            }
        }

        seatColumnTitles = titlesList;
    }

    private void computeSeatCount() {
        int seats = 0;
        if (rows != null) {
            for (RowState row : rows) {
                if (row != null) {
                    seats += row.countSelectable();
                }
            }
        }
        seatCount = seats;
    }

    private void setRows(ArrayList<RowState> newRows) {
        this.rows = (newRows != null ? newRows : new ArrayList<>());
    }

    /**
     * Returns null for a null Cabin; SeatMapUtils.mapList converts each row through
     * RowState.fromRow.
     */
    public static CabinState fromCabin(Cabin data) {
        CabinState result = null;
        if (data != null) {
            result = new CabinState();
            result.classOfService = data.classOfService;
            result.setRows(SeatMapUtils.mapList(data.rows, RowState::fromRow));
        }
        return result;
    }

    /**
     * Clears each row's flags, records the first and last row indexes reporting isWingRow, marks
     * every row in between as a wing row, and tags the first as bulkhead and the last as exit row.
     * Example: wing rows at indexes 3 and 6 mark rows 4 and 5 as wing rows, 3 as bulkhead and 6 as
     * exit row; a single wing row at index 5 gets both tags.
     */
    private void updateSelectedRange() {
        int firstWingRow = -1;
        int lastWingRow = -1;

        if (rows != null) {
            int count = rows.size();
            if (count > 0) {
                for (int row = 0; row < count; row++) {
                    RowState rowState = rows.get(row);
                    if (rowState != null) {
                        rowState.clearFlags();
                        if (rowState.isWingRow()) {
                            if (firstWingRow < 0) {
                                firstWingRow = row;
                            }
                            lastWingRow = row;
                        }
                    }
                }
            }
        }

        firstSelectedRow = firstWingRow;
        lastSelectedRow = lastWingRow;

        // lastWingRow is set whenever firstWingRow is, so the range is valid once firstWingRow is
        // non-negative.
        if (firstWingRow >= 0) {
            // mark the rows between the first and last wing rows
            for (int i = firstWingRow; i <= lastWingRow; i++) {
                RowState rowState = rows.get(i);
                if (rowState != null) {
                    if (!rowState.isWingRow()) {
                        rowState.markWingRow();
                    }
                }
            }

            // mark first and last
            rows.get(firstWingRow).markBulkhead();
            rows.get(lastWingRow).markExitRow();
        }
    }

    @Override
    public void validate(ArgumentChecker checker) {
        checker.pushPath("Cabin");

        checker.checkNotEmpty("classOfService", getClassOfService());

        ArrayList<RowState> lRows = rows;
        checker.checkCollection(lRows, "rows", false, true, false);
        if (lRows != null) {
            RowState lastRow = null;
            int columnCount = CollectionUtils.sizeOf(seatColumnTitles);

            for (RowState row : lRows) {
                if (row != null) {
                    checker.checkEquals("raw items expected size", CollectionUtils.sizeOf(row.getRowItems()), columnCount);
                }

                if (lastRow != null) {
                    // null rows are skipped and do not replace the last checked row
                    if (row == null) {
                        continue;
                    }
                    // Ordering stops at the first break: for numbers 3, 5, 5 it reports "5 <= 5"
                    // once and checks no further rows.
                    if (row.getNumber() <= lastRow.getNumber()) {
                        checker.reportError("raw", String.format(Locale.US, "invalid number order of row: %1$d <= %2$d", row.getNumber(), lastRow.getNumber()));
                        break;
                    }
                }

                lastRow = row;
            }
        }

        checker.checkNotNull("seatColumnTitles", seatColumnTitles);

        checker.popPath();
    }

    @Override
    public void initialize(Context context) {
        ArrayList<RowState> lRows = rows;
        if (lRows != null) {
            SeatMapUtils.runAllValidators(lRows, context);

            lRows.sort(RowState::compareNumbers);
        }
        updateSelectedRange();
    }

    void updateRows(Context context, ArgumentChecker checker) {
        resolveRowTitles(context, checker);
        computeSeatCount();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getClassOfService() {
        // On the new air platform a null class of service reads as "-", which also lets validate's
        // checkNotEmpty pass; otherwise null is returned.
        return (NewAirPlatformHelper.isNewAirPlatformCached() && classOfService == null ? "-" : classOfService);
    }

    public ArrayList<RowState> getRows() {
        return rows;
    }

    public ArrayList<SeatColumnTitle> getSeatColumnTitles() {
        return seatColumnTitles;
    }

    public boolean hasSelectedRange() {
        return firstSelectedRow >= 0 && lastSelectedRow >= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classOfService);
        dest.writeTypedList(rows);
        dest.writeInt(firstSelectedRow);
        dest.writeInt(lastSelectedRow);
        dest.writeInt(seatCount);
    }
}
