package cn.com.valsavel.third.umeng.event;

/**
 * How long the student was online in a live class, in minutes.
 */
public class UmengLiveEvent extends UmengEvent {
    private final double onlineTime;

    public UmengLiveEvent(double onlineTime) {
        this.onlineTime = onlineTime;
    }

    public double getOnlineTime() {
        return onlineTime;
    }
}
