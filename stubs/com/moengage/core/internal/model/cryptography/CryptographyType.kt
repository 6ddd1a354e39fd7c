// Stand-in for the MoEngage SDK core (com.moengage.core), which no registry here serves.
package com.moengage.core.internal.model.cryptography

enum class CryptographyType { ENCRYPT, DECRYPT }
