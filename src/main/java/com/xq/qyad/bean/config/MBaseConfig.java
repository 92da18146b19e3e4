/*
 * Answer of config/base; UserManager reads tx_video_type from it.
 */
package com.xq.qyad.bean.config;

public class MBaseConfig {
    public int tx_video_type;
}
