package com.game.main;

import android.os.Build;

public class RomUtil {
    /**
     * Whether this device's ROM is the named one, e.g. "VIVO"; case is ignored.
     */
    public static boolean check(String rom) {
        // The method is called on rom, so rom must not be null.
        return rom.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
