/*
 * Stores a response of status, message and a single result record holding one person's full
 * profile. The profile covers personal details, appointment fields, verification data, impression
 * tags, partner conditions and account fields. The wrapper only keeps and returns these three
 * values. The nested ResultEntity is a flat set of private fields with matching accessors and no
 * logic, so every value comes back exactly as it was set. Unlike the record in PersonalDate, this
 * one does not implement Serializable.
 */
package cc.feeling7.www.momota.liu.feeling.bean;

import java.util.List;

public class PersonalInfo {

    private String msg;
    /**
     * A single record rather than a list; null until setResult is called.
     */
    private ResultEntity result;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Static nested, so a record can be created and filled without any wrapper instance.
     */
    public static class ResultEntity {

        /**
         * Primitive fields default to 0 and reference fields to null until set; nothing here
         * checks ranges or formats.
         */
        private String address;
        private int age;
        private String appoinAddress;
        private String appoinRemark;
        private String appoinTime;
        /**
         * authenLevel is a single int while userAuthen below is a list of Integers; the class
         * keeps them apart and never derives one from the other.
         */
        private int authenLevel;
        private int charm;
        private String code;
        private String constellation;
        private String cups;
        /**
         * education, income and marriage are ints while hobbies, cups and measure are text; the
         * class gives no meaning to these numbers or strings.
         */
        private int education;
        private String headImg;
        private int height;
        private String hobbies;
        private int income;
        private String inviteCode;
        private String inviteMan;
        private String lastAddress;
        private String lastTime;
        private int marriage;
        private String measure;
        private String nickName;
        /**
         * pwd is stored and returned like any other field, with no transformation applied.
         */
        private String pwd;
        private String regTime;
        private String region;
        private int sex;
        private String signature;
        private int state;
        private int times;
        private int type;
        private List<String> intentionInfo;//择偶条件

        public String getAuthenVideo() {
            return authenVideo;
        }

        public void setAuthenVideo(String authenVideo) {
            this.authenVideo = authenVideo;
        }

        private String authenVideo;


        /**
         * Returns the stored list itself, so adding to it changes this record; null until
         * setUserAuthen is called.
         */
        public List<Integer> getUserAuthen() {
            return userAuthen;
        }

        public void setUserAuthen(List<Integer> userAuthen) {
            this.userAuthen = userAuthen;
        }

        /**
         * Holds boxed Integers, so an element may be null, and unboxing a null element into an int
         * throws NullPointerException.
         */
        private List <Integer> userAuthen;


        public List<String> getUserImpression() {
            return userImpression;
        }

        public void setUserImpression(List<String> userImpression) {
            this.userImpression = userImpression;
        }

        private List<String> userImpression;//个人印象集合


        /**
         * Like the other list getters it returns the field directly, so callers share the list
         * with this record.
         */
        public List<String> getIntentionInfo() {
            return intentionInfo;
        }

        public void setIntentionInfo(List<String> intentionInfo) {
            this.intentionInfo = intentionInfo;
        }

        /**
         * userId, like every int field here, reads as 0 until its setter is called.
         */
        private int userId;
        private int vipLevel;
        private String voiceIntroduce;
        private int weight;
        private int zan;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppoinAddress(String appoinAddress) {
            this.appoinAddress = appoinAddress;
        }

        public void setAppoinRemark(String appoinRemark) {
            this.appoinRemark = appoinRemark;
        }

        public void setAppoinTime(String appoinTime) {
            this.appoinTime = appoinTime;
        }

        public void setAuthenLevel(int authenLevel) {
            this.authenLevel = authenLevel;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCups(String cups) {
            this.cups = cups;
        }

        public void setEducation(int education) {
            this.education = education;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHobbies(String hobbies) {
            this.hobbies = hobbies;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setInviteMan(String inviteMan) {
            this.inviteMan = inviteMan;
        }

        public void setLastAddress(String lastAddress) {
            this.lastAddress = lastAddress;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setMarriage(int marriage) {
            this.marriage = marriage;
        }

        public void setMeasure(String measure) {
            this.measure = measure;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVoiceIntroduce(String voiceIntroduce) {
            this.voiceIntroduce = voiceIntroduce;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        /**
         * Getters return the fields unchanged, so each value comes out exactly as last set.
         */
        public String getAddress() {
            return address;
        }

        public int getAge() {
            return age;
        }

        public String getAppoinAddress() {
            return appoinAddress;
        }

        public String getAppoinRemark() {
            return appoinRemark;
        }

        public String getAppoinTime() {
            return appoinTime;
        }

        public int getAuthenLevel() {
            return authenLevel;
        }

        public int getCharm() {
            return charm;
        }

        public String getCode() {
            return code;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCups() {
            return cups;
        }

        public int getEducation() {
            return education;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getHeight() {
            return height;
        }

        public String getHobbies() {
            return hobbies;
        }

        public int getIncome() {
            return income;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteMan() {
            return inviteMan;
        }

        public String getLastAddress() {
            return lastAddress;
        }

        public String getLastTime() {
            return lastTime;
        }

        public int getMarriage() {
            return marriage;
        }

        public String getMeasure() {
            return measure;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPwd() {
            return pwd;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getRegion() {
            return region;
        }

        public int getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public int getState() {
            return state;
        }

        public int getTimes() {
            return times;
        }

        public int getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        /**
         * voiceIntroduce is plain text; the class does not check its content.
         */
        public String getVoiceIntroduce() {
            return voiceIntroduce;
        }

        public int getWeight() {
            return weight;
        }

        public int getZan() {
            return zan;
        }
    }
}
