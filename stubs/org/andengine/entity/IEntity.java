// Stand-in for AndEngine's IEntity (stubs/: AndEngine is served by no registry reached here): the
// members the scenes call on their menu items.
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void setScale(float pScale);

    void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

    boolean isVisible();

    void setVisible(boolean pVisible);

    IEntity getParent();

    void setParent(IEntity pEntity);

    void onUpdate(float pSecondsElapsed);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    boolean detachSelf();

    void dispose();
}
