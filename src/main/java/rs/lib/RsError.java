package rs.lib;

/**
 * An error with an id that tells its kind, and a message.
 */
public class RsError extends Exception {
	/**
	 * The kind is kept apart from the message, so telling kinds apart needs no message parsing.
	 */
	private final String myId;

	public RsError(String id, String message) {
		super(message);
		myId = id;
	}

	public String getId() {
		return myId;
	}
}
