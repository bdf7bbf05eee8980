package unnamed;

/**
 * The listener PostRequestTask reports to.
 */
public interface PaymentResponseListener extends ApiResponseListener {
}
