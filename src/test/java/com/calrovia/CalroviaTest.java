/*
 * Tests the SDK through the calls an app makes, under Robolectric, with a fresh HitServer per test
 * recording each request. setUp resets the SDK's static state by reflection, including its manager
 * references, push callback, lifecycle observers and database singleton, so each test starts as a
 * new process would. awaitHits and awaitStored pump the main looper until a count is reached, then
 * assert it. nextChunk measures one burst of sends, and foreground and background move the process
 * across ON_START and ON_STOP. Hit indices such as hits().get(1) hold only because earlier awaits
 * fixed how many hits came before.
 */
package com.calrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calrovia.core.NLActivity;
import com.calrovia.core.data.db.NLDatabase;
import com.calrovia.core.data.db.entity.NLEventEntity;
import com.calrovia.core.data.repository.NLEventDataRepository;
import com.calrovia.core.domain.executor.NLBackgroundThreadExecutor;
import com.calrovia.tracking.TrackingUtils;
import com.calrovia.tracking.event.NLSendAllEventsInteractor;
import com.quavinia.hitserver.HitServer;
import com.quavinia.ouigo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The Calrovia SDK, called as an app calls it, against the hit server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalroviaTest {
    /**
     * One singleton shared by every test, which is why setUp clears its state.
     */
    private static final Calrovia SDK = Calrovia.INSTANCE;

    private Application app;
    private HitServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Calrovia and its database are singletons that outlive a test in one sandbox: each test
        // starts them afresh, as a new process would.
        for (String name : new String[] {"appManagerRef", "trackerRef", "tagManagerRef", "pushCallback"}) {
            // Each name must match a declared static field, or getDeclaredField throws and every
            // test fails in setUp.
            field(Calrovia.class, name).set(null, null);
        }
        // Clearing the observers keeps listeners registered by earlier tests from reacting to this
        // test's foreground and background events.
        Object lifecycle = field(Calrovia.class, "lifecycle").get(null);
        ((List<?>) field(lifecycle.getClass(), "observers").get(lifecycle)).clear();
        NLDatabase db = (NLDatabase) field(NLDatabase.class, "instance").get(null);
        // The old database is closed before its reference is dropped, so the next use opens a new
        // connection on a fresh instance.
        if (db != null) {
            db.close();
        }
        field(NLDatabase.class, "instance").set(null, null);
        // Debug mode is static, so a test that turned it on would otherwise change the log that
        // later tests check.
        SDK.setDebugMode(false);
        // The server starts after the reset; push() and tracking() build their postback urls from
        // its url().
        server = HitServer.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initSendsOneTaggingHit() throws Exception {
        SDK.init(app);
        awaitHits(1);
        // The exact first request: a GET to /p whose rtguserid is the installation id from
        // getNLID.
        assertEquals("GET /p?tagid=ouigo-app&rtguserid=" + SDK.getNLID(app) + "&rtgplatform=android&rtgpushoptin=true",
                server.hits().get(0).toString());
    }

    @Test
    public void pushTokenGoesOutInATaggingHitAndToTheListener() throws Exception {
        SDK.init(app);
        awaitHits(1);
        // Makes sure the token still arrives when a garbage collection runs between init and the
        // listener's call.
        System.gc(); // a collection may come at any time while the app runs
        List<String> tokens = new ArrayList<>();
        SDK.getPushToken(tokens::add);
        awaitHits(2);
        // The listener gets one token, and the second hit ends with that same token.
        assertEquals(1, tokens.size());
        assertTrue(server.hits().get(1).path.endsWith("&rtgtoken=" + tokens.get(0)));

        SDK.handlePushToken(app, "token-2");
        awaitHits(3);
        assertTrue(server.hits().get(2).path.endsWith("&rtgtoken=token-2"));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensNLActivity() throws Exception {
        SDK.init(app);
        Map<String, String> data = push("{\"type\":\"browser\",\"data\":{\"url\":\"https://example.org/trip\"}}");
        assertTrue(SDK.isNLPush(data));
        // There is no wait before reading the notification, so it must be posted on the calling
        // thread.
        SDK.handlePushMessage(app, data);

        Notification notification = notification();
        assertEquals("Your train", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Leaves at 8:02", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Platform 4, coach 7", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The icon and colour are the ones set by notification_icon_name and
        // notification_icon_color.
        assertEquals(R.drawable.ic_baseline_notifications, notification.getSmallIcon().getResId());
        assertEquals(Color.parseColor("#1E88E5"), notification.color);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NLActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("browser", new JSONObject(tap.getStringExtra("nl_action")).getString("type"));
        // nl_custom merges the payload's id with the extra top-level key campaign.
        JSONObject custom = new JSONObject(tap.getStringExtra("nl_custom"));
        assertEquals("spring", custom.getString("campaign"));
        assertEquals("push-1", custom.getString("id"));
        assertEquals(server.url() + "/track", new JSONObject(tap.getStringExtra("nl_tracking")).getString("url"));

        // a second push's notification opens with its own data
        data.put("_calrovia", data.get("_calrovia").replace("push-1", "push-2"));
        SDK.handlePushMessage(app, data);
        // Notifications are posted under the hash of the push id, so push-2 gets its own entry and
        // tap intent next to push-1's.
        Notification second = shadowOf(notificationManager()).getNotification("push-2".hashCode());
        assertEquals("push-2", new JSONObject(shadowOf(second.contentIntent).getSavedIntent().getStringExtra("nl_custom")).getString("id"));
    }

    @Test
    public void nlActivityPerformsTheActionHandsOnTheCustomDataAndQueuesTheClick() throws Exception {
        SDK.init(app);
        awaitHits(1);
        List<JSONObject> opened = new ArrayList<>();
        SDK.setPushActionCallback(opened::add);
        SDK.handlePushMessage(app, push("{\"type\":\"browser\",\"data\":{\"url\":\"https://example.org/trip\"}}"));
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();

        // Only create() runs, which is enough for the action, the callback and finish() to have
        // happened.
        ActivityController<NLActivity> screen = Robolectric.buildActivity(NLActivity.class, tap).create();
        Intent view = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/trip", view.getDataString());
        assertEquals("spring", opened.get(0).getString("campaign"));
        assertTrue(screen.get().isFinishing());
        screen.destroy();

        // the click is stored; the next foreground pass sends it
        awaitStored(1);
        ActivityController<FragmentActivity> home = foreground();
        awaitHits(2);
        background(home);
        HitServer.Hit click = server.hits().get(1);
        assertEquals("POST /track", click.method + " " + click.path);
        JSONObject body = new JSONObject(click.body);
        // push_id comes from the postback data; tracking_source and reaction_type are added by the
        // SDK.
        assertEquals("push-1", body.getString("push_id"));
        assertEquals(2, body.getInt("tracking_source"));
        assertEquals(1, body.getJSONObject("tracking_metadata").getInt("reaction_type"));
    }

    @Test
    public void storedEventsGoOutInChunksOfFiveOnForegroundAndAreDeleted() throws Exception {
        SDK.init(app);
        awaitHits(1);
        for (int i = 0; i < 12; i++) {
            // Stores clicks directly, without a notification; each one has a distinct n.
            TrackingUtils.INSTANCE.handleTrackingClickOnPush(tracking(i), app);
        }
        awaitStored(12);
        ActivityController<FragmentActivity> screen = foreground();
        // Twelve events go out in chunks of 5, 5 and 2; the counts before each chunk (1, 6, 11)
        // include init's hit.
        assertEquals(5, nextChunk(1));
        assertEquals(5, nextChunk(6));
        assertEquals(2, nextChunk(11));
        // Each event is deleted once its send succeeds.
        awaitStored(0);
        background(screen);
    }

    @Test
    public void trackingParamRidesOnTheNextHitAndDebugModeSwitchesTheLog() throws Exception {
        SDK.init(app);
        awaitHits(1);
        assertEquals(SDK.getNLID(app), SDK.getNLID(app));
        assertTrue(SDK.areNotificationsEnabled(app));

        SDK.addTrackingParam("screen", "home");
        SDK.setDebugMode(true);
        SDK.handlePushToken(app, "token-6");
        awaitHits(2);
        // The added param goes before rtgtoken on the next hit.
        assertTrue(server.hits().get(1).path.endsWith("&screen=home&rtgtoken=token-6"));
        assertFalse(ShadowLog.getLogsForTag("NEW_TOKEN").isEmpty());

        SDK.setDebugMode(false);
        // The log is reset so the check below only sees lines written after debug mode went off.
        ShadowLog.reset();
        SDK.handlePushToken(app, "token-7");
        awaitHits(3);
        assertTrue(ShadowLog.getLogsForTag("NEW_TOKEN").isEmpty());
    }

    @Test
    public void missingIconNameOrAppKeyAndBadColourThrow() throws Exception {
        // Each configuration error throws IllegalStateException naming the key: a missing icon
        // name, an unparsable colour, or a missing app_key.
        assertTrue(assertThrows(IllegalStateException.class, () -> SDK.init(withProperties("app_key=k\n")))
                .getMessage().contains("'notification_icon_name'"));
        assertTrue(assertThrows(IllegalStateException.class, () -> SDK.init(withProperties(
                "notification_icon_name=ic_baseline_notifications\nnotification_icon_color=blue-ish\napp_key=k\n")))
                .getMessage().contains("notification_icon_color"));
        assertTrue(assertThrows(IllegalStateException.class, () -> SDK.init(withProperties(
                "notification_icon_name=ic_baseline_notifications\n"))).getMessage().contains("app_key"));
    }

    @Test
    public void otherDataAndUnknownActionsDoNothing() throws Exception {
        SDK.init(app);
        Map<String, String> other = new HashMap<>();
        other.put("message", "not ours");
        assertFalse(SDK.isNLPush(other));
        // A map without _calrovia posts nothing.
        SDK.handlePushMessage(app, other);
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

        // An unknown action type still posts a notification, but its tap starts nothing and the
        // screen finishes.
        SDK.handlePushMessage(app, push("{\"type\":\"carrier-pigeon\",\"data\":{\"url\":\"https://example.org\"}}"));
        NLActivity screen = Robolectric.buildActivity(NLActivity.class, shadowOf(notification().contentIntent).getSavedIntent())
                .create().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSendKeepsItsEventForALaterPass() throws Exception {
        SDK.init(app);
        awaitHits(1);
        // From here on the server answers 500, so the send fails.
        server.status = 500;
        TrackingUtils.INSTANCE.handleTrackingClickOnPush(tracking(1), app);
        awaitStored(1);
        ActivityController<FragmentActivity> screen = foreground();
        awaitHits(2);
        // The failed event stays stored.
        assertEquals(1, stored().size());

        server.status = 200;
        // The connectivity broadcast reaches NLNetworkReceiver, registered while in the
        // foreground, which starts another send pass.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // reconnection
        awaitHits(3);
        // The resend carries the same body as the failed try.
        assertEquals(server.hits().get(1).body, server.hits().get(2).body);
        awaitStored(0);
        background(screen);
    }

    @Test
    public void aPushWithoutTypeOrActionUrlStillShowsAndOpens() throws Exception {
        SDK.init(app);
        List<JSONObject> opened = new ArrayList<>();
        SDK.setPushActionCallback(opened::add);
        Map<String, String> data = push("{\"type\":\"deeplink\"}");
        // Removes the android block's type entry to cover a push without one.
        data.put("_calrovia", data.get("_calrovia").replace("\"type\":\"2\",", ""));
        SDK.handlePushMessage(app, data);
        Notification notification = notification();
        assertEquals("Your train", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        NLActivity screen = Robolectric.buildActivity(NLActivity.class, shadowOf(notification.contentIntent).getSavedIntent())
                .create().get();
        // A deeplink with no data starts nothing, yet the callback still gets the custom data.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("spring", opened.get(0).getString("campaign"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFullPageOfEventsThatCannotGoOutTakesOnePass() throws Exception {
        SDK.init(app);
        awaitHits(1);
        for (int i = 0; i < 200; i++) {
            TrackingUtils.INSTANCE.handleTrackingClickOnPush(tracking(i), app);
        }
        // 200 matches the page size that stored() reads.
        awaitStored(200);
        // every send fails: the events go out once and stay for a later pass
        server.status = 500;
        ActivityController<FragmentActivity> screen = foreground();
        // Pumps in rounds of 100 idles until the hit count stops changing, or until it passes 201.
        for (int size = -1; size != server.hits().size() && server.hits().size() <= 201; ) {
            size = server.hits().size();
            for (int i = 0; i < 100; i++) {
                idle();
            }
        }
        // Init's hit plus one failed try per event: 1 + 200 = 201, so no event is retried within
        // the pass.
        assertEquals(201, server.hits().size());
        assertEquals(200, stored().size());
        background(screen);

        // in the background a pass sends nothing and asks for no other
        CompletableFuture<Boolean> more = new CompletableFuture<>();
        // Run directly while the process is in the background, a pass reports false to its
        // callback.
        new NLSendAllEventsInteractor(new NLBackgroundThreadExecutor(), app, more::complete).execute();
        assertFalse(more.get(5, TimeUnit.SECONDS));
    }

    private Map<String, String> push(String action) {
        Map<String, String> data = new HashMap<>();
        // The action JSON is spliced in as given; campaign is a top-level key outside the payload.
        data.put("_calrovia", "{\"id\":\"push-1\",\"android\":{\"type\":\"2\",\"title\":\"Your train\","
                + "\"message\":\"Leaves at 8:02\",\"big-text\":\"Platform 4, coach 7\"},\"action\":" + action
                + ",\"postback\":{\"url\":\"" + server.url() + "/track\",\"data\":{\"push_id\":\"push-1\"}}}");
        data.put("campaign", "spring");
        return data;
    }

    private String tracking(int n) {
        // The distinct n makes each stored event's body different.
        return "{\"url\":\"" + server.url() + "/track\",\"data\":{\"n\":" + n + "}}";
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        List<Notification> all = shadowOf(notificationManager()).getAllNotifications();
        // Exactly one notification must be posted.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The app with its own calrovia.properties asset. */
    private Context withProperties(String properties) throws Exception {
        // A temporary zip holding only assets/calrovia.properties serves as the asset source for
        // this context.
        File apk = File.createTempFile("calrovia", ".apk", app.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/calrovia.properties"));
            zip.write(properties.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden, so the SDK reads these properties while everything else
        // goes to the app.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives background threads and the server time between looper runs.
        Thread.sleep(10);
    }

    /** Runs the main looper (where Volley and Tasks deliver) until the server holds n hits and their answers are in. */
    private void awaitHits(int n) throws InterruptedException {
        // Polls for up to ten seconds, then idles 40 more rounds so the answers are delivered.
        for (long end = System.currentTimeMillis() + 10_000; server.hits().size() < n && System.currentTimeMillis() < end; ) {
            idle();
        }
        for (int i = 0; i < 40; i++) {
            idle();
        }
        // The count must match exactly, so extra hits fail too; the hit list is the failure
        // message.
        assertEquals(server.hits().toString(), n, server.hits().size());
    }

    /** Delivers the answers in until more hits come, then waits, delivering none, until they stop: their count. */
    private int nextChunk(int before) throws InterruptedException {
        // Sleeps 200 ms and idles, delivering the answers that let a send go on, until a hit past
        // before arrives; fails after ten seconds.
        for (long end = System.currentTimeMillis() + 10_000; ; shadowOf(Looper.getMainLooper()).idle()) {
            Thread.sleep(200);
            if (server.hits().size() > before) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                fail("no hit after " + before);
            }
        }
        int size;
        // Now no answers are delivered, so the next chunk cannot start; it waits until the count
        // is steady over 500 ms. For example, before 1 and 6 hits returns 5.
        do {
            size = server.hits().size();
            Thread.sleep(500);
        } while (size != server.hits().size());
        return size - before;
    }

    private List<NLEventEntity> stored() throws Exception {
        CompletableFuture<List<NLEventEntity>> events = new CompletableFuture<>();
        // Reads at most 200 rows through the repository's callback and waits five seconds for it.
        new NLEventDataRepository(app).getAll(events::complete, 200);
        return events.get(5, TimeUnit.SECONDS);
    }

    private void awaitStored(int n) throws Exception {
        // Polls until exactly n rows remain, then asserts that count.
        for (long end = System.currentTimeMillis() + 10_000; stored().size() != n && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(n, stored().size());
    }

    /** A screen of the app starts: the process comes to the foreground (ON_START). */
    private static ActivityController<FragmentActivity> foreground() {
        // create() plus start() raises ON_START, which begins a send pass.
        return Robolectric.buildActivity(FragmentActivity.class).create().start();
    }

    /** The screen stops: the process goes to the background (ON_STOP), before the next test. */
    private static void background(ActivityController<FragmentActivity> screen) {
        screen.stop().destroy();
        // Runs main-looper tasks due within one second, so the move to the background finishes
        // before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Gives access to private fields, including the static fields that setUp resets.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
