// Stand-in for AndEngine's Font (stubs/: AndEngine is served by no registry reached here): measures
// text with an Android Paint of the font's typeface and size. No glyph texture is made.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
    private final FontManager mFontManager;
    private final Paint mPaint = new Paint();

    public Font(FontManager pFontManager, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        mFontManager = pFontManager;
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public void load() {
        mFontManager.loadFont(this);
    }

    public float getLineHeight() {
        return mPaint.getFontSpacing();
    }

    public float getStringWidth(String pText) {
        return mPaint.measureText(pText);
    }
}
