// Stand-in for the vendor speech SDK's RecognizerResult: recognised text (the stand-in recogniser gives none).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
