package debug;

/**
 * Debug messages on standard output, printed when their level is at most LEVEL.
 */
public final class Debug {
    public static final int LEVEL = 5;

    private Debug() {
    }

    public static void info(final Class<?> source, final String message, final int level) {
        if (level <= LEVEL) {
            System.out.println("[" + source.getSimpleName() + "] " + message);
        }
    }
}
