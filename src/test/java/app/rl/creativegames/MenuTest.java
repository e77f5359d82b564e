/*
 * Runs each test three times, once for each of the intro, fail and success menus. The helper open
 * reaches the chosen menu with a given visit count stored. The tests check the scores, rate, share
 * and speaker buttons, the ad pacing, the screen views and the play label during a replay. Some
 * effects are read from the log tags "Ads" and "Analytics" through ShadowLog.
 */
package app.rl.creativegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.Collection;

/** The buttons and visits of each menu: the intro, the fail scene after a miss, the success scene after a pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuTest {
    /**
     * The store page that both the rate intent and the end of the share text must carry.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=app.rl.creativegames";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> menus() {
        // Each name becomes the constructor argument and the {0} in the test's display name.
        return Arrays.asList(new Object[][]{{"intro"}, {"fail"}, {"success"}});
    }

    private final String menu;
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    public MenuTest(String menu) {
        this.menu = menu;
    }

    /** Starts the game and goes to the menu; "showAd" is set just before the menu's visit. */
    private BaseActivity open(int showAd) {
        // The intro's visit happens inside startAtIntro, so its count has to be stored before the
        // start.
        if (menu.equals("intro")) {
            preferences.edit().putInt("showAd", showAd).commit();
            return Game.startAtIntro();
        }
        BaseActivity activity = Game.startAtIntro();
        // For the other two menus, the count is stored after the intro's own visit, so only the
        // menu under test counts from it.
        preferences.edit().putInt("showAd", showAd).commit();
        if (menu.equals("fail")) {
            Game.playAndMiss(activity);
        } else {
            Game.playAndPass(activity);
        }
        assertEquals(menu.equals("fail") ? FailScene.class : SuccessScene.class, Game.scene().getClass());
        return activity;
    }

    @Test
    public void scoresOpenTheLeaderboardsWhenSignedInElseSignIn() {
        BaseActivity activity = open(0);
        ShadowActivity shadow = shadowOf(activity);
        Game.tap(activity, Game.button(2));
        ShadowActivity.IntentForResult leaderboards = shadow.getNextStartedActivityForResult();
        assertEquals(Games.ACTION_VIEW_LEADERBOARDS, leaderboards.intent.getAction());
        // 5001 is the request code that the leaderboard screen must be started with.
        assertEquals(5001, leaderboards.requestCode);

        activity.mGoogleApiClient.disconnect();
        // Once disconnected, the first tap only signs in and starts no screen, and the next tap
        // opens the leaderboards.
        Game.tap(activity, Game.button(2));
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(activity.mGoogleApiClient.isConnected());
        Game.tap(activity, Game.button(2));
        assertEquals(5001, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rateOpensTheStorePage() {
        BaseActivity activity = open(0);
        Game.tap(activity, Game.button(3));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_URL, rate.getDataString());
    }

    @Test
    public void shareOffersTheGameThroughAChooser() {
        BaseActivity activity = open(0);
        Game.tap(activity, Game.button(4));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Get PinPoint!", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please refer to your friends to this amazing game"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_URL));
    }

    @Test
    public void speakerTogglesTheSoundAndTheClickPlaysOnlyWhileOn() {
        BaseActivity activity = open(0);
        // This counts the tones played so far, so that only the clicks caused by these taps are
        // measured.
        int tones = ShadowToneGenerator.getPlayedTones().size();
        Game.tap(activity, Game.button(3));
        assertEquals("no click while the sound is OFF", tones, ShadowToneGenerator.getPlayedTones().size());

        // Button 5 is the muted speaker and button 6 the sounding one; only one of them is visible
        // at a time.
        Game.tap(activity, Game.button(5));
        assertEquals("ON", preferences.getString("sound", null));
        assertTrue(Game.button(6).isVisible());
        assertFalse(Game.button(5).isVisible());
        // Turning the sound on plays one click, and turning it off plays none, so the click
        // follows the new setting.
        assertEquals(tones + 1, ShadowToneGenerator.getPlayedTones().size());

        Game.tap(activity, Game.button(5));
        assertEquals("OFF", preferences.getString("sound", null));
        assertTrue(Game.button(5).isVisible());
        assertEquals(tones + 1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void visitsAreCountedAndTheSixteenthShowsALoadedInterstitial() {
        // A stored 14 is counted up to 15 by the visit and shows no ad.
        open(14);
        assertEquals(15, preferences.getInt("showAd", 0));
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        // A stored 16 shows one ad and resets the count to 0.
        BaseActivity activity = open(16);
        assertEquals(0, preferences.getInt("showAd", -1));
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertTrue("the next ad is loaded", activity.interstitial.isLoaded());
    }

    @Test
    public void eachVisitSendsOneScreenView() {
        open(0);
        String screen = menu.equals("intro") ? "rlIntroDroid" : menu.equals("fail") ? "rlFailDroid" : "rlSuccessDroid";
        // The screen names differ for each menu, and exactly one view must be sent for each visit.
        long views = ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.contains(screen)).count();
        assertEquals(1, views);
    }

    @Test
    public void playButtonShowsTheReplayLevelWhileReplaying() {
        // The intro and fail menus offer replay level 3. After the pass, the success menu offers
        // 4, which is still below 5, so the replay stays "YES".
        preferences.edit().putInt("currentLevel", 5).putString("replay", "YES").putInt("replayLevel", 3).commit();
        open(0);
        assertEquals(menu.equals("success") ? "LEVEL 4" : "LEVEL 3", Game.playLabel());
        assertEquals("YES", preferences.getString("replay", null));
    }
}
