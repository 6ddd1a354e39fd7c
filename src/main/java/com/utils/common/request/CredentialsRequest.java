/*
 * Abstract holder for a username, password and primary email. Subclasses implement createRequest
 * to turn these values into a RequestConfig. None of the setters validate their input, so any
 * field may be null when createRequest runs.
 */
package com.utils.common.request;

import com.utils.common.utils.download.RequestConfig;

public abstract class CredentialsRequest {

    private String username;
    private String password;

    private String primaryEmail;

    protected CredentialsRequest() {

    }

    public abstract RequestConfig createRequest();

    public String getPassword() {
        return password;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
