/*
 * Stand-in for the vivo ad SDK's log switch; the stand-in has no SDK log of its own to switch.
 */
package com.vivo.mobilead.util;

public class VOpenLog {
    public static void setEnableLog(boolean enable) {
    }
}
