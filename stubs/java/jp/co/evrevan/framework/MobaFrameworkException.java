/* Stand-in for the maker's framework library, which no registry serves. */
package jp.co.evrevan.framework;

public class MobaFrameworkException extends Exception {

    public MobaFrameworkException(final String message) {
        super(message);
    }
}
