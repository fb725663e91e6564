/*
 * Write-only holder: every field is set through a setter and none has a getter. The nested
 * ExtraInfo groups device brand, model, a log URL and an IP address in the same way.
 */
package cn.com.valsavel.module.me.bean;

/**
 * What the app reports about the user and the device after login.
 */
public class ReportUserBean {
    private String client;
    private String clientVersion;
    private String device;
    /**
     * Boxed, so it can stay null, whereas organizationId defaults to 0 when it is never set.
     */
    private Long userId;
    private long organizationId;
    private String name;
    private String nickName;
    private String area;
    /**
     * Held as a String, not typed as ExtraInfo.
     */
    private String extra;

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Has only its own setters and no link to an outer instance, since it is a static nested
     * class.
     */
    public static class ExtraInfo {
        private String deviceBrand;
        private String deviceModel;
        private String logUrl;
        private String ipAddress;

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setLogUrl(String logUrl) {
            this.logUrl = logUrl;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }
    }
}
