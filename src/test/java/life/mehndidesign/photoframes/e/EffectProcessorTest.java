/*
 * Checks EffectProcessor's filters on 3x3 bitmaps by reading only the centre pixel, which has all
 * eight neighbours, so neighbourhood filters are checked away from the edges. Each expected value
 * is worked out from the input channels. The source bitmap's centre is checked again after the
 * calls, and it is unchanged while the results differ.
 */
package life.mehndidesign.photoframes.e;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectProcessorTest {

    /**
     * JUnit builds a new test object per test method, so each test gets its own processor.
     */
    final EffectProcessor fx = new EffectProcessor();

    /** A 3x3 bitmap of one colour with another in the centre. */
    static Bitmap image(int color, int centre) {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.setPixel(1, 1, centre);
        return bitmap;
    }

    static void assertPixel(int expected, Bitmap bitmap) {
        // Compares hex strings so a failure prints both ARGB values readably.
        assertEquals(Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(1, 1)));
    }

    @Test
    public void channelFiltersComputeEachPixel() {
        Bitmap src = image(Color.BLACK, Color.rgb(200, 100, 50));
        assertPixel(Color.BLACK, fx.applyBlackFilter(src)); // mean 116 is below 128
        // (200,200,100) has mean 166, not below 128, and comes through unchanged.
        assertPixel(Color.rgb(200, 200, 100), fx.applyBlackFilter(image(Color.BLACK, Color.rgb(200, 200, 100))));
        // Channel 1 raised by 40 percent: red 200 × 1.4 = 280 clips to 255. Channel 3 raised by 67
        // percent: blue 50 × 1.67 = 83.5 rounds to 84.
        assertPixel(Color.rgb(255, 100, 50), fx.boost(src, 1, 40f));
        assertPixel(Color.rgb(200, 100, 84), fx.boost(src, 3, 67f));
        // Adding 80: 200 + 80 = 280 clips to 255, while 180 and 130 fit.
        assertPixel(Color.rgb(255, 180, 130), fx.doBrightness(src, 80));
        // Each channel goes to the nearest multiple of 32: 200 to 192, 100 to 96, and 50 to 64,
        // since 64 is 14 away and 32 is 18 away.
        assertPixel(Color.rgb(192, 96, 64), fx.decreaseColorDepth(src, 32));
        assertPixel(Color.rgb(255, 0, 0), fx.doColorFilter(src, 255.0, 0.0, 0.0));
        // Agrees with scaling each channel's distance from mid-grey by ((100+70)/100)² ≈ 2.89:
        // green 100 gives about 48, and red and blue clip to 255 and 0.
        assertPixel(Color.rgb(255, 48, 0), fx.createContrast(src, 70.0));
        assertPixel(Color.rgb(255, 255, 255), fx.doInvert(image(0, Color.BLACK)));
        // Each channel becomes 255 minus itself: 55, 155, 205.
        assertPixel(Color.rgb(55, 155, 205), fx.doInvert(src));
        // Luma weights give 0.299·200 + 0.587·100 + 0.114·50 ≈ 124.2, so 124.
        assertPixel(Color.rgb(124, 124, 124), fx.doGreyscale(src));
        assertPixel(Color.rgb(137, 133, 146), fx.createSepiaToningEffect(src, 10, 1.2, 0.87, 2.1));
        // The mask is ANDed into the pixel: 0xFF00FFFF clears red and 0xFFFFFF00 clears blue.
        assertPixel(Color.rgb(0, 100, 50), fx.applyShadingFilter(src, 0xFF00FFFF));
        assertPixel(Color.rgb(200, 100, 0), fx.applyShadingFilter(src, 0xFFFFFF00));
        assertEquals(Color.rgb(200, 100, 50), src.getPixel(1, 1));
    }

    @Test
    public void gammaAboveOneLightensMidTones() {
        // 255·(100/255)^(1/1.8) ≈ 152, lighter than the input 100.
        int c = (int) Math.round(255 * Math.pow(100 / 255.0, 1 / 1.8));
        assertPixel(Color.rgb(c, c, c), fx.doGamma(image(Color.BLACK, Color.rgb(100, 100, 100)), 1.8, 1.8, 1.8));
    }

    @Test
    public void hueFiltersTurnTheColourWheel() {
        Bitmap green = image(Color.BLACK, Color.GREEN); // hue 120
        // Green sits at hue 120; the expected blue at 240 is 120 × 2, and tintImage reaches it by
        // adding 120 degrees.
        assertPixel(Color.BLUE, fx.applyHueFilter(green, 2)); // 240
        assertPixel(Color.BLUE, fx.tintImage(green, 120));
        // At level 1 the pink of hue 0 is expected to become pure red.
        assertPixel(Color.rgb(255, 0, 0), fx.applySaturationFilter(image(Color.BLACK, Color.rgb(255, 127, 127)), 1));
    }

    @Test
    public void neighbourhoodFiltersSharpenAndSmooth() {
        Bitmap spot = image(Color.rgb(10, 10, 10), Color.rgb(100, 100, 100));
        assertPixel(Color.rgb(255, 255, 255), fx.applyMeanRemoval(spot)); // 9 * 100 - 8 * 10
        // A uniform area stays the same: 9·10 − 8·10 = 10.
        assertPixel(Color.rgb(10, 10, 10), fx.applyMeanRemoval(image(Color.rgb(10, 10, 10), Color.rgb(10, 10, 10))));
        // Centre weight 100 and neighbour weight 1: (100·100 + 8·10)/108 ≈ 93.3, rounded to 93.
        int smooth = (int) Math.round((100 * 100.0 + 8 * 10) / 108);
        assertPixel(Color.rgb(smooth, smooth, smooth), fx.smooth(spot, 100.0));
        assertEquals(Color.rgb(100, 100, 100), spot.getPixel(1, 1));
    }
}
