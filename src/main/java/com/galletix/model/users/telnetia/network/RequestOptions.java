/*
 * An empty type that UsersApiRequest passes as the body of its GET request.
 */
package com.galletix.model.users.telnetia.network;

public class RequestOptions {
}
