/*
 * Request body for user/wx_login, carrying the code that WxAuth returned.
 */
package com.xq.qyad.bean.login;

import com.xq.qyad.bean.BaseBean;

public class CWxLogin extends BaseBean {
    public String code;

    public CWxLogin(String code) {
        this.code = code;
    }
}
