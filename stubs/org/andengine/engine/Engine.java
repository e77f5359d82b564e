// Stand-in for AndEngine's Engine (stubs/: AndEngine is served by no registry reached here). Each
// tick first runs what was handed to runOnUpdateThread, then updates the scene; a touch on the
// view reaches the scene in camera coordinates. Here the update thread is Android's main thread:
// SimpleBaseGameActivity ticks the engine on the main looper. Nothing is drawn.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Engine {
    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private Scene mScene;

    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    public void onUpdate(float pSecondsElapsed) {
        final List<Runnable> runnables = new ArrayList<>(mUpdateThreadRunnables);
        mUpdateThreadRunnables.clear();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    /** Scales the touch from the view's pixels to the camera and hands it to the scene. */
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        if (mScene == null) {
            return false;
        }
        final float scaleX = pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
        final float scaleY = pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
        mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getX() * scaleX, pMotionEvent.getY() * scaleY,
                pMotionEvent.getActionMasked()));
        return true;
    }
}
