/*
 * Keeps one process-wide copy of the signed-in user and refreshes it from the users search
 * endpoint. refreshUsers decides whether a request is needed. A successful response is written to
 * "users.txt", copied into SettingsManager, stored in userRef and announced by broadcast, while a
 * failed or skipped request still broadcasts a result. Readers go through getCachedUser, which
 * reads the saved response from disk at most once, guarded by the loaded flag and a fair lock. The
 * retrieving flag lets only one request run at a time, and waitForUsers blocks on this object's
 * monitor until notifyUsersRetrieved calls notifyAll. A selected arrangee replaces the user in
 * getCurrentUser and getSummaryUser.
 */
package com.galletix.model.users.telnetia.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.network.UsersApiResponse;
import com.galletix.model.users.telnetia.network.UsersApiService;
import com.galletix.model.users.telnetia.pojo.AnonymizedUserData;
import com.galletix.model.users.telnetia.pojo.Company;
import com.galletix.model.users.telnetia.pojo.Flight;
import com.galletix.model.users.telnetia.pojo.FlightServices;
import com.galletix.model.users.telnetia.pojo.Permissions;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.ServicesSetup;
import com.galletix.model.users.telnetia.pojo.Unit;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.ServerEnvironments;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.UserApiBroadcastListener;
import com.welderel.common.utils.HandlerUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.utils.FileStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import ssoauth.helpers.AuthenticationManager;

public class TelneTiaController {
   protected static final String            logTag            = TelneTiaController.class.getSimpleName();
   /**
    * Holds the signed-in User, filled either by the server callback or by the disk copy in
    * loadUser; the raw type means every read casts to User.
    */
   protected final        AtomicReference   userRef           = new AtomicReference();
   /**
    * True from the moment refreshUsers wins compareAndSet until the request's callback, or a
    * failure to start it, sets it back; waitForUsers keeps waiting while it is true.
    */
   private final          AtomicBoolean     retrieving        = new AtomicBoolean(false);
   private final          AtomicReference   pendingUser       = new AtomicReference();
   /**
    * Once true, readers stop trying the disk copy even when userRef is null; it is set after any
    * disk read attempt, successful or not, and after a server user is stored.
    */
   private final          AtomicBoolean     loaded            = new AtomicBoolean(false);
   /**
    * Fair lock so that only one thread at a time reads the disk copy in loadUser.
    */
   private final          ReentrantLock     lock              = new ReentrantLock(true);
   /**
    * Volatile so the instance created under the class lock in getInstance is seen fully built by
    * other threads.
    */
   private static volatile TelneTiaController instance        = null;
   /**
    * Traveler the user acts for; when set, getCurrentUser builds a User from it and getSummaryUser
    * returns it directly.
    */
   private                Arrangee          arrangee          = null;
   private volatile       SettingsManager   settingsManager;
   /**
    * Handler used to run the feature-flag user update away from the request callback's thread.
    */
   private final          Handler           handler           = HandlerUtils.createMainHandler();

   protected TelneTiaController() {
   }

   public static TelneTiaController getInstance() {
      // Double-checked locking: the outer check skips locking once the instance exists, and the
      // inner one stops two threads that both saw null from each creating an instance.
      if(instance == null) {
         synchronized(TelneTiaController.class) {
            if(instance == null) {
               instance = new TelneTiaController();
            }
         }
      }

      return instance;
   }

   private SettingsManager getSettings() {
      SettingsManager settings = this.settingsManager;
      if(settings == null) {
         settings = SettingsManager.getInstance(AppContext.getContext());
         this.settingsManager = settings;
      }

      return settings;
   }

   /**
    * Serialization errors are logged and swallowed, so a failed write of "users.txt" gives the
    * caller no sign of failure.
    */
   private FileStore.StreamWriter createWriter(final UsersApiResponse resp) {
      return new FileStore.StreamWriter() {
         @Override
         public void write(OutputStream os) {
            try {
               DataOutputStream dos = new DataOutputStream(os);
               DataStreams.writeExternalizable(dos, resp);
            } catch (Exception ex) {
               if(AppLog.isLoggingEnabled()) {
                  AppLog.debugWithThrowable(TelneTiaController.logTag, "Write users failed", ex);
               }
            }

         }
      };
   }

