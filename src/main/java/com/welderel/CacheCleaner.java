/*
 * Static helpers that wipe this app's local data: cache directories, WebView cache, web storage,
 * saved WebView credentials and form data, cookies and WebView database files. clearAllWebData
 * runs the WebView steps one after another, and each step catches and logs its own exceptions.
 * WebView and web-storage work is moved onto the main looper, and the calling thread is blocked
 * for a bounded time while it finishes. The class also sends a credentials-invalid local broadcast
 * and opens the onboarding screen.
 */
package com.welderel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.NavigationHelper;

import java.io.File;
import java.util.Map;

public abstract class CacheCleaner {
	
	private static final String TAG = "m";

	/**
	 * Returns false without deleting anything when dir is null or does not exist. It also returns
	 * false when deletion throws; the exception is logged and not passed on. Otherwise the result
	 * is that of deleteRecursively.
	 */
	public static boolean deleteDirSafely(File dir, boolean removeTop) {
		boolean retValue = false;

		if( dir != null ) {
		    try {
				if( dir.exists() ) {			
					retValue  = deleteRecursively( dir, removeTop );
				}
			}
			catch (Exception e) {
				if( AppLog.isLoggingEnabled() ) {
		    		AppLog.log( TAG, "Failed to delete dir: " + dir );
		    	}
			}   
		}
		             
		return retValue;		
	}		

	/**
	 * Works depth first: each child is deleted with removeTop true before its parent, because
	 * File.delete() only removes empty directories. With removeTop false the directory is emptied
	 * but kept, so for cache/a/b.txt, b.txt and a go while cache stays. A failure anywhere makes
	 * the result false, but the walk goes on.
	 */
	public static boolean deleteRecursively(File dir, boolean removeTop) {
		boolean success = true;
		
	    if ( dir.isDirectory() ) {
	        String[] children = dir.list();
	        // list() returns null for a plain file or on an I/O error, and then no children are
	        // visited.
	        if ( children != null ) {
		        for (String child: children) {
		        	File file = new File( dir, child );
		        	boolean success2 = deleteRecursively( file, true );
		        	if( !success2 ) {
		        		success = false;
		        		if( AppLog.isLoggingEnabled() ) {
				    		AppLog.log( TAG, "Failed to child dir: " + file );
				    	}	
		        	}
		        }
	        }
	    }
	    
	    // dir.delete() comes first in the && so that it still runs after a child has already
	    // failed.
	    if( removeTop ) {
		    // Delete the directory itself; a failed child still counts as failure
	    	success = dir.delete() && success;
	    }

	    return success;
	}
		
	/**
	 * Plain substring test, not a prefix test, so the prefix may appear anywhere in the path. A
	 * null file gives false.
	 */
	protected static boolean pathContains( final String prefix, File file ) {
		boolean retValue = false;
		
		if( file != null ) {
			String filePath = file.getPath();
			retValue = filePath != null && filePath.indexOf( prefix ) >= 0;
		}
		
		return retValue;
	}
	
