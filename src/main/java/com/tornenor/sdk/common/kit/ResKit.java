/*
 * Looks up resources by name at run time, in the app's package or, with the android prefix, among
 * the platform's own strings. init must run before any lookup, since every method reads the stored
 * context.
 */
package com.tornenor.sdk.common.kit;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 按名称查找应用资源。"@android:string/x" 查找系统字符串。
 */
public class ResKit {
    private static final String ANDROID_STRING = "@android:string/";
    static Context context;

    public static void init(Context ctx) {
        // The application context is kept rather than the caller's, so the static field holds no
        // activity.
        context = ctx.getApplicationContext();
    }

    /**
     * The app's string of that name, the platform's for "@android:string/x", or the name itself
     * where there is none.
     */
    public static String getRString(String name) {
        if (name.startsWith(ANDROID_STRING)) {
            Resources system = Resources.getSystem();
            // "@android:string/ok" is looked up as "ok" among the platform's strings.
            int id = system.getIdentifier(name.substring(ANDROID_STRING.length()), "string", "android");
            // An unknown name is returned as given, prefix included, so the caller always gets
            // text.
            return id == 0 ? name : system.getString(id);
        }
        int id = getString(name);
        return id == 0 ? name : context.getString(id);
    }

    /**
     * @return the string's resource id, or 0 where there is none
     */
    public static int getString(String name) {
        return identifier(name, "string");
    }

    /**
     * @return the drawable's resource id, or 0 where there is none
     */
    public static int getDrawable(String name) {
        return identifier(name, "drawable");
    }

    static int identifier(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name skips the lookup and counts as missing.
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
