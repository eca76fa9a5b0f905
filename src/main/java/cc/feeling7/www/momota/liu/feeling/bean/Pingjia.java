package cc.feeling7.www.momota.liu.feeling.bean;

import java.util.List;

/**
 * The impression tags that can be given to a user, with that user's header data.
 */
public class Pingjia extends Bean_json {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private List<String> impression;
        /**
         * The evaluated user; the profile type holds every field the server sends for it.
         */
        private PersonalInfo.ResultEntity user;

        public List<String> getImpression() {
            return impression;
        }

        public void setImpression(List<String> impression) {
            this.impression = impression;
        }

        public PersonalInfo.ResultEntity getUser() {
            return user;
        }

        public void setUser(PersonalInfo.ResultEntity user) {
            this.user = user;
        }
    }
}
