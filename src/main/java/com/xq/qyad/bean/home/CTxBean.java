/*
 * Request body for tx/withdraw, which names the chosen cash entry by its cash_id.
 */
package com.xq.qyad.bean.home;

import com.xq.qyad.bean.BaseBean;

public class CTxBean extends BaseBean {
    public int cash_id;

    public CTxBean(int cash_id) {
        this.cash_id = cash_id;
    }
}
