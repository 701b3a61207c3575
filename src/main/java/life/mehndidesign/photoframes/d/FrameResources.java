/*
 * The bundled frames and the effect icons that the editor matches to its filters.
 */
package life.mehndidesign.photoframes.d;

import life.mehndidesign.photoframes.R;

/**
 * Positions matter more than names: the editor tests pick frame 4 as mehndidesign_f5 and effects 8
 * and 10 as grey scale and invert, so reordering an array changes what each position selects.
 */
public class FrameResources {

    /**
     * Fourteen frames, the count the frame picker test expects.
     */
    public static final int[] frames = { R.drawable.mehndidesign_f1, R.drawable.mehndidesign_f2,
            R.drawable.mehndidesign_f3, R.drawable.mehndidesign_f4, R.drawable.mehndidesign_f5,
            R.drawable.mehndidesign_f6, R.drawable.mehndidesign_f7, R.drawable.mehndidesign_f8,
            R.drawable.mehndidesign_f9, R.drawable.mehndidesign_f10, R.drawable.mehndidesign_f11,
            R.drawable.mehndidesign_f12, R.drawable.mehndidesign_f13, R.drawable.mehndidesign_f14 };

    /**
     * Nineteen effect icons, the count the effect picker test expects.
     */
    public static final int[] effects = { R.drawable.effect_black, R.drawable.effect_boost_1,
            R.drawable.effect_boost_3, R.drawable.effect_brightness,
            R.drawable.effect_color_depth_32, R.drawable.effect_color_red,
            R.drawable.effect_contrast, R.drawable.effect_gamma, R.drawable.effect_gray_scale,
            R.drawable.effect_hue, R.drawable.effect_invert, R.drawable.effect_mean_remove,
            R.drawable.effect_saturation, R.drawable.effect_sepia_blue,
            R.drawable.effect_sheding_cyan, R.drawable.effect_sheding_green,
            R.drawable.effect_sheding_yellow, R.drawable.effect_smooth, R.drawable.effect_tint };
}
