/*
 * Builds a full-screen AndEngine menu scene with a logo, a play button labelled with the level to
 * play next, leaderboard, rate and share buttons, and two overlapping sound toggles. The
 * constructor does all setup in one pass: it sends an analytics screen view, advances an
 * interstitial-ad counter, picks density-specific images, packs them into one texture atlas, sizes
 * each sprite from the screen or an earlier sprite, and registers touch areas. State is shared
 * through default SharedPreferences keys (currentLevel, replay, replayLevel, sound, showAd,
 * shouldShowAds), which goToGame, replayALevel and playCurrentLevel read and write. Both exits
 * (play, or a double tap on empty space) tear down the atlas and buttons, then dispose the current
 * scene on the update thread and switch the scene manager to the game or intro scene.
 */
package app.rl.creativegames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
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
 * All layout happens in the constructor; the fields keep the pieces that later methods and the
 * teardown code must reach again.
 */
public class FailScene extends MenuScene  {

	/**
	 * The shared activity is captured once; every handler reaches preferences, threads, fonts, the
	 * ad object and the games client through it.
	 */
	BaseActivity activity;
	
	// ===========================================================
	// Fields
	// ===========================================================

	final int MAIN_LOGO = 5;
	final int RATE_BUTTON = 3;
	final int REMOVE_ADS_BUTTON = 4;
	final int SCORES_BUTTON = 1;
	final int SHARE_BUTTON = 2;
	/**
	 * Menu item id given to both sound toggle SpriteMenuItems.
	 */
	final int SOUND_BUTTON = 6;
	final int START_BUTTON = 0;
	boolean firstTap = false;
	/**
	 * Millisecond timestamps of the current and previous ACTION_DOWN on the blank overlay; last
	 * starts at 0, so the first tap can never count as a double tap.
	 */
	long now;
	long last;

	private IMenuItem soundButton;
	private IMenuItem soundButtonOff;
	private IMenuItem levelLabelInButton;
	private Sprite playButton;
	private Sprite scoresButton;

	
	// ===========================================================
	// Constructors
	// ===========================================================

