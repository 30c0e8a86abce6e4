/*
 * Key of the vivo object in configure.json, as read by getIdModel.
 */
package com.callevex.util;

public class PChannel {
    public static final String TAG_VIVO = "vivo";
}
