/*
 * Unchecked, so parse() declares only IOException while still throwing this.
 */
package app.list.parse.error;

public class SubtitleParseException extends RuntimeException {

    public SubtitleParseException(String message) {
        super(message);
    }
}
