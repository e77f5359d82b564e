package app.rl.creativegames;

import org.andengine.entity.scene.Scene;

/**
 * Builds each scene and puts it on the engine. The scene on screen is the engine's.
 */
public class SceneManager {

    private final BaseActivity activity;

    public SceneManager(BaseActivity activity) {
        this.activity = activity;
    }

    public Scene getCurrScene() {
        return activity.getEngine().getScene();
    }

    public void setIntroScene() {
        activity.getEngine().setScene(new IntroScene());
    }

    public void setGameScene() {
        activity.getEngine().setScene(new GameScene());
    }

    public void setSuccessScene() {
        activity.getEngine().setScene(new SuccessScene());
    }

    public void setFailScene() {
        activity.getEngine().setScene(new FailScene());
    }
}
