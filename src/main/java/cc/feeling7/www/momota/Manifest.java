/*
 * Holds four permission-name strings as constants in a nested class: two use the app's own package
 * prefix and two use a different prefix.
 */
package cc.feeling7.www.momota;

public final class Manifest {
    public static final class permission {
        public static final String APP_BROADCAST = "cc.feeling7.www.momota.permission.APP_BROADCAST";
        public static final String C2D_MESSAGE = "com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "cc.feeling7.www.momota.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
    }
}
