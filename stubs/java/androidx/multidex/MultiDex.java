package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx.multidex (served only from Google's repository): on a runtime that loads
 * every dex itself, install has nothing to do.
 */
public final class MultiDex {

    /**
     * This install does nothing, while the library's install loads secondary dex files on runtimes
     * without native multidex.
     */
    public static void install(Context context) {
    }
}
