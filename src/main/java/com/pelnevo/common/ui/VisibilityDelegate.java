/*
 * Tracks whether a fragment is visible to the user and passes each change to a VisibilityCallback,
 * to registered child listeners and to child fragments that implement VisibilityCallback. The
 * owning fragment forwards user-visible-hint changes to onUserVisibleChanged and show/hide events
 * to onFragmentShow and onFragmentHide. A forceHidden flag marks a fragment hidden only because
 * its parent is not visible. When the parent hides, its visible children get the flag and a false
 * hint. When it shows again, only flagged children get their hint back.
 */
package com.pelnevo.common.ui;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 跟踪 fragment 的用户可见性，并分发给回调、子监听器和子 fragment
 */
public class VisibilityDelegate {
    /**
     * When true at construction time, the constructor stores the fragment's simple class name in
     * tag; otherwise tag stays null.
     */
    public static boolean debug;
    private Fragment fragment;
    private VisibilityCallback callback;
    private String tag;
    /**
     * Set when this fragment is treated as hidden because its parent is not visible; read back
     * through getForceHidden.
     */
    private boolean forceHidden;
    private List<ChildVisibilityListener> childListeners;
    public VisibilityDelegate(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = debug ? fragment.getClass().getSimpleName() : null;
    }

    /**
     * Returns early on a null or empty list; otherwise each listener gets the same two flags, in
     * list order.
     */
    private void notifyChildren(boolean isShown, boolean init) {
        if (childListeners == null || childListeners.size() <= 0) {
            return;
        }

        for (ChildVisibilityListener listener : childListeners) {
            listener.onChildVisibilityChanged(isShown, init);
        }
    }

    /**
     * 父fragment不可见时强制隐藏自身
     */
    public void hideIfParentHidden() {
        // Acts only when this fragment's own hint is true and a parent exists whose hint is false;
        // a top-level fragment or an already hidden one is left alone.
        if (fragment.getUserVisibleHint()) {
            Fragment parentFragment = fragment.getParentFragment();
            if (null != parentFragment) {
                if (!parentFragment.getUserVisibleHint()) {
                    setForceHidden(true);
                    callback.onUserVisibleChanged(false);
                }
            }
        }
    }


    public void onUserVisibleChanged(boolean isVisibleToUser) {
        Fragment parentFragment = fragment.getParentFragment();
        //父fragment隐藏:强制标志当前fragment为隐藏
        if (isVisibleToUser && parentFragment != null && !parentFragment.getUserVisibleHint()) {
            setForceHidden(true);
            callback.onUserVisibleChanged(false);
            // Returning here skips the resume notification and the child pass, so children keep
            // whatever state they had.
            return;
        }
        // Only a resumed fragment reports, and isInit is false to mark a hint change rather than a
        // show/hide step.
        if (fragment.isResumed()) {
            callback.onVisibilityChanged(isVisibleToUser, false);
            notifyChildren(isVisibleToUser, false);
        }
        // Guards the child fragment manager call below against a fragment with no host activity.
        if (fragment.getActivity() == null) {
            return;
        }
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        /* 处理子 fragment:
         1.当前fragment显示:取当前自身fragment的子Fragment中forceHidden为true,则还原标示重置其userVisbleHint为true
         2.当前fragment隐藏:将用户可见的子Fragment标记forceHidden为true,并重置其userVisbleHint为false
         */
        if (isVisibleToUser) {
            if (childFragments != null && childFragments.size() > 0) {
                // The loop variable shadows the field, so inside this loop fragment and callback
                // refer to the child, not to this delegate's fragment.
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof VisibilityCallback) {
                        VisibilityCallback callback = (VisibilityCallback) fragment;
                        // Only children hidden through this path get their hint restored; a child
                        // with a false flag and a false hint stays hidden.
                        if (callback.getForceHidden()) {
                            //将forceHidden恢复为false
                            callback.setForceHidden(false);
                            fragment.setUserVisibleHint(true);
                        }
                    }
                }
            }
        } else {
            if (childFragments != null && childFragments.size() > 0) {
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof VisibilityCallback) {
                        VisibilityCallback callback = (VisibilityCallback) fragment;
                        // Only children that are visible now are flagged, so the show branch later
                        // restores exactly these.
                        if (fragment.getUserVisibleHint()) {
                            callback.setForceHidden(true);
                            fragment.setUserVisibleHint(false);

                        }
                    }
                }

            }
        }
    }

    public void onFragmentShow() {
        // Reports with isInit true, and only when the hint is true, so a fragment that is not the
        // selected page is not reported on show.
        if (fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(true, true);
            notifyChildren(true, true);
        }
    }

    public void setForceHidden(boolean forceHidden) {
        this.forceHidden = forceHidden;
    }

    public void onFragmentHide() {
        // Mirrors onFragmentShow: a fragment whose hint is already false has nothing to hide.
        if (fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(false, true);
            notifyChildren(false, true);
        }
    }

    public boolean getForceHidden() {
        return forceHidden;
    }
    //***********************************callback*****************************************

    public interface VisibilityCallback {
        /**
         * @param isShown true=显示，false=隐藏
         * @param isInit  true=show/hide过程中的初始化，而非由于viewpage切换时调用
         */
        void onVisibilityChanged(boolean isShown, boolean isInit);

        /**
         * 父fragment隐藏了，但是自身的userVisibleHint为true需要响应该回调
         * 父fragment显示，但是自身用户不可见，则不处理
         */
        void onUserVisibleChanged(boolean isVisibleToUser);

        void setForceHidden(boolean forceHidden);

        boolean getForceHidden();
    }

    //***********************************childVisibilityListener*****************************************

    public interface ChildVisibilityListener {
        void onChildVisibilityChanged(boolean isShown, boolean init);
    }
}
