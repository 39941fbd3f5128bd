package com.dornenor.miriego;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenor.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app against the stand-in server. It launches the manifest's
 * launcher activity as Android would, lets the app's own flow open each next screen, and prints
 * what each one shows; it stops where the user's typing and taps would begin.
 */
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.url(StandInServer.RIEGO));
        // Null when the manifest has no launcher activity, which ends the loop at once.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // setup runs create, start and resume. visible attaches the window, so the views exist
            // to print.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
            // Each screen gets up to 5 s to start the next one. If none comes, the next intent is
            // null and the walk stops.
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            StringBuilder shown = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
            print(screen.getWindow().getDecorView(), shown);
            System.out.print(shown);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("== (waiting for the user)");
    }

    /** Each visible text (or hint, while empty) and image of the view, one a line. */
    private static void print(View v, StringBuilder out) {
        // A hidden view hides its children too, so the whole branch is skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint instead of its text.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) out.append("  ").append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            // Every image shown needs an id, since getResourceEntryName throws for View.NO_ID.
            out.append("  image ").append(v.getResources().getResourceEntryName(v.getId())).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
    }
}
