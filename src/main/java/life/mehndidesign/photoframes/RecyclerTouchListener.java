/*
 * Reports a tap on an item of a RecyclerView with the item's view and adapter position.
 */
package life.mehndidesign.photoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches every touch but never takes one: the gesture detector decides when a sequence has ended
 * as a single tap, and only then is the item under that touch reported to the callback.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemTapCallback {
        void onItemTap(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ItemTapCallback callback;

    public RecyclerTouchListener(Context context, ItemTapCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent return true on the
                // ACTION_UP that ends a tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land over a child, because the && skips it otherwise;
        // the reported position may be RecyclerView.NO_POSITION when the child has no adapter
        // position.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemTap(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
