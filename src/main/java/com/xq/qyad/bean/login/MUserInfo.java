/*
 * The user as user/wx_login returns it and SpUtils stores it. Gson fills the private fields
 * directly by reflection, so only getters are needed.
 */
package com.xq.qyad.bean.login;

public class MUserInfo {
    private String nickname;
    private String avatar;
    private String invitecode;
    private int is_wx_bind;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public int getIs_wx_bind() {
        return is_wx_bind;
    }
}
