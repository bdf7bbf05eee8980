/*
 * Shows BillerItem names in layout_spinner rows; a tap calls ItemSelectListener.onItemSelected
 * with that row's item. updateList swaps in a different list reference and redraws everything.
 * This lets a filtered subset be shown while the full list stays with the caller.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mbanking.tgmcb.tgmcb.R;

import java.util.ArrayList;

/**
 * One row per state or biller; a tap hands the row's item to the listener.
 */
public class BillerAdapter extends RecyclerView.Adapter<BillerAdapter.BillerHolder> {
    private final Context context;
    private final ItemSelectListener listener;
    /**
     * Not final because updateList replaces it. The caller's list is held, not copied.
     */
    private ArrayList<BillerItem> items;

    public BillerAdapter(Context context, ArrayList<BillerItem> items, ItemSelectListener listener, String mode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Shows the given list instead, e.g. the rows that match a search.
     */
    public void updateList(ArrayList<BillerItem> list) {
        items = list;
        // A full redraw is used because the new list may differ in length and order.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BillerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillerHolder(LayoutInflater.from(context).inflate(R.layout.layout_spinner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BillerHolder holder, int position) {
        BillerItem item = items.get(position);
        holder.name.setText(item.getName());
        // Holders are recycled, so the click listener is set on every bind and captures the item
        // now at this position.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BillerHolder extends RecyclerView.ViewHolder {
        final TextView name;

        BillerHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt);
        }
    }
}
