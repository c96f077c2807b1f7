/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package emds.orchestra.data.except;

public class OrchestraException extends Exception {
    private static final long serialVersionUID = 1L;

    public OrchestraException(String message) {
        super(message);
    }

    public OrchestraException(String message, Exception e) {
        super(message, e);
    }
}
