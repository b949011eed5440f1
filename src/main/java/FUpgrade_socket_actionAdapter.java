/*
 * Forwards every action event from the control it is registered on to socket_actionPerformed of
 * the FUpgrade it was built with.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FUpgrade_socket_actionAdapter implements ActionListener {
    private FUpgrade adaptee;
    FUpgrade_socket_actionAdapter(FUpgrade adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Hands action events to FUpgrade's socket_actionPerformed.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.socket_actionPerformed(e);
    }
}
