/*
 * Sends named analytics events to Firebase Analytics through one lazily created shared instance.
 * Every trackEvent overload narrows to the Bundle form, which logs only when a context and a
 * non-empty event name are present. That form prints and swallows any failure, so tracking never
 * throws to callers.
 */
package net.wellavik.android.wedshoots.domain;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTrackManager {

	private static volatile FirebaseTrackManager			firebaseManagerInstance		= null;

	private FirebaseTrackManager() {
		// Refuses a second construction once the shared instance exists, for example one made by
		// reflection.
		if (firebaseManagerInstance != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}
	}

	public static FirebaseTrackManager getInstance() {
	    if (firebaseManagerInstance == null) { //if there is no instance available... create new one
	        // The volatile field and the second null test inside the lock together keep two racing
	        // threads from each creating an instance.
	        synchronized (FirebaseTrackManager.class) {
	            if (firebaseManagerInstance == null) {
	            	firebaseManagerInstance = new FirebaseTrackManager();
	            }
	        }
	    }

	    return firebaseManagerInstance;
	}

	private static final String TESTAB_REGISTEROK = "testab_registerOk";

	public void trackTestABRegisterOk(Context mContext) {
		trackEvent(mContext, TESTAB_REGISTEROK);
	}

	public void trackEvent(Context mContext, String action){
		trackEvent(mContext, action, new Bundle());
	}


	public void trackEvent(Context mContext, String action, int value){
		trackEvent(mContext, action, getFirebaseBundleForValue(value));
	}

	public void trackEvent(Context mContext, String id, Bundle params){
		try {
			if(mContext!=null && !TextUtils.isEmpty(id)) {
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
				firebaseAnalytics.logEvent(id, params);
			}
		} catch (Throwable e){
			e.printStackTrace();
		}

	}

	private static Bundle getFirebaseBundleForValue(int value) {
		// -1 means no value and yields a null bundle, so trackEvent(ctx, "x", -1) logs with null
		// params while a value of 5 logs VALUE=5.
		if (value != -1) {
			Bundle params = new Bundle();
			params.putInt(FirebaseAnalytics.Param.VALUE, value);
			return params;
		} else {
			return null;
		}
	}
}
