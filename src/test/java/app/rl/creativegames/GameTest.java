/*
 * Plays whole levels through the Game helpers, the way a player would. Each test stores any
 * preferences it needs before starting, because the scenes read them when they are built. The
 * tests cover the end of the levels, starting a level, the pin's bounce, a pass, a miss, a replay,
 * the success medals and the double tap that leaves a menu.
 */
package app.rl.creativegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void pastTheLastLevelTheMenuStaysAndSaysSo() {
        // 151 is past the last level, 150, so play keeps the intro and shows a HUD message
        // instead.
        preferences.edit().putInt("currentLevel", 151).commit();
        BaseActivity activity = Game.startAtIntro();
        Game.tap(activity, Game.button(1));
        assertTrue(Game.scene() instanceof IntroScene);
        assertEquals("YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", Game.hud(activity));
    }

    @Test
    public void playStartsTheCurrentLevel() {
        // At level 7 the target is (0.3 - 7/600) = 0.2883 camera widths wide, and the pin moves at
        // 0.5 + 7/50 = 0.64 widths a second.
        preferences.edit().putInt("currentLevel", 7).commit();
        BaseActivity activity = Game.startAtIntro();
        Game.tap(activity, Game.button(1));
        GameScene game = (GameScene) Game.scene();
        assertEquals("LEVEL 7", ((Text) game.getChildByIndex(0)).getText().toString());
        assertEquals((0.3f - 7 / 600f) * activity.CAMERA_WIDTH, game.target.getWidth(), 0.01f);
        assertEquals(activity.CAMERA_WIDTH / 2f, game.target.getX() + game.target.getWidth() / 2, 0.01f);

        float x = game.pin.getX();
        // After 0.16 s the pin has moved 0.1024 widths, about 49 pixels on a screen 480 wide; the
        // one-pixel tolerance covers the frame timing.
        Game.run(160);
        assertEquals((0.5f + 7 / 50f) * activity.CAMERA_WIDTH * 0.16f, game.pin.getX() - x, 1f);
    }

    @Test
    public void thePinTurnsAtTheEdges() {
        // No level is stored, so this plays level 1, as the assertions of the pass and miss tests
        // show.
        BaseActivity activity = Game.startAtIntro();
        Game.tap(activity, Game.button(1));
        GameScene game = (GameScene) Game.scene();
        float maxX = activity.CAMERA_WIDTH - game.pin.getWidth();
        float lowest = maxX;
        float highest = 0;
        // 250 frames of 16 ms make 4 s. At 0.52 widths a second, the pin reaches maxX (0.98
        // widths) after about 1.9 s and is back near 0 after about 3.8 s.
        for (int i = 0; i < 250; i++) {
            Game.run(16);
            assertTrue(game.pin.getX() >= 0 && game.pin.getX() <= maxX);
            lowest = Math.min(lowest, game.pin.getX());
            highest = Math.max(highest, game.pin.getX());
        }
        assertTrue("reached the right edge", highest > maxX - 5);
        assertTrue("came back to the left edge", lowest < 5);
    }

    @Test
    public void aPassedLevelAdvancesAndShowsTheSuccessScene() {
        BaseActivity activity = Game.startAtIntro();
        // Passing level 1 stores 2, and the success menu's play button then offers level 2.
        Game.playAndPass(activity);
        assertTrue(Game.scene() instanceof SuccessScene);
        assertEquals(2, preferences.getInt("currentLevel", 0));
        assertEquals("LEVEL 2", Game.playLabel());
    }

    @Test
    public void aMissedLevelStaysAndShowsTheFailScene() {
        BaseActivity activity = Game.startAtIntro();
        Game.tap(activity, Game.button(1));
        GameScene game = (GameScene) Game.scene();
        // The pin has only just left the left edge, far from the centred target, so this tap
        // misses.
        Game.tap(activity, 1, 1);
        assertTrue(Game.scene() instanceof FailScene);
        assertEquals(1, preferences.getInt("currentLevel", 0));

        // The test keeps its reference to the old scene, whose stopped pin must not move at all,
        // hence the zero tolerance.
        float stoppedAt = game.pin.getX();
        Game.tap(activity, 1, 1);
        Game.run(100);
        assertEquals("a stopped pin stays", stoppedAt, game.pin.getX(), 0f);
    }

    @Test
    public void aPassedReplayMovesTheReplayOnUntilItReachesTheCurrentLevel() {
        // When a replay of level 4 passes, it reaches the current level 5, so the replay flag
        // returns to "NO".
        preferences.edit().putInt("currentLevel", 5).putString("replay", "YES").putInt("replayLevel", 4).commit();
        BaseActivity activity = Game.startAtIntro();
        assertEquals("LEVEL 4", Game.playLabel());
        Game.playAndPass(activity);
        assertEquals(5, preferences.getInt("replayLevel", 0));
        assertEquals(5, preferences.getInt("currentLevel", 0));
        assertEquals("NO", preferences.getString("replay", null));
        assertEquals("LEVEL 5", Game.playLabel());
    }

    @Test
    public void theSuccessSummaryShowsTheStoredLevelAndItsMedal() {
        BaseActivity activity = Game.startAtIntro();
        // Each pair is a level with the medal name expected for it, taken on both sides of the
        // 100, 125 and 150 boundaries.
        String[][] bands = {{"99", "medal_blank"}, {"100", "medal_bronze"}, {"124", "medal_bronze"},
                {"125", "medal_silver"}, {"149", "medal_silver"}, {"150", "medal_gold"}};
        for (String[] band : bands) {
            preferences.edit().putInt("currentLevel", Integer.parseInt(band[0])).commit();
            // The scene is swapped on the update thread, as GameScene does, and the 20 ms run lets
            // that happen.
            activity.runOnUpdateThread(() -> BaseActivity.sm.setSuccessScene());
            Game.run(20);
            // Children 9 and 10 are read by position, so a change in the success scene's child
            // order breaks these lookups.
            assertEquals(band[0], ((Text) Game.scene().getChildByIndex(9)).getText().toString());
            Sprite medal = (Sprite) Game.scene().getChildByIndex(10);
            assertTrue(band[0] + ": " + medal.getTextureRegion(), medal.getTextureRegion().toString().contains(band[1] + "_"));
        }
    }

    /** Taps twice off the buttons of the menu on screen: one tap stays, the second goes to the intro. */
    private static void doubleTapOffTheButtons(BaseActivity activity, Class<?> menu) {
        // The bottom-left corner lies off every button.
        Game.tap(activity, 10, activity.CAMERA_HEIGHT - 10);
        assertTrue("one tap stays", menu.isInstance(Game.scene()));
        Game.tap(activity, 10, activity.CAMERA_HEIGHT - 10);
        assertTrue(Game.scene() instanceof IntroScene);
    }

    @Test
    public void aDoubleTapOffTheButtonsOfTheSuccessSceneGoesBackToTheIntro() {
        BaseActivity activity = Game.startAtIntro();
        Game.playAndPass(activity);
        doubleTapOffTheButtons(activity, SuccessScene.class);
    }

    @Test
    public void aDoubleTapOffTheButtonsOfTheFailSceneGoesBackToTheIntro() {
        BaseActivity activity = Game.startAtIntro();
        Game.playAndMiss(activity);
        doubleTapOffTheButtons(activity, FailScene.class);
    }
}
