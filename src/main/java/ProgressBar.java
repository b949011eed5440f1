import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A window that follows one Upload. The upload runs on its own thread; at its end the window
 * closes and the listener gets "OK", or "Failed", on the event thread.
 */
public class ProgressBar {
    static void go(final Upload upload, final ActionListener done) {
        final JFrame window = new JFrame(upload.titleName);
        final JProgressBar bar = new JProgressBar(0, upload.blocks);
        bar.setStringPainted(true);
        window.getContentPane().add(bar);
        window.setSize(300, 70);
        window.setLocationRelativeTo(FUpgrade.frame);
        window.setVisible(true);
        final Timer timer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bar.setValue(upload.sent);
            }
        });
        timer.start();
        new Thread(new Runnable() {
            public void run() {
                final boolean ok = upload.run();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        timer.stop();
                        window.dispose();
                        done.actionPerformed(new ActionEvent(upload, ActionEvent.ACTION_PERFORMED, ok ? "OK" : "Failed"));
                    }
                });
            }
        }).start();
    }
}
