/*
 * Builds JSON reports of ad actions, game events and payment-order calls and posts them through
 * the HttpReqUtils singleton to endpoints under one base URL chosen when the instance is
 * constructed. Most senders first read a switch from Configure or HttpjsonUtils and return early
 * when it is off, and several also log the event through RecordAd or UMGameAgent before or
 * regardless of that check. Device identifiers and the game version live in static fields shared
 * by every call, while icount is per instance. Order calls AES-encode their body and skip the
 * request if encoding leaves it empty.
 */
package com.xy.httpreq;

import android.util.Log;

import com.game.main.CmgameApplication;
import com.callevex.manager.RecordAd;
import com.callevex.protocol.SharedInfoService;
import com.callevex.sdk.Configure;
import com.umeng.analytics.game.UMGameAgent;
import com.util.JniUtil;
import com.util.PaySave;
import com.xy.utils.AES;
import com.xy.utils.DeviceUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.Utils;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class AdReqUtils {
    private static AdReqUtils adReqUtils;
    private static String baseurl;
    private static String rooturl;
    /**
     * Default endpoint used only when Configure holds no non-empty "rooturl"; the constructor
     * strips any '%' characters from it.
     */
    private static String urls ="https://events.example";
    private static  String Oaid;
    private static  String Androidid;
    private static  String Gaid;
    private static  String IMEI;
    private static  String gameVersion;
    /**
     * Neither timing field is read or written anywhere in this class.
     */
    long firstAdTime = 0;
    long duringTime = 0;

    /**
     * XORs every byte of the platform-default encoding of str with 56 and rebuilds a string, so
     * applying it twice returns the input for any byte sequence that decodes back to the same
     * bytes.
     */
    public static String getByteStr(String str){
        byte[] b = str.getBytes();
        for(int i=0;i<b.length;i++){
            b[i] = (byte) (b[i] ^ 56);
        }
        return new String(b,0,b.length);
    }
    /**
     * Lazily creates the single instance on first call; later calls reuse it, so the base URL is
     * fixed by whatever Configure held at that first call.
     */
    public static AdReqUtils getInstance() {
        if (adReqUtils == null) {
            adReqUtils = new AdReqUtils();
        }
        return adReqUtils;
    }

    /**
     * Sets the static baseurl and gameVersion, so each construction overwrites them for all
     * callers; a null or empty "rooturl" falls back to urls.
     */
    public AdReqUtils() {
        rooturl = Configure.getString(CmgameApplication.mContext,"rooturl");
        if (rooturl== null || rooturl.equals("")){
            baseurl = urls.replaceAll("%","");
        }else {
            baseurl = rooturl;
        }
        gameVersion=DeviceUtils.getAppVersionCode(CmgameApplication.mContext)+"";


    }
    public void setFeedback(String jsons, HttpReqUtils.HttpCallBack callBack) {
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/feedback/opinion", jsons, callBack);
    }

    public void getPlatform() {
        // The login callback is only requested when "loginchannel" equals 1; the response is
        // logged and failures are ignored.
        if(Configure.getInt(CmgameApplication.mContext,"loginchannel") == 1){
            HttpReqUtils.getInstance().GetReq(baseurl + "/app/login/platformCallBack", null, new HttpReqUtils.HttpCallBack() {
                @Override
                public void onSuccess(String code) {
                    Log.e("=============", "登录接口统计" + code);
                }
                @Override
                public void OnFailure(String code) {

                }
            });
        }

    }

    /**
     * Shorter overloads fill in 0 for eventCostTime, clientTime and num; zero times are later left
     * out of the JSON body.
     */
    public void setRecord(AdType adPos, AdType type, AdType location, AdType clicklocation, String adId) {
        setRecord(adPos, type, location, clicklocation, adId, 0,0);
    }

    public void setRecord(AdType adPos, AdType type, AdType location, AdType clicklocation, String adId, int num) {
        setRecord(adPos, type, location, clicklocation, adId, 0,0, num);
    }
    public void setRecord(AdType adPos, AdType type,
                          AdType location, AdType clicklocation, String adId,long eventCostTime,long clientTime) {
        setRecord(adPos, type, location, clicklocation, adId,eventCostTime,clientTime, 0);
    }

    /**
     * @param adPos    广告类型
     * @param type     广告动作
     * @param location 广告位置
     * @param adId     广告code
     */
    public void setRecord(AdType adPos, AdType type,
                          AdType location, AdType clicklocation, String adId,long eventCostTime,long clientTime, int num) {

        // Click counting runs before the ad_track_log check, so the persisted "clickcount_AD"
        // grows even when ad tracking is switched off.
        if (AdType.onclick ==type){
            int clickcount_AD = SpUtils.getInt(CmgameApplication.mContext,"clickcount_AD");
            clickcount_AD+=1;
            SpUtils.put(CmgameApplication.mContext,"clickcount_AD",clickcount_AD);
            // A configured value of 0 means "use the default 5"; with the default, clicks 1 to 5
            // send common events "80001" to "80005" and the sixth click sends nothing.
            final int ckcount = Configure.getAscribeto("ckcount")==0?5:Configure.getAscribeto("ckcount");
            if(clickcount_AD<=ckcount){
                getInstance().setCommonEvent((80000+clickcount_AD)+"");
            }
    }
        // Everything below, including the reflective call and the network post, is skipped unless
        // the remote flag ad_track_log is true.
        if (!HttpjsonUtils.getInstance().getBoolean("ad_track_log")) return;

        // Only a videospot show reaches the reflective call; icount starts at 1 and grows by one
        // per such show, so the third show passes 3 together with adId.
        if(adPos == AdType.videospot && type == AdType.show){
            Log.e("视频插屏", "==============" + adPos);
            // Any failure to find or invoke the class or method is swallowed, and icount is still
            // incremented afterwards.
            try {
                Class ddddClass = Class.forName("com.callevex.util.DDDD");
                Method iiMethod = ddddClass.getMethod("ii", int.class, String.class);
                iiMethod.invoke(null, icount, adId);
            } catch (Exception e) {

            }
            icount++;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("action", type.name());
            jsonObject.put("location", location.name());
            jsonObject.put("type", adPos.name());
            jsonObject.put("advertId", adId);
            jsonObject.put("nonceStr", SignUtils.getNonceStr());
            String time = SignUtils.getTime() + "";
            long bundleId = 0;
            try {
                // A missing or non-numeric bundle id leaves bundleId at 0 rather than aborting the
                // report.
                bundleId = Long.parseLong(JniUtil.getBundleId("bundleId"));
            }catch (Exception e){}
            // Timing fields are only sent when positive, so the overloads that pass 0 produce a
            // body without them.
            if (eventCostTime > 0){
                jsonObject.put("eventCostTime",eventCostTime);
            }
            if (clientTime>0){
                jsonObject.put("clientTime",clientTime);
            }
            jsonObject.put("bundleId",bundleId);
            jsonObject.put("timestamp", time);
            // clickLocation is optional; other AdType arguments are dereferenced without a null
            // check.
            if(clicklocation!=null)jsonObject.put("clickLocation", clicklocation.name());

        } catch (Exception ignored) {
        }
        if (jsonObject == null)   return;
        Log.i("+++++++++++++++++++++++", adPos.name() + "==" + type.name() + "==" + location.name());


        // The RecordAd event is recorded before the HTTP post, and the post's result is ignored
        // either way.
        RecordAd.setUmEvent(adPos.name(), type.name(), location.name());
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/adRecord", jsonObject.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {

            }

            @Override
            public void OnFailure(String code) {

            }
        });
    }


    /**
     * Disabled when "constantEventNum" is 1; otherwise sends an empty JSON object, with actionMsg
     * and eventStatus passed to postEvent separately.
     */
    public void onEvent(int actionMsg, int eventStatus) {
        if(Configure.getInt(CmgameApplication.mContext,"constantEventNum") == 1)return;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
        } catch (Exception e) {
        }
        if (jsonObject == null) return;
        HttpReqUtils.getInstance().postEvent(baseurl + "/app/events/normalevent", actionMsg,
                eventStatus,jsonObject.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {

            }

            @Override
            public void OnFailure(String code) {

            }
        });
    }

    /**
     * The RecordAd event is always recorded; the server post happens only when "trackNum" is
     * exactly 100 and json is non-null.
     */
    public void onLevelEvent(final String json) {
        RecordAd.setUmEvent("gameEvent",json);
        if(Configure.getInt(CmgameApplication.mContext,"trackNum") != 100)return;
        if (json == null) return;
        HttpReqUtils.getInstance().postEvent(baseurl + "/app/events/levelRecordPro", json, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {
                Log.e("onLevelEvent", "--------code--------" + json);
            }

            @Override
            public void OnFailure(String code) {

            }
        });

    }
    /**
     * A one-element array holds the parsed object so the anonymous callback can read a value
     * reassigned after its declaration.
     */
    public void onCustomEvent(final String json) {
        final JSONObject[] jsonObject = {null};
        try {
            jsonObject[0]=new JSONObject(json);
            // If "action" or "eventName" is missing, the exception is ignored; the object is
            // already assigned, but the analytics event is not recorded.
            RecordAd.setUmEvent(jsonObject[0].getString("action"),jsonObject[0].getString("eventName"));
        } catch (Exception ignored) {
        }
        // When "reqprotocol" is 1 only the RecordAd event above is kept and nothing is posted.
        if(Configure.getInt(CmgameApplication.mContext,"reqprotocol") == 1)return;
        try {
            // Reparses the input so the posted copy gets gameVersion and dataVersion added; an
            // unparseable json leaves the array null and the method returns.
            jsonObject[0]=new JSONObject(json);
            jsonObject[0].put("gameVersion",DeviceUtils.getAppVersionCode(CmgameApplication.mContext));
            jsonObject[0].put("dataVersion", SpUtils.getInt(CmgameApplication.mContext,"gameDataVersion"));
        } catch (Exception e) {}
        if (jsonObject[0] == null) return;
        HttpReqUtils.getInstance().postEvent(baseurl + "/app/events/customEventsPro", jsonObject[0].toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {
                Log.e("onCustomEvent", "--------code--------" + jsonObject[0]);

            }

            @Override
            public void OnFailure(String code) {

            }
        });

    }

    /**
     * Shorthand that reports actionMsg with eventStatus 1.
     */
    public void onEvent(int actionMsg) {
        onEvent(actionMsg, 1);
    }


    /**
     * The UMGameAgent event is sent before the "reqprotocol" check, so it happens even when the
     * server post and RecordAd event are suppressed.
     */
    public void setEventsOther(String code){
        UMGameAgent.onEvent(CmgameApplication.mContext,code);
        if(Configure.getInt(CmgameApplication.mContext,"reqprotocol") == 1)return;
        RecordAd.setUmEvent("gameEvent",code);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("action", code);
            jsonObject.put("type", "gameEvent");
        } catch (Exception e) {
        }
        if (jsonObject == null) return;
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/customEvents", jsonObject.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {

            }

            @Override
            public void OnFailure(String code) {

            }
        });
    }

    /**
     * Does nothing when the "isopen" attribution value is 0.
     */
    public void setCommonEvent(String code){
        if(Configure.getAscribeto("isopen") == 0)return;
        // Identifiers are loaded from SpUtils only after the protocol is agreed and only while
        // still empty; once loaded, the static values are reused by every later call.
        if(!SharedInfoService.getInstance(CmgameApplication.mContext).getIsAgreeProtocol()){
        }else {
            if (Utils.isEmpty(Oaid)){
                Oaid = SpUtils.getStr(CmgameApplication.mContext,"OAID");
            }
            if (Utils.isEmpty(Gaid)){
                Gaid = SpUtils.getStr(CmgameApplication.mContext,"GAID");
            }
            if (Utils.isEmpty(Androidid)){
                Androidid = SpUtils.getStr(CmgameApplication.mContext,"Androidid");
            }
            if (Utils.isEmpty(IMEI)){
                IMEI = SpUtils.getStr(CmgameApplication.mContext,"IMEI");
            }
        }

        RecordAd.setUmEvent("commonEvent",code);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Fields left unset are null, and JSONObject.put with a null value drops the key, so
            // such identifiers are absent from the body.
            jsonObject.put("gameVersion", gameVersion);
            jsonObject.put("eventCode", code);
            jsonObject.put("gaid", Gaid);
            jsonObject.put("oaid", Oaid);
            jsonObject.put("androidId", Androidid);
            jsonObject.put("imei", IMEI);
        } catch (Exception e) {
        }
        if (jsonObject == null) return;
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/commonEvent", jsonObject.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {

            }

            @Override
            public void OnFailure(String code) {

            }
        });
    }



    /**
     * Counter for videospot shows handed to the reflective call in setRecord; it starts at 1 and
     * is only incremented there.
     */
    int icount =1;

    /**
     * Posts the caller's string unchanged, gated on "trackNum" being exactly 100 like
     * onLevelEvent.
     */
    public void setlevelRecord(String str) {
        if(Configure.getInt(CmgameApplication.mContext,"trackNum") != 100)return;
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/levelRecord", str, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String code) {

            }

            @Override
            public void OnFailure(String code) {

            }
        });
    }

    /**
     * Looks up goods for an action id with a GET query; the caller's callback receives the result
     * directly.
     */
    public void getGameGoodsID(String id, HttpReqUtils.HttpCallBack callBack) {
        HashMap<String,Object> map= new HashMap<>();
        map.put("actionId",id);
        HttpReqUtils.getInstance().GetReq(baseurl + "/api/goods/getGameGoodsByAId", map, callBack);
    }

    /**
     * Creates a local order for one unit, paying through the configured channel; the JSON body is
     * AES-encoded before sending.
     */
    public void getGoodsSend(String id, HttpReqUtils.HttpCallBack callBack) {
        String body ="";
        try {
            JSONObject params = new JSONObject();
            params.put("actionId", id);
            params.put("count", 1);
            params.put("payType", Configure.getChannel(CmgameApplication.mContext));
            params.put("userInfo", PaySave.userInfo());
            body = AES.encode(params.toString());
        } catch (Exception ignored) {
        }
        // If building or encoding the body throws, or AES.encode yields null or empty, no request
        // is made and callBack is never invoked.
        if(body==null|| body.equals(""))return;
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/payment/createLocalOrder", body, callBack);
    }

    public void getOrderInfo(String orderSn, HttpReqUtils.HttpCallBack callBack) {
        HashMap<String,Object> map= new HashMap<>();
        map.put("orderSn",orderSn);
        HttpReqUtils.getInstance().GetReq(baseurl + "/app/payment/queryOrderInfo", map, callBack);
    }



    /**
     * Links a local order to an identifier from another system; same encode-then-skip-on-empty
     * rule as order creation.
     */
    public void setBindOrder(String orderSn,String threeId, HttpReqUtils.HttpCallBack callBack) {
        String body ="";
        try {
            JSONObject params = new JSONObject();
            params.put("orderSn", orderSn);
            params.put("threeId", threeId);
            body = AES.encode(params.toString());
        } catch (Exception ignored) {
        }
        if(body==null|| body.equals(""))return;
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/payment/bindThreeOrder", body, callBack);
    }


    /**
     * Reports an order's status code to the server, with the body AES-encoded like the other
     * payment calls.
     */
    public void setUpAppOrder(String orderSn,int status, HttpReqUtils.HttpCallBack callBack) {
        String body ="";
        try {
            JSONObject params = new JSONObject();
            params.put("orderSn", orderSn);
            params.put("status", status);
            body = AES.encode(params.toString());
        } catch (Exception ignored) {
        }
        if(body==null|| body.equals(""))return;
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/payment/upAppOrderStatus", body, callBack);
    }
}
