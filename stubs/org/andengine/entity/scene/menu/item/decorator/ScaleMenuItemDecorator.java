// Stand-in for AndEngine's ScaleMenuItemDecorator (stubs/: AndEngine is served by no registry
// reached here). It carries the decorated item as its child, at the item's size, so that moving,
// scaling, hiding or touching the decorator applies to the item. The selected and unselected
// scales belong to MenuScene's own item selection, which the scenes don't use.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.RectangularShape;

public class ScaleMenuItemDecorator extends RectangularShape implements IMenuItem {
    public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
        super(0, 0, pMenuItem.getWidth(), pMenuItem.getHeight());
        attachChild(pMenuItem);
    }
}
