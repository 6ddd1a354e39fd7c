/*
 * Declares a single method that returns request parameters as a raw Map.
 */
package hotel.pojo;

import java.util.Map;

public interface ParamsProvider {
	public Map getParamsMap();
}
