/*
 * A timer for one of the mob's poses: it holds the tick it was started at until it is stopped.
 */
package unnamed;

public class Cooldown {
    private static final int STOPPED = Integer.MIN_VALUE;

    private int startTick = STOPPED;

    public void start(int tick) {
        this.startTick = tick;
    }

    public void startIfStopped(int tick) {
        if (!this.isStarted()) {
            this.start(tick);
        }
    }

    public void stop() {
        this.startTick = STOPPED;
    }

    public boolean isStarted() {
        return this.startTick != STOPPED;
    }
}
