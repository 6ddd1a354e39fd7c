/*
 * A seat row for display: its number, its wing, exit and bulkhead flags, and the slots it holds.
 * fromRow and the Parcel constructor fill it. initialize then drops null slots, prepares each slot
 * and sorts the slots by position, and validate checks that positions strictly ascend.
 * Package-level helpers pad rows to a shared set of column positions, gather column titles and
 * count free bookable seats. The exit and bulkhead flags change only through the mark methods and
 * clearFlags.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flight.dorrovik.seatmap.model.Row;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;
import flight.dorrovik.seatmap.viewmodel.SeatMapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Version of {@link flight.dorrovik.seatmap.model.Row} used in UI: non-null fields are enforced.
 */
@SuppressWarnings("unused")
public class RowState implements Parcelable, ContextValidatable {
	private int number;
	private boolean wingRow;
	@Nullable
	private ArrayList<RowItemState> rowItems;
	@NonNull
	private boolean bulkhead = false;
	@NonNull
	private boolean exitRow = false;

	RowState() {
	}

	/**
	 * Reads fields in the order writeToParcel writes them; each boolean is one byte, nonzero
	 * meaning true.
	 */
	protected RowState(Parcel parcel) {
		number = parcel.readInt();
		wingRow = parcel.readByte() != 0;
		rowItems = parcel.createTypedArrayList(RowItemState.CREATOR);
		bulkhead = parcel.readByte() != 0;
		exitRow = parcel.readByte() != 0;
	}

	public static int compareNumbers(RowState lhs, RowState rhs) {
		return lhs == null ? (rhs == null ? 0 : 1) : (rhs == null ? -1 : Integer.compare(lhs.number, rhs.number));
	}

	public static RowState fromRow(Row row) {
		if (row != null) {
			RowState result = new RowState();
			result.number = row.number;
			result.wingRow = row.wingRow;
			// bulkhead and exitRow are not taken from the model and stay false until marked.
			result.rowItems = SeatMapUtils.mapList(row.rowItems, RowItemState::fromRowItem);
			return result;
		}
		return null;
	}

	/**
	 * Validate that all the required fields are non-null, and the row items are in ascending position order.
	 */
	@Override
	public void validate(ArgumentChecker checker) {
		checker.pushPath("Row");
		checker.checkNotNegative("number", number);
		ArrayList<RowItemState> rowItems = this.rowItems;
		checker.checkCollection(rowItems, "rowItems", false, true, false);
		if (rowItems != null) {
			// Each item is compared with the last non-null one before it, and the loop stops at
			// the first violation, so a row reports at most one order error. Example: positions 0,
			// 2, 2 report "2 <= 2".
			RowItemState lastRowItem = null;
			for (RowItemState rowItem : rowItems) {
				if (lastRowItem == null) {
					lastRowItem = rowItem;
					continue;
				}
				if (rowItem == null) {
					continue;
				}
				if (rowItem.getPosition() <= lastRowItem.getPosition()) {
					checker.reportError("rawItem", String.format(Locale.US, "invalid position order in row: %1$d <= %2$d", rowItem.getPosition(), lastRowItem.getPosition()));
					break;
				}
				lastRowItem = rowItem;
			}
		}
		checker.popPath();
	}

	@Override
	public void initialize(Context context) {
		ArrayList<RowItemState> rowItems = this.rowItems;
		if (rowItems != null) {
			// Nulls are removed first so that only real items are prepared and sorted; the sort
			// leaves the ascending positions that validate expects.
			SeatMapUtils.removeNulls(rowItems);
			SeatMapUtils.runAllValidators(rowItems, context);
			rowItems.sort(RowItemState::compare);
		}
	}

	/**
	 * Count the number of bookable seats on this row.
	 *
	 * @return the bookable seat count.
	 */
	int countSelectable() {
		int count = 0;
		if (rowItems != null) {
			for (RowItemState rowItem : rowItems) {
				if (rowItem != null && rowItem.isBookableSeat()) {
					count++;
				}
			}
		}
		return count;
	}

