/*
 * One shared instance whose optimize call changes how a RecyclerView recycles item views and
 * whether it animates them.
 */
package cn.com.valsavel.util;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHelper {

    private static final RecyclerViewHelper INSTANCE = new RecyclerViewHelper();

    private RecyclerViewHelper(){

    }

    public static RecyclerViewHelper getInstance() {
        return INSTANCE;
    }

    public void optimize(RecyclerView rv){
        if(rv == null) return;

        try {
            // A fresh pool on each call, so the pool is not shared with other lists.
            RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
            // Capacity 0 for view type 0 means detached views of that type are discarded and
            // recreated instead of reused; other types keep the pool's default capacity.
            pool.setMaxRecycledViews(0, 0);
            rv.setRecycledViewPool(pool);

            RecyclerView.ItemAnimator animator = null;
            // A null animator turns off the add, remove and change animations.
            rv.setItemAnimator(animator);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
