/*
 * Contract for a push service. It starts registration, reads the error, registration id and
 * unregistered extras from received intents, classifies error codes, and checks whether a stored
 * registration id is current.
 */
package com.welderel.push;

import android.content.Context;
import android.content.Intent;

public interface PushProvider
{
	boolean register(Context context);

	String getError(final Context context, final Intent intent);

	String getRegistrationId(final Context context, final Intent intent);

	Object getUnregistered(final Context context, final Intent intent);

	boolean isRegistrationRequired(final Context context);

	boolean isServiceNotAvailable(final Context context, final String errorId);

	boolean isFatalError(final Context context, final String errorId);

	String getProviderName();

	boolean isRegistrationCurrent(final String registrationId);
}
