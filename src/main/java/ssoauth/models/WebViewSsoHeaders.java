/*
 * Carries four header values: two fields take hyphenated JSON keys through @SerializedName, and
 * the other two map by their exact names.
 */
package ssoauth.models;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

public class WebViewSsoHeaders implements LoadedInRuntime
{
	public String			AUTH;
	public String			VARIANT_ID;
	@SerializedName("cwt-token-type")
	public String			cwt_token_type;
	@SerializedName("cwt-client-id")
	public String			cwt_client_id;

}
