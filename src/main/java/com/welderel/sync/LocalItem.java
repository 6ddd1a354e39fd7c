/*
 * Contract for a persistable local item that LocalDataMap records under its itinerary id, type id
 * and item id.
 */
package com.welderel.sync;

import android.app.NotificationManager;

import com.utils.common.utils.download.Persistable;

public interface LocalItem extends Persistable {
	void cancelNotification(NotificationManager notificationManager);

	boolean isDirty();

	int getTypeId();

	String getItemId();

	String getItineraryId();

	String getTitle();

	void updateFrom(LocalItem localItem);

	Persistable getAs(Class cls);

	int getChangeFlags();

	boolean isNotifiable();

	void clearPendingState();

	boolean isExpiredAt(long time);
}
