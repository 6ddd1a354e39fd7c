package com.welderel.im.model;

/**
 * Callback that receives a token.
 */
public interface TokenListener {

    /**
     * A single-method interface, so callers can pass a lambda.
     */
    void onToken(String token);
}
