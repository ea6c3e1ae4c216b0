/*
 * Builds and shows a cancel confirmation on the activity. The yes button closes the session and
 * then finishes the activity; the no button only dismisses the dialog. Each show() call builds a
 * new dialog.
 */
package lib.common.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.common.session.Session;

/**
 * Asks whether to cancel: yes closes the session and finishes the activity, no only dismisses.
 */
public class CancelDialog
{
    public Activity activity;
    public Session session;
    public CancelListener listener;

    public CancelDialog(Activity activity, Session session)
    {
        this.activity = activity;
        this.session = session;
    }

    public void setListener(CancelListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        // The title and the yes and no labels come from android.R strings, so no app resources are
        // needed.
        new AlertDialog.Builder(activity)
            .setTitle(android.R.string.cancel)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The close is guarded so that a session that throws still lets finish() run;
                    // yes always ends the activity.
                    try
                    {
                        session.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    activity.finish();
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            })
            .show();
    }

    public interface CancelListener
    {
    }
}
