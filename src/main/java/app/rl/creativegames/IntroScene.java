/*
 * Builds the game's start menu as an AndEngine menu scene. The constructor reads shared
 * preferences, counts scene openings toward an interstitial ad and loads density-specific images
 * into one atlas. It then lays out a logo, the play, scores, rate and share buttons and a
 * two-state sound toggle, each sized from the camera or a neighbour, and sets the level label and
 * toggle state from stored values. Shared preferences carry all state between calls: currentLevel,
 * replay, replayLevel, sound and the ad counter showAd. Handlers and the replay and play-current
 * methods rewrite these keys and swap the label on the play button, posting dialogs and messages
 * to the UI thread and scene-graph edits to the update thread. goToGame reads the same keys to
 * choose the level, then releases the menu's textures and entities and asks the scene manager for
 * the game scene.
 */
package app.rl.creativegames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.Constants;

/**
 * Every entity is attached with attachChild and registerTouchArea rather than added as a menu
 * item, so each touch reaches the sprite's own onAreaTouched override.
 */
public class IntroScene extends MenuScene {

    /**
     * Menu item IDs; in this class only SOUND_BUTTON is passed, to both sound items, and the level
     * label takes a literal ID of 1.
     */
    final int START_BUTTON = 0;
    final int SCORES_BUTTON = 1;
    final int SHARE_BUTTON = 2;
    final int RATE_BUTTON = 3;
    final int REMOVE_ADS_BUTTON = 4;
    final int MAIN_LOGO = 5;
    final int SOUND_BUTTON = 6;

    /**
     * Shared activity fetched in the constructor; it supplies the camera size, texture and vertex
     * buffer managers, fonts, menu sound, the interstitial and the games client.
     */
    BaseActivity activity;

    /**
     * Request code passed with the leaderboards intent in the scores handler.
     */
    private static final int RC_UNUSED = 5001;

    /**
     * Single atlas holding all seven menu regions; goToGame unloads it and sets it to null before
     * leaving the menu.
     */
    private BuildableBitmapTextureAtlas menuBtnTex;
    private ITextureRegion menuBtnMainLogoReg;
    private ITextureRegion menuBtnPlayReg;
    private ITextureRegion menuBtnScoresReg;
    private ITextureRegion menuBtnShareReg;
    private ITextureRegion menuBtnRateReg;
    private ITextureRegion menuBtnSoundReg;
    private ITextureRegion menuBtnSoundOffReg;

    /**
     * Kept as fields, unlike the rate and share sprites, because goToGame disposes them and the
     * level label is attached to playButton.
     */
    private Sprite playButton;
    private Sprite scoresButton;
    /**
     * Current child label of playButton; the replay dialog and playCurrentLevel detach it and
     * attach a replacement on the update thread.
     */
    private IMenuItem levelLabelInButton;
    /**
     * The two sound items share one spot; exactly one is visible, and each handler flips both
     * after writing the sound preference.
     */
    private IMenuItem soundButton;
    private IMenuItem soundButtonOff;


