/*
 * Adds to PgpSignerBuilder a getter that returns a ready PgpSigner.
 */
package app.crypto.pgp;

public interface PgpSignerFactory extends PgpSignerBuilder {

    PgpSigner getSignerCreator();
}
