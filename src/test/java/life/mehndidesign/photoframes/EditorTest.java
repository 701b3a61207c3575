/*
 * Robolectric tests of the photo editor. Each test begins with a fresh editor reached through the
 * start screen's camera flow with a 40 by 40 bitmap of one colour, so expected pixels follow by
 * arithmetic. Helpers read what an ImageView shows, as a Bitmap for the photo or as the resource
 * id for frames. The tests cover the frame and effect pickers, the text label, dragging and
 * pinching, saving, sharing, and share with storage permission denied.
 */
package life.mehndidesign.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    Bitmap photo;
    Mehndi_Photo_ImageActivity editor;

    /** Takes a photo with the start screen's camera button, as a user does, and opens the editor. */
    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Every pixel is (200, 100, 50), the input for the effect arithmetic below.
        photo.eraseColor(Color.rgb(200, 100, 50));
        editor = openFromCamera(photo);
    }

    static Mehndi_Photo_ImageActivity openFromCamera(Bitmap photo) {
        // Both permissions are granted first, so the camera button is expected to go straight to
        // the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return takePhoto(GalleryTest.startScreen(), R.id.ic_cameralv, photo);
    }

    /** Presses a screen's camera button, answers with the photo and opens the editor it starts. */
    static Mehndi_Photo_ImageActivity takePhoto(Activity screen, int cameraButton, Bitmap photo) {
        screen.findViewById(cameraButton).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The bitmap is returned in the data extra, the shape of a thumbnail result from
        // ACTION_IMAGE_CAPTURE without an output uri.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The screen is expected to start the editor in answer to the camera result, and that
        // started intent is what builds it.
        return Robolectric.buildActivity(Mehndi_Photo_ImageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
    }

    static Bitmap bitmapOf(ImageView view) {
        // Works only for drawables set from a Bitmap; a resource drawable fails the cast, which is
        // why frames are read with drawableId.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int drawableId(ImageView view) {
        // Reads Robolectric's record of the resource id a drawable was loaded from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    AlertDialog openDialog(int buttonId) {
        editor.findViewById(buttonId).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void showsCameraPhotoUnderFirstFrame() {
        assertEquals(photo, bitmapOf((ImageView) editor.findViewById(R.id.image1)));
        assertEquals(R.drawable.mehndidesign_f1, drawableId((ImageView) editor.findViewById(R.id.image2)));
    }

    @Test
    public void framePickerChangesFrame() {
        AlertDialog dialog = openDialog(R.id.frame);
        // 14 matches FrameResources.frames, and item 4 is its fifth entry, mehndidesign_f5.
        assertEquals(14, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(4);
        assertEquals(R.drawable.mehndidesign_f5, drawableId((ImageView) editor.findViewById(R.id.image2)));
    }

    @Test
    public void effectsReplaceEachOtherOnTheOriginalPhoto() {
        AlertDialog dialog = openDialog(R.id.effect);
        // 19 matches FrameResources.effects, where item 10 is effect_invert and item 8 is
        // effect_gray_scale.
        assertEquals(19, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(10); // invert
        // Inverting (200, 100, 50) gives (255-200, 255-100, 255-50) = (55, 155, 205).
        assertEquals(Color.rgb(55, 155, 205), bitmapOf((ImageView) editor.findViewById(R.id.image1)).getPixel(5, 5));
        shadowOf(openDialog(R.id.effect)).clickOnItem(8); // grey scale, from the original photo
        // 0.299*200 + 0.587*100 + 0.114*50 = 59.8 + 58.7 + 5.7 = 124.2, rounded to 124; grey of
        // the inverted pixel would be about 131, so a match shows the effect started from the
        // original.
        int grey = (int) Math.round(0.299 * 200 + 0.587 * 100 + 0.114 * 50);
        assertEquals(Color.rgb(grey, grey, grey), bitmapOf((ImageView) editor.findViewById(R.id.image1)).getPixel(5, 5));
        // The bitmap passed in is untouched, since EffectProcessor builds new bitmaps.
        assertEquals(Color.rgb(200, 100, 50), photo.getPixel(5, 5));
    }

    @Test
    public void textLabelTakesTypedTextAndCancelChangesNothing() {
        TextView label = editor.findViewById(R.id.usertext);
        AlertDialog dialog = openDialog(R.id.text);
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        // Cancel must leave the label empty even though text was typed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("", label.getText().toString());
        dialog = openDialog(R.id.text);
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the OK button run before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label is expected to show a leading space before the typed text.
        assertEquals(" Hello", label.getText().toString());
        // A single move to (100, 150) is expected to centre the label on the touch x: x = 100 -
        // width/2, within half a pixel.
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 150, 0));
        assertEquals(100 - label.getWidth() / 2f, label.getX(), 0.5f);
    }

    @Test
    public void dragMovesPhotoAndPinchScalesIt() {
        ImageView frame = editor.findViewById(R.id.image2);
        ImageView photoView = editor.findViewById(R.id.image1);
        long t = SystemClock.uptimeMillis();
        // A drag from (10, 10) to (40, 30) moves by (30, 20), which must show up as the photo
        // matrix translation.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        float[] values = new float[9];
        photoView.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 30, 0));
        // The two pointers start at x 0 and 100; moving the second to 200 doubles their distance
        // from 100 to 200, so the expected scale is 2.
        frame.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 0, 100));
        frame.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 0, 100));
        frame.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 200));
        photoView.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    /**
     * Both pointers sit at y 50, pointer 0 at from and pointer 1 at to, with ids 0 and 1.
     */
    static MotionEvent twoFingers(int action, float from, float to) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? from : to;
            coords[i].y = 50;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void saveWritesJpegIntoAppFolder() {
        editor.findViewById(R.id.save).performClick();
        // Expects exactly one non-empty .jpg in the folder named by R.string.app_name under
        // external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithTheFile() {
        editor.findViewById(R.id.share).performClick();
        // Share is expected to open a chooser wrapping a send intent whose EXTRA_STREAM uri points
        // to a written, non-empty file.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void shareWithoutStoragePermissionOnlyAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.share).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(editor).getNextStartedActivity().getComponent()); // the permission request
        // Nothing follows the permission request, so share did not go on to the chooser while
        // permission was missing.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
