/*
 * Client side of a chat: the user reaches a host by scanning a code that carries the address, port
 * and password separated by tabs, or through the button handlers, and then talks to it over a
 * shared socket connection. Text lines go out on a chain of threads that each wait for the one
 * before, so they keep their order. Voice clips are recorded to files, and received voice bytes
 * are saved to files. Picked files are handed to background tasks. The activity's public fields
 * are the shared state that the handler and worker classes read and change, since each is built
 * with this activity. On exit the connection is closed, the known threads are joined, every
 * recorded or saved file is deleted and the main menu is opened.
 */
package com.ralbera.RealTalkieUpdate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatClickHandler;
import app.chat.ConnectionWorker;
import app.chat.DialogClickHandler;
import app.chat.DialogDismissListener;
import app.chat.FileSendTask;
import app.chat.StringListAdapter;
import app.chat.VoiceTouchListener;
import app.network.ConnectTask;
import app.scan.ScanIntegrator;
import app.wrapper.SocketConnection;

import com.google.zxing.integration.android.IntentIntegrator;

import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fields are public so that the helper objects built with this activity can reach them.
 * OnCompletionListener lets the player be freed when playback ends.
 */
public class ChatActivityClient extends AppCompatActivity implements MediaPlayer.OnCompletionListener { // Client side chat activity.

