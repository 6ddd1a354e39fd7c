package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Holds regex strings in charRegex and int indexes in refIndexToCharRegex.
 */
public class BookingCdrRegexValue implements LoadedInRuntime {
    public String[] charRegex;
    public int[] refIndexToCharRegex;
}
