// Stand-in for AndEngine's TextOptions (stubs/: AndEngine is served by no registry reached here).
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

// The stand-in lays out no glyphs, so the alignment changes nothing.
public class TextOptions {
    public TextOptions(HorizontalAlign pHorizontalAlign) {
    }
}
