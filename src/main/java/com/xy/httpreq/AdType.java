package com.xy.httpreq;

/**
 * Ad kinds, actions and locations as the backend names them.
 */
public enum AdType {
    /**
     * The names are sent as they are, so renaming a constant changes what the backend receives.
     */
    banner, spot, videospot, request, show, onclick, unknown
}
