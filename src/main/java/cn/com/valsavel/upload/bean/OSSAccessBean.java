/*
 * Holds the same ten access values as LearnOSSAccessBean, but with snake_case field and accessor
 * names: access_key_id goes with getAccess_key_id, where LearnOSSAccessBean has accessKeyId and
 * getAccessKeyId. Accessors are plain, with no validation, and each field stays null until set.
 */
package cn.com.valsavel.upload.bean;

public class OSSAccessBean {

    /**
     * access_key_id, access_key_secret and sts_token, in this order, are the three values
     * initClient passes to OSSStsTokenCredentialProvider.
     */
    private String access_key_id;
    private String access_key_secret;
    private String sts_token;
    private String endpoint;
    private String domain_name;
    private String accelerate_endpoint;
    /**
     * bucket matches OssUploadManager.setBucketName, and prefix starts every object key that
     * OssUploadUtil builds.
     */
    private String bucket;
    private String prefix;
    private String resource_id;
    /**
     * OssUploadManager has no setter for this value; uploads set public-read on every object
     * regardless.
     */
    private String acl_type;

    public String getAccelerate_endpoint() {
        return accelerate_endpoint;
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getAcl_type() {
        return acl_type;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getSts_token() {
        return sts_token;
    }
    public void setAccelerate_endpoint(String accelerate_endpoint) {
        this.accelerate_endpoint = accelerate_endpoint;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public void setAcl_type(String acl_type) {
        this.acl_type = acl_type;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setSts_token(String sts_token) {
        this.sts_token = sts_token;
    }


}
