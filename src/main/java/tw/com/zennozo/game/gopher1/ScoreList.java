/*
 * Shows the stored high scores in a list, highest first. onCreate opens a readable database
 * through DBHelper. importDataToList then reads every row of the gopher table through
 * getAllRowData and copies each Score into a map keyed by the names that SimpleAdapter binds to
 * the row layout's views. getAllRowData closes the database after reading, so db must be reopened
 * before any further query. The options menu opens as soon as the window attaches, and its Back
 * entry finishes the activity with result code 1218.
 */
package tw.com.zennozo.game.gopher1;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreList extends Activity {
	private ListView listView = null;
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		setTitle("Your hight score !");
		
		// 初始化與取得SQLiteDatabase
		dbHelper = new DBHelper(this);
		db = dbHelper.getReadableDatabase();

		// List初始設定
		listView = (ListView) findViewById(R.id.listView);
		// When the adapter holds no rows, emptyView is shown in place of the list.
		listView.setEmptyView(findViewById(R.id.emptyView));
		
		importDataToList();
		
	}
	
	
	// 由資料表中取出資料進行顯示
	private void importDataToList(){
		// 建立一個 ArrayList,其內容是 Map
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// 由資料表中取出資料全部進行顯示
		ArrayList<Score> rowData = getAllRowData();
		// 取出list中的每個元素放入map
		int lens = rowData.size(); // list的長度
		for (int x = 0; x < lens; x++) { // 從List取出物件
			// 建立一個map
			HashMap<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from array given to SimpleAdapter below, in the same order
			// as the target view ids.
			map.put("ItemScore", rowData.get(x).getScore()); // 加入map
			map.put("ItemMessage", rowData.get(x).getMessage());
			map.put("ItemTime", rowData.get(x).getTime());
			map.put("ItemImageId", rowData.get(x).getImageId());
			listItem.add(map); // 將map加入list
		}

		// 設定對應的Adapter (SimpleAdapter)
		// map 的欄位與 layout欄位一一對應
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, // 對應的 list
				R.layout.row,
				// row
				// Layout xml
				// 檔
				new String[] { "ItemScore", "ItemMessage", "ItemTime", "ItemImageId" },
				new int[] { R.id.ItemScore, R.id.ItemMessage, R.id.ItemTime, R.id.ItemImage });
		// 取得 ListView (listView)
		// 並且指定其對應的內容 (Layout)
		listView.setAdapter(listItemAdapter);
	}
	
	// 查詢Table裡的所有資料
	public ArrayList<Score> getAllRowData() {
		ArrayList<Score> rowData = new ArrayList<Score>();

		// Rows arrive sorted by itemScore descending, so the best score is listed first; the
		// column indexes 0 to 3 below follow this SELECT order.
		Cursor cursor = db.rawQuery("SELECT itemScore, itemMessage, itemTime, itemImageId FROM gopher order by itemScore desc", null);
		// On an empty result getCount is 0, so the loop body never runs.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			Score score = new Score();
			score.setScore(cursor.getInt(0));
			score.setMessage(cursor.getString(1));
			score.setTime(cursor.getString(2));
			score.setImageId(cursor.getInt(3));
			rowData.add(score);
			cursor.moveToNext();
		}
		cursor.close();
		// Closes the database opened in onCreate; any later query needs a new getReadableDatabase
		// call.
		db.close();
		return rowData;
	}

	// 開啟功能鍵選單
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shows the options menu as soon as the activity's window is attached.
		openOptionsMenu();
	}

	// 選單內容
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 0, Menu.NONE, "Back").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	// 選單被點選的事件
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 of group Menu.NONE is the Back entry added in onCreateOptionsMenu.
		if (item.getGroupId() == Menu.NONE) {
			switch (item.getItemId()) {
			case 0:
				// The calling activity receives 1218 as the result code.
				setResult(1218);
				finish();
				break;
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
