/*
 * Sends analytics posts without waiting: each call starts a new thread that runs a DataSubmitter,
 * and nothing is reported back to the caller.
 */
package app.upload;

import android.content.Context;

/**
 * Posts the app's analytics records (what was opened, searched or filtered) through
 * DataSubmitter, on a thread of their own.
 */
public class FormUploader {
    /** An item of the given type was opened, e.g. ("Webinar", its name). */
    public static void recordOpened(Context context, String type, String name) {
        new Thread(new DataSubmitter(context, type, name)).start();
    }

    /** A search or filter (action) on a list of the given type; one of search and filter is "". */
    public static void submitFormData(Context context, String action, String type, String search, String filter) {
        // Since one of search and filter is empty, the concatenation gives, for example, "Webinar:
        // math" for a search of math.
        new Thread(new DataSubmitter(context, action, type + ": " + search + filter)).start();
    }
}
