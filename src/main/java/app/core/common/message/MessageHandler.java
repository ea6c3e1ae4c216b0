package app.core.common.message;

/**
 * A message activity's handler, handed in by the program.
 */
public interface MessageHandler
{
    void close();
}
