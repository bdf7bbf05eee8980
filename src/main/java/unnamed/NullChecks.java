/*
 * Static guard that fails fast with a labelled NullPointerException; for the label "listener" the
 * message is "listener is null".
 */
package unnamed;

final class NullChecks {
    private NullChecks() {
    }

    /**
     * Throws a NullPointerException that names the label when value is null.
     */
    static void checkNotNull(Object value, String label) {
        if (value == null) {
            throw new NullPointerException(label + " is null");
        }
    }
}
