package app.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 answers: resultStatus (9000 paid, 6001 cancelled) and result, the
 * signed JSON of the trade.
 */
public class AliPayResult {

    public String resultStatus;
    public String result;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
