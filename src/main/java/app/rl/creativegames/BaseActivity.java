/*
 * Sets up the game's engine and the state that its scenes share, and routes the action bar menu
 * and store results to whichever menu scene is on screen. The camera takes the display's size, and
 * resource creation reads that width for the fonts, loads the first interstitial, builds the
 * sign-in, sound and billing clients, and makes the scene manager last. Scenes reach the activity
 * through getSharedInstance and swap themselves through sm. Menu choices and paid purchases both
 * go through onMenuItem, which calls the scene's own method only for the item ids that scene
 * accepts.
 */
package app.rl.creativegames;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The game's activity: it owns the camera, fonts, ads, sign-in, menu sound and purchases that the
 * scenes share, and starts on the splash scene. The options menu reaches the menu scene on screen.
 */
public class BaseActivity extends SimpleBaseGameActivity implements BillingClient.PurchasesUpdatedListener {

    /**
     * These strings name the product to launchBillingFlow and select the branch in
     * onPurchasesUpdated.
     */
    static final String PRODUCT_UNLOCK_ALL_LEVELS = "unlock_all_levels";
    static final String PRODUCT_SKIP_LEVEL = "skip_level";

    /**
     * These ids serve both as the options menu's item ids and as the codes that onMenuItem
     * switches on.
     */
    static final int MENU_REPLAY = 1;
    static final int MENU_CURRENT_LEVEL = 2;
    static final int MENU_UNLOCK_ALL_LEVELS = 3;
    static final int MENU_SKIP_LEVEL = 4;

    /**
     * This is set in onCreateEngineOptions, so getSharedInstance returns null before the engine
     * asks for its options.
     */
    private static BaseActivity instance;

    /**
     * This is static and null until the end of onCreateResources, and GameScene and onMenuItem
     * both read it.
     */
    public static SceneManager sm;

    // The display's size in pixels, so scenes that read the display and those that read the
    // camera agree.
    public int CAMERA_WIDTH;
    public int CAMERA_HEIGHT;
    /**
     * The camera starts at the origin and spans the whole display, so scene coordinates are
     * display pixels.
     */
    public Camera mCamera;

    public Font mFontPlayLevel;
    public Font mFontRemoveAds;
    public Font mFontLarge;
    public Font mFontMedalAndLevelLabel;

    public InterstitialAd interstitial;
    public GoogleApiClient mGoogleApiClient;

    private ToneGenerator menuSound;
    private BillingClient billingClient;

    public static BaseActivity getSharedInstance() {
        return instance;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        instance = this;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        CAMERA_WIDTH = size.x;
        CAMERA_HEIGHT = size.y;
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new EngineOptions(mCamera);
    }

    @Override
    protected void onCreateResources() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The menus read "shouldShowAds" with equals(); ads show from a first launch.
        if (preferences.getString("shouldShowAds", null) == null) {
            preferences.edit().putString("shouldShowAds", "YES").commit();
        }

        // The play label sits inside the play button and scales with its density-sized art.
        mFontPlayLevel = createFont(18 * getResources().getDisplayMetrics().density);
        // On a display 1080 pixels wide, these sizes are 43.2, 43.2 and 108.
        mFontRemoveAds = createFont(CAMERA_WIDTH * 0.04f);
        mFontMedalAndLevelLabel = createFont(CAMERA_WIDTH * 0.04f);
        mFontLarge = createFont(CAMERA_WIDTH * 0.1f);