	public void clearFlags() {
		// Only the exit and bulkhead flags are reset; wingRow keeps its value.
		bulkhead = false ;
		exitRow = false ;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getNumber() {
		return number;
	}

	@Nullable
	public ArrayList<RowItemState> getRowItems() {
		return rowItems;
	}

	/**
	 * Update map of column titles with items from this row.
	 *
	 * @param context         the context for creating labels for items w/o seats.
	 * @param map             the map to update.
	 * @param rowLabelExtractor callback for extracting row label from {@link SeatState}.
	 * @param checker         the error logger.
	 */
	void collectTitles(Context context, HashMap<Integer, SeatColumnTitle> map, SeatColumnTitle.RowLabelExtractor rowLabelExtractor, ArgumentChecker checker) {
		if (rowItems != null) {
			for (RowItemState rowItem : rowItems) {
				if (rowItem != null) {
					// Titles are keyed by slot position, so one position across many rows forms
					// one column.
					final int rowIndex = rowItem.getPosition();
					SeatColumnTitle oldTitle = map.get(rowIndex);
					SeatColumnTitle newTitle = null;
					if (rowItem.isSeat()) {
						// A seat whose extracted label is null adds no title, and EMPTY items add
						// none either.
						String label = rowLabelExtractor.extractRowLabel(rowItem.getSeat());
						if (label != null) {
							newTitle = new SeatColumnTitle(rowIndex, label, RowItemTypeState.SEAT);
						}
					} else if (rowItem.isAisle()) {
						newTitle = SeatColumnTitle.createAisle(context, rowIndex);
					}

					// The first title stored for a position wins; a later, different title is
					// reported to the checker and does not replace it.
					if (newTitle != null) {
						if (oldTitle == null) {
							map.put(rowIndex, newTitle);
						} else if (!newTitle.equals(oldTitle)) {
							checker.reportError("title", String.format(Locale.US, "title mismatch: %1$s != %2$s", oldTitle, newTitle));
						}
					}
				}
			}
		}
	}

	public boolean isWingRow() {
		return wingRow;
	}

	public boolean isWingExitRow() {
		return wingRow && exitRow;
	}

	public boolean isWingBulkhead() {
		return wingRow && bulkhead;
	}

	/**
	 * Sort all items (using {@link RowItemState#compare}).
	 * If any empty positions available ({@code required} contains positions not used in {@code rowItems})
	 * create missing items.
	 *
	 * @param required set of positions to be filled.
	 */
	void fillMissingItems(Set<Integer> required) {
		if (rowItems != null) {
			SeatMapUtils.removeNulls(rowItems);
			// Sorting first places adjacent aisles next to each other so that the pass below can
			// find them.
			rowItems.sort(RowItemState::compare);

			//Remove duplicate aisles
			RowItemState lastRowItem = null;
			Iterator<RowItemState> iterator = rowItems.iterator();
			while (iterator.hasNext()) {
				final RowItemState rowItem = iterator.next();
				// Of consecutive AISLE items only the first is kept. Example: aisles at 2 and 3
				// leave only position 2; position 3 can then be refilled as EMPTY below if
				// required contains it.
				if (lastRowItem != null
						&& lastRowItem.getType() == RowItemTypeState.AISLE
						&& rowItem.getType() == RowItemTypeState.AISLE) {
					iterator.remove();
				} else {
					lastRowItem = rowItem;
				}
			}

			int chartNumPositions = required.size();
			// Padding runs only when the row holds fewer items than there are required positions.
			// Example: required {0,1,2,3} with items at 0, 1, 3 gives missing {2}, so an EMPTY
			// item is added at 2.
			if (chartNumPositions > 0 && chartNumPositions - rowItems.size() > 0) {
				HashSet<Integer> missingPositions = new HashSet<>(required);
				for (RowItemState rowItem : rowItems) {
					missingPositions.remove(rowItem.getPosition());
				}
				if (!missingPositions.isEmpty()) {
					for (Integer missingPosition : missingPositions) {
						if (missingPosition != null) {
							rowItems.add(RowItemState.createEmpty(missingPosition));
						}
					}
					// HashSet iteration order is unspecified, so a final sort restores position
					// order.
					rowItems.sort(RowItemState::compare);
				}
			}
		}
	}

	void markWingRow() {
		wingRow = true;
	}

	public void markExitRow() {
		exitRow = true;
	}

	public void markBulkhead() {
		bulkhead = true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order defines the Parcel layout and must match the Parcel constructor.
		dest.writeInt(number);
		dest.writeByte((byte) (wingRow ? 1 : 0));
		dest.writeTypedList(rowItems);
		dest.writeByte((byte) (bulkhead ? 1 : 0));
		dest.writeByte((byte) (exitRow ? 1 : 0));
	}

	public static final Parcelable.Creator<RowState> CREATOR = new Parcelable.Creator<RowState>() {
		@Override
		public RowState createFromParcel(Parcel in) {
			return new RowState(in);
		}

		@Override
		public RowState[] newArray(int size) {
			return new RowState[size];
		}
	};
}
