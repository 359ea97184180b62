/*
 * JSON object carrying one payment result under six fixed keys, filled at construction so it can
 * be nested directly into a report.
 */
package com.zenbevia.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayData extends JSONObject {


    private static final String STATUS = "status";
    private static final String PAYORDER = "payOrder";
    private static final String PAYTYPE = "payType";
    private static final String PAYENV = "payEnv";
    private static final String PAYPRICE = "payPrice";
    private static final String GOODSCODE = "goodsCode";

    public PayData(int status, String payOrder, String payType, String payEnv, int payPrice, String goodsCode) {
        // A null string argument leaves its key out, because JSONObject.put with a null value
        // removes the mapping.
        try {
            put(STATUS, status);
            put(PAYORDER, payOrder);
            put(PAYTYPE, payType);
            put(PAYENV, payEnv);
            put(PAYPRICE, payPrice);
            put(GOODSCODE, goodsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
