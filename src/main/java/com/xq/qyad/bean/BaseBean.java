/*
 * Every request body extends this class, so each one carries the app's version_code in its JSON.
 */
package com.xq.qyad.bean;

import com.xq.qyad.App;

public class BaseBean {
    public int version_code = App.versionCode;
}
