// Stand-in for AndEngine's ITextureAtlasBuilder (stubs/: AndEngine is served by no registry reached
// here): places an atlas's regions within its size.
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.region.TextureRegion;

import java.util.List;

public interface ITextureAtlasBuilder<S, T> {
    void build(int pAtlasWidth, int pAtlasHeight, List<TextureRegion> pRegions) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) {
            super(pMessage);
        }
    }
}
