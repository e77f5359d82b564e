// Stand-in for AndEngine's IMenuItem (stubs/: AndEngine is served by no registry reached here).
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
    float getWidth();

    float getHeight();

    float getWidthScaled();

    void setWidth(float pWidth);

    void setHeight(float pHeight);
}
