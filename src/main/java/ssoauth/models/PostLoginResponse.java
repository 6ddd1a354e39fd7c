/*
 * Holds a login result: a success flag and an integer account id.
 */
package ssoauth.models;

import com.utils.common.utils.download.LoadedInRuntime;

public class PostLoginResponse implements LoadedInRuntime
{
	public boolean success;
	public int accountId;
}
