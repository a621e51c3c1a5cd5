/*
 * Holds the result of stepFor: the rounded position, its offset from the calculator's base, and
 * the calculator passed in. It has no setters.
 */
package com.iflytek.d.steps;

/**
 * 步长实体模型
 *
 */
public final class StepValue {
    private int position;
    private int offset;
    final StepCalculator owner;

    public StepValue(StepCalculator owner, int position, int offset) {
        this.owner = owner;
        this.position = position;
        this.offset = offset;
    }

    public final int getPosition() {
        return position;
    }

    public final int getOffset() {
        return offset;
    }
}
