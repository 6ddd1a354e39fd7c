/*
 * Groups a fare basis code with its array of fare rules.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class FareRulesResponse implements LoadedInRuntime {
    public String fareBasisCode;
    public FareRule[] rules;
}
