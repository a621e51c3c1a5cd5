/*
 * Keeps one process-wide stack of Activity instances, created lazily in getInstance, that screens
 * push themselves onto and remove themselves from. It also offers helpers that start new screens
 * from the top entry or finish groups of entries. The top is the last pushed element.
 * peekTopActivity and popTopActivity discard entries that are already finishing until a live one
 * or an empty stack remains. findActivity scans from the bottom, so it returns the oldest live
 * match. No method here takes a lock.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity的堆栈.
 */

public final class ActivityStack {

    /**
     * Returns the live stack itself, so changes made through it affect every helper below.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    private Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
        activityStack = new Stack<Activity>();
    }

    /**
     * 获取单例
     */
    public static ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    /**
     * Does nothing when activity or clazz is null. Each flag is added with addFlags, so they
     * combine. A null varargs array or a null bundle is simply skipped.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> clazz, Bundle bundle, int requestCode, int... flag) {
        if (activity == null || clazz == null) return;
        Intent intent = new Intent(activity, clazz);
        if (flag != null) {
            for (int f : flag)
                intent.addFlags(f);
        }
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * peekTopActivity prunes finishing entries first, so nothing starts when the stack is empty or
     * holds only finishing screens.
     */
    public void startTopActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode, int... flag) {
        Activity topActivity = peekTopActivity();
        if (topActivity != null) {
            startActivityForResult(topActivity, clazz, bundle, requestCode, flag);
        }
    }

    /**
     * Unlike startTopActivityForResult, this uses the raw last element without skipping finishing
     * ones, and it passes no extras.
     */
    public void startTopActivity(Class<? extends Activity> clazz, int... flag) {
        int size = activityStack.size();
        if (size > 0) {
            Activity activity = activityStack.get(size - 1);
            Intent intent = new Intent(activity, clazz);
            if (flag != null) {
                for (int f : flag)
                    intent.addFlags(f);
            }
            activity.startActivity(intent);
        }
    }

    public void startTopActivityWithFinish(Class<? extends Activity> clazz, boolean finish, Bundle bundle, int... flag) {
        int size = activityStack.size();
        if (size > 0) {
            Activity activity = activityStack.get(size - 1);
            startActivityWithFinish(activity, clazz, finish, bundle, flag);
        }
    }

    /**
     * The new screen is started before the caller is finished, so the launch still comes from a
     * live context.
     */
    public static void startActivityWithFinish(Activity activity, Class<? extends Activity> clazz, boolean finish, Bundle bundle, int... flag) {
        Intent intent = new Intent(activity, clazz);
        if (flag != null) {
            for (int f : flag)
                intent.addFlags(f);
        }
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 查找指定的Activity
     *
     * @return null 没有找到, 第一个找到页面.
     */
    public Activity findActivity(Class<? extends Activity> clazz) {
        // Stack iteration runs from index 0, the oldest entry, upward. Classes are compared by
        // name, so a subclass does not match, and finishing entries are skipped.
        for (Activity tmp : activityStack) {
            if (tmp != null && tmp.getClass().getName().equals(clazz.getName())
                    && !tmp.isFinishing()) {// 找到指定
                return tmp;
            }
        }
        return null;
    }

    public boolean finishActivity(Class<? extends Activity> clazz) {
        Activity activity = findActivity(clazz);
        // Returns true only when a live match was found and finished. The entry stays in the stack
        // until it is removed elsewhere or pruned as finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * 如果存在指定的Activity, 则从堆栈顶部依次弹出并finish其上方的Activity, 再将其压回堆栈顶部.
     */
    public boolean popUntilActivity(Class<? extends Activity> cls) {
        // Pops and finishes every live entry above the target; finishing entries are dropped by
        // popTopActivity without being finished again. The target itself is popped once and then
        // pushed back, ending on top. Example: with [A, B, C] and target A, C and B are finished,
        // A is popped, and the stack becomes [A]. If popping empties the stack first, the loop
        // ends and the target is still pushed.
        Activity target = findActivity(cls);
        if (target != null && !target.isFinishing()) {
            Activity tmp = popTopActivity();
            while (tmp != null && tmp != target) {
                tmp.finish();
                tmp = popTopActivity();
            }
            pushActivity(target);
            return true;
        }
        return false;
    }

    /**
     * 结束指定Activity上方的所有Activity
     */
    public boolean finishUpTo(Class<? extends Activity> cls) {
        // Walks from the top down and collects every entry above the first match, finishing them
        // only once a match is found. Without a match it returns false and finishes nothing.
        // Collected entries are not removed from the stack.
        if (!EmptyUtils.isEmpty(activityStack)) {
            List<Activity> needCloseList = new ArrayList<Activity>();
            int size = activityStack.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                // The match test is true when cls equals the stacked entry's class or extends it.
                if (activity.getClass().isAssignableFrom(cls)) {
                    for (Activity activityTmp : needCloseList) {
                        activityTmp.finish();
                    }
                    return true;
                } else {
                    // Both branches add the entry, so every non-matching entry above the match is
                    // collected.
                    if (i == size - 1) {
                        needCloseList.add(activity);
                    } else if (i != size - 1) {
                        needCloseList.add(activity);
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 结束顶部的Activity
     */
    public void finishTopActivity() {
        // The finished entry stays in the stack, but as it is now finishing, the next peek prunes
        // it.
        Activity activity = peekTopActivity();
        if (activity != null) activity.finish();
    }

    /**
     * 结束所有的Activity, 形同退出
     */
    public void finishAllActivities() {
        Activity activity;
        // Pops every entry and finishes each non-null one, so the stack always ends empty.
        while (!activityStack.empty()) {
            activity = activityStack.pop();
            if (activity != null) activity.finish();
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        // There is no duplicate check; pushing the same activity twice stores it twice.
        activityStack.push(activity);
    }

    /**
     * 取出堆栈中顶部的Activity
     */
    private Activity popTopActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            // Example: with [A, B] where B is finishing, B is discarded, A is popped and returned,
            // and the stack becomes empty. If every entry is finishing, the result is null.
            while (activity != null && activity.isFinishing()) {
                if (activityStack.isEmpty()) return null;// 没包含有效的.
                activity = activityStack.pop();
            }
            return activity;
        }
        return null;
    }

    public Activity peekTopActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.peek();
            // Finishing entries are popped off, but the live top stays in place.
            while (activity != null && activity.isFinishing()) {
                activityStack.pop();
                if (activityStack.isEmpty()) return null;// 没包含有效的.
                activity = activityStack.peek();
            }
            return activity;
        }
        return null;
    }

    /**
     * 从堆栈中移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        // Removes the first entry equal to the argument; the activity is not finished.
        activityStack.remove(activity);
    }

    /**
     * 堆栈中有两个及以上指定的Activity时, 结束最早的一个以及它与下一个之间的所有Activity
     */
    public void finishDuplicateActivities(Class<? extends Activity> activityClass) {
        // Counts matches using the same assignability test as finishUpTo, stopping at two since
        // that is all the next step needs.
        int matchCount = 0;
        for (Activity activity : activityStack) {
            if (activity.getClass().isAssignableFrom(activityClass)) {
                matchCount++;
                if (matchCount == 2) {
                    break;
                }
            }
        }
        if (matchCount >= 2) {
            // Iterates from the oldest entry. From the first match onward, each entry is finished
            // and removed until the second match, which is kept. Example: [M1, X, Y, M2, Z]
            // finishes M1, X and Y, leaving [M2, Z].
            Iterator<Activity> it = activityStack.iterator();
            boolean found = false;
            while (it.hasNext()) {
                Activity activity = it.next();

                if (activity.getClass().isAssignableFrom(activityClass)) {
                    if (found) break;
                    found = true;
                }
                if (found) {
                    activity.finish();
                    it.remove();
                }
            }
        }
    }
}
