// Stand-in for AndEngine's FontManager (stubs/: AndEngine is served by no registry reached here):
// keeps the fonts that were loaded.
package org.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

public class FontManager {
    private final Set<Font> mFontsLoaded = new HashSet<>();

    public void loadFont(Font pFont) {
        mFontsLoaded.add(pFont);
    }
}
