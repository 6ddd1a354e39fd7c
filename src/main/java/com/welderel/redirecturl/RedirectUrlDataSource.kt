/*
 * Resolves one redirect hop on the IO dispatcher and emits a single string: the Location header's
 * target, or the input URL when opening, reading or parsing fails.
 */
package com.welderel.redirecturl

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class RedirectUrlDataSource {

    // Reads the redirect target from the Location header without following it;
    // emits the original URL if it cannot be resolved.
    fun getUrlRedirect(url: String): Flow<String> = callbackFlow {
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection)
            connection.instanceFollowRedirects = false
            // Reading a header sends the request; a missing header yields null, so URL(location)
            // throws and the catch emits the input.
            val location = connection.getHeaderField("Location")
            trySendBlocking(URL(location).toString())
        }catch (e: Exception) {
            trySendBlocking(url)
        } finally {
            connection?.disconnect()
        }
        // Keeps the flow open after its single emission until the collector cancels.
        awaitClose {
            cancel()
        }
    }.flowOn(Dispatchers.IO)
}
