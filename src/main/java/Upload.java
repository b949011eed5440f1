import java.util.Arrays;

/**
 * Uploads one UpgradeItem over FUpgrade.anyCommunication: sends its command, waits for its answer,
 * then sends its data by XMODEM (128-byte blocks with an 8-bit sum). sent counts the blocks that
 * the device acknowledged, out of blocks.
 */
public class Upload {
    static final byte SOH = 0x01, EOT = 0x04, ACK = 0x06, NAK = 0x15, PAD = 0x1A;
    /**
     * In ms: the answer to the command, the receiver's first NAK (the user switches the device on
     * after pressing Start) and the reply to each block.
     */
    static final long ANSWER_WAIT = 10000, NAK_WAIT = 60000, REPLY_WAIT = 10000;
    static final int TRIES = 10;

    byte[] dataBuf;
    byte[] command;
    byte[] answer;
    String titleName;
    int blocks;
    volatile int sent = 0;

    public Upload(byte[] dataBuf, byte[] command, byte[] answer, String titleName) {
        this.dataBuf = dataBuf;
        this.command = command;
        this.answer = answer;
        this.titleName = titleName;
        blocks = (dataBuf == null) ? 0 : (dataBuf.length + 127) / 128;
    }

    /**
     * Returns false on a timeout or when a block or EOT is refused TRIES times.
     */
    boolean run() {
        AnyCommunication com = FUpgrade.anyCommunication;
        com.setNumOfReceivedBytes(0);
        if (command != null)
            com.sendArray(command, command.length);
        if (answer != null && waitFor(com, ANSWER_WAIT, answer) < 0)
            return false;
        if (dataBuf == null)
            return true;
        com.setNumOfReceivedBytes(0);
        if (waitFor(com, NAK_WAIT, new byte[] {NAK}) < 0)
            return false;
        for (; sent < blocks; sent++) {
            byte[] block = new byte[132];
            block[0] = SOH;
            block[1] = (byte)(sent + 1);
            block[2] = (byte)(255 - (sent + 1));
            for (int i = 0; i < 128; i++) {
                int at = sent * 128 + i;
                block[3 + i] = (at < dataBuf.length) ? dataBuf[at] : PAD;
                block[131] += block[3 + i];
            }
            if (!sendUntilAck(com, block))
                return false;
        }
        return sendUntilAck(com, new byte[] {EOT});
    }

    /**
     * Sends out again on NAK or silence, TRIES times at most.
     */
    static boolean sendUntilAck(AnyCommunication com, byte[] out) {
        for (int i = 0; i < TRIES; i++) {
            com.setNumOfReceivedBytes(0);
            com.sendArray(out, out.length);
            if (waitFor(com, REPLY_WAIT, new byte[] {ACK}, new byte[] {NAK}) == 0)
                return true;
        }
        return false;
    }

    /**
     * Polls the bytes received since the counter was reset until they hold one of the patterns,
     * and returns its index, or -1 when ms pass first.
     */
    static int waitFor(AnyCommunication com, long ms, byte[]... patterns) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            int n = com.getNumOfReceivedBytes();
            byte[] got = com.getReceivedAnswer();
            for (int p = 0; p < patterns.length; p++)
                for (int i = 0; i + patterns[p].length <= n; i++)
                    if (Arrays.equals(got, i, i + patterns[p].length, patterns[p], 0, patterns[p].length))
                        return p;
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {}
        }
        return -1;
    }
}
