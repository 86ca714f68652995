package app.ids;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vg.d_2;
import vg.h_2;

import xmpp.jid.c_2;

public class IdUtils {
	/**
	 * Null-tolerant equality. Two nulls are equal, and a null id1 never equals a non-null id2. A
	 * non-null id1 decides through J, even when id2 is null.
	 */
	public static boolean equalIds( h_2 id1, h_2 id2 ) {
		return id1 == null ? id2 == null : id1.J( id2 );
	}


	public static void collectValues( Collection<? extends h_2> identities,
		Collection<? super d_2> types ) {

		// Identities whose W() returns null are skipped, so the output can hold fewer entries than
		// the input.
		for ( h_2 identity : identities ) {
			d_2 type = identity.W();

			if ( type != null ) types.add( type );
		}
	}

	public static List<d_2> toValueList( Collection<? extends h_2> identities ) {
		List<d_2> types = new ArrayList<>( identities.size() );

		collectValues( identities, types );

		return types;
	}

	/**
	 * Equal ids collapse into one set entry. Because no error list is passed, the first id that
	 * fails to parse raises an AssertionError.
	 */
	public static Set<h_2> parseToSet( Collection<? extends CharSequence> ids ) {
		Set<h_2> jids = new HashSet<>( ids.size() );

		parseAll( ids, jids, null );

		return jids;
	}


	public static void parseAll( Collection<? extends CharSequence> ids, Collection<? super h_2> jids,
		List<c_2> errors ) {

		// With an error list, a failed id is recorded and the loop goes on. Ids that parsed before
		// or after it are still added.
		for ( CharSequence id : ids ) {
			try {
				jids.add( wg.d_2.m( id ) );
			}
			catch ( c_2 failed ) {
				if ( errors == null ) throw new AssertionError( failed );

				errors.add( failed );
			}
		}
	}


	public static List<String> toStringList( Collection<? extends h_2> addresses ) {
		List<String> type = new ArrayList<>( addresses.size() );

		addAllStrings( addresses, type );

		return type;
	}

	public static void addAllStrings( Collection<? extends h_2> addresses, Collection<? super String> ids ) {
		for ( h_2 address : addresses ) {
			ids.add( address.toString() );
		}
	}
}
