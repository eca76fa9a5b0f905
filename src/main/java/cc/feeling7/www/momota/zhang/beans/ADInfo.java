package cc.feeling7.www.momota.zhang.beans;

/**
 * A home banner: the picture (a relative path) and the page it opens.
 */
public class ADInfo {

    private String imgUrl;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
