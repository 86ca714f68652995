package app.ids;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;

import org.jxmpp.stringprep.XmppStringprepException;

public class IdUtils {
	/**
	 * Null-tolerant equality. Two nulls are equal, and a null id1 never equals a non-null id2. A
	 * non-null id1 decides through equals, even when id2 is null.
	 */
	public static boolean equalIds( Jid id1, Jid id2 ) {
		return id1 == null ? id2 == null : id1.equals( id2 );
	}


	public static void collectValues( Collection<? extends Jid> identities,
		Collection<? super EntityBareJid> types ) {

		// Identities whose asEntityBareJidIfPossible() returns null are skipped, so the output can hold fewer entries than
		// the input.
		for ( Jid identity : identities ) {
			EntityBareJid type = identity.asEntityBareJidIfPossible();

			if ( type != null ) types.add( type );
		}
	}

	public static List<EntityBareJid> toValueList( Collection<? extends Jid> identities ) {
		List<EntityBareJid> types = new ArrayList<>( identities.size() );

		collectValues( identities, types );

		return types;
	}

	/**
	 * Equal ids collapse into one set entry. Because no error list is passed, the first id that
	 * fails to parse raises an AssertionError.
	 */
	public static Set<Jid> parseToSet( Collection<? extends CharSequence> ids ) {
		Set<Jid> jids = new HashSet<>( ids.size() );

		parseAll( ids, jids, null );

		return jids;
	}


	public static void parseAll( Collection<? extends CharSequence> ids, Collection<? super Jid> jids,
		List<XmppStringprepException> errors ) {

		// With an error list, a failed id is recorded and the loop goes on. Ids that parsed before
		// or after it are still added.
		for ( CharSequence id : ids ) {
			try {
				jids.add( org.jxmpp.jid.impl.JidCreate.from( id ) );
			}
			catch ( XmppStringprepException failed ) {
				if ( errors == null ) throw new AssertionError( failed );

				errors.add( failed );
			}
		}
	}


	public static List<String> toStringList( Collection<? extends Jid> addresses ) {
		List<String> type = new ArrayList<>( addresses.size() );

		addAllStrings( addresses, type );

		return type;
	}

	public static void addAllStrings( Collection<? extends Jid> addresses, Collection<? super String> ids ) {
		for ( Jid address : addresses ) {
			ids.add( address.toString() );
		}
	}
}