    public ScanIntegrator scanIntegrator;
    public String selectedFile;
    public String audioFilePath = null;
    public Button scanButton, helpButton;
    /**
     * hostIp, port and password are filled from a scanned code. peerName stays "Host" until
     * onAccepted replaces it with the name the host sent.
     */
    public String hostIp = null, imagePath, password, portText, peerName = "Host";
    /**
     * Loaded in onCreate from the "Logs" preferences. They are what onAccepted stored after the
     * last accepted connection.
     */
    public String previousIp, previousPort, previousPassword;
    public int port;
    public String userName = null, role;
    /**
     * sendThread is always the newest link of the send chain built by sendMessage. closeChat joins
     * workerThread, receiveThread, sendThread and listenThread when they are set.
     */
    public Thread connectThread = null, workerThread, sendThread, receiveThread, listenThread;
    public Thread fileThread, playbackThread;
    public SocketConnection connection;
    public MediaPlayer mediaPlayer;
    public String pendingText;
    public ImageView imageView;
    public String voiceMessage;
    public MediaRecorder mediaRecorder;
    public int counter = 0;
    /**
     * stopRecording and saveVoiceFile append to this list, and closeChat iterates it to delete the
     * files. A copy-on-write list lets that loop run while other threads append, without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<String> recordedFiles;
    public ArrayList<String> messages = new ArrayList<>();
    public StringListAdapter messageAdapter;
    public RecyclerView messageList;
    public EditText messageInput;
    public ProgressBar busyIndicator;
    public View connectView, chatView, exitView, disconnectView;
    public TextView disconnectText;
    public String fileData, fileName, lastFileName;
    public boolean isSending;
    public String unusedLabel;
    public CustomScrollView scrollView;
    public Button connectButton, quitButton, talkButton;
    public EditText ipInput, portInput, passwordInput;
    public TextView connectingText;
    public ProgressBar progressBar;
    /**
     * When closeOnExit is true, closeChat sends the line "close" before closing the connection.
     */
    public boolean connected, closeOnExit;
    public boolean listening;
    public boolean permissionsGranted = false;
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 121 to 123 are file picks. 121 goes to ConnectTask with mode 2, 122 to
        // FileSendTask with mode 0 and 123 to FileSendTask with mode 1. A cancelled pick or a
        // result with no data returns without doing anything.
        if (requestCode >= 121 && requestCode <= 123) {
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                String path = getPath(intent.getData());
                // The busy indicator is shown before the load starts on its own thread, so the UI
                // thread is not blocked while the file is read.
                busyIndicator.setVisibility(View.VISIBLE);
                Runnable load = requestCode == 121 ? new ConnectTask(this, path, new File(path), 2, false)
                        : new FileSendTask(this, path, new File(path), requestCode == 122 ? 0 : 1);
                fileThread = new Thread(load);
                fileThread.start();
            }
            return;
        }
        // Any other request code is tried as a scan result. parseActivityResult returns null when
        // the code is not its own, and the result then falls through to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();
            // The contents are null when the scan was cancelled or nothing was read.
            if (contents == null) {
                Toast toast = Toast.makeText(this, "Nothing Found while scanning", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                System.out.println(result.getContents());

                // The ip address, port and password are separated by tab characters.
                
                String strIP = result.getContents();
                String parts[];
                try {
                    parts = strIP.split("\t");
                    hostIp = parts[0];
                    String portS = parts[1];
                    password = parts[2]; 
                    
                    // When the address and port strings together are two characters or shorter, no
                    // connection is tried and no message is shown.
                    if (hostIp.length() + portS.length() > 2) {
                        port = Integer.parseInt(portS);
                        progressBar.setVisibility(View.VISIBLE);
                        connectingText.setText("Connecting");
                        // The split always sets password to a non-null string, so connect will
                        // start its worker.
                        connect();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error while retrieving information", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It opens the exit confirmation dialog.
        confirmExit();
    }
    
    @Override
    public void onCompletion(MediaPlayer completed) {
        // The field is set to null after release, so a later completion skips the block and does
        // not release the player a second time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // State is reset before the layout exists. Nothing here touches a view until
        // setContentView has run.
        scanIntegrator = new ScanIntegrator(this);

        password = null;
        mediaPlayer = new MediaPlayer();
        pendingText = null;
        voiceMessage = null;
        selectedFile = null;
        connected = false;
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_layout_client);

        recordedFiles = new CopyOnWriteArrayList<>();
        
        // Both the microphone and the external storage write permission must already be granted.
        // Otherwise both are requested together with request code 203.
        if( ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            permissionsGranted = true;
        }
        if(!permissionsGranted){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 203);
        }
        
                
        helpButton = (Button) findViewById(R.id.getHelpButton);
        imageView = (ImageView) findViewById(R.id.imageView3);
        
        scanButton = (Button) findViewById(R.id.scanQrButton);
        
        // Every button gets the same ChatClickHandler class with its own mode number: 3 for scan,
        // 6 for quit, 8 for connect, and 0, 1, 2, 4, 5, 7 and 9 for the chat buttons below. The
        // handler chooses its action from that number.
        scanButton.setOnClickListener(new ChatClickHandler(this, 3));
                
        talkButton = (Button) findViewById(R.id.talkButtonClient);
        talkButton.setText("Talk");
        scrollView = (CustomScrollView) findViewById(R.id.scrollViewNested);

        // With ADJUST_PAN the window slides up so the focused input stays visible above the
        // keyboard, and the layout is not resized.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        receiveThread = null;
        sendThread = null;
        listenThread = null;
        workerThread = null;

        if (connectThread != null) {
            try {
                connectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (sendThread != null) {
            try {
                sendThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (listenThread != null) {
            try {
                listenThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        listening = true;
        closeOnExit = false;

        // requireNonNull throws at once if the theme gives the activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        SharedPreferences sp = getSharedPreferences("Logs", Context.MODE_PRIVATE);
        userName = sp.getString("NAME", "Client");
        previousIp = sp.getString("LAST_IP", "0.0.0.0");
        previousPort = sp.getString("LAST_PORT", "");
        previousPassword = sp.getString("LAST_PASSWORD", "");

        ipInput = (EditText) findViewById(R.id.clientIpEdit);
        portInput = (EditText) findViewById(R.id.clientPortEdit);
        passwordInput = (EditText) findViewById(R.id.clientPasswordEdit);
        connectButton = (Button) findViewById(R.id.clientConnectButton);
        connectingText = (TextView) findViewById(R.id.clientConnectingTextView);
        progressBar = (ProgressBar) findViewById(R.id.clientProgressBar);
        
        talkButton.setText("Talk");
        
        // Touch events on the talk button are handled by VoiceTouchListener in mode 0, not by a
        // click listener, so press and release can be seen apart.
        talkButton.setOnTouchListener(new VoiceTouchListener(this, 0));
        messageInput = (EditText) findViewById(R.id.clientMessageInput);
        messageList = (RecyclerView) findViewById(R.id.clientMessageList);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // The messages list is given to the adapter as its data. The second argument is null.
        messageAdapter = new StringListAdapter(messages, null);
        messageList.setAdapter(messageAdapter);
        busyIndicator = (ProgressBar) findViewById(R.id.clientBusyIndicator);
        connectView = findViewById(R.id.clientConnectView);
        chatView = findViewById(R.id.clientChatView);
        exitView = findViewById(R.id.clientExitView);
        disconnectView = findViewById(R.id.clientDisconnectView);
        disconnectText = (TextView) findViewById(R.id.clientDisconnectText);
        findViewById(R.id.clientAudioButton).setOnClickListener(new ChatClickHandler(this, 0));
        findViewById(R.id.clientVideoButton).setOnClickListener(new ChatClickHandler(this, 1));
        findViewById(R.id.clientSendButton).setOnClickListener(new ChatClickHandler(this, 2));
        findViewById(R.id.clientPreviousButton).setOnClickListener(new ChatClickHandler(this, 4));
        findViewById(R.id.clientClearCacheButton).setOnClickListener(new ChatClickHandler(this, 5));
        findViewById(R.id.clientCheckButton).setOnClickListener(new ChatClickHandler(this, 7));
        findViewById(R.id.clientImageButton).setOnClickListener(new ChatClickHandler(this, 9));

        // The help dialog inflates its own layout with the client help image. It closes on a touch
        // outside it or on its close button.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivityClient.this);
                View getHelpView = getLayoutInflater().inflate(R.layout.custom_get_help, null);
                ImageView helpImage = getHelpView.findViewById(R.id.help_imageView);
                helpImage.setImageResource(R.drawable.help_client);
                Button closeHelp = getHelpView.findViewById(R.id.close_help_button);
                builder.setView(getHelpView);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                closeHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        quitButton = (Button) findViewById(R.id.quitButtonClient);

        sp = getSharedPreferences("Logs", Context.MODE_PRIVATE);
        sp.getString("PATH", "no_path");
        // "no_path" is the value when no image path was stored under "IMAGE_S".
        imagePath = sp.getString("IMAGE_S", "no_path");

        quitButton.setOnClickListener(new ChatClickHandler(this, 6));

        // The connection object exists from the start. sendMessage writes through its socket
        // field, and closeChat closes it.
        connection = new SocketConnection(0, false);

        progressBar.setVisibility(View.INVISIBLE);
        connectingText.setText("Not Connected");

        connectButton.setOnClickListener(new ChatClickHandler(this, 8));
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * swallowed by the empty catch.
     */
    private void hideKeyboardFrom(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public void startRecording() {
        // The name is a random int that may be negative, so a file such as "-8123rec.mp3" is
        // possible. The file is written to Music/RealTalkie in external storage.
        audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                     "/Music/RealTalkie/" +
                     String.valueOf(new Random().nextInt()) +
                     "rec" +
                     ".mp3";

        // MediaRecorder needs this exact order: source, output format, encoder, output file,
        // prepare, start. A call out of order throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(audioFilePath);
        // When prepare or start fails, the error is only printed and mediaRecorder stays set.
        // stopRecording then swallows the IllegalStateException from stop.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only IllegalStateException from stop is ignored. The recorder is then always released and
     * cleared.
     */
    public String stopRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        if (mediaRecorder != null) mediaRecorder.release();
        mediaRecorder = null;
        // The path is added on every call, so two stops without a new recording add the same path
        // twice. The exists check in closeChat tolerates the duplicate.
        if (null != audioFilePath) {
            recordedFiles.add(audioFilePath);
        }
        return audioFilePath;
    }

    /**
     * The file is read in 1024-byte chunks until read returns -1, and the whole content is
     * collected in memory. If a read throws, the stream is not closed.
     */
    public byte[] readFileBytes(String path) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream fis = new FileInputStream(path);
        byte[] buf = new byte[1024];
        int n;
        while (-1 != (n = fis.read(buf)))
            outputStream.write(buf, 0, n);
        fis.close();
        byte[] bytes = outputStream.toByteArray();
        return bytes;
    }

    public String saveVoiceFile(byte[] soundBytes) throws IOException {
        // The random name can match an existing file. That file is then left untouched, and its
        // path is still recorded and returned.
        String id = String.valueOf(new Random().nextInt());
        String musicName = id + ".mp3";
        String outputFile = Environment.getExternalStorageDirectory() +
                            File.separator + "Music" +
                            File.separator + "RealTalkie" +
                            File.separator +
                            musicName;
        File mp3 = new File(outputFile);

        if (!mp3.exists()) {
            FileOutputStream fos = new FileOutputStream(mp3);
            fos.write(soundBytes);
            fos.close();
            // The media scanner broadcast makes the new file visible to media apps without waiting
            // for a rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mp3);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        }
        recordedFiles.add(outputFile);

        return outputFile;
    }

    /** The host took the credentials line: show the chat and remember the connection. */
    public void onAccepted(String hostName) {
        connected = true;
        peerName = hostName;
        progressBar.setVisibility(View.INVISIBLE);
        connectingText.setText("Connected");
        connectView.setVisibility(View.GONE);
        chatView.setVisibility(View.VISIBLE);
        // These values are what onCreate reads back into previousIp, previousPort and
        // previousPassword. The port is stored as text, so 5000 becomes "5000". apply writes in
        // the background.
        getSharedPreferences("Logs", Context.MODE_PRIVATE).edit().putString("LAST_IP", hostIp)
                .putString("LAST_PORT", String.valueOf(port)).putString("LAST_PASSWORD", password).apply();
    }

    public String getPath(Uri uri) {
        // The DATA column of the content provider gives a file path. If the cursor is null or
        // empty, or the query throws a RuntimeException, uri.getPath() is returned instead.
        // try-with-resources closes the cursor in every case.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    public void connect() {
        // A null password only shows a toast. Otherwise ConnectionWorker runs in mode 7 on
        // connectThread.
        if (password != null) {
            connectThread = new Thread(new ConnectionWorker(this, 7));
            connectThread.start();
        } else {
            Toast.makeText(getApplicationContext(), "No password Entered", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendMessage(final String message) {
        // Null and empty messages are dropped without sending anything.
        if (message != null && !message.equals("")) {
            // Each send thread joins the one started before it and then writes. For example,
            // send("a") followed by send("b") makes thread b wait until thread a has written, so
            // "a" goes out first.
            final Thread previous = sendThread; // one line at a time, in order
            sendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("SEND_THREAD_CLIENT on");
                    try {
                        if (previous != null) previous.join();
                    } catch (InterruptedException e) {
                        // If interrupted while waiting, the thread returns and its line is never
                        // written.
                        return;
                    }
                    try {
                        // The PrintWriter is created with autoflush on, so println pushes the line
                        // onto the socket at once.
                        new PrintWriter(((Socket) connection.socket).getOutputStream(), true).println(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            sendThread.start();
            if (message.equals("close")) {
                // the caller closes the socket next: let the line go out first
                try {
                    // The caller blocks until this line and every line queued before it have been
                    // written. closeChat calls this on the UI thread.
                    sendThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopThreads() {
        // closeChat joins this worker thread, which runs ConnectionWorker in mode 6.
        workerThread = new Thread(new ConnectionWorker(this, 6));
        workerThread.start();
    }

    public void closeChat() {
        // close the connection, wait for the threads, drop the recordings, back to the main menu
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listening = false;
                if (closeOnExit) {
                    sendMessage("close");
                }
                try {
                    connection.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (workerThread != null) {
                    try {
                        workerThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (receiveThread != null) {
                    try {
                        receiveThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (sendThread != null) {
                    try {
                        sendThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (listenThread != null) {
                    try {
                        listenThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Every file recorded or saved in this session is deleted. The exists check skips
                // files that are already gone.
                for (String file: recordedFiles) {
                    File mp3 = new File(file);
                    if (mp3.exists()) {
                        mp3.delete();
                    }
                }
                // finish after starting MainActivity removes this chat from the back stack.
                Intent mainActivity = new Intent(ChatActivityClient.this, MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
        });
    }

    /**
     * The dialog cannot be cancelled by a touch outside it. Yes uses DialogClickHandler in mode 0,
     * and No uses DialogDismissListener with the same dialog.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.custom_exit, null);

        Button yes = view.findViewById(R.id.yes_exit);
        Button no = view.findViewById(R.id.no_exit);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        yes.setOnClickListener(new DialogClickHandler(this, 0, dialog));
        no.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.show();
    }
}
