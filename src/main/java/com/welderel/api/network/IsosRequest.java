/*
 * An empty object that serves as the JSON body of the emergency-number POST.
 */
package com.welderel.api.network;

public class IsosRequest {
}
