package pay;

/**
 * Outcome of a payment as the pay SDK reports it to the page.
 */
public enum PayResult {
  Success,
  Cancel
}
