/*
 * stepFor rounds a position to the nearest multiple of ten and pairs it with its distance from
 * base. adjust moves a progress value by 20, kept within 0 to 2000.
 */
package com.iflytek.d.steps;

/**
 * 步长解析器.
 *
 */
public final class StepCalculator {
    private int base = 1000;

    public final StepValue stepFor(int pos) {
        if (pos % 10 != 0) {
            int i = pos % 10;
            pos = 10 * (pos / 10);
            // A remainder of 5 or more rounds up, so 47 becomes 50 and 44 becomes 40; a negative
            // remainder never reaches 5, so -47 becomes -40.
            if (i >= 5)
                pos += 10;
        }
        return new StepValue(this, pos, pos - base);
    }

    /**
     * With inc, 10 gives 0 instead of -10; without inc, 1990 gives 2000, not 2010.
     */
    public static int adjust(int prog, boolean inc) {
        if (inc) {
            prog -= 20;
            int p = prog;
            prog = 0;
            if (p >= 0)
                prog = p;
            return prog;
        }
        int p = prog + 20;
        prog = 2000;
        if (p <= 2000)
            prog = p;
        return prog;
    }
}
