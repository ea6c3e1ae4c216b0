package app.core.common.database;

import android.content.Context;
import android.content.res.Resources;

import lib.common.core.state.PageState;

/**
 * A program's local data, handed in to the base activities.
 */
public interface Database extends PageState
{
    void empty(Context context, Resources resources);
    void showMessage(Context context, String message, int duration);
}
