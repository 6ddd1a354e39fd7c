/*
 * Carries the device and client description sent after login. It holds eight strings, each set
 * once by the constructor exactly as passed and with no checks, so null arguments stay null.
 */
package ssoauth.models;

import com.utils.common.utils.download.LoadedInRuntime;

public class PostLoginRequest implements LoadedInRuntime
{

	public String deviceId;
	public String agentName;
	public String deviceType;
	public String osVersion;
	public String variant;
	public String protocolVersion;
	public String clientName;
	public String clientVersion;

	/**
	 * The argument order matches the field order, so swapping two adjacent strings still compiles.
	 */
	public PostLoginRequest(String deviceId, String agentName, String deviceType, String osVersion, String variant,
					 String protocolVersion, String clientName, String clientVersion) {
		this.deviceId = deviceId;
		this.agentName = agentName;
		this.deviceType = deviceType;
		this.osVersion = osVersion;
		this.variant = variant;
		this.protocolVersion = protocolVersion;
		this.clientName = clientName;
		this.clientVersion = clientVersion;
	}
}
