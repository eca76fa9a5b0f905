/*
 * Holds color strings in #rrggbb hex form for VIP levels, main buttons and backgrounds, plus the
 * set of Android color resources used by the pull-to-refresh indicator.
 */
package cc.feeling7.www.momota.liu.feeling.tools;

/**
 * description：色值工具类
 */
public class ColorUtils {
    public final static String _ffffff = "#ffffff";//白色
    public final static String _f0f0f5 = "#f0f0f5";
    public final static String _7a7acc = "#7a7acc";
    //VIP等级颜色
    public final static String vip_3 = "#ffd401";//黄色
    public final static String vip_2 = "#ad6ce0";//紫色
    public final static String vip_1 = "#e57068";//红色
    public final static String vip_0 = "#333333";//黑色
    //按钮未选中时
    public final static String mainUnselectedColor = "#aab2b2";
    //按钮选中时
    public final static String mainSelectedColor = "#2e2e42";


    /**
     * 下拉刷新的条的颜色
     */
    public static int[] getRefreshColors() {
        // These are resource IDs, not color values, and a fresh array is built on each call, so a
        // caller may change its copy freely.
        return new int[]{android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light};
    }

}
