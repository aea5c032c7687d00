/*
 * Runs a timed whack-a-mole game on ten hole views. playGame resets state in init, starts the
 * Level I CountDownTimer and starts one self-reposting drawImage loop per hole on the shared
 * Handler. drawImage advances each hole's frame and delay, while taps and bomb icons score hits on
 * holes that are past frame 0. A hole that reaches MAX_COUNT hits stops looping and pays its
 * surrender bonus once. Each level's timer may start the next level; when the round ends, timesup
 * turns true, which stops the loops, and gameOver stores the score in SQLite and offers a replay
 * or the ScoreList screen.
 */
package tw.com.zennozo.game.gopher1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Main extends Activity {
	
	/**
	 * With 1 hit per tap and 3 per bomb (2 at Level III), 35 taps or 12 bombs kill a hole; each
	 * progress bar shows MAX_COUNT minus the hits taken.
	 */
	private final int MAX_COUNT = 35; // 最大碰到次數
	private final int PLAY_TIME = 30000;//遊戲時間
	/**
	 * Length of the Level III timer only.
	 */
	private final int PLAY_TIME_FINAL = 10000;//遊戲時間
	private final int NORM_SCORE = 1;//老鼠點到加1分,炸彈點到加10分
	private final int NORM_COUNT = 1;
	private final int BOMB_SCORE = 10;
	private final int BOMB_COUNT = 3;
	
	/**
	 * These replace the four values above when level is 3; only the bomb hit count differs.
	 */
	private final int NORM_SCORE_FINAL = 1;//老鼠點到加1分,炸彈點到加10分
	private final int NORM_COUNT_FINAL = 1;
	private final int BOMB_SCORE_FINAL = 10;
	private final int BOMB_COUNT_FINAL = 2;
	
	/**
	 * Each hole adds this once, in drawImage, on the first frame after its hit count reaches
	 * MAX_COUNT.
	 */
	private final int SURRENDER_SCORE = 50; // 投降分數
	
	private final int SOUND1 = 1; // 音樂1
	private final int SOUND2 = 2; // 音樂2
	private final int SOUND3 = 3; // 音樂3
	private final int SOUND4 = 4; // 音樂4
	private final int SOUND5 = 5; // 音樂5
	private final int SOUND6 = 6; // 音樂6
	private final int SOUND7 = 7; // 音樂7
	
	private final float SPEED = 1.0f; // 音樂播放速度
	
	private final int HOLE_DELAYTIME = 1500; // 洞停留時間
	/**
	 * These thresholds pick the end message in gameOver. The level timers test PASS_1_VALUE and
	 * PASS_3_VALUE to open Level II and Level III.
	 */
	private final int PASS_1_VALUE = 200; // 過第1關的分數
	private final int PASS_2_VALUE = 700; // 過第2關的分數
	private final int PASS_3_VALUE = 900; // 過第3關的分數
	
	private TableLayout tableLayout1, tableLayout_final;
	private ImageView battle1, battle2, battle3, battle4, main_imagepage;
	private List<Gopher> list;
	private int[] gopherID;  // 9 個洞與最終關的洞 id
	private int[] loopImageId; // 洞迴圈影像
	private int[] loopImageId_final; // 洞迴圈影像
	private int[] progressBarId; // 進度條的 id
	private MyProgressBar[] progressBar; // 把 progressBarId 的進度條串成一體陣列 , 方便整體控制
	private TextView scoreView; // 分數
	private TextView timeView; // 剩餘時間
	/**
	 * Changed by taps, bombs and drawImage while holding the activity's monitor; gameOver reads it
	 * back from scoreView.
	 */
	private int score = 0; // 分數
	/**
	 * Runs 1 to 3 and picks the image set, points, hits and delays in drawImage, the tap handler
	 * and throwBomb.
	 */
	private int level = 1;
	
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundsMap;
	/**
	 * Never reassigned in this class, so every tap plays SOUND1.
	 */
	private int targetSound = SOUND1; // 點中老鼠時的音效
	private MediaPlayer mp_bg; // 背景音樂
	/**
	 * Starts true, so the toast, menu Play and menu Score work before the first game; playGame
	 * clears it and the round's last timer sets it, which ends every drawImage loop and disables
	 * the bomb icons.
	 */
	private boolean timesup = true; // 玩完
	private CountDownTimer level_1_timer, level_2_timer, level_3_timer; // 各關卡的計時器
	
	/**
	 * Created with the activity, so it posts to the UI thread; it carries every hole's frame loop
	 * and the bomb pass.
	 */
	private Handler handler = new Handler();
	private Random random = new Random();
	private Vibrator myVibrator; // 震動器
	
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	

    /**
     * Wires up views, sounds, music and the database once; no round starts until the title image's
     * dialog or menu Play is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        main_imagepage = (ImageView) findViewById(R.id.main_imagepage);
        main_imagepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_imagepage.setVisibility(View.GONE);
				// 出現遊戲對話框
				playGameDialog();
			}
		});
        
        tableLayout1 = (TableLayout)findViewById(R.id.tableLayout1);
        tableLayout_final = (TableLayout)findViewById(R.id.tableLayout_final);
        
        // 啟動音效池
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        // 將聲音資源放在 HashMap 中 
        soundsMap = new HashMap<Integer, Integer>();
        // Maps each SOUND constant to its SoundPool sample id, which playSound looks up.
        soundsMap.put(SOUND1, soundPool.load(this, R.raw.touch, 1)); // 音樂資源放到 soundsMap 中
        soundsMap.put(SOUND2, soundPool.load(this, R.raw.a_fire, 1)); // 音樂資源放到 soundsMap 中
        soundsMap.put(SOUND3, soundPool.load(this, R.raw.a_explosion, 1)); // 音樂資源放到 soundsMap 中
        soundsMap.put(SOUND4, soundPool.load(this, R.raw.a_warp, 1)); // 音樂資源放到 soundsMap 中
        soundsMap.put(SOUND5, soundPool.load(this, R.raw.gatlingun, 1)); // 音樂資源放到 soundsMap 中
        soundsMap.put(SOUND6, soundPool.load(this, R.raw.mnpain, 1)); // 音樂資源放到 soundsMap 中
        soundsMap.put(SOUND7, soundPool.load(this, R.raw.water, 1)); // 音樂資源放到 soundsMap 中
        
        // 炸彈圖示
        battle1 = (ImageView)findViewById(R.id.battle1);
        battle2 = (ImageView)findViewById(R.id.battle2);
        battle3 = (ImageView)findViewById(R.id.battle3);
        battle4 = (ImageView)findViewById(R.id.battle4);
        // Each icon throws one bomb and then hides itself until init or the start of Level II
        // shows it again.
        battle1.setOnClickListener(new BattleOnClickListener());
        battle2.setOnClickListener(new BattleOnClickListener());
        battle3.setOnClickListener(new BattleOnClickListener());
        battle4.setOnClickListener(new BattleOnClickListener());
        
        scoreView = (TextView)findViewById(R.id.scoreView);
        timeView = (TextView)findViewById(R.id.timeView);
        // 順序要跟相關資料一致
        gopherID = new int[] {
				R.id.gopher1, R.id.gopher2, R.id.gopher3, R.id.gopher4, 
				R.id.gopher5, R.id.gopher6, R.id.gopher7, R.id.gopher8, 
				R.id.gopher9, R.id.gopher_final};
        // drawImage shows these five frames in order of status and returns to frame 0 after the
        // fifth; the last entry repeats the third image.
        loopImageId = new int[] {
        		R.drawable.hole, 
        		R.drawable.hole_01,        		
        		R.drawable.hole_02, 
        		R.drawable.hole_03,         		
        		R.drawable.hole_02        		        		
        		};
        // The same five-frame cycle, used for every hole while level is 3.
        loopImageId_final = new int[] {
        		R.drawable.hole_final, 
        		R.drawable.hole_01_final,        		
        		R.drawable.hole_02_final, 
        		R.drawable.hole_03_final,         		
        		R.drawable.hole_02_final        		        		
        		};
        progressBarId = new int[] {
        		R.id.progressBar1, R.id.progressBar2, R.id.progressBar3, 
        		R.id.progressBar4, R.id.progressBar5, R.id.progressBar6, 
        		R.id.progressBar7, R.id.progressBar8, R.id.progressBar9,
        		R.id.progressBar_final
        		};
        // Filled from progressBarId in init, so its slots stay null until the first round.
        progressBar = new MyProgressBar[progressBarId.length];    
        
        // 音樂的播放
        mp_bg = MediaPlayer.create(this, R.raw.mk);
        mp_bg.setVolume(100, 100);
		mp_bg.setLooping(true);
		mp_bg.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {			
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
		// 選單控制
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		mainLayout.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(timesup) {
					Toast.makeText(Main.this, "Open Menu to START !", Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the touch unconsumed, so the layout still handles it as
				// usual.
				return false;
			}
		});
		// 網頁
		WebView wv = (WebView)findViewById(R.id.webView1);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true); // 可以放大或縮小 
		wv.loadUrl("http://ads.example");
		
		// 震動器
		myVibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		
		// db 建立資料庫與數據表
		dbHelper = new DBHelper(this);
		// Stays open until onDestroy; gameOver writes each round's row through it.
		db = dbHelper.getWritableDatabase(); // 建立資料庫與數據表
    }
    
    // 進入遊戲前的對話框
    private void playGameDialog() {
    	// Shown when the title image is tapped and after gameOver's Score button; Play starts a
    	// round and Cancel shows the title image again.
    	AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setTitle("Play Game !");
		builder.setIcon(R.drawable.hole_02);
		builder.setNegativeButton("Play", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				playGame();
			}
		});
		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				main_imagepage.setVisibility(View.VISIBLE);
			}
		});
		
					
		builder.create();
        builder.show(); 
    }
    
    
    @Override
    public void onResume() {   
    	super.onResume();    	
    	
    }
    
    @Override
    public void onPause() {
    	super.onPause();    	
    }
    
    // 初始化
    private void init() {
    	// Rebuilds every Gopher for each round, so count, status and bonus restart at 0, 0 and 50;
    	// index i in list, gopherID and progressBar always names the same hole.
    	list = new ArrayList<Gopher>();
        for(int i=0; i<gopherID.length; i++) {
        	ImageView iv = (ImageView)findViewById(gopherID[i]);
        	iv.setOnClickListener(new MyOnClickListener());
        	list.add(new Gopher(iv, 0, SURRENDER_SCORE));
        }
        
        for(int i=0; i<progressBar.length; i++) {
        	progressBar[i] = (MyProgressBar)findViewById(progressBarId[i]);  
        	progressBar[i].setMax(MAX_COUNT);
        	progressBar[i].setProgress(MAX_COUNT);
        }
        
        score = 0; 
        level = 1;
        timesup = false;
        
        battle1.setVisibility(View.VISIBLE);
        battle2.setVisibility(View.VISIBLE);
        battle3.setVisibility(View.VISIBLE);
        battle4.setVisibility(View.INVISIBLE);
        
        scoreView.setText(String.valueOf(score));
        
        tableLayout1.setVisibility(View.VISIBLE);
        tableLayout_final.setVisibility(View.GONE);
        
    }  
    
    // GameOver
    private void gameOver() {
    	// 把計時器歸零
		handler.post(new Runnable() {
			@Override
			public void run() {
				timeView.setText(String.valueOf(0.0));
			}
		});
		// The row stores the score, the message chosen below, this local time text and an image
		// id.
		String time = new Date(System.currentTimeMillis()).toLocaleString();
		
		// 資料庫新增資料的 sql 字串
		String sql = "INSERT INTO "+DBSchema.DATABASE_TABLE_NAME+"("
											+"itemScore, "
											+"itemMessage, "
											+"itemTime, "
											+"itemImageId"
											+") VALUES (?, ?, ?, ?)";  
		// Every score change also updates this label, so parsing it returns the same total.
		score = Integer.parseInt(scoreView.getText().toString());
		
		String db_msg="";
		int db_imageId=0, builder_imageId = 0;
		// The highest threshold reached picks the message and both images; for example, 750 fails
		// 900 but passes 700, giving "More effort !".
		if(score >= PASS_3_VALUE) {
			db_msg = "Surrender !";
			db_imageId = R.drawable.hole_05;
			builder_imageId = R.drawable.icon_160_240_04;
		} else if(score >= PASS_2_VALUE) {
			db_msg = "More effort !";
			db_imageId = R.drawable.hole_03;
			builder_imageId = R.drawable.icon_160_240_03;
		} else if(score >= PASS_1_VALUE) {
			db_msg = "Ordinary Level(soso) !";
			db_imageId = R.drawable.hole_02;
			builder_imageId = R.drawable.icon_160_240_02;
		} else {
			db_msg = "Really BAD !";
			db_imageId = R.drawable.hole_01;
			builder_imageId = R.drawable.icon_160_240_01;
		} 
		
		Object[] bindArgs = {score, db_msg, time, db_imageId}; 
		// An exception from the insert is caught here, so the result dialog still appears.
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {}
		
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setTitle(db_msg);
		builder.setMessage("Your score : "+score);
		builder.setIcon(builder_imageId);
		builder.setNegativeButton("Again", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				playGame();
			}
		});
		builder.setNeutralButton("Score", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Main.this, ScoreList.class);
				// 1218 is only the request code; onActivityResult passes every result straight to
				// super.
				Main.this.startActivityForResult(intent, 1218);
				// The play dialog opens at once on this activity, behind ScoreList.
				playGameDialog();
			}
		});
			
		builder.create();
        builder.show();           	
    }
    
    // 1218
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    // 播放 soundPool
    public void playSound(int sound, float fSpeed, int loop) {	    	 
    	// Scales playback by the music stream's current volume, so level 7 of 15 plays at about
    	// 0.47 on both channels; sound must be a SOUND key, and loop 0 plays the sample once.
    	AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    	float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	float volume = streamVolumeCurrent / streamVolumeMax;
    	soundPool.play(soundsMap.get(sound), volume, volume, 1, loop, fSpeed); 
    } 
    
    // 玩遊戲
    private void playGame() {
    	// Starts a round from the title dialog, from gameOver's Again button or from menu Play.
    	main_imagepage.setVisibility(View.GONE);
    	// 音效
    	new Thread() {
			@Override
			public void run() {            				
				 playSound(SOUND6, SPEED, 0);				 
			}
		}.start();  
		
    	new Thread() {
			@Override
			public void run() {  
				playSound(SOUND7, SPEED, 0); //水聲	
			}
		}.start();      	
		
		timeView.setText(String.valueOf(PLAY_TIME/1000)+".0"); // 設定初始倒數計時器時間

		timesup = false;
        mp_bg.start();
        
        // init must run before the hole loops below, because drawImage indexes the list it builds.
        init();
        
        // Level 1
        setTitle("Level I");    
      	level_1_timer = new CountDownTimer(PLAY_TIME, 100) {			
			@Override
			public void onTick(long millisUntilFinished) {				
				// The long division truncates to tenths: 12345 ms gives 123, which is shown as
				// 12.3.
				double t = millisUntilFinished / 100;
				timeView.setText(String.valueOf(t/10)); // 時間的顯示
			}
			
			@Override
			public void onFinish() {
				// At the end of Level I, 200 points or more carries the round into Level II with
				// all four bomb icons shown; otherwise the round ends.
				if(score >= PASS_1_VALUE) {
					level = 2;
					
					battle1.setVisibility(View.VISIBLE);
					battle2.setVisibility(View.VISIBLE);
					battle3.setVisibility(View.VISIBLE);
					battle4.setVisibility(View.VISIBLE);
					setTitle("Level II");
					// Level 2 --------------------------------------------------------------------
					level_2_timer = new CountDownTimer(PLAY_TIME, 100) {						
						@Override
						public void onTick(long millisUntilFinished) {
							double t = millisUntilFinished / 100;
							timeView.setText(String.valueOf(t/10)); // 時間的顯示
						}
						
						@Override
						public void onFinish() {
							// PASS_2_VALUE only chooses the gameOver message.
							if(score >= PASS_3_VALUE) {
								// 900 points or more at the end of Level II opens Level III, which
								// hides the nine-hole grid so only the final hole can be tapped.
								level = 3;
								tableLayout1.setVisibility(View.GONE);
								tableLayout_final.setVisibility(View.VISIBLE);
								// 重設最終關的洞
								for(int i=0; i<gopherID.length; i++) {
									if(gopherID[i] == R.id.gopher_final) { // 找出 gopher_final 是哪個位
										final Gopher g = list.get(i);
										handler.post(new Runnable() {													
											@Override
											public void run() {
												g.getImageView().setImageResource(R.drawable.hole_final);
											}
										});
										g.setStatus(0); // 特別要先清洗
										break;
									}
								}
								
								setTitle("Level III");
								// Level 3 --------------------------------------------------------------------
								level_3_timer = new CountDownTimer(PLAY_TIME_FINAL, 100) {						
									@Override
									public void onTick(long millisUntilFinished) {
										double t = millisUntilFinished / 100;
										timeView.setText(String.valueOf(t/10)); // 時間的顯示
									}
									
									@Override
									public void onFinish() {
										setTitle("Time's up !");			
										// Setting timesup before gameOver ends each hole loop at
										// its next frame and blocks further bombs.
										timesup = true;
										
										try {
											mp_bg.pause(); // 停止音樂
										} catch (Exception e) {}
										
										try {
											gameOver();
										} catch (Exception e) {}
																
																		
									}
								};
								// Level III lasts 10 s and its finish always ends the round.
								level_3_timer.start();  										
								
							} else { // 小於 900 分 結束
								setTitle("Time's up !");			
								timesup = true;
								
								try {
									mp_bg.pause(); // 停止音樂
								} catch (Exception e) {}
								
								try {
									gameOver();
								} catch (Exception e) {}
							}		

						}
					};
					level_2_timer.start();
					
				} else {
					setTitle("Time's up !");			
					// 把計時器歸零
					timeView.setText(String.valueOf(0.0));
					timesup = true;
					
					try {
						mp_bg.pause(); // 停止音樂
					} catch (Exception e) {}
					
					try {
						gameOver();
					} catch (Exception e) {}}	
			}
		};        
		// The Level II and III timers are only created inside the previous timer's onFinish, so
		// the levels run one after another.
		level_1_timer.start();        
        
        // Starts one frame loop per hole, after dropping the last round's queued frames. Each loop
        // ends on timesup, when its hole dies, or when onDestroy drops its frame.
        handler.removeCallbacksAndMessages(null);
        for(int i=0; i<gopherID.length; i++) {
        	drawImage(i);
        }
        
    }
    
    
    
    // 畫出洞迴圈
    private synchronized void drawImage(final int index) {
    	// Draws one frame for the hole at index and schedules the next call through MyRunnable, so
    	// each hole loops here until timesup or death; the method locks the activity, the same
    	// lock that taps and bombs take.
    	final Gopher g = list.get(index);  	
    	
    	if(timesup) {
    		// Status 0 means the tap handler and throwBomb both skip this hole once the round is
    		// over.
    		g.setStatus(0);
    		return;
    	}
    	
    	// A dead hole shows its dead image, pays the surrender bonus, zeroes it and posts no
    	// further frame, which ends its loop.
    	if(g.getCount() >= MAX_COUNT) { // 當點擊數達到
    		if(level == 3) {
    			g.getImageView().setImageResource(R.drawable.hole_05_final); // 死掉的老鼠圖像  
    		} else {
    			g.getImageView().setImageResource(R.drawable.hole_05); // 死掉的老鼠圖像    			
    		}
			
			score += g.getSurrenderScore();
			g.setSurrenderScore(0);        			
			scoreView.setText(String.valueOf(score));
			return; // 不在產生老鼠
    	}    	    	
    	
    	// Status is the frame to draw now; after the fifth frame it reaches 5 and wraps to 0.
    	int status = g.getStatus();  
    	if(status >= loopImageId.length) status = 0; // 狀態歸零
    	if(level == 3) {
    		g.getImageView().setImageResource(loopImageId_final[status]);
    	} else {
    		g.getImageView().setImageResource(loopImageId[status]);
    	}
    	
    	
    	int delayTime;
    	if(status == 0 && level == 1) {
    		delayTime = HOLE_DELAYTIME; // 在洞中停留時間
    	} else if(status == 1) {
    		delayTime = 900 + (random.nextInt(5) * 500) - (level==2?500:0); // 隨機
    	} else {
    		// With the same 0..4 factor this gives 500..900 ms, or 300..700 ms at Level II.
    		delayTime = 500 + (random.nextInt(5) * 100) - (level==2?200:0); // 隨機
    	}
    	
    	// Storing the next index keeps status one ahead of the shown frame, so status above 1
    	// means a frame past 0 is showing, which is what taps and bombs test.
    	status ++;
    	g.setStatus(status); // 狀態 1 --------> 老鼠停留的時間要延長一些
    	
	    MyRunnable mr = new MyRunnable(index);    	
		// Taps and bombs set status to 0 but leave this post pending, so the hole restarts from
		// frame 0 at its scheduled time.
		handler.postDelayed(mr, delayTime);
    }
    
    
    
    // 炸彈投出
    private void throwBomb() {
    	// In one pass on the Handler, hits every hole whose status is above 1: fire image,
    	// vibration, 10 points and 3 hits each (2 at Level III), then status 0.
    	handler.post(new Runnable() {
    		// The sound threads below share this counter and each takes the next value, so sounds
    		// for later hits wait longer.
    		int delay = 0;
			@Override
			public void run() {
				for(int i=0; i<list.size(); i++) {
					final Gopher g = list.get(i);
					if(g.getStatus() > 1) {           // 只要老鼠在做動作時,都可以被殺死
						myVibrator.vibrate(1500); // 震動器
						if(level == 3) {
							g.getImageView().setImageResource(R.drawable.fire_hole_final);
						} else {
							g.getImageView().setImageResource(R.drawable.fire_hole);
						}
						
						synchronized (Main.this) {
							// 修改 score 與 g
							score += (level==3? BOMB_SCORE_FINAL: BOMB_SCORE);
							g.setStatus(0); 
							g.setCount(g.getCount() + (level==3? BOMB_COUNT_FINAL: BOMB_COUNT)); // 碰到的次數要累計			
							// Bomb hits can push count past MAX_COUNT; the dead image and bonus
							// come from the hole's next drawImage.
							progressBar[i].setProgress(MAX_COUNT - g.getCount());
							scoreView.setText(String.valueOf(score));
							
							new Thread() {
								@Override
								public void run() {            				
									try {
										Thread.sleep((delay++) * 50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}          		
									
									playSound(SOUND1, SPEED, 0);          				
								}
							}.start(); 
							new Thread() {
								@Override
								public void run() {            				
									try {
										Thread.sleep((delay++) * 100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}          		
									playSound(SOUND3, SPEED, 0);          				
								}
							}.start();  
						} // end of synchronized
					}
				}					
			}
		});	
    }

    
    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	
    	// Item ids 0, 1 and 2 are the cases onOptionsItemSelected switches on; all three are in
    	// group Menu.NONE.
    	super.onCreateOptionsMenu(menu);
    	MenuItem item01 = menu.add(Menu.NONE, 0, Menu.NONE, "Exit"); 
    	MenuItem item02 = menu.add(Menu.NONE, 1, Menu.NONE, "Play"); 
    	MenuItem item03 = menu.add(Menu.NONE, 2, Menu.NONE, "Score"); 
    	
    	item01.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	item02.setIcon(android.R.drawable.ic_media_play);
    	item03.setIcon(android.R.drawable.ic_menu_info_details);
    	return true;
    }
    
    // MenuItemAction
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean flag = false;
    	
    	if(item.getGroupId() == Menu.NONE) {
    		switch (item.getItemId()) { 
			case 0:
				finish(); // finish 會呼叫 OnDestory()
				break;
			case 1:
				// Play and Score are refused until timesup is true.
				if(timesup) {
					playGame();
				} else {
					Toast.makeText(this, "Game in progress! Can not be used.", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if(timesup) {
					Intent intent = new Intent();
					intent.setClass(this, ScoreList.class);
					startActivity(intent);
				} else {
					Toast.makeText(this, "Game in progress! Can not be used.", Toast.LENGTH_SHORT).show();
				}				
				break;
			default:
				break;
			}
    		flag = true;
    	} else {
    		flag = super.onOptionsItemSelected(item);
    	}    	
    	return flag;
    } 
    
    // 執行畫面結束
    @Override
    public void onDestroy() {
    	// Releases the audio, closes the database, cancels any level timer that was created and
    	// clears the Handler so no queued frame or bomb pass runs afterwards; each release has its
    	// own catch, so one failure does not skip the rest.
    	super.onDestroy();
		if(soundPool != null) {
			try {	
			soundPool.release();
			} catch (Exception e) {}
		}
		if(mp_bg != null) { 
			try {
			mp_bg.stop();
			} catch (Exception e) {}
			try {
			mp_bg.release();
			} catch (Exception e) {}
		}					
		if(db != null) {
			try {
				db.close();
			} catch (Exception e) {}			
		}		
		
		if(level_1_timer != null) {
			try {
				level_1_timer.cancel();
			} catch (Exception e) {}
		}
		
		if(level_2_timer != null) {
			try {
				level_2_timer.cancel();
			} catch (Exception e) {}
		}
		
		if(level_3_timer != null) {
			try {
				level_3_timer.cancel();
			} catch (Exception e) {}
		}
		handler.removeCallbacksAndMessages(null);
	}
    
    
    // 點擊後狀態變更事件
    private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Maps the tapped view back to its hole index; a live hole with status above 1 gains 1 hit
		 * and gives 1 point, then restarts from frame 0.
		 */
		@Override
		public void onClick(View v) {	
			if( v instanceof ImageView) {    				
				for(int i=0; i<gopherID.length; i++) {
					if(v.getId() == gopherID[i]) {
						Gopher g = list.get(i);
						if(g.getCount() >= MAX_COUNT || g.getStatus() <= 1) return; // 死掉圖或出現時(status < 2)---> 不能被點
						
						playSound(targetSound, SPEED, 0);
						if(level == 3) {
							((ImageView)v).setImageResource(R.drawable.hole_04_final); // 閉眼 目標只要被點到一定被杯具掉
						} else {
							((ImageView)v).setImageResource(R.drawable.hole_04); // 閉眼 目標只要被點到一定被杯具掉
						}
						
						synchronized (Main.this) {
							// 修改 score 與 g
							score += (level==3? NORM_SCORE_FINAL: NORM_SCORE);
							scoreView.setText(String.valueOf(score));
							g.setCount(g.getCount() + (level==3? NORM_COUNT_FINAL: NORM_COUNT)); // 碰到的次數要累計	
							g.setStatus(0);
							
							progressBar[i].setProgress(MAX_COUNT - g.getCount());
							
							// Only the image changes here; the bonus and the end of the loop wait
							// for the hole's next drawImage.
							if(g.getCount() >= MAX_COUNT) { // 當點擊數達到
								if(level == 3) {
									((ImageView)v).setImageResource(R.drawable.hole_05_final); // 死掉的老鼠圖像
								} else {
									((ImageView)v).setImageResource(R.drawable.hole_05); // 死掉的老鼠圖像									
								}
							}    						
						}
						return;
					}
				}
			}    			
		}
    	
    }
    
    
    
    // 中介者 
    private class MyRunnable implements Runnable {
    	/**
    	 * Holds the hole index, so each posted frame redraws its own hole.
    	 */
    	private int index;
    	
    	
    	public MyRunnable(int index) {			
			this.index = index;
		}


		@Override
		public void run() {
			drawImage(index);
		}
    	
    }
    
    
    // 炸彈點中後狀態變更事件
    private class BattleOnClickListener implements View.OnClickListener {			
		@Override
		public void onClick(View v) {   			      			
			// Once the round is over, the icon stays visible and a tap does nothing.
			if(!timesup) { // 倒數計時還未到
				v.setVisibility(View.INVISIBLE); // 炸彈影像隱藏    				
				throwBomb();
			}
			
		}
    	
    }
    
    
    
    
}
