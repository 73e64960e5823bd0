/*
 * Each show() sets immersive flags and then resizes the window from the current screen size and
 * the two ratios, so the size follows rotation between shows. A static list records every dialog
 * attached to a window. dismissAll walks that list, and dismiss checks it to decide whether a
 * hidden parent should come back. A parent is hidden in the child's constructor, so it disappears
 * as soon as the child is built, even before the child is shown.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog sized as a fraction of the screen and kept immersive. It can stack on a parent dialog,
 * which is hidden while this one is up and shown again when this one closes.
 */
public class BaseDialog extends Dialog {

    private final Activity activity;
    /**
     * Fraction of the longer screen side, used for width in landscape and for height in portrait;
     * portraitRatio covers the shorter side.
     */
    private final double landscapeRatio;
    private final double portraitRatio;
    private final BaseDialog parentDialog;

    /**
     * Every attached dialog is added here in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    private static List<BaseDialog> dialogs = new ArrayList<>();

    public BaseDialog(Activity activity, double landscapeRatio, double portraitRatio, BaseDialog parentDialog) {
        this(activity, landscapeRatio, portraitRatio, parentDialog, -1);
    }

    public BaseDialog(Activity activity, double landscapeRatio, double portraitRatio, BaseDialog parentDialog, int style) {
        // A style of -1 selects the device default dialog theme with no action bar.
        super(activity, -1 == style ? android.R.style.Theme_DeviceDefault_Dialog_NoActionBar : style);
        this.activity = activity;
        this.landscapeRatio = landscapeRatio;
        this.portraitRatio = portraitRatio;
        this.parentDialog = parentDialog;
        // Touching outside never closes the dialog; only back, dismiss or dismissAll do.
        this.setCanceledOnTouchOutside(false);
        // The parent is hidden rather than dismissed, so it is shown again when this one closes.
        if (parentDialog != null) {
            parentDialog.hide();
        }
    }

    public BaseDialog(Activity activity, int style) {
        // Defaults: 75% of the longer side and 90% of the shorter one.
        this(activity, 0.75d, 0.9d, null, style);
    }

    public BaseDialog(Activity activity, BaseDialog parentDialog) {
        this(activity, 0.75d, 0.9d, parentDialog);
    }

    /**
     * Dismisses every attached dialog, then empties the list.
     */
    public static void dismissAll() {
        // Iterates over a copy, so removals from dialogs during dismiss cannot disturb the loop;
        // clear then drops any entry still left.
        for (BaseDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    /**
     * Reads the system property through reflection and swallows any failure, so the result is null
     * on error and below KitKat.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Returns 0 when no navigation bar is detected or the dimension resource is missing.
     */
    private static int getNavigationBarHeight(Context context) {
        if (hasNavBar(context)) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                return resources.getDimensionPixelSize(id);
            }
        }
        return 0;
    }

    private static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework's config flag is used when present. An override of "1" turns the bar off,
        // "0" turns it on, and any other value keeps the flag.
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            // check override flag
            String navBarOverride = getNavBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the config flag, a navigation bar is assumed only when the device has no
            // permanent menu key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private void hideBottomUIMenu() {
        Window window = getWindow();
        if (window != null) {
            // Fullscreen with the navigation bar hidden; sticky immersive lets the bars return
            // briefly on swipe and then hide again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * A parent that is still attached (hidden, not dismissed) is shown again.
     */
    @Override
    public void dismiss() {
        // The parent is shown only if it is still in the attached list, so a parent that was
        // already dismissed is not reopened.
        if (parentDialog != null && dialogs.contains(parentDialog)) {
            parentDialog.show();
        }
        super.dismiss();
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dialogs.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dialogs.remove(this);
    }

    @Override
    public void onBackPressed() {
        // The parent is shown here whether or not it is still attached; dismiss may then call show
        // on it a second time.
        if (parentDialog != null) {
            parentDialog.show();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the dialog regains focus.
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    @Override
    public void show() {
        super.show();
        hideBottomUIMenu();
        // Resizing runs after super.show, so the window and its attributes exist by then.
        windowResize(landscapeRatio, portraitRatio);
    }

    /**
     * Public, but the ratios passed here are not stored, so the next show() resizes with the
     * constructor ratios again.
     */
    public void windowResize(double landscapeRatio, double portraitRatio) {
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            boolean isLandscape = screenSize.x > screenSize.y;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Example on a 2400x1080 landscape screen with the defaults: width 2400*0.75 = 1800
            // plus the nav bar height, height 1080*0.9 = 972. In portrait 1080x2400 the result is
            // width 972 and height 1800 plus the nav bar height.
            int width = (int) (screenSize.x * (isLandscape ? landscapeRatio : portraitRatio));
            int height = (int) (screenSize.y * (isLandscape ? portraitRatio : landscapeRatio));
            if (isLandscape) {
                // The navigation bar height goes to the width in landscape and to the height in
                // portrait.
                width += getNavigationBarHeight(getContext());
            } else {
                height += getNavigationBarHeight(getContext());
            }
            layoutParams.height = height;
            layoutParams.width = width;
            window.setAttributes(layoutParams);
        }
    }
}
