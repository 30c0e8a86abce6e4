/*
 * Resolves string resources by name at run time; getStringId gives 0 when the package has no such
 * string.
 */
package com.callevex.util;

import android.content.Context;

public class Utils {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
