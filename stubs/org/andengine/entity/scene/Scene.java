// Stand-in for AndEngine's Scene (stubs/: AndEngine is served by no registry reached here): the root
// of the scene graph, with its background and touch areas. A touch goes to the registered areas in
// the order they were registered; the first that contains the point and returns true takes it.
// With binding on, the later events of a gesture go to the area that took its ACTION_DOWN.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Entity {
    private Background mBackground;
    private final List<ITouchArea> mTouchAreas = new ArrayList<>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private ITouchArea mBoundTouchArea;

    public Scene() {
        super(0, 0);
    }

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        if (mBoundTouchArea == pTouchArea) {
            mBoundTouchArea = null;
        }
        return mTouchAreas.remove(pTouchArea);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    /** Hands the touch, in scene coordinates, to the touch areas; returns whether one took it. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        final ITouchArea bound = mBoundTouchArea;
        if (bound != null && !pSceneTouchEvent.isActionDown()) {
            if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_MOVE) {
                mBoundTouchArea = null;
            }
            return onAreaTouchEvent(bound, pSceneTouchEvent);
        }
        for (ITouchArea touchArea : new ArrayList<>(mTouchAreas)) {
            if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    mBoundTouchArea = touchArea;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAreaTouchEvent(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
        final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }
}
