/*
 * Checks three rules of FUpgrade: which class names isUpgradeClass accepts, that pressing Start
 * with a file holding another class opens no window, and which boot answers checkCorrectCfgAnswer
 * accepts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;

public class FUpgradeRulesTest {
    /**
     * isUpgradeClass is private and static, so it is reached by reflection and invoked with a null
     * receiver.
     */
    static boolean isUpgradeClass(String name) throws Exception {
        Method m = FUpgrade.class.getDeclaredMethod("isUpgradeClass", String.class);
        m.setAccessible(true);
        return (Boolean) m.invoke(null, name);
    }

    @Test
    public void upgradeFilesHoldOnlyUpgradeItems() throws Exception {
        assertTrue(isUpgradeClass("UpgradeItem"));
        // Byte arrays, String arrays and classes nested in UpgradeItem pass. Other classes, arrays
        // of them and names that only begin with UpgradeItem are refused.
        assertTrue(isUpgradeClass("[B"));
        assertTrue(isUpgradeClass("[Ljava.lang.String;"));
        assertTrue(isUpgradeClass("UpgradeItem$Part"));
        assertFalse(isUpgradeClass("java.lang.reflect.Proxy"));
        assertFalse(isUpgradeClass("java.util.ArrayList"));
        assertFalse(isUpgradeClass("[Ljava.util.ArrayList;"));
        assertFalse(isUpgradeClass("UpgradeItemX"));
    }

    @Test
    public void startRefusesAnotherClass() throws Exception {
        FUpgrade p = Edt.call(FUpgrade::new);
        // Comparing the window count before and after shows whether Start opened any window for a
        // file holding an ArrayList.
        int windows = Window.getWindows().length;
        Edt.call(() -> {
            p.ugdFile = Edt.ugd(new ArrayList<String>());
            p.start.doClick();
            return null;
        });
        // The pause leaves time for any window that Start would open to appear before the count is
        // compared.
        Thread.sleep(500);
        assertEquals(windows, Window.getWindows().length);
    }

    @Test
    public void bootAnswerRules() throws Exception {
        FUpgrade p = Edt.call(FUpgrade::new);
        // These seven values pass with a length of 7. They fail with a length of 6, with 0x5A in
        // the first place, or with 0xF6 or 0xF3 in the third.
        short[] ok = {0x5B, 0x62, 0x74, 1, 0x59, 0, 0};
        assertTrue(p.checkCorrectCfgAnswer(ok, (short) 7));
        assertFalse(p.checkCorrectCfgAnswer(ok, (short) 6));
        short[] other = ok.clone();
        other[0] = 0x5A;
        assertFalse(p.checkCorrectCfgAnswer(other, (short) 7));
        other = ok.clone();
        other[2] = 0xF6;
        assertFalse(p.checkCorrectCfgAnswer(other, (short) 7));
        other[2] = 0xF3;
        assertFalse(p.checkCorrectCfgAnswer(other, (short) 7));
    }
}
