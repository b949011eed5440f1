/**
 * Holds the socket settings and status for one shared Socketer, which the static socketIF instance
 * creates only when FUpgrade.localComm is 1. Socketer reports back through setSocketStatus, which
 * turns its message prefix into a short status text and passes it to the display panel if one is
 * set. itemStateChanged closes any current link through reconnect and starts a new Socketer with
 * the same settings.
 */
public class SocketIF {
    static Socketer muxSocket = null;
    static String hostName = "0.0.0.0";
    static int socketDstPort = 0;
    static int socketSrcPort = 9001;
    static String socketStatus = "";
    static DisplaySocketStatus stat = null;
    static SocketIF socketIF = new SocketIF();

    public SocketIF() {
        if (FUpgrade.localComm == 1) {
            muxSocket = new Socketer(this);
        }
    }

    void setSocketStatus(String status) {
        // Disconnect and loss messages match none of these prefixes, so they show as Status <Bad>.
        if (status.startsWith("Got"))
            socketStatus = "Status <OK>";
        else if (status.startsWith("Waiting"))
            socketStatus = "Waiting";
        else if (status.startsWith("Trying"))
            socketStatus = "Trying to connect";
        else socketStatus = "Status <Bad>";
        if (stat != null)
            stat.setSocStatus(socketStatus);
    }

    static void setDisplayPanel(DisplaySocketStatus _stat) {
        stat = _stat;
    }

    String getHostName() {
        return hostName;
    }

    int getSocketDstPort() {
        return socketDstPort;
    }

    int getSocketSrcPort() {
        return socketSrcPort;
    }

    public static void itemStateChanged() {
        if (FUpgrade.localComm == 1) {
            if (socketIF != null && muxSocket != null)
                muxSocket.reconnect();
            muxSocket = new Socketer(socketIF);
        }
    }

    public static void stopSocket() {
        if (socketIF != null && muxSocket != null)
            muxSocket.reconnect();
    }
}
