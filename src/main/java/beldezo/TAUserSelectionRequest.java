package beldezo;

import flight.dorrovik.apigateway.ExtTravelerInfo;

import java.util.ArrayList;

/**
 * Body of the traveler-selection request: the traveler an arranger picked and that traveler's
 * CDR values.
 */
public class TAUserSelectionRequest
{
    public ExtTravelerInfo travelerInfo;
    public ArrayList<BookingSelectedCdr> cdrs;

    public TAUserSelectionRequest(ExtTravelerInfo travelerInfo, ArrayList<BookingSelectedCdr> cdrs)
    {
        this.travelerInfo = travelerInfo;
        this.cdrs = cdrs;
    }
}
