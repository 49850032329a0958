package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {
    /** The RecyclerView this holder was last bound in. */
    public RecyclerView ownerRecyclerView;

    public ItemHolder(View view) {
        super(view);
    }
}
