/*
 * Encrypts with the UTF-8 bytes of the aeskey text as the key, which must be 16, 24 or 32 bytes or
 * cipher init throws. It uses ECB with PKCS5 padding, and NO_WRAP keeps the output on one line.
 */
package com.xy.utils;

import android.util.Base64;

import com.callevex.sdk.Configure;
import com.game.main.CmgameApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payment bodies: AES with the settings' aeskey, in Base64.
 */
public class AES {
    public static String encode(String text) throws Exception {
        byte[] key = Configure.getString(CmgameApplication.mContext, "aeskey").getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
