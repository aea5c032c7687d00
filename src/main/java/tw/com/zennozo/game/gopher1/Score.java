/*
 * A plain holder for one saved game: its score, result message, time text and drawable id. Each
 * field has a getter and setter and no checks, so the fields stay 0 or null until they are set.
 */
package tw.com.zennozo.game.gopher1;

/**
 * One saved game, as ScoreList reads it from the gopher table.
 */
public class Score {
	
	private int score;
	private String message;
	private String time;
	private int imageId;
	
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
