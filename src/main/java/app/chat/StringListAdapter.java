/*
 * Shows a list of strings, one per row. create inflates the row layout, builds a ChatItemHolder
 * with this adapter's listener and label view, and makes the holder the row's click handler. bind
 * writes the string at the given position into that label. The item count is the list's size, and
 * the list is used as given rather than copied.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbera.RealTalkieUpdate.R;

import java.util.ArrayList;

import recycler.ItemAdapter;
import recycler.ItemHolder;

public final class StringListAdapter extends ItemAdapter {
    public final ArrayList items;
    public final ItemClickListener listener;

    public StringListAdapter(ArrayList arrayList, ItemClickListener onItemClickListener) {
        new ArrayList();
        this.items = arrayList;
        this.listener = onItemClickListener;
    }
    @Override
    public final int getCount() {
        return this.items.size();
    }
    @Override
    public final void bind(ItemHolder holder, int i) {
        ChatItemHolder chatHolder = (ChatItemHolder) holder;
        // Entries are cast to String, so the list must hold only strings.
        chatHolder.label.setText((String)this.items.get(i));
    }
    @Override
    public final ItemHolder create(ViewGroup viewGroup) {
       LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Passing false lets the parent supply layout params without adding the view to it yet.
        View view = from.inflate(2131492927, viewGroup, false);
        ChatItemHolder listItemHolder = new ChatItemHolder(view);
        listItemHolder.listener = this.listener;
        listItemHolder.label = view.findViewById(R.id.label);
        view.setOnClickListener(listItemHolder);
        return listItemHolder;
    }
}
