/*
 * Drives the vivo payment flow through a started BaseMain. Each test first sets how VivoUnionSDK
 * will answer a pay and an order query. It then taps a pay point through PayVivo.action and idles
 * the main looper so the answers arrive. Finally it checks the order handed to vivo, the orders
 * completed and what the game's ICall heard. Sign-in, lost-order recovery, the tap debounce and
 * the back key are checked the same way.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.callevex.sdk.MySDK;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zl.properties.ICall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends GameRun {
    /** What the game's ICall was told, one line a call. */
    private final List<String> told = new ArrayList<>();
    /**
     * Keeps only the fields the assertions compare; context, payCode and info are dropped.
     */
    private final ICall call = (context, success, code, price, payCode, orderNumber, transNo, info) ->
            told.add(success + " " + code + " " + price + " " + orderNumber + " " + transNo);

    private static PayVivo pay(BaseMain game) {
        return (PayVivo) game.pay;
    }

    /** A new game whose player taps a pay point, vivo answering with these results. */
    private PayVivo paid(int payIndex, int payResult, int queryResult) {
        // Both results are set before the game starts and before action runs, so the first pay and
        // its query already use them.
        VivoUnionSDK.setPayResult(payResult);
        VivoUnionSDK.setQueryResult(queryResult);
        PayVivo pay = pay(startGame());
        pay.action(payIndex, call);
        // Idling lets the callbacks queued on the main looper run, so told and the completed
        // orders are filled before the caller asserts.
        idle();
        return pay;
    }

    @Test
    public void signInKeepsTheOpenIdOrIsCancelledAndTellsTheListener() {
        // Runs sign-in twice in one test: once with an account set, once after reset leaves none.
        for (boolean withAccount : new boolean[]{true, false}) {
            if (withAccount) {
                VivoUnionSDK.setAccount("player", "openid-1", "token");
            } else {
                VivoUnionSDK.reset();
            }
            // The activity is only created, not set up, so the login listener is attached before
            // idle runs the queued work; the assertion then sees exactly one call.
            BaseMain game = Robolectric.buildActivity(BaseMain.class).create().get();
            int[] listened = {0};
            pay(game).setOnLoginliston(() -> listened[0]++);
            idle();
            assertEquals(1, listened[0]);
            assertEquals(game.getString(withAccount ? R.string.vivo_login_sussce : R.string.vivo_login_cancel),
                    ShadowToast.getTextOfLatestToast());
            pay(game).action(1, call);
            idle();
            // The pay carries the open id from sign-in as its ext uid, or an empty one when
            // sign-in was cancelled.
            assertEquals(withAccount ? "openid-1" : "", VivoUnionSDK.paidWith.getExtUid());
        }
    }

    @Test
    public void paidOrderIsCompletedAndTheGameTold() {
        // Pay point 2, pay result 0, query result -1; the assertions show a paid order completes
        // and is reported with that query answer.
        PayVivo pay = paid(2, 0, -1);
        VivoPayInfo paid = VivoUnionSDK.paidWith;
        assertEquals("1200", paid.getOrderAmount());
        assertEquals("130钻石", paid.getProductName());
        assertEquals("购买130钻石", paid.getProductDesc());
        assertTrue(paid.getCpOrderNo().startsWith("Order"));
        Map<String, String> params = new HashMap<>();
        params.put("cpOrderNumber", paid.getCpOrderNo());
        params.put("orderAmount", "1200");
        params.put("productDesc", "购买130钻石");
        params.put("productName", "130钻石");
        // The expected signature is rebuilt from these four fields with an empty key, so the order
        // must be signed over exactly them.
        assertEquals(VivoSignUtils.getVivoSign(params, ""), paid.getVivoSignature());
        assertEquals(1, VivoUnionSDK.completedOrders.size());
        // Each line reads success, code, price, order number, transaction number; vivo1 is the
        // transaction number VivoUnionSDK answered with.
        assertEquals("[true 0 1200 " + paid.getCpOrderNo() + " vivo1]", told.toString());
        // The tapped pay point is stored under pay_actioncode, where the lost-order path reads it
        // back.
        assertEquals(2, MySDK.getSDK().get(pay.mContext, "pay_actioncode"));
    }

    @Test
    public void vivoSignatureOfAKnownInput() {
        // A fixed input and expected digest check the signing on its own, apart from PayVivo;
        // appId takes part and productDesc is empty.
        Map<String, String> params = new HashMap<>();
        params.put("orderAmount", "600");
        params.put("appId", "123");
        params.put("productDesc", "");
        params.put("cpOrderNumber", "Order1");
        assertEquals("f2a4d46aea42384dd7ae8a9b55bc5774", VivoSignUtils.getVivoSign(params, "key"));
    }

    @Test
    public void eachPayResultTakesItsBranch() {
        // told and the completed orders build up across these paid calls. Result -1, and -100 with
        // query -1, add nothing; -100 with query 0 completes after the query.
        paid(1, -1, 0);
        paid(1, -100, -1);
        assertEquals(0, VivoUnionSDK.completedOrders.size());
        assertEquals(0, told.size());
        paid(1, -100, 0);
        assertEquals(1, VivoUnionSDK.completedOrders.size());
        assertEquals(1, told.size());
        // Result -2 shows the error toast and tells the game false, code -2 and pay point 1's
        // price, 600. It is told.get(1) because only the -100/0 run told before it.
        PayVivo pay = paid(1, -2, 0);
        assertEquals(pay.mContext.getString(R.string.vivo_pay_error), ShadowToast.getTextOfLatestToast());
        assertTrue(told.get(1), told.get(1).startsWith("false -2 600 Order"));
    }

    @Test
    public void aSecondTapWithinASecondIsIgnored() throws Exception {
        PayVivo pay = paid(1, 0, 0);
        // A tap at point 3 right after point 1 is dropped: told gains no line and pay_actioncode
        // still holds 1.
        pay.action(3, call);
        idle();
        assertEquals(1, told.size());
        assertEquals(1, MySDK.getSDK().get(pay.mContext, "pay_actioncode"));
        // A real one-second sleep, not looper time, is what lets the next tap through.
        Thread.sleep(1000);
        pay.action(3, call);
        idle();
        assertEquals(2, told.size());
    }

    @Test
    public void lostOrderIsConfirmedCompletedAndGivenToTheGame() {
        BaseMain game = startGame();
        // Pay point 3 is recorded as started earlier; vivo then delivers an order result that no
        // pay in this test asked for.
        MySDK.getSDK().put(game, "pay_actioncode", 3);
        VivoUnionSDK.setQueryResult(0);
        VivoUnionSDK.deliverOrderResult(new OrderResultInfo("Order7", "vivo7", "3000", 0));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(game.getString(R.string.vivo_tips_message), shadowOf(dialog).getMessage().toString());
        assertEquals(0, VivoUnionSDK.completedOrders.size());
        // The order stays uncompleted until the player answers the tips dialog; its negative
        // button confirms it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Order7", VivoUnionSDK.completedOrders.get(0).getCpOrderNumber());
        // The game receives the stored pay point, 3, through payResultByLost.
        assertEquals(1, logged("BaseMain", "payResultByLost 3"));
    }

    @Test
    public void backKeyExitsThroughVivoAndForumOpens() {
        BaseMain game = startGame();
        // onKeyDown consumes the back key; the finish comes in a queued callback, so it is checked
        // after idle.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(game.isFinishing());
        pay(game).setJump();
        assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.jumps.get(0));
    }
}