	public FailScene()
	{
		// Default Constructor
		super(BaseActivity.getSharedInstance().mCamera);
		activity = BaseActivity.getSharedInstance();
		this.setBackground(new Background(0.97541f , 0.967213f, 0.913934f));

		/*--------------------------- Analytics ---------------------------*/		
		activity.runOnUiThread(new AnalyticsTrackerRunnable());	

		// Show an interstitial after a number of scenes
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor prefsEditor = prefs.edit();
		if(prefs.getString("shouldShowAds", null).equals("YES")) {
			// With ads on, a stored level of 0 or below is raised to 1 before anything reads it
			// for the play button label.
			if (prefs.getInt("currentLevel", 0) <= 0) {
				prefsEditor.putInt("currentLevel", 1);
				prefsEditor.commit();
			}
			int currentAdInt = prefs.getInt("showAd", 0);
			// showAd counts constructions: starting from 0, the first sixteen store 1 through 16,
			// and the seventeenth reads 16 and tries to show the interstitial.
			if (currentAdInt >= 16) {
				activity.runOnUiThread(new Runnable() {                
					@Override
					public void run() {
						// The counter is reset only when an ad is loaded, so an unloaded ad leaves
						// it at 16 or more and the show is tried again on the next construction; a
						// throwing show() is ignored after the reset.
						if (activity.interstitial.isLoaded()) {
							prefsEditor.putInt("showAd", 0);
							prefsEditor.commit();
							try {
								activity.interstitial.show();
							} catch (Exception e) {}
						}
					}
				});
			} else {
				// Pre-increment stores the value read plus one, e.g. 15 becomes 16.
				prefsEditor.putInt("showAd", ++currentAdInt);
				prefsEditor.commit();
			}
		}
		
		/*-----------------------------------------------------------*/
		
		
		// ---------------------------------------------------------//
		final Display display = activity.getWindowManager().getDefaultDisplay();
		// Layout below uses the raw display size in pixels, not camera units.
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Screen size class checks; no per-size handling
		if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
		}
		if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
		}
		if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
		}
		if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
		}
		//--------------------------------------------------------//

		// Loading graphic assets...
		String deviceResolution = "";
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only exact density buckets match; anything between them falls to "_normal.png". For
		// example, 213 dpi equals none of low, medium, high or xhigh and is not above xhigh, so it
		// loads the normal images.
		int densityDpi = metrics.densityDpi;
		if(densityDpi == DisplayMetrics.DENSITY_LOW){
			deviceResolution = "_small.png";
		}else if(densityDpi == DisplayMetrics.DENSITY_MEDIUM){
			deviceResolution = "_normal.png";
		}else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
			deviceResolution = "_large.png";
		}else if(densityDpi == DisplayMetrics.DENSITY_XHIGH){
			deviceResolution = "_extralarge.png";
		}else if(densityDpi > DisplayMetrics.DENSITY_XHIGH){
			deviceResolution = "_extraextralarge.png";
		}else{
			deviceResolution = "_normal.png";
		}

		// Image names combine this folder, a base name and the density suffix, e.g.
		// gfx/play_button_large.png on a high-density screen.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		
		// ---------------------------------------------//
		// ------------ LOADING assets... --------------//
		// ---------------------------------------------//
		
		// 1- load MAIN MENU BUTTONS & sprites
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// createFromAsset only reserves a region here; pixels are placed when the atlas is built,
		// and all seven images must fit together in the 2048 by 2048 atlas.
		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "main_logo_fail" + deviceResolution);

		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "play_button" + deviceResolution);

		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "scores_button" + deviceResolution);

		menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "share_button" + deviceResolution);

		menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "rate_button" + deviceResolution);
		
		menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "speaker" + deviceResolution);

		menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "speaker_off" + deviceResolution);

		try {
			// Black-pawn packing with zero spacing and padding lays out the seven regions; load()
			// sits in the same try after build(), so a packing exception also skips the texture
			// upload.
			this.menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			this.menuBtnTex.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
		}
		// ---------------------------------------------//
		// --------- BUTTONS AND OTHER SPRITES ---------//
		// ---------------------------------------------//

		// #0- MAIN LOGO
		final Sprite mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
		// The expression reduces to 0.75 * width / textureWidth. With a 1080 px screen and a 540
		// px logo: (810 - 540) / 540 + 1 = 1.5, so the logo draws 810 px wide.
		float scaleToAdd = (0.75f * width - menuBtnMainLogoReg.getWidth())/menuBtnMainLogoReg.getWidth() + 1;
		mainLogo.setScale(scaleToAdd);
		// Short screens (320 px or less) put the logo's centre at 25% of the height, others at
		// 30%; the centring uses the unscaled size, and the logo keeps its default scale center,
		// unlike the buttons below.
		if(height <= 320){
			mainLogo.setPosition(width / 2 - mainLogo.getWidth() / 2, height * 0.25f - mainLogo.getHeight() / 2);
		}else{
			mainLogo.setPosition(width / 2 - mainLogo.getWidth() / 2, height * 0.3f - mainLogo.getHeight() / 2);
		}
		this.attachChild(mainLogo);

		// #1- PLAY BUTTON
		playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 

				if (pSceneTouchEvent.isActionDown()) {
					playMenuSound();
					goToGame();
				}
				return true;
			}
		};
		// Play button width becomes 40% of the logo's drawn width: an 810 px logo gives a 324 px
		// play button, whatever the texture size.
		scaleToAdd = (0.4f * mainLogo.getWidthScaled() - menuBtnPlayReg.getWidth())/menuBtnPlayReg.getWidth() + 1;
		playButton.setScale(scaleToAdd);
		// A top-left scale center makes setPosition place the scaled sprite's top-left corner,
		// which the width/2 arithmetic below relies on.
		playButton.setScaleCenter(0f, 0f);
		// The play button starts 5% of its own width right of screen centre; its top is the logo's
		// converted scene y plus the logo's drawn height plus a gap of 5% of the screen height.
		playButton.setPosition(width / 2 + playButton.getWidthScaled() * 0.05f, mainLogo.convertLocalToSceneCoordinates(mainLogo.getX(), mainLogo.getScaleY())[Constants.VERTEX_INDEX_Y] + mainLogo.getHeightScaled() + height * 0.05f);
		attachChild(playButton);
		// #2- SCORES BUTTON
		scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionDown()) {
					playMenuSound();
					// check if the google api client is connected...
					if (activity.mGoogleApiClient.isConnected()) {
						// Connected: open the all-leaderboards screen with request code RC_UNUSED.
						// Otherwise connect() is only started, so the user must tap again once the
						// client connects.
						activity.startActivityForResult(Games.Leaderboards
								.getAllLeaderboardsIntent(activity.mGoogleApiClient), RC_UNUSED);
					} else {
						// not connected, try connecting
						activity.mGoogleApiClient.connect();
					}
				}
				return true;
			}
		};
		// Reuses the play button's factor, so the scores button matches the play button's size
		// only if both textures have equal width.
		scoresButton.setScale(scaleToAdd);
		// Mirror of the play button: its right edge sits 5% of the play button's width left of
		// centre, on the same row.
		scoresButton.setPosition(width / 2 - scoresButton.getWidthScaled() 
				- playButton.getWidthScaled() * 0.05f,
				playButton.getY());
		scoresButton.setScaleCenter(0f, 0f);
		this.attachChild(scoresButton);
		// #3- RATE BUTTON
		final Sprite rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionDown()) {
					final Intent intentRate = new Intent(Intent.ACTION_VIEW);
					// Opens the game's store page in whatever app handles the view intent.
					intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.rl.creativegames"));
					activity.startActivity(intentRate);	
					playMenuSound();
				}
				return true;
			}
		};
		// Rate button width becomes 80% of the play button's drawn width, e.g. 0.8 * 324 = 259.2
		// px.
		scaleToAdd = (0.8f * playButton.getWidthScaled() - menuBtnRateReg.getWidth())/menuBtnRateReg.getWidth() + 1;
		rateButton.setScale(scaleToAdd);
		rateButton.setScaleCenter(0f, 0f);
		// The second row starts 1.15 play-button heights below the first row's top, leaving a gap
		// of 15% of that height.
		rateButton.setPosition(width / 2 + rateButton.getWidthScaled() * 0.05f,
				playButton.getY() + playButton.getHeightScaled() * 1.15f);
		this.attachChild(rateButton);
		
		// #4- SHARE BUTTON
		final Sprite shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionDown()) {
					// The chooser is titled with this same share text.
					final String shareBody = "Please refer to your friends to this amazing game " + "  " + "https://play.google.com/store/apps/details?id=app.rl.creativegames";
					final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get PinPoint!");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
					
					playMenuSound();
				}
				return true;
			}
		};
		// Share reuses the rate factor and mirrors rate on the left of centre, as scores mirrors
		// play.
		shareButton.setScale(scaleToAdd);
		shareButton.setScaleCenter(0f, 0f);
		shareButton.setPosition(width / 2 - shareButton.getWidthScaled() - rateButton.getWidthScaled() * 0.05f,
				rateButton.getY());
		this.attachChild(shareButton);

		// ++++++++++++++++++++++++++++++++++++++++++++++++//

		// Register Stuff
		registerTouchArea(playButton);
		registerTouchArea(scoresButton);
		registerTouchArea(rateButton);
		registerTouchArea(shareButton);
		// After an ACTION_DOWN binds to an area, its later move and up events go to that same area
		// even if the finger leaves it.
		this.setTouchAreaBindingOnActionDownEnabled(true);

		SharedPreferences replayPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor replayEditor = replayPrefs.edit();
		// The label shows replayLevel when a replay is pending. If replayLevel is not below
		// currentLevel the flag is cleared, but the label still shows replayLevel: with
		// currentLevel 12 and replayLevel 12, replay becomes NO and the label reads LEVEL 12.
		int currLevel = replayPrefs.getInt("currentLevel", 0);
		int replayL = replayPrefs.getInt("replayLevel", 0);
		String isReplay = replayPrefs.getString("replay", null);
		if (isReplay != null) {
			if(isReplay.equals("YES")){
				replayEditor = replayPrefs.edit();
				if(replayL >= currLevel){ replayEditor.putString("replay", "NO"); replayEditor.commit(); }	
				currLevel = replayL;
			}
		} else {
			// A missing replay key is written as NO, so goToGame later finds a value.
			replayEditor.putString("replay", "NO");
			replayEditor.commit();
		}
		
		// Load level inside Play Button
		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currLevel, activity.getVertexBufferObjectManager());
		// The label is a child of the play button, so these are local coordinates; longer numbers
		// get a smaller x offset (10%, then 5% of the width), and three or more digits use 10% of
		// the height instead.
		if(currLevel < 10)
			levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.1f,
					playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
		else if(currLevel < 100)
			levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.05f,
					playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
		else
			levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getHeight() * 0.1f,
					playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
		// As a child, the label moves and scales with the play button.
		playButton.attachChild(levelLabelInButton);
		
		// ++++++++++++++++++++++++++++++++++++++++++++++++//
		// #6- SOUND OFF BUTTON
		soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(),
				menuBtnSoundOffReg.getHeight(), menuBtnSoundOffReg,
				activity.getVertexBufferObjectManager()),1.0f,1.0f) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionDown()) {
					// Retrieves Preferences...
					final SharedPreferences soundPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					final SharedPreferences.Editor soundEditor = soundPrefs.edit();

					if( soundPrefs.getString("sound", null).equals("ON") ){
						soundEditor.putString("sound", "OFF");
						soundEditor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					}else {
						soundEditor.putString("sound", "ON");
						soundEditor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);
						// Play Sound...
						playMenuSound();
					}
				}
				return true;
			}
		}; {
			// Sound icons are 30% of the play button's drawn width and pinned to the top-right
			// corner.
			scaleToAdd = (0.3f * playButton.getWidthScaled() - menuBtnSoundOffReg.getWidth())/menuBtnSoundOffReg.getWidth() + 1;
			soundButtonOff.setScale(scaleToAdd);
			soundButtonOff.setScaleCenter(0f, 0f);
			soundButtonOff.setPosition(width 
					- soundButtonOff.getWidthScaled() * 1.0f , 0);

			this.attachChild(soundButtonOff);
		};
		// Both toggles share one spot and one touch handler body; only the visible one should be
		// shown at a time.
		registerTouchArea(soundButtonOff);

		// #7- SOUND ON BUTTON
		soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(),
				menuBtnSoundReg.getHeight(), menuBtnSoundReg,
				activity.getVertexBufferObjectManager()),1.0f,1.0f) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionDown()) {
					// Retrieves Preferences...
					final SharedPreferences soundPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					final SharedPreferences.Editor soundEditor = soundPrefs.edit();

					// Each tap flips the stored sound value between ON and OFF and swaps which
					// icon is visible; the menu sound plays only after switching to ON. Any value
					// other than ON counts as off.
					if( soundPrefs.getString("sound", null).equals("ON") ){
						soundEditor.putString("sound", "OFF");
						soundEditor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					}else {
						soundEditor.putString("sound", "ON");
						soundEditor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);
						// Play Sound...
						playMenuSound();
					}
				}
				return true;
			}
		};{
			// Reuses the sound-off factor and position so the two icons overlap exactly.
			soundButton.setScale(scaleToAdd);
			soundButton.setScaleCenter(0f, 0f);
			soundButton.setPosition(width 
					- soundButton.getWidthScaled() * 1.0f , 0);
			// Hidden at first; the stored preference decides the real visibility a few steps
			// below.
			soundButton.setVisible(false);
			this.attachChild(soundButton);
		};
		registerTouchArea(soundButton);

		// Retrieves Preferences...
		SharedPreferences soundPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor soundEditor = soundPrefs.edit();
		// Sound ? PREFERENCES ON START: ON or OFF...
		if( soundPrefs.getString("sound", null) == null){
			soundEditor.putString("sound", "OFF");
			soundEditor.commit();
		}
		// Read user's previous preference from database
		String soundOnOff = soundPrefs.getString("sound", null);
		// Visibility is synced to the stored setting so exactly one icon shows.
		if(soundOnOff.equals("ON")){
			soundButton.setVisible(true);
			soundButtonOff.setVisible(false);
		}else{
			soundButton.setVisible(false);
			soundButtonOff.setVisible(true);
		}

		// Transparent background invisible overlay; a double tap goes back to the intro scene
		final TextMenuItem blankTapView = new TextMenuItem(1,activity.mFontRemoveAds, " ", activity.getVertexBufferObjectManager()){

			// Double-tap exit: unloads the atlas, drops every region, tears down each button, then
			// disposes the current scene and switches to the intro scene. Posted to the update
			// thread so scene children are not changed while the engine walks them.
			class ClearResourcesRunnable implements Runnable {
				public void run() {
					// Clear Menu elements & stuff
					if(menuBtnTex != null){
						menuBtnTex.unload();
						if( menuBtnTex != null ) menuBtnTex = null;
					}
					if(menuBtnMainLogoReg != null ) menuBtnMainLogoReg = null;
					if(menuBtnPlayReg != null ) menuBtnPlayReg = null;
					if(menuBtnScoresReg != null ) menuBtnScoresReg = null;
					if(menuBtnShareReg != null ) menuBtnShareReg = null;
					if(menuBtnRateReg != null ) menuBtnRateReg = null;
					if(menuBtnSoundReg != null ) menuBtnSoundReg = null;
					if(menuBtnSoundOffReg != null ) menuBtnSoundOffReg = null;
					//-----------------------
					try{ 
						// Each teardown step has its own try so one failure does not skip the
						// remaining buttons.
						if(soundButton != null){ unregisterTouchArea(soundButton);soundButton.detachSelf(); soundButton.dispose();	}
					}catch(Exception e){}
					try{ 
						if(soundButtonOff != null){ unregisterTouchArea(soundButtonOff);soundButtonOff.detachSelf(); soundButtonOff.dispose();	}
					}catch(Exception e){}
					try{
						if(playButton != null){ unregisterTouchArea(playButton); playButton.detachSelf(); playButton.dispose(); }
					}catch(Exception e){}
					try{
						if(scoresButton != null){ unregisterTouchArea(scoresButton); scoresButton.detachSelf(); scoresButton.dispose(); }
					}catch(Exception e){}
					try{
						if(levelLabelInButton != null){ unregisterTouchArea(levelLabelInButton); levelLabelInButton.detachSelf(); levelLabelInButton.dispose(); }
					}catch(Exception e){}
					
					try{ 
						// The scene manager's current scene is expected to be this scene;
						// detaching and disposing it precede switching to intro.
						BaseActivity.sm.getCurrScene().detachChildren(); 
						BaseActivity.sm.getCurrScene().dispose(); 
						BaseActivity.sm.setIntroScene();
					}catch(Exception e){}
				}
			}

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pX, float pY){
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					now = System.currentTimeMillis();
		            // Two downs less than 200 ms apart count as a double tap: a down at 1000 ms
		            // then one at 1150 ms gives 150 and triggers the exit, while 1250 ms gives 250
		            // and only updates last.
		            if((now - last) < 200){
		            	activity.runOnUpdateThread(new ClearResourcesRunnable());
		            }
		            last = now;
					break;
				}
				return true;
			}
		};
		// The overlay covers the whole display and is attached and registered after all buttons.
		blankTapView.setWidth(size.x);
		blankTapView.setHeight(size.y);
		this.attachChild(blankTapView);
		this.registerTouchArea(blankTapView);

		this.buildAnimations();

	}

	/**
	 * Sound playback is delegated to the activity.
	 */
	protected void playMenuSound() {
		activity.playMenuSound();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void replayALevel() {	
		// Builds and shows a numeric-entry dialog on the UI thread; a valid entry stores a pending
		// replay and relabels the play button.
		activity.runOnUiThread(new Runnable() {                
			@Override
			public void run() {
				AlertDialog.Builder  alertDialog = new AlertDialog.Builder(activity);
				final EditText input = new EditText(activity);
				// The phone keypad also offers symbols such as + and #, which is why the entry is
				// checked again by regex.
				input.setInputType(InputType.TYPE_CLASS_PHONE);   
				input.setFocusableInTouchMode(true); 
				input.requestFocus();
				alertDialog.setView(input);
				alertDialog.setPositiveButton("REPLAY LEVEL",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Empty input shows "ENTER A LEVEL!", non-digits or more than nine digits show
						// "NOT A LEVEL!", and the replay level must be strictly below currentLevel. For
						// example, with current 12, levels 0 to 11 are accepted.
						if(input.getText().length() > 0){
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
							SharedPreferences.Editor prefsEditor = prefs.edit();
							int currentLevel = prefs.getInt("currentLevel", 0);
							// At most nine digits keeps the value at or below 999,999,999, so
							// parseInt cannot overflow an int.
							if(input.getText().toString().matches("[0-9]{1,9}")){
								final int replayLevel = Integer.parseInt(input.getText().toString());
								if(replayLevel < currentLevel){
									prefsEditor.putString("replay","YES");
									prefsEditor.putInt("replayLevel", replayLevel);
									prefsEditor.commit();
									// Start a replay...	
									SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL " + replayLevel, 1.5f);
									// The label is swapped on the update thread, which walks the button's children.
									activity.runOnUpdateThread(new Runnable() {                
										@Override
										public void run() {
											// Load Level Text in Button
											playButton.detachChild(levelLabelInButton);
											// A new label is created each time; the old one was
											// detached just before, so only one label remains on
											// the button.
											levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + replayLevel, activity.getVertexBufferObjectManager());
											if(replayLevel < 10)
												levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.1f,
														playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
											else if(replayLevel < 100)
												levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.05f,
														playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
											else
												levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getHeight() * 0.1f,
														playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
											playButton.attachChild(levelLabelInButton);
										}
									});

								}else{
									// The requested level is equal to or above currentLevel.
									activity.runOnUiThread(new LockedLevelToastRunnable());
								}
							}else{
								activity.runOnUiThread(new InvalidLevelToastRunnable());
							}
						}else{
							activity.runOnUiThread(new EmptyLevelToastRunnable());
						}
					}
					class EmptyLevelToastRunnable implements Runnable {
						public void run() {
							SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
						}
					}
					class InvalidLevelToastRunnable implements Runnable {
						public void run() {
							SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
						}
					}
					class LockedLevelToastRunnable implements Runnable {
						public void run() {
							SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
						}
					}
				});
				// The cancel listener does nothing; the dialog closes on its own.
				alertDialog.setNegativeButton("Cancel", new CancelClickListener());
				alertDialog.create().show();
			}
			class CancelClickListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}
		});
	}

	/**
	 * Clears any pending replay and relabels the play button with the stored currentLevel.
	 */
	protected void playCurrentLevel() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Committed before the label swap is posted, so a later goToGame sees NO.
		prefsEditor.putString("replay","NO");
		prefsEditor.commit();
		activity.runOnUiThread(new Runnable() {                
			@Override
			public void run() {
				SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
			}
		});
		// The label is swapped on the update thread, which walks the button's children.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Load Level Text in Button
				if(playButton != null)
					playButton.detachChild(levelLabelInButton);

				// currentLevel is read when the runnable runs, not when the method was called.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
				int currentLevel = prefs.getInt("currentLevel", 0);
				levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentLevel, activity.getVertexBufferObjectManager());

				if(currentLevel < 10)
					levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.1f,
							playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
				else if(currentLevel < 100)
					levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getWidth() * 0.05f,
							playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
				else
					levelLabelInButton.setPosition(playButton.getWidth() / 2 + playButton.getHeight() * 0.1f,
							playButton.getHeight() / 2 + playButton.getHeightScaled() * 0.2f);
				playButton.attachChild(levelLabelInButton);
			}
		});
	}

	/**
	 * Purchase flow is handled entirely by the activity.
	 */
	protected void unlockAllLevels() {
		activity.purchaseUnlockAllLevels();
	}

	/**
	 * Purchase flow is handled entirely by the activity.
	 */
	protected void skipLevel() {
		activity.purchaseSkipLevel();
	}

	/**
	 * Works out the level to play, refuses past the last level, otherwise tears down this scene's
	 * resources and switches to the game scene.
	 */
	protected void goToGame() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		int currentLevel = prefs.getInt("currentLevel", 0);
		int replayL = prefs.getInt("replayLevel", 0);
		String isReplay = prefs.getString("replay", null);
		// A pending replay overrides currentLevel: with currentLevel 20 and replayLevel 5, level 5
		// is checked below.
		if (isReplay.equals("YES")) {
			currentLevel = replayL;
		}
		
		// 150 is the last level
		if(currentLevel > 150){
			activity.runOnUiThread(new Runnable() {                
				@Override
				public void run() {
					SVProgressHUD.showInViewWithoutIndicator(activity, "YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", 1.5f);
				}
			});
			
		}
		else{
			// Clear Menu elements & stuff
			if(menuBtnTex != null){
				// Same teardown as the double-tap exit, but done in place; only the scene switch
				// is posted to the update thread.
				menuBtnTex.unload();
				if( menuBtnTex != null ) menuBtnTex = null;
			}
			if(menuBtnMainLogoReg != null ) menuBtnMainLogoReg = null;
			if(menuBtnPlayReg != null ) menuBtnPlayReg = null;
			if(menuBtnScoresReg != null ) menuBtnScoresReg = null;
			if(menuBtnShareReg != null ) menuBtnShareReg = null;
			if(menuBtnRateReg != null ) menuBtnRateReg = null;
			if(menuBtnSoundReg != null ) menuBtnSoundReg = null;
			if(menuBtnSoundOffReg != null ) menuBtnSoundOffReg = null;
			//-----------------------
			try{ 
				if(soundButton != null){ unregisterTouchArea(soundButton);soundButton.detachSelf(); soundButton.dispose();	}
			}catch(Exception e){} 
			try{ 
				if(soundButtonOff != null){ unregisterTouchArea(soundButtonOff);soundButtonOff.detachSelf(); soundButtonOff.dispose(); }
			}catch(Exception e){}
			try{
				if(playButton != null){ unregisterTouchArea(playButton); playButton.detachSelf(); playButton.dispose(); }
			}catch(Exception e){}
			try{
				if(scoresButton != null){ unregisterTouchArea(scoresButton); scoresButton.detachSelf(); scoresButton.dispose(); }
			}catch(Exception e){}
			try{
				if(levelLabelInButton != null){ unregisterTouchArea(levelLabelInButton); levelLabelInButton.detachSelf(); levelLabelInButton.dispose(); }
			}catch(Exception e){}
			// Must come last: it disposes the current scene and loads the game scene, which reads
			// the preferences set above.
			removeAllEntities();
		}

	}

	/**
	 * Posts the scene switch to the update thread so it happens between engine frames.
	 */
	private void removeAllEntities(){
		activity.runOnUpdateThread(new Runnable() {
			public void run() {	
				try{ 
					BaseActivity.sm.getCurrScene().detachChildren(); 
					BaseActivity.sm.getCurrScene().dispose(); 
					BaseActivity.sm.setGameScene();
				}catch(Exception e){}
			}
		});
	}
	
	/**
	 * One atlas holds every region below; unloading it frees all their pixels at once.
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
	 * Request code for the leaderboards activity; no result handling for it appears here.
	 */
	private static final int RC_UNUSED = 5001;
	
	///////////////////////////// Analytics stuff ///////////////////////////
	class AnalyticsTrackerRunnable implements Runnable {
		/**
		 * Gets the analytics instance, creates a tracker, names the screen and sends one app-view
		 * hit; a send failure is ignored.
		 */
		public void run() {
			// Get a new tracker object 
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
			if (analytics != null) {
				Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
				tracker.setScreenName("rlFailDroid");
				if (tracker != null) {
					try {
						tracker.send(new HitBuilders.AppViewBuilder().build());
					} catch (Exception e) {}
				}
			}
		}
	}
	/////////////////////// end Analytics stuff ///////////////////////////
}
