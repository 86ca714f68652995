/*
 * IOException subtype for a JID part that fails preparation; it keeps the offending input, and a
 * nested subtype reports a missing domainpart.
 */
package xmpp.jid;

import java.io.IOException;

/**
 * Signals an invalid JID part.
 */
public class StringprepException extends IOException {
    private final String input;

    /**
     * Wraps another exception: the message embeds the input and the cause's text, and initCause
     * links the cause for stack traces.
     */
    public StringprepException(String input, Exception e) {
        super("XmppStringprepException caused by '" + input + "': " + e);
        initCause(e);
        this.input = input;
    }

    public StringprepException(String input, String message) {
        super(message);
        this.input = input;
    }

    public static class NoDomainpartException extends StringprepException {
        private NoDomainpartException(String message) {
            super(message, "The provided string does not have a domainpart");
        }

        /**
         * Rebuilds the address around the missing domain, so "user" and "res" give "user@/res"; a
         * null part is left out along with its separator.
         */
        public static NoDomainpartException create(String localpart, String resourcepart) {
            StringBuilder sb = new StringBuilder();

            if (localpart != null) {
                sb.append(localpart).append('@');
            }

            if (resourcepart != null) {
                sb.append('/').append(resourcepart);
            }

            String message = sb.toString();
            return new NoDomainpartException(message);
        }
    }
}
