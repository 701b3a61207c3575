/*
 * Small replacement for the text sticker of the sticker library com.xiaopo.flying.sticker, which no
 * registry serves. It keeps the short method names the app calls: a(String) sets the text,
 * a(Typeface) the font, a(int) the colour, a(float) the size in sp, and b() fits the sticker to
 * its text. A StickerView places, draws and drags it.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextSticker {

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text = "";
    /** Left end of the text's baseline in the StickerView. */
    float x, y;

    public TextSticker(Context context) {
        this.context = context;
    }

    public TextSticker a(String text) {
        this.text = text;
        return this;
    }

    public TextSticker a(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker a(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker a(float size) {
        paint.setTextSize(size * context.getResources().getDisplayMetrics().scaledDensity);
        return this;
    }

    public TextSticker b() {
        paint.getTextBounds(text, 0, text.length(), bounds);
        return this;
    }

    void placeCenteredIn(int width, int height) {
        x = (width - bounds.width()) / 2f - bounds.left;
        y = (height - bounds.height()) / 2f - bounds.top;
    }

    boolean contains(float px, float py) {
        return px >= x + bounds.left && px <= x + bounds.right
                && py >= y + bounds.top && py <= y + bounds.bottom;
    }

    void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
    }
}
