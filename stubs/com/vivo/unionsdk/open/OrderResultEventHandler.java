/*
 * Stand-in for vivo's union SDK: the handler of late order results.
 */
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
    void process(OrderResultInfo orderResultInfo);
}
