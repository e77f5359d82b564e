/*
 * Shows a splash logo centred on a light background, then moves on to the intro scene. The
 * constructor sets the background and builds the logo at once. It picks an image suffix from the
 * screen density, packs that image into a texture atlas, scales it to three quarters of the camera
 * width and centres it. A timer on the scene fires after two seconds, frees the sprite and its
 * texture, and has the shared scene manager dispose the current scene and switch to the intro.
 */
package app.rl.creativegames;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SplashScene extends Scene {
    /**
     * Field initializers run before the constructor body, so this is set before loadResources
     * reads it; the shared activity instance must already exist when the scene is built.
     */
    BaseActivity activity = BaseActivity.getSharedInstance();

    public SplashScene() {
        super();
        this.setBackground(new Background(0.97541f, 0.967213f, 0.913934f));
        loadResources();
    }

    void loadResources() {
        boolean xlarge;
        boolean large;
        xlarge = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        large = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean normal = ((activity.getResources().getConfiguration().screenLayout & Configuration
                .SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean small = ((activity.getResources().getConfiguration().screenLayout & Configuration
                .SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);

        //determine image size according to device resolution
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String imageExt;
        // Only exact HIGH and XHIGH values and anything above XHIGH get their own suffix. For
        // example, a 320 dpi (XHIGH) device loads splash_screen_brand_extralarge.png, a 480 dpi
        // device gets the _extraextralarge.png variant, and a 160 dpi device falls through to
        // _normal.png.
        final int densityDpi = metrics.densityDpi;

        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            imageExt = "_large.png";
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            imageExt = "_extralarge.png";
        } else if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            // beyond XHDPI
            imageExt = "_extraextralarge.png";
        } else {
            // any other density
            imageExt = "_normal.png";
        }

        // The base path must be set before createFromAsset, so the logo is read from gfx/ plus its
        // name and density suffix.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        BuildableBitmapTextureAtlas menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048,
                2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        ITextureRegion menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity
                .getAssets(), "splash_screen_brand" + imageExt);

        try {
            // Build places the region in the atlas with zero padding and spacing, and load then
            // hands the texture to the texture manager.
            menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            menuBtnTex.load();
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
        }

        // The expression reduces to 0.75 × CAMERA_WIDTH / image width. For example, with an
        // 800-wide camera and a 400-pixel image, 600 / 400 = 1.5.
        float logoScale = (menuBtnMainLogoReg.getWidth() + (activity.CAMERA_WIDTH *
                0.75f - menuBtnMainLogoReg.getWidth())) / menuBtnMainLogoReg.getWidth();
        final Sprite mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
        mainLogo.setScale(logoScale);
        // Places the sprite using half its width and height from the camera centre.
        mainLogo.setPosition(activity.CAMERA_WIDTH / 2f - mainLogo.getWidth() / 2, activity
                .CAMERA_HEIGHT / 2f - mainLogo.getHeight() / 2);
        this.attachChild(mainLogo);

        // The timer is created with auto-reset on and first fires after two seconds. Each cleanup
        // step has its own try, so a failure while freeing the sprite or texture still lets
        // goToIntro run.
        this.registerUpdateHandler(new TimerHandler(2f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {

                try {
                    mainLogo.detachSelf();
                    mainLogo.dispose();
                } catch (Exception e) {
                }
                try {
                    if (menuBtnTex != null) {
                        menuBtnTex.unload();
                    }
                } catch (Exception e) {
                }

                goToIntro();
            }
        }));
    }

    /**
     * Clears and disposes whatever scene the manager reports as current before switching. Any
     * exception is swallowed, so nothing is thrown back to the timer.
     */
    protected void goToIntro() {
        try {
            BaseActivity.sm.getCurrScene().detachChildren();
            BaseActivity.sm.getCurrScene().dispose();
            BaseActivity.sm.setIntroScene();
        } catch (Exception e) {
        }
    }

}
