/*
 * Carries the ten OSS access values in camelCase fields with plain getters and setters. There is
 * no validation, and every field stays null until set. Most names match the OssUploadManager
 * setters; bucket matches setBucketName. OssUploadManager has no setter for aclType, and
 * OssUploadUtil sets the public-read ACL header on every object whatever this field holds.
 */
package cn.com.valsavel.upload.bean;

public class LearnOSSAccessBean{


    /**
     * accelerateEndpoint : string
     * accessKeyId : string
     * accessKeySecret : string
     * aclType : string
     * bucket : string
     * domainName : string
     * endpoint : string
     * prefix : string
     * resourceId : string
     * stsToken : string
     */
    private String accelerateEndpoint;
    /**
     * The key ID, secret and token, in this order, are the three values initClient passes to
     * OSSStsTokenCredentialProvider.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String aclType;
    private String bucket;
    private String domainName;
    /**
     * Only the endpoint reaches the OSS client in initClient; OssUploadManager stores domainName
     * and accelerateEndpoint but does not read them.
     */
    private String endpoint;
    /**
     * OssUploadUtil puts the prefix in front of each file name to build the object key, so "img/"
     * and "a.jpg" give "img/a.jpg".
     */
    private String prefix;
    private String resourceId;
    private String stsToken;

    public String getAccelerateEndpoint() {
        return accelerateEndpoint;
    }

    public void setAccelerateEndpoint(String accelerateEndpoint) {
        this.accelerateEndpoint = accelerateEndpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getAclType() {
        return aclType;
    }

    public void setAclType(String aclType) {
        this.aclType = aclType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }


}
