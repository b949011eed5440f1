import javax.swing.ImageIcon;

/**
 * The window's icon, logo.png among the resources.
 */
public class Logo {
    static ImageIcon getLogo() {
        return new ImageIcon(Logo.class.getResource("/logo.png"));
    }
}
