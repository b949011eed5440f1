/*
 * Starts the whole application through main and checks the first step it shows. It then checks
 * which files FirmwareFilter lets the chooser list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest {
    @Test
    public void mainShowsStepOne() throws Exception {
        // The frame is polled rather than checked at once, so the test does not depend on when
        // main finishes building it.
        FUpgrade.main(null);
        Edt.until(() -> FUpgrade.frame != null && FUpgrade.frame.isShowing(), 10000);
        // No serial port exists in this JVM: the list says "none" and Next waits.
        Edt.until(() -> !FUpgrade.xmodemupload.next1.isEnabled(), 5000);
        Edt.call(() -> {
            FUpgrade p = FUpgrade.xmodemupload;
            assertEquals("Firmware upgrade v1.4 - Acme Devices", FUpgrade.frame.getTitle());
            assertNotNull(FUpgrade.frame.getIconImage());
            assertSame(p, FUpgrade.frame.getContentPane());
            assertEquals("Choose Communication and press Next button", p.info.getText());
            // Only step one is shown: the connection pane with RS232 chosen and Next, while the
            // configuration pane and Start stay hidden.
            assertTrue(p.connectPane.isVisible() && p.rs232.isSelected() && p.next1.isVisible());
            assertFalse(p.cfgPane.isVisible() || p.start.isVisible());
            assertEquals("none", p.ports.getItemAt(0));
            assertEquals("Status <Bad>", p.serialStatus.getText());
            return null;
        });
    }

    @Test
    public void chooserShowsFoldersAndUpgradeFilesOnly() {
        FirmwareFilter filter = new FirmwareFilter();
        // src is a folder of the directory the tests run from. The extension check ignores case,
        // so x.UGD passes though no such file exists.
        assertTrue(filter.accept(new File("src")));
        assertTrue(filter.accept(new File("x.UGD")));
        assertFalse(filter.accept(new File("pom.xml")));
    }
}
