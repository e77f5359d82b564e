// Stand-in for AndEngine's ITimerCallback (stubs/: AndEngine is served by no registry reached here).
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