    /**
     * Setup runs in a fixed order: ad counter, texture loading, logo, buttons, label, sound
     * toggle. Each button's size is derived from the logo or an earlier button, so moving a sizing
     * block above the one it reads would break the layout.
     */
    public IntroScene() {

        super(BaseActivity.getSharedInstance().mCamera);
        activity = BaseActivity.getSharedInstance();

        setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

        // The analytics hit is posted to the UI thread rather than sent during construction.
        activity.runOnUiThread(new TrackScreenRunnable());

        final float CAMERA_WIDTH = activity.CAMERA_WIDTH;
        final float CAMERA_HEIGHT = activity.CAMERA_HEIGHT;

        // The editor captured here is also used inside the UI runnable below, after the
        // constructor has moved on.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        final SharedPreferences.Editor adPrefsEditor = preferences.edit();

        // Ad logic runs only when the stored flag reads YES. Example: after a reset to 0, openings
        // one to sixteen raise the counter to 16, and the seventeenth opening finds 16 and tries
        // the ad.
        if (preferences.getString("shouldShowAds",null).equals("YES")){
            // set leve one if needed
            if (preferences.getInt("currentLevel", 0) <= 0){
                // A stored level of zero or below, including an absent key, is raised to 1, but
                // only on this branch.
                adPrefsEditor.putInt("currentLevel", 1);
                adPrefsEditor.commit();
            }
            // check how many trys has to go to show ad
            final int currentAdInt = preferences.getInt("showAd", 0);
            if (currentAdInt >= 16){
                // Whether the interstitial is loaded is checked on the UI thread, where it is also
                // shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // show ad if we can load one
                        if (activity.interstitial.isLoaded()) {
                            // reset count
                            adPrefsEditor.putInt("showAd", 0);
                            // The counter resets only when an ad was loaded; otherwise it stays at
                            // 16 or more and the next opening tries again.
                            adPrefsEditor.commit();
                            try {
                                activity.interstitial.show();
                            } catch (Exception e){
                            }
                        }
                    }
                });
            } else {
                // save next tick
                adPrefsEditor.putInt("showAd", currentAdInt+1);
                adPrefsEditor.commit();
            }
        }

        // Masks the screen size class out of screenLayout; screenType is empty in every case here,
        // so the asset suffix below depends only on density.
        final int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String screenType = "";
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL
                || screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            screenType = "";
        }

        // get density, decide size
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display density in dpi from the default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        // Picks the suffix by exact density bucket, and any density above xhigh gets the largest
        // set. A value between buckets, such as 280 dpi, matches no branch and keeps _normal.png.
        String sTexExtension = "_normal.png";
        if (density == DisplayMetrics.DENSITY_LOW)
            sTexExtension = "_small" + screenType + ".png";
        else if (density == DisplayMetrics.DENSITY_MEDIUM)
            sTexExtension = "_normal" + screenType + ".png";
        else if (density == DisplayMetrics.DENSITY_HIGH)
            sTexExtension = "_large" + screenType + ".png";
        else if (density == DisplayMetrics.DENSITY_XHIGH)
            sTexExtension = "_extralarge" + screenType + ".png";
        else if (density > DisplayMetrics.DENSITY_XHIGH)
            sTexExtension = "_extraextralarge" + screenType + ".png";

        // loading
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // One 2048 by 2048 atlas with bilinear filtering and premultiplied alpha; all regions must
        // be created on it before build places them.
        menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(),2048,2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Each file name is the asset name plus the density suffix, looked up under the gfx/ base
        // path set just above.
        menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo" + sTexExtension);
        menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button" + sTexExtension);
        menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button" + sTexExtension);
        menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "share_button" + sTexExtension);
        menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "rate_button" + sTexExtension);
        menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker" + sTexExtension);
        menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker_off" + sTexExtension);

        try {
            // build packs the created regions into the atlas and load hands it to the texture
            // manager, so load must come after build.
            menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
            menuBtnTex.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
        }

        // add logo at the right size
        Sprite menuBtnMainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
        // The three steps reduce to target width over region width, because width plus (target
        // minus width) is the target. Example: a 480 wide camera targets 360, so a 300 wide logo
        // gets scale 1.2.
        float scaleAmountNeeded = CAMERA_WIDTH * 0.75f - menuBtnMainLogoReg.getWidth();
        float idealScaleToAdd = menuBtnMainLogoReg.getWidth() + scaleAmountNeeded;
        float scaleToAdd = idealScaleToAdd / menuBtnMainLogoReg.getWidth();
        menuBtnMainLogo.setScale(scaleToAdd);
        // The logo keeps its default centre pivot, so centring by unscaled size centres the scaled
        // image; its centre sits at 25 percent of the height on screens 320 or less tall, 30
        // percent otherwise.
        if (CAMERA_HEIGHT <= 320){
            menuBtnMainLogo.setPosition(CAMERA_WIDTH / 2 - (menuBtnMainLogo.getWidth()) / 2,
                    CAMERA_HEIGHT  * 0.25f - (menuBtnMainLogo.getHeight()) / 2);
        } else {
            menuBtnMainLogo.setPosition(CAMERA_WIDTH / 2 - (menuBtnMainLogo.getWidth()  ) / 2,
                    CAMERA_HEIGHT  * 0.3f - (menuBtnMainLogo.getHeight()  ) / 2);
        }
        attachChild(menuBtnMainLogo);

        // Play sounds and calls goToGame on the down event only; returning true marks every touch
        // on it as handled.
        playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()){
                    // play sound
                    activity.playMenuSound();
                    goToGame();
                }
                return true;
            }};

        // Play is sized to 40 percent of the scaled logo width by the same target-over-width rule.
        scaleAmountNeeded = menuBtnMainLogo.getWidthScaled() * 0.4f - menuBtnPlayReg.getWidth();
        idealScaleToAdd = menuBtnPlayReg.getWidth() + scaleAmountNeeded;

        scaleToAdd = idealScaleToAdd / menuBtnPlayReg.getWidth();

        playButton.setScale(scaleToAdd);
        // With the pivot at the top-left, setPosition places the scaled button's corner, which the
        // side-by-side rows below depend on.
        playButton.setScaleCenter(0.0f, 0.0f);
        if (CAMERA_HEIGHT <= 320){
            // Play starts right of centre by 5 percent of its scaled width. Its top is 30 units
            // above the logo's scaled bottom on short screens, and 5 percent of the logo height
            // below it otherwise.
            playButton.setPosition(CAMERA_WIDTH  / 2f + playButton.getWidthScaled() * 0.05f,
                    menuBtnMainLogo.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_Y] + menuBtnMainLogo.getHeightScaled() - 30);
        } else {
            playButton.setPosition(CAMERA_WIDTH  / 2f + playButton.getWidthScaled() * 0.05f,
                    menuBtnMainLogo.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_Y] + menuBtnMainLogo.getHeightScaled() * 1.05f);
        }
        attachChild(playButton);

        scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()){
                    activity.playMenuSound();
                    // When the games client is not connected, a tap only starts connect; a later
                    // tap once connected opens the leaderboards screen.
                    if (activity.mGoogleApiClient.isConnected()){
                        activity.startActivityForResult(
                                Games.Leaderboards.getAllLeaderboardsIntent(activity.mGoogleApiClient),
                                RC_UNUSED);
                    } else {
                        activity.mGoogleApiClient.connect();
                    }
                }
                return true;
            }};

        // Scores reuses play's scale and mirrors it left of centre with the same 5 percent gap, on
        // play's row.
        scoresButton.setScale(scaleToAdd);
        scoresButton.setPosition(CAMERA_WIDTH / 2f - scoresButton.getWidthScaled() - playButton.getWidthScaled() * 0.05f, playButton.getY());
        scoresButton.setScaleCenter(0.0f, 0.0f);
        attachChild(scoresButton);

        Sprite rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()){
                    final String appUrl = "https://play.google.com/store/apps/details?id=app.rl.creativegames";
                    // Opens the store page with a view intent; the menu sound plays after the
                    // activity is started.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse(appUrl));
                    activity.startActivity(rateIntent);
                    // play sound
                    activity.playMenuSound();
                }
                return true;
            }};

        // Rate is sized to 80 percent of play's scaled width, and share below reuses this scale.
        scaleAmountNeeded = playButton.getWidthScaled() * 0.8f - menuBtnRateReg.getWidth();
        idealScaleToAdd = menuBtnRateReg.getWidth() + scaleAmountNeeded;

        scaleToAdd = idealScaleToAdd / menuBtnRateReg.getWidth();

        rateButton.setScale(scaleToAdd);
        rateButton.setScaleCenter(0.0f, 0.0f);
        // The second row's top is 1.15 play heights below play's top, leaving a gap of 15 percent
        // of play's height.
        rateButton.setPosition(CAMERA_WIDTH / 2f + rateButton.getWidthScaled() * 0.05f,
                playButton.getY()+ (playButton.getHeightScaled() * 1.15f));
        attachChild(rateButton);

        Sprite shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()){
                    final String content = "Please refer to your friends to this amazing game   https://play.google.com/store/apps/details?id=app.rl.creativegames";
                    // Plain-text send intent with a subject and body; the chooser uses the same
                    // body text as its title.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Get PinPoint!");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
                    activity.startActivity(Intent.createChooser(sharingIntent,content));
                    // play sound
                    activity.playMenuSound();
                }
                return true;
            }};

        shareButton.setScale(scaleToAdd);
        shareButton.setScaleCenter(0.0f, 0.0f);
        // Share mirrors rate to the left of centre on rate's row.
        shareButton.setPosition(CAMERA_WIDTH / 2f - shareButton.getWidthScaled() - rateButton.getWidthScaled() * 0.05f, rateButton.getY());
        attachChild(shareButton);

        // Only registered areas get touches; the sound items are registered after they are built
        // below.
        registerTouchArea(playButton);
        registerTouchArea(scoresButton);
        registerTouchArea(rateButton);
        registerTouchArea(shareButton);

        // Move and up events then go to the area that took the down event, even if the finger
        // leaves it.
        setTouchAreaBindingOnActionDownEnabled(true);

        final SharedPreferences preferencesForReplay = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        final SharedPreferences.Editor editorForReplay = preferencesForReplay.edit();

        // get labels for play and replay
        int currentL = preferencesForReplay.getInt("currentLevel", 0);
        // The label shows replayLevel while the replay flag is YES, otherwise currentLevel.
        int replayL = preferencesForReplay.getInt("replayLevel", 0);
        String replayCheck = preferencesForReplay.getString("replay", null);
        // An absent replay key is written as NO, so goToGame later finds a stored value.
        if (replayCheck != null){
            if (replayCheck.equals("YES")){
                // we have a replay level and play it
                SharedPreferences.Editor editor = preferencesForReplay.edit();
                // but if we reached it clear it
                if (replayL >= currentL){
                    // Once the replay level has reached the current level the flag is cleared, but
                    // the label still shows it this time. Example: currentLevel 5 and replayLevel
                    // 5 write NO and print LEVEL 5.
                    editor.putString("replay", "NO");
                    editor.commit();
                }
                currentL = replayL;
            }
        } else {
            editorForReplay.putString("replay", "NO");
            editorForReplay.commit();
        }
        // print proper level
        levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
        // Coordinates are local to playButton, so they use its unscaled width; the x offset adds
        // 10 percent of width for one digit, 5 percent for two, and 10 percent of height for three
        // or more.
        if (currentL < 10){
            // one digit
            levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.1f,
                    playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
        } else {
            if (currentL < 100){
                // two digits
                levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.05f,
                        playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
            } else {
                // three digits
                levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getHeight() * 0.1f,
                        playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
            }
        }
        // As a child, the label moves and scales with the play button.
        playButton.attachChild(levelLabelInButton);

        // Both decorators use scale 1.0 for selected and unselected, so the sound items do not
        // change size on selection.
        soundButtonOff = new ScaleMenuItemDecorator(
                new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(),menuBtnSoundOffReg, activity.getVertexBufferObjectManager()),
                1.0f, 1.0f) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Both sound handlers toggle the same key the same way, so whichever item is
                // visible acts as the switch. soundButton is a field read at touch time, after the
                // constructor has assigned it.
                if (pSceneTouchEvent.isActionDown()){
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    // The menu sound plays only when switching on, after the new value has been
                    // committed.
                    if (preferences.getString("sound",null).equals("ON")) {
                        editor.putString("sound", "OFF");
                        editor.commit();
                        soundButton.setVisible(false);
                        soundButtonOff.setVisible(true);
                    } else {
                        editor.putString("sound", "ON");
                        editor.commit();
                        soundButton.setVisible(true);
                        soundButtonOff.setVisible(false);
                        // play sound
                        activity.playMenuSound();
                    }
                }
                return true;
            }
        };
        // sound buttons are 0.3 of the play button width
        scaleAmountNeeded = playButton.getWidthScaled() * 0.3f - menuBtnSoundOffReg.getWidth();
        // The same target-over-width rule applied to the off region; the on item reuses this
        // scale.
        idealScaleToAdd = menuBtnSoundOffReg.getWidth() + scaleAmountNeeded;
        scaleToAdd = idealScaleToAdd / menuBtnSoundOffReg.getWidth();

        soundButtonOff.setScale(scaleToAdd);
        soundButtonOff.setScaleCenter(0.0f, 0.0f);
        // Aligned to the top-right corner by its scaled width.
        soundButtonOff.setPosition(CAMERA_WIDTH - soundButtonOff.getWidthScaled() * 1.0f, 0);
        attachChild(soundButtonOff);
        registerTouchArea(soundButtonOff);

        soundButton = new ScaleMenuItemDecorator(
                new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(),menuBtnSoundReg, activity.getVertexBufferObjectManager()),
                1.0f, 1.0f) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()){
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    if (preferences.getString("sound",null).equals("ON")) {
                        editor.putString("sound", "OFF");
                        editor.commit();
                        soundButton.setVisible(false);
                        soundButtonOff.setVisible(true);
                    } else {
                        editor.putString("sound","ON");
                        editor.commit();
                        soundButton.setVisible(true);
                        soundButtonOff.setVisible(false);
                        // play sound
                        activity.playMenuSound();
                    }
                }
                return true;
            }
        };
        soundButton.setScale(scaleToAdd);
        soundButton.setScaleCenter(0.0f, 0.0f);
        soundButton.setPosition(CAMERA_WIDTH - soundButton.getWidthScaled() * 1.0f, 0);
        // Starts hidden; the stored preference decides below which of the two items shows.
        soundButton.setVisible(false);
        attachChild(soundButton);
        registerTouchArea(soundButton);

        final SharedPreferences.Editor editor = preferences.edit();
        // A missing sound key is set to OFF before the visibility check reads it.
        if (preferences.getString("sound",null) == null){
            editor.putString("sound","OFF");
            editor.commit();
        }

        // Exactly one of the two items ends visible, matching the stored value.
        if (PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext())
                .getString("sound",null).equals("ON")) {
            soundButton.setVisible(true);
            soundButtonOff.setVisible(false);
        } else {
            soundButton.setVisible(false);
            soundButtonOff.setVisible(true);
        }

        // Called after every entity is attached and registered.
        buildAnimations();
    }


    /**
     * Builds Android views for the replay dialog, so it runs on the UI thread, posted by
     * replayALevel.
     */
    class ReplayDialogRunnable implements Runnable {

        @Override
        public void run() {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            final EditText input = new EditText(activity);
            // The phone input type brings up a keypad that still accepts symbols, which the digit
            // regex below screens out.
            input.setInputType(InputType.TYPE_CLASS_PHONE);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            alertDialog.setView(input);
            // Only levels below the stored currentLevel can be chosen. Example: with currentLevel
            // 12, entering 7 sets replay YES and replayLevel 7, while entering 12 shows the
            // not-passed message.
            alertDialog.setPositiveButton("REPLAY LEVEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            // Empty input is rejected before parsing. The regex accepts only one
                            // to nine ASCII digits, so a minus sign, other characters or a number
                            // too long for an int go to "NOT A LEVEL!".
                            if (input.getText().length() > 0)
                            {
                                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
                                final SharedPreferences.Editor editor = preferences.edit();
                                int currentLevel = preferences.getInt("currentLevel", 0);
                                int evalLevel = 0;
                                if (input.getText().toString().matches("[0-9]{1,9}")) {

                                    evalLevel = Integer.parseInt(input.getText().toString());

                                    if (evalLevel < currentLevel) {
                                        // Flag and level are committed together before the label
                                        // is changed.
                                        editor.putString("replay", "YES");
                                        editor.putInt("replayLevel", evalLevel);
                                        editor.commit();
                                        // Copied into a final local so the update-thread runnable
                                        // can capture it.
                                        final int replayLevel = evalLevel;
                                        // Show message of the level we are playing
                                        SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL " + replayLevel, 1.5f);
                                        // The label is swapped on the update thread, which walks
                                        // the button's children.
                                        activity.runOnUpdateThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // remove string inside button
                                                playButton.detachChild(levelLabelInButton);

                                                // print proper level
                                                levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + replayLevel, activity.getVertexBufferObjectManager());
                                                // The x offset here follows the digit count of the
                                                // replay level that the label shows.
                                                if (replayLevel < 10){
                                                    levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.1f,
                                                            playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
                                                } else {
                                                    if (replayLevel < 100){
                                                        levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.05f,
                                                                playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
                                                    } else {
                                                        levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getHeight() * 0.1f,
                                                                playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
                                                    }
                                                }
                                                playButton.attachChild(levelLabelInButton);
                                            }
                                        });
                                    } else {
                                        // Each rejected case posts its own message runnable to the
                                        // UI thread.
                                        activity.runOnUiThread(new NotPassedMessage());
                                    }
                                } else {
                                    activity.runOnUiThread(new NotALevelMessage());
                                }
                            } else {
                                activity.runOnUiThread(new EnterLevelMessage());
                            }
                        }

                        // One message class per rejected case; each shows its text for 1.5 with
                        // the same HUD call and no indicator.
                        class EnterLevelMessage implements Runnable {
                            @Override
                            public void run() {
                                // Show message you need to enter a level
                                SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
                            }
                        }

                        class NotALevelMessage implements Runnable {
                            @Override
                            public void run() {
                                // Show message it is not a level
                                SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
                            }
                        }

                        class NotPassedMessage implements Runnable {
                            @Override
                            public void run() {
                                // Show message the leve hasn't been past so you cannot replay it yet
                                SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
                            }
                        }
                    });

            // Cancel changes no state.
            alertDialog.setNegativeButton("Cancel", new CancelClickListener());
            alertDialog.create().show();
        }

        /**
         * Empty listener; the alert dialog closes itself when one of its buttons is tapped.
         */
        class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }
    }

    /**
     * Reports one view of this screen to analytics when the constructor posts it.
     */
    class TrackScreenRunnable implements Runnable {

        @Override
        public void run() {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
            if (analytics != null){
                // A new tracker is made on each run and given this screen's name before the
                // app-view hit is sent.
                Tracker tracker = analytics.newTracker("UA-00000000-0");
                tracker.setScreenName("rlIntroDroid");
                if (tracker != null){
                    try {
                        tracker.send(new HitBuilders.AppViewBuilder().build());
                    } catch (Exception te) {}
                }
            }
        }
    }

    /**
     * Posts the replay dialog to the UI thread.
     */
    protected void replayALevel() {

        activity.runOnUiThread(new ReplayDialogRunnable());
    }

    /**
     * Returns from a chosen replay to the real current level: clears the flag, shows a message and
     * relabels play from currentLevel.
     */
    protected void playCurrentLevel() {

        // play current. So replay is NO
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        // The flag is written first, so a later goToGame uses currentLevel instead of replayLevel.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("replay", "NO");
        editor.commit();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show message of the level we are playing
                SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
            }
        });
        // The label is swapped on the update thread, which walks the button's children.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // remove string inside button
                playButton.detachChild(levelLabelInButton);

                // Read inside the runnable, so the label shows the stored value at the moment it
                // runs.
                int currentL = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext())
                        .getInt("currentLevel", 0);
                // go back to the real current level
                // print proper level
                levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
                if (currentL < 10){
                    levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.1f,
                            playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
                } else {
                    if (currentL < 100){
                        levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.05f,
                                playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
                    } else {
                        levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getHeight() * 0.1f,
                                playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
                    }
                }
                playButton.attachChild(levelLabelInButton);
            }
        });
    }

    /**
     * Delegates the unlock purchase to the activity.
     */
    protected void unlockAllLevels() {

        activity.purchaseUnlockAllLevels();
    }

    /**
     * Picks the level the same way the constructor picks the label, and leaves the menu only for a
     * level of 150 or less. Example: currentLevel 151 with replay NO shows the last-level message,
     * while replay YES with replayLevel 20 proceeds.
     */
    protected void goToGame () {

        // if level is too high, that means the game is over
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        int currentLevel = preferences.getInt("currentLevel",0);
        int replayL = preferences.getInt("replayLevel", 0);
        if (preferences.getString("replay",null).equals("YES")){
            currentLevel = replayL;
        }
        if (currentLevel > 150){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SVProgressHUD.showInViewWithoutIndicator(activity,
                            "YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!",
                            1.5f);
                }
            });
        } else {

            // Unloading frees the atlas texture; the regions below point into it, so they are
            // dropped with it.
            if(menuBtnTex != null){
                menuBtnTex.unload();
                menuBtnTex = null;
            }
            if (menuBtnMainLogoReg != null){
                menuBtnMainLogoReg = null;
            }
            if (menuBtnPlayReg != null){
                menuBtnPlayReg = null;
            }
            if (menuBtnScoresReg != null){
                menuBtnScoresReg = null;
            }
            if (menuBtnShareReg != null){
                menuBtnShareReg = null;
            }
            if (menuBtnRateReg != null){
                menuBtnRateReg = null;
            }
            if (menuBtnSoundReg != null){
                menuBtnSoundReg = null;
            }
            if (menuBtnSoundOffReg != null ){
                menuBtnSoundOffReg = null;
            }
            // Each entity is unregistered, detached and disposed inside its own try, so an
            // exception on one does not skip the rest.
            if (soundButton != null){
                try {
                    unregisterTouchArea(soundButton);
                    soundButton.detachSelf();
                    soundButton.dispose();
                } catch (Exception e){}
            }
            if (soundButtonOff != null){
                try {
                    unregisterTouchArea(soundButtonOff);
                    soundButtonOff.detachSelf();
                    soundButtonOff.dispose();
                } catch (Exception e){}
            }
            if (playButton != null){
                try {
                    unregisterTouchArea(playButton);
                    playButton.detachSelf();
                    playButton.dispose();
                } catch (Exception e){}
            }
            if (scoresButton != null){
                try {
                    unregisterTouchArea(scoresButton);
                    scoresButton.detachSelf();
                    scoresButton.dispose();
                } catch (Exception e){}
            }
            if (levelLabelInButton != null){
                try {
                    unregisterTouchArea(levelLabelInButton);
                    levelLabelInButton.detachSelf();
                    levelLabelInButton.dispose();
                } catch (Exception e){}
            }
            // The scene switch itself is deferred to the update thread.
            removeAllEntities();
        }
    }


    /**
     * Runs on the update thread, where the scene graph is walked, so the scene is not changed
     * during an update.
     */
    private void removeAllEntities() {

        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears and disposes the scene the manager reports as current, then asks the
                    // manager for the game scene.
                    BaseActivity.sm.getCurrScene().detachChildren();
                    BaseActivity.sm.getCurrScene().dispose();
                    BaseActivity.sm.setGameScene();
                } catch (Exception e) {
                }
            }
        });
    }
}
