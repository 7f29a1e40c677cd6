package app.playlist;

import java.util.Set;

public abstract class AuthErrors {
    /**
     * Error codes grouped as auth errors. A lookup is an exact string match.
     */
    public static final Set authErrorCodes = B2.x_2.i0(new String[]{"session_expired", "invalid"});
}
