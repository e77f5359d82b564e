// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (stubs/: AndEngine is served by no registry
// reached here). It places the regions in rows, left to right, with the given border spacing,
// spacing between regions and padding around each, and fails when one doesn't fit.
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.region.TextureRegion;

import java.util.List;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    private final int mBorderSpacing;
    private final int mSourceSpacing;
    private final int mSourcePadding;

    public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
        mBorderSpacing = pBorderSpacing;
        mSourceSpacing = pSourceSpacing;
        mSourcePadding = pSourcePadding;
    }

    @Override
    public void build(int pAtlasWidth, int pAtlasHeight, List<TextureRegion> pRegions) throws TextureAtlasBuilderException {
        float x = mBorderSpacing;
        float y = mBorderSpacing;
        float rowHeight = 0;
        for (TextureRegion region : pRegions) {
            final float width = region.getWidth() + 2 * mSourcePadding;
            final float height = region.getHeight() + 2 * mSourcePadding;
            if (x + width > pAtlasWidth - mBorderSpacing) {
                x = mBorderSpacing;
                y += rowHeight + mSourceSpacing;
                rowHeight = 0;
            }
            if (x + width > pAtlasWidth - mBorderSpacing || y + height > pAtlasHeight - mBorderSpacing) {
                throw new TextureAtlasBuilderException("No room for a " + region.getWidth() + "x" + region.getHeight()
                        + " region in a " + pAtlasWidth + "x" + pAtlasHeight + " atlas");
            }
            region.setTexturePosition(x + mSourcePadding, y + mSourcePadding);
            x += width + mSourceSpacing;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
