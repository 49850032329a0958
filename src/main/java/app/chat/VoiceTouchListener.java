/*
 * Handles touches for four unrelated targets, picked by mode, with target cast to the matching
 * type. Mode 0 is push-to-talk on the client chat, mode 1 is push-to-talk on the host chat, mode 2
 * forwards touches to an ad's handler, and the default mode shows a popup after a delay.
 * Push-to-talk records the microphone on ACTION_DOWN into a randomly named file in the external
 * cache directory. On ACTION_UP it stops the recorder, reads the file, Base64-encodes it and sends
 * it as a "voice" payload. The client sends through sendMessage and the host through
 * startSendingFile. Recording failures are reported by posting ConnectionWorker or
 * HostThreadRunnable toast modes to the UI thread.
 */
package app.chat;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ChatActivityHost;
import com.google.android.gms.internal.ads.k5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Random;

import app.ads.AdContainer;
import app.popup.PopupController;

public final class VoiceTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Cast in onTouch to the type the mode expects; a mismatch throws ClassCastException.
     */
    public final Object target;

    public VoiceTouchListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                ChatActivityClient activity = (ChatActivityClient) target;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Recording starts only when a client socket exists and has connected.
                        // isConnected stays true after close, so ACTION_UP checks isClosed
                        // separately.
                        if (activity.connection.socket != null && ((Socket) activity.connection.socket).isConnected()) {
                            activity.talkButton.setText("Listening..");
                            Toast.makeText(activity.getApplicationContext(), "Say...", Toast.LENGTH_SHORT).show();
                            activity.audioFilePath = null;

                            // File path for saving
                            activity.audioFilePath = activity.getExternalCacheDir().getAbsolutePath();
                            // A random int, which may be negative, prefixes the name, e.g.
                            // "-12345AudioRecording.mp3", so repeated recordings get separate
                            // files.
                            activity.audioFilePath = activity.audioFilePath + "/" + String.valueOf(new Random().nextInt()) + "AudioRecording.mp3";

                            // Init MediaRecorder
                            try {
                                activity.mediaRecorder = new MediaRecorder();
                                // MediaRecorder needs this order: audio source, output format,
                                // then encoder and output file, all before prepare.
                                activity.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                activity.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                                activity.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                activity.mediaRecorder.setOutputFile(activity.audioFilePath);
                            } catch (RuntimeException e) {
                                // A failed setup shows the toast and returns before prepare,
                                // consuming the touch.
                                Toast.makeText(activity, "Microphone Error!", Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            // Start recording, reporting failures on the UI thread
                            try {
                                activity.mediaRecorder.prepare();
                                activity.mediaRecorder.start();
                            } catch (IllegalStateException e) {
                                // IllegalStateException is a RuntimeException, so it must be
                                // caught before the general case. Each kind gets its own
                                // ConnectionWorker mode: 3, 4 or 5.
                                activity.runOnUiThread(new ConnectionWorker(activity, 3));
                            } catch (IOException e) {
                                activity.runOnUiThread(new ConnectionWorker(activity, 4));
                            } catch (RuntimeException e) {
                                activity.runOnUiThread(new ConnectionWorker(activity, 5));
                            }
                        } else {
                            // No connection so exit
                            Toast.makeText(activity.getApplicationContext(), "Not Connected Yet", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        Socket socket = (Socket) activity.connection.socket;

                        // A missing or closed socket on release ends the chat. "close" is sent if
                        // the chat is still marked connected, then the connection is closed, the
                        // threads are stopped and the chat screen closes.
                        if (socket == null || socket.isClosed()) {
                            activity.listening = false;
                            if (activity.connected) activity.sendMessage("close");
                            try {
                                activity.connection.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            activity.stopThreads();
                            activity.closeChat();
                            break;
                        }

                        // Sends only when connected and a recorder was created on ACTION_DOWN.
                        if (activity.connected && activity.mediaRecorder != null) {

                            Toast.makeText(activity, "Sending..", Toast.LENGTH_SHORT).show();
                            activity.talkButton.setText("Talk");

                            String filePath = null;
                            try {
                                // Recording continues for 1200 ms after release, with this touch
                                // handler blocked meanwhile.
                                Thread.sleep(1200);
                                try {
                                    MediaRecorder mediaRecorder = activity.mediaRecorder;
                                    if (mediaRecorder != null) {
                                        // stop throws IllegalStateException if recording never
                                        // started, e.g. after a failed prepare; that is ignored
                                        // and the recorder is still released.
                                        mediaRecorder.stop();
                                    }
                                } catch (IllegalStateException ignored) {
                                }
                                activity.mediaRecorder.release();
                                activity.mediaRecorder = null;

                                // Each finished recording's path is added to recordedFiles.
                                if (activity.audioFilePath != null)
                                    activity.recordedFiles.add(activity.audioFilePath);
                                filePath = activity.audioFilePath;
                            } catch (InterruptedException ignored) {
                            }

                            // Reads the whole file into memory in 1 KB chunks; read returns -1 at
                            // end of file.
                            try (FileInputStream ios = new FileInputStream(new File(filePath))) {
                                // Read the recording and Base64 encode it
                                ByteArrayOutputStream ous = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int read;

                                while (-1 != (read = ios.read(buffer))) {
                                    ous.write(buffer, 0, read);
                                }
                                // Uses the same URL_SAFE and NO_WRAP encoding as file sends, so
                                // the payload stays one line. For example, 3000 bytes of audio
                                // become 4000 characters.
                                activity.voiceMessage = Base64.encodeToString(ous.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);

                            } catch (IOException e) {
                                activity.runOnUiThread(new ConnectionWorker(activity, 4));
                                break; // no recording to send
                            }

                            Log.d("PUSSYCAT", "onClick: " + activity.voiceMessage);
                            // The payload is the tag "voice", a tab, then the Base64 text.
                            activity.sendMessage("voice\t" + activity.voiceMessage);
                        }
                        break;
                }
                break;
            case 1:

                ChatActivityHost host = (ChatActivityHost) target;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The host side decides by clientConnected rather than by checking a
                        // socket.
                        if (host.clientConnected) {
                            host.talkButton.setText("Listening");
                            Toast.makeText(host.getApplicationContext(), "Say...", Toast.LENGTH_SHORT).show();
                            host.audioFilePath = null;

                            // File path for saving
                            host.audioFilePath = host.getExternalCacheDir().getAbsolutePath();
                            host.audioFilePath = host.audioFilePath + "/" + String.valueOf(new Random().nextInt()) + "AudioRecording.mp3";

                            // Init MediaRecorder
                            try {
                                host.mediaRecorder = new MediaRecorder();
                                host.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                host.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                                host.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                host.mediaRecorder.setOutputFile(host.audioFilePath);
                            } catch (RuntimeException e) {
                                Toast.makeText(host, "Microphone Error!", Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            // Start recording, reporting failures on the UI thread
                            try {
                                host.mediaRecorder.prepare();
                                host.mediaRecorder.start();
                            } catch (IllegalStateException e) {
                                host.runOnUiThread(new HostThreadRunnable(host, 3));
                            } catch (IOException e) {
                                host.runOnUiThread(new HostThreadRunnable(host, 4));
                            } catch (RuntimeException e) {
                                host.runOnUiThread(new HostThreadRunnable(host, 5));
                            }
                        } else {
                            // No connection so exit
                            Toast.makeText(host.getApplicationContext(), "Not connected yet.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Unlike the client branch, release here has no teardown for a lost
                        // connection. It sends only when connected and a recorder exists from
                        // ACTION_DOWN.
                        if (host.clientConnected && host.mediaRecorder != null) {
                            Toast.makeText(host, "Sending..", Toast.LENGTH_SHORT).show();
                            host.talkButton.setText("Talk");

                            String filePath = null;
                            try {
                                // Same 1200 ms tail, then stop and release, as in the client
                                // branch.
                                Thread.sleep(1200);
                                try {
                                    MediaRecorder mediaRecorder = host.mediaRecorder;
                                    if (mediaRecorder != null) {
                                        mediaRecorder.stop();
                                    }
                                } catch (IllegalStateException ignored) {
                                }

                                host.mediaRecorder.release();
                                // Nulling the field after release lets the next ACTION_UP without
                                // a new recording skip sending.
                                host.mediaRecorder = null;

                                if (host.audioFilePath != null)
                                    host.recordedFiles.add(host.audioFilePath);
                                filePath = host.audioFilePath;
                            } catch (InterruptedException ignored) {
                            }

                            try (FileInputStream ios = new FileInputStream(new File(filePath))) {
                                // Read the recording and Base64 encode it
                                ByteArrayOutputStream ous = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int read;

                                while (-1 != (read = ios.read(buffer))) {
                                    ous.write(buffer, 0, read);
                                }

                                host.voiceMessage = Base64.encodeToString(ous.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
                            } catch (IOException e) {
                                // A read failure posts HostThreadRunnable mode 4, the same toast
                                // as an I/O failure when starting.
                                host.runOnUiThread(new HostThreadRunnable(host, 4));
                                break; // no recording to send
                            }

                            // The host sends the same tab-separated voice payload through
                            // startSendingFile, where the client uses sendMessage.
                            host.startSendingFile("voice\t" + host.voiceMessage);
                        }
                        break;
                }
                break;
            case 2:

                // Passes the event on when the ad container has a touch handler; returning false
                // below lets the view handle the touch as well.
                k5 touchHandler = ((AdContainer) target).adTouchHandler;
                if (touchHandler != null) {
                    touchHandler.b.a(motionEvent);
                }
                return false;

            default:
                PopupController popupController = (PopupController) target;
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // A press inside the showing popup schedules popupRunnable 250 ms later, and
                // ACTION_UP cancels it. So the popup runnable fires only when the press is held at
                // least 250 ms.
                if (action == MotionEvent.ACTION_DOWN) {
                    // The bounds use view-relative coordinates, so x = -5, or x equal to the popup
                    // width, counts as outside.
                    if (popupController.popup != null && popupController.popup.isShowing() && x >= 0 && x < popupController.popup.getWidth() && y >= 0 && y < popupController.popup.getHeight()) {
                        Handler handler = popupController.handler;
                        Runnable menuShowRunnable = popupController.popupRunnable;
                        handler.postDelayed(menuShowRunnable, 250L);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    // removeCallbacks does nothing when no runnable is pending, so an up without a
                    // matching down is harmless.
                    popupController.handler.removeCallbacks(popupController.popupRunnable);
                }
                return false;
        }

        // Returning true consumes the event in both push-to-talk modes, so the view gets no click
        // from it.
        return true;
    }
}
