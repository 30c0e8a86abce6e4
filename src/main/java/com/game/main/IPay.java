/*
 * Subclasses supply a channel's init, purchase, pay codes and teardown. parse fills the shared
 * pays map from the JSON array in assets, keyed by each entry's id.
 */
package com.game.main;

import android.content.Context;
import android.util.Log;

import com.zl.properties.ICall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Base of a channel's payment: the pay points of assets/pay.json by index.
 */
public abstract class IPay {
    protected HashMap<Integer, PayEntity> pays = new HashMap<Integer, PayEntity>();

    /**
     * Any failure, such as a missing file, bad JSON or an entry without id, price, name or desc,
     * is only logged and ends the loop, keeping the entries already put; a repeated id replaces
     * the earlier one.
     */
    public void parse(Context context) {
        try (InputStream in = context.getAssets().open("pay.json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject pay = array.getJSONObject(i);
                pays.put(pay.getInt("id"), new PayEntity(pay.getInt("price"), pay.getString("name"), pay.getString("desc")));
            }
        } catch (Exception e) {
            Log.e("IPay", "pay.json: " + e);
        }
    }

    public abstract void init();

    public abstract void action(int payIndex, ICall myCall);

    public abstract String getPayCode(int payIndex);

    public abstract int getPayType();

    public abstract void onDestroy();

    /**
     * The channel's exit; a channel without one leaves it empty.
     */
    public void exit(ExitListener listener) {
    }

    public interface ExitListener {
    }
}
