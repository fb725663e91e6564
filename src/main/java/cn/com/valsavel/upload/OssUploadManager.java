/*
 * Keeps one shared set of STS credentials and bucket settings and builds the OSS client from them.
 * Callers set the key ID, secret, token and endpoint, then call initClient. OssUploadUtil reads
 * the bucket, prefix and client from this same shared instance for every request.
 */
package cn.com.valsavel.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.pelnevo.common.application.BaseApplication;

public class OssUploadManager {

    private static OssUploadManager instance;

    /**
     * Creates the instance lazily with double-checked locking, so callers of getInstance share the
     * same settings and client.
     */
    public static OssUploadManager getInstance() {
        if (instance == null) {
            synchronized (OssUploadManager.class) {
                if (instance == null) {
                    instance = new OssUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so an instance created directly shares no state with the
     * getInstance instance that OssUploadUtil uses.
     */
    public OssUploadManager() {
    }

    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    private String endpoint;
    private String domainName;
    private String bucketName;
    private String resourceId;
    private String prefix;
    private String accelerateEndpoint;

    // Volatile: uploadFiles waits for it on another thread.
    private volatile OSS ossClient;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * Read for every upload key; a prefix that was never set makes keys start with the text
     * "null".
     */
    public String getPrefix() {
        return prefix;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public OSS getOssClient() {
        return ossClient;
    }


    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Reads the key ID, secret, token and endpoint when it is called, so their setters must come
     * first. Setter calls made later have no effect on the existing client until initClient runs
     * again and replaces it.
     */
    public void initClient() {

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId, accessKeySecret, stsToken);
        // Turns on SDK logging each time a client is built.
        OSSLog.enableLog();

        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds: 1.5 s to connect and 15 s per socket read. At most 5
        // requests run at once, and a failed request is retried up to 3 times.
        conf.setConnectionTimeout(1500);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(3);
        // Once this field is set, the wait loop in OssUploadUtil.uploadFiles ends.
        ossClient = new OSSClient(BaseApplication.getContext(), endpoint, credentialProvider, conf);
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setAccelerateEndpoint(String accelerateEndpoint) {
        this.accelerateEndpoint = accelerateEndpoint;
    }
}
