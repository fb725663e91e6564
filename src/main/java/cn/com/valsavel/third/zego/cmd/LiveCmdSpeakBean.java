package cn.com.valsavel.third.zego.cmd;

/**
 * The teacher opens (status 1) or quiets (status 0) a user's mic: {"cmd":"speak","userId":..,"status":..}.
 */
public class LiveCmdSpeakBean extends LiveCmdCommonBean {
    public static final String CMD = "speak";

    private String userId;
    private int status;

    public boolean isSpeakOpened(String userId) {
        return userId != null && userId.equals(this.userId) && status == 1;
    }

    public boolean isSpeakQuiet(String userId) {
        return userId != null && userId.equals(this.userId) && status == 0;
    }
}
