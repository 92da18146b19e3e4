/*
 * Answer of app/version. The nested Version holds what VersionUtil.showUpdateDialog takes: the
 * download link, the notes and the version text.
 */
package com.xq.qyad.bean.home;

public class MVersion {
    public int need_update;
    public Version version;

    public static class Version {
        public String download_url;
        public String update_desc;
        public String version_num;
    }
}
