/*
 * Maps marital status codes 0–3 to Chinese labels; getValus reads by array position, so an index
 * outside 0..3 yields Secret's label, the first constant.
 */
package cc.feeling7.www.momota.liu.feeling.enums;

public enum Marriage {
    Secret(0, "保密"),
    Unmarried(1, "未婚"),
    Married(2, "已婚"),
    Divorce(3, "离异");

    Marriage(int index, String name) {
        this.index = index;
        this.name = name;
    }

    private int index;
    private String name;

    @Override
    public String toString() {
        return name;
    }

    public static String getValus(int index) {
        Marriage[] mButi = values();
        return (index >= 0 && index < mButi.length) ? mButi[index].toString() : Secret.name;
    }
}
