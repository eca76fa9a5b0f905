/*
 * Holds one invitation option: an intention with its id, name and price, plus the gifts in goodLs
 * that belong to it, each with an id, name, price and image path. The class is only fields with
 * getters and setters. The gift flag checked is the one field that holds state kept on the client
 * rather than sent by the server.
 */
package cc.feeling7.www.momota.liu.feeling.bean;

import java.util.List;

/**
 * One dating intention (a tag) the invitee offers, with the gifts that go with it.
 */
public class SendInvite_Bean {

    private int intentionId;
    private String name;
    private double price;
    /**
     * Stays null until set, so code that walks the gifts must allow for a missing list.
     */
    private List<GoodLsEntity> goodLs;

    public int getIntentionId() {
        return intentionId;
    }

    public void setIntentionId(int intentionId) {
        this.intentionId = intentionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<GoodLsEntity> getGoodLs() {
        return goodLs;
    }

    public void setGoodLs(List<GoodLsEntity> goodLs) {
        this.goodLs = goodLs;
    }

    public static class GoodLsEntity {

        private int goodId;
        private String name;
        private double price;
        private String imgUrl;
        /**
         * Kept on the client only: whether this gift is the one picked.
         */
        private boolean checked;

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            // Setting one gift does not clear the others; the caller must keep only one gift
            // picked.
            this.checked = checked;
        }
    }
}
