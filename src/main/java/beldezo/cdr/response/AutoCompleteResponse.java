package beldezo.cdr.response;

import beldezo.cdr.response.json.Values;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

/**
 * Represents a response to a downloader request for the autocomplete values of a CDR field.
 */
public class AutoCompleteResponse extends BaseJsonResponse
{
    Values[] values;

    public Values[] getValues()
    {
        return this.values;
    }
}
