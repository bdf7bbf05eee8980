/*
 * Holds the fields of one account request as strings, each null until set; nothing validates them.
 * Two producers are shown. AccountAdapter.toRequest fills number, maturity date and amount,
 * product code and branch code. AlertHelper.showAccountPicker fills selected index, balance,
 * description and number. Either way, the rest of the fields stay null.
 */
package unnamed;

/**
 * A request about an account, sent as JSON by PostRequestTask; the account list and the
 * debit-account picker also hand the chosen account on in one.
 */
public class AccountRequest {
    private String customerId;
    private String cifNumber;
    private String accountNumber;
    private String productCode;
    private String branchCode;
    private String maturityDate;
    private String maturityAmount;
    private String fromDate;
    private String toDate;
    private String requestType;
    /**
     * This is the picked row's position as text, e.g. "2" for the third row. Parsed back to an
     * int, it can be passed as showAccountPicker's selectedIndex to pre-check the same row.
     */
    private String selectedIndex;
    /**
     * For a picked account this is its available balance string, copied unchanged.
     */
    private String balance;
    private String description;
    private String billerLogo;
    private String isBbps;
    private String tpin;
    private String tpinType;
    private String mobileNumber;
    private String imeiNumber;
    private String requestTime;
    private String otpType;
    private String otp;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    /**
     * AlertHelper.showTransactionReceipt reads this to add the "Debit Account" line.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    /**
     * The maturity values are null for requests coming from the picker, which copies only index,
     * balance, description and number.
     */
    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(String maturityAmount) {
        this.maturityAmount = maturityAmount;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Null unless the request came from the picker.
     */
    public String getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Null for requests built by AccountAdapter.toRequest.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBillerLogo(String billerLogo) {
        this.billerLogo = billerLogo;
    }

    public void setIsBbps(String isBbps) {
        this.isBbps = isBbps;
    }

    public void setTpin(String tpin) {
        this.tpin = tpin;
    }

    public void setTpinType(String tpinType) {
        this.tpinType = tpinType;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
