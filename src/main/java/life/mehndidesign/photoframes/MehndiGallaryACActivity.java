/*
 * Shows frame thumbnails in a horizontal list; tapping one remembers its position and opens a
 * system picker for an image. When the picker returns, onActivityResult decodes the image, caps
 * its height at 1200 px, stores it in MehndiStartActivity.selectedBitmap and starts
 * Mehndi_Photo_ImageActivity with the tapped position as "pos" and 1 as "poss". The static
 * selectedPosition carries the tap across to the result, so the tap must come before the picker
 * result it belongs to. A camera result, request code 100, is handled the same way but always
 * sends position 0 and skips scaling.
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import life.mehndidesign.photoframes.GalleryResources.FrameResources;

public class MehndiGallaryACActivity extends AppCompatActivity
     {
    /**
     * Full frame ids and thumbnail ids copied from FrameResources in onCreate; the list is built
     * from the thumbnail array.
     */
    public static int[] galleryIds, galleryData;
    public static Bitmap selectedBitmap;
    public static Boolean initialized = false;
    public static int selectedPosition ;
    int cameraRequestCode=100, galleryRequestCode=200, defaultRequestCode=1;
    LinearLayoutManager layoutManager;
         PhotoAdapter adapter;
         Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_gallary_ac);
        // A VM policy built with no detect calls turns StrictMode's VM checks off for the whole
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        galleryIds = FrameResources.frameIds;
        galleryData = FrameResources.thumbIds;
        layoutManager = new LinearLayoutManager(MehndiGallaryACActivity.this,LinearLayoutManager.HORIZONTAL,false);
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view1234);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(galleryData, MehndiGallaryACActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(MehndiGallaryACActivity.this, new RecyclerTouchListener.ItemTapCallback() {
                    @Override
                    public void onItemTap(View view, int position) {
                        selectedPosition = position;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, galleryRequestCode);
                    }
                })
        );

        layoutManager = new LinearLayoutManager(this){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(MehndiGallaryACActivity.this) {
                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is 300/480 = 0.625, so a 1000 px
                        // scroll takes about 625 ms.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick ends here, which also keeps a null data intent from being read.
        if(resultCode != Activity.RESULT_OK)
            return;

        if(requestCode==cameraRequestCode){
            selectedBitmap = (Bitmap)data.getExtras().get("data");
            Intent intent = new Intent(MehndiGallaryACActivity.this, Mehndi_Photo_ImageActivity.class);
            intent.putExtra("pos",0);
            intent.putExtra("poss",1);
            MehndiStartActivity.selectedBitmap = selectedBitmap;
            startActivity(intent);
        }
        else if(requestCode == galleryRequestCode){
            try{
                imageUri = data.getData();
                // A non-image gives null after decodePickedImage has already shown its toast.
                selectedBitmap = MehndiStartActivity.decodePickedImage(this, imageUri);
                if(selectedBitmap == null)
                    return;

                if(selectedBitmap.getHeight() > 1200){
                    // Width keeps the aspect ratio in integer math: 3000x4000 becomes
                    // 3000*1200/4000 = 900 by 1200.
                    selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, selectedBitmap.getWidth()*1200/selectedBitmap.getHeight(), 1200, false);
                }

                System.gc();
                Intent intent = new Intent(MehndiGallaryACActivity.this, Mehndi_Photo_ImageActivity.class);
                intent.putExtra("pos",selectedPosition);
                intent.putExtra("poss",1);
                // The bitmap travels through this static field rather than the intent and must be
                // set before startActivity.
                MehndiStartActivity.selectedBitmap = selectedBitmap;
                startActivity(intent);
                }
            catch (IOException e){
                e.printStackTrace();
                Toast.makeText(this, "Cannot open this image", Toast.LENGTH_LONG).show();
            }
        }
    }
}
