/*
 * Home screen that gets a photo from the camera or a content picker, keeps it in the static
 * selectedBitmap and opens Mehndi_Photo_ImageActivity. It can also share the app's store page or
 * open a store listing. The class is its own ad listener: it loads an interstitial at start and
 * again on each tap, and shows each ad as soon as its load finishes.
 */
package life.mehndidesign.photoframes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;

public class Mehndi_Photo_DemoWallActivity extends Activity implements
		OnClickListener,InterstitialAdListener {
	LinearLayout cameraLayout, galleryLayout, shareLayout, moreAppsLayout;

	int cameraRequestCode = 100, galleryRequestCode = 200,
			permissionRequestCode = 1;

	/**
	 * Static so that other classes can read the picked photo without passing it in an Intent; it
	 * keeps its value until the next pick replaces it.
	 */
	public static Bitmap selectedBitmap;
	Uri imageUri;
	public static Boolean adShown = false;
	private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mehndi_photo_activity_main);

		cameraLayout = findViewById(R.id.main_li_camera);
		galleryLayout = findViewById(R.id.main_li_gallery);
		shareLayout = findViewById(R.id.main_li_share);
		moreAppsLayout = findViewById(R.id.main_li_moreapp);

		cameraLayout.setOnClickListener(this);

		galleryLayout.setOnClickListener(this);

		shareLayout.setOnClickListener(this);

		moreAppsLayout.setOnClickListener(this);

		interstitialAd = new InterstitialAd(this, getString(R.string.intersical_fb));
		// Set the ad listener
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	/**
	 * Destroys the ad in the field and replaces it with a fresh one on every call, so onAdLoaded
	 * shows the one ad still loading.
	 */
	public void loadInterstitialAd() {

		interstitialAd.destroy();
		interstitialAd = new InterstitialAd(this, getString(R.string.intersical_fb));
		// Set the ad listener
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_li_camera:
			loadInterstitialAd();
			// From API 23 the camera needs a runtime grant; if it is missing, the grant is
			// requested and the camera is not opened on this tap.
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					Log.v("Storage", "Permission is granted");

					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, cameraRequestCode);

				} else {

					Log.v("Storage", "Permission is revoked");
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.CAMERA },
							permissionRequestCode);
				}
			} else {

				Log.v("Storeage", "Permission is granted");

				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, cameraRequestCode);
			}
			break;
		case R.id.main_li_gallery:
			loadInterstitialAd();
			// setAction overrides the capture action given to the constructor, so the intent asks
			// for any image through ACTION_GET_CONTENT.
			Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			in.setType("image/*");
			in.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(in, galleryRequestCode);
			break;
		case R.id.main_li_moreapp:
			String acc_name= getString(R.string.google_play_store_acc_name);
			loadInterstitialAd();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
			.parse(acc_name)));
			break;
		case R.id.main_li_share:
			loadInterstitialAd();
			shareApp();
			break;

		default:
			break;
		}
	}

	public void shareApp() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(shareIntent, "Share via"));
		loadInterstitialAd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result returns without touching selectedBitmap; a camera result
		// carries its bitmap in the "data" extra.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == cameraRequestCode) {
			selectedBitmap = (Bitmap) data.getExtras().get("data");
			MehndiStartActivity.selectedBitmap = selectedBitmap;
			startActivity(new Intent(this,
					Mehndi_Photo_ImageActivity.class));
		} else if (requestCode == galleryRequestCode) {
			try {
				imageUri = data.getData();
				selectedBitmap = MehndiStartActivity.decodePickedImage(this, imageUri);
				if (selectedBitmap == null)
					return;
				// Images taller than 1200 px are scaled to a height of 1200 with the same aspect
				// ratio, using integer math: 3000x2400 becomes 3000*1200/2400 = 1500 wide and 1200
				// high.
				if (selectedBitmap.getHeight() > 1200) {
					selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap,
							selectedBitmap.getWidth() * 1200
									/ selectedBitmap.getHeight(), 1200, false);
				}
				// Asks for garbage collection after the full-size bitmap has been replaced, before
				// the editor opens.
				Runtime.getRuntime().gc();
				MehndiStartActivity.selectedBitmap = selectedBitmap;
				startActivity(new Intent(this,
						Mehndi_Photo_ImageActivity.class));
			} catch (IOException e) {

				e.printStackTrace();
				Toast.makeText(this, "Cannot open this image", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		interstitialAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Toast.makeText(this, "Error: " + adError.getErrorMessage(),
				Toast.LENGTH_LONG).show();
		Log.d("facebook","Error "+adError.getErrorMessage());
	}

	/**
	 * Shows the ad as soon as it has loaded, with no other trigger.
	 */
	@Override
	public void onAdLoaded(Ad ad) {

		interstitialAd.show();

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {


	}
	@Override
	public void onLoggingImpression(Ad ad) {

	}

}
