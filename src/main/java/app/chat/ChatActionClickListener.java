/*
 * Handles taps on the host chat screen, with the constructor's mode choosing the action: 0 opens
 * the exit dialog, 1 to 3 open a system picker for an image, video or audio, and any other value
 * sends. Picker results come back to the host under request codes 121, 123 and 122. The send path
 * reads shared host state. isSending decides whether to send the typed text or the file stored
 * earlier in lastMessage and lastName. Either way the payload goes to startSendingFile and a line
 * is added to the shared messages list.
 */
package app.chat;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbera.RealTalkieUpdate.ChatActivityHost;

public final class ChatActionClickListener implements View.OnClickListener {
    /**
     * Picks the action in onClick; it is fixed at construction, so each button gets its own
     * instance.
     */
    public final int mode;
    public final ChatActivityHost host;

    public ChatActionClickListener(ChatActivityHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                host.showExitDialog();
                return;
            case 1:
                Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Wrapping the pick intent in a chooser makes the system show its app picker, with
                // the given text as the heading.
                imageIntent = Intent.createChooser(imageIntent, "Select  Image");
                // The request code tells the host which kind of media was picked when the result
                // returns; video uses 123 and audio uses 122.
                host.startActivityForResult(imageIntent, 121);
                return;
            case 2:
                Intent videoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                videoIntent = Intent.createChooser(videoIntent, "Select  Video");
                host.startActivityForResult(videoIntent, 123);
                return;
            case 3:
                Intent audioIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                audioIntent = Intent.createChooser(audioIntent, "Select Audio");
                host.startActivityForResult(audioIntent, 122);
                return;
            default:
                ChatActivityHost chatActivity = host;
                // When no file is pending, the typed text is sent. Otherwise the encoded file held
                // in lastMessage is sent and the text field is not read.
                if (!chatActivity.isSending) {
                    String message = chatActivity.messageInput.getText().toString().trim();
                    // Input that is only whitespace trims to empty, sends nothing and stays in the
                    // field as typed.
                    if (message.length() != 0) {
                        // The payload is a tag, a tab, then the body. For example, typing " hi "
                        // produces "text", a tab, then "hi".
                        StringBuilder sb = new StringBuilder("text\t");
                        sb.append(message);
                        chatActivity.startSendingFile(sb.toString());

                        StringBuilder youText = new StringBuilder("You: ");
                        youText.append(message);

                        // The sender's own line is added locally, and the adapter is told that the
                        // whole list changed.
                        chatActivity.messages.add(youText.toString());
                        chatActivity.messageAdapter.notifyDataSetChanged();
                        RecyclerView messageList = chatActivity.messageList;
                        messageList.smoothScrollToPosition(messageList.getBottom());
                        chatActivity.messageInput.setText("");
                    }
                } else {
                    // lastMessage is null when the file could not be read or encoding it ran out
                    // of memory, so null is reported as an oversize file and isSending stays true.
                    if (chatActivity.lastMessage != null) {
                        try {
                            // The file payload has three tab-separated fields: the tag "file", the
                            // Base64 body, then the file name, e.g. "file", the encoding, "a.png".
                            StringBuilder sb2 = new StringBuilder("file\t");
                            sb2.append(chatActivity.lastMessage);
                            sb2.append("\t");
                            sb2.append(chatActivity.lastName);
                            chatActivity.startSendingFile(sb2.toString());

                            StringBuilder fileText = new StringBuilder("File sent: ");
                            fileText.append(chatActivity.lastName);

                            chatActivity.messages.add(fileText.toString());
                            chatActivity.messageAdapter.notifyDataSetChanged();
                            RecyclerView messageList = chatActivity.messageList;
                            messageList.smoothScrollToPosition(messageList.getBottom());

                            // Re-enables the input and clears isSending, so the next tap sends
                            // typed text again.
                            chatActivity.messageInput.setText("");
                            chatActivity.messageInput.setEnabled(true);
                            chatActivity.isSending = false;
                        } catch (OutOfMemoryError ignored) {
                            Toast.makeText(chatActivity.getApplicationContext(), "Max file size limit exceeded.", Toast.LENGTH_SHORT).show();
                            chatActivity.messageInput.setText("");
                            chatActivity.messageInput.setEnabled(true);
                            chatActivity.isSending = false;
                        }
                    } else {
                        Toast.makeText(chatActivity.getApplicationContext(), "Max file size limit exceeded", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
        }
    }
}
