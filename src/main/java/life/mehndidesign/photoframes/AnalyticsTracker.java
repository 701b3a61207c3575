/*
 * Stand-in for the app's analytics tracker: the analytics service behind it is not part of this
 * app, so a tracker is only a name per target and nothing is recorded or sent.
 */
package life.mehndidesign.photoframes;

import android.content.Context;

public final class AnalyticsTracker {

    public enum Target {
        APP
    }

    private static AnalyticsTracker instance;

    private final Context context;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
    }

    public static synchronized AnalyticsTracker getInstance() {
        return instance;
    }

    public synchronized String get(Target target) {
        return context.getPackageName() + "." + target.name();
    }
}
