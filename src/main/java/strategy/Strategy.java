package strategy;

/**
 * Source of random numbers chosen by the platform support (ThrowableSuppressor.getStrategy).
 */
public abstract class Strategy {
}
