// Stand-in for AndEngine's TextureOptions (stubs/: AndEngine is served by no registry reached here).
// Filtering and blending belong to drawing, which the stand-in doesn't do.
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
