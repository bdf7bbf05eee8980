/*
 * Binds a list of AccountItem to row_account views showing number, description and available
 * balance. At click time, both buttons turn the row's item into a new AccountRequest through
 * toRequest and pass it to AccountActionListener. The adapter holds the caller's list by
 * reference, so changes made by the caller appear only after a notify call on this adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mbanking.tgmcb.tgmcb.R;

import java.util.ArrayList;

/**
 * One row per account with its Details and Statement actions, which hand the row's account to
 * the listener.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountHolder> {
    /**
     * This is the caller's list; getItemCount reads its size on every call.
     */
    private final ArrayList<AccountItem> items;
    private final AccountActionListener listener;
    private final String themeColor;
    private final AppUtils appUtils = new AppUtils();

    public AccountAdapter(ArrayList<AccountItem> items, AccountActionListener listener, String themeColor, String bankCode, Context context) {
        this.items = items;
        this.listener = listener;
        this.themeColor = themeColor;
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account, parent, false);
        return new AccountHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountHolder holder, int position) {
        // Holders are recycled, so every text and both click listeners are set again on each bind,
        // replacing those of the item previously shown in that holder.
        AccountItem item = items.get(position);
        holder.number.setText(item.getAccountNumber());
        holder.description.setText(item.getDescription());
        holder.balance.setText("Available Balance : " + item.getAvailableBalance());
        appUtils.setButtonColor(holder.details, themeColor);
        appUtils.setButtonColor(holder.statement, themeColor);
        // The lambdas capture this bind's item, so a click always refers to the account currently
        // displayed in the row.
        holder.details.setOnClickListener(v -> listener.onViewDetails(toRequest(item)));
        holder.statement.setOnClickListener(v -> listener.onViewStatement(toRequest(item)));
    }

    /**
     * Only number, maturity date and amount, product code and branch code are copied; every other
     * request field stays null. A new object is made per click, so the listener may keep it.
     */
    private static AccountRequest toRequest(AccountItem item) {
        AccountRequest request = new AccountRequest();
        request.setAccountNumber(item.getAccountNumber());
        request.setMaturityDate(item.getMaturityDate());
        request.setMaturityAmount(item.getMaturityAmount());
        request.setProductCode(item.getProductCode());
        request.setBranchCode(item.getBranchCode());
        return request;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the five view lookups once per inflated row.
     */
    static class AccountHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView description;
        final TextView balance;
        final Button details;
        final Button statement;

        AccountHolder(View view) {
            super(view);
            number = view.findViewById(R.id.text_account_number);
            description = view.findViewById(R.id.text_account_desc);
            balance = view.findViewById(R.id.text_balance);
            details = view.findViewById(R.id.btn_details);
            statement = view.findViewById(R.id.btn_statement);
        }
    }
}
