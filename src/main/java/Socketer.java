/*
 * Runs one outgoing TCP connection on a background thread and feeds received bytes into the
 * inherited receive buffer. The constructor starts ListeningThread, which connects to the host and
 * port that SocketIF supplies, publishes the streams and sends one zero byte. It then reads until
 * end of stream, an I/O error or reconnect, and closes the socket on exit. A Swing timer sends a
 * zero keep-alive byte every 20 seconds, and sendArray restarts that timer. The thread runs only
 * once, so a fresh attempt needs a new Socketer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.Timer;

class Socketer extends AnyCommunication implements ActionListener {
    boolean newTry = true;
    boolean stillRunning = true;
    String feedback = "Okay";
    /**
     * Volatile because the listening thread sets it while send(int) spins on it from the caller's
     * thread.
     */
    volatile OutputStream out;
    InputStream in;
    ServerSocket listener = null;
    /**
     * Static, so every Socketer shares it, and reconnect on any instance closes the socket opened
     * most recently.
     */
    static Socket client = null;
    SocketIF parent;
    Timer timer = new Timer(20000, this);
    Thread listeningThread;

    Socketer(SocketIF _parent) {
        parent = _parent;
        listeningThread = new Thread(new ListeningThread());
        listeningThread.start();
    }

    public void reconnect() {
        newTry = true;
        // Clearing stillRunning and closing the socket ends the blocked in.read() with an
        // exception, so the listening thread leaves its loop.
        stillRunning = false;
        if (client != null) {
            try {
                timer.stop();
                if (!client.isClosed())
                    client.close();
            }
            catch(IOException e) {
                System.out.println("Try to close " + e);
            }
        }
    }

    public String send(int output) {
        try {
            // Blocks the caller until the listening thread has opened the output stream, or has
            // ended without one.
            while (out == null && listeningThread.isAlive()) {
            }
            if (out == null)
                return "NOT OKAY";
            out.write(output);
        } catch (IOException e) {
            System.out.println("I/O Error no more port? " + e);
            return "NOT OKAY";
        }
        return "OKAY";
    }

    /**
     * Unlike send(int), this returns at once when the stream is not open yet instead of waiting.
     */
    public String send(byte output) {
        try {
            if (out == null)
                return "NOT OKAY";
            out.write(output);
        } catch (IOException e) {
            System.out.println("I/O Error no more port? " + e);
            return "NOT OKAY";
        }
        return "OKAY";
    }

    public String sendArray(byte[] output, int lenght) {
        byte[] sendb = new byte[320];
        timer.restart();
        for (int i = 0 ; i < lenght ; i++)
            sendb[i] = output[i];
        try {
            // When the stream is not open, the bytes are dropped and OKAY is still returned.
            if (out != null)
                out.write(sendb, 0, lenght);
        } catch (IOException e) {
            System.out.println("I/O Error no more port? " + e);
            return "NOT OKAY";
        }
        return "OKAY";
    }

    public class ListeningThread implements Runnable {
        public void run() {
            try {
                if (newTry) {
                    newTry = false;
                    parent.setSocketStatus("Trying to connect ");
                    client = null;
                    // Blocks until connected; a failure here goes to the catch, which reports the
                    // loss of connection.
                    client = new Socket(parent.getHostName(), parent.getSocketDstPort());
                    timer.start();
                    in = client.getInputStream();
                    out = client.getOutputStream();
                    parent.setSocketStatus("Got Connection on port " + parent.getHostName() +
                                  " from " + client.getInetAddress().getHostName());
                    stillRunning = true;
                    // The stream is already set here, so send(int) writes this first zero byte
                    // without waiting.
                    send(0x00);
                    while (stillRunning) {
                        int input = in.read();
                        if (input == -1) {
                            stillRunning = false;
                            parent.setSocketStatus("Socket Disconnected - 1");
                        } else {
                            // received bytes go into a ring buffer
                            receivedAnswer[numOfReceivedBytes++] = (byte)input;
                            if (numOfReceivedBytes >= receivedAnswer.length)
                                numOfReceivedBytes = 0;
                        }
                    }
                }
            } catch (IOException e) {
                stillRunning = false;
                parent.setSocketStatus("Loss Connection on port ");
                System.out.println("I/O Error They probably left " + e);
            } finally {
                timer.stop();
                try {
                    if (client != null && !client.isClosed())
                        client.close();
                }
                catch(IOException e) {
                    System.out.println("Try to close " + e);
                }
            }
        }
    }

    // keep-alive byte sent whenever the timer fires
    public void actionPerformed(ActionEvent e) {
        send(0x00);
    }
}
