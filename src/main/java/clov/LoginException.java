/*
 * Checked exception for login failures that carries only a message.
 */
package clov;

public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
