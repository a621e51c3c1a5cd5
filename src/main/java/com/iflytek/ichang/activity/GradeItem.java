/*
 * One row for the grade grid, holding a main text and a detail text that GradeAdapter reads.
 */
package com.iflytek.ichang.activity;

final class GradeItem {

    final GradeSpecificationActivity activity;

    String text;

    String detail;

    GradeItem(GradeSpecificationActivity activity, String text, String detail) {
        this.activity = activity;
        this.text = text;
        this.detail = detail;
    }

}
