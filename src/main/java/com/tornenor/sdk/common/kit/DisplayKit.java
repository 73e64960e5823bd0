/*
 * Screen helpers: one converts dp to pixels using the display density, and one hides the system
 * bars on a window.
 */
package com.tornenor.sdk.common.kit;

import android.content.Context;
import android.view.View;
import android.view.Window;

public class DisplayKit {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Hides the navigation and status bars of the window; a null window is left alone.
     */
    public static void hideBottomUIMenu(Window window) {
        if (window != null) {
            // Sticky immersive mode lets a swipe bring the bars back briefly, after which they
            // hide again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
