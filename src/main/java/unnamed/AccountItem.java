/*
 * Holds one account's values, all as strings that are null until a setter runs; no value is
 * checked or converted. AccountAdapter and AlertHelper.showAccountPicker read number, description
 * and available balance for display. AccountAdapter.toRequest also copies the maturity, product
 * and branch values into an AccountRequest.
 */
package unnamed;

/**
 * One account of the session, as the account list and the debit-account picker show it.
 */
public class AccountItem {
    private String accountNumber;
    private String accountName;
    private String description;
    private String totalAmount;
    private String currentBalance;
    /**
     * Shown verbatim after "Available Balance : " in account rows and picker rows, so any
     * formatting must already be in the string.
     */
    private String availableBalance;
    private String accountStatus;
    private String branchCode;
    private String branchName;
    private String maturityAmount;
    private String maturityDate;
    private String balance;
    private String approvedBalance;
    private String approvedAmount;
    private String approvedBalanceText;
    private String availableBalanceStatus;
    private String currentBalanceStatus;
    private String productCode;
    private String accountTypeCode;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * The picker replaces a null description with an empty line, but AccountAdapter sets it on the
     * row directly.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * Also copied as the balance of the AccountRequest the picker hands on.
     */
    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Copied by AccountAdapter.toRequest together with the product code and maturity values.
     */
    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Maturity amount and date travel to the Details and Statement listeners inside the request
     * built by toRequest.
     */
    public String getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(String maturityAmount) {
        this.maturityAmount = maturityAmount;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setApprovedBalance(String approvedBalance) {
        this.approvedBalance = approvedBalance;
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public void setApprovedBalanceText(String approvedBalanceText) {
        this.approvedBalanceText = approvedBalanceText;
    }

    public void setAvailableBalanceStatus(String availableBalanceStatus) {
        this.availableBalanceStatus = availableBalanceStatus;
    }

    public void setCurrentBalanceStatus(String currentBalanceStatus) {
        this.currentBalanceStatus = currentBalanceStatus;
    }

    /**
     * The product code is copied by toRequest alongside the branch code.
     */
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }
}
