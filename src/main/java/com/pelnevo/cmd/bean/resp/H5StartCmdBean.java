package com.pelnevo.cmd.bean.resp;

/**
 * A web page is shown to the class.
 */
public class H5StartCmdBean extends BaseCmdRespDataBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
