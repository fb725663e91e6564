/*
 * Declares two Retrofit endpoints. A multipart POST sends a list of file parts and returns
 * FileUrlBean entries wrapped in FileuploadRsplModel. A GET fetches OSSAccessBean upload access
 * wrapped in AiRsplModel.
 */
package cn.com.valsavel.network.retrofit.fileupload;

import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;
import cn.com.valsavel.upload.bean.OSSAccessBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileuploadService {

    @Multipart
    @POST("api/v1/upload")
    Call<FileuploadRsplModel<ArrayList<FileUrlBean>>> upload(@Part List<MultipartBody.Part> file);

    @GET("v1/upload/getUploadAccess")
    Call<AiRsplModel<OSSAccessBean>> getUploadAccess();

}
