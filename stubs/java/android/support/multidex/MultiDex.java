/*
 * Stand-in for the multidex support library, which no registry serves. On this host the app's
 * classes are all on one class path, so there are no secondary dex files to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
