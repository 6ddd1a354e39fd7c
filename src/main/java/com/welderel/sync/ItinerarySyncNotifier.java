/*
 * Keeps two cached, file-backed stores: a ChangesMap of itinerary changes and a LocalDataMap of
 * per-item local alert state. It also posts and cancels the Android notifications that come from
 * them. Each map is loaded lazily from its own binary file into a field and written back through
 * the same field, so every public operation sees one shared copy. The two prepare methods save
 * changes first and return a DeferredNotification, so the caller decides when notifications
 * actually appear. Most instance operations need a Context, either from the constructor or from
 * setContext, and throw IllegalStateException without one.
 */
package com.welderel.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.NotificationHelper;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryStore;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.push.item.CurrentItemFlight;
import com.welderel.push.item.SingleFlightNotification;
import com.welderel.push.v1.PushMetadata;
import com.welderel.services.TripNotificationBuilder;
import com.welderel.utils.ActivityToBroadcastConverter;
import com.welderel.utils.ItineraryItemKeys;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ItinerarySyncNotifier {
	/**
	 * Tag passed to every AppLog call in this class.
	 */
	private final static String logTag = "a";

	/**
	 * May be null after the no-arg constructor; methods that touch files or notifications check it
	 * and throw IllegalStateException until setContext supplies one.
	 */
	private Context context;
	/**
	 * Lazily filled by getChangesMap and replaced by saveChangesMap; null only means nothing has
	 * been loaded yet.
	 */
	private ChangesMap changesCache;
	/**
	 * Lazily filled by getLocalDataMap and replaced by saveLocalData; null only means nothing has
	 * been loaded yet.
	 */
	private LocalDataMap localDataCache;
	
	/**
	 * Leaves the context null, so setContext must be called before any method that checks it.
	 */
	public ItinerarySyncNotifier() {
		this(null);
	}
	
	public ItinerarySyncNotifier(Context context) {
		this.context = context;
	}

	/**
	 * Ignores the intent and returns a constant id. Every itinerary-change notification shares
	 * this id and is told apart only by its tag, which is the itinerary id.
	 */
	public static int getItineraryNotificationId(Intent intent) {
		return 3;
	}

	/**
	 * Reads the id that the notification builders in this class put in the "NOTIFICATION_ID"
	 * extra; returns 0 when the extra is absent.
	 */
	public static int getNotificationId(Intent intent) {
		return intent.getIntExtra("NOTIFICATION_ID", 0);
	}

	public static String getItineraryKey(Intent intent) {
		return intent.getStringExtra("ITINERARY_KEY");
	}

	/**
	 * Decodes the "ITEM_KEY" extra, which showFlightAlertNotification stores as a byte array. An
	 * empty ItineraryItemKey is passed as the fallback value.
	 */
	public static ItineraryItemKey getItemKey(Intent intent) {
		return (ItineraryItemKey) ExtrasHelper.getIntentValue(intent, "ITEM_KEY", new ItineraryItemKey());
	}

	public static String getNotificationTag(Intent intent) {
		return intent.getStringExtra("NOTIFICATION_TAG");
	}

	/**
	 * Reads the same extra as getNotificationTag, because the delete intents built below store
	 * their tag under "NOTIFICATION_TAG" too.
	 */
	public static String getDeleteNotificationTag(Intent intent) {
		return intent.getStringExtra("NOTIFICATION_TAG");
	}

	public void setContext(Context context) {
		if (context == null)
			throw new IllegalArgumentException();
		
		this.context = context;
	}
	
	/**
	 * Loads on first call and caches the result. A missing file, an I/O error or any other failure
	 * all fall back to an empty map. That fallback is cached as well, so a failed load is not
	 * retried until the cache is replaced.
	 */
	public ChangesMap getChangesMap() {
		ChangesMap result = this.changesCache;
		if (result == null) {
			try {
				// loadChangesMap returns null when the file's presence flag says no object was
				// written, and that null is also turned into an empty map below.
				result = loadChangesMap();
			} catch (FileNotFoundException ignored) {
			} catch (IOException e) {
				if (AppLog.isInfoEnabled()) {
					AppLog.info(logTag, "Failed to load changes: " + e);
				}
			} catch (Exception e) {
				AppLog.warnWithThrowable(logTag, "Unexpected error while loading changes: " + e.getMessage(), e);
			}
			
			if (result == null) {
				result = new ChangesMap();
			}
			
			this.changesCache = result;
		}
		
		return result;
	}

	/**
	 * Same lazy-load-and-cache scheme as getChangesMap, for the local data file: failures and a
	 * null payload both yield a cached empty LocalDataMap.
	 */
	public LocalDataMap getLocalDataMap() {
		LocalDataMap result = this.localDataCache;
		if (result == null) {
			try {
				result = loadLocalDataMap();
			} catch (FileNotFoundException ignored) {
			} catch (IOException e) {
				if (AppLog.isInfoEnabled()) {
					AppLog.info(logTag, "Failed to load changes: " + e);
				}
			} catch (Exception e) {
				AppLog.warnWithThrowable(logTag, "Unexpected error while loading local data: " + e.getMessage(), e);
			}

			if (result == null) {
				result = new LocalDataMap();
			}

			this.localDataCache = result;
		}

		return result;
	}

	/**
	 * Makes localData the cached instance before writing. A failed write still leaves the
	 * in-memory cache updated, and the failure is reported only through the false return.
	 */
	private boolean saveLocalData(LocalDataMap localData) {
		boolean result;

		try {
			if (this.localDataCache != localData) {
				this.localDataCache = localData;
			}
			writeLocalDataMap(localData);
			result = true;
		} catch (IOException e) {
			if (AppLog.isInfoEnabled())
				AppLog.info(logTag, "Failed to save local data: " + e);
			result = false;
		} catch (Exception e) {
			AppLog.warnWithThrowable(logTag, "Unexpected error while saving local data: " + e.getMessage(), e);
			result = false;
		}

		return result;

	}


	/**
	 * Merges the given itineraries into target, creating a fresh map when target is null, and
	 * returns the map that was updated. It does not save; createAndSaveChanges does that.
	 */
	public ChangesMap populateChangesMap(List<Itinerary> itineraries, ChangesMap target, boolean dedupRelevantGroups) {
		Context context = this.context;
		if (context == null) {
			throw new IllegalStateException();
		}
		
		if (target == null) {
			target = new ChangesMap();
		}
		
		target.updateItineraries(context, itineraries, dedupRelevantGroups);
		
		return target;
	}
	

	/**
	 * Updates the cached changes map in place and persists it. A false result from saveChangesMap
	 * becomes an IOException, so callers never get unsaved changes back.
	 */
	private ChangesMap createAndSaveChanges(List<Itinerary> itineraries, boolean dedupRelevantGroups) throws IOException {
		ChangesMap changes = getChangesMap();
		changes = populateChangesMap(itineraries, changes, dedupRelevantGroups);

		if (!saveChangesMap(changes)) {
			throw new IOException("Failed to save");
		}
		
		return changes;
	}

	/**
	 * Object type 1 selects readChangesMap in readCacheFile. The magic and version must match the
	 * values writeChangesMap writes, or the file is rejected as corrupt.
	 */
	private ChangesMap loadChangesMap() throws IOException {
 		return (ChangesMap) readCacheFile(
				"changes.bin",
				1, 262632783,
				2);
	}

	/**
	 * Object type 2 selects readLocalDataMap. The magic and version must match writeLocalDataMap.
	 */
	private LocalDataMap loadLocalDataMap() throws IOException {
		return (LocalDataMap) readCacheFile(
				"local_data.bin",
				2, -200021638,
				2);
	}

	// The file starts with a magic number and a version, followed by a presence flag and the object.
	private Object readCacheFile(String cacheFileName, int objectType, int expectedMagic, int expectedVersion) throws IOException {
		// Every exception, including a FileNotFoundException from opening the file, is caught, the
		// streams are closed, and the exception is rethrown unchanged. The getters can then tell a
		// missing file from other errors.
		Context context = this.context;
		if (context == null) {
			throw new IllegalStateException();
		}
		
		Object result;
		
		FileInputStream fin = null;
		DataInputStream din = null;
		Throwable error = null;

		try {
			AppFile localFile = new AppFile(context, cacheFileName);
			fin = localFile.openInputStream();
			din = new DataInputStream(new BufferedInputStream(fin, 4096));

			// A wrong magic value means the file belongs to the other store or is damaged. Both
			// checks throw before any payload is read.
			if (din.readInt() != expectedMagic) {
				throw new IOException("corrupt");
			}

			if (din.readInt() != expectedVersion) {
				throw new IOException("corrupt");
			}

			// A false flag means null was written; the method then returns null without reading
			// further.
			boolean notNull = DataStreams.readBoolean(din);
			result = null;

			if (notNull) {
				switch (objectType) {
					case 1:
						result = readChangesMap(din);
						break;
					case 2:
						result = readLocalDataMap(din);
						break;
					// Only types 1 and 2 exist. Any other objectType is treated like a corrupt
					// file.
					default:
						throw new IOException("corrupt");
				}
			}
		} catch (Throwable e) {
			error = e;
			result = null;
		} finally {
			DataStreams.closeEither(din, fin);
		}

		if (error != null) {
			// rethrow always throws, so this throw statement never runs itself. It only tells the
			// compiler the method ends here.
			throw rethrow(error);
		}

		return result;
	}

	private ChangesMap readChangesMap(DataInputStream din) throws IOException {
		ChangesMap result = new ChangesMap();
		result.internalize(din);
		return result;
	}

	private LocalDataMap readLocalDataMap(DataInputStream din) throws IOException {
		LocalDataMap result = new LocalDataMap();
		result.internalize(din);
		return result;
	}

	/**
	 * Writes version 2, the same version both load methods expect.
	 */
	private void writeChangesMap(ChangesMap changes) throws IOException {
		writeCacheFile(changes, "changes.bin", 262632783, 2);
	}

	private void writeLocalDataMap(LocalDataMap localData) throws IOException {
		writeCacheFile(localData, "local_data.bin", -200021638, 2);
	}

	/**
	 * Each write replaces the file with a header (magic, version), a presence flag, then the
	 * object's own externalized form. That is the exact order readCacheFile checks. Exceptions
	 * propagate after both streams are closed in the finally block.
	 */
	private void writeCacheFile(Externalizer obj, String cacheFileName, int magic, int version) throws IOException {
		Context context = this.context;
		if (context == null) {
			throw new IllegalStateException();
		}
		
		FileOutputStream fout = null;
		DataOutputStream dout = null;
		
		try {
			fout = new AppFile(context, cacheFileName).openOutputStream();
			dout = new DataOutputStream(new BufferedOutputStream(fout, 4096));
			
			dout.writeInt(magic);
			dout.writeInt(version);
			
			// A null object still produces a valid file: the header plus a false flag, which
			// readCacheFile turns into a null result.
			if (obj == null) {
				DataStreams.writeBoolean(dout, false);
			} else {
				DataStreams.writeBoolean(dout, true);
				
				obj.externalize(dout);
			}
		} finally {
			DataStreams.closeStreams(dout, fout);
		}
	}

	/**
	 * Swaps the cache to the given map even if the write then fails. Every exception is caught and
	 * reported only as false.
	 */
	public boolean saveChangesMap(ChangesMap changes) {
		boolean result;

		try {
			if (this.changesCache != changes) {
				this.changesCache = changes;
			}
			writeChangesMap(changes);
			result = true;
		} catch (IOException e) {
			if (AppLog.isInfoEnabled())
				AppLog.info(logTag, "Failed to save changes: " + e);
			result = false;
		} catch (Exception e) {
			AppLog.warnWithThrowable(logTag, "Unexpected error while saving changes: " + e.getMessage(), e);
			result = false;
		}

		return result;
	}

	/**
	 * Linear search returning the first itinerary whose id equals itineraryId. Returns null for a
	 * null list, a null id or no match.
	 */
	private Itinerary findItineraryById(List<Itinerary> itineraries, String itineraryId) {
		if (itineraries != null && itineraryId != null) {
			for (Itinerary itinerary : itineraries) {
				if (itineraryId.equals(itinerary.getId())) {
					return itinerary;
				}
			}
		}
		return null;
	}

	/**
	 * Posts one notification per change summary that is non-null and reports changes. Each is
	 * built by showItineraryChangeNotification.
	 */
	private void showChangeNotifications(List<Itinerary> itineraries, Context context, ChangesMap changes, List<LocalItineraryDataMap.PendingState> pendingStateCollection) {
		if (changes == null) return;
		
		ArrayList<ItineraryChangesMap.ItineraryChangeSummary> changeSummaries = changes.getChangeSummaries();
		if (changeSummaries == null) return;
		
		for (ItineraryChangesMap.ItineraryChangeSummary item : changeSummaries) {
			if (item == null) continue;
			if (!item.hasChanges()) continue;
			
			showItineraryChangeNotification(context, itineraries, item, pendingStateCollection);
		}
	}

	/**
	 * Returns the id unchanged; notification tags here are just the raw ids.
	 */
	public static String normalizeTag(String id) {
		return id;
	}

	/**
	 * Each notification gets a distinct data Uri built from its content type and tag. Intents that
	 * differ only in extras count as the same PendingIntent, so with request code 0 and
	 * FLAG_UPDATE_CURRENT one notification would otherwise overwrite another's extras.
	 */
	private static Uri buildPollingUri(String contentType, String tag) {
		return ExtrasHelper.buildContentUri("com.welderel.current_app.polling", contentType, tag);
	}

	/**
	 * Builds and posts the change notification for one itinerary. It is skipped when the itinerary
	 * is not in the given list. The text depends on how many items changed and, for a single
	 * changed flight, on that flight.
	 */
	private void showItineraryChangeNotification(Context context, List<Itinerary> itineraries, ItineraryChangesMap.ItineraryChangeSummary item, List<LocalItineraryDataMap.PendingState> pendingStateCollection) {
		int changeCount = item.getChangedCount();
		
		String itineraryId = item.getItineraryId();
		Itinerary itinerary = findItineraryById(itineraries, itineraryId);
		if (itinerary == null) {
			if (AppLog.isLoggable()) {
				AppLog.debug(logTag, "Itinerary for itinerary id: " + itineraryId + " not found, ignoring notification");
			}
			return;
		}
		
		Flight singleItem = null;
		// A flight-specific text is used only when exactly one item changed, its key has type 2,
		// and the lookup returns a Flight. Every other case leaves singleItem null.
		if (changeCount == 1) {
			InnerItemKey soleChangeKey = item.getSoleItemKey();
			if (soleChangeKey != null) {
				int type = soleChangeKey.getTypeId();
				switch (type) {
					// flight items
					case 2:
						ItineraryItemBase changedItem = ItineraryStore.findItemInItinerary(itinerary, soleChangeKey.getItemId(), type);
						if (changedItem instanceof Flight) {
							singleItem = (Flight)changedItem;
						}
						break;
				}
			}
		}

		long when = System.currentTimeMillis();
		
		Resources res = context.getResources();
		String text;
		String tickerText;
		String title;
		{
			ItineraryInfo info = itinerary.getInfo();
			
			String name = (info == null ? null : info.getName());
			Date startDate = (info == null ? null : info.getStartDate());

			tickerText = res.getString(R.string.itinerary_change_notification_ticker_text);
			
			// The named title needs both a start date and a non-blank name; otherwise the default
			// title is used. The date is formatted in GMT with the month-day pattern.
			if (startDate != null && !com.welderel.common.utils.StringUtils.isBlank(name)) {
				String dateText = DateUtils.createGmtFormatter(context, ResourceDatePattern.MONTH_DAY).format(startDate);
				title = res.getString(R.string.itinerary_change_notification_title_format, name, dateText);
			} else {
				title = res.getString(R.string.itinerary_change_notification_title_default);
			}
			
			if (singleItem == null) {
				// With a positive count the plural resource picks its form from the count and also
				// formats it. For example, 3 changes gives the plural form for 3 with 3 as the
				// argument. A count of zero or less falls back to the plain "updated" text.
				if (changeCount > 0) {
					text = res.getQuantityString(R.plurals.itinerary_change_notification_plurals_text, changeCount, changeCount);
				} else {
					text = res.getString(R.string.text_updated);
				}
			} else {
				// Airline and flight number default to empty strings, so a missing leg or flight
				// number still yields a formatted text with blanks.
				String airline = "";
				String flightNumber = "";
				FlightLeg leg = singleItem.getFirstLeg();
				if (leg != null) {
					airline = StringUtils.nullToEmpty2(leg.getLegAirlineCode());
					Integer number = leg.getFlightNumber();
					if (number != null) {
						flightNumber = String.valueOf(number.intValue());
					}
				}
				
				text = res.getString(R.string.itinerary_change_notification_single_flight_text_format, airline, flightNumber);
			}
		}
		
		int icon = R.drawable.icon_notification;

		String notificationTag = normalizeTag(itineraryId);
		int requestCode = 0;
		// Together with the tag (the itinerary id), this fixed id means a new change notification
		// for the same itinerary replaces the previous one.
		int notificationId = getItineraryNotificationId(null);
		Uri data = buildPollingUri("change", notificationTag);

		// This intent feeds the content action through ActivityToBroadcastConverter and is also
		// handed to the share and chat action builders below.
		Intent shareIntent = ItineraryServiceController.buildActionIntent(context, "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_ACTION");
		shareIntent.putExtra("NOTIFICATION_TAG", notificationTag);
		shareIntent.putExtra("ITINERARY_KEY", itineraryId);						
		shareIntent.putExtra("NOTIFICATION_ID", notificationId);
		shareIntent.setData(data);
		PendingIntent actionIntent = ActivityToBroadcastConverter.createPendingIntent(shareIntent, requestCode);

		Intent deleteIntent = ItineraryServiceController.buildActionIntent(context, "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_DELETE");
		deleteIntent.putExtra("NOTIFICATION_TAG", notificationTag);
		deleteIntent.putExtra("ITINERARY_KEY", itineraryId);						
		deleteIntent.setData(data);
		PendingIntent deleteAction = PendingIntent.getBroadcast(context, 0, deleteIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));

		// The channel is created on every call. Android keeps an existing channel with the same
		// id, and the sound is cleared so these notifications stay silent.
		String channelId = String.valueOf(19);
		NotificationChannel channel = new NotificationChannel(channelId, "Itinerary Changed", NotificationManager.IMPORTANCE_LOW);
		channel.setSound(null, null);

		NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);

		if(mNotificationManager != null)
			mNotificationManager.createNotificationChannel(channel);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

		TripNotificationBuilder.addItineraryShareAction(mBuilder, shareIntent, notificationTag, itineraryId, data);
		TripNotificationBuilder.addChatAction(mBuilder, shareIntent);
		mBuilder.setAutoCancel(NotificationHelper.isSupported());
		mBuilder.setColor(res.getColor(R.color.color_t11));
		mBuilder.setContentIntent(actionIntent);
		mBuilder.setContentText(text);
		mBuilder.setContentTitle(title);
		mBuilder.setDeleteIntent(deleteAction);
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		mBuilder.setSmallIcon(icon);
		mBuilder.setTicker(tickerText);
		mBuilder.setWhen(when);

		// The badge number is set only for a positive change count.
		if (changeCount > 0) mBuilder.setNumber(changeCount);

		// When a collection is given, a PendingState is added carrying the itinerary id as payload
		// and the same body text as the notification.
		if (pendingStateCollection != null) {
			LocalItineraryDataMap.PendingState pendingState = new LocalItineraryDataMap.PendingState();
			pendingState.setPayload(itineraryId);
			pendingState.setTitle(res.getString(R.string.itinerary_change_notification_audio_prefix));
			pendingState.setMessage(text);
			pendingState.setActive(true);
			pendingStateCollection.add(pendingState);
		}

		NotificationHelper.setupChannelWithId(mBuilder, String.format("%s %s %s", tickerText, title, text));

		// Without a NotificationManager nothing is posted. The pending state above has still been
		// recorded.
		if (mNotificationManager != null) {
			Notification notif = mBuilder.build();
			mNotificationManager.notify(notificationTag, notificationId, notif);
		}

	}

	/**
	 * getChangesMap never returns null, so the null check always passes. The map is written only
	 * when hasChangesFor reports true for this id, and a failed write becomes an IOException.
	 */
	public void removeItineraryChanges(String itineraryId) throws IOException {
		ChangesMap m = getChangesMap();
		if (m != null) {
			if (m.hasChangesFor(itineraryId)) {
				if (!saveChangesMap(m)) {
					throw new IOException("Failed to save");
				}
			}
		}
	}

	/**
	 * updateFromItineraries returns a flag value that the LocalItineraryDataMap helpers decode.
	 * Nothing is saved unless it reports a change.
	 */
	public void removeItineraries(List<Itinerary> itineraries) throws IOException {
		Context context = this.context;
		if (context == null) throw new IllegalStateException();

		LocalDataMap m = getLocalDataMap();

		int changes = m.updateFromItineraries(itineraries);

		if (LocalItineraryDataMap.hasChanges(changes)) {
			// Notifications are cancelled before purgeInvalidItineraries, so cancellation works on
			// the map as it was before the purge. Failures in cancelling are logged and do not
			// stop the purge or the save.
			if (LocalItineraryDataMap.needsExpiry(changes)) {
				cancelLocalNotifications(context, null, m, true);
				m.purgeInvalidItineraries(context);
			}
			if (!saveLocalData(m)) {
				throw new IOException("Failed to save");
			}
		}
	}

	/**
	 * Posts a flight notification under fixed id 12, tagged by a key derived from the item and the
	 * current time. Returns false and posts nothing when no tag can be built.
	 */
	public static boolean showTelneTiaNotification(Context context, CurrentItemFlight local, int occurs, LocalItineraryDataMap.PendingState pendingState) {
		if (context == null || local == null) throw new IllegalArgumentException("context / local / flight may not by null");

		long currentTime = System.currentTimeMillis();
		boolean result = false;
		String tag = SyncKeys.itemKey(local, currentTime);
		if (tag != null) {
			buildFlightNotification(context, local, occurs, tag, 12, pendingState);
			result = true;
		} else {
			if (AppLog.isWarnEnabled()) {
				AppLog.warn(logTag, "Could not create notification tag from local item - not showing notification");
			}
		}
		return result;
	}

	/**
	 * The alert icon is used when sound is wanted, or when both the local item and its inner list
	 * are null. Otherwise the regular notification icon is used.
	 */
	private static int chooseNotificationIcon(boolean shouldAlertWithSound, CurrentItemFlight local, List<SingleFlightNotification> inner) {
		final int result;
		if (shouldAlertWithSound || (local == null && inner == null)) {
			result = R.drawable.flight_alert_icon;
		} else {
			result = R.drawable.icon_notification;
		}
		return result;
	}

	/**
	 * Both icon getters delegate to chooseNotificationIcon and currently give the same result for
	 * the same arguments.
	 */
	private static int getFlightAlertIcon(boolean shouldAlertWithSound, CurrentItemFlight local, List<SingleFlightNotification> inner) {
		return chooseNotificationIcon(shouldAlertWithSound, local, inner);
	}

	private static int getTelneTiaIcon(boolean shouldAlertWithSound, CurrentItemFlight local, List<SingleFlightNotification> inner) {
		return chooseNotificationIcon(shouldAlertWithSound, local, inner);
	}

	/**
	 * Sound is wanted when the local item has its status flag, or failing that, when any non-null
	 * inner notification is flagged. A null inner list counts as no flag.
	 */
	private static boolean shouldAlertWithSound(CurrentItemFlight local, List<SingleFlightNotification> inner) {
		final boolean result;
		if (local != null && local.hasStatusFlag())
			result = true;
		else if (inner == null) {
			result = false;
		} else {
			boolean foundFlag = false;
			for (SingleFlightNotification r : inner) {
				if (r != null && r.isFlagged()) {
					foundFlag = true;
					break;
				}
			}
			result = foundFlag;
		}
		return result;
	}
	
	/**
	 * Decides between maximum and high priority; only called when sound is already wanted.
	 */
	private static boolean hasHighPriority(CurrentItemFlight local) {
		if (local != null && local.hasStatusInfo())
			return true;

		return false;
	}

	/**
	 * Builds the travel-arranger flight notification. The title is a plural string, the body is
	 * the first inner label, and the text of the local item overrides the title when present.
	 */
	private static void buildFlightNotification(Context context,
                                                CurrentItemFlight local, int occurs,
                                                String notificationTag, int notificationId, LocalItineraryDataMap.PendingState pendingState) {

		long when = System.currentTimeMillis();

		Resources res = context.getResources();
		
		// Clamps occurs to at least 1 so the plural lookup never receives zero or a negative
		// quantity.
		if (occurs < 1) occurs = 1;
		String contentTitle = res.getQuantityString(R.plurals.flight_alert_travel_arranger_notification_title, occurs);
		String tickerText = res.getString(R.string.notification_common_title_with_prefix_format, contentTitle);

		List<SingleFlightNotification> notifications = local.getNotifications();
		boolean streamAlarm = shouldAlertWithSound(local, notifications);
		int icon = getTelneTiaIcon(streamAlarm, local, notifications);

		String label = null;
		if (notifications != null && !notifications.isEmpty()) {
			SingleFlightNotification first = notifications.get(0);
			if (first != null)
				label = first.getLabel();
		}

		// A blank first label makes the plural title the body text and clears label, so the
		// fallback below can fill it.
		String contentText;
		if (com.welderel.common.utils.StringUtils.isBlank(label)) {
			contentText = contentTitle;
			label = null;
		} else {
			contentText = label;
		}

		String summaryText;
		String baseContentText = local.getNotificationText();
		// When the local item has its own text, that text becomes the title and the plural title
		// moves to the summary line. For example, text "Delayed" with occurs 2 gives title
		// "Delayed" and the two-item plural as summary.
		if (com.welderel.common.utils.StringUtils.isBlank(baseContentText)) {
			summaryText = null;
		} else {
			summaryText = contentTitle;
			contentTitle = baseContentText;
		}

		// label falls back to contentTitle, which by now may already be the local item's text. The
		// spoken pending-state message is therefore never null when a title exists.
		if (label == null) {
			label = contentTitle;
		}

		Uri data = buildPollingUri("flight_alert_travel_arranger", notificationTag);

		Intent activateIntent = ItineraryServiceController.buildActionIntent(context, "app_actions.action.ACTION_FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFICATION_ACTION");
		activateIntent.putExtra("NOTIFICATION_TAG", notificationTag);
		activateIntent.putExtra("NOTIFICATION_ID", notificationId);
		activateIntent.setData(data);
		PendingIntent actionIntent = PendingIntent.getBroadcast(context, 0,
				activateIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));

		Intent deleteIntent = ItineraryServiceController.buildActionIntent(context, "app_actions.action.ACTION_FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFICATION_DELETE");
		deleteIntent.putExtra("NOTIFICATION_TAG", notificationTag);
		deleteIntent.putExtra("NOTIFICATION_ID", notificationId);
		deleteIntent.setData(data);

		PendingIntent deleteAction = PendingIntent.getBroadcast(context, 0, deleteIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));

		if (pendingState != null) {
			String title = res.getString(R.string.flight_alert_travel_arranger_notification_audio_prefix);
			pendingState.setPayload(notificationTag);
			pendingState.setTitle(title);
			pendingState.setMessage(label);
			pendingState.setActive(true);
		}
		
		NotificationCompat.Builder c = new NotificationCompat.Builder(context);

		c.setColor(res.getColor(R.color.color_t11));
		c.setSmallIcon(icon);
		c.setTicker(tickerText);
		c.setWhen(when);		
		c.setContentTitle(contentTitle);
		c.setContentText(contentText);
		c.setContentIntent(actionIntent);
		c.setDeleteIntent(deleteAction);
		c.setAutoCancel(NotificationHelper.isSupported());
		// Priority is raised only for sound alerts. Otherwise the builder's default priority
		// stays.
		if (streamAlarm) {
			c.setPriority(hasHighPriority(local) ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_HIGH);
		}
		c.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		StringBuilder text = new StringBuilder();
		// The body is escaped before Html.fromHtml, so characters in the label show as text rather
		// than markup.
		String escaped = com.utils.common.utils.commons.lang3.StringEscapes.escapeExtended(contentText);
		if (escaped != null) {
			text.append(escaped);
		}
		bigText.bigText(Html.fromHtml(text.toString()));
		bigText.setBigContentTitle(contentTitle);
		bigText.setSummaryText(summaryText);
		c.setStyle(bigText);

		TripNotificationBuilder b = new TripNotificationBuilder(context);

		b.addWearBackground(c);
		// The builder was created without a channel id; setupChannel assigns one before
		// notifyStyled posts with the given id and tag.
		NotificationHelper.setupChannel(c);
		b.notifyStyled(c, notificationId, notificationTag);
	}

	/**
	 * Computes and saves the changes right away, throwing before any notification if the save
	 * fails. The returned object posts the notifications only when execute is called, and getValue
	 * returns the saved ChangesMap.
	 */
	public DeferredNotification prepareChangeNotifier(final List<Itinerary> itineraries, boolean dedupRelevantGroups, final List<LocalItineraryDataMap.PendingState> pendingStateCollection) throws IOException {
		final Context context = this.context;
		if (context == null) {
			throw new IllegalStateException();
		}

		final ChangesMap result = createAndSaveChanges(itineraries, dedupRelevantGroups);

		return new DeferredNotification() {
			@Override
			public void execute() {
				if (result != null) {
					showChangeNotifications(itineraries, context, result, pendingStateCollection);
				}
			}

			@Override
			public ChangesMap getValue() {
				return result;
			}
		};
	}

	/**
	 * Applies the local item to the cached local data, filling matchState, and saves only when the
	 * returned flags report a change. The returned execute acts on matchState whether or not
	 * anything was saved.
	 */
	public DeferredNotification prepareLocalItemNotifier(PushMetadata configuration, final LocalItem local, final List cached, final LocalItineraryDataMap.PendingState pendingState) throws IOException {
		LocalDataMap map = getLocalDataMap();
		final LocalItineraryDataMap.MatchState matchState = new LocalItineraryDataMap.MatchState();
		int changes = map.applyLocalItem(local, cached, matchState);
		if (LocalItineraryDataMap.hasChanges(changes)) {
			if (!saveLocalData(map)) {
				throw new IOException("Failed to save");
			}
		}

		return new DeferredNotification() {
			@Override
			public void execute() {
				processLocalItem(matchState, pendingState);
			}

			@Override
			public Void getValue() {
				return null;
			}
		};
	}

	/**
	 * Removes the change for one item key and saves when needed. Every failure, including a failed
	 * save, is logged as a warning and swallowed.
	 */
	public void removeItem(ItineraryItemKey itemKey) {
		try {
			LocalDataMap map = getLocalDataMap();
			int changes = map.consumeItemChange(itemKey);
			if (LocalItineraryDataMap.hasChanges(changes)) {
				if (!saveLocalData(map)) {
					throw new IOException("Failed to save");
				}
			}
		} catch (Exception e) {
			AppLog.warn(logTag, "Unexpected error while loading changes and canceling notification: " + e.getMessage());
		}
	}

	/**
	 * collectAllFlags reports through the same change flags as the other LocalDataMap updates, and
	 * a save happens only when they show a change. Errors are logged and swallowed.
	 */
	public void clearStaleItems() {
		try {
			LocalDataMap map = getLocalDataMap();
			int changes = map.collectAllFlags();
			if (LocalItineraryDataMap.hasChanges(changes)) {
				if (!saveLocalData(map)) {
					throw new IOException("Failed to save");
				}
			}
		} catch (Exception e) {
			AppLog.warn(logTag, "Unexpected error while loading changes and canceling notifications: " + e.getMessage());
		}
	}

	/**
	 * Writes the cached changes map only when it reports pending changes; a failed write becomes
	 * an IOException.
	 */
	public void saveIfDirty() throws IOException {
		ChangesMap changes = getChangesMap();
		if (changes != null) {
			if (changes.hasChanges()) {
				if (!saveChangesMap(changes)) {
					throw new IOException("Failed to save");
				}
			}
		}
	}

	/**
	 * Cancels the mapped local notifications when the map holds itineraries, then always cancels
	 * the group notification. Any failure forces the clear-and-save step, using a new empty map if
	 * loading itself threw.
	 */
	public void cancelLocalChangeNotifications() {
		Context context = this.context;
		if (context == null) throw new IllegalStateException();

		LocalDataMap changes = null;
		boolean hasChanges;
		try {
			changes = getLocalDataMap();
			hasChanges = changes.hasItineraries();

			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

			if (hasChanges) {
				cancelMappedNotifications(context, notificationManager, changes, false);
			}
			cancelNotificationGroup(context, notificationManager);
		} catch (Exception e) {
			AppLog.warn(logTag, "Unexpected error while loading local data and canceling notifications: " + e.getMessage());
			hasChanges = true;
			if (changes == null) {
				changes = new LocalDataMap();
			}
		}
		// Clearing and saving happen only when itineraries were present or an error occurred. The
		// save result is ignored.
		if (hasChanges) {
			changes.clearAll();
			saveLocalData(changes);
		}
	}

	/**
	 * Cancels every notification the changes map knows about. It then clears the map and saves
	 * only if clearAll reports that something was removed. Errors while loading or cancelling are
	 * logged and do not prevent the clear.
	 */
	public void cancelChangeNotifications() {
		Context context = this.context;
		if (context == null) throw new IllegalStateException();
		
		ChangesMap changes = null;
		try {
			changes = getChangesMap();
			changes.cancelAllNotifications(context);
		} catch (Exception e) {
			AppLog.warn(logTag, "Unexpected error while loading changes and canceling notifications: " + e.getMessage());
		}
		if (changes == null) {
			changes = new ChangesMap();
		}
		if (changes.clearAll()) {
			saveChangesMap(changes);
		}
	}

	/**
	 * Wraps cancelMappedNotifications so that a failure is logged rather than propagated.
	 * removeItineraries relies on this to still purge and save.
	 */
	private void cancelLocalNotifications(Context context, NotificationManagerCompat notificationManager, LocalDataMap localData, boolean expired) {
		try {
			cancelMappedNotifications(context, notificationManager, localData, expired);
		} catch (Exception e) {
			AppLog.warn(logTag, "Unexpected error while canceling notifications: " + e.getMessage());
		}
	}

	/**
	 * The notification manager may be null here; it is passed through to appendNotifications as
	 * given.
	 */
	private void cancelMappedNotifications(Context context, NotificationManagerCompat notificationManager, LocalDataMap localData, boolean expired) {
		localData.appendNotifications(context, notificationManager, expired);
	}

	/**
	 * Creates a manager from the context when none is supplied, then cancels the untagged
	 * notification with id 1. Notifications posted with a tag are not matched by this call.
	 */
	private void cancelNotificationGroup(Context context, NotificationManagerCompat manager) {
		NotificationManagerCompat notificationManager = manager;

		if (notificationManager == null) {
			notificationManager = NotificationManagerCompat.from(context);
		}

		notificationManager.cancel(1);
	}

	/**
	 * Shows an alert only when the match is flagged, has a record with an item, that item can be
	 * viewed as a CurrentItemFlight, and the matched itinerary item is a Flight. Any missing piece
	 * silently shows nothing.
	 */
	private void processLocalItem(LocalItineraryDataMap.MatchState matchState, LocalItineraryDataMap.PendingState pendingState) {
		Context context = this.context;
		if (context == null) throw new IllegalStateException();

		if (matchState.isFlagged()) {
			LocalItemRecord record = matchState.getRecord();
			if (record != null) {
				LocalItem item = record.getItem();
				if (item != null) {
					ItineraryItemBase targetItem = matchState.getMatchedItem();
					CurrentItemFlight local = (CurrentItemFlight) item.getAs(CurrentItemFlight.class);
					if (local != null && targetItem instanceof Flight) {
						showFlightAlert(context, record, local, (Flight) targetItem, pendingState);
					}
				}
			}
		}
	}

	/**
	 * The tag comes from the item's title and the id from its change flags. A null title or zero
	 * flags means no notification, because 0 cannot serve as this notification's id.
	 */
	private void showFlightAlert(Context context, LocalItemRecord record, CurrentItemFlight local, Flight flight, LocalItineraryDataMap.PendingState pendingState) {
		String tag = local.getTitle();
		int notificationId = local.getChangeFlags();
		if (tag != null && notificationId != 0) {
			showFlightAlertNotification(context, record, local, flight, tag, notificationId, pendingState);
		}
	}

	/**
	 * Builds the flight alert. It combines the flight's first leg (airline, number, origin
	 * airport, notes), the number of hits on the record, and the inner notification labels into
	 * the title, body, spoken message and expanded text.
	 */
	private void showFlightAlertNotification(Context context,
            final LocalItemRecord record, final CurrentItemFlight local,
            final Flight flight, final String notificationTag,
            final int notificationId,
            final LocalItineraryDataMap.PendingState pendingState) {
		long when = System.currentTimeMillis();

		final boolean ltrIcon = ExtrasHelper.getCompat().isEnabled();

		Resources res = context.getResources();

		String airline = "";
		String flightNumber = "";
		String airlineName = null;
		String airport = "";
		String gate = "";

		// Code, number, airport and gate default to empty strings, so the emptiness checks below
		// decide which title format applies. airlineName may stay null.
		FlightLeg leg = flight.getFirstLeg();
		if (leg != null) {
			airline   = StringUtils.nullToEmpty2(leg.getLegAirlineCode());
			airlineName = leg.getLegAirlineName();
            Integer number = leg.getFlightNumber();
            if (number != null) {
				flightNumber = String.valueOf(number.intValue());
            }
			airport = StringUtils.nullToEmpty2(leg.getLegOriginAirport());
			gate     = StringUtils.nullToEmpty2(leg.getLegNotes());
		}

		int count = record.getHits();

		String tickerText = res.getString(R.string.flight_alert_notification_ticker);
		List<SingleFlightNotification> inner = local.getNotifications();

		boolean streamAlarm = shouldAlertWithSound(local, inner);
		int icon = getFlightAlertIcon(streamAlarm, local, inner);

		// More than one hit switches on the multi-alert behaviour: a generic body, a badge count,
		// and the list of further labels in the expanded text.
		boolean detectInner = (count > 1);

		String baseText;
		// With several hits and the compat option off, the body is the generic default text.
		// Otherwise it is the first inner label, or the default when that label is blank.
		if (detectInner && !ltrIcon) {
			baseText = res.getString(R.string.flight_alert_notification_default_text);
		} else {
			String label = null;
			if (inner != null && !inner.isEmpty()) {
				SingleFlightNotification first = inner.get(0);
				if (first != null)
					label = first.getLabel();
			}

			if (com.welderel.common.utils.StringUtils.isBlank(label)) {
				label = res.getString(R.string.flight_alert_notification_default_text);
			}

			baseText = label;
		}

		String subText;
		String title;
		String contentTitle;

		// The formatted title needs airline code, flight number, airport and gate all non-empty.
		// With only code and number, title stays null but the spoken message can still name the
		// flight.
		if (!com.welderel.common.utils.StringUtils.isEmpty(airline) && !com.welderel.common.utils.StringUtils.isEmpty(flightNumber)) {
			if (!com.welderel.common.utils.StringUtils.isEmpty(airport) && !com.welderel.common.utils.StringUtils.isEmpty(gate)) {
				title = res.getString(R.string.flight_alert_notification_title_format, airline, flightNumber, airport, gate);
				contentTitle = title;
			} else {
				title = null;
				contentTitle = null;
			}

			String narrowAirline = SyncKeys.spacedTextOrDefault(airline, airlineName);
			String narrowFlightNumber = SyncKeys.spaceDigits(flightNumber);

			// SyncKeys supplies spaced forms of the airline and number for the spoken message. If
			// either is null, the message is just the body text.
			if (narrowAirline != null && narrowFlightNumber != null) {
				subText = res.getString(R.string.flight_alert_notification_audio_message_format, narrowAirline, narrowFlightNumber, baseText);
			} else {
				subText = baseText;
			}
		} else {
			subText = baseText;
			title = null;
			contentTitle = null;
		}

		if (com.welderel.common.utils.StringUtils.isBlank(contentTitle)) {
			contentTitle = res.getString(R.string.flight_alert_notification_default_text);
		}

		// Without local text, the summary line shows the content title only for multiple hits.
		// With local text, that text replaces the content title and title keeps its formatted
		// value or null.
		String bareText = local.getNotificationText();
		if (com.welderel.common.utils.StringUtils.isBlank(bareText)) {
			if (detectInner) {
				title = contentTitle;
			} else {
				title = null;
			}
		} else {
			contentTitle = bareText;
		}

		// The flight's key is serialized into both intents under "ITEM_KEY", where getItemKey
		// decodes it, and is also stored as the pending-state payload.
		ItineraryItemKey key = ItineraryItemKeys.keyForItem(flight);
		final byte[] payload = ExtrasHelper.toByteArray(key);

		Uri data = buildPollingUri("flight_alert", notificationTag);

		Intent activateIntent = ItineraryServiceController.buildActionIntent(context, "app_actions.action.FLIGHT_ALERT_NOTIFICATION_ACTION");
		activateIntent.putExtra("NOTIFICATION_TAG", notificationTag);
		activateIntent.putExtra("NOTIFICATION_ID", notificationId);
		activateIntent.putExtra("ITEM_KEY", payload);
		activateIntent.setData(data);
		PendingIntent actionIntent = PendingIntent.getBroadcast(context, 0,
				activateIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));

		Intent deleteIntent = ItineraryServiceController.buildActionIntent(context, "app_actions.action.FLIGHT_ALERT_NOTIFICATION_DELETE");
		deleteIntent.putExtra("NOTIFICATION_TAG", notificationTag);
		deleteIntent.putExtra("NOTIFICATION_ID", notificationId);
		deleteIntent.putExtra("ITEM_KEY", payload);
		deleteIntent.setData(data);

		PendingIntent deleteAction = PendingIntent.getBroadcast(context, 0, deleteIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));

		if (pendingState != null) {
			String audioTitle = res.getString(R.string.flight_alert_notification_audio_prefix);
			pendingState.setPayload(key);
			pendingState.setTitle(audioTitle);
			pendingState.setMessage(subText);
			pendingState.setActive(true);
		}

		NotificationCompat.Builder c = new NotificationCompat.Builder(context);

		c.setColor(res.getColor(R.color.color_t11));
		c.setSmallIcon(icon);
		c.setTicker(tickerText);
		c.setWhen(when);
		c.setContentTitle(contentTitle);
		c.setContentText(baseText);
		c.setContentIntent(actionIntent);
		c.setDeleteIntent(deleteAction);
		c.setAutoCancel(NotificationHelper.isSupported());
		if (streamAlarm) {
			c.setPriority(hasHighPriority(local) ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_HIGH);
		}
		c.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		StringBuilder text = new StringBuilder();
		String firstLine = com.utils.common.utils.commons.lang3.StringEscapes.escapeExtended(baseText);

		// The badge shows the hit count only when there is more than one hit.
		if (detectInner) {
			c.setNumber(count);

			// With several alerts, the expanded text lists the labels of all alerts after the first one.
			if (inner != null && inner.size() > 1) {
				Iterator<SingleFlightNotification> it = inner.iterator();
				// The first element is skipped because its label is already the body text. For
				// example, labels A, B, C with body X give "X<br><br>B<br>C".
				if (it.hasNext()) {
					it.next();
					while (it.hasNext()) {
						SingleFlightNotification item = it.next();
						if (item != null && item.hasLabel()) {
							if (firstLine != null) {
								text.append(firstLine);
								text.append("<br>");
								firstLine = null;
							}
							text.append("<br>");
							text.append(com.utils.common.utils.commons.lang3.StringEscapes.escapeExtended(item.getLabel()));
						}
					}
				}
			}
		}

		// firstLine is still set only when no later labeled item was found, so the expanded text
		// is then just the body.
		if (firstLine != null) {
			text.append(firstLine);
		}

		bigText.bigText(Html.fromHtml(text.toString()));
		bigText.setBigContentTitle(contentTitle);
		bigText.setSummaryText(title);
		c.setStyle(bigText);

		TripNotificationBuilder b = new TripNotificationBuilder(context);

		b.addWearBackground(c);
		NotificationHelper.setupChannel(c);
		b.notifyStyled(c, notificationId, notificationTag);
	}
	
	/**
	 * The caller's context infers T as RuntimeException, so any Throwable, checked or not, is
	 * thrown unchanged without being declared. The return type lets callers write "throw
	 * rethrow(e)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
		throw (T)e;
	}

	/**
	 * Returned by the prepare methods: execute posts the prepared notifications, and getValue
	 * gives the computed result (a ChangesMap, or null for local items).
	 */
	public interface DeferredNotification {
		void execute();
		Object getValue();
	}

}
