/*
 * Stores a response of status, message and a result with two image lists, lstop and lsbottom. Each
 * entry holds an album id, an image URL and a state value. The two entry types have identical
 * fields and accessors but are separate classes, so an entry from one list cannot be put into the
 * other without copying.
 */
package cc.feeling7.www.momota.liu.feeling.bean;

import java.util.List;

public class Wodexiangce {

    private String msg;
    private ResultEntity result;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public static class ResultEntity {
        /**
         * Both lists stay null until set, so reading them earlier gives null, not an empty list.
         */
        private List<LsbottomEntity> lsbottom;
        private List<LstopEntity> lstop;

        public void setLsbottom(List<LsbottomEntity> lsbottom) {
            this.lsbottom = lsbottom;
        }

        public void setLstop(List<LstopEntity> lstop) {
            this.lstop = lstop;
        }

        public List<LsbottomEntity> getLsbottom() {
            return lsbottom;
        }

        public List<LstopEntity> getLstop() {
            return lstop;
        }

        /**
         * Same three fields as LstopEntity; a change made to one type does not carry over to the
         * other.
         */
        public static class LsbottomEntity {

            private int albumId;
            private String imgUrl;
            /**
             * state is an int with no checks; its meaning is not defined in this class.
             */
            private int state;

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getAlbumId() {
                return albumId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getState() {
                return state;
            }
        }

        public static class LstopEntity {

            /**
             * albumId, imgUrl and state default to 0, null and 0 until their setters run.
             */
            private int albumId;
            private String imgUrl;
            private int state;

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getAlbumId() {
                return albumId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getState() {
                return state;
            }
        }
    }
}
