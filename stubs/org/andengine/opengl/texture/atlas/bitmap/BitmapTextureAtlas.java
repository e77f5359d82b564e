// Stand-in for AndEngine's BitmapTextureAtlas (stubs/: AndEngine is served by no registry reached
// here): named only as a type argument of the atlas builder.
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlas {
}
