/*
 * Supplies this app's fixed settings to the shared AppConfig base: app tag and name, channel and
 * project identifiers, and notice page locations for English, Chinese and Japanese in two sets,
 * app and school. It also gives two banner images and flags that keep notices on and debug off.
 */
package com.pelnevo.ailearning.app;

import cn.com.valsavel.config.AppConfig;

import com.retechcorp.ailearning.R;

import java.util.ArrayList;
import java.util.List;

public class AiLearningConfig extends AppConfig {
    @Override
    public String getAppTag() {
        return "ailearning_app_android";
    }

    @Override
    public String getEnNoticeUrl() {
        return "http://app.example/static/ailearning_notice/en.html";
    }

    @Override
    public String getCnNoticeUrl() {
        return "http://app.example/static/ailearning_notice/cn.html";
    }

    @Override
    public String getJpNoticeUrl() {
        return "http://app.example/static/ailearning_notice/jp.html";
    }

    @Override
    public String getEnSchoolNoticeUrl() {
        return "http://app.example/static/ischool_notice/NoticeEN.html";
    }

    @Override
    public String getCnSchoolNoticeUrl() {
        return "http://app.example/static/ischool_notice/NoticeCN.html";
    }

    @Override
    public String getJpSchoolNoticeUrl() {
        return "http://app.example/static/ischool_notice/NoticeJP.html";
    }

    @Override
    public String getProjectId() {
        return "YOUR_PROJECT_ID";
    }

    @Override
    public String getChannelCode() {
        return "OBBH";
    }

    @Override
    public boolean isNoticeEnabled() {
        return true;
    }

    /**
     * Builds a new list on every call, so each caller gets its own copy; the banners come in this
     * order, one then two.
     */
    @Override
    public List<Integer> getBannerResIds() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.al_banner_one);
        list.add(R.drawable.al_banner_two);
        return list;
    }

    @Override
    public String getAppName() {
        return "AiLearning";
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Returns null rather than an empty string, so callers of getExtraInfo must handle a missing
     * value.
     */
    @Override
    public String getExtraInfo() {
        return null;
    }
}
