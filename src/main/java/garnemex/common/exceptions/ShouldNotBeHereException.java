/*
 * Internal error whose message always ends with a note to contact the author; the optional
 * description is placed in front of that note.
 */
package garnemex.common.exceptions;

/**
 * Internal error
 * 
 *
 */
public class ShouldNotBeHereException extends RuntimeException {
	public ShouldNotBeHereException() {
		super("You have reached this code by an error. Contact the author",null);
	}
    public ShouldNotBeHereException(String desc) {
        super(desc + " You have reached this code by an error. Contact the author",null);
    }
}
