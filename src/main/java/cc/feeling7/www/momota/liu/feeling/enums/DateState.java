/*
 * Maps numeric date states 0–9 to Chinese status labels. getValus(int) picks by array position,
 * which matches each constant's index because the constants are declared in order;
 * getValus(int,int) builds a label that also depends on a type code.
 */
package cc.feeling7.www.momota.liu.feeling.enums;

//0.不显示
//1.已同意
//2.约会中
//4.待评价
//5.评价完成
//8.已拒绝
//9.等待同意
public enum DateState {
    state0(0, "不显示"),
    state1(1, "已同意"),
    state2(2, "约会中"),
    state3(3, "等待确认赠送礼物"),
    state4(4, "待评价"),
    state5(5, "评价完成"),
    state6(6, "不显示"),
    state7(7, "不显示"),
    state8(8, "已拒绝"),
    state9(9, "等待同意");

    DateState(int index, String name) {
        this.name = name;
        this.index = index;
    }

    private String name;
    private int index;

    @Override
    public String toString() {
        return name;
    }

    public static String getValus(int index) {
        DateState[] mButi = values();
        return (index >= 0 && index < mButi.length) ? mButi[index].toString() : state0.name;
    }

    /**
     * Only states 1, 2, 3, 4, 5, 8 and 9 give text; 0, 6, 7 or any other value give "". States 3
     * and 4 show their own label only when type is 1, else "约会成功".
     */
    public static String getValus(int type,int state) {
        return (state == 9) ? "等待同意" :
                (state == 1) ? "已同意" :
                        (state == 2) ? "约会中" :
                                (state == 8) ? "已拒绝" :
                                        (state == 3) ? ((type == 1) ? "等待确认赠送礼物" : "约会成功") :
                                                (state == 4) ? ((type == 1) ? "待评价" : "约会成功") :
                                                (state == 5) ? "已评价" :
                                                        "";
    }
}
