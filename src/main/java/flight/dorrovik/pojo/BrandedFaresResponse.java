/*
 * Wraps one map from branded fare id keys to their fare items.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.HashMap;

public class BrandedFaresResponse implements LoadedInRuntime {
    public HashMap<String,BrandedFareItem> brandFareIdToRulesMap;
}
