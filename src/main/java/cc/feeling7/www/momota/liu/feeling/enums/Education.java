/*
 * Maps education level codes 0–5 to Chinese labels; getValus reads by array position, so any index
 * outside 0..5, such as -1 or 6, falls back to Junior's label.
 */
package cc.feeling7.www.momota.liu.feeling.enums;

public enum Education {
    Junior(0, "初中"),
    Senior(1, "高中"),
    College(2, "大专"),
    Bachelor(3, "本科"),
    Master(4, "硕士"),
    Doctor(5, "博士");

    Education(int index, String name) {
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
        Education[] mButi = values();
        return (index >= 0 && index < mButi.length) ? mButi[index].toString() : Junior.name;
    }
}
