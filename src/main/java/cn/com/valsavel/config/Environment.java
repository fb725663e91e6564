package cn.com.valsavel.config;

import android.content.res.Resources;

import cn.com.valsavel.R;

/**
 * The server the app talks to, read from settings (res/values/settings.xml). The api and cdn
 * "hosts" are read by the code as the default organisation id and the school id.
 */
public class Environment {

    private final Resources res;

    public Environment(Resources res) {
        this.res = res;
    }

    public String getServerUrl() {
        return res.getString(R.string.env_server_url);
    }

    public String getApiHost() {
        return res.getString(R.string.env_api_host);
    }

    public String getWebHost() {
        return res.getString(R.string.env_web_host);
    }

    public String getCdnHost() {
        return res.getString(R.string.env_cdn_host);
    }

    public String getProdBaseUrl() {
        return res.getString(R.string.env_server_url);
    }

    public String getTestBaseUrl() {
        return res.getString(R.string.env_server_url);
    }

    public String getDevBaseUrl() {
        return res.getString(R.string.env_server_url);
    }

    public String getDefaultRegionUrl() {
        return res.getString(R.string.env_server_url);
    }

    public String getCnRegionUrl() {
        return res.getString(R.string.env_server_url);
    }

    public String getUsRegionUrl() {
        return res.getString(R.string.env_server_url);
    }
}
