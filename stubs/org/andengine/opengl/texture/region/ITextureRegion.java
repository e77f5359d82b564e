// Stand-in for AndEngine's ITextureRegion (stubs/: AndEngine is served by no registry reached here).
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
