/*
 * Reports a batch upload's result: success once all files are stored, or an error message.
 */
package cn.com.valsavel.upload;

public interface UploadCallback {

    void onSuccess(String ossKey);

    void onFailure(String error);

}
