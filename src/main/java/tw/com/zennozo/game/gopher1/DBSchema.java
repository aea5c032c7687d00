/*
 * Holds the SQLite database name, version and score table name, with the DROP and CREATE
 * statements for that table; gameOver in Main builds its INSERT from DATABASE_TABLE_NAME.
 */
package tw.com.zennozo.game.gopher1;

public class DBSchema {
	
	public static final String DATABASE_NAME = "gopher.store"; // 資料庫名稱
	public static final String DATABASE_TABLE_NAME = "gopher"; // 資料表名稱
	public static final int DATABASE_VERSION = 1; // 資料庫版本號碼
	
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "+DATABASE_TABLE_NAME; // 刪除數據表的 sql 字串
	/**
	 * itemId is an INTEGER PRIMARY KEY, so inserts that leave it out, as gameOver's does, get an
	 * id from SQLite.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE "+DATABASE_TABLE_NAME+" ("+   // 建立數據表的 sql 字串
												"itemId INTEGER PRIMARY KEY, " +
												"itemScore NUMERIC, " +
												"itemMessage TEXT, " +
												"itemTime TEXT, " +
												"itemImageId NUMERIC" +
												")";
	

}
