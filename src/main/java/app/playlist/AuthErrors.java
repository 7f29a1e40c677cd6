/*
 * Shares one fixed set of two error codes: session_expired and invalid.
 */
package app.playlist;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class AuthErrors {
    public static final Set authErrorCodes = SetsKt.setOf(new String[]{"session_expired", "invalid"});
}
