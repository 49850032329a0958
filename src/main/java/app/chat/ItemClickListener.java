package app.chat;

/** Told of clicks on a chat list item. */
public interface ItemClickListener {
}
