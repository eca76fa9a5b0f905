/*
 * Carries one user from the home-page replies, a headImg string and a numeric userId, filled by
 * fastjson in HomeFragment.
 */
package cc.feeling7.www.momota.zhang.beans;

public class HomeUserBean {
    private String headImg;
    private int userId;

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getUserId() {
        return userId;
    }
}
