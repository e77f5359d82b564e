// Stand-in for AndEngine's FontFactory (stubs/: AndEngine is served by no registry reached here).
// The texture size is kept by no one: no glyph texture is made.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public final class FontFactory {
    private FontFactory() {
    }

    public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth,
                              int pTextureHeight, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        return new Font(pFontManager, pTypeface, pSize, pAntiAlias, pColor);
    }
}
