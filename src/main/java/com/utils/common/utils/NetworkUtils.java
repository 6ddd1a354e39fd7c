package com.utils.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;

public abstract class NetworkUtils {

	
	/**
	 * Uses the app-wide context. When offline it shows a short toast and returns false.
	 */
	public static boolean ensureNetworkConnected(){
		Context cntx = AppContext.getContext();
		boolean connected = isNetworkAvailable(cntx);
		if (!connected) {
			// show message that there is no network
			Toast.makeText(cntx, cntx.getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Does the same check on the given context, but the toast stays on screen longer.
	 */
	public static boolean ensureNetworkConnectedShort(Context cntx){
		boolean connected = isNetworkAvailable(cntx);
		if (!connected) {
			// show message that there is no network
			Toast.makeText(cntx, cntx.getString(R.string.error_no_network), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Indicates if the network is available
	 * @param cntx the current context
	 * @return true if after check network is available
	 */
	public static boolean isNetworkAvailable(Context cntx){
        // A null context or a missing connectivity service counts as offline.
        ConnectivityManager conMgn = cntx == null ? null : (ConnectivityManager)cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgn != null) {
	        NetworkInfo netInfo = conMgn.getActiveNetworkInfo();
	        // A network that is only connecting fails this check, because isConnected is also
	        // required.
	        if (netInfo != null && netInfo.isConnectedOrConnecting() && netInfo.isAvailable() && netInfo.isConnected()) {
	            return true;
	        }
        }
        return false;
    }
	
}
