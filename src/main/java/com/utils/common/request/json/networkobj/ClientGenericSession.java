/*
 * Gson target for the client.generic.session entry, holding one timeout value.
 */
package com.utils.common.request.json.networkobj;

public class ClientGenericSession {
	public long sessionTiemout;
}
