// Stand-in for AndEngine's Entity (stubs/: AndEngine is served by no registry reached here). A node
// of the scene graph: position, scale about a scale centre, visibility, children, update handlers
// and conversion between its own and the scene's coordinates. Nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.List;

public class Entity implements IEntity {
    private float mX;
    private float mY;
    private float mScaleX = 1;
    private float mScaleY = 1;
    protected float mScaleCenterX;
    protected float mScaleCenterY;
    private boolean mVisible = true;
    private boolean mDisposed;
    private float mRed = 1;
    private float mGreen = 1;
    private float mBlue = 1;
    private IEntity mParent;
    private final List<IEntity> mChildren = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public float getScaleCenterX() {
        return mScaleCenterX;
    }

    public float getScaleCenterY() {
        return mScaleCenterY;
    }

    @Override
    public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    /**
     * The colour is stored but read nowhere in this stub, whereas AndEngine uses it when drawing.
     */
    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity pEntity) {
        mParent = pEntity;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void attachChild(IEntity pEntity) {
        if (pEntity.getParent() != null) {
            throw new IllegalStateException("The entity already has a parent");
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    public boolean detachChild(IEntity pEntity) {
        if (pEntity == null || !mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        return true;
    }

    public void detachChildren() {
        for (IEntity child : mChildren) {
            child.setParent(null);
        }
        mChildren.clear();
    }

    @Override
    public boolean detachSelf() {
        return mParent instanceof Entity && ((Entity) mParent).detachChild(this);
    }

    @Override
    public void dispose() {
        mDisposed = true;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /** Runs the update handlers, then the children's, as each engine tick does. */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (IEntity child : new ArrayList<>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Only the position and the scale about the scale centre enter this conversion. AndEngine's
     * Entity also applies rotation and skew, which this stub lacks.
     */
    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        final float parentX = mX + mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
        final float parentY = mY + mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
        if (mParent == null) {
            return new float[]{parentX, parentY};
        }
        return mParent.convertLocalToSceneCoordinates(parentX, parentY);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        final float[] parent = mParent == null ? new float[]{pX, pY} : mParent.convertSceneToLocalCoordinates(pX, pY);
        return new float[]{mScaleCenterX + (parent[0] - mX - mScaleCenterX) / mScaleX,
                mScaleCenterY + (parent[1] - mY - mScaleCenterY) / mScaleY};
    }
}
