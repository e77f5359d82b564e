/*
 * Checks the game's start under Robolectric: the splash scene shows a brand sprite, and it gives
 * way to the intro scene only once two seconds of engine time have passed. A first launch also
 * writes the default preferences.
 */
package app.rl.creativegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsTheBrandThenHandsOverToTheIntroAfterTwoSeconds() {
        BaseActivity activity = Game.start();
        assertTrue(Game.scene() instanceof SplashScene);
        Sprite brand = (Sprite) Game.scene().getChildByIndex(0);
        // The brand sprite is scaled to three quarters of the camera width.
        assertEquals(activity.CAMERA_WIDTH * 0.75f, brand.getWidthScaled(), 0.01f);

        // After 1.9 s the splash must still be up. The next 0.2 s brings the total to 2.1 s, past
        // the two-second mark, so the intro is then on screen.
        Game.run(1900);
        assertTrue(Game.scene() instanceof SplashScene);
        Game.run(200);
        assertTrue(Game.scene() instanceof IntroScene);
        assertEquals("LEVEL 1", Game.playLabel());
    }

    @Test
    public void firstLaunchTurnsAdsOnAndStartsAtLevelOne() {
        BaseActivity activity = Game.startAtIntro();
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("YES", preferences.getString("shouldShowAds", null));
        assertEquals(1, preferences.getInt("currentLevel", 0));
        assertEquals(1, preferences.getInt("showAd", 0));
        assertEquals("NO", preferences.getString("replay", null));
        assertEquals("OFF", preferences.getString("sound", null));
    }
}
