package cc.feeling7.www.momota.liu.feeling.bean;

/**
 * The reply envelope without its result: status (1 = ok) and msg.
 */
public class Bean_json {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
