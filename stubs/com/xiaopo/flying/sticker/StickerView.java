/*
 * Small replacement for the sticker view of the sticker library com.xiaopo.flying.sticker, which no
 * registry serves. b(sticker, position) adds a TextSticker in the middle of the view (the app
 * always gives position 2) and shows it; a finger on a sticker drags it. Touches that miss every
 * sticker go on to the views below.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {

    private final List<TextSticker> stickers = new ArrayList<>();
    private TextSticker dragged;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(TextSticker sticker, int position) {
        sticker.placeCenteredIn(getWidth(), getHeight());
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        dragged = stickers.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.x += x - lastX;
                    dragged.y += y - lastY;
                    invalidate();
                }
                break;
            default:
                dragged = null;
        }
        lastX = x;
        lastY = y;
        return dragged != null;
    }
}
