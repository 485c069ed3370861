/*
 * Turns an Alipay auth answer map into its status plus the result_code and auth_code values found
 * in its '&'-joined result string. A null map, or a missing result, leaves the unfound fields
 * null.
 */
package app.alipay;

import java.util.Map;

/**
 * The map that AuthTask.authV2 answers: resultStatus, and result as key=value pairs joined by
 * '&' (result_code, auth_code, ...), whose values may come quoted.
 */
public class AliAuthResult {

    public String resultStatus;
    public String resultCode;
    public String authCode;

    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Pairs without '=' are skipped, keys other than the two below are ignored, and a repeated
        // key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // Example: auth_code="abc" becomes abc only when removeBrackets is set. The length
            // check keeps a lone quote as it is, since substring(1, 0) would throw.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
