/*
 * Uses the action bar's options menu by its titles through Robolectric and checks what it does to
 * the stored levels and the play label. The scenes change the label on the engine's update thread,
 * so each helper first asserts that the label has not changed yet and then runs 20 ms. Purchases
 * are answered by calling onPurchasesUpdated directly, as the store's reply.
 */
package app.rl.creativegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Chooses an item of the action bar's options menu by its titles, as a user does. */
    private static void choose(BaseActivity activity, String... titles) {
        // The menu is the one Robolectric kept from onCreateOptionsMenu.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < titles.length; i++) {
            MenuItem item = null;
            for (int j = 0; j < menu.size(); j++) {
                // Items are matched by title, and if more than one title matches, the last one
                // wins.
                if (menu.getItem(j).getTitle().toString().equals(titles[i])) {
                    item = menu.getItem(j);
                }
            }
            assertNotNull(titles[i], item);
            // Every title but the last opens a submenu, and the last one is performed.
            if (i < titles.length - 1) {
                menu = item.getSubMenu();
            } else {
                String label = Game.playLabel();
                // This goes through onOptionsItemSelected to onMenuItem.
                menu.performIdentifierAction(item.getItemId(), 0);
                assertEquals("the label changes on the engine's update thread", label, Game.playLabel());
            }
        }
        Game.run(20);
    }

    /** Answers the replay dialog with the text. */
    private static void replay(BaseActivity activity, String level) {
        choose(activity, "CHOOSE LEVEL", "REPLAY");
        // The replay dialog is the latest alert, and its view is the EditText where the level is
        // typed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(level);
        String label = Game.playLabel();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This runs one main looper task, so the work queued by the click takes place.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("the label changes on the engine's update thread", label, Game.playLabel());
        Game.run(20);
    }

    private BaseActivity startAtFailScene(int level) {
        preferences.edit().putInt("currentLevel", level).commit();
        BaseActivity activity = Game.startAtIntro();
        Game.playAndMiss(activity);
        assertTrue(Game.scene() instanceof FailScene);
        return activity;
    }

    @Test
    public void replayAPassedLevel() {
        preferences.edit().putInt("currentLevel", 5).commit();
        BaseActivity activity = Game.startAtIntro();
        // Level 3 is below the current level 5, so the replay is accepted.
        replay(activity, "3");
        assertEquals("READY TO REPLAY LEVEL 3", Game.hud(activity));
        assertEquals("LEVEL 3", Game.playLabel());
        assertEquals("YES", preferences.getString("replay", null));
        assertEquals(3, preferences.getInt("replayLevel", 0));
        choose(activity, "CHOOSE LEVEL", "CURRENT LEVEL");
        assertEquals("LEVEL 5", Game.playLabel());
    }

    @Test
    public void replayRefusesNoLevelANonLevelAndALevelNotPassed() {
        preferences.edit().putInt("currentLevel", 5).commit();
        BaseActivity activity = Game.startAtIntro();
        // An empty entry, a negative number and the current level itself are each refused with a
        // different message, and the replay stays off.
        replay(activity, "");
        assertEquals("ENTER A LEVEL!", Game.hud(activity));
        replay(activity, "-2");
        assertEquals("NOT A LEVEL!", Game.hud(activity));
        // Level 5 is the current level, which hasn't been passed yet.
        replay(activity, "5");
        assertEquals("THAT LEVEL HASN'T BEEN PASSED YET!", Game.hud(activity));
        assertEquals("NO", preferences.getString("replay", null));
        assertEquals("LEVEL 5", Game.playLabel());
    }

    @Test
    public void currentLevelEndsTheReplay() {
        BaseActivity activity = startAtFailScene(5);
        replay(activity, "2");
        choose(activity, "CHOOSE LEVEL", "CURRENT LEVEL");
        assertEquals("READY TO PLAY CURRENT LEVEL!", Game.hud(activity));
        assertEquals("NO", preferences.getString("replay", null));
        assertEquals("LEVEL 5", Game.playLabel());
    }

    @Test
    public void unlockAllLevelsChangesNothingUnpaidAndUnlocksThemPaid() {
        preferences.edit().putInt("currentLevel", 5).commit();
        BaseActivity activity = Game.startAtIntro();
        // SKIP LEVEL on the intro reaches no billing, while UNLOCK ALL LEVELS makes one request
        // but changes nothing until it is paid.
        choose(activity, "SKIP LEVEL");
        assertTrue("skipping is for the fail scene", ShadowLog.getLogsForTag("Billing").isEmpty());
        choose(activity, "UNLOCK ALL LEVELS");
        assertEquals(1, ShadowLog.getLogsForTag("Billing").size());
        assertEquals(5, preferences.getInt("currentLevel", 0));
        assertEquals("LEVEL 5", Game.playLabel());

        // A paid unlock raises level 5 to 150.
        activity.onPurchasesUpdated(BillingClient.OK, BaseActivity.PRODUCT_UNLOCK_ALL_LEVELS);
        Game.run(20);
        assertEquals(150, preferences.getInt("currentLevel", 0));
        assertEquals("LEVEL 150", Game.playLabel());
    }

    @Test
    public void skipLevelChangesNothingUnpaidAndSkipsOnePaid() {
        // The fail scene is the only one where SKIP LEVEL is acted on.
        BaseActivity activity = startAtFailScene(8);
        choose(activity, "SKIP LEVEL");
        assertEquals(8, preferences.getInt("currentLevel", 0));
        assertEquals("LEVEL 8", Game.playLabel());

        // A paid skip adds one level, so 8 becomes 9.
        activity.onPurchasesUpdated(BillingClient.OK, BaseActivity.PRODUCT_SKIP_LEVEL);
        Game.run(20);
        assertEquals(9, preferences.getInt("currentLevel", 0));
        assertEquals("LEVEL 9", Game.playLabel());
    }
}
