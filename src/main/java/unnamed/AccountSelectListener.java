/*
 * AlertHelper.showAccountPicker calls onAccountSelected with a new request holding the row's
 * index, number, description and available balance.
 */
package unnamed;

/**
 * The account picked in the debit-account picker.
 */
public interface AccountSelectListener {
    void onAccountSelected(AccountRequest request);

    void onAccountCleared(AccountRequest request);
}
