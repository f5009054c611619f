/*
 * Runs the SDK end to end under Robolectric against a local HitServer. It initializes the SDK,
 * registers a push token and delivers one push payload. It then reads back the posted
 * notification, opens its tap intent in NLActivity, and brings a plain activity to the foreground
 * so the stored click is sent. After each step that makes a request, await pumps the main looper
 * until the server's running count reaches 1, 2 and then 3. The server is stopped in finally, so
 * its port is released even when a step throws.
 */
package com.calrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calrovia.core.NLActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quavinia.hitserver.HitServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's side of the Calrovia SDK, with the hit server stand-in at api_url: init, the push
 * token, a push message, the tap on its notification (NLActivity), then the app in the foreground
 * again, when the stored click goes out. Prints what the user and the server see.
 * Run: mvn -B -Pexamples test -Dtest=CalroviaExample
 */
@RunWith(RobolectricTestRunner.class)
public class CalroviaExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HitServer server = HitServer.start(app);
        try {
            // The callback is set before init, so it is already in place when NLActivity hands
            // over the push's custom data.
            Calrovia.INSTANCE.setPushActionCallback(data -> System.out.println("[app] push opened with " + data));
            Calrovia.INSTANCE.init(app);
            // Hit counts are cumulative: init's hit is the first.
            await(server, 1);
            // getResult is read without waiting, so the token task must already be complete in
            // this runtime; an unfinished task makes getResult throw.
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            Calrovia.INSTANCE.handlePushToken(app, token);
            // The second hit carries the token.
            await(server, 2);

            Map<String, String> data = new HashMap<>();
            // The whole payload is one JSON string under _calrovia; its postback url points at
            // this server's /track, so the later click lands where it can be listed.
            data.put("_calrovia", "{\"id\":\"push-42\",\"android\":{\"type\":\"2\",\"title\":\"Your train\","
                    + "\"message\":\"Leaves at 8:02\",\"big-text\":\"Platform 4, coach 7, seat 61\",\"subtitle\":\"Paris - Lyon\"},"
                    + "\"action\":{\"type\":\"browser\",\"data\":{\"url\":\"https://example.org/trips/42\"}},"
                    + "\"postback\":{\"url\":\"" + server.url() + "/track\",\"data\":{\"campaign\":\"spring\"}}}");
            // A key outside _calrovia rides along with the payload and shows up among the tap
            // intent's extras printed below.
            data.put("trip", "42");
            // A map without the _calrovia key gives false here, as CalroviaTest checks.
            System.out.println("[app] isNLPush: " + Calrovia.INSTANCE.isNLPush(data));
            Calrovia.INSTANCE.handlePushMessage(app, data);

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // get(0) assumes handlePushMessage posted exactly one notification on this thread,
            // since no looper pumping runs in between.
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " / big text: " + notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
                    + " / icon: " + app.getResources().getResourceEntryName(notification.getSmallIcon().getResId())
                    + String.format(" / colour: #%06X", notification.color & 0xFFFFFF));
            // The saved Intent is the one wrapped in the PendingIntent, which is what NLActivity
            // receives on a tap.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("[notification] tap opens " + tap.getComponent().getShortClassName() + " with " + tap.getExtras());

            // create() alone is enough, because NLActivity starts the action and finishes during
            // onCreate.
            NLActivity screen = Robolectric.buildActivity(NLActivity.class, tap).create().get();
            Intent started = shadowOf(screen).getNextStartedActivity();
            System.out.println("[NLActivity] started " + started.getAction() + " " + started.getDataString()
                    + ", finishing: " + screen.isFinishing());

            // Without this pause, the foreground pass could find no stored click, and the third
            // hit would never come within await's ten seconds.
            Thread.sleep(500); // the click is stored in the background
            // Starting an activity brings the process to the foreground, which starts the send of
            // stored events.
            ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).create().start();
            await(server, 3);
            home.stop().destroy();
            // Runs main-looper tasks posted up to one second ahead, so the move to the background
            // completes before the hits are listed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (HitServer.Hit hit : server.hits()) {
                System.out.println("[hit server] " + hit);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, where Volley delivers, until the server holds n requests. */
    private static void await(HitServer server, int n) throws InterruptedException {
        // Polls for at most ten seconds and gives up silently; the run goes on even if fewer than
        // n hits arrived.
        for (long end = System.currentTimeMillis() + 10_000; server.hits().size() < n && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Forty more rounds of about 10 ms each let the answers to the recorded requests be
        // delivered on the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
