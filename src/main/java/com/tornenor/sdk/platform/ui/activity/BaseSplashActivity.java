/*
 * Launch screen that shows a full-screen image, then starts the game activity and closes itself.
 * It skips the image and starts the game at once when opened from a push notification or when no
 * splash drawable exists. It finishes without launching when a launcher tap lands on a task that
 * already holds the app. The game is started by the action "game.action.Main", limited to this
 * package and carrying the incoming extras. A delayed handler message starts the game. onPause
 * cancels that message and finishes.
 */
package com.tornenor.sdk.platform.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.common.kit.ResKit;

public class BaseSplashActivity extends Activity {

    /**
     * Delay in milliseconds before the game starts, so the image shows for 2.5 seconds.
     */
    private static final int TIME = 2500;

    /**
     * Created only when an image is shown; in the early-return paths it stays null, which is why
     * onPause checks it.
     */
    private Handler handle;

    private void hideBottomUIMenu(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void launchGame() {
        Intent intent = new Intent();
        // Copies the incoming extras, such as notification data, so the game activity receives
        // them.
        intent.putExtras(getIntent());
        // Limits intent resolution to this app's own package, so only its game activity can match
        // the action.
        intent.setPackage(getPackageName());
        intent.setAction("game.action.Main");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the game does not return
        // here.
        finish();
    }

    /**
     * Left empty so back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            hideBottomUIMenu(window);
        }
        // A launch from a notification skips the image and goes straight to the game.
        if (getIntent() != null && getIntent().hasExtra("tag.tpush.NOTIFIC")) {
            launchGame();
            return;
        }

        // When the task already has activities below this one and the intent is a launcher tap,
        // the app is already running. Finishing just returns the user to that task without
        // starting a second game.
        if (!isTaskRoot() && getIntent() != null) {
            String action = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // Tries the horizontal image first, then the vertical one, whatever the screen
        // orientation. A result of 0 means no such resource.
        int drawable = ResKit.getDrawable("splash_horizontal_1");
        if (drawable == 0) {
            PlatformLog.d("splash_horizontal_1 not exist,not displayed");
            drawable = ResKit.getDrawable("splash_vertical_1");
            if (drawable == 0) {
                PlatformLog.d("splash_vertical_1 not exist,not displayed");
            }
        }
        // With neither image present, the game starts at once and no handler is created.
        if (drawable == 0) {
            launchGame();
            return;
        }

        handle = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                launchGame();
                return true;
            }
        });

        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView image = new ImageView(this);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setBackgroundColor(Color.WHITE);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(drawable);
        layout.addView(image);
        setContentView(layout);
        // The launch message is queued only after the content view is set; the message `what`
        // value of 0 is not read.
        handle.sendEmptyMessageDelayed(0, TIME);
    }

    /**
     * Any pause ends the splash, including the one caused by starting the game. A launch still
     * pending is dropped with it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handle != null) {
            handle.removeCallbacksAndMessages(null);
        }
        finish();
    }
}
