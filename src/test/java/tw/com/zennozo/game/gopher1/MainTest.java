/*
 * Drives Main under Robolectric, where nothing moves until idle advances the paused main looper's
 * clock. Each test gets a fresh activity from setUp. The static helpers click views, press buttons
 * on the latest dialog, read Main's private list and score fields by reflection, count hole frames
 * in the looper queue and read the gopher table straight from its file. The tests check the timer,
 * whacks, bombs, level changes at each 30 s mark, the game-over dialog and its saved row, and the
 * menu. ScoreListTest reuses these helpers.
 */
package tw.com.zennozo.game.gopher1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Plays Main as Robolectric starts it; the looper's clock stands in for the player's time. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * HOLES and BARS are parallel: entry i of each belongs to gopher i of Main's list, and the
	 * tenth entry is the final hole that only Level III shows.
	 */
	static final int[] HOLES = {R.id.gopher1, R.id.gopher2, R.id.gopher3, R.id.gopher4, R.id.gopher5,
			R.id.gopher6, R.id.gopher7, R.id.gopher8, R.id.gopher9, R.id.gopher_final};
	static final int[] BARS = {R.id.progressBar1, R.id.progressBar2, R.id.progressBar3, R.id.progressBar4,
			R.id.progressBar5, R.id.progressBar6, R.id.progressBar7, R.id.progressBar8, R.id.progressBar9,
			R.id.progressBar_final};

	/**
	 * Kept so that a test can drive the lifecycle further, as
	 * destroyAtLevelThreeStopsItsTimerAndFrames does with destroy.
	 */
	ActivityController<Main> controller;
	Main main;

	@Before
	public void setUp() {
		controller = start();
		main = controller.get();
	}

	/** The host's part: a device decodes the background music; an hour keeps its loop out of each idle. */
	static ActivityController<Main> start() {
		// The second MediaInfo argument is a preparation delay of 0, so the track prepares without
		// needing the clock to move.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://tw.com.zennozo.game.gopher1/" + R.raw.mk),
				new ShadowMediaPlayer.MediaInfo(3600000, 0));
		return Robolectric.buildActivity(Main.class).setup();
	}

	/**
	 * Advances the paused looper's clock by millis and runs every task due by then; idle(0) runs
	 * only what is already due.
	 */
	static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Acts on whichever dialog was shown last, then runs the work the click posted.
	 */
	static void press(int button) {
		dialog().getButton(button).performClick();
		idle(0);
	}

	/**
	 * Tapping the cover opens the Play Game dialog; its negative button starts Level I, while its
	 * neutral one leaves the cover up.
	 */
	static void startRound(Main main) {
		main.findViewById(R.id.main_imagepage).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
	}

	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * getCreatedFromResId gives the resource id that the shown drawable was loaded from, so it can
	 * be compared with R.drawable constants.
	 */
	static int drawable(Main main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@SuppressWarnings("unchecked")
	static List<Gopher> gophers(Main main) throws Exception {
		// Returns Main's own list, not a copy, so setCount on an element changes the running game.
		Field f = Main.class.getDeclaredField("list");
		f.setAccessible(true);
		return (List<Gopher>) f.get(main);
	}

	/** Sets the score as whacks would: the field that the level timers test, and the view that gameOver reads. */
	static void setScore(Main main, int score) throws Exception {
		Field f = Main.class.getDeclaredField("score");
		f.setAccessible(true);
		f.setInt(main, score);
		((TextView) main.findViewById(R.id.scoreView)).setText(String.valueOf(score));
	}

	/** Waits until some of the first nine holes show a gopher and returns their indexes. */
	static List<Integer> showing(Main main) throws Exception {
		// A status above 1 counts as showing. Polling stops at the first pass that finds one,
		// after at most 100 × 100 ms = 10 s of clock, and the assert fails if none came up; the
		// final hole is not polled.
		List<Integer> up = new ArrayList<Integer>();
		for (int t = 0; t < 100 && up.isEmpty(); t++) {
			idle(100);
			for (int i = 0; i < 9; i++) {
				if (gophers(main).get(i).getStatus() > 1) up.add(i);
			}
		}
		assertTrue(!up.isEmpty());
		return up;
	}

	/** Counts the hole frames queued on the main looper: one a live hole while a round runs. */
	static int queuedFrames() {
		int n = 0;
		// Walks the queue's private linked list from mMessages through each next, counting only
		// messages whose callback class is named MyRunnable.
		Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
			if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("MyRunnable")) n++;
		}
		return n;
	}

	static Cursor rows(Main main) {
		// Opens the file by path, read-only, beside Main's own connection; the tests expect itemId
		// order to be the order the games were saved.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath(DBSchema.DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		return db.rawQuery("SELECT itemScore, itemMessage, itemTime, itemImageId FROM gopher ORDER BY itemId", null);
	}

	@Test
	public void launchShowsCoverAndCreatesDatabase() {
		// rawQuery would fail if the table were missing, so zero rows also shows that
		// DBHelper.onCreate ran at launch.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_imagepage).getVisibility());
		Cursor c = rows(main);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void coverOpensPlayDialogAndPlayStartsLevelOne() {
		main.findViewById(R.id.main_imagepage).performClick();
		assertEquals("Play Game !", shadowOf(dialog()).getTitle());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_imagepage).getVisibility());

		startRound(main);
		assertEquals(View.GONE, main.findViewById(R.id.main_imagepage).getVisibility());
		assertEquals("Level I", main.getTitle());
		// 30.0 becomes 27.5 after 2500 ms, so the display counts down with the looper clock.
		assertEquals("30.0", text(main, R.id.timeView));
		idle(2500);
		assertEquals("27.5", text(main, R.id.timeView));
		boolean cycled = false;
		// Passes as long as at least one of the ten holes has left the plain hole drawable.
		for (int id : HOLES) cycled |= drawable(main, id) != R.drawable.hole;
		assertTrue(cycled);
	}

	@Test
	public void menuPlayStartsRoundOutsideOne() {
		shadowOf(main).clickMenuItem(1);
		assertEquals("Level I", main.getTitle());
		assertEquals(View.GONE, main.findViewById(R.id.main_imagepage).getVisibility());
	}

	@Test
	public void whackAddsOneAndKillsHoleAtMaxCount() throws Exception {
		startRound(main);
		int i = showing(main).get(0);
		main.findViewById(HOLES[i]).performClick();
		assertEquals("1", text(main, R.id.scoreView));
		// One hit leaves the bar at 34.
		assertEquals(34, ((ProgressBar) main.findViewById(BARS[i])).getProgress());
		main.findViewById(HOLES[i]).performClick(); // the gopher went down: no second hit
		assertEquals("1", text(main, R.id.scoreView));

		// Changes the live Gopher's count, then waits for it to show again so that the next click
		// lands on a showing gopher.
		gophers(main).get(i).setCount(34);
		while (gophers(main).get(i).getStatus() <= 1) idle(100);
		main.findViewById(HOLES[i]).performClick();
		assertEquals(R.drawable.hole_05, drawable(main, HOLES[i]));
		idle(3000);
		// From 1, the score reaches 52 within 3000 ms of the killing whack and stays there for
		// 5000 ms more, while the hole keeps hole_05.
		assertEquals("52", text(main, R.id.scoreView));
		assertEquals(R.drawable.hole_05, drawable(main, HOLES[i]));
		idle(5000);
		assertEquals("52", text(main, R.id.scoreView));
	}

	@Test
	public void bombHitsEveryShowingGopher() throws Exception {
		startRound(main);
		showing(main);
		List<Integer> up = new ArrayList<Integer>();
		for (int i = 0; i < 10; i++) {
			// Collects all ten holes at the moment of the bomb, since the poll above may have
			// stopped while others were still rising.
			if (gophers(main).get(i).getStatus() > 1) up.add(i);
		}
		main.findViewById(R.id.battle1).performClick();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.battle1).getVisibility());
		idle(0);
		// Each showing gopher adds 10, takes 3 hits from a count of 0, and every other hole stays
		// at 0.
		assertEquals(String.valueOf(10 * up.size()), text(main, R.id.scoreView));
		for (int i = 0; i < 10; i++) {
			assertEquals(up.contains(i) ? 3 : 0, gophers(main).get(i).getCount());
		}
		assertEquals(R.drawable.fire_hole, drawable(main, HOLES[up.get(0)]));
		// The first hit hole shows the fire drawable, and its bar reads 32 after the three hits.
		assertEquals(32, ((ProgressBar) main.findViewById(BARS[up.get(0)])).getProgress());
		assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void levelsFollowTheScore() throws Exception {
		startRound(main);
		main.findViewById(R.id.battle2).performClick();
		// 200 at the first 30 s mark gives Level II; 900 at the next gives Level III, which swaps
		// the nine-hole table for the final one.
		setScore(main, 200);
		idle(30000);
		assertEquals("Level II", main.getTitle());
		for (int id : new int[] {R.id.battle1, R.id.battle2, R.id.battle3, R.id.battle4}) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		setScore(main, 900);
		idle(30000);
		assertEquals("Level III", main.getTitle());
		assertEquals(View.GONE, main.findViewById(R.id.tableLayout1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableLayout_final).getVisibility());

		// A bomb at Level III hits the final hole twice, not three times.
		Gopher last = gophers(main).get(9);
		int before = last.getCount();
		while (last.getStatus() <= 1) idle(100);
		main.findViewById(R.id.battle3).performClick();
		idle(0);
		assertEquals(before + 2, last.getCount());
		assertEquals(R.drawable.fire_hole_final, drawable(main, R.id.gopher_final));

		// With score 900, the round ends within 10000 ms more of Level III, and the result tier is
		// Surrender.
		idle(10000);
		assertEquals("Time's up !", main.getTitle());
		assertEquals("Surrender !", shadowOf(dialog()).getTitle());
	}

	@Test
	public void gameOverSavesResultAndAgainStartsNewRound() throws Exception {
		startRound(main);
		// A score of 0 at the 30 s mark ends the round at the lowest tier. Its title, icon and
		// hole_01 image are saved with the score and a non-empty time text.
		idle(30000);
		assertEquals("Time's up !", main.getTitle());
		assertEquals("0.0", text(main, R.id.timeView));
		assertEquals("Really BAD !", shadowOf(dialog()).getTitle());
		assertEquals("Your score : 0", shadowOf(dialog()).getMessage());
		assertEquals(R.drawable.icon_160_240_01, shadowOf(dialog()).getIconId());
		assertEquals("Again", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("Score", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		Cursor c = rows(main);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		assertEquals("Really BAD !", c.getString(1));
		assertTrue(c.getString(2).length() > 0);
		assertEquals(R.drawable.hole_01, c.getInt(3));
		c.close();

		press(AlertDialog.BUTTON_NEGATIVE); // the last round's frames are still queued
		assertEquals("Level I", main.getTitle());
		assertEquals("30.0", text(main, R.id.timeView));
		// Ten frames, one for each hole, so starting again does not add a second set beside the
		// ones still queued.
		assertEquals(10, queuedFrames());
	}

	@Test
	public void destroyAtLevelThreeStopsItsTimerAndFrames() throws Exception {
		startRound(main);
		setScore(main, 200);
		idle(30000);
		setScore(main, 900);
		idle(30000);
		assertEquals("Level III", main.getTitle());
		controller.destroy();
		// Destroy empties the queue of hole frames. Ten more seconds later the title is still
		// Level III, so its end timer was cancelled as well.
		assertEquals(0, queuedFrames());
		idle(10000);
		assertEquals("Level III", main.getTitle());
	}

	/** The tiers that Level I's and Level II's ends reach, beside Really BAD and Surrender above. */
	@Test
	public void resultTiersFollowTheScore() throws Exception {
		int[] scores = {200, 700};
		String[] messages = {"Ordinary Level(soso) !", "More effort !"};
		int[] icons = {R.drawable.icon_160_240_02, R.drawable.icon_160_240_03};
		int[] images = {R.drawable.hole_02, R.drawable.hole_03};
		for (int k = 0; k < 2; k++) {
			// Each pass starts a round from the menu, reaches Level II with 200 at the 30 s mark,
			// and then sets the final score. The 33000 ms covers Level II's end, which brings up
			// the result dialog.
			shadowOf(main).clickMenuItem(1);
			setScore(main, 200);
			idle(30000);
			setScore(main, scores[k]);
			idle(33000);
			assertEquals(messages[k], shadowOf(dialog()).getTitle());
			assertEquals(icons[k], shadowOf(dialog()).getIconId());
		}
		// setUp's database starts empty, so the two rows are the two rounds, in loop order.
		Cursor c = rows(main);
		for (int k = 0; k < 2; k++) {
			c.moveToNext();
			assertEquals(scores[k], c.getInt(0));
			assertEquals(messages[k], c.getString(1));
			assertEquals(images[k], c.getInt(3));
		}
		c.close();
	}

	@Test
	public void menuRefusesDuringRoundAndHintsOutsideOne() {
		View layout = main.findViewById(R.id.mainLayout);
		// A touch at (-10, -10) hits no child view, so mainLayout's own handler gets it; before a
		// round it shows the hint toast.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0));
		assertEquals("Open Menu to START !", ShadowToast.getTextOfLatestToast());

		shadowOf(main).clickMenuItem(1);
		ShadowToast.reset();
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0));
		// During a round the same touch shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(1);
		assertEquals("Game in progress! Can not be used.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Menu Score is refused too, and no activity is started.
		shadowOf(main).clickMenuItem(2);
		assertEquals("Game in progress! Can not be used.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Menu item 0 finishes the activity.
		shadowOf(main).clickMenuItem(0);
		assertTrue(main.isFinishing());
	}
}
