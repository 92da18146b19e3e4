/*
 * Answer of user/center; its fields match UserManager's setters one for one.
 */
package com.xq.qyad.bean.home;

public class MMyCenter {
    public long todaycoin;
    public long credits;
    public String welfare;
    public long txq_num;
    public int fragment;
}
