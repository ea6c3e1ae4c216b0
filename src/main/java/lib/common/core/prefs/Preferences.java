package lib.common.core.prefs;

/**
 * A program's preferences, handed in to the base activities and the service.
 */
public interface Preferences
{
    void load();
}
