package com.renbetor.studio.cleaner.pay.bean;

import java.util.List;

/**
 * The goods of one equity (1004 = no ads), as the pay server lists them.
 */
public class GoodsReqBean {
    private String equityId;
    private List<GoodsBean> goods;

    public String getEquityId() {
        return equityId;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String goodsId;
        private String price;

        public String getGoodsId() {
            return goodsId;
        }

        public String getPrice() {
            return price;
        }
    }
}
