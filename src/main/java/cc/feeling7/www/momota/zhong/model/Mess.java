package cc.feeling7.www.momota.zhong.model;

import java.util.ArrayList;

import cc.feeling7.www.momota.liu.feeling.bean.Bean_json;

/**
 * The message summary reply: the envelope plus one row per message type.
 */
public class Mess extends Bean_json {

    private ArrayList<Messagemodel> result;

    public ArrayList<Messagemodel> getResult() {
        return result;
    }

    public void setResult(ArrayList<Messagemodel> result) {
        this.result = result;
    }
}
