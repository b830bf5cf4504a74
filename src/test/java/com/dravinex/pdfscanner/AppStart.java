/*
 * Robolectric run with no assertions; it fails only when a step throws. It starts a CloudServer,
 * points Actions.urlPrefix at it, builds MainActivityWithMenu and drains the main looper. It then
 * prints the action bar title, any showing dialog, the drawer rows and either the document rows or
 * the empty text. Finally it draws the window into a PNG.
 */
package com.dravinex.pdfscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.store.Actions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import cloud.CloudServer;

/**
 * The README's start: launches MainActivityWithMenu in Robolectric with the cloud stand-in
 * running, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The prefix must be set before the activity is built so its requests reach this server.
        Actions.urlPrefix = new CloudServer().start();
        System.out.println("cloud stand-in: " + Actions.urlPrefix);
        MainActivityWithMenu activity = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        // Idling runs what setup posted to the main looper before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        // getLatestDialog can return null or a dismissed dialog, so only a showing one is printed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        }
        System.out.println("drawer:");
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // getChildCount counts only rows laid out as views, not every adapter item.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            System.out.println("  " + text(row, R.id.firstline) + text(row, R.id.secondline) + text(row, R.id.count));
        }
        System.out.println("list:");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + text(list.getChildAt(i), R.id.name) + text(list.getChildAt(i), R.id.folder));
        }
        // A hidden list means the empty view is in use; its first child is read as a TextView.
        if (list.getVisibility() != View.VISIBLE) {
            System.out.println("  (empty) " + ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.empty)).getChildAt(0)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/screen.png");
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Missing, hidden or empty views give an empty string, so a row prints only its filled
        // columns, each behind " | ", as in "  | document-1.pdf".
        return view != null && view.getVisibility() == View.VISIBLE && view.getText().length() > 0
                ? " | " + view.getText() : "";
    }
}
