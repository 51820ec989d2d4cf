package strategy;

/**
 * The strategy used when the platform offers no better one.
 */
public final class DefaultStrategy extends Strategy {
}
