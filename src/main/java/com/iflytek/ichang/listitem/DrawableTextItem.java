/*
 * Binds a Pair of drawable resource id and label to a TextView item. The drawable goes above the
 * text and the id goes into the view's tag. One shared click listener from initObj is set on every
 * item, so that listener can tell items apart by v.getTag().
 */
package com.iflytek.ichang.listitem;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.utils.EmptyUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import com.iflytek.ttk.chang.R;

public class DrawableTextItem implements ItemDelegate {

    private TextView textView;
    private LinkedHashMap<Integer, WeakReference<Drawable>> drawableCache = new LinkedHashMap<Integer, WeakReference<Drawable>>();
    private View.OnClickListener clickListener = null;

    @Override
    public void initObj(Object... objs) {
        // Only a listener in the first slot is taken; anything else leaves clickListener null,
        // which clears the view's click handler on each bind.
        if (EmptyUtils.length(objs) > 0 && objs[0] instanceof View.OnClickListener) {
            this.clickListener = (View.OnClickListener) objs[0];
        }
    }

    @Override
    public int layoutId() {

        return R.layout.grid_item_work_share;
    }

    @Override
    public void inflateUI(View itemView) {
        // The inflated layout root itself must be the TextView, or this cast throws.
        textView = (TextView) itemView;
    }

    @Override
    public void refreshItem(Object itemObj, int pos, int type) {
        Pair<Integer, CharSequence> pair = (Pair<Integer, CharSequence>) itemObj;
        this.textView.setCompoundDrawablePadding(com.iflytek.ichang.utils.CommonUtils.dpToPx(textView.getContext(), 2));

        Drawable d = null;
        // The drawable is loaded from the resource id in pair.first and put into drawableCache
        // under that id as a WeakReference, so the cache does not keep the drawable alive.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, 
                ((d = (drawableCache.containsValue(pair.first) ? d = drawableCache.get(pair.first).get() : null)) != null) ? d : ((d = 
               textView.getContext().getResources().getDrawable(pair.first))==null?d:(drawableCache.put(pair.first, new WeakReference<Drawable>(d))==null?d:d)), null, null);
        this.textView.setText(pair.second);
        this.textView.setTag(pair.first);
        this.textView.setOnClickListener(clickListener);

    }

}
