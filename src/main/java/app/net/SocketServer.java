package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The host's listening socket and the one client connected to it. */
public final class SocketServer {
    public final ServerSocket socket;
    public volatile Socket clientSocket;
    private Socket readerSocket;
    private BufferedReader reader;

    public SocketServer(int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
    }

    /** The next line from the client, or null at the end of its stream. */
    public String readMessage() throws IOException {
        Socket client = clientSocket;
        if (client != readerSocket) {
            // one reader per client socket, so no buffered bytes are lost between reads
            reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
            readerSocket = client;
        }
        return reader.readLine();
    }

    public void closeConnection() throws IOException {
        Socket client = clientSocket;
        if (client != null) {
            client.close();
        }
    }

    /** Closes the client connection and the listening socket. */
    public void stop() {
        try {
            closeConnection();
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
