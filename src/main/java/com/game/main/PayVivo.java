/*
 * Connects the game's purchase flow to the vivo union SDK for login, payment, order queries and
 * exit. init must run first: it parses the pay entries, registers the account callback and starts
 * login, and registers a handler for order results that arrive outside a live payment. action
 * debounces taps and starts setPay, which builds a signed order from the chosen entry. Each
 * successful path ends in sendCompleteOrderNotification, which confirms the order to the SDK and
 * reports either to the ICall stored by action or to BaseMain when none is set.
 */
package com.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zl.properties.ICall;

import java.util.Calendar;
import java.util.HashMap;

public class PayVivo extends IPay {
    public static final String appId = "";
    public static final String signKey = "";
    public static final String store_id = "";
    private VivoPayInfo mVivoPayInfo;
    /**
     * Callback from the latest action call, read by the pay callback and by
     * sendCompleteOrderNotification. action replaces it on every call, including calls the
     * debounce then ignores.
     */
    private ICall myCall;
    private int code = 0;
    /**
     * Time of the last accepted action, in epoch milliseconds.
     */
    private long lastClickTime = 0;
    String TAG = "PayVivo";
    Activity mContext;

    public PayVivo(Activity context) {
        mContext = context;
    }

    /**
     * Notified on login success and on login cancel alike, and may be null.
     */
    onLoginliston onLoginliston;

    public void setOnLoginliston(onLoginliston onLoginliston) {
        this.onLoginliston = onLoginliston;
    }

    @Override
    public void init() {
        super.parse(mContext);
        setLogin();
        setOrderResultEvent();
    }

