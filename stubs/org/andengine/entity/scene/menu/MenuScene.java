// Stand-in for AndEngine's MenuScene (stubs/: AndEngine is served by no registry reached here).
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
    public MenuScene(Camera pCamera) {
    }

    /**
     * Lays out the items added with addMenuItem(). The scenes place and register their items
     * themselves and add none, so there is nothing to lay out.
     */
    public void buildAnimations() {
    }
}
