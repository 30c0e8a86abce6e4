/*
 * Stand-in for vivo's union SDK (sign-in, billing, exit, forum), which is not in this source.
 * It answers on the main looper. Login is cancelled, and payment and order queries answer unpaid
 * (-1), unless a test's own call sets an account or a result; exit confirms. It records what it
 * was sent, and a test's own call can deliver a lost order to the registered handler.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static VivoAccountCallback accountCallback;
    private static OrderResultEventHandler orderResultEventHandler;
    private static String[] account;
    private static int payResult;
    private static int queryResult;
    private static int orders;
    public static String initAppId;
    public static VivoPayInfo paidWith;
    public static final List<OrderResultInfo> completedOrders = new ArrayList<>();
    public static final List<VivoConstants.JumpType> jumps = new ArrayList<>();

    static {
        reset();
    }

    /** Test hook: back to unpaid, no account and nothing recorded. */
    public static void reset() {
        account = null;
        payResult = -1;
        queryResult = -1;
        initAppId = null;
        paidWith = null;
        orders = 0;
        completedOrders.clear();
        jumps.clear();
    }

    /** Test hook: the account that the next logins answer with. */
    public static void setAccount(String name, String openId, String authToken) {
        account = new String[]{name, openId, authToken};
    }

    /** Test hook: what the next payments answer. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    /** Test hook: what the next order queries answer. */
    public static void setQueryResult(int result) {
        queryResult = result;
    }

    /** Test hook: an order whose result arrives late, as after a restart. */
    public static void deliverOrderResult(OrderResultInfo orderResultInfo) {
        post(() -> orderResultEventHandler.process(orderResultInfo));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        initAppId = appId;
        Log.i(TAG, "initSdk appId " + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * No sign-in screen opens, unlike the SDK, which asks the user.
     */
    public static void login(Activity activity) {
        final String[] answer = account;
        post(() -> {
            if (answer == null) {
                Log.i(TAG, "login cancelled");
                accountCallback.onVivoAccountLoginCancel();
            } else {
                Log.i(TAG, "login " + answer[0]);
                accountCallback.onVivoAccountLogin(answer[0], answer[1], answer[2]);
            }
        });
    }

    /**
     * No payment screen opens, unlike the SDK, where the user pays first.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        paidWith = payInfo;
        final OrderResultInfo result = new OrderResultInfo(payInfo.getCpOrderNo(), "vivo" + (++orders),
                payInfo.getOrderAmount(), payResult);
        post(() -> callback.onVivoPayResult(result.getResultCode(), result));
    }

    public static void queryOrderResult(VivoQueryOrderInfo queryInfo, QueryOrderCallback callback) {
        final OrderResultInfo result = new OrderResultInfo(queryInfo.getCpOrderNumber(), queryInfo.getOrderNumber(),
                queryInfo.getOrderAmount(), queryResult);
        post(() -> callback.onResult(result.getResultCode(), result));
    }

    public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
        Log.i(TAG, "order completed " + orderResultInfo);
        completedOrders.add(orderResultInfo);
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        orderResultEventHandler = handler;
    }

    /**
     * No exit dialog opens, unlike the SDK, which asks the user.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        post(callback::onExitConfirm);
    }

    public static void jumpTo(VivoConstants.JumpType jumpType) {
        jumps.add(jumpType);
    }
}