   private static User extractUser(UsersApiResponse resp) {
      // A user comes back only with an HTTP status of 200; a null response, a missing http field
      // or any other status yields null, so a saved 404 response makes loadUser store nothing.
      return resp != null?(resp.http != null && resp.http.getStatusCode() == 200?resp.getUser():null):null;
   }

   /**
    * Runs only after refreshUsers has set retrieving; if the request cannot even be started, this
    * method must clear the flag and broadcast failure itself, or waiters would block forever.
    */
   private void retrieveUsers() {
      boolean requestStarted = false;

      try {
         this.fetchUsersFromServer();
         requestStarted = true;
      } catch (Exception ex) {
         if(AppLog.isLoggingEnabled()) {
            AppLog.debugWithThrowable(TelneTiaController.logTag, "Retrieve users from server failed", ex);
         }
      } finally {
         // Once the request is under way, its callback resets the state instead
         if(!requestStarted) {
            this.retrieving.set(false);
            this.notifyUsersRetrieved(false, false);
         }
      }

   }

   private void fetchUsersFromServer() {
      AppLog.info(TelneTiaController.logTag, "@@ Retrieving users from server");

      String url = ServerEnvironments.getInstance().getUsersSearchUrl() + "include=ExternalProfile";
      // The failure path reports the error and broadcasts failure; the success path saves the
      // response, updates settings and passes the user on to onUsersRetrieved.
      UsersApiService.create(url, new HashMap()).fetch(new ResponseCallback() {
         @Override
         public void onFailure(RequestError requestError) {
            if (AppLog.isLoggingEnabled()) {
               AppLog.debugWithThrowable(TelneTiaController.logTag, "Error in users api response: [" + requestError.description + "]", requestError.cause);
            }

            TelneTiaController.this.reportError(requestError.cause,requestError.requestTag,requestError.description,requestError.statusCode);
            // The flag is cleared before notifying because woken waiters re-check it; left true,
            // they would go back to waiting.
            TelneTiaController.this.retrieving.set(false);
            TelneTiaController.this.notifyUsersRetrieved(false, false);
         }

         @Override
         public void onSuccess(Object response) {
            onUsersResponse((UsersApiResponse) response);
         }

         // The HTTP status is not checked here: the whole response is saved either way, and a null
         // user makes onUsersRetrieved broadcast failure. extractUser filters non-200 responses
         // only when the file is read back.
         public void onUsersResponse(UsersApiResponse response) {
            User user = response.getUser();
            if( AuthenticationManager.getInstance().hasAuthorizedToken() ) {
               AuthenticationManager.getInstance().updateLoggedIn(true, user);
            }

            // The response is saved before memory and listeners are updated, so the disk copy
            // already exists when the users-loaded broadcast goes out.
            FileStore.saveObject(TelneTiaController.this.createWriter(response), "users.txt", null, AppContext.getContext());
            SettingsManager settings = TelneTiaController.this.getSettings();
            if(user != null) {
               settings.setEmailAddressValue(user.emailAddress);
               // May be replaced in onUsersRetrieved, which writes externalId again only when it
               // is non-empty.
               settings.setExternalGuid(user.getExternalId());
            }
            TelneTiaController.this.retrieving.set(false);
            TelneTiaController.this.onUsersRetrieved(user, true);
         }

      });

   }

