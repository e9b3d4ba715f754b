/*
 * Draws a memory-game board held by the hosting MemoryActivity, turns screen touches into tile
 * clicks, and ends a finished game by scoring it and opening NextGameActivity. onSizeChanged
 * computes the layout through computeMetrics, which also copies the game's type and complexity
 * into this view, and then loads the tile set for that type; draw and onTouchEvent both rely on
 * those metrics. A click that turns over a pair starts a 400 ms timer. Its task posts back to the
 * main thread to call afterTimeout and, once the game is done, gameOver. gameOver rates the run
 * from the touch count, stores a high-score entry and launches the star screen.
 */
package com.garrivel.memorygame.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class reads in a memory game instance and displays it
 * to the screen. It is a view, which is a type of graphic
 * object in Android
 */
public class MemoryView extends View
{
	/**
	 * Layout computed in onSizeChanged; it is null until the first size change, so draw and
	 * onTouchEvent depend on the view having been laid out.
	 */
	private GameMetrics metrics;
	private Bitmap unknownBitmap;
	/**
	 * Face images indexed by the values of displayedBoard and gameBoard; its length is that of the
	 * chosen set (25, 26 or 28), and it stays null when game_type matches none of the four names.
	 */
	private Bitmap[] tiles;
	private Bitmap clearBitmap;
	final MemoryGame game;
	/**
	 * Copied from the game in computeMetrics; gameOver compares it against Easy, Normal and Hard
	 * to choose the star thresholds and the stored level.
	 */
	String g_complexity = "";
	String game_type = "";
	public static final String PREFS_NAME = "MemoryGameAnimation";
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	/**
	 * Counts every event delivered to onTouchEvent, whatever its action; gameOver rates the run
	 * from it and then sets it back to 0.
	 */
	int touches;
	/**
	 * Set in gameOver from the stored game count for the level, then written with the new
	 * high-score entry.
	 */
	int position = 0;
	/**
	 * Daemon timer (the true argument), so its thread does not keep the process alive; every
	 * countdown shares it, and it is cancelled when the view detaches.
	 */
	final Timer timer = new Timer(true);

	public MemoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
    	
