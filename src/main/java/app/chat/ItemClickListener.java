package app.chat;

public interface ItemClickListener {
    void onItemClick(int position);
}
