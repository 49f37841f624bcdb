/*
 * Appends entries built by ParamEntry.create to a Gson JsonArray and returns that same array, so
 * calls can be chained.
 */
package com.lorsavan.dataanalyze.params;

import com.google.gson.JsonArray;

public class ParamBuilder {
    private static final String TAG = "com.lorsavan.dataanalyze.a.a.b";

    /**
     * 添加单个参数
     *
     * @return 返回Json对象
     */
    public static JsonArray addParam(JsonArray jsonObj, String key, String paramName, String value) {
        jsonObj.add(ParamEntry.create(key, paramName, value));
        return jsonObj;
    }

    /**
     * 添加网络类型
     */
    public static JsonArray addNetworkParam(JsonArray jsonObj, String key, String paramName, String value, String netWorkType) {
        // Only the networktype and conntype keys pass the network string through
        // NetworkTypeClassifier; every other key stores the string unchanged.
        if ("networktype".equals(key) || "conntype".equals(key)) {
            jsonObj.add(ParamEntry.create(key, paramName, NetworkTypeClassifier.classify(netWorkType)));
        } else {
            jsonObj.add(ParamEntry.create(key, paramName, netWorkType));
        }

        return jsonObj;
    }
}
