/*
 * Hands out service interfaces, each backed by its own lazily created NetManager held in a static
 * field. Every getter follows the same steps: on its first call it builds the manager and
 * registers one NetConfig, and on each call it asks that manager for the requested interface.
 * Nothing here resets a manager once it is made, so a config is applied only when its manager is
 * created. One interface can be served by several managers with different configs. One config can
 * also back two separate managers.
 */
package cn.com.valsavel.network.retrofit;

import cn.com.valsavel.network.retrofit.valsavel.ValsaVelAccountConfig;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelLearnConfig;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelLessionConfig;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelService;
import cn.com.valsavel.network.retrofit.ainetwork.ValsaVelNetworkConfig;
import cn.com.valsavel.network.retrofit.ainetwork.AiNetworkService;
import cn.com.valsavel.network.retrofit.common.CommonConfig;
import cn.com.valsavel.network.retrofit.common.CommonService;
import cn.com.valsavel.network.retrofit.fileupload.FileuploadConfig;
import cn.com.valsavel.network.retrofit.fileupload.FileuploadService;
import cn.com.valsavel.network.retrofit.other.OtherConfig;
import cn.com.valsavel.network.retrofit.other.OtherService;

public class ServiceFactory {

    private static NetManager accountNetManager;
    private static NetManager learnNetManager;
    private static NetManager lessionNetManager;
    private static NetManager networkNetManager;
    private static NetManager commonNetManager;
    private static NetManager fileUploadManager;
    private static NetManager loginNetManager;
    private static NetManager otherNetManager;

    /**
     * The three ValsaVelService getters return the same interface but differ in config, so each one
     * reaches a different base URL.
     */
    public static ValsaVelService getAiAccountService() {
        if (accountNetManager == null) {
            accountNetManager = new NetManager();
            // The config is registered right after construction, so get is never called on a
            // manager that has no config.
            accountNetManager.registerConfig(new ValsaVelAccountConfig());
        }
        return accountNetManager.get(ValsaVelService.class);
    }

    public static ValsaVelService getValsaVelService() {
        if (learnNetManager == null) {
            learnNetManager = new NetManager();
            learnNetManager.registerConfig(new ValsaVelLearnConfig());
        }
        // Same interface as getAiAccountService, but built from ValsaVelLearnConfig, whose base
        // URL is ApiUrls.homeUrl.
        return learnNetManager.get(ValsaVelService.class);
    }

    public static ValsaVelService getAiLessionService() {
        if (lessionNetManager == null) {
            lessionNetManager = new NetManager();
            lessionNetManager.registerConfig(new ValsaVelLessionConfig());
        }
        // Built from ValsaVelLessionConfig, whose base URL is ApiUrls.aboutUrl.
        return lessionNetManager.get(ValsaVelService.class);
    }

    public static AiNetworkService getAiNetworkService() {
        if (networkNetManager == null) {
            networkNetManager = new NetManager();
            networkNetManager.registerConfig(new ValsaVelNetworkConfig());
        }
        return networkNetManager.get(AiNetworkService.class);
    }

    public static CommonService getCommonService() {
        if (commonNetManager == null) {
            commonNetManager = new NetManager();
            commonNetManager.registerConfig(new CommonConfig());
        }
        return commonNetManager.get(CommonService.class);
    }

    public static FileuploadService getFileUploadService() {
        if (fileUploadManager == null) {
            fileUploadManager = new NetManager();
            fileUploadManager.registerConfig(new FileuploadConfig());
        }
        return fileUploadManager.get(FileuploadService.class);
    }

    /**
     * Returns CommonService but registers OtherConfig, not CommonConfig, so these calls use
     * OtherConfig's settings on a manager separate from the one getCommonService uses.
     */
    public static CommonService getLoginService() {
        if (loginNetManager == null) {
            loginNetManager = new NetManager();
            loginNetManager.registerConfig(new OtherConfig());
        }
        return loginNetManager.get(CommonService.class);
    }

    public static OtherService getOtherService() {
        if (otherNetManager == null) {
            otherNetManager = new NetManager();
            // Same OtherConfig as getLoginService, yet a second NetManager instance, because
            // loginNetManager and otherNetManager are separate fields.
            otherNetManager.registerConfig(new OtherConfig());
        }
        return otherNetManager.get(OtherService.class);
    }
}
