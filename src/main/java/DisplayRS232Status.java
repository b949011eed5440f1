/**
 * Receives RS232 status text so a panel can show it.
 */
public interface DisplayRS232Status {
  public void setRS232Status(String stat);
}
