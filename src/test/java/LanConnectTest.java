import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

public class LanConnectTest {
    /**
     * Chooses LAN, types the address and port, presses Reconnect; returns the panel.
     */
    static FUpgrade connect(int port) throws Exception {
        return Edt.call(() -> {
            FUpgrade p = new FUpgrade();
            p.socket.doClick();
            p.fAddress.setText("127.0.0.1");
            FUpgrade.fDstPort.setValue(port);
            p.reconnectButton.doClick();
            return p;
        });
    }

    @Test
    public void reconnectReachesTheDevice() throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort reads back.
        ServerSocket device = DeviceStandIn.lan(0);
        FUpgrade p = connect(device.getLocalPort());
        Edt.until(() -> p.socketStatus.getText().equals("Status <OK>") && p.next1.isEnabled(), 10000);
        device.close();
    }

    @Test(timeout = 20000)
    public void aPortWhereNothingListensIsBad() throws Exception {
        // Opening and then closing a server socket gives a port where nothing is listening.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        FUpgrade p = connect(closed.getLocalPort());
        Edt.until(() -> p.socketStatus.getText().equals("Status <Bad>") && !p.next1.isEnabled(), 10000);
        // After the failure localComm still reads 1, and a send on SocketIF.muxSocket returns NOT
        // OKAY.
        assertEquals(1, FUpgrade.localComm);
        assertEquals("NOT OKAY", SocketIF.muxSocket.send(0x00));
    }
}
