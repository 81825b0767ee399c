package com.alipay.lib;

/**
 * Stand-in for the payment demo's PayResult helper: parses the
 * "resultStatus={..};memo={..};result={..}" text that PayTask.pay returns.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
    }

    /** The text between "key={" and the next "};" (or the last "}"), or null if the key is absent. */
    private static String value(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
