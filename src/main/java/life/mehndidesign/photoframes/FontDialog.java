/*
 * Collects text, a font choice and a colour action, then adds the text as a sticker to the image
 * activity's stickerView. onCreate builds the views and fills the spinner with five fonts, and the
 * spinner listener keeps the chosen index in selectedIndex. onClick reads that index together with
 * the entered text. Confirming with non-empty text in mode 1 or 2 schedules an interstitial and
 * dismisses the dialog, and cancelling does the same. The colour view starts
 * MehndiColorPickerDialog with request code 2. That result reaches the host activity, not this
 * dialog.
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;

public class FontDialog extends Dialog implements View.OnClickListener, InterstitialAdListener {

    public Activity activity;
    public EditText editText;
    public Button yesButton, noButton;
    ImageView colorView;
    ArrayList<FontItem> fonts;
    public Spinner fontSpinner;
    Typeface typeface;
    /**
     * Starts at 0, the first font, and is used to index fonts in onClick.
     */
    int selectedIndex = 0;
    /**
     * Set by the caller. Only 1 and 2 add a sticker. With any other value, confirming with text
     * does nothing and leaves the dialog open.
     */
    int mode = 0;
    com.google.android.gms.ads.InterstitialAd googleAd;
    private com.facebook.ads.InterstitialAd facebookAd;

    public FontDialog(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mehndi_custom_dialog);
        editText = findViewById(R.id.edit_text);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        colorView = findViewById(R.id.tv_textcolor);
        colorView.setOnClickListener(this);
        fontSpinner = findViewById(R.id.spinner);
        // Each file name must exist under the assets "fonts/" folder, because both FontAdapter and
        // onClick load "fonts/" plus that name.
        fonts = new ArrayList<FontItem>();
        fonts.add(new FontItem("AdobeGothicStd Bold", "AdobeGothicStd-Bold.otf"));
        fonts.add(new FontItem("JOKERMAN", "JOKERMAN.TTF"));
        fonts.add(new FontItem("CURLZ", "CURLZ.TTF"));
        fonts.add(new FontItem("ITCEDSCR", "ITCEDSCR.TTF"));
        fonts.add(new FontItem("Stylish Font", "stylishfont.ttf"));

        FontAdapter adapter = new FontAdapter(activity, R.layout.mehndi_spinner_layout, R.id.text, fonts);
        fontSpinner.setAdapter(adapter);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // The check compares the raw text with "". A string of spaces passes and becomes a
                // sticker.
                if (editText.getText().toString().equals(""))
                    Toast.makeText(activity.getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
                else {
                    if (mode == 1) {
                        // The ad is only scheduled here. It loads two seconds later and can appear
                        // after the dialog has closed.
                        loadInterstitialAd();
                        // Loads the typeface of the font at selectedIndex, the last spinner
                        // position reported by the listener.
                        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.get(selectedIndex).getFileName());
                        // The chain gets the entered text, the typeface, the colour parsed from
                        // the image activity's backgroundColor, and 20.0F. Its result is passed
                        // with 2 to stickerView.b. Color.parseColor throws
                        // IllegalArgumentException if backgroundColor is not a colour string it
                        // recognises.
                        Mehndi_Photo_ImageActivity.getInstance().stickerView.b(
                                new TextSticker(activity.getApplicationContext())
                                        .a(editText.getText().toString())
                                        .a(typeface)
                                        .a(Color.parseColor(Mehndi_Photo_ImageActivity.getInstance().backgroundColor))
                                        .a(20.0F)
                                        .b(), 2);
                        dismiss();
                    } else if (mode == 2) {
                        // Mode 2 runs exactly the same steps as mode 1.
                        loadInterstitialAd();
                        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.get(selectedIndex).getFileName());
                        Mehndi_Photo_ImageActivity.getInstance().stickerView.b(
                                new TextSticker(activity.getApplicationContext())
                                        .a(editText.getText().toString())
                                        .a(typeface)
                                        .a(Color.parseColor(Mehndi_Photo_ImageActivity.getInstance().backgroundColor))
                                        .a(20.0F)
                                        .b(), 2);
                        dismiss();
                    }
                }
                break;

            case R.id.btn_no:
                loadInterstitialAd();
                dismiss();
                break;
            case R.id.tv_textcolor:
                Intent i = new Intent(activity,MehndiColorPickerDialog.class);
                // The picked colour goes to the host activity's onActivityResult under request
                // code 2. This dialog sees it only through the image activity's backgroundColor
                // field.
                activity.startActivityForResult(i,2);
                break;

        }
    }

    /**
     * Posts a task on a Handler for the calling thread's looper. After 2000 ms the task builds a
     * new Google interstitial for the activity, using the ad unit id from resources. It then loads
     * a default request and shows the ad once loaded. Each call replaces googleAd with a fresh
     * instance.
     */
    public void loadInterstitialAd() {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                googleAd = new com.google.android.gms.ads.InterstitialAd(activity);
                googleAd.setAdUnitId(activity.getResources().getString(R.string.intersical_google_ads));
                AdRequest adRequest = new AdRequest.Builder().build();
                googleAd.loadAd(adRequest);
                googleAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitialAd();
                    }
                });
            }
        }, 2000);
    }

    public void showInterstitialAd()
    {
        // googleAd stays null until the delayed task has run, so calling this earlier throws. An
        // ad that has not loaded is not shown.
        if (googleAd.isLoaded()) {
            googleAd.show();
        }
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        // Facebook interstitial failures are both shown as a toast and logged under the "facebook"
        // tag.
        Toast.makeText(getContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
        Log.d("facebook", "Error " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        facebookAd.show();
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {}
}
