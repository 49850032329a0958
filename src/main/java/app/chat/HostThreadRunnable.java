/*
 * Runs the host side's connection work, with the mode picking one job. The default mode blocks on
 * the server socket until a client connects, then starts mode 0 on a new thread stored as
 * recordThread. That thread loops reading messages while isActive is true and hands each one to
 * ConnectTask on the UI thread. When the peer goes away, the loop clears isActive and either
 * returns to the main screen or stops the server and schedules refreshTask. Mode 6 runs the same
 * address check, and mode 7 joins the worker threads off the UI thread. Modes 1 to 5 only show
 * toasts and are posted with runOnUiThread by callers such as VoiceTouchListener.
 */
package app.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.widget.Toast;

import app.net.SocketServer;
import app.network.ConnectTask;

import com.ralbera.RealTalkieUpdate.ChatActivityHost;
import com.ralbera.RealTalkieUpdate.HostRestartActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class HostThreadRunnable implements Runnable {
    /**
     * Selects the job that run performs.
     */
    public final int mode;
    public final ChatActivityHost host;

    public HostThreadRunnable(ChatActivityHost activity, int mode) {
        this.mode = mode;
        this.host = activity;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                // isActive is shared with other threads; clearing it ends this loop after the
                // current read.
                while (host.isActive) {
                    System.out.println("HOST_RECIEVE_THREAD_ON");
                    try {
                        // Blocks until a message arrives; null means the stream has ended, so the
                        // peer has disconnected.
                        String message = host.server.readMessage();
                        if (message == null) {
                            host.isActive = false;
                            host.server.closeConnection();
                            host.runOnUiThread(new EmojiInitTask(1));
                            String ipAddress = null;
                            try {
                                ipAddress = host.getLocalIpAddress();
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            if (!ipAddress.equals("0.0.0.0")) {
                                host.exitToMainWithMessage();
                            } else {
                                host.server.stop(); // free the port for the restarted host
                                host.uiHandler.postDelayed(host.refreshTask, 1000);
                            }
                        }
                        if (message == null)
                            Log.e("Connection", "Connection Paused.");
                        // The literal "close" is not passed on; any other text goes to ConnectTask
                        // on the UI thread.
                        if (message != null && !message.equals("close")) {
                            host.runOnUiThread(new ConnectTask(this, message, message, 7, false));
                        }
                    } catch (SocketException ex) {
                        // the link broke while hosting (not a stop): host anew once the address is back
                        if (host.isActive) {
                            // Clearing isActive ends the loop, so the server is stopped and the
                            // retry is scheduled only once.
                            host.isActive = false;
                            host.server.stop();
                            host.uiHandler.postDelayed(host.refreshTask, 1000);
                        }
                    } catch (IOException ex) {
                        // Other read errors are only printed, and the loop reads again while
                        // isActive stays true.
                        ex.printStackTrace();
                    }
                }
                break;

            case 1:

                Toast.makeText(host, "Received Voice Message", Toast.LENGTH_SHORT).show();
                break;
            case 2:

                Toast.makeText(host, "Error Parsing Message", Toast.LENGTH_SHORT).show();
                break;
            case 3:

                // Modes 3 to 5 show the same text. The caller's choice records which recording
                // step failed: 3 for an illegal state, 4 for I/O, 5 for another runtime error.
                Toast.makeText(host.getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                break;
            case 4:

                Toast.makeText(host.getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                break;
            case 5:

                Toast.makeText(host.getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                break;
            case 6:

                System.out.println("Starting");
                String ipAddress = null;
                try {
                    ipAddress = host.getLocalIpAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // This is the same no-network test as in mode 0. With an address, mode 7 joins the
                // old threads on a new HandlerThread and HostRestartActivity opens; without one,
                // refreshTask is retried after 1000 ms.
                if (!ipAddress.equals("0.0.0.0")) {
                    // Joining on a separate thread keeps the UI thread from blocking while the
                    // workers finish.
                    HandlerThread handlerThread = new HandlerThread("HandlerThread");
                    handlerThread.start();
                    new Handler(handlerThread.getLooper()).post(new HostThreadRunnable(host, 7));
                    handlerThread.quitSafely(); // ends once the joins have run
                    Intent intent = new Intent(host, HostRestartActivity.class);
                    host.startActivity(intent);
                } else {
                    host.uiHandler.postDelayed(host.refreshTask, 1000);
                }
                break;
            case 7:

                // Each join waits for its thread to end, and null checks skip threads that were
                // never started. An interrupt is printed and the next join still runs.
                if (host.transferThread != null) {
                    try {
                        host.transferThread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                if (host.sendThread != null) {
                    try {
                        host.sendThread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                if (host.downloadThread != null) {
                    try {
                        host.downloadThread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                if (host.recordThread != null) {
                    try {
                        host.recordThread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            default:
                System.out.println("HOST_CONNECTION_THREAD_on");
                SocketServer socketServer = host.server;
                // Wait for a client, retrying after a failed accept
                while (true) {
                    try {
                        // accept blocks until a client connects; the accepted socket is stored on
                        // the server for later reads.
                        socketServer.clientSocket = ((ServerSocket) socketServer.socket).accept();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Any other accept failure loops and tries again.
                        if (socketServer.socket.isClosed()) {
                            return; // the server was stopped while waiting
                        }
                    }
                }
                // The receive loop runs as recordThread, which mode 7 later joins.
                host.recordThread = new Thread(new HostThreadRunnable(host, 0));
                host.recordThread.start();
                break;
        }
    }
}
