/*
 * Builds the download request for a resource id and the caller's state.
 */
package com.welderel.utils.resources;

import com.utils.common.utils.download.RequestSpec;

public interface DownloadFactory
{
	RequestSpec createDownload(Object resourceId, Object state);
}