    @Override
    public void exit(ExitListener listener) {
        super.exit(listener);

        // The SDK's exit prompt decides what happens: confirming finishes the activity, and
        // cancelling keeps the game running.
        VivoUnionSDK.exit(mContext, new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                mContext.finish();
            }
        });

    }

    public void setJump() {
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
    }

    /**
     * Open id from the last successful login. It stays empty until then and is sent as each
     * order's ext uid.
     */
    private String openids = "";

    private void setLogin() {
        VivoUnionSDK.registerAccountCallback(mContext, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                Toast.makeText(mContext, mContext.getString(Utils.getStringId(mContext, "vivo_login_sussce")), Toast.LENGTH_SHORT).show();
                openids = openId;
                if (onLoginliston != null) {
                    onLoginliston.Login();
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Toast.makeText(mContext, mContext.getString(Utils.getStringId(mContext, "vivo_login_cancel")), Toast.LENGTH_SHORT).show();
                if (onLoginliston != null) {
                    onLoginliston.Login();
                }
            }
        });
        // Login starts only after the callback is registered, so the callback is in place before
        // any result arrives.
        VivoUnionSDK.login(mContext);
    }

    @Override
    public void action(final int payIndex, ICall myCall) {
        this.myCall = myCall;
        long nowTimes = System.currentTimeMillis();
        // Example: with lastClickTime at 5000, a call at 5600 differs by 600 and is ignored. A
        // call at 6200 is accepted and becomes the new lastClickTime.
        if (nowTimes - lastClickTime < 1000) {
            Log.d(TAG, "click too fast , return");
            return;
        }
        lastClickTime = nowTimes;
        // Stored so that sendCompleteOrderNotification can recover which item was bought when no
        // ICall is available.
        MySDK.getSDK().put(mContext, "pay_actioncode", payIndex);
        setPay(payIndex);
    }

    public void setPay(final int payIndex) {
        VivoUnionSDK.payV2(mContext, createPayInfo(payIndex), new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                // myCall here is the field, so the result goes to whichever ICall the latest
                // action stored.
                if (resultCode == 0) {
                    //直接完成回调
                    sendCompleteOrderNotification(orderResultInfo);
                } else if (resultCode == -1) {
                    //支付取消，不处理
                    Log.e(TAG, "");
                } else if (resultCode == -100) {
                    //支付结果未知，需要向游戏服务端查询支付结果
                    Log.e(TAG, "");
                    // Type 0 marks a query started from a live payment, so a confirmed result
                    // completes without asking the user.
                    checkPayResult(orderResultInfo, 0);
                } else {
                    //失败回调，游戏错误码自行处理
                    Toast.makeText(mContext, mContext.getString(Utils.getStringId(mContext, "vivo_pay_error")), Toast.LENGTH_SHORT).show();
                    if (myCall != null) {
                        // Integer.parseInt needs the product price to be a plain integer string;
                        // any other value throws here, inside the SDK callback.
                        myCall.call(mContext, false, resultCode + "", Integer.parseInt(orderResultInfo.getProductPrice()), "", orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo(), orderResultInfo.toString());
                    }
                }
            }
        });
    }

    private VivoPayInfo createPayInfo(int payIndex) {
        // When pays has no entry for payIndex, this method returns null and that null is passed to
        // payV2.
        PayEntity payEntity = pays.get(payIndex);
        VivoPayInfo vivoPayInfo = null;
        if (payEntity != null) {
            // Example: a current time of 12345 ms gives the order number Order12345.
            String cpOrderNo = "Order" + Calendar.getInstance().getTime().getTime();
            // The signature covers these five fields, which must match the values set on the
            // builder below.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appId", appId);
            params.put("cpOrderNumber", cpOrderNo);
            params.put("orderAmount", payEntity.getPrice() + "");
            params.put("productDesc", payEntity.getDesc());
            params.put("productName", payEntity.getName());
            vivoPayInfo = new VivoPayInfo.Builder().setAppId(appId)
                    .setCpOrderNo(cpOrderNo)
                    .setOrderAmount(payEntity.getPrice() + "")
                    .setProductDesc(payEntity.getDesc())
                    .setProductName(payEntity.getName())
                    .setVivoSignature(VivoSignUtils.getVivoSign(params, ""))
            .setExtUid(openids)
                    .build();
        }
        return vivoPayInfo;
    }

    public void setOrderResultEvent() {
        VivoUnionSDK.registerOrderResultEventHandler(new OrderResultEventHandler() {
            @Override
            public void process(OrderResultInfo orderResultInfo) {
                Log.e(TAG, "" + orderResultInfo);
                if (orderResultInfo != null) {
                    checkPayResult(orderResultInfo, 1);
                }
            }
        });
    }

    public void checkPayResult(final OrderResultInfo orderResultInfo, final int type) {
        // The query is signed over these params, and the builder below carries the same order
        // values alongside that signature.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("", MySDK.getIdModel(PChannel.TAG_VIVO).getAppid());
        params.put("cpOrderNumber", orderResultInfo.getCpOrderNumber());
        params.put("orderNumber", orderResultInfo.getTransNo());
        params.put("orderAmount", orderResultInfo.getProductPrice());
        params.put("version", "1.0.0");
        VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(VivoSignUtils.getVivoSign(params, signKey));
        builder.appId(appId)
                .cpId(MySDK.getIdModel(PChannel.TAG_VIVO).getAppid())
                .cpOrderNumber(orderResultInfo.getCpOrderNumber())
                .orderNumber(orderResultInfo.getTransNo())
                .orderAmount(orderResultInfo.getProductPrice());
        VivoUnionSDK.queryOrderResult(builder.build(), new QueryOrderCallback() {
            @Override
            public void onResult(int result, OrderResultInfo orderResultInfo) {
                // A non-zero result is dropped, with no completion and no call to myCall.
                if (result == 0) {//直接完成回调
                    if (type == 0) {
                        sendCompleteOrderNotification(orderResultInfo);
                    } else if (type == 1) {
                        // Orders that come from the event handler are confirmed only after the
                        // user taps the dialog's single button, because setCancelable(false) stops
                        // the dialog from being dismissed any other way.
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setTitle(mContext.getString(Utils.getStringId(mContext, "vivo_tips_title")))
                                .setMessage(mContext.getString(Utils.getStringId(mContext, "vivo_tips_message")))
                                .setNegativeButton(mContext.getString(Utils.getStringId(mContext, "vivo_tips_dang")), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendCompleteOrderNotification(orderResultInfo);
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        alertDialog.show();
                    }
                }
            }
        });
    }

    public void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
        VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
        if (myCall != null) {
            // As in the failure path, the price must parse as an integer.
            myCall.call(mContext, true, orderResultInfo.getResultCode() + "", Integer.parseInt(orderResultInfo.getProductPrice()), "", orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo(), orderResultInfo.toString());
        } else {
            ((BaseMain) mContext).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    BaseMain.payResultByLost(MySDK.getSDK().get(mContext, "pay_actioncode"));
                }
            });
        }
    }

    @Override
    public String getPayCode(int payIndex) {
        return "";
    }

    @Override
    public int getPayType() {
        // Constant type code that this payment class reports to its callers.
        return 4;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Single-method listener fired after login finishes, whether it succeeded or was cancelled.
     */
    public interface onLoginliston {
        void Login();
    }
}
