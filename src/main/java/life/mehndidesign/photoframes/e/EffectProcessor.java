/*
 * The editor's image filters. Each one computes a new bitmap from the pixels of its input and
 * leaves the input as it was; alpha is kept.
 */
package life.mehndidesign.photoframes.e;

import android.graphics.Bitmap;
import android.graphics.Color;

public class EffectProcessor {

    private interface PixelFilter {
        int apply(int pixel);
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int argb(int pixel, double red, double green, double blue) {
        return Color.argb(Color.alpha(pixel), clamp(red), clamp(green), clamp(blue));
    }

    private static Bitmap map(Bitmap src, PixelFilter filter) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filter.apply(pixels[i]);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** 3x3 convolution, the kernel read row by row; edge pixels reuse their nearest neighbours. */
    private static Bitmap convolve(Bitmap src, double[] kernel, double divisor) {
        int width = src.getWidth(), height = src.getHeight();
        int[] in = new int[width * height], out = new int[width * height];
        src.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    int px = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
                    int py = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
                    int p = in[py * width + px];
                    r += Color.red(p) * kernel[k];
                    g += Color.green(p) * kernel[k];
                    b += Color.blue(p) * kernel[k];
                }
                out[y * width + x] = argb(in[y * width + x], r / divisor, g / divisor, b / divisor);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static Bitmap hsv(Bitmap src, final int part, final float factor, final float offset) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                float[] hsv = new float[3];
                Color.colorToHSV(p, hsv);
                float max = part == 0 ? 360f : 1f;
                hsv[part] = part == 0 ? (hsv[0] * factor + offset) % 360f : Math.min(max, hsv[part] * factor + offset);
                return Color.HSVToColor(Color.alpha(p), hsv);
            }
        });
    }

    /** Pixels darker than mid-grey turn black; the others stay. */
    public Bitmap applyBlackFilter(Bitmap src) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                return Color.red(p) + Color.green(p) + Color.blue(p) < 3 * 128 ? p & 0xFF000000 : p;
            }
        });
    }

    /** Raises one channel (1 red, 2 green, 3 blue) by the given percent. */
    public Bitmap boost(Bitmap src, final int type, final float percent) {
        final double f = 1 + percent / 100.0;
        return map(src, new PixelFilter() {
            public int apply(int p) {
                return argb(p, Color.red(p) * (type == 1 ? f : 1), Color.green(p) * (type == 2 ? f : 1),
                        Color.blue(p) * (type == 3 ? f : 1));
            }
        });
    }

    public Bitmap doBrightness(Bitmap src, final int value) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                return argb(p, Color.red(p) + value, Color.green(p) + value, Color.blue(p) + value);
            }
        });
    }

    /** Rounds each channel to a multiple of the given step. */
    public Bitmap decreaseColorDepth(Bitmap src, final int step) {
        return map(src, new PixelFilter() {
            int round(int c) {
                return (c + step / 2) / step * step;
            }

            public int apply(int p) {
                return argb(p, round(Color.red(p)), round(Color.green(p)), round(Color.blue(p)));
            }
        });
    }

    /** Multiplies each channel by its factor. */
    public Bitmap doColorFilter(Bitmap src, final double red, final double green, final double blue) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                return argb(p, Color.red(p) * red, Color.green(p) * green, Color.blue(p) * blue);
            }
        });
    }

    /** Spreads the channels away from mid-grey; a value of 0 changes nothing. */
    public Bitmap createContrast(Bitmap src, double value) {
        final double contrast = Math.pow((100 + value) / 100, 2);
        return map(src, new PixelFilter() {
            double spread(int c) {
                return ((c / 255.0 - 0.5) * contrast + 0.5) * 255;
            }

            public int apply(int p) {
                return argb(p, spread(Color.red(p)), spread(Color.green(p)), spread(Color.blue(p)));
            }
        });
    }

    /** Gamma correction per channel: a gamma above 1 lightens the mid-tones. */
    public Bitmap doGamma(Bitmap src, final double red, final double green, final double blue) {
        return map(src, new PixelFilter() {
            double gamma(int c, double g) {
                return 255 * Math.pow(c / 255.0, 1 / g);
            }

            public int apply(int p) {
                return argb(p, gamma(Color.red(p), red), gamma(Color.green(p), green), gamma(Color.blue(p), blue));
            }
        });
    }

    public Bitmap doGreyscale(Bitmap src) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                double grey = 0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p);
                return argb(p, grey, grey, grey);
            }
        });
    }

    /** Multiplies each pixel's hue by the level, modulo 360 degrees. */
    public Bitmap applyHueFilter(Bitmap src, int level) {
        return hsv(src, 0, level, 0);
    }

    public Bitmap doInvert(Bitmap src) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                return argb(p, 255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p));
            }
        });
    }

    /** Sharpens by removing the mean of the neighbours. */
    public Bitmap applyMeanRemoval(Bitmap src) {
        return convolve(src, new double[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1);
    }

    /** Raises the saturation by the level: the new saturation is the old one times 1 + level. */
    public Bitmap applySaturationFilter(Bitmap src, int level) {
        return hsv(src, 1, 1 + level, 0);
    }

    /** Greyscale, then each channel shifted by depth times its factor. */
    public Bitmap createSepiaToningEffect(Bitmap src, final int depth, final double red, final double green,
            final double blue) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                double grey = 0.3 * Color.red(p) + 0.59 * Color.green(p) + 0.11 * Color.blue(p);
                return argb(p, grey + depth * red, grey + depth * green, grey + depth * blue);
            }
        });
    }

    /** Keeps only the bits of each channel that the shading colour has. */
    public Bitmap applyShadingFilter(Bitmap src, final int shadingColor) {
        return map(src, new PixelFilter() {
            public int apply(int p) {
                return (p & 0xFF000000) | (p & shadingColor & 0x00FFFFFF);
            }
        });
    }

    /** Blurs with a 3x3 kernel whose centre weighs value and each neighbour 1. */
    public Bitmap smooth(Bitmap src, double value) {
        return convolve(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8);
    }

    /** Turns each pixel's hue by the given degrees. */
    public Bitmap tintImage(Bitmap src, int degree) {
        return hsv(src, 0, 1, degree);
    }
}
