/*
 * Makes a request signature in three steps meant to be called in order. sortParams copies the
 * parameters into a TreeMap so keys come out in natural order. buildQueryString joins the entries
 * as key=value pairs separated by "&". sign hashes that string with the secret and salt.
 */
package com.zenvivel.weathergp.util.encryption;

import cn.galberia.autosystembar.SafeParcelHelper;

import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    public Map<String, Object> sortParams(Map<String, Object> param){
        Map<String, Object> result;
        // Null or empty input gives null, and passing that null to buildQueryString throws a
        // NullPointerException.
        if(param == null || param.isEmpty()){
            result = null;
        }else {
            result = new TreeMap<>();
            result.putAll(param);
        }
        return result;
    }

    /**
     * 构造签名原始串
     */

    public String buildQueryString(Map<String, Object> param) {
        StringBuilder temp = new StringBuilder();
        Object tempVal;
        for (String key : param.keySet()) {
            // The appSign entry is left out whatever its letter case, and entries with null values
            // are skipped entirely.
            if (!"appSign".equalsIgnoreCase(key)) {
                if (param.get(key) == null) {
                    continue;
                }
                temp.append(key).append("=");

                tempVal = param.get(key);
                // Arrays, primitive ones included, are joined with commas, so an int array {1,2,3}
                // becomes 1,2,3.
                if (!tempVal.getClass().isArray()) {
                    temp.append(tempVal);
                } else {
                    StringBuilder ob = new StringBuilder();
                    for (int i = 0; i < Array.getLength(tempVal); i++) {
                        ob.append(Array.get(tempVal, i)).append(",");
                    }
                    if (ob.length() > 0) {
                        ob.deleteCharAt(ob.length() - 1);
                    }
                    temp.append(ob);
                }
                temp.append("&");
            }
        }
        // Drops the trailing "&"; {a=1, b=[x,y]} gives "a=1&b=x,y".
        if (temp.length() > 0) {
            temp.deleteCharAt(temp.length() - 1);
        }
        return temp.toString();
    }

    /**
     * 执行签名
     */

    public String sign(String salt, String apiSecret, String content){
        String result;
        // The content is wrapped by the secret on both sides and SHA-1 hashed. The hex digest plus
        // the salt is then hashed with MD5, and that hex digest is returned.
        String str1 = apiSecret + content + apiSecret;
        byte[] str1UtfBytes = SafeParcelHelper.getBytes(str1);
        MessageDigest sha1 = SafeParcelHelper.getMessageDigest("SHA-1");
        byte[] sha1Bytes = sha1.digest(str1UtfBytes);

        String sha1Hex = HexUtil.toHex(sha1Bytes);

        String str2 = sha1Hex + salt;
        byte[] str2UtfBytes = SafeParcelHelper.getBytes(str2);
        MessageDigest md5 = SafeParcelHelper.getMessageDigest("MD5");
        byte[] md5Bytes = md5.digest(str2UtfBytes);
        result = HexUtil.toHex(md5Bytes);

        return result;
    }
}
