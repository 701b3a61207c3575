/*
 * Splash screen that sets a bundled font on the title, drops the logo in from 1000 px above while
 * fading it in over two seconds, then pulses it once. The activity is its own Runnable: onCreate
 * posts it on the content view for four seconds later, run opens MehndiStartActivity and finishes
 * the splash, and onDestroy removes the pending post.
 */
package life.mehndidesign.photoframes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public class MehndiSplashActivity extends Activity implements Runnable  {

    ImageView logoView;
    private static Context appContext;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_splash);

       // Kept in a static field; it is the application context, not this activity.
       appContext = getApplicationContext();

        logoView = findViewById(R.id.ivLogo);

        TextView tvAppTitle = findViewById(R.id.tvAppTitle);
        Typeface titleFont = Typeface.createFromAsset(getAssets(),"fonts/stylishfont.ttf");
        tvAppTitle.setTypeface(titleFont);

        AnimatorSet logoAnim = new AnimatorSet();
        // translationY -1000 to 0 px and alpha 0 to 1 run together; the translationX animator goes
        // 0 to 0 and moves nothing.
        logoAnim.playTogether(
                ObjectAnimator.ofFloat(logoView, "translationY", -1000, 0),
                ObjectAnimator.ofFloat(logoView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(logoView, "translationX", 0, 0)
        );
        logoAnim.setInterpolator(new DecelerateInterpolator());
        logoAnim.setDuration(2000);
        logoAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // A nice pulse
                AnimatorSet pulseAnim = new AnimatorSet();
                // Scales to half size and back over 1000 ms, starting at the 2000 ms mark, so it
                // ends at 3000 ms, before the 4000 ms hand-off.
                pulseAnim.playTogether(
                        ObjectAnimator.ofFloat(logoView, "scaleX", 1, 0.5f, 1),
                        ObjectAnimator.ofFloat(logoView, "scaleY", 1, 0.5f, 1)
                );
                pulseAnim.setInterpolator(new AccelerateInterpolator());
                pulseAnim.setDuration(1000);
                pulseAnim.start();
            }
        });

        logoAnim.start();

    // Both branches post the same 4000 ms delay, so connectivity does not change what happens.
    if (isNetworkConnected()) {
            findViewById(android.R.id.content).postDelayed(this, 4000);

        } else {
        findViewById(android.R.id.content).postDelayed(this, 4000);
        }





    }

    @Override
    public void run() {
        Intent intent = new Intent(MehndiSplashActivity.this, MehndiStartActivity.class);
        startActivity(intent);
        // Finishing here keeps Back on the start screen from returning to the splash.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, e.g. with Back, cancels the pending start screen.
        findViewById(android.R.id.content).removeCallbacks(this);
        super.onDestroy();
    }
    /**
     * True as soon as any network reports CONNECTED; false when the service or its list is null or
     * none is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo[] = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


}
