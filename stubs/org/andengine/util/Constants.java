// Stand-in for AndEngine's Constants (stubs/: AndEngine is served by no registry reached here).
package org.andengine.util;

public final class Constants {
    /** Index of x in the float pairs that coordinate conversions return. */
    public static final int VERTEX_INDEX_X = 0;
    /** Index of y in the float pairs that coordinate conversions return. */
    public static final int VERTEX_INDEX_Y = 1;

    private Constants() {
    }
}
