/*
 * Lets tests drive Swing code from a test thread. call runs a Callable on the event thread and
 * hands back its value, and until repeats such a check every 50 ms until it holds. ugd and item
 * build the .ugd files that FUpgrade reads.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Test helpers: run on the event thread, wait there for a condition, write a .ugd file.
 */
class Edt {
    static <T> T call(Callable<T> c) throws Exception {
        // The one-element array carries the result out of the lambda, and a checked exception is
        // wrapped because a Runnable cannot throw one.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    static void until(Callable<Boolean> c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!call(c)) {
            // The deadline is tested only after a false result, so a condition that already holds
            // returns even with ms of 0.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    static File ugd(Object... items) throws Exception {
        File f = File.createTempFile("test", ".ugd");
        f.deleteOnExit();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            for (Object item : items)
                out.writeObject(item);
        }
        return f;
    }

    static UpgradeItem item(byte[] data, String command, String answer) {
        UpgradeItem item = new UpgradeItem();
        item.dataBuf = data;
        // A null command or answer stays null rather than becoming an empty array.
        item.command = (command == null) ? null : command.getBytes();
        item.answer = (answer == null) ? null : answer.getBytes();
        item.titleName = "test";
        return item;
    }
}
