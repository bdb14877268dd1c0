/*
 * Reads the active network from the ConnectivityManager. Both checks return false when there is no
 * active network, and isWifi checks only the type, not whether the connection is up.
 */
package com.qualeto.android.model.helper;

import android.app.*;
import android.content.*;
import android.net.*;

import com.google.inject.*;

public class NetworkHelper {
	@Inject
	private Application application;

	public boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private NetworkInfo activeNetwork() {
		return ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
