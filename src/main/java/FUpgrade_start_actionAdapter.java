/*
 * Forwards every action event from the control it is registered on to start_actionPerformed of the
 * FUpgrade it was built with.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FUpgrade_start_actionAdapter implements ActionListener {
    private FUpgrade adaptee;
    FUpgrade_start_actionAdapter(FUpgrade adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Hands action events to FUpgrade's start_actionPerformed.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.start_actionPerformed(e);
    }
}
