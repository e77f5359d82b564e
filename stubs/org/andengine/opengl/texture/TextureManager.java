// Stand-in for AndEngine's TextureManager (stubs/: AndEngine is served by no registry reached here):
// keeps which textures are loaded. Nothing goes to a GPU.
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
    private final Set<Object> mTexturesLoaded = new HashSet<>();

    public void loadTexture(Object pTexture) {
        mTexturesLoaded.add(pTexture);
    }

    public void unloadTexture(Object pTexture) {
        mTexturesLoaded.remove(pTexture);
    }
}
