package internal.api;

/** A {@link Runnable} that does nothing. */
public final class NoOpRunnable implements Runnable {
    /**
     * Shared instance; the private constructor makes it the only one.
     */
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {}

    @Override
    public final void run() {}
}
