package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column in the seat map, identified by its position in a row plus a title
 * (such as the letter "A").
 * <p/>
 * Aisle columns use the AISLE type with "-" as title.
 */
public class SeatColumnTitle {

    /**
     * Extracts the letters of a seat label to use as column title.
     */
    static class RowLabelExtractor {

        /**
         * Only ASCII letters match, so a letter outside a-z or A-Z is never part of a title. The
         * pattern is compiled once per extractor.
         */
        private final Pattern lettersPattern = Pattern.compile("[a-zA-Z]+");

        /**
         * Extracts the first group of letters in the seat label, e.g. "GJK" for "64GJK".
         * If the label has no letters, its last character is used.
         *
         * @param seatState the seat whose label is read
         * @return the letters of the label, or null if it can't be extracted.
         */
        String extractRowLabel(SeatState seatState) {
            String label;
            if (seatState != null && (label = seatState.getLabel()) != null) {
                Matcher matcher = lettersPattern.matcher(label);
                // Only the first run of letters is used, e.g. "12A3B" gives "A".
                if (matcher.find()) { //tries to scan from left to right
                    return matcher.group(); // group is a String of letters
                }
                // no letters in the seat label: use its last character
                final int length = label.length();
                if (length > 0) {
                    // A label with no letters gives its last character, e.g. "123" gives "3". An
                    // empty label falls through to null.
                    return label.substring(length - 1);
                }
            }
            return null;
        }
    }

    private final int positionInRow; //position in the row where this title appears
    private final String title; //column title, e.g. "A"
    private final RowItemTypeState type; //the type of items in this column


    /**
     * @param pos position in the row
     * @param t   title such as "A"
     * @param st  type of the column
     */
    public SeatColumnTitle(int pos, String t, RowItemTypeState st) {
        this.positionInRow = pos;
        this.title = t;
        this.type = st;
    }

    /**
     * Compares two column titles by their position in the row; nulls sort last.
     */
    public static int compareByPosition(SeatColumnTitle a, SeatColumnTitle b) {
        // Two nulls compare equal and a null sorts after any title. This fits Comparator, so it
        // can be used as a method reference when sorting.
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return Integer.compare(a.positionInRow, b.positionInRow);
    }

    static SeatColumnTitle createAisle(Context context, int pos) {
        // Every aisle has title "-" and type AISLE. Because equals compares all three fields, two
        // aisles are equal only when their positions match too.
        return new SeatColumnTitle(pos, "-", RowItemTypeState.AISLE);
    }

    public int getPositionInRow() {
        return positionInRow;
    }

    public String getTitle() {
        return title;
    }

    public RowItemTypeState getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SeatColumnTitle that = (SeatColumnTitle) o;
        // Equality uses position, title and type. hashCode uses the same three fields, so change
        // both together.
        return this.positionInRow == that.positionInRow && Objects.equals(title, that.title) && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(positionInRow, title, type);
    }

    @Override
    public String toString() {
        return "SeatColumnTitle{" + "positionInRow=" + positionInRow + ", title='" + title + '\'' + ", type=" + type + '}';
    }
}
