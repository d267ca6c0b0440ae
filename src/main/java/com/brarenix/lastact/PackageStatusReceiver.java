/*
 * Handles install-referrer broadcasts. It checks the intent, its action and its extras, then
 * records the current time through LoadingEffects, stores the referrer string in default shared
 * preferences and notifies in-app listeners with a local broadcast. Any failed check is logged
 * instead.
 */
package com.brarenix.lastact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.lorderel.pkgs.LoadingEffects;

import java.util.Date;

public class PackageStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String errorMessage;
		if (intent == null) {
			errorMessage = "Intent is null";
		} else if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			errorMessage = "Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: " + intent.getAction();
		} else {
			Bundle intentExtras = intent.getExtras();
			// With no extras, control falls through to the error log below.
			if (intent.getExtras() != null) {
				Date cur = new Date(); // Creating a Date object with the current time
				LoadingEffects.saveReferrerTime(context.getApplicationContext(), cur.getTime());
				Context applicationContext = context.getApplicationContext();
				String referrer = (String) intentExtras.get("referrer");
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
				// Only the first referrer is kept; later broadcasts still save a new time but
				// leave the stored string unchanged.
				if (!sp.contains("REFERRER_DATA")) {
					sp.edit().putString("REFERRER_DATA", referrer).apply();
				}
				// A local broadcast reaches only receivers registered inside this app's process.
				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
				Intent ac = new Intent("ACTION_UPDATE_DATA");
				broadcastManager.sendBroadcast(ac);
				// Returning here skips the error log, which only the failure branches reach.
				return;
			} else {
				errorMessage = "No data in intent";
			}
		}

		Log.e("ReferrerReceiver", errorMessage);
	}

}
