package cn.com.valsavel.module.base.bean;

import java.io.Serializable;

/**
 * A resource the app shows or uploads: a local file or a URL (the default, as the server sends
 * them), with its name and path.
 */
public abstract class BaseResBean implements Serializable {

    protected UriType mUriType = UriType.URI_URL;

    public UriType getUriType() {
        return mUriType;
    }

    public void setUriType(UriType uriType) {
        mUriType = uriType;
    }

    public abstract String getResName();

    public abstract String getResPath();
}
