/*
 * Moves a position back and forth between 0 and limit in random steps, reversing direction and
 * reflecting any overshoot at either end.
 */
package com.iflytek.ichang.views;

import android.content.Context;

import com.iflytek.ichang.utils.CommonUtils;

import java.util.Random;

/**
 * 随机运动，方向到头就改
 * 
 */
final class RandomWalker
{

    /**
     * 方向，正向负向
     */
    private int direction;

    /**
     * 当前位置
     */
    int position;

    /**
     * 边界位置
     */
    private int limit;

    /**
     * 随机数生成器
     */
    private Random random;

    private Context context;

    /**
     * 构造函数
     * 
     * @param position 当前位置
     * @param direction 方向,>0为正向
     * @param limit 边界位置
     * @param random 随机数生成器
     * @param context
     */
    public RandomWalker(int position, int direction, int limit, Random random,
            Context context)
    {
        this.direction = direction;
        this.position = position;
        this.limit = limit;
        this.random = random;
        this.context = context;
    }

    /**
     * 随机修改位置
     */
    public final void advance()
    {
        // Each step is 0 to 6 dp, converted to pixels with the context.
        if (direction > 0)
        {
            // 正向
            position +=
                    CommonUtils.dpToPx(context, random.nextInt(7));
        }
        else
        {
            position -=
                    CommonUtils.dpToPx(context, random.nextInt(7));
        }
        // Overshoot is mirrored: with limit 100, a position of 104 becomes 96, and exactly 100
        // stays 100. At the lower end, -3 becomes 3 and 0 stays 0.
        if (position >= limit)
        {
            // 向右到头了,转向左
            position = limit - (position - limit);
            // Here 0 means the negative direction; 1, or any positive value, moves forward.
            direction = 0;
        }
        else if (position <= 0)
        {
            // 向左回头了
            position = -position;
            direction = 1;
        }
    }

}
