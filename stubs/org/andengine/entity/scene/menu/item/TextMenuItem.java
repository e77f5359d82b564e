// Stand-in for AndEngine's TextMenuItem (stubs/: AndEngine is served by no registry reached here).
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem extends Text implements IMenuItem {
    public TextMenuItem(int pID, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, pFont, pText, pVertexBufferObjectManager);
    }
}
