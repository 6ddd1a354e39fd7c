/*
 * Holds token fields whose snake_case names map directly to keys spelled the same way.
 */
package ssoauth.models;

import com.utils.common.utils.download.LoadedInRuntime;

public class RegistrationResponse implements LoadedInRuntime {
    public String access_token;
    public String token_type;
    public long expires_in;
    public String refresh_token;
}
