/*
 * Connectivity of the device, as the app's context sees it, and notice of its changes.
 */
package life.mehndidesign.photoframes.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import life.mehndidesign.photoframes.Myapplication.MehndiMyApplication;

public class NetworkUtils {

    public interface ConnectionCallback {
        void onNetworkStateChanged(boolean connected);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MehndiMyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Registers a receiver that tells the callback each time connectivity changes from the state
     * it had when listening began; the caller unregisters it.
     */
    public static BroadcastReceiver listen(Context context, final ConnectionCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            boolean connected = isNetworkAvailable();

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean now = isNetworkAvailable();
                if (now != connected) {
                    connected = now;
                    callback.onNetworkStateChanged(now);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
