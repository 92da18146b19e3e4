/*
 * Request body for ad/award: the ad's ecpm as a string and the scene the ad was shown in.
 */
package com.xq.qyad.bean;

public class CAdAwardCreate extends BaseBean {
    public String ad_ecpm;
    public int ad_scene;

    public CAdAwardCreate(String adEcpm, int adScene) {
        ad_ecpm = adEcpm;
        ad_scene = adScene;
    }
}
