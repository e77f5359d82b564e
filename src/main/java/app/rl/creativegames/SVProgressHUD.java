package app.rl.creativegames;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message over the middle of the screen that goes away by itself.
 */
public class SVProgressHUD {

    /**
     * Shows the text, without a progress indicator, and takes it away after that many seconds.
     * Runs on the UI thread.
     */
    public static void showInViewWithoutIndicator(Activity activity, String text, float seconds) {
        final TextView hud = new TextView(activity);
        hud.setText(text);
        hud.setTextColor(Color.WHITE);
        hud.setBackgroundColor(Color.argb(204, 34, 34, 34));
        hud.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        hud.setPadding(padding, padding, padding, padding);
        activity.addContentView(hud, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hud.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hud.getParent() != null) {
                    ((ViewGroup) hud.getParent()).removeView(hud);
                }
            }
        }, (long) (seconds * 1000));
    }
}
