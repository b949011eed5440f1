/*
 * Runs whole upgrades over LAN against DeviceStandIn and checks FUpgrade's closing messages and,
 * where data was sent, the files that DeviceStandIn saved. upgrade opens a new server on a free
 * port, connects, sets ugdFile, presses Next and Start, and waits until next3 shows before closing
 * the server.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class UploadTest {
    /**
     * Connects over LAN to the stand-in, chooses the file, then presses Next and Start.
     */
    static FUpgrade upgrade(File ugd) throws Exception {
        ServerSocket device = DeviceStandIn.lan(0);
        FUpgrade p = LanConnectTest.connect(device.getLocalPort());
        Edt.until(() -> p.next1.isEnabled(), 10000);
        Edt.call(() -> {
            p.next1.doClick();
            p.ugdFile = ugd;
            // The file is put straight into ugdFile, so next2 is enabled here before it is
            // pressed.
            p.next2.setEnabled(true);
            p.next2.doClick();
            assertEquals("Switch off device,", p.info.getText());
            p.start.doClick();
            return null;
        });
        Edt.until(() -> p.next3.isVisible(), 60000);
        device.close();
        return p;
    }

    @Test
    public void uploadsEveryItem() throws Exception {
        DeviceStandIn.dir = Files.createTempDirectory("device").toFile();
        // 300 bytes fill three blocks of 384 bytes in all, so bytes 300 to 383 must be the 0x1A
        // pad. 128 bytes fill exactly one block and come back unpadded.
        byte[] first = new byte[300];
        byte[] second = new byte[128];
        Arrays.fill(first, (byte) 0x55);
        Arrays.fill(second, (byte) 0xAA);
        // The second item has no command or answer, so Upload goes straight to waiting for the
        // first NAK.
        FUpgrade p = upgrade(Edt.ugd(Edt.item(first, "B01\r", "B01\r"), Edt.item(second, null, null)));
        assertEquals("Upgrade finished successfully!", p.info.getText());
        assertEquals("Switch off and switch on device", p.info1.getText());
        byte[] saved = Files.readAllBytes(new File(DeviceStandIn.dir, "upload-1.bin").toPath());
        assertArrayEquals(first, Arrays.copyOf(saved, 300));
        for (int i = 300; i < 384; i++)
            assertEquals(0x1A, saved[i]);
        assertArrayEquals(second, Files.readAllBytes(new File(DeviceStandIn.dir, "upload-2.bin").toPath()));
    }

    @Test
    public void aTruncatedFileInterrupts() throws Exception {
        File ugd = Edt.ugd(Edt.item(null, "B01\r", "B01\r"), Edt.item(null, "B02\r", "B02\r"));
        // Cutting 10 bytes off the end leaves the second serialized item incomplete, so reading it
        // cannot succeed.
        try (RandomAccessFile f = new RandomAccessFile(ugd, "rw")) {
            f.setLength(f.length() - 10);
        }
        FUpgrade p = upgrade(ugd);
        assertEquals("Upgrade interrupted", p.info.getText());
    }

    @Test
    public void anAnswerThatNeverComesInterrupts() throws Exception {
        // The device echoes V\r, which never contains "never", so waiting for the answer runs out
        // after ANSWER_WAIT, 10000 ms.
        FUpgrade p = upgrade(Edt.ugd(Edt.item(null, "V\r", "never")));
        assertEquals("Upgrade interrupted", p.info.getText());
        assertEquals("Try again", p.info1.getText());
    }
}
