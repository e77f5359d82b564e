package app.rl.creativegames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the game as Android would, lets the engine run past the
 * splash's two seconds and prints the scene on screen and the play button's label.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Game.start();
        System.out.println("Scene on screen at start: " + Game.scene().getClass().getSimpleName());
        Game.run(2500);
        System.out.println("Scene on screen after 2.5 s: " + Game.scene().getClass().getSimpleName());
        System.out.println("Play button: " + Game.playLabel());
    }
}
