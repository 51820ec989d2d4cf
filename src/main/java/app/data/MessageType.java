package app.data;

/**
 * A message, or a builder of one, whose fields can be read.
 */
public interface MessageType {
}
