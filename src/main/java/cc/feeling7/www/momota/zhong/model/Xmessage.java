package cc.feeling7.www.momota.zhong.model;

/**
 * A message of one type's detail list, with the id of what it is about (order, bill or visitor).
 */
public class Xmessage extends Messagemodel {

    private int taskId;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
