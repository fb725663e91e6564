/*
 * Hosts one DiagnosePresenter per service lifetime and stops itself when the presenter reports
 * onFinished, logging how long the run took. Repeated start commands while a presenter exists do
 * nothing, and onDestroy stops and drops the presenter so a later start builds a fresh one.
 */
package cn.com.valsavel.network.diagnose;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.util.DateUtils;

import com.pelnevo.common.utils.Logger;

public class NetworkDiagnoseService extends Service {

    private final static String logTag = "NetworkDiagnoseService";

    private DiagnosePresenter presenter;

    private long startTime;

    public static void start(Activity activity){
        // The intent is built on the application context; only the activity's startService call
        // ties the start to the caller.
        Intent intent = new Intent(AppContext.getInstance(),NetworkDiagnoseService.class);
        activity.startService(intent);
        Logger.error(logTag,"startService=====" + Thread.currentThread().getId());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(logTag,"onCreate======");
    }

    @Override
    public void onDestroy() {
        if(presenter != null) {
            presenter.stop();
            presenter = null;
        }
        Logger.debug(logTag,"onDestroy======");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(logTag,"onStartCommand======");
        if(presenter == null){
            presenter = new DiagnosePresenter();
            presenter.setListener(new DiagnosePresenter.DiagnoseListener() {
                @Override
                public void onFinished() {
                    int duration = (int) (DateUtils.getCurrentTime() - startTime);
                    Logger.error(logTag,"mPresenter onFinished stopSelf======duration:" + DateUtils.formatDuration(duration));
                    stopSelf();
                }
            });
            presenter.startDiagnose();
            // Set just after startDiagnose; the region request is enqueued asynchronously, so
            // onFinished runs later and measures from this point.
            startTime = DateUtils.getCurrentTime();
        }
        // START_STICKY asks the system to recreate the service if it is killed; a recreated
        // service has a null presenter and so starts a new diagnosis.
        return Service.START_STICKY;
    }

}
