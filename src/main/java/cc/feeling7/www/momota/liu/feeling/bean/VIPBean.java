package cc.feeling7.www.momota.liu.feeling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP catalogue for one account type: the envelope plus a list of levels.
 */
public class VIPBean extends Bean_json {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * One level; Serializable because VIPActivity hands it to the cashier desk as the "vip" extra.
     */
    public static class ResultEntity implements Serializable {

        private int vipId;
        private String name;
        private int price;

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Whole yuan; the cashier sends price*100 as the amount in fen.
         */
        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
