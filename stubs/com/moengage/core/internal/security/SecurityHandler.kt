// Stand-in for the MoEngage SDK core (com.moengage.core), which no registry here serves: the
// encryption module's entry point.
package com.moengage.core.internal.security

import com.moengage.core.internal.model.cryptography.CryptographyRequest
import com.moengage.core.internal.model.cryptography.CryptographyResult

interface SecurityHandler {
    fun cryptoText(cryptographyRequest: CryptographyRequest): CryptographyResult
}
