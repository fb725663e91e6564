package cn.com.valsavel.third.zego.bean;

/**
 * The state of a stream being played or published.
 */
public enum ZgVideoState {
    REQUETING, RECEIVED_SUCCESS, STOPED_ERROR
}
