package com.ralbera.RealTalkie;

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
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import c.b.k.h;

import d.c.d.t;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import talkie.chat.core.ChatServer;
import talkie.chat.core.ClientListener;

public class ChatActivityHost extends h implements MediaPlayer.OnCompletionListener {

    public TextView hostInfoText , connectingText;
    public ProgressBar progressBar;
    public Button quitButton;
    public String password , userName;
    public ChatServer server;
    public ImageView qrView , imageView;
    public Bitmap qrBitmap;
    public b.a.a.a_2 qrCode;
    public Button talkButton;
    public String audioPath   = null, ipAddress = null;
    public MediaRecorder recorder;
    public Boolean connected;
    public String statusText , imageSource;
    public int port = 8080 , mode = 0;
    public Thread connectionThread, sendThread, clientThread , exitThread;
    public boolean isReady ;
    public boolean permissionsGranted = false;


    public String connectionInfo = null;
    public ArrayList<String> recordedFiles = new ArrayList<String>();
    public boolean clientConnected ;
    public String currentPath = null ;
    public String encodedAudio = null ;
    public String lastMessage = null;
    public MediaPlayer player=new MediaPlayer();
    public CustomScrollView scrollView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        clientConnected = false;

        super.onCreate(savedInstanceState);

        int audioRecordingPermission = c.i.e.a_2.a(this,Manifest.permission.RECORD_AUDIO);
        int externalWritePermission = c.i.e.a_2.a(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(audioRecordingPermission == PackageManager.PERMISSION_GRANTED && externalWritePermission == PackageManager.PERMISSION_GRANTED)
            permissionsGranted = true;
        if(!permissionsGranted)
            c.i.d.a_2.k(this , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.RECORD_AUDIO},202);

