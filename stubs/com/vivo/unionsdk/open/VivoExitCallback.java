/*
 * Stand-in for vivo's union SDK: the exit listener.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
