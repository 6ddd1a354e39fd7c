/*
 * Describes one CDR field as plain public fields: how it is entered (inputType), its kind
 * (cdrType, read from the JSON key "type"), whether it is mandatory or editable, its length and
 * regex limits, and its options. The constants name string values for inputType and cdrType.
 * Nothing in this class checks that a field holds one of them.
 */
package beldezo;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class BookingCdr implements LoadedInRuntime {
    public static final String CDR_INPUT_TYPE_AUTO_COMPLETE = "AUTO_COMPLETE";
    public static final String CDR_INPUT_TYPE_DATE = "DATE";
    public static final String CDR_INPUT_TYPE_FREETEXT = "FREETEXT";
    public static final String CDR_INPUT_TYPE_LIST = "LIST";
    public static final String CDR_TYPE_ACCOUNT = "ACCOUNT";
    public static final String CDR_TYPE_CDR = "CDR";
    public static final String CDR_TYPE_DRIVING_CDR = "DRIVING_CDR";
    public String backOffice;
    public String cdrId;
    @SerializedName(value = "type")
    public String cdrType;
    public String defaultAnswer;
    public String displayName;
    public boolean editable;
    public boolean filledIn;
    public String filledInSource;
    public int id;
    public String inputType;
    public String instructionalText;
    public String label;
    public boolean mandatory;
    public String name;
    /**
     * Each option has its own BookingCdrResolvedData, and resolvedData below holds a single value
     * of that same type.
     */
    public ArrayList<BookingCdrOptions> options;
    public BookingCdrResolvedData resolvedData;
    public boolean shouldBeDisplayed;
    public String valueFormat;
    public int valueMaxLength;
    public int valueMinLength;
    public String valueRegex;
}
