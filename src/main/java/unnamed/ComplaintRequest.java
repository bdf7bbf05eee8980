/*
 * Carries the fields of one complaint call. It has only setters because Gson reads the private
 * fields directly: each field name becomes a JSON key, and by Gson's default any field left null
 * is left out of the body.
 */
package unnamed;

/**
 * A complaint request, sent as JSON by ComplaintRequestTask.
 */
public class ComplaintRequest {
    /**
     * RetrieveComplaintsFragment sets only userId and sessionId, both decrypted from PrefsManager.
     * The other fields stay null and so are not sent for that call.
     */
    private String userId;
    private String sessionId;
    private String requestSessionId;
    private String billerCategory;
    private String billerId;
    private String complaintType;
    private String participationType;
    private String complaintReason;
    private String complaintDesc;
    private String mobileNo;
    private String bbpsId;
    private String complaintId;

    /**
     * The setters only store the value; nothing is checked, trimmed or copied here.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRequestSessionId(String requestSessionId) {
        this.requestSessionId = requestSessionId;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setParticipationType(String participationType) {
        this.participationType = participationType;
    }

    public void setComplaintReason(String complaintReason) {
        this.complaintReason = complaintReason;
    }

    public void setComplaintDesc(String complaintDesc) {
        this.complaintDesc = complaintDesc;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setBbpsId(String bbpsId) {
        this.bbpsId = bbpsId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }
}
