/*
 * Manages one serial connection through shared static state. newSerial builds a fresh Serial and
 * fills the port list only when it is empty, and connectSerial opens the port at index currentItem
 * at the stored baud rate and reports the outcome to the status panel. itemStateChanged kills the
 * old link and repeats both steps. The constructor only stores the baud rate and calls newSerial,
 * so setDisplayPanel must run before connectSerial.
 */
import java.util.ArrayList;

public class RS232IF {
    static Serial muxSerial = null;
    static ArrayList ports = new ArrayList();
    static String serialStatus = "";
    static DisplayRS232Status stat = null;
    static int currentItem = 0;
    static int baud = 9600;

    public RS232IF(int _baud) {
        baud = _baud;
        newSerial();
    }
    
    public static void itemStateChanged() {
        if (muxSerial != null)
            muxSerial.kill();
        muxSerial = null;
        newSerial();
        connectSerial();
    }

    public static void stopRS232() {
        if (muxSerial != null)
            muxSerial.kill();
    }

    public static void newSerial() {
        serialStatus = "Status !";
        muxSerial = new Serial(null);
        if (ports.size() == 0)
            populatePorts();
    }

    public static void connectSerial() {
        if (ports.size() == 0)
            serialStatus = "Status <Bad>";
        else {
            String status = muxSerial.connect(ports.get(currentItem).toString(), baud);
            // A reply beginning with "Got" counts as a connection; any other reply marks the link
            // bad.
            if (status.startsWith("Got"))
                serialStatus = "Status <OK>";
            else
                serialStatus = "Status <Bad>";
        }
        if (serialStatus != null)
            stat.setRS232Status(serialStatus);
    }

    static void setDisplayPanel(DisplayRS232Status _stat) {
        stat = _stat;
    }

    public static void populatePorts() {
        ports.clear();
        ArrayList portList = muxSerial.getPortsList();
        for (int i = 0; i < portList.size(); i++) {
            String[] portAndOwner = (String[]) portList.get(i);
            String port = portAndOwner[0];
            String owner = portAndOwner[1];
            // Only ports with no owner, or with the unowned marker text, are kept, and the inner
            // loop skips names already listed so each port appears once.
            if (owner == null || owner.equals("Port currently not owned")) {
                boolean alreadyThere = false;
                for (int j = 0; j < ports.size(); j++) {
                    if (ports.get(j).toString().equals(port)) {
                        alreadyThere = true;
                        break;
                    }
                }
                if (!alreadyThere)
                    ports.add(port);
            }
        }
    }
}
