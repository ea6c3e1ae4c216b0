package app.core.common.state;

/**
 * Loads a program's session state; handed in to the main activity.
 */
public interface SessionManager
{
    void load();
}
