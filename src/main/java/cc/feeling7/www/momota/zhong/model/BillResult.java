/*
 * A plain holder for one wallet bill, filled through its setters and read back through its
 * getters. Being Serializable lets it travel inside an Intent extra.
 */
package cc.feeling7.www.momota.zhong.model;

import java.io.Serializable;

/**
 * One bill of the wallet; Serializable because the list hands it to BillDetail as "billresult".
 */
public class BillResult implements Serializable {

    /**
     * type and state are integer codes whose meanings are set by the code that fills and shows the
     * bill; this class checks no range.
     */
    private int type;
    private String time;
    private double money;
    private int state;
    private int payStyle;
    private String billNo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 1 = WeChat, 2 = Alipay, 4 = balance.
     */
    public int getPayStyle() {
        return payStyle;
    }

    public void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
