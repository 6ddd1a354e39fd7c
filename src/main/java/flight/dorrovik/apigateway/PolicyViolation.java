/*
 * Plain holder for one policy violation's description, field reference, type, behavior and
 * product, with no persistence methods.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.LoadedInRuntime;

public class PolicyViolation implements LoadedInRuntime {
    public String description;
    public String fieldReferenceId;
    public String type;
    public String behavior;
    public String product;
}
