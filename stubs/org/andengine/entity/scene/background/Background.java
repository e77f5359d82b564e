// Stand-in for AndEngine's Background (stubs/: AndEngine is served by no registry reached here): the
// colour a scene is cleared to. Nothing is drawn.
package org.andengine.entity.scene.background;

public class Background {
    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public Background(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }
}
