package cn.com.valsavel.module.liveact.bean;

/**
 * An XY participant and the size its video is asked for at.
 */
public class XyVideoSizeInfo {
    private final String partId;
    private int size;

    public XyVideoSizeInfo(String partId) {
        this.partId = partId;
    }

    public String getPartId() {
        return partId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