        // An ad is loaded here and another after each close, so there is normally a loaded ad
        // ready for the next show.
        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load the next one, so the pacing goes on
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();
        // The volume is 80 on the ToneGenerator scale, which runs from 0 to 100.
        menuSound = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        // The activity is passed in and implements the updates listener, so the store's answer
        // reaches onPurchasesUpdated.
        billingClient = new BillingClient(this);
        // The manager comes last, because the scenes it builds read the fonts and clients made
        // above.
        sm = new SceneManager(this);
    }

    private Font createFont(float size) {
        // Each font gets its own 256 by 256 texture and is loaded at once, so that scenes can draw
        // with it right away.
        Font font = FontFactory.create(getFontManager(), getTextureManager(), 256, 256,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, Color.rgb(34, 34, 34));
        font.load();
        return font;
    }

    @Override
    protected Scene onCreateScene() {
        return new SplashScene();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client connects in onStart and disconnects in onStop, so it stays connected while
        // the activity is visible.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Plays the menu click, only while "sound" is ON.
     */
    public void playMenuSound() {
        // An absent "sound" key counts as "OFF", and only the exact string "ON" plays the click.
        if ("ON".equals(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sound", "OFF"))) {
            menuSound.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
    }

    public void purchaseUnlockAllLevels() {
        // Nothing is stored here, because the level changes only when onPurchasesUpdated reports
        // OK.
        billingClient.launchBillingFlow(this, PRODUCT_UNLOCK_ALL_LEVELS);
    }

    public void purchaseSkipLevel() {
        billingClient.launchBillingFlow(this, PRODUCT_SKIP_LEVEL);
    }

    /**
     * The store's answer: only a paid product unlocks all levels or skips one, and the menu on
     * screen then shows the new current level.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, String productId) {
        // Any code other than OK leaves the stored level and the screen unchanged.
        if (responseCode != BillingClient.OK) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int currentLevel = preferences.getInt("currentLevel", 0);
        if (PRODUCT_UNLOCK_ALL_LEVELS.equals(productId)) {
            // A higher level is kept: 5 becomes 150, while 151 stays 151.
            currentLevel = Math.max(currentLevel, 150);
        } else if (PRODUCT_SKIP_LEVEL.equals(productId)) {
            // One level is added with no cap here, so 8 becomes 9.
            currentLevel++;
        } else {
            return;
        }
        // commit() writes synchronously, so the refresh below reads the new level.
        preferences.edit().putInt("currentLevel", currentLevel).commit();
        // This reuses the menu path to refresh the label. On a scene that is not a menu, the level
        // is stored but nothing on screen changes.
        onMenuItem(MENU_CURRENT_LEVEL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // REPLAY and CURRENT LEVEL go in the submenu, while the two purchases stay on the top
        // level.
        SubMenu chooseLevel = menu.addSubMenu("CHOOSE LEVEL");
        chooseLevel.add(Menu.NONE, MENU_REPLAY, Menu.NONE, "REPLAY");
        chooseLevel.add(Menu.NONE, MENU_CURRENT_LEVEL, Menu.NONE, "CURRENT LEVEL");
        menu.add(Menu.NONE, MENU_UNLOCK_ALL_LEVELS, Menu.NONE, "UNLOCK ALL LEVELS");
        menu.add(Menu.NONE, MENU_SKIP_LEVEL, Menu.NONE, "SKIP LEVEL");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids outside 1 to 4 match no case in onMenuItem, and the item is always reported as
        // handled.
        onMenuItem(item.getItemId());
        return true;
    }

    /**
     * Hands an options menu item to the menu scene on screen; on any other scene it does nothing.
     */
    private void onMenuItem(int itemId) {
        Scene scene = sm.getCurrScene();
        // Only the fail scene accepts SKIP LEVEL, so that item does nothing on the intro and
        // success scenes.
        if (scene instanceof IntroScene) {
            IntroScene intro = (IntroScene) scene;
            switch (itemId) {
                case MENU_REPLAY: intro.replayALevel(); break;
                case MENU_CURRENT_LEVEL: intro.playCurrentLevel(); break;
                case MENU_UNLOCK_ALL_LEVELS: intro.unlockAllLevels(); break;
            }
        } else if (scene instanceof FailScene) {
            FailScene fail = (FailScene) scene;
            switch (itemId) {
                case MENU_REPLAY: fail.replayALevel(); break;
                case MENU_CURRENT_LEVEL: fail.playCurrentLevel(); break;
                case MENU_UNLOCK_ALL_LEVELS: fail.unlockAllLevels(); break;
                case MENU_SKIP_LEVEL: fail.skipLevel(); break;
            }
        } else if (scene instanceof SuccessScene) {
            SuccessScene success = (SuccessScene) scene;
            switch (itemId) {
                case MENU_REPLAY: success.replayALevel(); break;
                case MENU_CURRENT_LEVEL: success.playCurrentLevel(); break;
                case MENU_UNLOCK_ALL_LEVELS: success.unlockAllLevels(); break;
            }
        }
    }
}
