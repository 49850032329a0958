package com.ralbera.RealTalkie;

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

import app.talkie.net.ClientSocket;
import app.talkie.net.ListenTask;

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

public class ChatActivityClient extends AppCompatActivity implements MediaPlayer.OnCompletionListener { // Client side chat activity.

    public IntentIntegrator qrScanner;
    public String selectedFile;
    public String recordFile = null;
    public Button scanButton, helpButton;
    public String host = null, imagePath, password;
    public int port;
    public String userName = null, role;
    public Thread connectThread = null, workerThread, sendThread, receiveThread, listenThread;
    public ClientSocket connection;
    public MediaPlayer player;
    public String pendingText;
    public ImageView imageView;
    public String recordedData;
    public MediaRecorder recorder;
    public int counter = 0;
    public ArrayList<String> recordingFiles;
    public String unusedLabel;
    public CustomScrollView scrollView;
    public Button connectButton, quitButton, talkButton;
    public EditText ipEdit, portEdit, passwordEdit;
    public TextView connectingText;
    public ProgressBar progressBar;
    public boolean connected, closeOnExit;
    public boolean active;
    public boolean permissionsGranted = false;
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();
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
                    host = parts[0];
                    String portS = parts[1];
                    password = parts[2]; 
                    
                    if (host.length() + portS.length() > 2) {
                        port = Integer.parseInt(portS);
                        progressBar.setVisibility(View.VISIBLE);
                        connectingText.setText("Connecting");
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
        confirmExit();
    }
    
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        qrScanner = new IntentIntegrator(this);

        password = null;
        player = new MediaPlayer();
        pendingText = null;
        recordedData = null;
        selectedFile = null;
        connected = false;
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_layout_client);

        recordingFiles = new ArrayList<>();
        
        if( ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            permissionsGranted = true;
        }
        if(!permissionsGranted){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 203);
        }
        
                
        helpButton = (Button) findViewById(R.id.getHelpButton);
        imageView = (ImageView) findViewById(R.id.imageView3);
        
        scanButton = (Button) findViewById(R.id.scanQrButton);
        
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrScanner.initiateScan();
            }
        });
                
        talkButton = (Button) findViewById(R.id.talkButtonClient);
        talkButton.setText("Talk");
        scrollView = (CustomScrollView) findViewById(R.id.scrollViewNested);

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

        active = true;
        closeOnExit = false;

        Objects.requireNonNull(getSupportActionBar()).hide();

        SharedPreferences sp = getSharedPreferences("Logs", Context.MODE_PRIVATE);
        userName = sp.getString("NAME", "Client");

        ipEdit = (EditText) findViewById(R.id.clientIpEdit);
        portEdit = (EditText) findViewById(R.id.clientPortEdit);
        passwordEdit = (EditText) findViewById(R.id.clientPasswordEdit);
        connectButton = (Button) findViewById(R.id.clientConnectButton);
        connectingText = (TextView) findViewById(R.id.clientConnectingTextView);
        progressBar = (ProgressBar) findViewById(R.id.clientProgressBar);
        
        talkButton.setText("Talk");
        
        talkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (connected) {
                        talkButton.setText("Listening..");
                        Toast.makeText(getApplicationContext(), "Say...", Toast.LENGTH_SHORT).show();
                        recordFile = null;
                        startRecording();
                    } else {
                        Toast.makeText(getApplicationContext(), "Not Connected Yet", Toast.LENGTH_SHORT).show();
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (connected) {
                        Toast.makeText(ChatActivityClient.this, "Sending..", Toast.LENGTH_SHORT).show();
                        talkButton.setText("Talk");
                        
                        String recorded = null;
                        try {
                            Thread.sleep(1200);
                            recorded = stopRecording();
                        } catch (InterruptedException e) {
                        }
                        
                        try {
                            byte[] fileBytes = getBytesFromFile(new File(recorded));
                            recordedData = Base64.encodeToString(fileBytes, Base64.NO_WRAP | Base64.URL_SAFE);
                        } catch (IOException e) {

                        }
                        
                        Log.d("PUSSYCAT", "onClick: " + recordedData);
                        sendMessage(recordedData);
                    }
                }
                return true;
            }
        });
                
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
        imagePath = sp.getString("IMAGE_S", "no_path");

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        try {
            connection = new ClientSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.INVISIBLE);
        connectingText.setText("Not Connected");

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardFrom(ChatActivityClient.this);
                host = ipEdit.getText().toString();
                String portText = portEdit.getText().toString();
                password = passwordEdit.getText().toString();
                int port1 = host.length();
                int port2 = portText.length();
                if (d.c.c.b.a_2.b(host) != null) {
                    if (port2 == 0 || port1 == 0 || password.length() == 0) {
                        if (port2 == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter the port", Toast.LENGTH_SHORT).show();
                        } else if (port1 == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter the IP Address", Toast.LENGTH_SHORT).show();
                        } else if (password.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter the password", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        port = Integer.parseInt(portText);
                        progressBar.setVisibility(View.VISIBLE);
                        connectingText.setText("Connecting");
                        role = "C";
                        connect();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check the IP address.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void hideKeyboardFrom(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public void startRecording() {
        recordFile = Environment.getExternalStorageDirectory().getAbsolutePath() +
                     "/Music/RealTalkie/" +
                     String.valueOf(new Random().nextInt()) +
                     "rec" +
                     ".mp3";

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordFile);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public String stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        recorder.release();
        recorder = null;
        if (null != recordFile) {
            recordingFiles.add(recordFile);
        }
        return recordFile;
    }

    public byte[] getBytesFromFile(File file) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream fis = new FileInputStream(file);
        byte[] buf = new byte[1024];
        int n;
        while (-1 != (n = fis.read(buf)))
            outputStream.write(buf, 0, n);
        byte[] bytes = outputStream.toByteArray();
        return bytes;
    }

    public String saveRecording(byte[] soundBytes) throws IOException {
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
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mp3);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        }
        recordingFiles.add(outputFile);

        return outputFile;
    }
    
    public class ConnectTask implements Runnable {
        @Override
        public void run() {
            try {
                connection.socket = new Socket(host, port);
                System.out.println("Successfully connected Client");
                final String handshake = userName +
                                         "\t" + password +
                                         "\t" + imagePath;

                Thread cthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("CLIENT_CONNECTION_THREAD_running");
                        try {
                            
                            new PrintWriter(connection.socket.getOutputStream(), true).println(handshake);
                    
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                cthread.start();
                
                associate();

            } catch (IOException e) {
                try {
                    connection.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }
    
    public void connect() {
        if (password != null) {
            connectThread = new Thread(new ConnectTask());
            connectThread.start();
        } else {
            Toast.makeText(getApplicationContext(), "No password Entered", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendMessage(final String message) {
        if (message != null && !message.equals("")) {
            sendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("SEND_THREAD_CLIENT on");
                    try {
                        new PrintWriter(connection.socket.getOutputStream(), true).println(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            sendThread.start();
        }
    }

    public void associate() {
        listenThread = new Thread(new ListenTask(this));
        listenThread.start();
    }

    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.custom_exit, null);

        Button yes = view.findViewById(R.id.yes_exit);
        Button no = view.findViewById(R.id.no_exit);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active = false;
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
                for (String file: recordingFiles) {
                    File mp3 = new File(file);
                    if (mp3.exists()) {
                        mp3.delete();
                    }
                }
                Intent mainActivity = new Intent(ChatActivityClient.this, MainActivity.class);
                startActivity(mainActivity);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
