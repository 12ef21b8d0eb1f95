package com.renbetor.studio.cleaner.pay.bean;

/**
 * The pay server's answer to a prepay request: the WeChat prepay id of the new order.
 */
public class PrePayResBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }
    }
}
