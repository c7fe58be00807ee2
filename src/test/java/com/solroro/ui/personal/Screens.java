package com.solroro.ui.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the personal screens: tap, type, read, follow the screen a tap opens. */
final class Screens {

    /**
     * An id not on the screen gives null from findViewById, so these helpers fail with a
     * NullPointerException rather than an assertion.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast reads so. */
    static void toast(String text) throws Exception {
        // Before any toast the latest text is null, which never equals, so this keeps waiting.
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the last tap opened, started from its intent; pause().resume() is coming back to it. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // This takes the intent off the activity's queue, so a second call for the same tap gets
        // the next intent, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T opened(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** The screen the last tap opened for a result, with the intent that started it. */
    static <T extends Activity> T openedForResult(Activity from, Class<T> type, Intent[] started) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // The caller keeps this intent to hand to giveBack; started needs room for one element.
        started[0] = next.intent;
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands a closed screen's result back to the screen that started it. */
    static void giveBack(Activity to, Intent started, Activity closed) {
        shadowOf(to).receiveResult(started, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** Taps an entry of the list dialog shown last. */
    static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Types into a view of the dialog shown last. */
    static void typeInDialog(int id, String text) {
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Waits until the dialog shown last says so. */
    static void alert(String message) throws Exception {
        // No dialog may have shown yet; String.valueOf turns the CharSequence message into text to
        // compare.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Row i of a pull-to-refresh list (its first row is the header). */
    static View row(Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        // The adapter counts headers first, so with one header, row 0 is adapter position 1.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static int rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // This counts only data rows: 5 items with one header and no footer give an adapter count
        // of 6, so 5.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
