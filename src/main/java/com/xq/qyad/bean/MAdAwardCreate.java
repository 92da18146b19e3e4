/*
 * Answer of ad/award, giving the gold and txq_num that the award granted.
 */
package com.xq.qyad.bean;

public class MAdAwardCreate {
    public long gold;
    public long txq_num;
}
