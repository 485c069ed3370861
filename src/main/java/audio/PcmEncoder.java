package audio;

import java.util.LinkedList;

/**
 * Drains the queue of recorded PCM chunks on its own thread until finish() is called.
 */
public class PcmEncoder {
    public volatile boolean finished;

    public void drain(LinkedList<byte[]> chunks) {
        while (!finished) {
            synchronized (chunks) {
                while (!chunks.isEmpty()) {
                    chunks.poll();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void finish() {
        finished = true;
    }
}
