/*
 * Declares two Retrofit POST endpoints that report data to the server and expect a CommonRsplModel
 * with an untyped result. Both tag the request with a url_type header whose value is network.
 */
package cn.com.valsavel.network.retrofit.ainetwork;

import cn.com.valsavel.module.me.bean.ReportUserBean;
import cn.com.valsavel.network.retrofit.common.CommonRsplModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AiNetworkService {

    @Headers("url_type:network")
    @POST("networkInfo/save")
    Call<CommonRsplModel<Object>> reportRouteTrace(@Body HashMap<String, Object> params);

    @Headers("url_type:network")
    @POST("loginInfo/save")
    Call<CommonRsplModel<Object>> reportUserInfo(@Body ReportUserBean bean);

}
