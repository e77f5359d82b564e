// Stand-in for AndEngine's BuildableBitmapTextureAtlas (stubs/: AndEngine is served by no registry
// reached here): collects regions, has a builder place them, and is loaded into or unloaded from
// the texture manager. No bitmap is uploaded.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import java.util.ArrayList;
import java.util.List;

public class BuildableBitmapTextureAtlas {
    private final TextureManager mTextureManager;
    private final int mWidth;
    private final int mHeight;
    private final List<TextureRegion> mRegions = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mTextureManager = pTextureManager;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    void addRegion(TextureRegion pRegion) {
        mRegions.add(pRegion);
    }

    public BuildableBitmapTextureAtlas build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        pBuilder.build(mWidth, mHeight, mRegions);
        return this;
    }

    public void load() {
        mTextureManager.loadTexture(this);
    }

    public void unload() {
        mTextureManager.unloadTexture(this);
    }
}
