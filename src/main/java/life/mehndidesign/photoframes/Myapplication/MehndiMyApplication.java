/*
 * Application subclass that stores itself as a static instance on creation, gives the Firebase
 * client the application context and starts analytics tracking, while MultiDex is installed during
 * base-context attachment.
 */
package life.mehndidesign.photoframes.Myapplication;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.firebase.client.Firebase;

import life.mehndidesign.photoframes.AnalyticsTracker;

public class MehndiMyApplication extends Application {

	public static final String TAG = "MehndiMyApplication";
	private static MehndiMyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment has run.
		instance = this;
		Firebase.setAndroidContext(getApplicationContext());
		AnalyticsTracker.initialize(this);
		// The APP tracker is requested once at startup and its return value is not kept.
		AnalyticsTracker.getInstance().get(AnalyticsTracker.Target.APP);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
		// when onCreate runs.
		MultiDex.install(this);
	}

	public static synchronized MehndiMyApplication getInstance() {
		return instance;
	}


}
