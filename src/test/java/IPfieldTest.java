/*
 * Checks IPfield: how setText spreads a dotted string over its parts, that typing at a part's
 * start replaces its text, and the conversions between strings and int arrays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IPfieldTest {
    @Test
    public void fieldsGiveTheAddressThatSocketIFUses() {
        IPfield f = new IPfield("0.0.0.0");
        f.setText("127.0.0.1");
        assertEquals("127.0.0.1", f.getText());
        // With only two numbers given, the remaining parts read back as the last one, so 1.2 gives
        // 1.2.2.2.
        f.setText("1.2");
        assertEquals("1.2.2.2", f.getText());
        // A blank part reads back as empty but keeps its dot.
        f.ipPart[1].setText(" ");
        assertEquals("1..2.2", f.getText());
    }

    @Test
    public void typingOverwritesInEveryField() {
        IPfield f = new IPfield("0.0.0.0");
        for (int i = 0; i < 4; i++) {
            f.ipPart[i].setCaretPosition(0);
            f.ipPart[i].replaceSelection("7");
        }
        assertEquals("7.7.7.7", f.getText());
    }

    @Test
    public void stringsAndNumbers() {
        // Parts after the fourth are dropped, and 300 is kept as it is.
        assertArrayEquals(new int[] {10, 0, 300, 1}, IPfield.stringToIP("10.0.300.1.7"));
        assertEquals("192.168.0.1", IPfield.ipToString(new int[] {192, 168, 0, 1}));
    }

    @Test(expected = NumberFormatException.class)
    public void aPartThatIsNoNumberIsRefused() {
        new IPfield("10.x.0.1");
    }
}