   /**
    * The error name is the cause's message when there is a cause, otherwise the request tag, and
    * the reason defaults to an empty string. For example, no cause, no description and status 500
    * are sent as the request tag, "" and 500.
    */
   private void reportError(Throwable cause, String tag, String description, int statusCode) {
      String nameKey = "Error Name";
      String errorName = tag;
      if(cause != null) {
         errorName = cause.getMessage();
      }

      String reason = "";
      if(description != null) {
         reason = description;
      }

      String numberKey = "Error Number";
      ThirdPartyReportable.ThirdPartyReport properties = new ThirdPartyReportable.ThirdPartyReport();
      properties.addProperty(nameKey, errorName);
      properties.addProperty("Error Reason", reason);
      properties.addProperty(numberKey, statusCode);
      MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext()).trackMap("Users Api Error", properties.getProperties());
   }

   /**
    * userRetrieved marks a user that came from the server; settings are written for such a user,
    * or when no anonymised uid is stored yet.
    */
   private void onUsersRetrieved(User user, boolean userRetrieved) {
      if(user != null) {
         if(AppLog.isLoggingEnabled()) {
            AppLog.info(logTag, "@@ onUsersRetrieved - Users were retrieved successfully");
         }

         this.userRef.set(user);
         if(userRetrieved || !SettingsManager.getInstance(AppContext.getContext()).hasAnonymisedUid()) {
            this.loaded.set(true);
            SettingsManager settings = this.getSettings();
            // This timestamp drives the one-day freshness check in refreshUsers.
            settings.setLastUsersRetrieved(System.currentTimeMillis());
            AnonymizedUserData anonimized = user.anonimized;
            if(anonimized != null) {
               settings.setRemoteH(user.anonimized.travellerGuid);
               settings.setRemoteS(user.anonimized.subUnit);
               settings.setRemoteG(user.anonimized.topUnit);
            }

            settings.setAccountValue(user.firstName);
            settings.setRemoteZ(user.lastName);
            // An empty externalId keeps the value already stored from getExternalId in the success
            // callback.
            if(!TextUtils.isEmpty(user.externalId)) {
               settings.setExternalGuid(user.externalId);
            }

            if(user.company != null) {
               settings.setTopGuid(user.getTopGuid());
               settings.setSubGuid(user.getSubGuid());
               settings.setCompanyName(user.company.getName());
            }

            if(user.permissions != null && user.permissions.safety != null) {
               settings.setEligibleIsos(user.permissions.safety.emergencyContact);
            }
         }

         // postLoadingNotification mirrors userRetrieved, so only a server-fetched user asks
         // listeners for the post-loading notification.
         this.notifyUsersRetrieved(true, userRetrieved);
      } else {
         this.notifyUsersRetrieved(false, false);
      }

      if(AppLog.isLoggingEnabled()) {
         AppLog.debug(logTag, "@@ onUsersRetrieved");
      }

      // isReadOnly reads through getUser, which now returns this user because userRef was set
      // above.
      if(user != null) {
         ModelsHub.getInstance().postUser(user);
         ModelsHub.getInstance().getStatusTracker().putBoolean("PORTRAIT_READ_ONLY", this.isReadOnly());
      }

   }

   /**
    * Synchronized because notifyAll needs this object's monitor; on success it also queues the
    * feature-flag user update and tells the reporting and crash tools that users were retrieved.
    */
   private synchronized void notifyUsersRetrieved(boolean success, boolean postLoadingNotification) {
      Context context = AppContext.getContext();
      UserApiBroadcastListener.sendUsersLoaded(context, success, postLoadingNotification);
      if(success) {
         this.updateUserOnHandler();
         MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context).onUsersRetrieved();
         MainVariantProvider.getMainVariant().getThirdPartyToolsManager().doInitCrashreporterOnUserLoggedIn(context);
      }

      // Wakes the callers of waitForUsers.
      this.notifyAll();
   }

   public void initialize(boolean force, boolean useCache) {
      this.refreshUsers(force, useCache);
   }

   /**
    * Asks the server for the users; with waitForUserApi the call returns only once the answer
    * (or the failure) has been handled.
    */
   public void fetchUsers(boolean waitForUserApi) {
      // Forcing skips the freshness check, but if a request is already running, refreshUsers
      // starts none and the wait below simply waits for that request.
      this.refreshUsers(true, false);
      if(waitForUserApi) {
         this.waitForUsers();
      }
   }

   /**
    * Blocks while a users request is under way; notifyUsersRetrieved ends the wait.
    */
   private synchronized void waitForUsers() {
      try {
         // The loop absorbs spurious wakeups and the notifyAll sent by skipped refreshes; an
         // interrupt restores the thread's flag and returns without waiting further.
         while(this.retrieving.get()) {
            this.wait();
         }
      } catch (InterruptedException ex) {
         Thread.currentThread().interrupt();
      }
   }

   /**
    * Can still return null when the request failed and no valid disk copy exists.
    */
   public User getUserWaited() {
      this.waitForUsers();
      return this.getUser();
   }

   public boolean isTelneTiaWaited() {
      this.waitForUsers();
      return this.isTelneTiaUser();
   }

   public void refresh(boolean force) {
      this.refreshUsers(force, true);
   }

   private void updateUserOnHandler() {
      // Posting moves the feature-flag update onto the handler's thread rather than the thread
      // that finished the request.
      final Handler handler = this.handler;
      if(handler != null) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               LaunchDarklyFeatureFlagManager.getInstance().updateUser();
            }
         });
      }

   }

   public void refreshUsers(boolean force, boolean useCache) {
      User user = useCache?this.getCachedUser():this.getUser();
      // Users are fetched again when forced or when the last retrieval is older than a day
      if(user != null && !force && Math.abs(System.currentTimeMillis() - this.getSettings().getLastUsersRetrieved()) <= 86400000L) {
         if(!this.retrieving.get()) {
            // Skipped refreshes still broadcast a result, but only when no request is running, so
            // they do not pre-empt the running request's result.
            this.notifyUsersRetrieved(false, false);
         }
      } else if(this.retrieving.compareAndSet(false, true)) {
         this.retrieveUsers();
      }

   }

   private User loadUser() {
      ReentrantLock lock = this.lock;
      lock.lock();
      User user = null;

      try {
         user = (User)this.userRef.get();
         // Checking loaded again under the lock stops a thread that waited for the lock from
         // reading the file a second time.
         if(user == null && !this.loaded.get()) {
            UsersApiResponse resp = this.readUsersFromDisk();
            User pending = extractUser(resp);
            // If the server callback stored a user meanwhile, compareAndSet fails and that server
            // user is kept over the disk copy.
            user = this.userRef.compareAndSet(null, pending) ? pending : (User)this.userRef.get();
            this.loaded.set(true);
         }
      } catch (Exception ex) {
         // A failed read still marks the state as loaded, so the file is not retried on every
         // later call.
         this.loaded.set(true);
         if(AppLog.isLoggingEnabled()) {
            AppLog.debugWithThrowable(logTag, "Failed to load users from disk", ex);
         }
      } finally {
         lock.unlock();
      }

      return user;
   }

   private UsersApiResponse readUsersFromDisk() {
      AppLog.info(logTag, "Retrieving users from disk");

      // Read errors inside the reader are logged and turned into a null response, which
      // extractUser then maps to no user.
      UsersApiResponse resp = (UsersApiResponse)FileStore.loadObject(new FileStore.StreamReader() {
         @Override
         public UsersApiResponse read(InputStream is) {
            DataInputStream dis = new DataInputStream(is);
            UsersApiResponse resp = null;

            try {
               resp = (UsersApiResponse)DataStreams.readNullableInstance(UsersApiResponse.class, dis);
            } catch (Exception ex) {
               if(AppLog.isLoggingEnabled()) {
                  AppLog.debugWithThrowable(TelneTiaController.logTag, "Read users failed", ex);
               }
            }

            return resp;
         }
      }, "users.txt", null, AppContext.getContext());
      return resp;
   }

   private boolean isTelneTia(User user) {
      // True only when the role list contains exactly the string "telneTia"; a missing user or a
      // null role list gives false.
      return user != null && user.roles != null?user.roles.contains("telneTia"):false;
   }

   public ArrayList<String> getDisabledCabinClasses() {
      // Returns a new empty list when any link in the chain is null; because it goes through
      // getCurrentUser, a selected arrangee's disabled classes are returned instead of the user's.
      return this.getCurrentUser() != null && this.getCurrentUser().servicesSetup != null && this.getCurrentUser().servicesSetup.getFlight() != null && this.getCurrentUser().servicesSetup.getFlight().getDisabledCabinClasses() != null?this.getCurrentUser().servicesSetup.getFlight().getDisabledCabinClasses():new ArrayList();
   }

   public User getCachedUser() {
      // loaded is read before userRef, and once it is true a null user stays null here instead of
      // triggering a disk read.
      boolean loaded = this.loaded.get();
      User u = (User)this.userRef.get();
      if(u == null && !loaded) {
         u = this.loadUser();
      }

      return u;
   }

   public User getUser() {
      return this.getCachedUser();
   }

   public User getCurrentUser() {
      boolean loaded = this.loaded.get();
      User u = (User)this.userRef.get();
      // Before anything is loaded, the arrangee is ignored and the disk copy is returned; after
      // that, a selected arrangee always replaces the stored user.
      if(u == null && !loaded) {
         u = this.loadUser();
      } else {
         Arrangee current = this.arrangee;
         if(current != null) {
            // Each call builds a new User, so changes made to the returned object are not kept
            // between calls.
            u = this.userFromArrangee(current);
         }
      }

      return u;
   }

   private User userFromArrangee(Arrangee arrangee) {
      // Only the fields copied here are set; roles and portrait permissions stay unset, so role
      // and read-only checks on this User see nothing.
      User u = new User();
      u.setFirstName(arrangee.getFirstName());
      u.setLastName(arrangee.getLastName());
      u.setEmailAddress(arrangee.getEmail());
      u.setId(arrangee.getTravelerGuid());
      u.company = new Company();
      u.company.unit = new Unit();
      u.company.id = arrangee.getTopId();
      u.company.unit.id = arrangee.getSubGuid();
      u.company.unit.countryCode = arrangee.getCountryCode();
      u.setExternalId(arrangee.getExternalId());
      Portrait.TravelerExternalIds externalIds = new Portrait.TravelerExternalIds();
      externalIds.EmplId = arrangee.getEmplId();
      externalIds.CWTTravelerID = arrangee.getCWTTravelerID();
      Portrait portrait = new Portrait();
      portrait.setTravelerExternalIds(externalIds);
      Profiles profiles = new Profiles();
      profiles.setPortrait(portrait);
      u.setProfiles(profiles);
      u.anonimized = new AnonymizedUserData();
      u.anonimized.subUnit = arrangee.getSubGuid();
      u.anonimized.topUnit = arrangee.getTopId();
      u.anonimized.travellerGuid = arrangee.getTravelerGuid();
      u.birthDate = arrangee.getBirthDate();
      u.servicesSetup = new ServicesSetup(new FlightServices(arrangee.getDisabledCabinClasses()));
      u.setEmailAddress(arrangee.getEmail());
      u.passengerType = arrangee.getPassengerType();
      u.permissions = new Permissions();
      u.permissions.flight = new Flight();
      u.permissions.flight.setNewAirPlatform(arrangee.getNewAirPlatform());
      return u;
   }

   public boolean isReadOnly() {
      // Reads the signed-in user, not the arrangee, and returns false when permissions or the
      // portrait entry is missing.
      User user = this.getUser();
      if(user != null) {
         if(user.permissions != null) {
            if(user.permissions.portrait != null) {
               return user.permissions.portrait.readOnly;
            }
         }
      }

      return false;
   }

   public boolean isTelneTiaUser() {
      return this.isTelneTia(this.getCachedUser());
   }

   public void setArrangee(Arrangee arrangee) {
      this.arrangee = arrangee;
   }

   public Arrangee getArrangee() { return this.arrangee; }

   /**
    * The signed-in user's own profile, whichever traveler is selected.
    */
   public User getProfile() {
      return this.getUser();
   }

   /**
    * The traveler the bookings are made for: the selected arrangee, else the signed-in user.
    */
   public UserInfo getSummaryUser() {
      Arrangee current = this.arrangee;
      // The arrangee is returned as a UserInfo in place of the signed-in User.
      return current != null ? current : this.getUser();
   }

   public void setExternalGuid(String externalGuid) {
      this.getSettings().setExternalGuid(externalGuid);
   }

   public void clearArrangee() { this.arrangee = null; }

   public boolean isTelneTia() {
      return this.isTelneTiaUser();
   }

   /**
    * No traveler selected means the arranger acts for himself again.
    */
   public void setTravelerSelected(boolean selected) {
      if(!selected) {
         this.clearArrangee();
      }
   }

   /**
    * Switching between the personal and the arranger home view leaves no traveler selected.
    */
   public void onSwitchView() {
      this.clearArrangee();
   }

   public void reset() {
      this.clear();
   }

   public void clear() {
      try {
         // getUser may read the disk copy first; compareAndSet removes only that user, so a user
         // stored concurrently survives.
         User user = this.getUser();
         if(user != null) {
            this.userRef.compareAndSet(user, null);
         }

         // loaded is not reset, so after clearing getUser returns null instead of reading a file
         // again.
         this.clearArrangee();
         FileStore.deleteEncrypted("users.txt");
      } catch (Exception ex) {
         AppLog.warnWithThrowable(logTag, "Could not delete file", ex);
      }

   }

   public synchronized void refreshOnChange(String travellerGuid) {
      Arrangee.getCurrentArrange();
      // Not forced, so the one-day check still applies and a recent retrieval makes no request.
      this.refreshUsers(false, false);
   }

   public void loadUsers(boolean force) {
      // Uses the same freshness rule as refresh: a request is made only when forced, when no user
      // is present, or when the last retrieval is more than a day away.
      this.refresh(force);
   }
}
