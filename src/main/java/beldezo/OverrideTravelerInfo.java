/*
 * Data holder whose only field is a replacement traveller address.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.apigateway.ExtTravelerAddress;

public class OverrideTravelerInfo implements LoadedInRuntime
{
    public ExtTravelerAddress address;
}
