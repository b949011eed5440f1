import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The RS232 channel, on RXTX. Received bytes go into the ring buffer as in Socketer.
 */
class Serial extends AnyCommunication implements SerialPortEventListener {
    SerialPort port = null;
    InputStream in;
    OutputStream out;

    /**
     * RS232IF passes null: its state is static.
     */
    Serial(RS232IF parent) {
    }

    /**
     * One String[] {port name, current owner} for each serial port that RXTX knows.
     */
    public ArrayList getPortsList() {
        ArrayList list = new ArrayList();
        Enumeration ids = CommPortIdentifier.getPortIdentifiers();
        while (ids.hasMoreElements()) {
            CommPortIdentifier id = (CommPortIdentifier) ids.nextElement();
            if (id.getPortType() == CommPortIdentifier.PORT_SERIAL)
                list.add(new String[] {id.getName(), id.getCurrentOwner()});
        }
        return list;
    }

    /**
     * Opens the port at baud, 8 data bits, 1 stop bit, no parity. The status begins with "Got"
     * when the port is open.
     */
    public String connect(String portName, int baud) {
        try {
            port = (SerialPort) CommPortIdentifier.getPortIdentifier(portName).open("FUpgrade", 2000);
            port.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            in = port.getInputStream();
            out = port.getOutputStream();
            port.addEventListener(this);
            port.notifyOnDataAvailable(true);
            return "Got port " + portName;
        } catch (Exception e) {
            kill();
            return "Cannot open " + portName + ": " + e;
        }
    }

    public void serialEvent(SerialPortEvent e) {
        try {
            while (in.available() > 0) {
                // received bytes go into a ring buffer
                receivedAnswer[numOfReceivedBytes++] = (byte)in.read();
                if (numOfReceivedBytes >= receivedAnswer.length)
                    numOfReceivedBytes = 0;
            }
        } catch (IOException ex) {
            System.out.println("I/O Error no more port? " + ex);
        }
    }

    public String sendArray(byte[] output, int lenght) {
        try {
            if (out == null)
                return "NOT OKAY";
            out.write(output, 0, lenght);
        } catch (IOException e) {
            System.out.println("I/O Error no more port? " + e);
            return "NOT OKAY";
        }
        return "OKAY";
    }

    public void kill() {
        if (port != null)
            port.close();
        port = null;
        out = null;
    }
}
