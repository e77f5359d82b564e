// Stand-in for AndEngine's SpriteMenuItem (stubs/: AndEngine is served by no registry reached here).
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteMenuItem extends Sprite implements IMenuItem {
    public SpriteMenuItem(int pID, float pWidth, float pHeight, ITextureRegion pTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }
}
