// Stand-in for AndEngine's TextureRegion (stubs/: AndEngine is served by no registry reached here):
// the image it was made from, its size and where the atlas builder placed it.
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
    private final String mSource;
    private float mTextureX;
    private float mTextureY;
    private final float mWidth;
    private final float mHeight;

    public TextureRegion(String pSource, float pWidth, float pHeight) {
        mSource = pSource;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public void setTexturePosition(float pTextureX, float pTextureY) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "TextureRegion(" + mSource + ")";
    }
}
