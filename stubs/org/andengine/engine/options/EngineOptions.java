// Stand-in for AndEngine's EngineOptions (stubs/: AndEngine is served by no registry reached here).
// Only the camera is kept: the manifest fixes the orientation.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

public class EngineOptions {
    private final Camera mCamera;

    public EngineOptions(Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }
}
