package app.database;

/**
 * A SQL program whose queries are reported to a query callback.
 */
public final class ProgramStub {
}
