package cc.feeling7.www.momota.liu.feeling.tools;

/**
 * description：数据库管理类
 */
public class DBHelper{
}
