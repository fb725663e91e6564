package cn.com.valsavel.module.liveact.bean;

/**
 * A tile with no video service: always empty, with no name.
 */
public class UnKnownLiveBean extends BaseLiveBean<Object> {

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void setEmpty() {
    }

    @Override
    public void updateVideoInfo(BaseLiveBean baseLiveBean) {
    }
}
