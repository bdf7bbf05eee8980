/*
 * Holds one state or biller row for the list screens and, through its write-only fields, the
 * bill-payment request body. Gson serializes the fields themselves, so each field name becomes a
 * JSON key.
 */
package unnamed;

/**
 * A state or biller row, and the bill-payment request sent as JSON by BillRequestTask.
 */
public class BillerItem {
    private String id;
    private String name;
    private String billerId;
    private String rawJson;
    /**
     * Starts as "" so that a request built without a fee still carries the couFee key. Gson leaves
     * null fields out by default.
     */
    private String couFee = "";
    private String cifNumber;
    private String imeiNumber;
    private String requestJson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBillerId() {
        return billerId;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getCouFee() {
        return couFee;
    }

    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }
}
