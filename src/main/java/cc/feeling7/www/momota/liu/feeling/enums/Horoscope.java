/*
 * Pairs each of the twelve zodiac signs with a Chinese name and a drawable, ordered from 水瓶座 at
 * position 0 to 魔羯座 at 11. Lookups go either by position or by exact name match, and a value that
 * fits neither falls back to Horoscope0.
 */
package cc.feeling7.www.momota.liu.feeling.enums;

import cc.feeling7.www.momota.R;

public enum Horoscope {

    Horoscope0(0, "水瓶座", R.drawable.xingzuo_shuipingzuo),
    Horoscope1(1, "双鱼座", R.drawable.xingzuo_shuangyuzuo),
    Horoscope2(2, "白羊座", R.drawable.xingzuo_baiyangzuo),
    Horoscope3(3, "金牛座", R.drawable.xingzuo_jinniuzuo),
    Horoscope4(4, "双子座", R.drawable.xingzuo_shuangzizuo),
    Horoscope5(5, "巨蟹座", R.drawable.xingzuo_juxiezuo),
    Horoscope6(6, "狮子座", R.drawable.xingzuo_shizizuo),
    Horoscope7(7, "处女座", R.drawable.xingzuo_chunvzuo),
    Horoscope8(8, "天秤座", R.drawable.xingzuo_tianchengzuo),
    Horoscope9(9, "天蝎座", R.drawable.xingzuo_tianxiezuo),
    Horoscope10(10, "射手座", R.drawable.xingzuo_sheshouzuo),
    Horoscope11(11, "魔羯座", R.drawable.xingzuo_mojiezuo);

    Horoscope(int index, String name, int resId) {
        this.index = index;
        this.name = name;
        this.resId = resId;
    }

    private int index;
    private String name;
    private int resId;

    @Override
    public String toString() {
        return name;
    }

    public static String getValus(int index) {
        Horoscope[] mButi = values();
        return (index >= 0 && index < mButi.length) ? mButi[index].toString() : Horoscope0.name;
    }

    /**
     * Same bounds rule as getValus: getDrawableId(12) or getDrawableId(-1) returns Horoscope0's
     * drawable.
     */
    public static int getDrawableId(int index) {
        Horoscope[] mButi = values();
        return (index >= 0 && index < mButi.length) ? mButi[index].resId : Horoscope0.resId;
    }

    /**
     * Linear scan comparing each stored name with the argument. An unknown or null string matches
     * nothing, because String.equals(null) is false, and returns Horoscope0's drawable.
     */
    public static int getDrawableId(String constellation) {
        Horoscope[] mButi = values();
        for (Horoscope horoscope : mButi) {
            if (horoscope.name.equals(constellation)) {
                return horoscope.resId;
            }
        }
        return Horoscope0.resId;
    }
}
