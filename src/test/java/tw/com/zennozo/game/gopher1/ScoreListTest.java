/*
 * Checks ScoreList against games that Main really saves. A first round ends at 0, Again plays a
 * second that reaches Level II and ends at 200, and the Score button opens the list for result
 * with request code 1218. The list then shows both games, highest score first. Robolectric starts
 * each test with fresh app data, which the empty-view test relies on. The menu path is also
 * checked: its Back item sets result 1218 and finishes.
 */
package tw.com.zennozo.game.gopher1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScoreListTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void scoreFromGameOverListsGamesHighestFirst() throws Exception {
		Main main = MainTest.start().get();
		MainTest.startRound(main);
		// 33000 ms covers Level I's 30 s and brings up the result dialog.
		MainTest.idle(33000);
		MainTest.press(AlertDialog.BUTTON_NEGATIVE);
		// 200 at the 30 s mark reaches Level II; the 63000 ms covers both levels' ends, so the
		// second game is saved at 200.
		MainTest.setScore(main, 200);
		MainTest.idle(63000);
		MainTest.press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Play Game !", shadowOf(MainTest.dialog()).getTitle()); // waiting for the player's return
		assertTrue(MainTest.dialog().isShowing());

		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1218, started.requestCode);
		// Builds ScoreList with the intent that Main started, as the system would.
		ScoreList list = Robolectric.buildActivity(ScoreList.class, started.intent).setup().get();
		assertEquals("Your hight score !", list.getTitle());
		ListView listView = (ListView) list.findViewById(R.id.listView);
		assertEquals(2, listView.getAdapter().getCount());
		View best = listView.getAdapter().getView(0, null, listView);
		assertEquals("200", text(best, R.id.ItemScore));
		assertEquals("Ordinary Level(soso) !", text(best, R.id.ItemMessage));
		assertTrue(text(best, R.id.ItemTime).length() > 0);
		assertEquals(R.drawable.hole_02, shadowOf(((ImageView) best.findViewById(R.id.ItemImage)).getDrawable()).getCreatedFromResId());
		// The second row holds the first game's 0, placed after 200.
		assertEquals("0", text(listView.getAdapter().getView(1, null, listView), R.id.ItemScore));
		assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void emptyViewShowsWithNoGameSaved() {
		// No intent is given, and no game has been saved in this test's fresh data.
		ScoreList list = Robolectric.buildActivity(ScoreList.class).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void menuScoreOpensListWithItsMenuOpenAndBackReturns1218() {
		Main main = MainTest.start().get();
		shadowOf(main).clickMenuItem(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ScoreList.class.getName(), intent.getComponent().getClassName());
		ScoreList list = Robolectric.buildActivity(ScoreList.class, intent).setup().get();
		// Without an action bar the menu is created only when openOptionsMenu opens its panel.
		assertEquals("Back", shadowOf(list).getOptionsMenu().findItem(0).getTitle());
		shadowOf(list).clickMenuItem(0);
		assertEquals(1218, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
	}
}
