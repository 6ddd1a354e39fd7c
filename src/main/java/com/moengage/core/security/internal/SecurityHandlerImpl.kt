/*
 * Encrypts or decrypts a request's text with its key by handing it to CryptoHelper, with the
 * request type choosing which one. The output is wrapped in a result that carries a success or
 * failure state. Any exception raised along the way is logged and becomes a failure result, so the
 * exception never reaches the caller.
 */
package com.moengage.core.security.internal

import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.cryptography.CryptographyRequest
import com.moengage.core.internal.model.cryptography.CryptographyResult
import com.moengage.core.internal.model.cryptography.CryptographyState
import com.moengage.core.internal.model.cryptography.CryptographyType
import com.moengage.core.internal.security.SecurityHandler

class SecurityHandlerImpl : SecurityHandler {
    private val tag = "Security_2.2.0_SecurityHandlerImpl"

    /**
     * @param cryptographyRequest : request object for making encryption/
     * decryption operation
     *
     * @return CryptographyResult - returns object which will contains encrypted /
     * decrypted text based upon CryptographyType
     */
    override fun cryptoText(cryptographyRequest: CryptographyRequest): CryptographyResult {
        return try {
            val cryptographyResultText = when (cryptographyRequest.type) {
                CryptographyType.ENCRYPT -> CryptoHelper.encrypt(
                    cryptographyRequest.text,
                    cryptographyRequest.key
                )

                CryptographyType.DECRYPT -> CryptoHelper.decrypt(
                    cryptographyRequest.text,
                    cryptographyRequest.key
                )
            }
            CryptographyResult(CryptographyState.SUCCESS, cryptographyResultText)
        } catch (e: Exception) {
            Logger.print(1, e) { "$tag cryptoText() : " }
            // The failure result is built from the state alone, so callers should check the state
            // before using any text from it.
            CryptographyResult(CryptographyState.FAILURE)
        }
    }
}
