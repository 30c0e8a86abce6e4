/*
 * Stand-in for vivo's union SDK: the order query listener.
 */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
    void onResult(int code, OrderResultInfo orderResultInfo);
}
