/*
 * Robolectric tests, with native graphics, for the editor's text stickers. They pick a colour and
 * a font through the dialog, draw the editor's frame view into a bitmap, and count pixels near a
 * colour to show where stickers are drawn and that saving keeps them. Choosing a colour is a round
 * trip: the dialog starts the colour picker for a result, the test builds that picker from the
 * recorded intent, reads its result and hands it back to the editor, and only then confirms the
 * dialog.
 */
package life.mehndidesign.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rarepebble.colorpicker.ColorPickerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /**
     * An opaque white 40x40 photo, so near-blue pixels counted later can only come from a sticker.
     */
    static Bitmap white() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        return photo;
    }

    static FontDialog openStickerDialog(Mehndi_Photo_ImageActivity editor) {
        editor.findViewById(R.id.sticker).performClick();
        // Expects the sticker button to show a FontDialog as the latest dialog; any other dialog
        // fails the cast.
        return (FontDialog) ShadowDialog.getLatestDialog();
    }

    static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // Sums the absolute RGB differences and ignores alpha; a sum under 60 counts.
                // Example: (20,20,240) against blue differs by 20+20+15 = 55 and is counted.
                count += Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 60 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void pickedColourAndFontMakeDraggableStickersThatSaveKeeps() {
        Mehndi_Photo_ImageActivity editor = EditorTest.openFromCamera(white());
        FontDialog dialog = openStickerDialog(editor);
        dialog.findViewById(R.id.tv_textcolor).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The colour picker is started for a result with request code 2.
        assertEquals(2, pick.requestCode);
        MehndiColorPickerDialog picker = Robolectric.buildActivity(MehndiColorPickerDialog.class, pick.intent)
                .setup().visible().get();
        ColorPickerView colors = picker.findViewById(R.id.colorPicker);
        // A down event at two thirds of the picker's width, 5 px from the top, is expected to
        // select pure blue.
        colors.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, colors.getWidth() * 2 / 3f, 5, 0));
        picker.findViewById(R.id.btncolor).performClick();
        // The picker answers with result code 2, not RESULT_OK, and puts the colour under MESSAGE
        // as a lower-case hex string; the editor receives it with that same code.
        assertEquals(2, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("#0000ff", result.getStringExtra("MESSAGE"));
        shadowOf(editor).receiveResult(pick.intent, 2, result);

        ((EditText) dialog.findViewById(R.id.edit_text)).setText("WWWW");
        dialog.fontSpinner.setSelection(2);
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        View frame = editor.findViewById(R.id.frameview);
        // Drawing the frame view into an offscreen bitmap captures the photo and stickers as
        // shown; more than 20 near-blue pixels means the text is drawn in the picked colour.
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new android.graphics.Canvas(shown));
        assertTrue(countPixels(shown, Color.BLUE) > 20);

        int cx = frame.getWidth() / 2, cy = frame.getHeight() / 2;
        View stickers = editor.stickerView;
        // Drags from the frame centre 100 px down; the sticker is expected to start at the centre
        // and follow the finger.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, cy + 100, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy + 100, 0));
        Bitmap moved = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new android.graphics.Canvas(moved));
        // ORing in full alpha compares colour alone, so a white centre after the drag means the
        // sticker left that spot.
        assertEquals(Color.WHITE, moved.getPixel(cx, cy) | 0xFF000000);

        dialog = openStickerDialog(editor);
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("WWWW");
        // The second sticker is made without choosing a colour again; the later count expects it
        // in blue too.
        dialog.findViewById(R.id.btn_yes).performClick();
        editor.findViewById(R.id.save).performClick();
        // Saving writes into a folder named after app_name. The first listed file is decoded, and
        // its blue count must exceed that of the one-sticker render.
        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(countPixels(jpeg, Color.BLUE) > countPixels(shown, Color.BLUE)); // both stickers
    }

    @Test
    public void emptyTextIsRefusedAndNoCloses() {
        Mehndi_Photo_ImageActivity editor = EditorTest.openFromCamera(white());
        FontDialog dialog = openStickerDialog(editor);
        // Confirming with empty text shows a toast and keeps the dialog open, and the no button
        // then closes it.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // Runs main-looper work left pending by the dismissal before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
