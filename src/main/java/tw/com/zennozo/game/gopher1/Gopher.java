/*
 * Holds the per-hole state that Main's frame loop, tap handler and bomb pass share: the hole's
 * view, the frame index to draw next (status), the hits taken (count) and a bonus paid once on
 * death.
 */
package tw.com.zennozo.game.gopher1;

import android.widget.ImageView;

public class Gopher {
	
	private ImageView imageView;
	private int status;
	private int count;
	private int surrenderScore;
	
	public int getSurrenderScore() {
		return surrenderScore;
	}
	public void setSurrenderScore(int surrenderScore) {
		this.surrenderScore = surrenderScore;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * count is not set here, so every new Gopher starts with 0 hits.
	 */
	public Gopher(ImageView imageView, int status, int surrenderScore) {
		super();
		this.setImageView(imageView);
		this.setStatus(status);
		this.setSurrenderScore(surrenderScore);
	}
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
