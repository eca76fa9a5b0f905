package cc.feeling7.www.momota.zhong.pullableview;

/**
 * 是否可拉动刷新
 */

public interface Pullable {
    /**
     * 判断是否可以继续往下拉
     *
     * @return true表示可以下拉,false表示不可以
     */
    boolean canPullDown();

    /**
     * 判断是否可以继续往上拉
     * @return true表示可以上拉,false表示不可以
     */
    boolean canPullUp();
}
