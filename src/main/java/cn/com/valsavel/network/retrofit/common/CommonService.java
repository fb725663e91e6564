/*
 * Retrofit declarations for the conference calls and the token refresh, obtained through
 * NetManager.get. The conference answers come wrapped in CommonRsplModel, so their payload is read
 * with getResult.
 */
package cn.com.valsavel.network.retrofit.common;

import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;
import cn.com.valsavel.module.liveact.bean.MuteBean;
import cn.com.valsavel.module.main.bean.TokenBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonService {

    /**
     * A registered converter writes the MuteBean as the request body; unMute sends the same kind
     * of body.
     */
    @POST("conference/mute")
    Call<CommonRsplModel<Boolean>> mute(@Body MuteBean bean);

    @POST("conference/unMute")
    Call<CommonRsplModel<Boolean>> unMute(@Body MuteBean bean);

    @GET("conference/managerClassList")
    Call<CommonRsplModel<ManagerDeviceBean>> getManagerClassList(@Query("meetNumber") String meetNumber);

    /**
     * OAuth2 refresh; the answer is the bare token, without an envelope.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenBean> updateToken(@FieldMap HashMap<String, Object> params);
}
