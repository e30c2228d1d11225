/*
 * Unchecked exception whose message is the given class's simple name, a space, then the reason.
 */
package parser.exception;

public class UnaryColumnCountException extends RuntimeException {
    public UnaryColumnCountException(Class clazz, String reason) {
        super(clazz.getSimpleName() + " " + reason);
    }
}
