package app.rl.creativegames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the game as a player would: started from the launcher, with taps on its view. */
final class Game {
    private Game() {
    }

    /** Starts the launcher activity that the manifest names, as Android does. */
    static BaseActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return (BaseActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the game and lets the splash hand over to the intro menu. */
    static BaseActivity startAtIntro() {
        BaseActivity activity = start();
        run(2100);
        return activity;
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Scene scene() {
        return BaseActivity.sm.getCurrScene();
    }

    /** Taps the view where the scene point (in camera coordinates) shows, then lets a tick pass. */
    static void tap(BaseActivity activity, float sceneX, float sceneY) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        float x = sceneX * view.getWidth() / activity.mCamera.getWidth();
        float y = sceneY * view.getHeight() / activity.mCamera.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        run(20);
    }

    /** Taps the middle of a shape on screen. */
    static void tap(BaseActivity activity, RectangularShape shape) {
        float[] centre = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
        tap(activity, centre[0], centre[1]);
    }

    /** The first text below the entity, depth first, that begins with the given start. */
    private static String textStarting(Entity parent, String textStart) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity child = parent.getChildByIndex(i);
            if (child instanceof Text && ((Text) child).getText().toString().startsWith(textStart)) {
                return ((Text) child).getText().toString();
            }
            String found = child instanceof Entity ? textStarting((Entity) child, textStart) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the play button's label, "LEVEL n". */
    static String playLabel() {
        return textStarting(scene(), "LEVEL ");
    }

    /** The newest message the HUD shows over the screen, or null. */
    static String hud(BaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /**
     * A menu's button by its place in the intro menu: 1 play, 2 scores, 3 rate, 4 share, 5 the
     * speaker that takes the taps. The success menu has its summary card before them.
     */
    static RectangularShape button(int introIndex) {
        int index = introIndex + (scene() instanceof SuccessScene ? 1 : 0);
        return (RectangularShape) scene().getChildByIndex(index);
    }

    /** From a menu, plays the level and taps while the pin is off the target. */
    static void playAndMiss(BaseActivity activity) {
        tap(activity, button(1));
        tap(activity, 1, 1);
    }

    /** From a menu, plays the level and taps once the pin's centre is inside the target. */
    static void playAndPass(BaseActivity activity) {
        tap(activity, button(1));
        GameScene game = (GameScene) scene();
        while (game.pin.getX() + game.pin.getWidth() / 2 < game.target.getX() + 1) {
            run(16);
        }
        tap(activity, 1, 1);
    }
}
