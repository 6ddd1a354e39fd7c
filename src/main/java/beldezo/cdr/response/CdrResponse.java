/*
 * Holds the CDR download result: the back office, the traveller external id, PNR data and the
 * array of CDR entries. downloadCdrs and its mock stub both deliver this type to the listener.
 */
package beldezo.cdr.response;

import beldezo.cdr.response.json.Cdr;
import beldezo.cdr.response.json.PnrNsi;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Represents a response to a downloader request to get the CDR values.
 */
public class CdrResponse extends BaseJsonResponse implements LoadedInRuntime
    {
        /**
         * The fields are package-private, so code outside this package reaches them only through
         * the matching getters and setters.
         */
        String backOffice;

        public String getBackOffice()
        {
            return this.backOffice;
        }

        public void setBackOffice(String backOffice)
        {
            this.backOffice = backOffice;
        }

        String travellerExternalId;

        public String getTravellerExternalId()
        {
            return this.travellerExternalId;
        }

        public void setTravellerExternalId(String travellerExternalId)
        {
            this.travellerExternalId = travellerExternalId;
        }

        PnrNsi pnrNsi;

        public PnrNsi getPnrNsi()
        {
            return this.pnrNsi;
        }

        public void setPnrNsi(PnrNsi pnrNsi)
        {
            this.pnrNsi = pnrNsi;
        }

        Cdr[] cdrs;

        /**
         * Returns the stored array itself, so changes a caller makes to its elements are seen by
         * every other holder of this response.
         */
        public Cdr[] getCdrs()
        {
            return this.cdrs;
        }

        public void setCdrs(Cdr[] cdrs)
        {
            this.cdrs = cdrs;
        }
    }
