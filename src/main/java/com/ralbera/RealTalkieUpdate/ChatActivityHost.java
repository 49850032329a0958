/*
 * Host side of a Wi-Fi chat. On creation it reads name, password and port from the Logs
 * preferences, finds the device's Wi-Fi IPv4 address, shows "ip, port, password" as text and as a
 * QR code, and opens a SocketServer on that port with a HostThreadRunnable (code 8) running on its
 * own thread. acceptClient checks a client's first line: it replies "accepted" with the host's
 * name, or it refuses, stops the server and schedules a rehost. Outgoing lines go through
 * startSendingFile, whose threads chain so that lines leave in call order. Recorded and received
 * audio paths collect in recordedFiles and are deleted when the chat ends.
 */
package com.ralbera.RealTalkieUpdate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

import app.chat.ChatActionClickListener;
import app.chat.DialogClickHandler;
import app.chat.DialogDismissListener;
import app.chat.FileLoadRunnable;
import app.chat.HostThreadRunnable;
import app.chat.StringListAdapter;
import app.chat.VoiceTouchListener;
import app.net.SocketServer;
import app.network.ConnectTask;

import com.google.zxing.WriterException;

import qrcode.QrCodeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class ChatActivityHost extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    public TextView hostInfoText , connectingText;
    public ProgressBar progressBar;
    public Button quitButton;
    public String password , userName;
    public SocketServer server;
    public ImageView qrView , imageView;
    public Bitmap qrBitmap;
    public QrCodeEncoder qrCode;
    public Button talkButton;
    /**
     * Path of the recording in progress; startRecording sets it and stopRecording adds it to
     * recordedFiles.
     */
    public String audioFilePath   = null, ipAddress = null;
    public MediaRecorder mediaRecorder;
    public Boolean connected;
    public String statusText , imageSource;
    /**
     * onCreate replaces port with the PORT preference, whose default is also 8080.
     */
    public int port = 8080 , mode = 0;
    /**
     * sendThread holds the most recent outgoing line's thread; each new send thread joins it
     * before writing.
     */
    public Thread connectionThread, sendThread, recordThread , exitThread, transferThread, downloadThread, playbackThread;
    public boolean isReady ;
    public boolean permissionsGranted = false;


    public String connectionInfo = null;
    /**
     * Every audio file made or received during the session; both exit paths delete each one that
     * still exists.
     */
    public ArrayList<String> recordedFiles = new ArrayList<String>();
    /**
     * Set true only by acceptClient after a correct password.
     */
    public boolean clientConnected ;
    public String currentPath = null ;
    public String voiceMessage = null ;
    public String lastMessage = null;
    /**
     * onCompletion releases this player and sets it to null, so code that runs after playback must
     * not assume it is non-null.
     */
    public MediaPlayer mediaPlayer=new MediaPlayer();
    public boolean isActive, isSending;
    /**
     * peerName stays "Client" until acceptClient stores the name the client sent.
     */
    public String lastName, lastFileName, peerName = "Client";
    public ArrayList<String> messages = new ArrayList<>();
    public StringListAdapter messageAdapter;
    public RecyclerView messageList;
    public EditText messageInput;
    public ProgressBar busyIndicator;
    public View chatView, exitView;
    /**
     * Posts to the main thread; acceptClient uses it to run refreshTask (HostThreadRunnable code
     * 6) one second after refusing a client.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Runnable refreshTask = new HostThreadRunnable(this, 6);
    public CustomScrollView scrollView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        clientConnected = false;

        super.onCreate(savedInstanceState);

        int audioRecordingPermission = ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO);
        int externalWritePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(audioRecordingPermission == PackageManager.PERMISSION_GRANTED && externalWritePermission == PackageManager.PERMISSION_GRANTED)
            permissionsGranted = true;
        // Request code 202; both permissions are requested together when either is missing, and
        // the screen keeps loading without waiting for the answer.
        if(!permissionsGranted)
            ActivityCompat.requestPermissions(this , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.RECORD_AUDIO},202);

        Objects.requireNonNull(getSupportActionBar()).hide();
        connected = false;
        isReady = true;
        connectionThread = null;
        sendThread = null;
        recordThread = null;
        exitThread = null;
        if(exitThread != null) {
            try {
                exitThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(sendThread != null)
        {
            try
            {
                sendThread.join();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

        }
        if(recordThread != null)
        {
            try
            {
                recordThread.join();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

        }

        setContentView(R.layout.chat_activity_layout);
        qrView = findViewById(R.id.qrView);
        imageView = findViewById(R.id.imageView2);


        talkButton = findViewById(R.id.talkButtonHost);
        talkButton.setText("Talk");

        // ADJUST_PAN shifts the window when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        hostInfoText = findViewById(R.id.hostInfoTextView);
        connectingText = findViewById(R.id.conectingHost);
        progressBar = findViewById(R.id.progress_bar_host);
        scrollView = findViewById(R.id.scrollViewNested2);
        messageInput = findViewById(R.id.hostMessageInput);
        messageList = findViewById(R.id.hostMessageList);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new StringListAdapter(messages, null);
        messageList.setAdapter(messageAdapter);
        busyIndicator = findViewById(R.id.hostBusyIndicator);
        chatView = findViewById(R.id.hostChatView);
        exitView = findViewById(R.id.hostExitView);
        findViewById(R.id.hostImageButton).setOnClickListener(new ChatActionClickListener(this, 1));
        findViewById(R.id.hostVideoButton).setOnClickListener(new ChatActionClickListener(this, 2));
        findViewById(R.id.hostAudioButton).setOnClickListener(new ChatActionClickListener(this, 3));
        findViewById(R.id.hostSendButton).setOnClickListener(new ChatActionClickListener(this, 4));

         // All five keys come from the Logs preferences that the first-run screen fills; the
         // second argument is used when a key is absent, and parseInt throws NumberFormatException
         // if PORT is not a number.
         userName=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("NAME", "Host");
         password=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("PASSWORD", "wifi");
         String path=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("PATH", "no_path");
         imageSource=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("IMAGE_S", "no_paht");
         port=Integer.parseInt(this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("PORT", "8080"));


         quitButton = findViewById(R.id.quitButton);
         quitButton.setOnClickListener(new ChatActionClickListener(this, 0));

        try
        {
            ipAddress = getLocalIpAddress();

        } catch (UnknownHostException e)
        {
            e.printStackTrace();
        }

        // Tab-separated as ip, port, password; with the default preferences it ends in
        // "\t8080\twifi". This exact string is what the QR code encodes.
        connectionInfo = ipAddress+"\t"+port+"\t"+password;
        {

            String hostInfo = "  IP :  '" + ipAddress + "'" + "  Port:  '" + port + "'" + "  Password: '" + password + "'";

            if(ipAddress.equals("0.0.0.0"))
            {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                intent.putExtra("MSG","errorMsg");
                startActivity(intent);
                finish(); // no address: do not hold the port while the user is at the main menu
                return;
            }

            hostInfoText.setText(hostInfo);

        }
        try
        {

            // isActive is set only after the server has been created, so a failed bind leaves it
            // false; any exception from the stop call in the catch is ignored.
            server = new SocketServer(port);
            isActive = true;
            connectionThread = new Thread(new HostThreadRunnable(this, 8));
            connectionThread.start();

        }
        catch(Exception e)
        {
            try
            {
                server.stop();
            }catch (Exception voidException){}
        }

        talkButton.setOnTouchListener(new VoiceTouchListener(this, 1));
        // The QR code is drawn last, once connectionInfo is final.
        showQrCode(connectionInfo);
    }

    /**
     * Records the microphone into Music/RealTalkie under a random-int name such as
     * "-4213AudioRecording.mp3"; the data is MPEG-4 with AAC audio despite the .mp3 suffix. If
     * prepare or start throws, audioFilePath still names the planned file.
     */
    private void startRecording()
    {
        audioFilePath = null;
        audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/RealTalkie/"+String.valueOf(new Random().nextInt())+"AudioRecording.mp3";
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(audioFilePath);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        }
        catch (IllegalStateException | IOException ise)
        {
        }

    }

    /**
     * Keeps recording for 1.2 s after the call, then stops and releases the recorder, clears the
     * field and records the path in recordedFiles. Returns that path, or null if the sleep is
     * interrupted, in which case the recorder is left as it was.
     */
    private String stopRecording()
    {
        try {
            Thread.sleep(1200);
            if(mediaRecorder != null) {
                try {
                    // stop throws IllegalStateException when nothing was recorded; catching it
                    // lets release still run.
                    mediaRecorder.stop();
                }
                catch (IllegalStateException ISE)
                {
                }
            }
            if(mediaRecorder != null) mediaRecorder.release();
            mediaRecorder = null;
            if(audioFilePath != null)
                recordedFiles.add(audioFilePath);
            return audioFilePath;
        } catch(InterruptedException IE)
        {
            return null;
        }
    }

    /**
     * WifiManager gives the IPv4 address as an int whose low byte is the first octet, so it is
     * written little-endian to get the bytes in address order: 0x0200000A becomes 0A 00 00 02,
     * that is 10.0.0.2. An int of 0 gives 0.0.0.0.
     */
    public String getLocalIpAddress() throws UnknownHostException
    {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return InetAddress.getByAddress(
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array()).getHostAddress();
    }

    /** The client's first line is "name\tpassword\tid": with this host's password it counts as connected. */
    public void acceptClient(String line)
    {
        // For example "phone\twifi\t7" splits into three parts and is accepted when this host's
        // password is wifi.
        String[] parts = line.split("\t");
        // Any other field count, or a wrong password, refuses the client.
        if (parts.length == 3 && parts[1].equals(password)) {
            clientConnected = true;
            peerName = parts[0];
            connectingText.setText("Connected: " + peerName);
            progressBar.setVisibility(View.INVISIBLE);
            startSendingFile("accepted\t" + userName);
        } else {
            // refused: close it and host anew
            isActive = false;
            // isActive is cleared before the server stops; refreshTask then runs 1000 ms later on
            // the main thread.
            server.stop();
            uiHandler.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Picker results for codes 121 to 123 start a transfer thread: 121 runs ConnectTask with
        // code 11, 122 runs FileLoadRunnable with mode 0, and 123 runs it with mode 1. Cancelled
        // results and results without data are ignored.
        if (resultCode == RESULT_OK && intent != null && intent.getData() != null && requestCode >= 121 && requestCode <= 123) {
            Uri uri = intent.getData();
            // A file: Uri carries the path directly; other schemes are looked up through the
            // MediaStore DATA column, falling back to the Uri's own path when the cursor is null
            // or has no row.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
            if (path == null) {
                try (android.database.Cursor cursor = getContentResolver().query(uri, new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
                    path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
                }
            }
            busyIndicator.setVisibility(View.VISIBLE);
            transferThread = new Thread(requestCode == 121 ? new ConnectTask(this, path, new File(path), 11, false)
                    : new FileLoadRunnable(this, path, new File(path), requestCode == 122 ? 0 : 1));
            transferThread.start();
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks, so a large file needs about its own size in
     * heap.
     */
    public byte[] readFileBytes(String path) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(new File(path));
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    public String encodeRawDataToBase64(byte[] rawData)
    {
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP adds no line breaks, so the
        // result is a single line of text.
        return Base64.encodeToString(rawData, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public void closeChat() {
        // stop the server, wait for the threads, drop the recordings, back to the main menu
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Both branches stop the server and ignore any error; a close line goes out first
                // only when connected is true, and the joins below run only in the not-connected
                // branch, on the UI thread.
                if(connected)
                {
                    if(connected) // if server connected then send close signal
                        startSendingFile("close");
                    try
                    {
                        server.stop();  // close server if there is sever open
                    }
                    catch (Exception bindException){}
                }
                else
                {
                    if(connected)
                        startSendingFile("close");
                    try
                    {
                        server.stop();
                    }
                    catch (Exception bindException){}

                    if(exitThread != null)
                    {
                        try
                        {
                            exitThread.join();
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if(sendThread != null)
                    {
                        try {
                            sendThread.join();
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if(recordThread != null)
                    {
                        try {
                            recordThread.join();
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
                if (!recordedFiles.isEmpty()) {
                    for (String path :
                            recordedFiles) {
                        File file = new File(path);
                        if (file.exists())
                            file.delete();
                    }
                }
                // No MSG extra is added, so the main menu shows no toast for this exit.
                startActivity(new Intent(ChatActivityHost.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Stops the server if one exists, deletes the tracked audio files and opens MainActivity with
     * MSG closedHOST, which shows the Connection Terminated toast there; unlike closeChat it does
     * not finish this activity.
     */
    public void exitToMainWithMessage()
    {
        if (server != null) server.stop();
        if(!recordedFiles.isEmpty())
        {
            for(String path:
                    recordedFiles)
            {
                File file = new File(path);
                if(file.exists())
                    file.delete();
            }
        }
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        intent.putExtra("MSG","closedHOST");
        startActivity(intent);

    }

    @Override
    public void onBackPressed() { showExitDialog(); }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // The null check makes a repeat call harmless once the player has been released and
        // cleared.
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Writes received audio to Music/RealTalkie under a random-int name such as "12345.mp3" and
     * broadcasts a media-scanner request for it. If a file with that name already exists, the new
     * bytes are not written, but the path is still tracked and returned.
     */
    public String saveVoiceFile(byte[] audio) throws IOException
    {
        Random rand = new Random();
            int n = rand.nextInt();
            String fname = String.valueOf(n) + ".mp3";
            String outFile = Environment.getExternalStorageDirectory() + File.separator +"Music"+File.separator+ "RealTalkie"+File.separator + fname;

            File file = new File(outFile);
            if(!file.exists())
            {
                FileOutputStream out = new FileOutputStream(file);
                out.write(audio);
                out.close();
                Intent inttent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                inttent.setData(Uri.fromFile(file));
                sendBroadcast(inttent);
            }
            recordedFiles.add(outFile);
            return outFile;
    }

    public void startSendingFile(String msg)
    {
        // Null or empty messages are ignored.
        if(msg != null)
            if(!msg.equals("")) {
                final String message = msg;

                // Each call returns at once, but its thread joins the previous send thread before
                // writing: sending "a" then "b" quickly makes b's thread wait until a's has
                // written.
                final Thread previous = sendThread; // one line at a time, in order
                sendThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (previous != null) previous.join();
                        } catch (InterruptedException e) {
                            return;
                        }
                        try {
                            // Each line gets a new auto-flushing PrintWriter on the client
                            // socket's stream; a write error is printed and that line is dropped.
                            new PrintWriter(((Socket) server.clientSocket).getOutputStream(), true).println(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                sendThread.start();
                if (message.equals("close")) {
                    // the caller stops the server next: let the line go out first
                    try {
                        sendThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
    }



    /**
     * The dialog cannot be closed by touching outside it; yes goes to DialogClickHandler with code
     * 1 and no to DialogDismissListener with code 0.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View yesNoExitLayout = getLayoutInflater().inflate(R.layout.custom_exit,null);
        Button yesButton = yesNoExitLayout.findViewById(R.id.yes_exit);
        Button noButton = yesNoExitLayout.findViewById(R.id.no_exit);
        builder.setView(yesNoExitLayout);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new DialogClickHandler(this, 1, dialog));
        noButton.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.show();
    }

    /**
     * The QR bitmap is three quarters of the shorter screen side: 1080 x 1920 gives 1080 * 3 / 4 =
     * 810 pixels. An encoding failure is logged under HOT and leaves the QR view empty, and an
     * empty string only prints "Error".
     */
    private void showQrCode(String info)
    {
        if (info.length() > 0)
        {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            int smallerDimension = width < height ? width : height;
             smallerDimension = smallerDimension * 3 / 4;

            qrCode = new QrCodeEncoder(info, null,
                    "TEXT_TYPE",
                    smallerDimension);
            try
            {
                qrBitmap = qrCode.encodeAsBitmap();
                qrView.setImageBitmap(qrBitmap);
            } catch (WriterException e) {
                Log.v("HOT", e.toString());
            }
        }
        else
            {
            System.out.println("Error");
            }
    }

}
