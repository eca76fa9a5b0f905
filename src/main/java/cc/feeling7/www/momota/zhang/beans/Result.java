package cc.feeling7.www.momota.zhang.beans;

/**
 * A user row of the keyword search; UserInfoBean holds all of its fields.
 */
public class Result extends UserInfoBean {
}
