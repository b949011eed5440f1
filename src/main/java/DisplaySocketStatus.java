/**
 * Receives a status string from socket code, so a panel can display it.
 */
public interface DisplaySocketStatus {
  public void setSocStatus(String stat);
}
