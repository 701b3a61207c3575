/*
 * Small replacement for the colour picker view of com.rarepebble.colorpicker, which no registry
 * serves: a band of all hues across its width over a strip of the picked colour. A touch on the
 * band picks the hue under the finger; setColor and getColor keep the colour.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private final Paint paint = new Paint();
    private int color = Color.RED;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    private static int hueAt(float fraction) {
        return Color.HSVToColor(new float[] { 360f * Math.max(0f, Math.min(fraction, 0.999f)), 1f, 1f });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float band = getHeight() * 0.8f;
        for (int x = 0; x < getWidth(); x++) {
            paint.setColor(hueAt((float) x / getWidth()));
            canvas.drawRect(x, 0, x + 1, band, paint);
        }
        paint.setColor(color);
        canvas.drawRect(0, band, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getY() < getHeight() * 0.8f) {
            setColor(hueAt(event.getX() / getWidth()));
        }
        return true;
    }
}
