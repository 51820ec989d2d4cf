package app.database;

/**
 * A SQL statement whose queries are reported to a query callback.
 */
public final class StatementStub {
}
