/*
 * Reads one command per line and passes it to the matching Driver action. After each command it
 * shows the screen again. An error from a command is printed after "!" and the session goes on.
 * The loop ends at end of input, on "quit", or when the activity finishes.
 */
package com.ralroza.customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the service stand-in and MainActivity under Robolectric, driven by
 * commands read from standard input. After each command it prints the texts on the screen and
 * writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Printed once at start and again for any unknown command.
     */
    static final String HELP = "commands: click NAME [N] | type NAME TEXT | item NAME N | select NAME N | nav | back | grant"
            + " | date YEAR MONTH DAY | pay | wait SECONDS | show | quit";

    @Test
    public void run() throws Exception {
        Driver app = Driver.launch();
        System.out.println("service stand-in at " + app.server.baseUrl() + "\n" + HELP);
        show(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Trimming lets "quit" and the other commands carry surrounding spaces; a null line, at
        // end of input, also stops the loop.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // The limit of 3 keeps spaces inside the last word: "type et_username rahul kumar"
            // gives type, et_username and "rahul kumar".
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "click":
                        // Without an index, "click tv_home" clicks the first view of that name.
                        app.click(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                        break;
                    case "type":
                        // A missing text clears the field. type itself does not run the looper, so
                        // idle follows it here.
                        app.type(w[1], w.length > 2 ? w[2] : "");
                        app.idle();
                        break;
                    case "item":
                        app.item(w[1], Integer.parseInt(w[2]));
                        break;
                    case "select":
                        app.select(w[1], Integer.parseInt(w[2]));
                        break;
                    case "nav":
                        app.nav();
                        break;
                    case "back":
                        app.back();
                        break;
                    case "grant":
                        app.grantPhone();
                        break;
                    case "date":
                        // Split again without a limit, since a date needs four words: "date 2026
                        // 12 31" passes month 12, which pickDate takes as 1-12.
                        String[] ymd = line.trim().split(" ");
                        app.pickDate(Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]), Integer.parseInt(ymd[3]));
                        break;
                    case "pay":
                        app.completePayment();
                        break;
                    case "wait":
                        // Moves the app's clock on by whole seconds, then idle adds its own
                        // second.
                        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1])));
                        app.idle();
                        break;
                    case "show":
                        app.idle();
                        break;
                    default:
                        System.out.println(HELP);
                }
            } catch (Throwable e) {
                System.out.println("! " + e.getMessage());
            }
            // For example, back on the first screen can finish the activity; the loop stops then,
            // before show would draw the closed window.
            if (app.activity.isFinishing()) {
                System.out.println("the app has closed");
                break;
            }
            show(app);
        }
        app.stop();
    }

    /** Each command has already given the app its second, so two quick backs are as on a device. */
    private static void show(Driver app) throws Exception {
        // news reports only the toasts and downloads since the previous show.
        System.out.println("---- screen ----\n" + app.screen() + app.news() + "----------------");
        app.screenshot("target/screen.png");
    }
}