        Objects.requireNonNull(s()).e();
        connected = false;
        isReady = true;
        connectionThread = null;
        sendThread = null;
        clientThread = null;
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
        if(clientThread != null)
        {
            try
            {
                clientThread.join();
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

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        hostInfoText = findViewById(R.id.hostInfoTextView);
        connectingText = findViewById(R.id.conectingHost);
        progressBar = findViewById(R.id.progress_bar_host);
        scrollView = findViewById(R.id.scrollViewNested2);

         userName=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("NAME", "Host");
         password=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("PASSWORD", "wifi");
         String path=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("PATH", "no_path");
         imageSource=this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("IMAGE_S", "no_paht");
         port=Integer.parseInt(this.getSharedPreferences("Logs", Context.MODE_PRIVATE).getString("PORT", "8080"));


         quitButton = findViewById(R.id.quitButton);
         quitButton.setOnClickListener(new View.OnClickListener()
         {
             @Override
             public void onClick(View v)
             {
                   showExitDialog();
             }
         });

        try
        {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            ipAddress = InetAddress.getByAddress(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array()).getHostAddress();

        } catch (UnknownHostException e)
        {
            e.printStackTrace();
        }

        connectionInfo = ipAddress+"\t"+port+"\t"+password;
        {

            String hostInfo = "  IP :  '" + ipAddress + "'" + "  Port:  '" + port + "'" + "  Password: '" + password + "'";

            if(ipAddress.equals("0.0.0.0"))
            {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                intent.putExtra("MSG","errorMsg");
                startActivity(intent);
            }

            hostInfoText.setText(hostInfo);

        }
        try
        {

            server = new ChatServer(port);
            connectionThread = new Thread(new Runnable(){

                @Override
                public void run()
                {
                    System.out.println("HOST_CONNECTION_THREAD_on");
                    // keep waiting until a client connects
                    while (true)
                    {
                        try
                        {
                            server.clientSocket = server.serverSocket.accept();
                            System.out.println("Client Connected");
                            break;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    clientThread = new Thread(new ClientListener(ChatActivityHost.this));
                    clientThread.start();
                }
            });
            connectionThread.start();

        }
        catch(Exception e)
        {
            try
            {
                server.close();
            }catch (Exception voidException){}
        }

        talkButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN )
                {
                    if(clientConnected)  // if the client is connected then start recording. Otherwise display some msg
                    {
                        talkButton.setText("Listening");
                        android.widget.Toast.makeText(getApplicationContext(), "Say...", android.widget.Toast.LENGTH_SHORT).show();
                        audioPath = null;
                        startRecording();
                    }
                    else
                    {
                        android.widget.Toast.makeText(getApplicationContext(), "Not connected yet.", android.widget.Toast.LENGTH_SHORT).show();
                    }

                }
                else if(event.getAction() == MotionEvent.ACTION_UP )
                {
                    if(clientConnected) // if client connected then stop recording other wise display some msg
                    {
                        android.widget.Toast.makeText(ChatActivityHost.this, "Sending..", android.widget.Toast.LENGTH_SHORT).show();
                        talkButton.setText("Talk");
                        String path = stopRecording();
                        try {
                            byte[] rawData = getRawMusicData(path);
                            encodedAudio = encondeRawDataToBase64(rawData); // this is not displayed, it is what is going to be send to the client
                        } catch (IOException e)
                        {
                        }
                        sendMessage(encodedAudio); // send the encoded audio file to the client
                    }
                }

                return true;
            }
        });
        showQrCode(connectionInfo);
    }

    private void startRecording()
    {
        audioPath = null;
        audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/RealTalkie/"+String.valueOf(new Random().nextInt())+"AudioRecording.mp3";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);

        try {
            recorder.prepare();
            recorder.start();
        }
        catch (IllegalStateException | IOException ise)
        {
        }

    }

    private String stopRecording()
    {
        try {
            Thread.sleep(1200);
            if(recorder != null) {
                try {
                    recorder.stop();
                }
                catch (IllegalStateException ISE)
                {
                }
            }
            recorder.release();
            recorder = null;
            if(audioPath != null)
                recordedFiles.add(audioPath);
            return audioPath;
        } catch(InterruptedException IE)
        {
            return null;
        }
    }

    private byte[] getRawMusicData(String path) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(new File(path));
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private String encondeRawDataToBase64(byte[] rawData)
    {
        return Base64.encodeToString(rawData, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public void clearRecordingsAndExit() {
        if (!recordedFiles.isEmpty()) {
            for (String path :
                    recordedFiles) {
                File file = new File(path);
                if (file.exists())
                    file.delete();
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void clearRecordingsAndCloseHost()
    {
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
        if(player != null)
        {
            player.stop();
            player.release();
            player = null;
        }
    }


    public String saveAudio(byte[] audio) throws IOException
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

    public void sendMessage(String msg)
    {
        if(msg != null)
            if(!msg.equals("")) {
                final String message = msg;

                sendThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new PrintWriter(server.clientSocket.getOutputStream(), true).println(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                sendThread.start();
            }
    }



    public void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View yesNoExitLayout = getLayoutInflater().inflate(R.layout.custom_exit,null);
        Button yesButton = yesNoExitLayout.findViewById(R.id.yes_exit);
        Button noButton = yesNoExitLayout.findViewById(R.id.no_exit);
        builder.setView(yesNoExitLayout);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(connected)
                {
                    if(connected) // if server connected then send close signal
                        sendMessage("close");
                    try
                    {
                        server.close();  // close server if there is sever open
                    }
                    catch (Exception bindException){}
                }
                else
                {
                    if(connected)
                        sendMessage("close");
                    try
                    {
                        server.close();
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
                    if(clientThread != null)
                    {
                        try {
                            clientThread.join();
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
                clearRecordingsAndExit();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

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

            qrCode = new b.a.a.a_2(info, null,
                    "TEXT_TYPE",
                    smallerDimension);
            try
            {
                qrBitmap = qrCode.a();
                qrView.setImageBitmap(qrBitmap);
            } catch (t e) {
                Log.v("HOT", e.toString());
            }
        }
        else
            {
            System.out.println("Error");
            }
    }

}
