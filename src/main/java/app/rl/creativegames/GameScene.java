package app.rl.creativegames;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * One level: a pin sweeps left and right across the camera and the first tap stops it. With the
 * pin's centre inside the target at the centre the level is passed and the success scene follows,
 * otherwise the fail scene. Higher levels move the pin faster and narrow the target.
 */
public class GameScene extends Scene {

    BaseActivity activity;

    final int level;
    final boolean replay;
    final Rectangle pin;
    final Rectangle target;
    // camera widths a second, signed by the direction
    float pinSpeed;
    boolean pinStopped = false;

    public GameScene() {
        super();
        activity = BaseActivity.getSharedInstance();
        setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

        final float CAMERA_WIDTH = activity.CAMERA_WIDTH;
        final float CAMERA_HEIGHT = activity.CAMERA_HEIGHT;

        // the level played, as the menus' goToGame reads it
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        replay = "YES".equals(preferences.getString("replay", null));
        level = replay ? preferences.getInt("replayLevel", 0) : preferences.getInt("currentLevel", 0);

        Text levelLabel = new Text(0, 0, activity.mFontLarge, "LEVEL " + level, activity.getVertexBufferObjectManager());
        levelLabel.setPosition(CAMERA_WIDTH / 2 - levelLabel.getWidth() / 2, CAMERA_HEIGHT * 0.2f);
        attachChild(levelLabel);

        // green target at the centre
        final float targetWidth = (0.3f - level / 600f) * CAMERA_WIDTH;
        target = new Rectangle(CAMERA_WIDTH / 2 - targetWidth / 2, CAMERA_HEIGHT * 0.45f, targetWidth,
                CAMERA_HEIGHT * 0.1f, activity.getVertexBufferObjectManager());
        target.setColor(0.18f, 0.55f, 0.34f);
        attachChild(target);

        // red pin, starting at the left edge
        pin = new Rectangle(0, CAMERA_HEIGHT * 0.4f, CAMERA_WIDTH * 0.02f, CAMERA_HEIGHT * 0.2f,
                activity.getVertexBufferObjectManager());
        pin.setColor(0.75f, 0.22f, 0.17f);
        attachChild(pin);

        pinSpeed = 0.5f + level / 50f;
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (pinStopped) {
                    return;
                }
                final float maxX = CAMERA_WIDTH - pin.getWidth();
                float x = pin.getX() + pinSpeed * CAMERA_WIDTH * pSecondsElapsed;
                // turn at the edges
                while (x < 0 || x > maxX) {
                    x = x < 0 ? -x : 2 * maxX - x;
                    pinSpeed = -pinSpeed;
                }
                pin.setPosition(x, pin.getY());
            }

            @Override
            public void reset() {
            }
        });
    }

    /**
     * The first tap anywhere stops the pin and decides the level; later taps do nothing.
     */
    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (!pSceneTouchEvent.isActionDown() || pinStopped) {
            return true;
        }
        pinStopped = true;
        final float pinCentre = pin.getX() + pin.getWidth() / 2;
        final boolean passed = pinCentre >= target.getX() && pinCentre <= target.getX() + target.getWidth();
        if (passed) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
            // a passed replay moves the replay on, until it reaches the current level
            editor.putInt(replay ? "replayLevel" : "currentLevel", level + 1);
            editor.commit();
        }

        // The scene swap runs on the engine's update thread, as the menus' removeAllEntities does.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseActivity.sm.getCurrScene().detachChildren();
                    BaseActivity.sm.getCurrScene().dispose();
                    if (passed) {
                        BaseActivity.sm.setSuccessScene();
                    } else {
                        BaseActivity.sm.setFailScene();
                    }
                } catch (Exception e) {
                }
            }
        });
        return true;
    }
}
