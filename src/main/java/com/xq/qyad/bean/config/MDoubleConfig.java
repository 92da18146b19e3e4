/*
 * Answer of config/double, holding only multiple.
 */
package com.xq.qyad.bean.config;

public class MDoubleConfig {
    public int multiple;
}
