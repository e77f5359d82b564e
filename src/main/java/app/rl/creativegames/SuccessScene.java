/*
 * Builds the AndEngine menu scene shown after a level, entirely inside the constructor. It reads
 * the default SharedPreferences, counts toward an interstitial ad, picks an image suffix from
 * screen density, packs every image into one texture atlas, then lays out the logo, summary panel,
 * four buttons, two stacked sound toggles, labels and a medal chosen by level, registering each
 * touchable item. The preference keys "currentLevel", "replayLevel", "replay", "sound" and
 * "showAd" are the state shared by the constructor, the touch handlers, replayALevel,
 * playCurrentLevel and goToGame. The play button (goToGame) and a double tap on a full-screen
 * blank item leave the scene the same way: unload the atlas, null the regions, dispose the
 * buttons, then on the update thread detach and dispose the current scene and ask BaseActivity.sm
 * for the next one. Dialogs and HUD messages are posted to the UI thread, while changes to the
 * play button's children are posted to the update thread.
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
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.Constants;
import org.andengine.util.HorizontalAlign;

/**
 * Extends MenuScene but places everything with attachChild and registerTouchArea rather than
 * addMenuItem, so even the menu items here react only through their own onAreaTouched overrides.
 */
public class SuccessScene extends MenuScene{
    //Logo
    Sprite mainLogo;
    final int MAIN_LOGO = 5;

    /**
     * Cached from BaseActivity's shared instance; the constructor's super call reads mCamera from
     * that same instance, so the activity must exist before this scene is built.
     */
    BaseActivity activity;
    
    /**
     * Request code passed with the leaderboards intent when the scores button opens it.
     */
    private static final int RC_UNUSED = 5001;

	 //Buttons
    final int RATE_BUTTON = 3;
    final int REMOVE_ADS_BUTTON = 4;
    final int SCORES_BUTTON = 1;
    final int SHARE_BUTTON = 2;
    /**
     * Used as the ID of both sound SpriteMenuItems, so the on and off toggles carry the same ID.
     */
    final int SOUND_BUTTON  = 6;
    final int START_BUTTON  = 0;
    
    	private Sprite playButton;
    	private Sprite scoresButton;
        /**
         * Child of playButton, not of the scene; the constructor, replayALevel and
         * playCurrentLevel each detach it and attach a fresh "LEVEL n" item in its place.
         */
        private IMenuItem levelLabelInButton;
        /**
         * Shares its position with soundButton; the constructor and both toggle handlers keep
         * exactly one of the two visible.
         */
        private IMenuItem soundButtonOff;
        private IMenuItem soundButton;
        
        /**
         * A single 2048x2048 atlas holds every region below; goToGame and the double-tap reset
         * unload it and set it to null before leaving the scene.
         */
        private BuildableBitmapTextureAtlas menuBtnTex;
        private ITextureRegion menuBtnMainLogoReg;
        private ITextureRegion menuBtnPlayReg;
        private ITextureRegion menuBtnScoresReg;
        private ITextureRegion menuBtnShareReg;
        private ITextureRegion menuBtnRateReg;
        private ITextureRegion menuBtnSoundReg;
        private ITextureRegion menuBtnSoundOffReg;
        private ITextureRegion menuBtnScoreboardReg;
        /**
         * Picked in the constructor from the stored currentLevel, so it shows the medal earned and
         * ignores any level chosen for replay.
         */
        private ITextureRegion menuBtnBadgeReg;

    Text levelLabel;
    /**
     * Holds the camera height from the activity, not the display's pixel height; the width and
     * height locals in the constructor come from the display instead.
     */
    float displayHeight;
    Sprite summary;

    //time stamps of the last two taps on the blank tap view
    long last;
    long now;

