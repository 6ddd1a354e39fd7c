/*
 * Receives the registration result: null on success, otherwise an error message.
 */
package com.welderel.im;

public interface RegistrationCallback
{
    void onRegistered(String error);
}
