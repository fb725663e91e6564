/*
 * Runs a network check in two stages: startDiagnose sends a region request, and only if that
 * request fails does it trace the route to a resource-configured host and upload the trace text
 * with the user's account. The listener hears onFinished when the region request succeeds, when
 * the trace cannot start or fails, or when a trace result is reported. The stopped and routing
 * flags are the shared state: stop() keeps a new trace from starting and a successful trace from
 * being reported, but does not abort a trace already running.
 */
package cn.com.valsavel.network.diagnose;

import cn.com.valsavel.R;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.network.ServerConfig;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.ainetwork.AiNetworkCallBack;
import cn.com.valsavel.storage.UserStorage;

import com.pelnevo.common.utils.Logger;
import com.wandroid.traceroute.TraceRoute;

import java.util.ArrayList;
import java.util.HashMap;

public class DiagnosePresenter {

    public interface DiagnoseListener{
        void onFinished();
    }

    private DiagnoseListener listener;

    private String host = AppContext.getContext().getString(R.string.diagnose_host);

    /**
     * Set by stop() and cleared by startDiagnose; a trace that succeeds while this is true ends
     * without calling the listener.
     */
    private boolean stopped = false;

    /**
     * True while a trace is in flight, so a region failure during it finishes at once instead of
     * starting a second trace.
     */
    private boolean routing = false;

    /**
     * Calls the listener first, so an owner that stops on onFinished does not wait for the upload,
     * whose callbacks ignore the outcome. A null result ends after the notification with no
     * upload.
     */
    private void reportRoute(TraceRoute.TraceRouteResult result){
        if(listener != null){
            listener.onFinished();
        }
        if(result == null){
            return;
        }
        Logger.debug("NetworkDiagnosePresenter","reportTraceRouteInfo to server");
        HashMap<String,Object> parameters = new HashMap<>();
        parameters.put("networkInfo",result.message);
        parameters.put("username", UserStorage.getInstance().getAccount());
        ServiceFactory.getAiNetworkService().reportRouteTrace(parameters).enqueue(new AiNetworkCallBack<Object>() {
            @Override
            protected void onError(ErrorCode errorCode) {

            }

            @Override
            protected void onSuccess(Object response) {

            }
        });
    }

    private void startTraceRoute(){
        if(routing || stopped){
            if(listener != null){
                listener.onFinished();
            }
            return;
        }
        routing = true;
        final TraceRoute route = new TraceRoute();
        route.setCallback(new TraceRoute.TraceRouteCallback() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Logger.debug("NetworkDiagnosePresenter","onFailed====code: %d , reason: %s",errorCode,errorMessage);
                routing = false;
                if(listener != null){
                    listener.onFinished();
                }
            }

            @Override
            public void onUpdate(String info) {
            }

            @Override
            public void onSuccess(TraceRoute.TraceRouteResult result) {
                Logger.info("NetworkDiagnosePresenter","onSuccess====" + result);
                routing = false;
                if(!stopped){
                    reportRoute(result);
                }
            }
        });
        route.traceRoute(host,true);
    }

    public void startDiagnose(){
        stopped = false;
        HashMap<String,Object> parameters = new HashMap<>();
        parameters.put("language", ServerConfig.getLanguage());
        parameters.put("iso_2", "US");
        // Only the outcome matters: success ends the run without using the region list, and an
        // error moves on to the trace route.
        ServiceFactory.getAiAccountService().getRegion(parameters).enqueue(new ValsaVelCallBack<ArrayList<RegionBeanList>>(){
            protected void onRegionLoaded(ArrayList<RegionBeanList> data) {
                if(listener != null){
                    listener.onFinished();
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                startTraceRoute();
            }

            @Override
            protected void onSuccess(ArrayList<RegionBeanList> data) {
                onRegionLoaded(data);
            }
        });

    }

    public void setListener(DiagnoseListener listener) {
        this.listener = listener;
    }

    /**
     * Only raises the flag; an in-flight region request or trace still completes and is checked
     * against it afterwards.
     */
    public void stop(){
        stopped = true;
    }


}
