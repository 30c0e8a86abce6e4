package com.zl.properties;

import android.content.Context;

/**
 * Tells the game the result of a payment.
 */
public interface ICall {
    /**
     * One method carries both outcomes, and success tells them apart.
     */
    void call(Context context, boolean success, String code, int price, String payCode,
              String orderNumber, String transNo, String info);
}
