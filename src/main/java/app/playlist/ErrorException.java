package app.playlist;

import java.util.List;

/* Carries the list of slots the user may choose from. */
public final class ErrorException extends Exception {
    public final String message;
    /**
     * Read by dialog position, so the order must match the list shown to the user.
     */
    public final List<BoundSlot> slots;

    public ErrorException(String message, List<BoundSlot> slots) {
        super(message);
        this.message = message;
        this.slots = slots;
    }
}
