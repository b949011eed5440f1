/**
 * A channel to the device. The receiving side puts each byte it reads into the ring buffer
 * receivedAnswer at numOfReceivedBytes; callers reset the index before a command and read the
 * answer from the start of the buffer.
 */
public abstract class AnyCommunication {
    byte[] receivedAnswer = new byte[1024];
    volatile int numOfReceivedBytes = 0;

    public abstract String sendArray(byte[] output, int lenght);

    public byte[] getReceivedAnswer() {
        return receivedAnswer;
    }

    public int getNumOfReceivedBytes() {
        return numOfReceivedBytes;
    }

    public void setNumOfReceivedBytes(int num) {
        numOfReceivedBytes = num;
    }
}
