package cn.com.valsavel.network.retrofit.other;

/**
 * The other backend's calls; the app calls none yet.
 */
public interface OtherService {
}