    /**
     * Empties the internal and external cache directories but keeps the directories themselves.
     * Each directory is touched only when its path contains the package name. A null external
     * cache dir fails that check and is skipped.
     */
    public static void clearAppCacheDirs( final Context context ) {
    	try
    	{
    		final String packageName = context.getPackageName();
    		if( packageName != null ) {
		    	File cacheDir = context.getCacheDir();
		    	if( pathContains( packageName, cacheDir ) ) {
		    		deleteDirSafely( cacheDir, false );
		    	}
		    	cacheDir = context.getExternalCacheDir();
		    	if( pathContains( packageName, cacheDir ) ) {
		    		deleteDirSafely( cacheDir, false );
		    	}
    		}
    	}
    	catch( Exception e ) {
    		if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove all cache dirs", e );
	    	}
    	}
    }    	
	
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
    	LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
    
    protected static void openOnboardingScreen( final Context context ) {		    	
		Bundle extras = new Bundle();
		extras.putBoolean( "SUPPRESS_CREDENTIALS_CHANGED_MESSAGE", false );
		extras.putString( "WELCOME_ACTIVITY_SCREEN_TO_DISLAY_PARAM", 
				"WELCOME_ACTIVITY_CHECK_OPEN_PASSWORD_CHANGED_SCREEN" );
		extras.putBoolean( "KEY_OPEN_FIND_EMAIL_SCREEN", true );			
		NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras );			
	}	

	/**
	 * Writes the setting first and then sends the local broadcast; only receivers registered
	 * through LocalBroadcastManager for that action get it.
	 */
	public static void notifyCredentialsInvalid( final Context context, final Handler handler, 
			final String key, final String value, final boolean flush ) {				
	    	        
		SettingsManager.getInstance( context ).putRemote( key, value, flush );
		LocalBroadcastManager.getInstance( context ).sendBroadcast( new Intent( "com.welderel.current_app.login.CREDENTIALS_INVALID" ) );
	}
	
	/**
	 * Creates a WebView only to call its clearing methods; clearCache(true) also removes the
	 * cached disk files. The view is destroyed in finally even when clearing fails, and errors
	 * from destroy are ignored.
	 */
	private static void clearWebViewCache( final Context context ) {
		WebView webView = null; 
		try 
		{
			webView = new WebView( context );
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			webView.clearSslPreferences();
		}
		catch( Exception e ) {
			if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove all web view cache dirs", e );
	    	}
		}
		finally {
			try {
				if( webView != null ) {
					webView.destroy();
				}
			} 
			catch (Exception e2) {
			}
		}			
	}
    
    /**
     * Runs clearWebViewCache on the main thread. When called there it runs inline; from any other
     * thread it posts a Runnable and blocks the caller for up to 3000 ms. The one-element state
     * array serves as both the done flag and the monitor.
     */
    public static void clearWebViewCacheOnMain( final Context context ) {
    	try
    	{
			final Looper looper = Looper.getMainLooper();
			if( looper != null ) {
				if( Looper.myLooper() == looper ) {
					// if is in the main thread clear data on main thread
					clearWebViewCache( context );
				}
				else {
					// if is not in the main thread post into the queue and wait
					final Handler handler = new Handler( looper );					
					final Boolean[] state = { Boolean.FALSE }; 
					// The flag is set in finally so that the waiting caller wakes even if clearing
					// throws.
					if( handler.post( new Runnable() {
						public void run() {
							try {
								clearWebViewCache( context );							 								
							}
							finally {
								synchronized ( state ) {
									// notify the caller
									state[ 0 ] = Boolean.TRUE;
									state.notifyAll();
								}
							}							
						}					
					} ) ) {
						// wait for 3 seconds for the operation to complete
						synchronized ( state ) {
							// Checking the flag under the lock before waiting means a Runnable
							// that already finished is not waited for; otherwise the caller would
							// wait the full 3 s.
							if( state[ 0 ] == Boolean.FALSE ) {
								try {
									state.wait( 3000 );
								}
								catch( Exception e ) {
								}
							}
						}
					}
					// no more calls to the handler
					handler.removeCallbacksAndMessages( null );
				}				
			}
    	}
    	catch( Exception e ) {
    		if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove all web view cache dirs", e );
	    	}
    	}
    }
	
    /**
     * Removes session cookies, then expired ones, then all cookies, and syncs afterwards so the
     * removal is saved. It uses the application context and falls back to the given context when
     * that is null.
     */
    public static void clearCookies( final Context context ) {
    	try
    	{
	    	Context applicationContext = context.getApplicationContext();
	    	if (applicationContext == null) {
	    		applicationContext = context;
	    	}
	        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(applicationContext);
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.removeSessionCookie();
	        cookieManager.removeExpiredCookie();
	        cookieManager.removeAllCookie();
	        cookieSyncManager.sync();
    	}
    	catch( Exception e ) {
    		if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove cookies", e );
	    	}
    	}
    }
    
    /**
     * Runs the steps in order: WebView cache (up to a 3 s wait), web storage (up to a 4 s wait),
     * saved credentials, cookies, database files. Each step swallows its own errors, so later
     * steps still run. From a background thread the call can block for about 7 s.
     */
    public static void clearAllWebData( final Context context ) {    	
		clearWebViewCacheOnMain( context );
		clearWebStorage( context );
		clearWebViewUserData( context );
		clearCookies( context );
		deleteWebViewDatabases( context );
    }
    
	/**
	 * On the main thread this calls deleteAllData directly. On any other thread it first requests
	 * the origins and deletes only if at least one exists, then waits up to 4000 ms for the
	 * callback. An empty or null origin map deletes nothing but still releases the caller.
	 */
	private static void clearWebStorage( final Context context ) {
		try
		{
			final WebStorage webStorage = WebStorage.getInstance();
			if( webStorage != null ) {
				final Looper looper = Looper.getMainLooper();
				if( looper != null ) {
					if( Looper.myLooper() == looper ) {
						webStorage.deleteAllData();
					}		
					else {
						// if is not in the main thread post into the queue and wait						
						final Boolean[] state = { Boolean.FALSE }; 
						webStorage.getOrigins( new ValueCallback() { 
							public void onReceiveValue( Object value ) {
								@SuppressWarnings("unchecked")
								Map<String, WebStorage.Origin> origins = ( Map<String, WebStorage.Origin> ) value;
								try
								{
									if( origins != null && !origins.isEmpty() ) {
										synchronized ( state ) {
											if( state[ 0 ] == Boolean.FALSE ) {									
												webStorage.deleteAllData();
											}
										}				
									}			
								}
								catch( Exception e ) {
						    		if( AppLog.isLoggingEnabled() ) {
							    		AppLog.logException(TAG, "Failed to remove web storage data", e );
							    	}
						    	}
								finally {
									// notify the caller
									synchronized ( state ) {
										// Set in finally so the caller is released whether
										// deletion ran, was skipped or threw.
										state[ 0 ] = Boolean.TRUE;
										state.notifyAll();
									}				        			
								}
							};
						} );
						
						// wait for 4 seconds for the operation to complete
						synchronized ( state ) {
							if( state[ 0 ] == Boolean.FALSE ) {
								try {
									state.wait( 4000 );
								}
								catch( Exception e ) {
								}
							}
						}						
					}				
				}
			}
		}
		catch( Exception e ) {
    		if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove web storage data", e );
	    	}
    	}
	}
	
	public static void clearWebViewUserData( final Context context ) {
    	try
    	{
		    Context applicationContext = context.getApplicationContext();
		    if (applicationContext == null) {
		    	applicationContext = context;
		    }
		    WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(applicationContext);
		    webViewDatabase.clearHttpAuthUsernamePassword();
		    webViewDatabase.clearUsernamePassword();
		    webViewDatabase.clearFormData();
    	}
		catch( Exception e ) {
    		if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove web view user data", e );
	    	}
    	}
	}

	/**
	 * Context.deleteDatabase returns false when the file is absent, which is not treated as an
	 * error here.
	 */
	public static void deleteWebViewDatabases( final Context context ) {
		try
		{
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		}
		catch( Exception e ) {
    		if( AppLog.isLoggingEnabled() ) {
	    		AppLog.logException(TAG, "Failed to remove web storage data", e );
	    	}
    	}
	}
}
