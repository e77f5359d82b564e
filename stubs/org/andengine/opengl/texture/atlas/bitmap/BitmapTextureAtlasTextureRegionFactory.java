// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (stubs/: AndEngine is served by no
// registry reached here): makes a region as large as the image in the assets. A missing image is
// an error.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String pAssetBasePath) {
        if (!pAssetBasePath.isEmpty() && !pAssetBasePath.endsWith("/")) {
            throw new IllegalArgumentException("The asset base path must end with '/': " + pAssetBasePath);
        }
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, AssetManager pAssetManager,
                                                String pAssetPath) {
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A missing or undecodable image throws here, unlike AndEngine's asset source, which logs
        // the failure and still returns a region.
        try (InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            throw new IllegalArgumentException("No image at assets/" + sAssetBasePath + pAssetPath, e);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("Not an image: assets/" + sAssetBasePath + pAssetPath);
        }
        final TextureRegion region = new TextureRegion(sAssetBasePath + pAssetPath, bounds.outWidth, bounds.outHeight);
        pAtlas.addRegion(region);
        return region;
    }
}
