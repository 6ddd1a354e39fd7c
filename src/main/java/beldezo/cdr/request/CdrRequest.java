package beldezo.cdr.request;

/**
 * A downloader request to get the CDR values.
 */
public class CdrRequest
{

}
