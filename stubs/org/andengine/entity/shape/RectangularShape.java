// Stand-in for AndEngine's RectangularShape (stubs/: AndEngine is served by no registry reached
// here): an entity with a width and height, scaled about its middle unless told otherwise, that
// can be a touch area. Nothing is drawn.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity implements ITouchArea {
    private float mWidth;
    private float mHeight;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setWidth(float pWidth) {
        mWidth = pWidth;
    }

    public void setHeight(float pHeight) {
        mHeight = pHeight;
    }

    public float getWidthScaled() {
        return mWidth * getScaleX();
    }

    public float getHeightScaled() {
        return mHeight * getScaleY();
    }

    @Override
    public boolean contains(float pX, float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
