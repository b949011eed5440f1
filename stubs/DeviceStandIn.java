import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in for the device, so that FUpgrade can be tried without one; it is not the device's
 * firmware. It prints what it receives and answers.
 *   java stubs/DeviceStandIn.java serial PTY [boot]   the other end of a socat pty pair
 *   java stubs/DeviceStandIn.java lan PORT            a TCP port of 127.0.0.1
 * Running its firmware (serial, without boot) it echoes each command line that ends in 0x0D and
 * answers the boot probe (0x59 'b' 't', 14 bytes), which takes it into its bootloader. A LAN
 * connection starts in the bootloader, as does serial with boot. The bootloader echoes command
 * lines too, and is an XMODEM receiver: NAK about once a second until a block starts; ACK for a
 * good block, NAK for a bad one, ACK for a repeated one; at EOT it ACKs and saves the data in
 * dir as upload-N.bin. 0x00 bytes between lines are keep-alives and are ignored.
 */
public class DeviceStandIn {
    static final int SOH = 0x01, EOT = 0x04, ACK = 0x06, NAK = 0x15, CR = 0x0D;
    static File dir = new File(".");
    static int uploads = 0;

    final BlockingQueue<Integer> received = new LinkedBlockingQueue<>();
    boolean boot;
    OutputStream out;

    DeviceStandIn(boolean boot) {
        this.boot = boot;
    }

    public static void main(String[] args) throws IOException {
        if (args[0].equals("lan")) {
            ServerSocket server = lan(Integer.parseInt(args[1]));
            System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
        } else
            new DeviceStandIn(args.length > 2).serve(new FileInputStream(args[1]), new FileOutputStream(args[1]));
    }

    /**
     * Serves the connections to 127.0.0.1:port one after another, on a thread of its own.
     */
    static ServerSocket lan(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    System.out.println("connection from " + s.getRemoteSocketAddress());
                    new DeviceStandIn(true).serve(s.getInputStream(), s.getOutputStream());
                } catch (IOException e) {
                    if (server.isClosed())
                        return;
                }
            }
        }).start();
        return server;
    }

    /**
     * Returns when the input ends.
     */
    void serve(final InputStream in, OutputStream out) throws IOException {
        this.out = out;
        new Thread(() -> {
            int b = -1;
            do {
                try {
                    b = in.read();
                } catch (IOException e) {
                    b = -1;
                }
                received.add(b);
            } while (b != -1);
        }).start();
        System.out.println(boot ? "in the bootloader" : "running the firmware");
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int expected = 1;
        try {
            while (true) {
                Integer b = next();
                if (b == null) {
                    if (boot && expected == 1 && line.size() == 0)
                        answer(NAK);
                } else if (line.size() == 0 && b == 0)
                    System.out.println("keep-alive 00");
                else if (boot && line.size() == 0 && b == SOH)
                    expected = block(data, expected);
                else if (boot && line.size() == 0 && b == EOT) {
                    File file = new File(dir, "upload-" + (++uploads) + ".bin");
                    try (FileOutputStream f = new FileOutputStream(file)) {
                        data.writeTo(f);
                    }
                    System.out.println("saved " + data.size() + " bytes in " + file);
                    data.reset();
                    expected = 1;
                    answer(ACK);
                } else {
                    line.write(b);
                    byte[] l = line.toByteArray();
                    if (b == CR) {
                        System.out.println("command " + hex(l));
                        answer(l);
                        line.reset();
                    } else if (l.length == 14 && l[0] == 0x59 && l[1] == 'b' && l[2] == 't') {
                        System.out.println("boot probe " + hex(l));
                        if (!boot)
                            answer(new byte[] {0x5B, 'b', 't', 1, 'Y', 0, 0, 0});
                        boot = true;
                        line.reset();
                    }
                }
            }
        } catch (EOFException e) {
            System.out.println("input ended");
        }
    }

    /**
     * The next byte, or null after a second without one.
     */
    Integer next() throws EOFException {
        try {
            Integer b = received.poll(1, TimeUnit.SECONDS);
            if (b != null && b == -1)
                throw new EOFException();
            return b;
        } catch (InterruptedException e) {
            throw new EOFException();
        }
    }

    /**
     * Reads the rest of a block after SOH and returns the number of the block expected next.
     */
    int block(ByteArrayOutputStream data, int expected) throws IOException {
        byte[] b = new byte[131];
        for (int i = 0; i < b.length; i++) {
            Integer x = next();
            if (x == null) {
                answer(NAK);
                return expected;
            }
            b[i] = (byte)(int)x;
        }
        byte sum = 0;
        for (int i = 2; i < 130; i++)
            sum += b[i];
        int number = b[0] & 0xFF;
        if (number + (b[1] & 0xFF) != 255 || sum != b[130]) {
            System.out.println("bad block");
            answer(NAK);
        } else if (number == (expected & 0xFF)) {
            data.write(b, 2, 128);
            answer(ACK);
            return expected + 1;
        } else if (number == ((expected - 1) & 0xFF))
            answer(ACK);
        else
            answer(NAK);
        return expected;
    }

    void answer(int b) throws IOException {
        answer(new byte[] {(byte)b});
    }

    void answer(byte[] b) throws IOException {
        if (b.length > 1 || b[0] != NAK)
            System.out.println("answer " + hex(b));
        out.write(b);
        out.flush();
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02X ", x));
        return s.toString().trim();
    }
}
