package com.welderel.im;

import com.welderel.im.model.IdentityStoreRegistrationRequest;

/**
 * The outcome is reported through the callback. register itself returns nothing.
 */
public interface IdentityRegistrar {

    /**
     * send a json request to be processed by the identity store
     * @param data a json serializable body object
     * @param callback callback to be called
     * returns error message string to signify an error or null if no error
     */
    void register(IdentityStoreRegistrationRequest data, RegistrationCallback callback);
}
