/*
 * Maps VIP levels 0–3 to name text colours and picks a badge drawable from an account type and a
 * VIP level. Colours are hex strings parsed into ARGB ints on each call. The badge lookup returns
 * -1 when no badge applies, and callers must check for it.
 */
package cc.feeling7.www.momota.liu.feeling.enums;

import android.graphics.Color;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;

public enum VIPColors {

    vip_0(0, "#333333"),
    vip_1(1, "#e57068"),
    vip_2(2, "#ad6ce0"),
    vip_3(3, "#ffd401");

    VIPColors(int index, String name) {
        this.index = index;
        this.name = name;
    }

    private int index;
    private String name;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Out-of-range levels such as -1 or 4 get vip_0's colour, #333333.
     */
    public static int getValus(int index) {
        VIPColors[] mButi = values();
        return (index >= 0 && index < mButi.length) ? Color.parseColor(mButi[index].toString()) : Color.parseColor(vip_0.name);
    }

    /**
     * Reads the account type from the shared static ToolUtils.SimpleUserInfo, so the result
     * depends on that being filled in first.
     */
    public static int getDrawableId(int vipLevel) {
        return getDrawableId(ToolUtils.SimpleUserInfo.type, vipLevel);
    }

    public static int getDrawableId(int type, int vipLevel) {
        // Stays -1 when type is not 0 or 1, or when vipLevel is not 1–3; level 0 therefore has no
        // badge.
        int id = -1;
        switch (type) {
            case 0:
                switch (vipLevel) {
                    case 1:
                        id = R.drawable.icon_vip1;
                        break;
                    case 2:
                        id = R.drawable.icon_vip2;
                        break;
                    case 3:
                        id = R.drawable.icon_vip3;
                        break;
                }
                break;
            case 1:
                switch (vipLevel) {
                    case 1:
                        id = R.drawable.icon_baiwan;
                        break;
                    case 2:
                        id = R.drawable.icon_qianwan;
                        break;
                    case 3:
                        id = R.drawable.icon_yiwan;
                        break;
                }
                break;
        }
        return id;
    }
}
