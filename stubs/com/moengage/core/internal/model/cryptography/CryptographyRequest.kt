// Stand-in for the MoEngage SDK core (com.moengage.core), which no registry here serves: what to
// encrypt or decrypt, and with which key.
package com.moengage.core.internal.model.cryptography

class CryptographyRequest(val type: CryptographyType, val key: String, val text: String)