		// The context must be the MemoryActivity, or the cast throws ClassCastException; the game
		// reference is read once here and kept for the life of the view.
		game = ( (MemoryActivity) context).game;
	}

	/**
	 * Fits the board into the current view size. Example with a 1080x1920 view and a 4x4 game:
	 * tileSize = min((1920-10)/4, (1080-10)/4) = min(477, 267) = 267. The leftover is 852
	 * vertically and 12 horizontally, so padding = min(852/5, 12/5) = 2. The board is 4*267+3*2 =
	 * 1074 square, giving offsetX 3 and offsetY 423. game.width and game.height must be non-zero
	 * or the divisions throw.
	 */
	private GameMetrics computeMetrics()
	{
		GameMetrics m = new GameMetrics();
			
		// One padding per gap between tiles plus one at each outer edge, along each dimension
		int numberOfHorizontalPaddings = game.width + 1;
		int numberOfVerticalPaddings = game.height + 1;

        // Recorded here so that onSizeChanged, which calls this method first, can choose the tile
        // set afterwards.
        game_type = game.g_type;
        g_complexity = game.complexity;
		

		// First set tileSize to the maximum it could be based on the height and width of the view
		m.tileSize = Math.min((getHeight() - 2 * numberOfVerticalPaddings) / game.height,
							(getWidth() - 2 * numberOfHorizontalPaddings) / game.width);

		// If tileSize were to be this size, then how big would the tile clear area
		// and paddings around the outside be?
		int neededWidth = m.tileSize * game.width;
		int neededHeight = m.tileSize * game.height;
		int verticalSpaceOver = getHeight() - neededHeight;
		int horizontalSpaceOver = getWidth() - neededWidth;

		// Spread the leftover space evenly over the paddings,
		// using the tighter of the two dimensions
		m.paddingBetweenTiles = Math.min(verticalSpaceOver / numberOfVerticalPaddings,
								horizontalSpaceOver / numberOfHorizontalPaddings);

		// The outer paddings are not counted in the board size; the centring offsets below absorb
		// them along with any rounding slack.
		m.boardWidth = game.width * m.tileSize + (game.width - 1) * m.paddingBetweenTiles;
		m.boardHeight = game.height * m.tileSize + (game.height - 1) * m.paddingBetweenTiles;

		// Compute the offsets that center the board in the view
		m.offsetX = (getWidth() - m.boardWidth) / 2;
		m.offsetY = (getHeight() - m.boardHeight) / 2;

		return m;
	}


	// Draws the background and then every tile of the board
	@Override
	public void draw(Canvas canvas)
	{
        // The background is decoded on each draw and stretched over the whole view before the
        // tiles are painted on top.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bgz);
        Rect dest = new Rect(0, 0, getWidth(), getHeight());
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setFilterBitmap(true);
        canvas.drawBitmap(bmp, null, dest, p);
        canvas.setDensity(Bitmap.DENSITY_NONE);

		// Compute the position of each tile and then
		// draw the corresponding image.
		for(int x = 0; x < game.width; x++)
			for(int y = 0; y < game.height; y++)
			{
				// Each tile's step is tileSize plus one padding, so column x starts x steps right
				// of the board's left edge; onTouchEvent inverts this same formula.
				int left = metrics.offsetX + (metrics.tileSize + metrics.paddingBetweenTiles) * x;
				int top = metrics.offsetY + (metrics.tileSize + metrics.paddingBetweenTiles) * y;
				// The values -2 and -1 are special cases resolved by getBitmapFromIndex; any other
				// value must be a valid index into tiles.
				Integer bitmapIndex = game.displayedBoard[x][y];

				Bitmap bitmap = getBitmapFromIndex(bitmapIndex, x, y);

				canvas.drawBitmap(bitmap, left, top, null);
			}
	}

	/**
	 * Runs on the main thread from the posted timeout task once the game reports it is done.
	 */
	void gameOver()
	{
        SoundManager.playGameDone();
		// Integer division truncates, so 65432 ms becomes 65 seconds.
		int usedSeconds = (int) (game.getUsedTimeMs() / 1000);
		SharedPreferences player_name = ((Activity) getContext()).getPreferences(Context.MODE_PRIVATE);
		String last_name = player_name.getString("last_name", "");
		HighScoreDatabase db = HighScoreDatabase.getDatabase(getContext());

		// Stays 0 when the touch count is at or below the lowest band of its level, or when the
		// complexity matches none of the three names.
		int star_count = 0;

		if (g_complexity.equals("Easy")){
            // The number of games already stored for level 1 becomes this game's position.
            position = db.getGameCount(1);

            // Example: an Easy run with 120 touches falls in 97..240 and earns 2 stars; 17 to 96
            // touches earns 3.
            if (touches > 16 && touches <= 96)
            {
                star_count = 3;
            }
            else if (touches > 96 && touches <= 240)
            {
                star_count = 2;
            }
            else if (touches > 240)
            {
                star_count = 1;
            }
        }
        else if (g_complexity.equals("Normal")){
            position = db.getGameCount(2);
            if (touches > 54 && touches <= 240)
            {
                star_count = 3;
            }
            else if (touches > 240 && touches <= 360)
            {
                star_count = 2;
            }
            else if (touches > 360)
            {
                star_count = 1;
            }

        }
        else if (g_complexity.equals("Hard")){
            position = db.getGameCount(3);
            if (touches > 60 && touches <= 360)
            {
                star_count = 3;
            }
            else if (touches > 360 && touches <= 900)
            {
                star_count = 2;
            }
            else if (touches > 900)
            {
                star_count = 1;
            }
        }
        // The board is reset and redrawn before the star screen opens.
        game.restart();
		invalidate();
		Intent intent = new Intent();
		intent.setClass(getContext(), NextGameActivity.class);
		intent.putExtra(NextGameActivity.JUST_STORED, true);
		// NextGameActivity reads this value and uses 1 when the extra is missing.
		intent.putExtra("stars", star_count);

		// Levels 1, 2 and 3 match the codes passed to getGameCount above; the counter resets only
		// when one of the three complexities matched.
		if (g_complexity.equals("Easy")){
            db.addEntry("unknown", usedSeconds, position, touches, 1);
            touches = 0;
        }
        else if (g_complexity.equals("Normal")){
            db.addEntry("unknown", usedSeconds, position, touches, 2);
            touches = 0;
        }
        else if (g_complexity.equals("Hard")){
            db.addEntry("unknown", usedSeconds, position, touches, 3);
            touches = 0;
        }
        getContext().startActivity(intent);
	}

	/**
	 * Maps a displayed-board value to an image: -2 shows the solution image from the static
	 * MemoryGame.gameBoard at the same cell, -1 the cover, and any other value is used directly as
	 * an index into tiles.
	 */
	private Bitmap getBitmapFromIndex(int index, int x, int y)
	{
		Bitmap bitmap;

		switch(index)
		{
			case -2:
				// Show the tile's solution image
				bitmap = tiles[MemoryGame.gameBoard[x][y]];
				break;
			case -1:
				// Tile is still hidden
				bitmap = unknownBitmap;
				break;
			default:
				bitmap = tiles[index];
		}
		return bitmap;
	}

	// Whenever the view size changes, updates the metrics (tile size, etc) and rescales the bitmaps
	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh)
	{
		// Runs before the first draw. computeMetrics has to come before the bitmap loading because
		// it also sets game_type, which picks the tile set below.
		super.onSizeChanged(width, height, oldw, oldh);

		// Compute the metrics for the game board
		metrics = computeMetrics();
		
		Resources res = getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding without density scaling keeps each resource at its stored pixel size, which the
		// fixed 126 by 126 crop below assumes.
		options.inScaled = false;

		// Scale the bitmaps
		float scaleFactor = (float) metrics.tileSize / 126.f;
		// Each source image is cropped to 126 pixels square and scaled by tileSize/126; with
		// tileSize 267 the factor is about 2.119, giving 267-pixel tiles.
		Matrix scale = new Matrix();
		scale.postScale(scaleFactor, scaleFactor);

		clearBitmap = Bitmap.createBitmap(metrics.tileSize, metrics.tileSize, Bitmap.Config.ARGB_8888);
		clearBitmap.eraseColor(Color.WHITE);
		int[] tiles_mons = new int[]{
                                    R.drawable.tile_1, R.drawable.tile_2, R.drawable.tile_3, R.drawable.tile_4, R.drawable.tile_5,
                                    R.drawable.tile_6, R.drawable.tile_7, R.drawable.tile_8, R.drawable.tile_9, R.drawable.tile_10, R.drawable.tile_11, R.drawable.tile_12,
                                    R.drawable.tile_13, R.drawable.tile_14, R.drawable.tile_15, R.drawable.tile_16, R.drawable.tile_17, R.drawable.tile_18, R.drawable.tile_19, R.drawable.tile_20,
                                    R.drawable.tile_21, R.drawable.tile_22, R.drawable.tile_23, R.drawable.tile_24, R.drawable.tile_25};
        int[] tiles_pir = new int[] {
                                    R.drawable.tilepir_1,
                                    R.drawable.tilepir_2,
                                    R.drawable.tilepir_3,
                                    R.drawable.tilepir_4,
                                    R.drawable.tilepir_5,
                                    R.drawable.tilepir_6,
                                    R.drawable.tilepir_7,
                                    R.drawable.tilepir_8,
                                    R.drawable.tilepir_9,
                                    R.drawable.tilepir_10,
                                    R.drawable.tilepir_11,
                                    R.drawable.tilepir_12,
                                    R.drawable.tilepir_13,
                                    R.drawable.tilepir_14,
                                    R.drawable.tilepir_15,
                                    R.drawable.tilepir_16,
                                    R.drawable.tilepir_17,
                                    R.drawable.tilepir_18,
                                    R.drawable.tilepir_19,
                                    R.drawable.tilepir_20,
                                    R.drawable.tilepir_21,
                                    R.drawable.tilepir_22,
                                    R.drawable.tilepir_23,
                                    R.drawable.tilepir_24,
                                    R.drawable.tilepir_25,
                                    R.drawable.tilepir_26,
                                    R.drawable.tilepir_27,
                                    R.drawable.tilepir_28};
        int[] tiles_gh = new int[] {
                                    R.drawable.tilegh_1,
                                    R.drawable.tilegh_2,
                                    R.drawable.tilegh_3,
                                    R.drawable.tilegh_4,
                                    R.drawable.tilegh_5,
                                    R.drawable.tilegh_6,
                                    R.drawable.tilegh_7,
                                    R.drawable.tilegh_8,
                                    R.drawable.tilegh_9,
                                    R.drawable.tilegh_10,
                                    R.drawable.tilegh_11,
                                    R.drawable.tilegh_12,
                                    R.drawable.tilegh_13,
                                    R.drawable.tilegh_14,
                                    R.drawable.tilegh_15,
                                    R.drawable.tilegh_16,
                                    R.drawable.tilegh_17,
                                    R.drawable.tilegh_18,
                                    R.drawable.tilegh_19,
                                    R.drawable.tilegh_20,
                                    R.drawable.tilegh_21,
                                    R.drawable.tilegh_22,
                                    R.drawable.tilegh_23,
                                    R.drawable.tilegh_24,
                                    R.drawable.tilegh_25,
                                    R.drawable.tilegh_26};
        int[] tiles_zom = new int[] {
                                    R.drawable.tilezom_1,
                                    R.drawable.tilezom_2,
                                    R.drawable.tilezom_3,
                                    R.drawable.tilezom_4,
                                    R.drawable.tilezom_5,
                                    R.drawable.tilezom_6,
                                    R.drawable.tilezom_7,
                                    R.drawable.tilezom_8,
                                    R.drawable.tilezom_9,
                                    R.drawable.tilezom_10,
                                    R.drawable.tilezom_11,
                                    R.drawable.tilezom_12,
                                    R.drawable.tilezom_13,
                                    R.drawable.tilezom_14,
                                    R.drawable.tilezom_15,
                                    R.drawable.tilezom_16,
                                    R.drawable.tilezom_17,
                                    R.drawable.tilezom_18,
                                    R.drawable.tilezom_19,
                                    R.drawable.tilezom_20,
                                    R.drawable.tilezom_21,
                                    R.drawable.tilezom_22,
                                    R.drawable.tilezom_23,
                                    R.drawable.tilezom_24,
                                    R.drawable.tilezom_25,
                                    R.drawable.tilezom_26};

			
        // Each branch loads the shared cover image and one face set. If game_type matches none of
        // the four names, unknownBitmap and tiles keep their previous values, which are null on
        // the first call.
        if (game_type.equals("pir")) {
            unknownBitmap = BitmapFactory.decodeResource(res, R.drawable.cover, options);
            unknownBitmap = Bitmap.createBitmap(unknownBitmap, 0, 0, 126, 126, scale, true);
            tiles = new Bitmap[tiles_pir.length];
            for (int i = 0; i < tiles.length; i++) {
                try {
                    tiles[i] = BitmapFactory.decodeResource(res, tiles_pir[i], options);
                    tiles[i] = Bitmap.createBitmap(tiles[i], 0, 0, 126, 126, scale, true);
                } catch (Exception e) {
                    // A tile that fails to decode or crop is logged, and its slot is left null.
                    e.printStackTrace();
                }
            }
        }
        else if (game_type.equals("mons"))
        {
            unknownBitmap = BitmapFactory.decodeResource(res, R.drawable.cover, options);
            unknownBitmap = Bitmap.createBitmap(unknownBitmap, 0, 0, 126, 126, scale, true);
            tiles = new Bitmap[tiles_mons.length];
            for (int i = 0; i < tiles.length; i++) {
                try {
                    tiles[i] = BitmapFactory.decodeResource(res, tiles_mons[i], options);
                    tiles[i] = Bitmap.createBitmap(tiles[i], 0, 0, 126, 126, scale, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        else if (game_type.equals("ghos")){
            unknownBitmap = BitmapFactory.decodeResource(res, R.drawable.cover, options);
            unknownBitmap = Bitmap.createBitmap(unknownBitmap, 0, 0, 126, 126, scale, true);
            tiles = new Bitmap[tiles_gh.length];
            for (int i = 0; i < tiles.length; i++) {
                try {
                    tiles[i] = BitmapFactory.decodeResource(res, tiles_gh[i], options);
                    tiles[i] = Bitmap.createBitmap(tiles[i], 0, 0, 126, 126, scale, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        else if (game_type.equals("zomb")){
            unknownBitmap = BitmapFactory.decodeResource(res, R.drawable.cover, options);
            unknownBitmap = Bitmap.createBitmap(unknownBitmap, 0, 0, 126, 126, scale, true);
            tiles = new Bitmap[tiles_zom.length];
            for (int i = 0; i < tiles.length; i++) {
                try {
                    tiles[i] = BitmapFactory.decodeResource(res, tiles_zom[i], options);
                    tiles[i] = Bitmap.createBitmap(tiles[i], 0, 0, 126, 126, scale, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

	}
	
	// This method is called on all user touch events.
	// MotionEvent has many event types, we check for different ones to handle multitouch.
	// Currently, we only care about when the finger goes down on the screen.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Returns true only for a down event that lands on a board cell while no timeout is
    	// pending, which claims the event.
    	boolean result = false;
        // Incremented before the action is checked, so moves, ups and ignored touches all count
        // toward the star rating.
        touches++;
    	int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
    	
    	if((maskedAction == MotionEvent.ACTION_DOWN || maskedAction == MotionEvent.ACTION_POINTER_DOWN)
    			&& !game.isWaitingForTimeout())
    	{
    		// Figure our where the touch event occurred within the grid of tiles
    		int x = (int) event.getX(event.getActionIndex()) - metrics.offsetX + metrics.paddingBetweenTiles;
    		int y = (int) event.getY(event.getActionIndex()) - metrics.offsetY + metrics.paddingBetweenTiles;

            // Since there is no negative grid locations, ignore negative grid values
            if(x >= 0 && y >= 0) {
                // Adding one padding before dividing by the step makes each gap count toward the
                // next tile. Example with offsetX 3, padding 2 and tileSize 267: a touch at x 3
                // gives 2/269 = column 0, and one at 271 gives 270/269 = column 1. The sign check
                // above matters because integer division truncates toward zero, so -268..-1 would
                // otherwise land in column 0.
                x = x / (metrics.tileSize + metrics.paddingBetweenTiles);
                y = y / (metrics.tileSize + metrics.paddingBetweenTiles);

                // Only do an update if the grid value doesn't exceed array size
                if (x < game.width && y < game.height) {
                    // The first valid touch starts the game clock.
                    if(!game.isStarted())
                      game.start();

                    // Feedback and sounds follow only when the game accepts the click; the view is
                    // redrawn either way.
                    if(game.click(x, y)) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                        // When the game waits for a timeout, a pair was just turned over:
                        // play whether it matched instead of the plain click sound
                        if (game.isWaitingForTimeout()) {
                            startTimeoutCountdown();
                            if (game.wasLastClickIncorrect()) {
                                SoundManager.playIncorrect();
                            } else {
                                SoundManager.playCorrect();
                            }
                        } else {
                            SoundManager.playClick();
                        }
                    }
                    invalidate();
                    result = true;
                }
    		}
    	}

    	return result;
    }

	/**
	 * Called after a click that leaves the game waiting for a timeout; 400 ms later the pending
	 * pair is resolved on the main thread.
	 */
	public void startTimeoutCountdown()
	{
		timer.schedule(new TimerTask(){
			@Override
			public void run()
			{
				// The timeout runs on a separate thread as the main app.
				// post() will execute on the main thread (like touch events).
				// In this case, it will update the game and then invalidate the view,
				// thus updating the display
				post(new Runnable(){
					@Override
					public void run()
					{
						// afterTimeout runs before isDone is checked, so the pair just resolved
						// counts toward completion.
						game.afterTimeout();
						invalidate();

						if(game.isDone())
						{
							gameOver();
						}
					}
				});
			}
		}, 400L);
	}
	
	// The timer's thread ends with the view
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Cancelling discards any pending countdown, so no task posts into a detached view.
		timer.cancel();
	}

	/**
	 * Plain holder of the layout numbers in pixels; computeMetrics fills it, and draw and
	 * onTouchEvent read it.
	 */
	static class GameMetrics
	{
		// board information
		int offsetX;
		int offsetY;
		int tileSize;
		int paddingBetweenTiles;

		int boardWidth;
		int boardHeight;
	}
}
