package cn.com.valsavel.module.liveact.ui;

import android.view.View;
import android.view.ViewStub;

/**
 * Inflates a stub's view once, on first need.
 */
public class ViewStubHolder<T extends View> {

    private final ViewStub stub;
    private T view;

    public ViewStubHolder(ViewStub stub) {
        this.stub = stub;
    }

    /** The view, inflated on the first call; null when it cannot be inflated. */
    @SuppressWarnings("unchecked")
    public T inflate() {
        if (view == null) {
            try {
                view = (T) stub.inflate();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return view;
    }

    public T getView() {
        return view;
    }
}