    public SuccessScene(){
        super(BaseActivity.getSharedInstance().mCamera);
        activity = BaseActivity.getSharedInstance();
        setBackground(new Background(0.97541f,0.967213f,0.913934f));
        
   	 // The analytics hit is posted to the UI thread, so it is sent after the constructor returns
   	 // and does not hold up the scene build.
   	 activity.runOnUiThread(new ScreenViewTracker());

   	  SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
	   final SharedPreferences.Editor adPrefsEditor = preferences.edit();
	   // A missing key is treated as "YES" for this run only; the default is not written back.
	   String shouldShowAds = preferences.getString("shouldShowAds", null);
	   if(shouldShowAds == null){
		   //show ads on a first time launch
		   shouldShowAds = "YES";
	   }
	   // Any stored value other than "YES" skips both the level check and the interstitial
	   // counter.
	   if(shouldShowAds.equals("YES")){
		 //Prevent the level to be set to 0 by accident!
        int currentL = preferences.getInt("currentLevel", 0);
     	   // A missing or zero level is written as 1 here; the later reads of "currentLevel" in
     	   // this constructor then see 1.
     	   if(currentL <= 0){
     		  adPrefsEditor.putInt("currentLevel", 1);
     		  adPrefsEditor.commit();
     	   }   
		   
		   // showAd counts successive builds of this scene. From 0 up to 15 it is incremented and
		   // saved; on the build that finds 16 the ad path runs instead.
		   int currentAdInt = preferences.getInt("showAd", 0);
		   int whenToShowInter = 16;
		   // Worked example: a fresh install stores 1 after the first build and 16 after the
		   // sixteenth; the seventeenth build reads 16 and tries to show the ad.
		   if(currentAdInt >= whenToShowInter){
			   activity.runOnUiThread(new Runnable() {
				   public void run() {
					   // The counter is reset only when an interstitial has loaded. Otherwise it
					   // stays at 16 and the next build of this scene tries again.
					   if(activity.interstitial.isLoaded()){
						   adPrefsEditor.putInt("showAd",0);
						   adPrefsEditor.commit();
						   // The counter is reset and committed before show(), so any exception
						   // from show() is swallowed with the count already back at 0.
						   try{
								activity.interstitial.show();
							}catch(Exception e){
							}
					   }
					}});
			   
		   }else{
			   currentAdInt++;
			   adPrefsEditor.putInt("showAd", currentAdInt);
			   adPrefsEditor.commit();
			   
		   }
		   
	   }
	    if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
        	}else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
        	}else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
        	}else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            }


        // Only densityDpi selects the asset suffix; the screen-size checks above do not change any
        // value used later.
        DisplayMetrics metrics = new DisplayMetrics(); 
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        String imageExt = "_normal.png"; //default

        // Exact bucket matches map 120 to _small, 160 to _normal, 240 to _large and 320 to
        // _extralarge, and anything above 320 (for example 480) maps to _extraextralarge. A value
        // between buckets, such as 213, matches no branch and keeps _normal.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) 
        {
              /* LDPI */
        	imageExt="_small.png";

        } 
        else if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) 
        {
             /* MDPI (this is the baseline at 160dpi)*/ 
        	imageExt="_normal.png";

        } 
        else if(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) 
        {
             /* HDPI (1.5x MDPI)*/ 
        	imageExt="_large.png";

        } 
        else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH){
             /* XHDPI (2x MDPI)*/ 
        	imageExt="_extralarge.png";

        	
        }else if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH){
            /* above XHDPI */ 
       	imageExt="_extraextralarge.png";
       	
       }
        
    	// The display size in pixels drives horizontal placement and the size of the blank tap
    	// view, while vertical placement uses a mix of these pixels and the camera height.
    	Display display = activity.getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int width = size.x;
    	int height = size.y;
        displayHeight = activity.CAMERA_HEIGHT;
   
   	 
   	    //specify the path where the png files are kept
   		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
        //building textures
        menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // Regions are only registered here; their positions in the atlas are assigned by build()
        // further down, so no region may be drawn before that call.
        menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo_success" + imageExt);
        menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button" + imageExt);
        menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button" + imageExt);
        menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "share_button" + imageExt);
        menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "rate_button" + imageExt);
        menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker" + imageExt);
        menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker_off" + imageExt);
        menuBtnScoreboardReg =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "summary_back" + imageExt);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        int currentLevel = preferences.getInt("currentLevel", 0);
        // Medal thresholds: below 100 blank, 100 to 124 bronze, 125 to 149 silver, 150 and above
        // gold. For example level 130 loads medal_silver.
        if(currentLevel < 100){
        	menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_blank" + imageExt);
        }else if(currentLevel >= 100 && currentLevel < 125){
        	menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_bronze" + imageExt);
        }else if(currentLevel >= 125 && currentLevel < 150){
        	menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_silver" + imageExt);
        }else if(currentLevel >= 150){
        	menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_gold" + imageExt);
        }
       	           
        try {
            // The builder arguments are atlas border spacing 0, source spacing 0 and source
            // padding 1. load() then uploads the packed atlas through the texture manager.
            menuBtnTex.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
            menuBtnTex.load();
            
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
        }
   
        float smallSizeOffset = 0;
        // On a camera shorter than 480 the logo moves up by 5% of that height, for example by 20
        // units at a height of 400.
        if(displayHeight < 480){
        	smallSizeOffset = displayHeight*0.05f;
        }
        
        float maxLogoX = 0.75f*width;
        // The expression reduces to maxLogoX divided by the region width, which makes the scaled
        // logo 75% of the display width. For example a 1080 px display and a 400 px region give
        // 810 / 400 = 2.025.
        float scaleToAdd = (menuBtnMainLogoReg.getWidth() + (maxLogoX - menuBtnMainLogoReg.getWidth()))/menuBtnMainLogoReg.getWidth();
        
        mainLogo = new Sprite(0, 0,menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
        mainLogo.setScale(scaleToAdd);
        // The logo keeps its default scale centre (the middle of the sprite), so subtracting half
        // the unscaled width still centres the scaled logo. Its top sits at 10% of the camera
        // height minus the small-screen offset.
        mainLogo.setPosition(width /2 - mainLogo.getWidth()/2,displayHeight * 0.1f - smallSizeOffset);
        attachChild(mainLogo);

        
    	//summary
        //Addition to stretch to limits
        float maxX = 0.95f*mainLogo.getWidthScaled();
        // Same reduction as for the logo: the summary ends up 95% as wide as the scaled logo.
        scaleToAdd = (menuBtnScoreboardReg.getWidth() + (maxX - menuBtnScoreboardReg.getWidth()))/menuBtnScoreboardReg.getWidth();
        summary = new Sprite(0, 0,menuBtnScoreboardReg, activity.getVertexBufferObjectManager());
        summary.setScale(scaleToAdd);
        //smaller resolution
        if(displayHeight < 480){
        	summary.setPosition(width /2 - summary.getWidth()/2, (float) (displayHeight * 0.125));
        }else{
        summary.setPosition(width /2 - summary.getWidth()/2,mainLogo.getY() + mainLogo.getHeightScaled()*1.1f);
        }
         attachChild(summary);
        
        //Play button
        playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()){
			                    @Override
			                    public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
			                                    final float pTouchAreaLocalX, 
			                                    final float pTouchAreaLocalY) {
			                        // Only ACTION_DOWN triggers the sound and goToGame, but
			                        // returning true consumes every event that reaches the button.
			                        if(pSceneTouchEvent.isActionDown()){  
				        playMenuSound();
			                            goToGame();
			                        }
			                        return true;
			            }
			        };
	 //Addition to stretch to limits
	  float maxXPlayB= 0.4f * mainLogo.getWidthScaled();
    // Reduces to 40% of the logo's scaled width divided by the play region width. The scores
    // button reuses this factor, so both buttons in the first row match only if their regions are
    // the same size.
    float scaleToAddPlay = (menuBtnPlayReg.getWidth() + (maxXPlayB-menuBtnPlayReg.getWidth()))/menuBtnPlayReg.getWidth();
      
	        playButton.setScale(scaleToAddPlay);
   	 // With the scale centre at 0,0 the sprite grows right and down from its position, so its X is
   	 // its visible left edge and getWidthScaled gives its true extent.
   	 playButton.setScaleCenter(0,0);
   // X is the screen centre plus a gap of 5% of the button's scaled width. Y is the scene Y of the
   // summary-local point (summary X, summary scaleY), plus the summary's scaled height, plus 2.5%
   // of the display height in pixels.
   playButton.setPosition((width/2) + (playButton.getWidthScaled()*0.05f),summary.convertLocalToSceneCoordinates(summary.getX(), summary.getScaleY())[Constants.VERTEX_INDEX_Y] + summary.getHeightScaled() + height * 0.025f);
        attachChild(playButton);
        
       
        //Scores button
          scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()){
                          @Override
                            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
                                            final float pTouchAreaLocalX, 
                                            final float pTouchAreaLocalY) {
                        if(pSceneTouchEvent.isActionDown()){
				playMenuSound(); 
				// When the games client is not connected, a tap only calls connect(), and a later
				// tap is needed to open the leaderboards.
				if (activity.mGoogleApiClient.isConnected()) {
					activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.mGoogleApiClient), RC_UNUSED);
					} else {activity.mGoogleApiClient.connect();}
                	 
                        }
                                return true;
                    }
                };
            
         //Addition to stretch to limits
           scoresButton.setScale(scaleToAddPlay);
           // Mirrors the play button: the right edge of this button sits the same gap to the left
           // of centre, on the same row as the play button.
           scoresButton.setPosition(width /2 - scoresButton.getWidthScaled() - (playButton.getWidthScaled()*0.05f),playButton.getY());
           scoresButton.setScaleCenter(0,0);
	        attachChild(scoresButton);
	        
         //Rate button
			Sprite rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()){
                          @Override
                        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
                                        final float pTouchAreaLocalX, 
                                        final float pTouchAreaLocalY) {
                    if(pSceneTouchEvent.isActionDown()){
			// Opens the app's store page with ACTION_VIEW, which the system can route to a browser
			// or the store app. The menu sound is played after the activity starts.
			Intent browserIntent = new Intent( Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/details?id=app.rl.creativegames")  );
			activity.startActivity(browserIntent);
			playMenuSound();
                    }
                            return true;
                }
            };
			
          //Addition to stretch to limits
            float maxXRateB= 0.8f * playButton.getWidthScaled();
            // Rate and share are scaled to 80% of the play button's scaled width, which is 32% of
            // the logo width.
            float scaleToAddRate = (menuBtnRateReg.getWidth() + (maxXRateB - menuBtnRateReg.getWidth()))/menuBtnRateReg.getWidth();
            rateButton.setScale(scaleToAddRate);
            rateButton.setScaleCenter(0,0);
	        // The second row starts 1.15 play-button heights below the top of the first row,
	        // leaving a 15% gap.
	        rateButton.setPosition(width /2 + (rateButton.getWidthScaled()*0.05f),playButton.getY() + playButton.getHeightScaled()*1.15f);
	        attachChild(rateButton);
	        
	        //shareButton
			Sprite shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()){
                          @Override
                        public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
                                        final float pTouchAreaLocalX, 
                                        final float pTouchAreaLocalY) {
                    if(pSceneTouchEvent.isActionDown()){
			String shareBody = "Please refer to your friends to this amazing game   https://play.google.com/store/apps/details?id=app.rl.creativegames";
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get PinPoint!");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			// The share body is used both as the EXTRA_TEXT and as the title of the chooser
			// dialog.
			activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
			 playMenuSound();
                    }
                            return true;
                }
            };
			
		
            shareButton.setScale(scaleToAddRate);
            shareButton.setScaleCenter(0,0);
            // Mirrors the rate button to the left of centre and aligns it on the rate button's
            // row.
            shareButton.setPosition(width /2 - shareButton.getWidthScaled() - (rateButton.getWidthScaled() * 0.05f),rateButton.getY());
           attachChild(shareButton);
	        	    	
	        	    	//register
                        registerTouchArea(playButton);
                        registerTouchArea(scoresButton);
                        registerTouchArea(rateButton);
                        registerTouchArea(shareButton);
                        // With this binding on, an area that receives ACTION_DOWN keeps receiving
                        // the move and up events of that touch even after the finger leaves it.
                        setTouchAreaBindingOnActionDownEnabled(true);
        
                //get the shared preferences
                preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
                SharedPreferences.Editor editor = preferences.edit();
                 int currentL = preferences.getInt("currentLevel", 0);
                 int replayL = preferences.getInt("replayLevel", 0);
             	   String replayCheck = preferences.getString("replay", null);
             	   // With replay set to "YES", the play-button label shows replayLevel. If
             	   // replayLevel has caught up with currentLevel the flag is cleared, although
             	   // this build still shows replayL. For example current 40 and replay 40 stores
             	   // "NO" and shows 40, while current 40 and replay 12 keeps "YES" and shows 12.
             	   if(replayCheck != null){
             	   if(replayCheck.equals("YES")){
             		  
             		   editor = preferences.edit();
             		  if(replayL >= currentL){
             			 editor.putString("replay", "NO");
             			 editor.commit();
             		  }
             		  
             		  currentL = replayL;
             	   }
             	   }else{
             		   // A missing replay key is written as "NO", so later reads of it in this
             		   // class find a value.
             		   editor.putString("replay", "NO");
                     	   editor.commit();
             	   }
             	   

                //Level Label
    	        levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
    	        // The label is a child of playButton, so these are local coordinates in the
    	        // unscaled button frame and the parent's scale applies to the label. The X offset
    	        // shrinks from 10% to 5% of the width for two-digit levels; for three or more
    	        // digits it uses 10% of the height instead.
    	        if(currentL < 10){
                levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth()*0.1f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);
    	        }else if(currentL >= 10 && currentL < 100){
    	        levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth()*0.05f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);
    	        }else{
    	        	levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getHeight()*0.1f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);	
    	        }
    	        playButton.attachChild(levelLabelInButton);
    	        

    	        //Sound
    	        soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(), menuBtnSoundOffReg, activity.getVertexBufferObjectManager()), 1.0f, 1.0f){
    			 
    			 @Override
    	         public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	                 if(pTouchEvent.isActionDown()){
    	                         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	                 SharedPreferences.Editor editor = preferences.edit();
    		             // Both sound items run the same handler and decide from the stored
    		             // preference, not from which item was hit, so the result is the same
    		             // whichever of the two stacked items gets the tap.
    		             String handlingSound = preferences.getString("sound", null);
    		              if(handlingSound.equals("ON")){
    		             	 editor.putString("sound", "OFF");
    		             	 editor.commit();

    		             		//sound off button (turn audio on)
    		             	 soundButton.setVisible(false);
    		             	 soundButtonOff.setVisible(true);
    	                         }else{
    	                         // The menu sound is played only when turning sound on, and only
    	                         // after the preference has been committed as "ON".
    	                         editor.putString("sound", "ON");
    	                         editor.commit();
    	                         soundButton.setVisible(true);
    		             	 soundButtonOff.setVisible(false);
    	                         playMenuSound();
    	                         }              
    		              }
    	                 return true;
    	         }
    	         };
    	        
    	        float maxXSoundB= 0.3f * playButton.getWidthScaled();
    	        // Reduces to 30% of the play button's scaled width over the region width. The on
    	        // item reuses this factor, so both toggles match only if their regions are the
    	        // same size.
    	        float scaleToAddSound = (menuBtnSoundOffReg.getWidth() + (maxXSoundB-menuBtnSoundOffReg.getWidth()))/menuBtnSoundOffReg.getWidth();
    	      	 soundButtonOff.setScale(scaleToAddSound);
    	      	soundButtonOff.setScaleCenter(0,0);
    	      	// Scale centre 0,0 plus X = width minus the scaled width pins the toggle to the
    	      	// top-right corner.
    	      	soundButtonOff.setPosition(width -  soundButtonOff.getWidthScaled() * 1,0);
    	        attachChild(soundButtonOff);
    	       registerTouchArea(soundButtonOff);
    	        

    	        soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(), menuBtnSoundReg, activity.getVertexBufferObjectManager()), 1.0f, 1.0f){
    			 
    			 @Override
    	         public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	                 if(pTouchEvent.isActionDown()){
    	                         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	                 SharedPreferences.Editor editor = preferences.edit();
    		             String handlingSound = preferences.getString("sound", null);
    		              if(handlingSound.equals("ON")){
    		             	 editor.putString("sound", "OFF");
    		             	 editor.commit();

    		             		//sound off button (turn audio on)
    		             	 soundButton.setVisible(false);
    		             	 soundButtonOff.setVisible(true);
    	                         }else{
    	                         editor.putString("sound", "ON");
    	                         editor.commit();
    	                         soundButton.setVisible(true);
    		             	 soundButtonOff.setVisible(false);
    	                         playMenuSound();
    	                         }              
    		              }
    	                 return true;
    	         }
    	         };
    	        
    	      	 soundButton.setScale(scaleToAddSound);
    	      	soundButton.setScaleCenter(0,0);
    	      	soundButton.setPosition(width -  soundButton.getWidthScaled() * 1,0);
    	      	 // Hidden for now; its final visibility is set from the preference a few lines
    	      	 // below.
    	      	 soundButton.setVisible(false);
    	        attachChild(soundButton);
    	       registerTouchArea(soundButton);
    	        
    	   	  //now for the sound settings
    	        editor = preferences.edit();
    	        String handlingSound = preferences.getString("sound", null);
    	          // A missing sound preference defaults to "OFF" and is committed before it is
    	          // read again below.
    	          if(handlingSound == null){
    	               editor.putString("sound", "OFF");
    	               editor.commit();
    	          }
    	          
    	          //sound settings
    	          SharedPreferences prefsSoundM = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	          String soundCheck = prefsSoundM.getString("sound", null);
    	          // Sets the starting visibility: the speaker item shows when sound is on and the
    	          // speaker-off item when it is off.
    	          if(soundCheck.equals("ON")){
    		        	
    	        	//sound on button (turn audio off)  
    	        	soundButton.setVisible(true);
    	        	soundButtonOff.setVisible(false);
    	        }else {

    	        	//sound off button (turn audio on)
    	        	soundButton.setVisible(false);
    	        	soundButtonOff.setVisible(true);

    	        }
    	        
            	// A text item holding a single space, stretched below to the full display size. It
            	// exists only to catch taps anywhere on the screen.
            	IMenuItem blankTapView = new TextMenuItem(1, activity.mFontRemoveAds, " ", activity.getVertexBufferObjectManager()){
            
            		@Override
            		public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
            				final float pTouchAreaLocalX, 
            				final float pTouchAreaLocalY) {
            			if(pSceneTouchEvent.isActionDown()){
            				now = System.currentTimeMillis();
            				// Two downs less than 200 ms apart count as a double tap. For example
            				// downs at t=1000 and t=1150 differ by 150 and post a reset, and a
            				// third down at t=1300 posts another one.
            				if (now- last < 200) {
            					//double tap goes back to the intro scene
            					activity.runOnUpdateThread(new ResetSceneRunnable());
            				}
       				
            			// last is updated on every down, so each tap is compared only with the one
            			// just before it.
            			last = now;
            			}
            			return true;
            		}
            		// Posted to the update thread so the scene graph is torn down and replaced
            		// between frames rather than during a touch callback.
            		class ResetSceneRunnable implements Runnable {
                	
                		public void run() {
                    	   
                    		//reset and unload all textures
                    		if(menuBtnTex != null){
                    			// The atlas is unloaded before the fields are cleared; the region
                    			// fields are then set to null as well.
                    			menuBtnTex.unload();
                    			if(menuBtnTex != null){
                    				menuBtnTex = null;
                    			}
                    		}
               
                    		//unload all textures
                    		if(menuBtnMainLogoReg != null){
                    			menuBtnMainLogoReg = null;
                    		}
                    		if(menuBtnPlayReg != null){
                    			menuBtnPlayReg  = null;
                    		}
                    		if(menuBtnScoresReg  != null){
                    			
                    			menuBtnScoresReg  = null;
                    		}
                    		if(menuBtnShareReg != null){
                    			menuBtnShareReg = null;
                    		}
                    		if(menuBtnRateReg != null){
                    			menuBtnRateReg = null;
                    		}
                    		if(menuBtnSoundReg != null){
                    			menuBtnSoundReg = null;
                    		}
                    		if(menuBtnSoundOffReg != null){
                    			menuBtnSoundOffReg = null;
                    		}
                  
                    		if(menuBtnScoreboardReg != null){
                    			menuBtnScoreboardReg = null;
                    		}
                    		if(menuBtnBadgeReg != null){
                    			menuBtnBadgeReg = null;
                    		}
                    
                    		// Each button is unregistered, detached and disposed in its own try
                    		// block, so an exception on one still lets the rest be cleaned up.
                    		try{
                    			if(soundButton != null){
                    				unregisterTouchArea(soundButton);
                    				soundButton.detachSelf();
                    				soundButton.dispose();
                    			}
                    	  }catch(Exception e){
                    		  
                    	  }
                    	  try{
                 			if(soundButtonOff != null){
                 				unregisterTouchArea(soundButtonOff);
                 				soundButtonOff.detachSelf();
                 				soundButtonOff.dispose();
                 			}
                 	  }catch(Exception e){
                 		  
                 	  }
                 	  try{
                 		if(playButton != null){
                 			unregisterTouchArea(playButton);
                 			playButton.detachSelf();
                 			playButton.dispose();
                 		}
                 	  }catch(Exception e){
                 		  
                 	  }
                 	  try{
                 		if(scoresButton != null){
                 			unregisterTouchArea(scoresButton);
                 			scoresButton.detachSelf();
                 			scoresButton.dispose();
                 		}
                 	  }catch(Exception e){
                 		  
                 	  }
                 	  try{
                 		if(levelLabelInButton != null){
                 			unregisterTouchArea(levelLabelInButton);
                 			levelLabelInButton.detachSelf();
                 			levelLabelInButton.dispose();
                 		}
                 	  }catch(Exception e){
                 		  
                 	  }
                 	  try{
                          // Children are detached before the scene is disposed, and only then is
                          // the intro scene set; any exception in these steps is swallowed.
                          BaseActivity.sm.getCurrScene().detachChildren();
                          BaseActivity.sm.getCurrScene().dispose(); 
                          BaseActivity.sm.setIntroScene();
                  	  }catch(Exception e){
                 		  
                 	  }
                    	
                		}
            		}
            };

            // Uses display pixels, the same units as the horizontal layout above.
            blankTapView.setWidth(size.x);
            blankTapView.setHeight(size.y);
            attachChild(blankTapView);
            registerTouchArea(blankTapView);
             
            //text with the current level
            Text levelLabel = new Text(0, 0, activity.mFontLarge, String.valueOf(currentLevel),new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
            // Centred horizontally over the play button and vertically on the summary panel's
            // middle, using the same summary Y expression as the play button.
            levelLabel.setPosition(playButton.getX() + playButton.getWidthScaled()/2 - levelLabel.getLineAlignmentWidth()/2, summary.convertLocalToSceneCoordinates(summary.getX(), summary.getScaleY())[Constants.VERTEX_INDEX_Y] + summary.getHeightScaled()/2 - levelLabel.getHeightScaled()/2);
            attachChild(levelLabel);
 
            //medal
            
            float maxMedalX = 0.15f*mainLogo.getWidthScaled();
            // The medal is scaled to 15% of the logo's scaled width.
            float scaleToAddMedal = (menuBtnBadgeReg.getWidth() + (maxMedalX - menuBtnBadgeReg.getWidth()))/menuBtnBadgeReg.getWidth();
            
            final Sprite badge = new Sprite(0, 0,menuBtnBadgeReg, activity.getVertexBufferObjectManager());
            badge.setScale(scaleToAddMedal);
            // The default scale centre is half the unscaled size, so subtracting it from the
            // scores column's centre keeps the scaled medal centred over that column. Its Y is the
            // level text's Y minus a quarter of the medal's unscaled height.
            badge.setPosition(scoresButton.getX() + scoresButton.getWidthScaled()/2 - badge.getScaleCenterX(),levelLabel.getY() - badge.getScaleCenterY() /2);
            attachChild(badge);
            
    	    // Converting local 0,0 of the summary gives the scene Y of its scaled top edge,
    	    // because the summary scales around its centre.
    	    float sY = summary.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_Y];
     	   Text level = new Text(0, 0, activity.mFontMedalAndLevelLabel, "LEVEL", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
             // The "LEVEL" heading sits 10% of the summary height below the summary's top, centred
             // over the play button column.
             level.setPosition(playButton.getX() + playButton.getWidthScaled()/2-  level.getWidthScaled()/2,summary.getHeightScaled() * 0.1f + sY);
             attachChild(level);
     	   
             //medal label
      	   Text medal = new Text(0, 0, activity.mFontMedalAndLevelLabel, "MEDAL",new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
             // The "MEDAL" heading sits on the same line as "LEVEL", centred over the scores
             // button column.
             medal.setPosition(scoresButton.getX() + scoresButton.getWidthScaled()/2-  medal.getWidthScaled()/2,summary.getHeightScaled() * 0.1f + sY);
             attachChild(medal);


     
       // Runs after every entity above has been created and attached.
       buildAnimations();
    }



    //menu sound
    protected void playMenuSound(){
    activity.playMenuSound();
    }

    /**
     * All dialog work is posted to the UI thread, since the AlertDialog and EditText must be
     * created there.
     */
    protected void replayALevel(){
 
    	 activity.runOnUiThread(new Runnable() {
    			  
    			  public void run() {
    			  
    			   AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

    			   final EditText input = new EditText(activity);
    			   // The phone keypad still allows other symbols, so the digit check below rejects
    			   // them.
    			   input.setInputType(InputType.TYPE_CLASS_PHONE);
    			   input.setFocusableInTouchMode(true);
    			   input.requestFocus();
    			   alertDialog.setView(input);
    			   
    			   alertDialog.setPositiveButton("REPLAY LEVEL",
    			     new DialogInterface.OnClickListener() {
    			   @Override
    			   public void onClick(DialogInterface dialog, int which) {
   
    				   // Empty input shows the "ENTER A LEVEL!" hint and changes nothing.
    				   if(input.getText().length() > 0){
    				   
    					   SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        	  				SharedPreferences.Editor editor = preferences.edit();
        	  				
        	  				int currentLevel = preferences.getInt("currentLevel", 0);
            
    				   // One to nine digits keeps parseInt within int range, because 999,999,999
    				   // is below 2,147,483,647. Anything longer or with a symbol gives "NOT A
    				   // LEVEL!".
    				   if(input.getText().toString().matches("[0-9]{1,9}")){
    					   final int replayLevel = Integer.parseInt(input.getText().toString());
    					   
    					  // Only levels already passed can be replayed. With currentLevel 40,
    					  // entering 39 is accepted and entering 40 shows the not-passed message.
    					  if(replayLevel < currentLevel){
    						   
    						   
    						   		//replay a level!
    						   		editor.putString("replay", "YES");
    						   		editor.putInt("replayLevel", replayLevel);
    						   		editor.commit();
    						   SVProgressHUD.showInViewWithoutIndicator(activity,"READY TO REPLAY LEVEL " + replayLevel, 1.5f);
    						   // The label is swapped on the update thread, which walks the button's children.
    				        activity.runOnUpdateThread(new Runnable() {
    						  
    						   public void run() {
    						  
			        				// The old label is detached before the new one is attached, so
			        				// playButton never holds two level labels at once.
			        				playButton.detachChild(levelLabelInButton);
				        			
				        			levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + replayLevel, activity.getVertexBufferObjectManager());
				        	        // Uses the same digit-count offsets as the constructor, so the
				        	        // label lands in the same place on the button.
				        	        if(replayLevel < 10){
				                    levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth()*0.1f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);
				        	        }else if(replayLevel >= 10 && replayLevel < 100){
				        	        levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth()*0.05f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);
				        	        }else{
				        	        levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getHeight()*0.1f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);	
				        	        }
				        	        playButton.attachChild(levelLabelInButton);
				        	        
    						   }
    				                });
    				   
    						   }
    					  else{
    						  activity.runOnUiThread(new ShowNotPassedYetMessage()); 
    					  }
    				   }
    				   else{
    					   activity.runOnUiThread(new ShowNotALevelMessage());
    				   }
    				   }
    				   else{
    					   activity.runOnUiThread(new ShowEnterLevelHint());
    				   }
    			   }

    			   // Each message runnable posts a HUD text to the UI thread with the same 1.5
    			   // value.
    			   class ShowNotALevelMessage implements Runnable {
					   public void run() {
    					   SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
					   }
    			     }
    				class ShowNotPassedYetMessage implements Runnable {
    					   public void run() {
    	    				   SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
    					   }
    			        }
    				class ShowEnterLevelHint implements Runnable {
    					   public void run() {
    	    				   SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
    					   }
    			        }
    			  });

   			   // The listener does nothing; pressing Cancel only closes the dialog.
   			   alertDialog.setNegativeButton("Cancel", new NoOpCancelListener());

   			   alertDialog.create().show();
    			  }
			  		class NoOpCancelListener implements DialogInterface.OnClickListener
   			   {
   			       @Override
   			       public void onClick(DialogInterface dialog, int which)
   			       {
   			          
   			       }
   			   }
			  
    			 });
    }
    
    /**
     * Undoes a replay choice: stores replay "NO", shows a HUD message, then rebuilds the
     * play-button label from currentLevel.
     */
    protected void playCurrentLevel(){
    	

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
	  			SharedPreferences.Editor editor = preferences.edit();
	
	  			//play current level
		   		editor.putString("replay", "NO");
		   		editor.commit();
		   		

        // The HUD message goes to the UI thread and the label rebuild to the update thread, so the
        // two run independently of each other.
        activity.runOnUiThread(new Runnable() {
		  
		   public void run() {
		  
		   SVProgressHUD.showInViewWithoutIndicator(activity,"READY TO PLAY CURRENT LEVEL!", 1.5f);
		   }
    	 });
        // The label is swapped on the update thread, which walks the button's children.
        activity.runOnUpdateThread(new Runnable() {
		   public void run() {
				playButton.detachChild(levelLabelInButton);
    			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    			// Read inside the update-thread runnable, so the label reflects the value stored
    			// when this runnable runs.
    			int currentL = preferences.getInt("currentLevel", 0);
    			
    			levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
    	        if(currentL < 10){
            levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth()*0.1f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);
    	        }else if(currentL >= 10 && currentL < 100){
    	        levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth()*0.05f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);
    	        }else{
    	        levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getHeight()*0.1f, playButton.getHeight()/2 + playButton.getHeightScaled()*0.2f);	
    	        }
    	        playButton.attachChild(levelLabelInButton);
    	        
		   }
		  
		  	
    	 });

    }
    
    /**
     * Hands the unlock-all purchase to the activity; nothing in this scene changes here.
     */
    protected void unlockAllLevels(){
    	activity.purchaseUnlockAllLevels();
    }
 
    
    protected void goToGame(){
		
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        int currentLevel = preferences.getInt("currentLevel", 0);
     	int replayL = preferences.getInt("replayLevel", 0);
        String replayCheck = preferences.getString("replay", null);
        // A pending replay overrides currentLevel only to decide whether play may start; this
        // method does not change any stored value.
        if(replayCheck.equals("YES")){
        	currentLevel = replayL;
        }
		   
      //past the last level
         if(currentLevel > 150){
	       activity.runOnUiThread(new Runnable() {
			public void run() {
				  
				   SVProgressHUD.showInViewWithoutIndicator(activity, "YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", 1.5f);
			   }});

         }else{

     		// Same teardown as the double-tap reset, except that the scene switch at the end goes
     		// to the game scene through removeAllEntities.
     		if(menuBtnTex != null){
    			menuBtnTex.unload();
    			if(menuBtnTex != null){
    				menuBtnTex = null;
    			}
    		}
    		if(menuBtnMainLogoReg != null){
    			menuBtnMainLogoReg = null;
    		}
    		if(menuBtnPlayReg != null){
    			menuBtnPlayReg  = null;
    		}
    		if(menuBtnScoresReg  != null){
    			
    			menuBtnScoresReg  = null;
    		}
    		if(menuBtnShareReg != null){
    			menuBtnShareReg = null;
    		}
    		if(menuBtnRateReg != null){
    			menuBtnRateReg = null;
    		}
    		if(menuBtnSoundReg != null){
    			menuBtnSoundReg = null;
    		}
    		if(menuBtnSoundOffReg != null){
    			menuBtnSoundOffReg = null;
    		}
    		if(menuBtnScoreboardReg != null){
    			menuBtnScoreboardReg = null;
    		}
    		if(menuBtnBadgeReg != null){
    			menuBtnBadgeReg = null;
    		}
    		try{
    		if(soundButton != null){
    			unregisterTouchArea(soundButton);
    			soundButton.detachSelf();
    			soundButton.dispose();
    		}
    	  }catch(Exception e){
    		  
    	  }
    	  try{
    		  if(soundButtonOff != null){
      			unregisterTouchArea(soundButtonOff);
      			soundButtonOff.detachSelf();
      			soundButtonOff.dispose();
      		}
      	  }catch(Exception e){
    		  
    	  }
    	  try{
    		  if(playButton != null){
    	unregisterTouchArea(playButton);
    	playButton.detachSelf();
    	playButton.dispose();
      		}
      	  }catch(Exception e){
    		  
    	  }
    	  try{
    		  if(scoresButton != null){
      	unregisterTouchArea(scoresButton);
      	scoresButton.detachSelf();
      	scoresButton.dispose();
      		}
      	  }catch(Exception e){
    		  
    	  }
    	  try{
    		  if(levelLabelInButton != null){
    			  
    	unregisterTouchArea(levelLabelInButton);
    	levelLabelInButton.detachSelf();
    	levelLabelInButton.dispose();
    	
      		}
      	  }catch(Exception e){
    		  
    	  }
    	

    	  // The actual scene switch is posted to the update thread by removeAllEntities, after the
    	  // resources above have been released.
    	  removeAllEntities();
         }

   }
    
    	private void removeAllEntities(){
			// Any exception while detaching, disposing or switching scenes is swallowed, which
			// leaves the current scene in place if the switch fails.
			activity.runOnUpdateThread(new Runnable() {
	 			@Override
	 			public void run() {
	 				try{
	 					BaseActivity.sm.getCurrScene().detachChildren();
	 			        BaseActivity.sm.getCurrScene().dispose(); 
	 					BaseActivity.sm.setGameScene();
	 				}catch(Exception e){

	 				}
	 			}

	 		});
			
		}
    	

        /**
         * Run on the UI thread from the constructor. It creates a new analytics tracker on each
         * run, names the screen, and sends one app-view hit, swallowing any exception from the
         * send.
         */
        class ScreenViewTracker implements Runnable {
		    public void run() {
		    	  //Google Analytics
				   GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
				     if (analytics != null) {
				         Tracker tracker = analytics.newTracker ("UA-XXXXXXXX-X");
				         tracker.setScreenName("rlSuccessDroid");
				             if (tracker != null) {
								try {
								tracker.send(new HitBuilders.AppViewBuilder().build());
								} catch (Exception e) { /* do nothing */ }
				       }
				 }
          }
		}
}
