import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and upgrade files (.ugd) in the file chooser.
 */
class FirmwareFilter extends FileFilter {
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".ugd");
    }

    public String getDescription() {
        return "Upgrade files (*.ugd)";
    }
}
