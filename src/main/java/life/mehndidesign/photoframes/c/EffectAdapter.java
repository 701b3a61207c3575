/*
 * Lists effect icons, one a row, in the order of the given array.
 */
package life.mehndidesign.photoframes.c;

import android.content.Context;

public class EffectAdapter extends FrameAdapter {

    public EffectAdapter(Context context, int[] effectIds) {
        super(context, effectIds);
    }
}
