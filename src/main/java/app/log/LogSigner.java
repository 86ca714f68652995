/*
 * Prepares signed request parameters. buildQueryParams encodes pairs into key=value strings,
 * sortAndJoin orders them and joins them with &, and hmacSha1Sign signs the resulting string.
 * urlEncode and the comparator are shared by these steps.
 */
package app.log;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class LogSigner {

    /**
     * 构建查询参数
     *
     * @param params         参数列表
     * @param optionalParams 可选参数列表
     * @return 组合后的参数
     */
    public static List<String> buildQueryParams(Map<String, String> params, Map<String, String> optionalParams) {
        // Entries from params are always added, even when the value is empty. Their order follows
        // the map's iteration, which sortAndJoin later fixes.
        List<String> l = new ArrayList<String>();
        String key;// URLEncode(params.getKey()) + "=" + URLEncode(params.getValue())
        if (params != null) {
            for (String s : params.keySet()) {
                key = s;
                String value = params.get(key);
                l.add(urlEncode(key) + "=" + urlEncode(value));
            }
        }
        if (optionalParams != null) {
            for (String s : optionalParams.keySet()) {
                key = s;
                String value = optionalParams.get(key);
                if (!TextUtils.isEmpty(value)) {//如果有值则添加
                    l.add(urlEncode(key) + "=" + urlEncode(value));
                }
            }
        }
        return l;
    }

    /**
     * 排序并拼接参数（会对传入的列表排序）
     *
     * @param l 参数列表
     * @return 参数字符串
     */
    public static String sortAndJoin(List<String> l) {
        // Sorts the whole key=value strings and leaves the caller's list sorted; e.g.
        // ["b=2","a=1"] gives "a=1&b=2", and an empty list gives "".
        Collections.sort(l, new StringKeyComparator());
        StringBuilder querystring = new StringBuilder();
        for (int i = 0; i < l.size(); i++) {
            querystring.append(l.get(i));
            if (i != l.size() - 1) {
                querystring.append("&");
            }
        }
        return querystring.toString();
    }
    
    public static String hmacSha1Sign(String keyString, String stringToSign) {
        try {
            // An & is appended to the key, so the MAC key is keyString followed by &.
            keyString = keyString + "&";
            // Both the key and the message are turned into bytes with the platform default
            // charset.
            SecretKeySpec signingKey = new SecretKeySpec(keyString.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(stringToSign.getBytes());
            return new String(toBase64(rawHmac));// base64-encode the hmac
        } catch (Exception e) {
            // Any failure, e.g. an unavailable algorithm, is only printed, and the method returns
            // an empty string instead of throwing.
            try {
                throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
            } catch (SignatureException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }
    
    public static String toBase64(byte[] bytes) throws UnsupportedEncodingException {
        // Null or empty input gives null rather than an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // NO_WRAP keeps the encoded output on one line with no line breaks.
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }
    
    public static class StringKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            // Plain lexicographic String ordering by UTF-16 code units.
            return str1.compareTo(str2);
        }
    }
    
    public static String urlEncode(String input) {
        String result = input;
        try {
            // URLEncoder produces form encoding, and the replacements convert it: a space's +
            // becomes %20, * becomes %2A and ~ is restored; e.g. "a b*~" becomes "a+b*%7E", then
            // "a%20b%2A~".
            result = URLEncoder.encode(input, "UTF-8");
            result = result.replace("+", "%20");
            result = result.replace("*", "%2A");
            result = result.replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected; if it runs, the
            // unencoded input is returned.
            e.printStackTrace();
        }
        return result;
    }
}
