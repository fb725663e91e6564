/*
 * Application context whose getConfig builds one AiLearningConfig on the first call and returns
 * that same instance afterwards.
 */
package com.pelnevo.ailearning.app;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.config.AppConfig;

public class AiLearningApplication extends AppContext {

    private AiLearningConfig config;

    @Override
    public AppConfig getConfig() {
        if (config == null) {
            config = new AiLearningConfig();
        }
        return config;
    }

}
