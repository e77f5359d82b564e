// Stand-in for AndEngine's Text (stubs/: AndEngine is served by no registry reached here): a shape
// as wide as its widest line and as high as its lines in its font. Nothing is drawn.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
    private final CharSequence mText;
    private final float mLineAlignmentWidth;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions,
                VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.toString().split("\n", -1));
    }

    private Text(float pX, float pY, Font pFont, CharSequence pText, String[] pLines) {
        super(pX, pY, widestLine(pFont, pLines), pFont.getLineHeight() * pLines.length);
        mText = pText;
        mLineAlignmentWidth = getWidth();
    }

    private static float widestLine(Font pFont, String[] pLines) {
        float widest = 0;
        for (String line : pLines) {
            widest = Math.max(widest, pFont.getStringWidth(line));
        }
        return widest;
    }

    public CharSequence getText() {
        return mText;
    }

    /** The width that the lines are aligned in: the widest line's. */
    public float getLineAlignmentWidth() {
        return mLineAlignmentWidth;
    }
}
