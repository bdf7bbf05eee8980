/*
 * Callback for a state or biller row being selected or cleared.
 */
package unnamed;

/**
 * A tapped state or biller row.
 */
public interface ItemSelectListener {
    void onItemSelected(BillerItem item);

    void onItemCleared(BillerItem item);
}
