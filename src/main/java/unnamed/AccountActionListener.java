/*
 * AccountAdapter calls these from a row's buttons, each time with a new AccountRequest built from
 * that row.
 */
package unnamed;

/**
 * A row's Details and Statement actions in the account list.
 */
public interface AccountActionListener {
    void onViewDetails(AccountRequest account);

    void onViewStatement(AccountRequest account);
}
