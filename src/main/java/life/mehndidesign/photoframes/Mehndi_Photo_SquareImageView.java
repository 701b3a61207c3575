/*
 * An image view whose measured height is set equal to its measured width. Pictures therefore
 * display square, whatever height the layout requests.
 */
package life.mehndidesign.photoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Mehndi_Photo_SquareImageView extends ImageView {
    public Mehndi_Photo_SquareImageView(Context context) {
        super(context);
    }

    public Mehndi_Photo_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mehndi_Photo_SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredWidth returns the width chosen under
        // the parent's constraints. The height it measured is then replaced with that width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Make it square
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
