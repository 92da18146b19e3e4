/*
 * Answer of tx/tips, and also the JSON form that SpUtils keeps. Each tip pairs a nickname with a
 * title.
 */
package com.xq.qyad.bean.tx;

import java.util.ArrayList;

public class MTXTips {
    public ArrayList<MTXTipBean> list;

    public static class MTXTipBean {
        public String nickname;
        public String title;
    }
}
