package beldezo.cdr.request;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * A downloader request to get the CDR accounts.
 */
public class AccountsRequest implements LoadedInRuntime
{
}
