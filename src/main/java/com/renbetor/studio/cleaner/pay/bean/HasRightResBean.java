package com.renbetor.studio.cleaner.pay.bean;

/**
 * The pay server's answer to "has this device the no-ads right": has is 1 while it runs, until
 * endTime (ms).
 */
public class HasRightResBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int has;
        private long endTime;

        public DataBean(int has, long endTime) {
            this.has = has;
            this.endTime = endTime;
        }

        public int getHas() {
            return has;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
