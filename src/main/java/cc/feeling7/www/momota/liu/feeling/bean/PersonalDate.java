/*
 * Stores a response made of a status code, a message and a list of person records with profile,
 * appointment and order fields. The outer class only keeps and returns these three values. All the
 * detail lives in the nested ResultEntity. That record is Serializable, so a single record can go
 * through Java serialization, while this wrapper cannot.
 */
package cc.feeling7.www.momota.liu.feeling.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalDate {

    /**
     * status and msg are only stored here; nothing in this class interprets their values.
     */
    private String msg;
    private int status;
    /**
     * Null until setResult is called; getResult hands back this same list, so edits made through
     * it change the wrapper's content.
     */
    private List<ResultEntity> result;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Static, so a record carries no reference to the outer wrapper and can be serialized on its
     * own. No serialVersionUID is declared, so the stream id is computed from the class structure
     * and changes when fields are added or removed.
     */
    public static class ResultEntity  implements Serializable{

        /**
         * Until a setter runs, numeric fields hold 0 and text fields hold null.
         */
        private int age;
        private String appoinAddress;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The appoin time fields are kept as plain text; the class does no parsing or format
         * checking on them.
         */
        private String appoinBeginTime;
        private String appoinContent;
        private String appoinEndTime;
        private int charm;
        private String headImg;
        private String imgUrl;
        private String lastAddress;
        private String lastTime;
        private String name;
        private String nickName;
        private int orderId;
        /**
         * price is a whole number, unlike precent below, which is a double.
         */
        private int price;
        /**
         * sex and state are plain ints; this class enforces no allowed values for them.
         */
        private int sex;
        private int state;
        private int vipLevel;
        private int zan;

        /**
         * precent, type, userId and code are left out of toString, so logged output will not show
         * them.
         */
        private double precent;
        private int type;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        private int userId;

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppoinAddress(String appoinAddress) {
            this.appoinAddress = appoinAddress;
        }

        public void setAppoinBeginTime(String appoinBeginTime) {
            this.appoinBeginTime = appoinBeginTime;
        }

        public void setAppoinContent(String appoinContent) {
            this.appoinContent = appoinContent;
        }

        public void setAppoinEndTime(String appoinEndTime) {
            this.appoinEndTime = appoinEndTime;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLastAddress(String lastAddress) {
            this.lastAddress = lastAddress;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getAge() {
            return age;
        }

        public String getAppoinAddress() {
            return appoinAddress;
        }

        public String getAppoinBeginTime() {
            return appoinBeginTime;
        }

        public String getAppoinContent() {
            return appoinContent;
        }

        public String getAppoinEndTime() {
            return appoinEndTime;
        }

        public int getCharm() {
            return charm;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLastAddress() {
            return lastAddress;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getPrice() {
            return price;
        }

        public int getSex() {
            return sex;
        }

        public int getState() {
            return state;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public int getZan() {
            return zan;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Package-private, unlike the other fields, so classes in this package can read or write
         * it without the accessors.
         */
        String code;

        public double getPrecent() {
            return precent;
        }

        public void setPrecent(double precent) {
            this.precent = precent;
        }

        /**
         * Builds a readable dump field by field and quotes text values; a null text field prints
         * as null between the quotes, because string concatenation turns null into that word.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "age=" + age +
                    ", appoinAddress='" + appoinAddress + '\'' +
                    ", appoinBeginTime='" + appoinBeginTime + '\'' +
                    ", appoinContent='" + appoinContent + '\'' +
                    ", appoinEndTime='" + appoinEndTime + '\'' +
                    ", charm=" + charm +
                    ", headImg='" + headImg + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", lastAddress='" + lastAddress + '\'' +
                    ", lastTime='" + lastTime + '\'' +
                    ", name='" + name + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", orderId=" + orderId +
                    ", price=" + price +
                    ", sex=" + sex +
                    ", state=" + state +
                    ", vipLevel=" + vipLevel +
                    ", zan=" + zan +
                    '}';
        }
    }
}
