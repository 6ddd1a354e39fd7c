/*
 * Builds a PUT request to the active-users URL from ServerEnvironments with an empty object body,
 * and attaches the caller's callback, through which ActiveUsersService learns of success or error.
 */
package com.galletix.activeusers;

import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback;

public class ActiveUsersUploader
{
	public void upload(ResponseCallback callback)
	{
		String baseUrl =  ServerEnvironments.getInstance().getActiveUsersUrl();
		OkBodyRequest okBodyRequest = new OkBodyRequest().setUrl(baseUrl).method(HappyDownloadHelper.RequestMethod.PUT)
				.body(new Object()).configure(true, null, null, null).build();
		okBodyRequest.setOkCallback(callback);
	}
}
