/*
 * Gives a list row the inherited movement flags only when the image with id button in that row
 * carries a Boolean true tag under the app_name key; every other row gets zero flags, so it cannot
 * be moved.
 */
package com.alex.e.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alex.e.R;

public class DisableDragCallback extends com.chad.library.a.a.b.a_2 {
    public DisableDragCallback(com.chad.library.a.a.a_2 adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View root = ((com.chad.library.a.a.c_2) viewHolder).d();
        ImageView dragImage = (ImageView) root.findViewById(R.id.button);
        Object object = dragImage.getTag(R.string.app_name);
        // Precondition: every row holds the button view with a Boolean tag, because a null tag
        // would throw when it is unboxed.
        if (((Boolean) object).booleanValue()) {
            return super.getMovementFlags(recyclerView, viewHolder);
        } else {
            return makeMovementFlags(0, 0);
        }

    }


}
