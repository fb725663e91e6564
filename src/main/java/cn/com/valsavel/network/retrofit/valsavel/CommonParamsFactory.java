/*
 * Builds a new map of parameters shared by requests: the organization id, the institution id in
 * institution mode, and a server language code. Each id is put under both a camelCase and a
 * snake_case key.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.network.ServerConfig;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.LanguageHelper;

import java.util.HashMap;

/**
 * 公用参数容器
 */
public class CommonParamsFactory {

    public static HashMap<String, Object> getCommonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("organizationId", UserStorage.resolveOrganizationId());
        params.put("organization_id", UserStorage.resolveOrganizationId());
        if (AppContext.isInstitutionMode()) {
            params.put("institution_id", ServerConfig.getCdnHost());
            params.put("institutionId", ServerConfig.getCdnHost());
        }
        // 将本地语言类型映射为接口的语言参数
        int language;
        // Local type 1 sends 0, type 4 sends 2, and any other type sends 1; for example, type 2
        // gives language 1.
        switch (LanguageHelper.getCurrentLanguageType()) {
            case 1:
                language = 0;
                break;
            case 4:
                language = 2;
                break;
            default:
                language = 1;
                break;
        }
        params.put("language", language);
        return params;
    }
}
