// Stand-in for AndEngine's HorizontalAlign (stubs/: AndEngine is served by no registry reached here).
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
