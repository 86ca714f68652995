package pay;

import java.util.Map;

/**
 * The result map that Alipay's PayTask hands back: resultStatus ("9000" paid, "8000" pending,
 * "6001" cancelled, anything else failed), result and memo.
 */
public class AliPayResult {
  private final String resultStatus;
  private final String result;
  private final String memo;

  public AliPayResult(Map<String, String> rawResult) {
    if (rawResult == null) {
      resultStatus = null;
      result = null;
      memo = null;
      return;
    }
    resultStatus = rawResult.get("resultStatus");
    result = rawResult.get("result");
    memo = rawResult.get("memo");
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getResult() {
    return result;
  }

  public String getMemo() {
    return memo;
  }
}
