/*
 * Groups snapshot lists and flow stats; lastUpdated is transient, so Java serialization skips it.
 */
package flight.dorrovik.apigateway;

import java.util.ArrayList;

public class DorroVikSnapshot 
{
	public transient long lastUpdated;
	public ArrayList entries;
	public ArrayList alternatives;
	public ArrayList fareRules;
	public DorroVikFlowStats flowStats;
}
