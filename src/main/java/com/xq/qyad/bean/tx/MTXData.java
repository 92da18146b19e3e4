/*
 * Answer of tx/data: the withdrawal page's texts, two flags and the list of cash entries.
 */
package com.xq.qyad.bean.tx;

import java.util.ArrayList;

public class MTXData {
    public String welfare;
    public String wxkf;
    public String weixin;
    public int txflag;
    public int today_txflag;
    public ArrayList<Cash> cash;

    /**
     * Cloneable so that copy() can make shallow copies. The amount and txq_task objects stay
     * shared between a Cash and its copy.
     */
    public static class Cash implements Cloneable {
        public int cash_id;
        public int cash_type;
        public int cash_num;
        public int cash_num_do;
        public int sortId;
        public String amount_rmb;
        public String actual_rmb;
        public String content;
        public Long amount;
        public TxqTask txq_task;

        public String getAmount_rmb() {
            return amount_rmb;
        }

        /**
         * An entry is selectable only while cash_num_do is 0.
         */
        public boolean isCanClick() {
            return cash_num_do == 0;
        }

        public Cash copy() {
            try {
                return (Cash) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static class TxqTask {
        public Long num;
    }
}
