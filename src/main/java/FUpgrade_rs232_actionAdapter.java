/*
 * Forwards every action event from the control it is registered on to rs232_actionPerformed of the
 * FUpgrade it was built with.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FUpgrade_rs232_actionAdapter implements ActionListener {
    private FUpgrade adaptee;
    FUpgrade_rs232_actionAdapter(FUpgrade adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Hands action events to FUpgrade's rs232_actionPerformed.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.rs232_actionPerformed(e);
    }
}
