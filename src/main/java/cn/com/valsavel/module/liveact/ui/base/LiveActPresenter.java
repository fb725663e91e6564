package cn.com.valsavel.module.liveact.ui.base;

/**
 * The life cycle of a live-class presenter. The XY presenter acts on resume() and disconnect(),
 * the Zego presenter on start() and stop(); the screen calls resume() when it resumes, and
 * onViewReady() and destroy(), which reach whichever the presenter has.
 */
public interface LiveActPresenter {

    default void start() {
    }

    default void stop() {
    }

    default void resume() {
    }

    default void disconnect() {
    }

    /** The screen's video area has its size: join the room. */
    default void onViewReady() {
        start();
    }

    /** The screen is gone: leave and let go. */
    default void destroy() {
        stop();
        disconnect();
    }
}
