package cc.feeling7.www.momota.zhong.model;

import cc.feeling7.www.momota.zhang.beans.UserInfoBean;

/**
 * The login reply's user: the user row plus this user's own invitation code.
 */
public class Result extends UserInfoBean {

    private String invitationCode;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
