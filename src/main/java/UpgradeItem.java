import java.io.Serializable;

/**
 * One step of an upgrade. A .ugd file holds these objects one after another, written with an
 * ObjectOutputStream. Each field may be null: command is sent, answer is awaited, then dataBuf
 * is uploaded; titleName is the title of the progress window.
 */
public class UpgradeItem implements Serializable {
    public byte[] dataBuf;
    public byte[] command;
    public byte[] answer;
    public String titleName;
}
