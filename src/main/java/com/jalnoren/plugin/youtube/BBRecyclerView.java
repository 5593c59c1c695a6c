/*
 * Plain RecyclerView subclass that only forwards the two standard constructors to RecyclerView and
 * adds no behaviour of its own.
 */
package com.jalnoren.plugin.youtube;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BBRecyclerView extends RecyclerView {

    public BBRecyclerView(Context context) {
        super(context);
    }

    public BBRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
