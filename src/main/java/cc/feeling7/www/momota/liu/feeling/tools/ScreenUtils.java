package cc.feeling7.www.momota.liu.feeling.tools;

public class ScreenUtils {
    /** Screen size in pixels, set by the Application at start. */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
}
