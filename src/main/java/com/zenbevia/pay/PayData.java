package com.zenbevia.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload is this JSON object itself; the constructor fills six fields under the keys below.
 */
public class PayData extends JSONObject {


    private String STATUS = "status";
    private String PAYORDER = "payOrder";
    private String PAYTYPE = "payType";
    private String PAYENV = "payEnv";
    private String PAYPRICE = "payPrice";
    private String GOODSCODE = "goodsCode";

    public PayData(int status, String payOrder, String payType, String payEnv, int payPrice, String goodsCode) {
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
