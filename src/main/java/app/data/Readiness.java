/*
 * Single check reporting whether something is ready for use.
 */
package app.data;

public interface Readiness {
    boolean isReady();
}
