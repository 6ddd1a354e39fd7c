package beldezo.cdr.request;

/**
 * A downloader request to get the CDR auto complete values.
 */
public class AutoCompleteRequest
{

}
