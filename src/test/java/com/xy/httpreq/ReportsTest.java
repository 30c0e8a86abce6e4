/*
 * Checks the reports and calls AdReqUtils makes against BackendStub, which records each request.
 * Each test triggers calls, waits for the matching path to arrive, then compares its path, query
 * and body. Payment bodies are AES-decrypted first. Settings turned off through setting show which
 * reports are held back. A feedback sent last marks that everything earlier has had its chance to
 * go out.
 */
package com.xy.httpreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.main.GameRun;
import com.util.EventLog;
import com.xy.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ReportsTest extends GameRun {
    private final Context app = RuntimeEnvironment.getApplication();
    /** What the callbacks were told, in order. */
    private final List<String> answers = new ArrayList<>();
    private final HttpReqUtils.HttpCallBack callBack = new HttpReqUtils.HttpCallBack() {
        public void onSuccess(String code) {
            answers.add(code);
        }

        // Failures get a prefix so one list keeps both kinds in the order they came.
        public void OnFailure(String code) {
            answers.add("failure " + code);
        }
    };

    private static AdReqUtils reports() {
        return AdReqUtils.getInstance();
    }

    /** The body the backend got at this path, AES-decoded with the settings' key. */
    private static JSONObject decoded(String path) throws Exception {
        // An empty part matches any request at the path, so this only waits for one to arrive.
        request(path, "");
        // Payment bodies are Base64 text of AES in ECB mode with PKCS5 padding.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("k3Jn8bA6iY9eT5mZ".getBytes("UTF-8"), "AES"));
        // findFirst takes the earliest request at the path; the wait above makes sure one exists.
        String body = backend.BackendStub.requests.stream().filter(r -> r.optString("path").equals(path))
                .findFirst().get().getString("body");
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(body)), "UTF-8"));
    }

    /** Sends a feedback after the calls under test and waits for it: what they sent came first. */
    private void settle() {
        // Requests go out in the order they are made, so once the feedback arrives every report
        // made before it has already been sent.
        reports().setFeedback("{}", callBack);
        request("/app/feedback/opinion", "");
    }

    @Test
    public void adRecordCarriesTheAdAndClicksSendCommonEventsUpToTheCap() throws Exception {
        // The full form carries click location, cost time and client time. Its body is plain JSON,
        // not encrypted.
        reports().setRecord(AdType.banner, AdType.show, AdType.unknown, AdType.banner, "b1", 120, 3000);
        request("/app/events/adRecord", "\"action\":\"show\",\"location\":\"unknown\",\"type\":\"banner\",\"advertId\":\"b1\"");
        // Index 0 is this record, because freshProgram cleared the list after its drain.
        JSONObject record = new JSONObject(backend.BackendStub.requests.get(0).optString("body"));
        assertEquals(120, record.getLong("eventCostTime"));
        assertEquals(3000, record.getLong("clientTime"));
        assertEquals(0, record.getLong("bundleId"));
        assertEquals("banner", record.getString("clickLocation"));
        // The nonce is 32 characters long; the timestamp is only checked for presence.
        assertEquals(32, record.getString("nonceStr").length());
        assertTrue(record.has("timestamp"));

        // With ckcount at 0, six spot clicks send common events 80001 to 80005, one per click. The
        // sixth sends nothing, so the count stops at five.
        setting("ckcount", 0);
        for (int click = 1; click <= 6; click++) {
            reports().setRecord(AdType.spot, AdType.onclick, AdType.unknown, null, "s1");
        }
        settle();
        for (int click = 1; click <= 5; click++) {
            assertEquals(1, sent("/app/events/commonEvent", "\"eventCode\":\"8000" + click + "\""));
        }
        assertEquals(0, sent("/app/events/commonEvent", "\"eventCode\":\"80006\""));
        // The spot clicks, with a null click location, add no adRecord body holding clickLocation;
        // only the banner record above does.
        assertEquals(1, sent("/app/events/adRecord", "clickLocation"));
    }

    @Test
    public void eventsReachTheirPaths() throws Exception {
        // Query and body are matched as one string, so actionMsg=5&eventStatus=2{} means that
        // query with the body {}.
        reports().onEvent(5, 2);
        // EventLog's one-argument event goes out with eventStatus 1.
        EventLog.getInstance().onEvent(7);
        reports().onLevelEvent("{\"level\":3}");
        reports().setlevelRecord("{\"level\":4}");
        // The stored gameDataVersion returns as dataVersion in the custom event, beside
        // gameVersion 1.
        SpUtils.put(app, "gameDataVersion", 9);
        reports().onCustomEvent("{\"action\":\"buy\",\"eventName\":\"sword\"}");
        reports().setEventsOther("open_bag");
        request("/app/events/normalevent", "actionMsg=5&eventStatus=2{}");
        request("/app/events/normalevent", "actionMsg=7&eventStatus=1");
        request("/app/events/levelRecordPro", "{\"level\":3}");
        request("/app/events/levelRecord", "{\"level\":4}");
        request("/app/events/customEventsPro", "\"action\":\"buy\",\"eventName\":\"sword\",\"gameVersion\":1,\"dataVersion\":9");
        request("/app/events/customEvents", "{\"action\":\"open_bag\",\"type\":\"gameEvent\"}");
        // The custom event also reaches UMGameAgent once, named action_eventName.
        assertEquals(1, logged("UMGameAgent", "event buy_sword"));
    }

    @Test
    public void commonEventSendsTheStoredDeviceIdsOnceTheProtocolIsAgreed() {
        SpUtils.put(app, "OAID", "oaid-1");
        SpUtils.put(app, "Androidid", "android-1");
        // With the protocol flag set in the shared_info preferences, the common event carries both
        // stored ids, and gaid goes out empty.
        app.getSharedPreferences("shared_info", Context.MODE_PRIVATE).edit().putBoolean("isAgreeProtocol", true).commit();
        reports().setCommonEvent("90001");
        request("/app/events/commonEvent", "\"eventCode\":\"90001\",\"gaid\":\"\",\"oaid\":\"oaid-1\",\"androidId\":\"android-1\"");
    }

    @Test
    public void eachReportStopsAtItsGate() throws Exception {
        // Each setting closes one report's gate; together they leave settle's feedback as the only
        // request.
        setting("ad_track_log", false);
        setting("constantEventNum", 1);
        setting("trackNum", 99);
        setting("reqprotocol", 1);
        setting("isopen", 0);
        setting("loginchannel", 0);
        reports().setRecord(AdType.banner, AdType.onclick, AdType.unknown, null, "b1");
        reports().onEvent(5);
        reports().onLevelEvent("{}");
        reports().setlevelRecord("{}");
        reports().onCustomEvent("{\"action\":\"buy\",\"eventName\":\"sword\"}");
        reports().setEventsOther("open_bag");
        reports().setCommonEvent("90001");
        reports().getPlatform();
        settle();
        assertEquals(1, backend.BackendStub.requests.size());
        // A held-back click is still counted locally under clickcount_AD.
        assertEquals(1, SpUtils.getInt(app, "clickcount_AD"));
        // The Umeng log is not behind these gates: the custom event and a gameEvent entry are each
        // still logged once.
        assertEquals(1, logged("UMGameAgent", "event buy_sword"));
        assertEquals(1, logged("UMGameAgent", "event gameEvent_{}"));
    }

    @Test
    public void callsReachTheBackendAndTheirCallbacksGetItsAnswer() throws Exception {
        reports().getPlatform();
        reports().getGameGoodsID("7", callBack);
        reports().getOrderInfo("S1", callBack);
        request("/app/login/platformCallBack", "");
        request("/api/goods/getGameGoodsByAId", "actionId=7");
        request("/app/payment/queryOrderInfo", "orderSn=S1");
        // getPlatform takes no callback, so the two answers come from the goods and order lookups.
        waitFor(() -> answers.size() == 2);
        // BackendStub answers with an echo of the request, so the answer's method shows the lookup
        // was a GET.
        assertEquals("GET", new JSONObject(answers.get(0)).getString("method"));

        reports().getGoodsSend("7", callBack);
        reports().setBindOrder("S1", "T1", callBack);
        reports().setUpAppOrder("S1", 2, callBack);
        // createLocalOrder's decrypted body holds the action id plus count 1 and payType vivo.
        JSONObject goods = decoded("/app/payment/createLocalOrder");
        assertEquals("7", goods.getString("actionId"));
        assertEquals(1, goods.getInt("count"));
        assertEquals("vivo", goods.getString("payType"));
        assertEquals("{\"orderSn\":\"S1\",\"threeId\":\"T1\"}", decoded("/app/payment/bindThreeOrder").toString());
        assertEquals("{\"orderSn\":\"S1\",\"status\":2}", decoded("/app/payment/upAppOrderStatus").toString());
    }

    @Test
    public void paymentBodiesThatCannotBeEncodedAreNotSent() throws Exception {
        // A five-character key is not a valid AES key length, so encoding fails and none of the
        // three payment calls reaches the backend.
        setting("aeskey", "short");
        reports().getGoodsSend("7", callBack);
        reports().setBindOrder("S1", "T1", callBack);
        reports().setUpAppOrder("S1", 2, callBack);
        settle();
        assertEquals(1, backend.BackendStub.requests.size());
        waitFor(() -> answers.size() == 1);
    }

    @Test
    public void aRequestThatCannotBeMadeReachesOnFailure() throws Exception {
        // Nothing listens on port 1 at loopback, so the connect fails and the exception's text
        // reaches OnFailure.
        setting("rooturl", "http://127.0.0.1:1");
        reports().setFeedback("{}", callBack);
        waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("failure java.net.ConnectException"));
    }
}
