package cn.com.valsavel.module.base.bean;

/**
 * Whether a resource's path is a local file or a URL.
 */
public enum UriType {
    URI_FILE, URI_URL
}
