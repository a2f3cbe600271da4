/*
 * Builds the shared request parameters and their signature. The add methods put token, channel,
 * client and app fields, a timestamp and a nonce into the caller's map and return that same map.
 * sign then drops empty values and any sign or sign_type key, joins the rest by sorted key,
 * appends a secret and takes an MD5 digest. The paging variants differ in which page keys they add
 * and whether these are added before or after signing.
 */
package com.valvavia.sly.android.util;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 参数加签
 */
public class ParamSigner {
    /**
     * 构建query string
     *
     * @param params 参数
     * @return query string
     */
    public static String buildQueryString(Map params) {
        // Keys are sorted so the string does not depend on map order. Example: {b=2, a=1} gives
        // "a=1&b=2", and an empty map gives "". Values are cast to String, so a map holding other
        // value types fails here.
        String queryString = "";
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = (String) params.get(key);
            if (i == keys.size() - 1) {
                queryString += key + "=" + value;
            } else {
                queryString += key + "=" + value + "&";
            }
        }
        return queryString;
    }

    /**
     * 过滤可签名的参数
     *
     * @param params 所有的参数
     * @return 可签名的参数
     */
    public static Map<String, String> filterSignableParams(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Null and empty values are skipped, so a parameter sent empty takes no part in the
            // signature.
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            // sign_type和sign参数不能进行签名
            if (key.equalsIgnoreCase("sign") || key.equalsIgnoreCase("sign_type")) {
                continue;
            }

            map.put(key, value);
        }

        return map;
    }

    /**
     * 将map转换成get请求的query string
     */
    public static String toQueryString(Map<String, String> queryMap) {
        StringBuffer buff = new StringBuffer();

        for (String key : queryMap.keySet()) {
            buff.append(String.format("&%s=%s", key, queryMap.get(key)));
        }
        // The buffer begins with "&", so turning its first occurrence into "?" gives "?a=1&b=2".
        // An empty map gives "". Keys follow the map's iteration order, and nothing is
        // URL-encoded.
        return buff.toString().replaceFirst("&", "?");
    }

    /**
     * 添加公共参数
     */
    public static Map<String, String> addCommonParams(Map<String, String> params,
                                                      boolean supportToken) {
        // Token支持的情况下判断Token的有效性
        if (supportToken && !TextUtils.isEmpty(SharedPreferenceUtil.INSTANCE.getToken())) {
            // The token is only added when requested and stored. It is added before signing, so it
            // is covered by the signature.
            params.put("access_token", SharedPreferenceUtil.INSTANCE.getToken());
        }

        params.put("source_code", ChannelUtil.INSTANCE.getChannel(com.blankj.utilcode.util.Utils.getApp()));
        params.put("client_type", "android");
        params.put("vt", "0");
        params.put("app_id", "YOUR_APP_ID");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("nonce", generateNonce());
        // sign must come after every field above, since it reads the map as it stands at this
        // moment. Fields put into the map later are sent but are not signed.
        params.put("sign", sign(params, "YOUR_SIGN_SECRET"));

        return params;
    }

    /**
     * 分页请求参数
     */
    public static Map<String, String> addPagingParams(Map<String, String> params,
                                                      boolean supportToken, int pageindex, int pageSize) {
        // Token支持的情况下判断Token的有效性
        if (supportToken && !TextUtils.isEmpty(SharedPreferenceUtil.INSTANCE.getToken())) {
            params.put("access_token", SharedPreferenceUtil.INSTANCE.getToken());
        }

        params.put("source_code", ChannelUtil.INSTANCE.getChannel(com.blankj.utilcode.util.Utils.getApp()));
        params.put("client_type", "android");
        params.put("vt", "0");
        params.put("app_id", "YOUR_APP_ID");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("nonce", generateNonce());
        params.put("sign", sign(params, "YOUR_SIGN_SECRET"));

        // page and page_size are added after the signature, so they are not part of the signed
        // string.
        params.put("page", String.valueOf(pageindex));
        params.put("page_size", String.valueOf(pageSize));

        return params;
    }

    /**
     * 分页请求参数
     */
    public static Map<String, String> addPagingParamsAlt(Map<String, String> params,
                                                         boolean supportToken, int pageindex, int pageSize) {
        // Token支持的情况下判断Token的有效性
        if (supportToken && !TextUtils.isEmpty(SharedPreferenceUtil.INSTANCE.getToken())) {
            params.put("access_token", SharedPreferenceUtil.INSTANCE.getToken());
        }

        params.put("source_code", ChannelUtil.INSTANCE.getChannel(com.blankj.utilcode.util.Utils.getApp()));
        params.put("client_type", "android");
        params.put("vt", "0");
        params.put("app_id", "YOUR_APP_ID");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("nonce", generateNonce());
        params.put("sign", sign(params, "YOUR_SIGN_SECRET"));

        params.put("page", String.valueOf(pageindex));
        // Builds the same keys, in the same order, as addPagingParams.
        params.put("page_size", String.valueOf(pageSize));

        return params;
    }

    /**
     * 分页请求参数
     */
    public static Map<String, String> addPagingParamsSizeLast(Map<String, String> params,
                                                              boolean supportToken, int pageindex, int pageSize) {
        // Token支持的情况下判断Token的有效性
        if (supportToken && !TextUtils.isEmpty(SharedPreferenceUtil.INSTANCE.getToken())) {
            params.put("access_token", SharedPreferenceUtil.INSTANCE.getToken());
        }

        params.put("source_code", ChannelUtil.INSTANCE.getChannel(com.blankj.utilcode.util.Utils.getApp()));
        params.put("client_type", "android");
        params.put("vt", "0");
        params.put("app_id", "YOUR_APP_ID");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("nonce", generateNonce());

        // Unlike the other paging methods, page and size are put in before signing, so both are
        // covered by the signature. The size key here is "size", not "page_size".
        params.put("page", String.valueOf(pageindex));
        params.put("size", String.valueOf(pageSize));
        params.put("sign", sign(params, "YOUR_SIGN_SECRET"));

        return params;
    }

    /**
     * 添加公共参数（不带Token）
     */
    public static Map<String, String> addCommonParamsWithoutToken(Map<String, String> params) {
        return addCommonParams(params, false);
    }

    /**
     * 添加公共参数
     */
    public static Map<String, String> addCommonParamsOptionalToken(Map<String, String> params,
                                                                   boolean supportToken) {
        return addCommonParams(params, supportToken);
    }

    /**
     * 生成nonce
     *
     * @return nonce
     */
    public static synchronized String generateNonce() {
        // Example: the letter 'K', the random number 427 padded to "0427", and a clock at 05.123
        // seconds formatted by ssSSS as "05123" give "K042705123". The result is always ten
        // characters.
        SimpleDateFormat sdf = new SimpleDateFormat("ssSSS");
        SecureRandom random = new SecureRandom();
        String randomNumber = String.format("%04d", random.nextInt(10000));
        char c = (char) (new Random().nextInt(26) + 'A');
        return String.format("%s%s%s", c, randomNumber, sdf.format(new Date()));
    }

    /**
     * 计算参数的签名
     *
     * @param params  参数
     * @param partner partner
     * @return 参数的签名
     */
    public static String computeSign(Map params, String partner) {
        String queryString = buildQueryString(params);
        // The partner string is appended directly after the query string, with no separator,
        // before hashing.
        return Md5Utils.md5(String.format("%s%s", queryString, partner));
    }

    /**
     * 为参数加签
     *
     * @param params  参数
     * @param partner partner
     * @return sign
     */
    public static String sign(Map<String, String> params, String partner) {
        // Filtering first means an existing sign or sign_type value never feeds into a new
        // signature.
        Map<String, String> signedParams = filterSignableParams(params);
        return computeSign(signedParams, partner);
    }
}
