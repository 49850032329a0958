/*
 * Binds one list row: it holds the row's label and click listener, and handles the row's clicks
 * itself. A click asks for the row's adapter position, but only when the holder has an owning
 * RecyclerView.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import recycler.ItemHolder;

public final class ChatItemHolder extends ItemHolder implements View.OnClickListener {
    public ItemClickListener listener;
    public TextView label;

    public ChatItemHolder(View view) {
        super(view);
    }

    @Override
    public final void onClick(View view) {
        RecyclerView recyclerView = this.ownerRecyclerView;
        if (recyclerView != null) {
            recyclerView.getChildAdapterPosition(this.itemView);
        }
    }
}
