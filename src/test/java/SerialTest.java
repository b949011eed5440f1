/*
 * Runs FUpgrade against DeviceStandIn over a serial link. cable starts socat and a DeviceStandIn
 * thread once for both tests, and unplug stops socat after them. One test waits for the listed
 * port to connect, and the other uploads one 200-byte item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The port named to RXTX in the build's test settings is one end of a socat pty pair; the
 * stand-in, running its firmware, holds the other.
 */
public class SerialTest {
    static String port = System.getProperty("gnu.io.rxtx.SerialPorts");
    static Process socat;

    @BeforeClass
    public static void cable() throws Exception {
        // The device end of the pair is made in the same directory as the port that RXTX is given.
        File device = new File(new File(port).getParent(), "ttyDevice");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + device).start();
        // socat creates the links only after it starts, so the device end is opened only once it
        // exists.
        while (!device.exists())
            Thread.sleep(50);
        // A fresh temporary directory keeps this run's saved uploads apart from others.
        DeviceStandIn.dir = Files.createTempDirectory("device").toFile();
        new Thread(() -> {
            try {
                new DeviceStandIn(false).serve(new FileInputStream(device), new FileOutputStream(device));
            } catch (Exception e) {
            }
        }).start();
    }

    @AfterClass
    public static void unplug() {
        socat.destroy();
    }

    @Test
    public void connectsToTheListedPort() throws Exception {
        FUpgrade p = Edt.call(FUpgrade::new);
        Edt.until(() -> p.serialStatus.getText().equals("Status <OK>") && p.next1.isEnabled(), 10000);
        assertEquals(port, p.ports.getItemAt(0));
    }

    @Test
    public void anAnsweredProbeStartsTheUploadAtOnce() throws Exception {
        FUpgrade p = Edt.call(FUpgrade::new);
        Edt.until(() -> p.next1.isEnabled(), 10000);
        Edt.call(() -> {
            p.next1.doClick();
            // 200 bytes make two 128-byte XMODEM blocks, and the second is padded, so the saved
            // file is 256 bytes long.
            p.ugdFile = Edt.ugd(Edt.item(new byte[200], "B01\r", "B01\r"));
            p.next2.setEnabled(true);
            p.next2.doClick();
            return null;
        });
        // Start is never pressed here, and the test waits up to a minute for next3 to show.
        Edt.until(() -> p.next3.isVisible(), 60000);
        assertEquals("Upgrade finished successfully!", p.info.getText());
        assertTrue(p.info1.isVisible());
        // RS232IF.baud must read 115200 once the upgrade is done.
        assertEquals(115200, RS232IF.baud);
        assertEquals(256, new File(DeviceStandIn.dir, "upload-1.bin").length());
    }
}
