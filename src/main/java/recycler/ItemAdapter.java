/*
 * A RecyclerView adapter that leaves counting, binding and holder creation to subclasses. It
 * stamps each bound holder with the RecyclerView the adapter was last attached to.
 */
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
    private RecyclerView recyclerView;

    public abstract int getCount();

    public abstract void bind(ItemHolder holder, int position);

    public abstract ItemHolder create(ViewGroup parent);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return create(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Set before bind runs so subclasses can use it. It is null if the adapter was never
        // attached.
        holder.ownerRecyclerView = recyclerView;
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }
}
