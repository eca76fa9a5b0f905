/*
 * Maps sex code 0 to Man and 1 to Woman for labels, and chooses a drawable from the same code.
 */
package cc.feeling7.www.momota.liu.feeling.enums;

import cc.feeling7.www.momota.R;

public enum Sex {
    Man(0, "男"),
    Woman(1, "女");

    Sex(int index, String name) {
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
        Sex[] mButi = values();
        return (index >= 0 && index < mButi.length) ? mButi[index].toString() : Man.name;
    }

    /**
     * Unlike getValus, which falls back to Man, any value other than 0 here, including -1 or 2,
     * returns the zhang_nv drawable.
     */
    public static int getDrawableId(int sex){
        return sex == 0 ? R.drawable.zhang_nan : R.drawable.zhang_nv;
    }
}
