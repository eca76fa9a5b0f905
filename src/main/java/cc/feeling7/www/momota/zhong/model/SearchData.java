/*
 * Holds a set of eight search values as a plain serializable bean, with one getter and one setter
 * per field. Four fields are Strings and three are Integer objects, and all of these stay null
 * until set. huny is a primitive int, so it defaults to 0 and cannot express "not set". Because
 * String and Integer are serializable, an instance can be written with Java object serialization.
 */
package cc.feeling7.www.momota.zhong.model;

import java.io.Serializable;

/**
 * 搜索的model
 */

public class SearchData implements Serializable {

    String resultyear;
    String resulthigh;
    String resultweigh;
    /**
     * Integer rather than int, so this and the other two Integer fields can be null while huny
     * cannot.
     */
    Integer sex;
    String resultzhaobei;
    Integer resultxueli;
    Integer resultnianshouru;
    int huny;


    /**
     * Leaves every field at its default, so every getter returns null except getHuny, which
     * returns 0.
     */
    public SearchData() {

    }

    /**
     * Parameters are taken in field declaration order, ending with huny.
     */
    public SearchData(String resultyear, String resulthigh, String resultweigh, Integer sex, String resultzhaobei, Integer resultxueli, Integer resultnianshouru, int huny) {
        this.resultyear = resultyear;
        this.resulthigh = resulthigh;
        this.resultweigh = resultweigh;
        this.sex = sex;
        this.resultzhaobei = resultzhaobei;
        this.resultxueli = resultxueli;
        this.resultnianshouru = resultnianshouru;
        this.huny = huny;
    }

    public String getResultyear() {
        return resultyear;
    }

    public void setResultyear(String resultyear) {
        this.resultyear = resultyear;
    }

    public String getResulthigh() {
        return resulthigh;
    }

    public void setResulthigh(String resulthigh) {
        this.resulthigh = resulthigh;
    }

    public String getResultweigh() {
        return resultweigh;
    }

    public void setResultweigh(String resultweigh) {
        this.resultweigh = resultweigh;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getResultzhaobei() {
        return resultzhaobei;
    }

    public void setResultzhaobei(String resultzhaobei) {
        this.resultzhaobei = resultzhaobei;
    }

    public Integer getResultxueli() {
        return resultxueli;
    }

    public void setResultxueli(Integer resultxueli) {
        this.resultxueli = resultxueli;
    }

    public Integer getResultnianshouru() {
        return resultnianshouru;
    }

    public void setResultnianshouru(Integer resultnianshouru) {
        this.resultnianshouru = resultnianshouru;
    }

    public int getHuny() {
        return huny;
    }

    public void setHuny(int huny) {
        this.huny = huny;
    }
}
