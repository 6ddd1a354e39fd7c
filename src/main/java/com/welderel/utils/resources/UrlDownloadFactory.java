/*
 * Turns a resource id into a request that carries only the URL.
 */
package com.welderel.utils.resources;

import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.impl.UrlOnlyHandler;

public class UrlDownloadFactory implements DownloadFactory
{
	@Override
	public RequestSpec createDownload(Object resourceId, Object state) {
		// Ids must be Strings, and anything else fails the cast; the state argument is ignored.
		return createUrlDownload((String)resourceId, state);
	}
	
	public RequestSpec createUrlDownload(String requestUrl, Object state) {
		return new UrlOnlyHandler(requestUrl);
	}
}
