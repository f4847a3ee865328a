/*
 * Robolectric tests drive MainActivity through what a user sees, finding views by their text in a
 * depth-first walk of the content view and clicking them. Every MediaPlayer the app creates is
 * captured in players, and each clip reports a 1000 ms length, so finishClip can end the current
 * clip by moving the main looper's clock. The app's Timer threads run in real time, so waitUntil
 * alternates sleeping with idling the looper until the screen changes. The assertions rely on
 * fixed text positions: index 2 is the card counter, 4 the mode label, 6 to 8 the upper verse and
 * 10 to 12 the lower verse and poet.
 */
package jp.eldeza.apli.onehundredtankapoemsreaderintegration;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Labels of the two start buttons: normal and fast reading.
     */
    private static final String NORMAL = "スタート(通常版)";
    private static final String FAST = "スタート(高速版)";

    /**
     * Appended by the create listener and read by the tests; the copy-on-write list lets appends
     * and reads interleave without a ConcurrentModificationException.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private AudioManager audio;

    @Before
    public void setUp() {
        // Every clip reports a 1000 ms duration and no preparation delay, so a started clip
        // completes once the looper clock moves 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered before launch so players created while the activity starts are captured too;
        // the newest player is always last in the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        launch();
    }

    @After
    public void tearDown() {
        // Cancels the activity's Timer so its real-time thread does not keep firing into the next
        // test.
        if (a.timer != null) {
            a.timer.cancel();
        }
    }

    /** Starts the app as Android does, from the manifest's launcher intent. */
    private void launch() {
        // The package manager resolves the manifest's launcher intent; setup() then takes the
        // activity through create, start and resume.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.eldeza.apli.onehundredtankapoemsreaderintegration");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = controller.get();
    }

    /**
     * Walks parents before children, so list positions follow layout order and stay stable between
     * calls.
     */
    private List<View> views() {
        List<View> out = new ArrayList<>();
        collect(a.findViewById(android.R.id.content), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Every text on the screen in order, empty ones included, so rows keep their index. */
    private List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View v : views()) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /**
     * Returns the first view of that type in layout order; the failure message lists the screen's
     * texts to show what was there instead.
     */
    private <T extends View> T find(Class<T> type) {
        for (View v : views()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not on screen: " + texts());
    }

    /**
     * Matches the exact text; buttons and check boxes are found as well, since they are TextView
     * subclasses.
     */
    private View labelled(String label) {
        for (View v : views()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
                return v;
            }
        }
        throw new AssertionError(label + " not on screen: " + texts());
    }

    private void click(String label) {
        labelled(label).performClick();
        // Runs whatever the click posted to the main thread before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper while the Timer threads run in real time, until the condition holds. */
    private long waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Returns the elapsed milliseconds so callers can check how long the app waited; a
        // condition already true returns at once.
        long start = System.currentTimeMillis();
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return System.currentTimeMillis() - start;
            }
            // Gives up after 30 seconds and shows the screen's texts in the message.
            assertTrue("timed out on " + texts(), System.currentTimeMillis() - start < 30_000);
            // The 50 ms sleep lets the Timer threads advance in real time between checks.
            Thread.sleep(50);
        }
    }

    private void waitForCard(String card) throws InterruptedException {
        waitUntil(() -> texts().contains(card));
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private String clip(ShadowMediaPlayer p) {
        // Gives the clip's resource name, which the reading tests match against patterns such as
        // ku + three digits + kami.
        return a.getResources().getResourceEntryName(p.getSourceResId());
    }

    /** Ends the playing clip: its completion is posted on the main looper's clock. */
    private void finishClip() {
        // 1000 ms equals the duration set in setUp, enough to complete one started clip.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private List<String> upperVerse() {
        return texts().subList(6, 9);
    }

    private List<String> lowerVerseAndPoet() {
        return texts().subList(10, 13);
    }

    private boolean lowerShown() {
        // The size check keeps subList from throwing on shorter screens; the countdown screen
        // holds only 7 texts.
        return texts().size() > 12 && !lowerVerseAndPoet().get(0).isEmpty();
    }

    /**
     * Sleeping lets any pending Timer fire, and idling then runs what it posted; tests use this to
     * prove that nothing happened.
     */
    private void sleepAndIdle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(getMainLooper()).idle();
    }

    /** Starts a round and returns the upper-verse clips of its first three cards. */
    private List<Integer> firstThree(String start) throws InterruptedException {
        // Each tap on the next button (次の句) starts the new card's upper clip at once, so the
        // newest player belongs to that card.
        click(start);
        waitForCard("1 / 100");
        List<Integer> clips = new ArrayList<>();
        clips.add(last().getSourceResId());
        for (String card : asList("2 / 100", "3 / 100")) {
            click("次の句");
            assertEquals(card, texts().get(2));
            clips.add(last().getSourceResId());
        }
        return clips;
    }

    @Test
    public void startScreen() {
        List<String> screen = texts();
        // Empty texts are dropped so only visible labels are compared.
        screen.removeIf(String::isEmpty);
        System.out.println("Start screen: " + screen);
        assertEquals(asList("百人一首読み上げ", FAST, NORMAL), screen);
        find(SeekBar.class);
    }

    @Test
    public void adBannerSitsLastBelowTheStartButtons() {
        // The first child of the content view is the layout's root; the ad banner must be its last
        // child.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void volumeSliderSetsTheStreamAndIsSavedAcrossScreensAndLaunches() throws Exception {
        // With a maximum of 15, for example, the default slider value of 50 gives stream volume 7
        // by integer division while 7.5 is saved as a float under "vol".
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar slider = find(SeekBar.class);
        assertEquals(50, slider.getProgress());
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        float saved = a.getSharedPreferences("onehundredtankapoemsreader", Context.MODE_PRIVATE).getFloat("vol", -1);
        assertEquals(max / 2f, saved, 0.001f);

        slider.setProgress(80);
        // setProgress alone does not end a drag, so the test calls onStopTrackingTouch as a
        // finished drag would; 80 with a maximum of 15 gives (int) 12.0 = 12.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals((int) (max * 0.8f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(NORMAL);
        waitForCard("1 / 100");
        // The reading screen has its own slider, so it is found again; 80 carried over from the
        // start screen.
        slider = find(SeekBar.class);
        assertEquals(80, slider.getProgress());
        slider.setProgress(40);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals((int) (max * 0.4f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The Timer is cancelled before relaunching so the first activity stops reading while the
        // second one starts.
        a.timer.cancel();
        launch();
        assertEquals(40, find(SeekBar.class).getProgress());
    }

    private void readsTheFirstCard(String start, String mode, String prefix, long upperWait, long lowerWait)
            throws InterruptedException {
        click(start);
        List<String> counts = new ArrayList<>();
        waitUntil(() -> {
            List<String> t = texts();
            String shown = t.get(t.size() - 1);
            // The countdown screen has exactly 7 texts with the count last; each value is recorded
            // once, however many polls see it, so the list should read 5 down to 1.
            if (t.size() == 7 && (counts.isEmpty() || !counts.get(counts.size() - 1).equals(shown))) {
                counts.add(shown);
            }
            return t.contains("1 / 100");
        });
        assertEquals(asList("5", "4", "3", "2", "1"), counts);

        assertEquals(mode, texts().get(4));
        String upper = clip(last());
        // Fast-mode clip names start with x_; the upper verse ends in kami.
        assertTrue(upper, upper.matches(prefix + "ku\\d{3}kami"));
        assertFalse(upperVerse().contains(""));
        assertEquals(asList("", "", ""), lowerVerseAndPoet());

        finishClip();
        long waited = waitUntil(this::lowerShown);
        // For normal mode the lower verse must appear between 4900 and 7500 ms after the upper
        // clip ends; the extra 2500 ms absorbs polling and thread scheduling.
        assertTrue("waited " + waited, waited >= upperWait - 100 && waited < upperWait + 2500);
        assertFalse(lowerVerseAndPoet().contains(""));
        // The lower clip has the same name with kami replaced by shimo.
        assertEquals(upper.replace("kami", "shimo"), clip(last()));
        assertEquals("1 / 100", texts().get(2));

        finishClip();
        waited = waitUntil(() -> texts().contains("2 / 100"));
        assertTrue("waited " + waited, waited >= lowerWait - 100 && waited < lowerWait + 2500);
        assertNotEquals(upper, clip(last()));
        assertEquals(asList("", "", ""), lowerVerseAndPoet());
    }

    @Test
    public void normalModeCountsDownThenReadsUpperThenLowerVerse() throws InterruptedException {
        // Normal mode waits 5000 ms after the upper verse and 5000 ms after the lower one.
        readsTheFirstCard(NORMAL, "[通常版]", "", 5000, 5000);
    }

    @Test
    public void fastModeReadsTheXClipsWithShorterWaits() throws InterruptedException {
        // Fast mode waits 2000 ms after the upper verse and 3000 ms after the lower one.
        readsTheFirstCard(FAST, "[高速版]", "x_", 2000, 3000);
    }

    @Test
    public void aRoundReadsAllHundredPoemsOnceThenReturnsToTheStartWithANewOrder() throws InterruptedException {
        List<Integer> first = firstThree(FAST);
        HashSet<Integer> uppers = new HashSet<>(first);
        // 97 more taps reach card 100; 100 distinct upper clips show that no poem repeats within
        // the round.
        for (int card = 4; card <= 100; card++) {
            click("次の句");
            uppers.add(last().getSourceResId());
        }
        assertEquals("100 / 100", texts().get(2));
        assertEquals(100, uppers.size());

        int before = players.size();
        // Next on the last card changes nothing and creates no player.
        click("次の句");
        assertEquals("100 / 100", texts().get(2));
        assertEquals(before, players.size());

        // Finishing the last card's upper and lower clips returns the app to the start screen.
        finishClip();
        waitUntil(this::lowerShown);
        finishClip();
        waitUntil(() -> texts().contains(FAST));
        assertNotEquals(first, firstThree(FAST));
    }

    @Test
    public void nextReadsTheNextCardFromItsUpperVerse() throws InterruptedException {
        click(NORMAL);
        waitForCard("1 / 100");
        finishClip();
        waitUntil(this::lowerShown);
        click("次の句");
        assertEquals("2 / 100", texts().get(2));
        // Next skips the rest of the current card and starts the following card's upper verse.
        assertTrue(clip(last()).endsWith("kami"));
        assertEquals(asList("", "", ""), lowerVerseAndPoet());
    }

    @Test
    public void previousReadsThePreviousCardAndDoesNothingOnCardOne() throws InterruptedException {
        List<Integer> clips = firstThree(FAST);
        click("前の句");
        assertEquals("2 / 100", texts().get(2));
        assertEquals(clips.get(1).intValue(), last().getSourceResId());
        click("前の句");
        assertEquals("1 / 100", texts().get(2));

        // Previous on card 1 creates no player, so nothing is read again.
        int before = players.size();
        click("前の句");
        assertEquals("1 / 100", texts().get(2));
        assertEquals(before, players.size());
    }

    @Test
    public void pauseStopsAudioAndWaitsAndResumeRereadsTheSameCard() throws InterruptedException {
        List<Integer> clips = firstThree(FAST);
        // Ending card 3's upper clip starts the wait for its lower verse; pausing must cancel it,
        // and 2500 ms exceeds fast mode's 2000 ms wait.
        finishClip();
        click("一時停止");
        assertTrue(texts().contains("再開"));
        sleepAndIdle(2500);
        assertFalse(lowerShown());

        // Resume (再開) reads card 3 again from its upper verse, with the same clip as before.
        click("再開");
        assertEquals("3 / 100", texts().get(2));
        assertEquals(clips.get(2).intValue(), last().getSourceResId());
        assertEquals(State.STARTED, last().getState());
        click("一時停止");
        assertEquals(State.STOPPED, last().getState());
    }

    @Test
    public void backToTopStopsReadingAndStartsANewOrderFromCardOne() throws InterruptedException {
        List<Integer> first = firstThree(FAST);
        ShadowMediaPlayer playing = last();
        click("最初から");
        // END means the player was released.
        assertEquals(State.END, playing.getState());
        assertTrue(texts().contains(FAST));
        // 2500 ms covers fast mode's waits, so a Timer still running would have left the start
        // screen.
        sleepAndIdle(2500);
        assertTrue(texts().contains(FAST));
        assertNotEquals(first, firstThree(FAST));
    }

    @Test
    public void quitStopsAudioAndFinishes() throws InterruptedException {
        click(NORMAL);
        waitForCard("1 / 100");
        ShadowMediaPlayer playing = last();
        click("終了する");
        assertEquals(State.END, playing.getState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void powerSaveDimsTheWindowAndUncheckingRestoresSystemBrightness() throws InterruptedException {
        click(NORMAL);
        waitForCard("1 / 100");
        CheckBox powerSave = find(CheckBox.class);
        powerSave.performClick();
        assertEquals(0.1f, a.getWindow().getAttributes().screenBrightness, 0.0001f);
        powerSave.performClick();
        assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void leavingCancelsReadingRestoresVolumeAndLetsTheScreenSleep() throws InterruptedException {
        // The volume is set to 3 before launch; the app applies its own saved level on launch,
        // which must differ from 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        launch();
        int own = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertNotEquals(3, own);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        click(FAST);
        waitForCard("1 / 100");
        finishClip();
        // The volume is changed to 1 while the app runs, yet pausing restores the 3 seen before
        // launch, not this 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        controller.pause();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The keep-screen-on flag set while the app is in front is cleared on pause.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sleepAndIdle(2500);
        assertFalse(lowerShown());

        controller.resume();
        // Coming back applies the app's own level again.
        assertEquals(own, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void leavingDuringAClipPausesItAndComingBackPlaysItOn() throws InterruptedException {
        click(FAST);
        waitForCard("1 / 100");
        ShadowMediaPlayer upper = last();
        controller.pause();
        // Pausing the activity pauses the playing clip rather than ending it.
        assertEquals(State.PAUSED, upper.getState());
        // A paused player does not complete when the clock moves, so no lower verse follows even
        // after the real-time wait.
        finishClip();
        sleepAndIdle(2500);
        assertFalse(lowerShown());

        controller.resume();
        assertEquals(State.STARTED, upper.getState());
        finishClip();
        waitUntil(this::lowerShown);
        // Destroying the activity releases the player of the lower clip.
        controller.pause().stop().destroy();
        assertEquals(State.END, last().getState());
    }

    @Test
    public void aQuickDoubleTapOnStartCountsDownOnce() throws InterruptedException {
        View start = labelled(NORMAL);
        // Both taps land before the looper idles, so the second arrives while the first countdown
        // is already under way.
        start.performClick();
        start.performClick();
        waitForCard("1 / 100");
        sleepAndIdle(1500);
        assertEquals("1 / 100", texts().get(2));
    }

    @Test
    public void leavingDuringTheCountdownStopsIt() throws InterruptedException {
        click(NORMAL);
        // The pause comes while the first count is shown, and the count must stay at 5 afterwards.
        waitUntil(() -> texts().contains("5"));
        controller.pause();
        sleepAndIdle(1500);
        assertTrue(texts().contains("5"));
    }

    @Test
    public void privacyPolicyMenuLoadsThePolicyWithoutJavaScript() {
        // Options menu item 1 opens the privacy policy in the WebView with JavaScript off.
        shadowOf(a).clickMenuItem(1);
        WebView web = a.findViewById(R.id.webview);
        assertEquals("https://apps.vendor.example/android_appli/ex/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void homePageMenuLoadsTheHomePageWithJavaScript() {
        // Item 2 opens the home page with JavaScript on.
        shadowOf(a).clickMenuItem(2);
        WebView web = a.findViewById(R.id.webview);
        assertEquals("https://apps.vendor.example/home/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
