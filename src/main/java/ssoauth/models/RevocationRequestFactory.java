/*
 * Builds a POST request that revokes a token at the current environment's revoke URL, from the
 * token, its type and a client id.
 */
package ssoauth.models;

import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class RevocationRequestFactory
{
	public static OkBodyRequest buildRevocationRequest(String token, TokenType type, String clientId)
	{
		// The URL is read from the ServerEnvironments singleton on each call and is not cached
		// here.
		String revokeUrl = ServerEnvironments.getInstance().getRevokeTokenUrl();
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");

		HashMap<String, String> formParams = new HashMap<>();
		formParams.put("client_id", clientId);
		// The hint string comes from the TokenType passed in, so a null type throws
		// NullPointerException here.
		formParams.put("token_type_hint", type.getTokenType());
		formParams.put("token", token);

		return (OkBodyRequest) new OkBodyRequest()
				.setUrl(revokeUrl)
				.method(HappyDownloadHelper.RequestMethod.POST)
				.headers(formParams)
				.formParams(headers)
				.configure(false, null, null, null)
				.build();
	}
}
