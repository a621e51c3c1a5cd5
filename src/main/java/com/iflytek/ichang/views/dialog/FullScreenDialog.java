/*
 * Builds a full-window guide dialog whose bottom view is placed from a vertical screen position
 * given by the caller. The constructor wires the confirm button and raises it 80dp when
 * hasSmartBar is true. It then places the bottom view and sizes the window to the screen minus a
 * bar height that it reads from ScreenMetrics. updateTopMargin repeats the placement for a new
 * position.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.iflytek.ttk.chang.R;

import java.lang.reflect.Method;

public final class FullScreenDialog extends TrackedDialog
{

    View.OnClickListener clickListener;
    private View contentView;
    private View bottomView;
    /**
     * Set once from ScreenMetrics.getStatusBarHeight for the top activity; it is subtracted from
     * the window height and from every bottom-view top margin.
     */
    final int navigationBarHeight;

    public FullScreenDialog(Context context, int[] pos)
    {
        super(context, R.style.myDialog);
        setContentView(R.layout.dialog_all_theme_guide);
        contentView = findViewById(R.id.content_view);
        bottomView = findViewById(R.id.bottom_view);
        Button confirmBtn = (Button) this.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new DialogDismissClickListener(this));
        if (hasSmartBar())
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) confirmBtn.getLayoutParams();
            layoutParams.bottomMargin = CommonUtils.dpToPxApp(80.0F);
            confirmBtn.setLayoutParams(layoutParams);
        }
        ScreenMetrics.getInstance(getContext());
        navigationBarHeight = ScreenMetrics.getStatusBarHeight(com.iflytek.ichang.activity.ActivityStack.getInstance().peekTopActivity());
        // Only pos[1] is read, so pos needs at least two entries; when isNotEmpty rejects pos, the
        // layout's own margin stays.
        if (com.iflytek.ichang.utils.EmptyUtils.isNotEmpty(pos))
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
            // Example: pos[1] of 800, a 26dp offset of 78 px and a bar height of 72 give a top
            // margin of 650.
            layoutParams.topMargin = pos[1] - CommonUtils.dpToPxApp(26.0F) - navigationBarHeight;
            bottomView.setLayoutParams(layoutParams);
        }
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenMetrics.getInstance(getContext()).getScreenWidth();
        attributes.height = ScreenMetrics.getInstance(getContext()).getScreenHeight() - navigationBarHeight;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
    }

    /**
     * Looks up a static hasSmartBar method on android.os.Build by reflection and returns its
     * result. When the lookup or the call throws, it falls back to the device name and returns
     * true only for mx2.
     */
    private  static  boolean hasSmartBar()
    {
        boolean hasSmart = false;
        try
        {
            // 通过反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            // A null result would fail on unboxing and land in the catch block, the same as a
            // missing method.
            hasSmart = (Boolean)method.invoke(null);
            return hasSmart;
        }
        catch (Exception e)
        { /* 反射失败 */
            if (Build.DEVICE.equals("mx2"))
            {
                hasSmart = true;
            }
            else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9"))
            {
                hasSmart = false;
            }

        }
        return hasSmart;

    }

    public final void updateTopMargin(int[] pos)
    {
        if (com.iflytek.ichang.utils.EmptyUtils.isNotEmpty(pos))
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.topMargin = pos[1] - CommonUtils.dpToPxApp(26.0F) - navigationBarHeight;
            bottomView.setLayoutParams(layoutParams);
            // Requests a new layout pass so the bottom view is drawn at its new margin.
            contentView.requestLayout();
        }
    }

}
