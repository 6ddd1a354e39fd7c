// Stand-in for the MoEngage SDK core (com.moengage.core), which no registry here serves: the
// outcome of a CryptographyRequest, with its text only on success.
package com.moengage.core.internal.model.cryptography

class CryptographyResult(val state: CryptographyState, val text: String? = null)
