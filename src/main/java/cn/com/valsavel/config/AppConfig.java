/*
 * Every method is abstract, so a concrete app must supply all of them through
 * AppContext.getConfig. The notice URLs come in pairs for each language, one general and one for
 * schools, and the banner images are given as resource ids.
 */
package cn.com.valsavel.config;

import java.util.List;

/**
 * The values an app built on AppContext supplies through getConfig.
 */
public abstract class AppConfig {
    public abstract String getAppTag();

    public abstract String getEnNoticeUrl();

    public abstract String getCnNoticeUrl();

    public abstract String getJpNoticeUrl();

    public abstract String getEnSchoolNoticeUrl();

    public abstract String getCnSchoolNoticeUrl();

    public abstract String getJpSchoolNoticeUrl();

    public abstract String getProjectId();

    public abstract String getChannelCode();

    public abstract boolean isNoticeEnabled();

    public abstract List<Integer> getBannerResIds();

    public abstract String getAppName();

    public abstract boolean isDebugEnabled();

    public abstract String getExtraInfo();
}
