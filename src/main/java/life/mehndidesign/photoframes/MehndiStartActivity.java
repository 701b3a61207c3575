/*
 * Home screen whose tiles open the frame gallery, saved creations, downloads, the camera, the Play
 * Store page and a Google+ share. The storage tiles and the camera tile check runtime permissions
 * on API 23 and later and, when one is missing, only request it, so the user has to tap again
 * after granting. A camera capture or picked image is placed in the static selectedBitmap before
 * Mehndi_Photo_ImageActivity starts, and MehndiGallaryACActivity writes the same field the same
 * way. decodePickedImage is the static helper MehndiGallaryACActivity uses to read an image a
 * picker returned.
 */
package life.mehndidesign.photoframes;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import life.mehndidesign.photoframes.activity.MehndiDownloadViewActivity;
import life.mehndidesign.photoframes.activity.MehndiGallaryACCActivity;

public class MehndiStartActivity extends AppCompatActivity {
    /**
     * Holds the image handed to Mehndi_Photo_ImageActivity; this class and MehndiGallaryACActivity
     * assign it just before starting that activity.
     */
    public static Bitmap selectedBitmap;
    public static Boolean initialized = false;
    /**
     * Results are matched on these codes: 100 for the camera capture started here, 200 for a
     * picker result.
     */
    int cameraRequestCode = 100, galleryRequestCode = 200, defaultRequestCode = 1;
    Uri imageUri;
    LinearLayout startLayout,cameraLayout,myCreationLayout,downloadLayout;
    ImageView facebookShareButton,googleShareButton,rateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_start);

        // An empty VM policy turns off StrictMode's VM checks for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        startLayout = findViewById(R.id.lvstart);
        myCreationLayout = findViewById(R.id.ivmycreation);
        cameraLayout = findViewById(R.id.ic_cameralv);
        facebookShareButton = findViewById(R.id.btn_fb_share);
        googleShareButton = findViewById(R.id.btn_google_share);
        rateButton = findViewById(R.id.iv_rateus);
        downloadLayout = findViewById(R.id.lvdwonload);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MehndiStartActivity.this, MehndiDownloadViewActivity.class);
                startActivity(intent);
                // Finishing here removes the start screen from the back stack, so Back from
                // downloads does not come back to it.
                finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        googleShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try
                {
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    // The intent is bound to the Google+ package; if that app is missing,
                    // startActivity throws ActivityNotFoundException and the catch shows the "Not
                    // install" toast.
                    Intent googlePlusIntent = ShareCompat.IntentBuilder.from(MehndiStartActivity.this)
                            .setType("text/plain")
                            .setText(shareBody)
                            .getIntent()
                            .setPackage("com.google.android.apps.plus");
                    startActivity(googlePlusIntent);
                    // This toast appears once the share screen launches, before anything is
                    // actually shared.
                    Toast.makeText(getApplicationContext(),"Share Google+ successFully!",Toast.LENGTH_LONG).show();

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Not install google plus",Toast.LENGTH_LONG).show();
                }
            }
        });
        facebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("Storage", "Permission is granted");
                        // Opens the frame gallery; unlike the downloads tile, this screen stays on
                        // the back stack.
                        Intent intent = new Intent(MehndiStartActivity.this,MehndiGallaryACCActivity.class);
                        startActivity(intent);
                    } else {
                        Log.v("Storage", "Permission is revoked");
                        // Two separate requests go out back to back with the same request code 1;
                        // nothing in this class handles their answers.
                        ActivityCompat.requestPermissions(MehndiStartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        ActivityCompat.requestPermissions(MehndiStartActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
                else {
                    Intent intent = new Intent(MehndiStartActivity.this,MehndiGallaryACCActivity.class);
                    startActivity(intent);
                }
            }
        });
        myCreationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("Storage", "Permission is granted");
                        Intent intent = new Intent(MehndiStartActivity.this,MehndiGallaryActivity.class);
                        startActivity(intent);
                    } else {
                        Log.v("Storage", "Permission is revoked");
                        ActivityCompat.requestPermissions(MehndiStartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        ActivityCompat.requestPermissions(MehndiStartActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation
                    Log.v("Storeage", "Permission is granted");
                    Intent intent = new Intent(MehndiStartActivity.this,MehndiGallaryActivity.class);
                    startActivity(intent);
                }
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("Storage", "Permission is granted");
                        // The camera app returns only a small bitmap in the "data" extra, which
                        // onActivityResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, cameraRequestCode);
                    } else {
                        Log.v("Storage", "Permission is revoked");
                        // Only the camera permission is requested; the tile must be tapped again
                        // once it is granted.
                        ActivityCompat.requestPermissions(MehndiStartActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
                else {
                    Log.v("Storeage", "Permission is granted");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, cameraRequestCode);
                }
            }
        });
    }
    // method for redirecting to the play store page
    private void openPlayStore() {
        // The market scheme opens the store app; when no app handles it, ActivityNotFoundException
        // falls through to the web address below.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own task and document and keep it out of history, so
        // it is not left on this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback opens the same page in whatever handles http links.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns early, so data is read only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;

        if(requestCode == cameraRequestCode){
            selectedBitmap = (Bitmap)data.getExtras().get("data");
            // No extras are sent here; the image travels only through selectedBitmap.
            startActivity(new Intent(MehndiStartActivity.this,Mehndi_Photo_ImageActivity.class));
        }
        else if(requestCode == galleryRequestCode){
            try{

                imageUri = data.getData();
                selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));

                if(selectedBitmap.getHeight() > 1200){
                    // Height is capped at 1200 with width scaled to match: 2000x3000 becomes
                    // 2000*1200/3000 = 800 by 1200.
                    selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, selectedBitmap.getWidth()*1200/selectedBitmap.getHeight(), 1200, false);
                }

                // System.gc only asks the VM to collect; freeing the unscaled bitmap is not
                // guaranteed.
                System.gc();
                startActivity(new Intent(MehndiStartActivity.this,Mehndi_Photo_ImageActivity.class));
            }
            catch (FileNotFoundException e){
                // A missing file is only logged; the user sees no message and the editor does not
                // open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the image a picker returned and closes its stream; content that is not an image
     * shows "Cannot open this image" and gives null.
     */
    public static Bitmap decodePickedImage(Activity activity, Uri uri) throws IOException {
        // Try-with-resources closes the stream whether decoding succeeds, returns null or throws;
        // an IOException from opening or closing reaches the caller, which for
        // MehndiGallaryACActivity shows a toast.
        try (InputStream pickedStream = activity.getContentResolver().openInputStream(uri)) {
            Bitmap picked = BitmapFactory.decodeStream(pickedStream);
            if (picked == null) {
                Toast.makeText(activity, "Cannot open this image", Toast.LENGTH_LONG).show();
            }
            // Callers must treat null as already handled, since the toast has been shown.
            return picked;
        }
    }

    public void onBackPressed(){
        // Back finishes this screen without calling the superclass handler.
        finish();
    }
}
