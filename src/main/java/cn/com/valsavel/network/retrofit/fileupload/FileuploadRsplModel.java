package cn.com.valsavel.network.retrofit.fileupload;

import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;

/**
 * The envelope of the upload backend, the same as the learn backend's: {code, message, data}.
 */
public class FileuploadRsplModel<T> extends AiRsplModel<T> {
}
