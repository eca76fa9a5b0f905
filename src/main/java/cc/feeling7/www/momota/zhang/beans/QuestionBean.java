package cc.feeling7.www.momota.zhang.beans;

/**
 * A help question shown in the help list.
 */
public class QuestionBean {

    private int id;
    private String content;

    public QuestionBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
