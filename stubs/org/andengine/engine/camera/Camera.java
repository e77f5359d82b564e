// Stand-in for AndEngine's Camera (stubs/: AndEngine is served by no registry reached here). It
// keeps the size of the visible part of the scene: nothing is drawn.
package org.andengine.engine.camera;

public class Camera {
    private final float mWidth;
    private final float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
