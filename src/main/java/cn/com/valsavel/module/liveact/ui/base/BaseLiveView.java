package cn.com.valsavel.module.liveact.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of the live-class screen with its own layout: create() inflates it into a parent and
 * lets the subclass look up its views.
 */
public abstract class BaseLiveView {

    /** The part's root view. */
    protected ViewGroup container;

    public abstract int getLayoutId();

    public View create(Context context, ViewGroup parent, Bundle savedInstanceState) {
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        onInitViews(savedInstanceState);
        return container;
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected View findView(int id) {
        return container.findViewById(id);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }
}
