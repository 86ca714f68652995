package xmpp.jid;

/**
 * Parser for parts (localpart, resourcepart, domainpart) of Jids.
 */
public interface JidPartParser {
    /**
     * Returns the localpart of the JID.
     *
     * @param jid jid.
     * @return local part.
     */
    String getLocalpart(String jid) throws StringprepException;

    /**
     * Returns the resourcepart of the JID.
     *
     * @param jid Jid.
     * @return the resource part.
     */
    String getResourcepart(String jid) throws StringprepException;

    /**
     * Returns the domainpart of the JID.
     *
     * @param jid Jid.
     * @return domainpart.
     */
    String getDomainpart(String jid) throws StringprepException;
}
