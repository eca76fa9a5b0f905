/*
 * A data holder for one message row, with a numeric type, the content text and the time as a
 * string. Xmessage adds a task id for detail lists, and Mess carries a list of these.
 */
package cc.feeling7.www.momota.zhong.model;

/**
 * A message: type 0 system, 1 invitation, 2 wallet, 3 visit, 4 follow.
 */
public class Messagemodel {

    private int messageId;
    private int type;
    private String content;
    private String time;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
