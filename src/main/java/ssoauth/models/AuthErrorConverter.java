/*
 * Turns an AppAuth AuthorizationException into a RequestError by copying its error code,
 * description and status, and keeps the exception itself as the cause.
 */
package ssoauth.models;

import com.utils.common.utils.network.RequestError;

import net.openid.appauth.AuthorizationException;

public abstract class AuthErrorConverter
{
	/**
	 * Convert an {@link AuthorizationException} into a {@link RequestError} result object
	 */
	public static RequestError fromAuthException(AuthorizationException ex, String tag)
	{
		// The body text is fixed to "Server", and the tag becomes the message.
		return toErrorResult(ex, tag, "Server");
	}

	public static RequestError toErrorResult(AuthorizationException failure, String tag, String bodyText)
	{
		RequestError error = new RequestError();
		error.message = tag;
		error.bodyText = bodyText;

		if (failure != null)
		{
			error.requestTag = failure.error;
			error.description = failure.errorDescription;
			error.statusCode = failure.code;
			// Falls back to the description when the exception wraps no cause.
			error.causeMessage = failure.getCause() == null ? failure.errorDescription : failure.getCause().getMessage();

			// hint that the device clock may be wrong
			if (error.statusCode == 9)
			{
				error.description = error.description + "\n(Is your clock set correctly?)";
			}
		}

		// A null failure still yields an error that holds only the message and body text, with a
		// null cause.
		error.cause = failure;

		return error;
	}
}
