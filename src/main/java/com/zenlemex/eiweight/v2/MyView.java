/*
 * Draws a body-weight tracker's whole interface on one SurfaceView canvas and turns taps, swipes
 * and D-pad keys into actions. functionStatus picks one of five screens: day entry, weekly graph,
 * monthly graph, monthly log or menu. changeFunction and initByFunction load that screen's records
 * through DaoRec into the rec4Days, recWeek or recMonth arrays, and doDraw paints from those
 * arrays. Input handlers call sub* actions that change the shared calendar, the account index or
 * the current values, then lock the holder's canvas and redraw. Loaders and drawing code step
 * calendar backwards and forwards, and each must leave it on the date it started from.
 */
package com.zenlemex.eiweight.v2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.DatePicker;
import android.widget.EditText;

import java.io.File;
import java.util.Calendar;

//******************************************************************************
//
//******************************************************************************

public class MyView extends SurfaceView implements SurfaceHolder.Callback, DatePickerDialog.OnDateSetListener {

	/**
	 * Unit labels indexed by currentTani: 0 shows kg and 1 shows lb after weight values and axis
	 * captions.
	 */
	static final String[] taniWeight = {"kg","lb"};
	static final String[] taniHeight = {"cm","in"};

	//----  TAG  ----//
	private static final String TAG = null;

	//----  fields  ----//
	private int ch; private int canvasHeight = 1;
	/**
	 * cw and ch hold the size bitmapBG was last scaled to; doDraw compares them with the canvas
	 * and rescales the bitmap only when the size has changed.
	 */
	private int cw; private int canvasWidth = 1;
	private Paint paint;

	//----  context  ----//
	private Context context;

//---------------------------------
// CONST FIELD
//---------------------------------
	static final int	CR_ACCOUNT			=  0;
	/**
	 * Each CR_* value is an index into rect; ICON_NUM (27) covers indices 0 to 26.
	 */
	static final int	CR_WEIGHT_PREV		=  1;
	static final int	CR_WEIGHT_GET		=  2;
	static final int	CR_WEIGHT_NEXT		=  3;
	static final int	CR_BODYFAT_PREV		=  4;
	static final int	CR_BODYFAT_GET		=  5;
	static final int	CR_BODYFAT_NEXT		=  6;
	static final int	CR_C				=  7;
	static final int	CR_MEMO				=  8;
	static final int	CR_RECORD			=  9;
	static final int	CR_DAY_PREV			= 10;
	static final int	CR_DAY_GET			= 11;
	static final int	CR_DAY_NEXT			= 12;
	static final int	CR_KAIME			= 13;
	static final int	CR_LOG_MONTH_PREV	= 14;
	static final int	CR_LOG_MONTH_NEXT	= 15;
	static final int	CR_LOG_KAIME		= 16;
	static final int	CR_LOG_SYURUI		= 17;
	static final int	CR_GRAPH_UP			= 18;
	static final int	CR_GRAPH_DOWN		= 19;
	static final int	CR_GRAPH_GET		= 20;
	static final int	CR_GRAPH_SCALE		= 21;
	static final int	CR_ACCOUNT_MNG		= 22;
	static final int	CR_DB_IMPORT		= 23;
	static final int	CR_DB_EXPORT		= 24;
	static final int	CR_INFO				= 25;
	static final int	CR_SETTINGS			= 26;

//---------------------------------
// MEMBER
//---------------------------------

	float downX;float downY;
	float upX;float upY;
	/**
	 * px1..py2 is the outer frame and pgx1..pgy2 the plotting rectangle of the graph screens. pgxd
	 * is the width of one day column and pgyd the height of one of the four horizontal bands.
	 * onTouchEvent reuses the values from the last draw to turn swipe lengths into steps.
	 */
	float px1,py1,px2,py2;	// grafu area
	float pgx1,pgy1;	// grafu area
	float pgx2,pgy2;	// grafu area
	float pgxd,pgyd;	// grafu area
	int graphWeightBottom;
	RectF pRectf;
	Paint pPaint;			// paint for background
	Paint textBlackPaint;		// paint for normal text
	Paint textBluePaint;		// paint for normal text
	Paint textGrayPaint;		// paint for normal text
	Paint textOrangePaint;		// paint for normal text
	Paint textWhitePaint;		// paint for normal text
	Paint mojiBlackPaint;
	Paint mojiDkgrayPaint;
	Paint mojiiroPaint;
	/**
	 * Starts as the bundled or external image and is replaced by scaled copies whenever the
	 * surface size changes.
	 */
	public Bitmap bitmapBG;			// bitmap for BG image
	Bitmap bmpChangeAccount;
	Bitmap bmpMemo;
	Bitmap bmpRecord;
	Bitmap bmpPrev;
	Bitmap bmpGet;
	Bitmap bmpNext;
	Bitmap bmpC;
	Bitmap bmpKaime;
	Bitmap bmpMaru;
	Bitmap bmpUe;
	Bitmap bmpShita;
	Bitmap bmpScale;
	Bitmap bmpNull;
	Bitmap bmpPlus;
	Bitmap bmpMinus;
	Bitmap bmpMaruh;
	private SurfaceHolder surfaceHolder;
	/**
	 * Must be assigned by the owner before the first draw or tap, because doDraw and the handlers
	 * call it for strings, titles, the database and activity launches.
	 */
	public EiWeight2Activity ownerActivity;
	/**
	 * 0 day entry, 1 weekly graph, 2 monthly graph, 3 monthly log, 4 menu; both onTouchEvent and
	 * doDraw switch on it.
	 */
	public int functionStatus;
	/**
	 * Every layout coordinate is multiplied by this factor, so hit areas and drawings keep their
	 * size across screen densities.
	 */
	public float scaledDensity = 1;
	boolean bgSetFlag = false;

	// rect list
	static final int ICON_NUM = 27;
	/**
	 * Entries stay null until setSurfaceSize fills them, so a touch or draw before the first
	 * surfaceChanged would dereference null.
	 */
	ClickRect rect[] = new ClickRect[ICON_NUM];

	/**
	 * Index 0..5 into every six-slot per-account array below.
	 */
	public int accountNo;
	/**
	 * 1 marks a slot in use; subNextAccount skips any slot whose value is not 1, and it needs at
	 * least one 1 to stop looping.
	 */
	public int[] accountUseFlag = new int[] {1,0,0,0,0,0};
	public String[] accountName = new String[] {"","","","","",""};
	public int[] accountHeight = new int[6];
	/**
	 * Compared directly with graphMin and graphMax, which are whole axis units times 100, so it is
	 * held in hundredths like the weights.
	 */
	public int[] aTargetWeight = new int[6];
	/**
	 * The date on show and the single date cursor shared by every loader, handler and drawing
	 * pass.
	 */
	Calendar calendar = Calendar.getInstance();

	/**
	 * Refilled from string resources on every doDraw and indexed by kaime or logKaime.
	 */
	String[] kaimes = new String[2];
	String[] kaimes_long = new String[2];

	// Syuruis : 体重、体脂肪、BMIこの順で記録
	String[] syuruis = new String[3];
	/**
	 * Padded copies of syuruis, centred on the log screen's type button.
	 */
	String[] syuruisd = new String[3];

	// indexed : 月、日、昼夜1or2(init:0)、種類(0:体重 1:体脂肪)
	// 今、見えている部分の2ヶ月分(index0:前月、index1:当月)
	public int[][][][] recMonth = new int[2][31][2][2];

	/**
	 * Text colour per day of the log month, filled by load1MonthArrayFromDB from each day's
	 * weekday.
	 */
	public int[] dayColor = new int[31];

	// indexed : 日(7日分)、昼夜1or2(init:0)、種類(init:0)
	public int[][][] recWeek = new int[7][2][2];

	// indexed : 日、昼夜1or2(init:0)、種類(init:0)
	// 今、表示している日付までの4日分
	public int[][][] rec4Days = new int[4][2][2];
	/**
	 * Month and day of the four rows in rec4Days; wArrayMemo holds their memos per kaime and is
	 * rebuilt on each load.
	 */
	int[] wArrayMonth = new int[4];
	int[] wArrayDay = new int[4];
	String[][] wArrayMemo;

	/**
	 * 0 or 1, which of the two daily records is being edited; doDraw forces 0 when twice recording
	 * is off.
	 */
	public int kaime;
	/**
	 * Weight in hundredths (6505 shows as 65.05) and body fat in tenths (215 shows as 21.5 %).
	 */
	public int currentWeight;
	public int currentBodyfat;
	public String currentMemo = "";
	/**
	 * Index into taniWeight and the step size used by the weight buttons.
	 */
	public int currentTani;

	/**
	 * Per-account values last entered or recorded, restored into current* when the account
	 * changes.
	 */
	public int[] prefWeight = new int[6];
	public int[] prefBodyfat = new int[6];
	/**
	 * Bottom of the weight axis in whole units; the axis spans four bands of graphScale units
	 * above it.
	 */
	public int[] prefGraphWeightStart = new int[6];
	public String[] prefMemo = new String[] {"","","","","",""};
	public int logDrawMode = 0;
	/**
	 * Units per horizontal band on both graphs, cycled 1..5 by subGraphScaleChange.
	 */
	public int graphScale = 1;
	
	/**
	 * Held as a field so the dialog's OK listener can read the text after the dialog closes.
	 */
	private EditText dialogEditText;

	// 前月・当月の日数
	int countOfMonthDay1;
	/**
	 * Day counts of the previous and current month, set by the monthly graph and used to space and
	 * offset its columns.
	 */
	int countOfMonthDay2;

	// ログ画面の回目・種類
	int logKaime;
	/**
	 * logKaime (0/1) picks which daily record the log shows; logSyurui 0, 1 and 2 pick weight,
	 * body fat and BMI.
	 */
	int logSyurui;


	//******************************************************************************
	//
	//		コンストラクタ
	//
	//******************************************************************************
	
    public MyView(Context context, AttributeSet attrs) {
        // Decodes the background and every icon once, registers for surface callbacks and creates
        // the text paints; sizes and layout wait for setSurfaceSize.
        super(context, attrs);

		this.context = context;

		// The bundled background is loaded first so the view still has one when external storage
		// is unmounted or holds no usable image.
		bitmapBG = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		// The external folder is read only when the storage state is anything other than
		// MEDIA_UNMOUNTED; the folder is created if absent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED) == false) {
			String pathRoot = Environment.getExternalStorageDirectory() + "/eiweight/";
			Log.d("", pathRoot);
			File newdir = new File(pathRoot);
			if(!newdir.exists()) {
				newdir.mkdir();
			}
			// A bg.png in that folder takes precedence; bg.jpg is tried only when no png exists.
			String filename = "bg.png";
			String path = pathRoot + filename;
			File file = new File(path);
			if(!file.exists()) {
				filename = "bg.jpg";
				path = pathRoot + filename;
				file = new File(path);
			}
			// A file that does not decode (decodeFile gives null, or throws) leaves the bundled
			// background in place.
			if(file.exists()) {
				try {
					Bitmap bitmapFile = BitmapFactory.decodeFile(path);
					if (bitmapFile != null) bitmapBG = bitmapFile;
				} catch (Exception e){
				}
			}
		}

		bmpChangeAccount = BitmapFactory.decodeResource(getResources(), R.drawable.changeacount);
		bmpMemo = BitmapFactory.decodeResource(getResources(), R.drawable.memo);
		bmpRecord = BitmapFactory.decodeResource(getResources(), R.drawable.record);
		bmpPrev = BitmapFactory.decodeResource(getResources(), R.drawable.prev);
		bmpGet = BitmapFactory.decodeResource(getResources(), R.drawable.getdate);
		bmpNext = BitmapFactory.decodeResource(getResources(), R.drawable.next);
		bmpC = BitmapFactory.decodeResource(getResources(), R.drawable.c);
		bmpKaime = BitmapFactory.decodeResource(getResources(), R.drawable.kaime);
		bmpMaru = BitmapFactory.decodeResource(getResources(), R.drawable.maru);
		bmpUe = BitmapFactory.decodeResource(getResources(), R.drawable.up);
		bmpShita = BitmapFactory.decodeResource(getResources(), R.drawable.down);
		bmpScale = BitmapFactory.decodeResource(getResources(), R.drawable.scale);
		bmpNull = BitmapFactory.decodeResource(getResources(), R.drawable.nullx);
		bmpPlus = BitmapFactory.decodeResource(getResources(), R.drawable.plus);
		bmpMinus = BitmapFactory.decodeResource(getResources(), R.drawable.minus);
		bmpMaruh = BitmapFactory.decodeResource(getResources(), R.drawable.maruh);

        // Registering this view as the callback makes surfaceChanged run, which builds the layout
        // and draws the first frame.
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);

		// Only colours are set here; doDraw sets text sizes on every pass because they depend on
		// scaledDensity and the screen.
		textBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textBlackPaint.setColor(Color.BLACK);
		textBlackPaint.setAntiAlias(true);
		textBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textBluePaint.setColor(Color.BLUE);
		textBluePaint.setAntiAlias(true);
		textGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textGrayPaint.setColor(Color.GRAY);
		textGrayPaint.setAntiAlias(true);
		textOrangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textOrangePaint.setColor(Color.rgb(160,0,50));
		textOrangePaint.setAntiAlias(true);
		mojiBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mojiBlackPaint.setColor(Color.rgb(0,0,0));
		mojiBlackPaint.setAntiAlias(true);
		mojiDkgrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mojiDkgrayPaint.setColor(Color.rgb(120,120,120));
		mojiDkgrayPaint.setAntiAlias(true);
		textWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textWhitePaint.setColor(Color.WHITE);
		textWhitePaint.setAntiAlias(true);

        // Focus is needed for onKeyDown to receive D-pad events.
        setFocusable(true);
    }

	/**
	 * Stores the surface size, scales the background to it and rebuilds every hit rectangle in
	 * scaled pixels. Rectangles anchored with canvasWidth or canvasHeight follow the right or
	 * bottom edge; the rest are fixed offsets from the top-left corner.
	 */
	public void setSurfaceSize(int width, int height) {
      canvasWidth = width;
      canvasHeight = height;

      bitmapBG =
                Bitmap.createScaledBitmap(bitmapBG, width, height, true);

	  // Example: width 480 and scaledDensity 1.5 put the account button at x 300..450 and y
	  // 15..60.
	  rect[CR_ACCOUNT] = new ClickRect(canvasWidth-120*scaledDensity,
				10*scaledDensity,canvasWidth-20*scaledDensity,40*scaledDensity);

	  // Previous and next day arrows sit either side of the date text that doDraw writes at 72 or
	  // 97 dp.
	  rect[CR_DAY_PREV] = new ClickRect(40*scaledDensity,50*scaledDensity,
				70*scaledDensity,80*scaledDensity);
	  rect[CR_DAY_NEXT] = new ClickRect(260*scaledDensity,50*scaledDensity,
				290*scaledDensity,80*scaledDensity);

	  // WEIGHT -
	  rect[CR_WEIGHT_PREV] = new ClickRect(260*scaledDensity,120*scaledDensity,
				290*scaledDensity,150*scaledDensity);
	  // WEIGHT +
	  rect[CR_WEIGHT_NEXT] = new ClickRect(260*scaledDensity,90*scaledDensity,
				290*scaledDensity,120*scaledDensity);

	  // BODYFAT -
	  rect[CR_BODYFAT_PREV] = new ClickRect(260*scaledDensity,190*scaledDensity,
				290*scaledDensity,220*scaledDensity);
	  // BODYFAT +
	  rect[CR_BODYFAT_NEXT] = new ClickRect(260*scaledDensity,160*scaledDensity,
				290*scaledDensity,190*scaledDensity);

	  // Built here, but neither onTouchEvent nor doDraw reads this entry.
	  rect[CR_C] = new ClickRect(canvasWidth-110*scaledDensity,180*scaledDensity,
				canvasWidth-80*scaledDensity,210*scaledDensity);

	  // On canvases taller than 600 px the memo and record buttons move down and right, leaving
	  // room for the memo text line that doDraw adds at the same height threshold.
	  if (canvasHeight > 600) {
		// MEMO
		rect[CR_MEMO] = new ClickRect(canvasWidth-170*scaledDensity,240*scaledDensity,
			  canvasWidth-130*scaledDensity,290*scaledDensity);
		// REC
		rect[CR_RECORD] = new ClickRect(canvasWidth-78*scaledDensity,240*scaledDensity,
			  canvasWidth-38*scaledDensity,290*scaledDensity);
	  } else {
		// MEMO
		rect[CR_MEMO] = new ClickRect(canvasWidth-200*scaledDensity,220*scaledDensity,
			  canvasWidth-160*scaledDensity,260*scaledDensity);
		// REC
		rect[CR_RECORD] = new ClickRect(canvasWidth-110*scaledDensity,220*scaledDensity,
			  canvasWidth-70*scaledDensity,260*scaledDensity);

	  }

	  // AddionalStatus Prev (Month)
	  rect[CR_LOG_MONTH_PREV] = new ClickRect(120*scaledDensity,canvasHeight-90*scaledDensity,
				150*scaledDensity,canvasHeight-60*scaledDensity);
	  // AddionalStatus Next (Month)
	  rect[CR_LOG_MONTH_NEXT] = new ClickRect(180*scaledDensity,canvasHeight-90*scaledDensity,
				210*scaledDensity,canvasHeight-60*scaledDensity);

	  // Graph-screen controls are anchored to the bottom and right edges so they stay beside the
	  // plot at any screen size.
	  rect[CR_GRAPH_GET] = new ClickRect(canvasWidth-45*scaledDensity,canvasHeight-90*scaledDensity,
				canvasWidth-15*scaledDensity,canvasHeight-60*scaledDensity);
	  // Vertically centred between the up arrow (top at 90 dp) and the down arrow (top at height
	  // minus 180 dp); with height 800 and density 1 the top is (90 + 620) / 2 = 355, so it spans
	  // 355..385.
	  rect[CR_GRAPH_SCALE] = new ClickRect(canvasWidth-45*scaledDensity,(90*scaledDensity+canvasHeight-180*scaledDensity)/2,
				canvasWidth-15*scaledDensity,(90*scaledDensity+canvasHeight-180*scaledDensity)/2+30*scaledDensity);

	  rect[CR_LOG_SYURUI] = new ClickRect(10*scaledDensity,canvasHeight-90*scaledDensity,
				100*scaledDensity,canvasHeight-60*scaledDensity);
	  rect[CR_LOG_KAIME] = new ClickRect(canvasWidth-105*scaledDensity,canvasHeight-90*scaledDensity,
				canvasWidth-15*scaledDensity,canvasHeight-60*scaledDensity);

	  rect[CR_GRAPH_UP] = new ClickRect(canvasWidth-45*scaledDensity,90*scaledDensity,
				canvasWidth-15*scaledDensity,120*scaledDensity);
	  rect[CR_GRAPH_DOWN] = new ClickRect(canvasWidth-45*scaledDensity,canvasHeight-180*scaledDensity,
				canvasWidth-15*scaledDensity,canvasHeight-150*scaledDensity);

	  // Redraws at once so the new layout and scaled background appear without waiting for input.
	  Canvas canvas = surfaceHolder.lockCanvas();
	  doDraw(canvas);
	  if(canvas != null) {
		surfaceHolder.unlockCanvasAndPost(canvas);
	  }
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each size or format change rebuilds the whole layout, including the first one after the
		// surface is created.
		setSurfaceSize(width, height);

    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Right arrow cycles accounts; centre records only on the day screen, where the current
		// values apply.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				subNextAccount();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (functionStatus == 0) {
					subRecord();
				}
				break;
			default:
				break;
		}
		// Redraws after every key, handled or not, then lets the superclass process the key too.
		switchonDoDraw();
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {


		// The press point is kept so the release can be classed as a swipe or a tap by its
		// distance from it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		// All actions run on release; each screen chooses its action from its own checks and then
		// redraws.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			upY = event.getY();

			switch (functionStatus) {
				case 0:
					// Buttons are tested before the coordinate bands so they win where they
					// overlap: the day arrows reach up to y 50 dp, inside the top strip that would
					// otherwise switch account.
					if (rect[CR_DAY_PREV].isIn(upX, upY)) {
						subPrevDay();
					} else if (rect[CR_DAY_NEXT].isIn(upX, upY)) {
						subNextDay();
					} else if (rect[CR_WEIGHT_PREV].isIn(upX, upY)) {
						subPrevWeight();
					} else if (rect[CR_WEIGHT_NEXT].isIn(upX, upY)) {
						subNextWeight();
					} else if (rect[CR_BODYFAT_PREV].isIn(upX, upY)) {
						subPrevBodyfat();
					} else if (rect[CR_BODYFAT_NEXT].isIn(upX, upY)) {
						subNextBodyfat();
					} else if (rect[CR_MEMO].isIn(upX, upY)) {
						subSetMemo();
					} else if (rect[CR_RECORD].isIn(upX, upY)) {
						subRecord();
					} else if (upY < 60 * scaledDensity) {
						subNextAccount();
					} else if (upY < 100 * scaledDensity && (upX > 120 * scaledDensity && upX < 270 * scaledDensity)) {
						subGetDay();
					} else if (upY < 160 * scaledDensity && (upX > 80 * scaledDensity && upX < 210 * scaledDensity)) {
						subGetWeight();
					} else if (upY < 220 * scaledDensity && (upX > 80 * scaledDensity && upX < 210 * scaledDensity)) {
						subGetBodyfat();
					}

					Canvas canvas = surfaceHolder.lockCanvas();
					doDraw(canvas);
					if(canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
					break;
				case 1:
					// A horizontal swipe longer than 40 dp moves the week; a rightward swipe goes
					// back in time.
					if (Math.abs(upX - downX) > 40 * scaledDensity) {
						int n = 1;
						if (PreferenceMain.getGraphflick(context).equals("p")) {
							// With the "p" flick setting the step is swipe length over one column
							// width from the last draw: a 150 px swipe with pgxd 60 moves 2 days.
							// A swipe shorter than one column gives n = 0 and the date does not
							// change.
							n = (int) (Math.abs(upX - downX) / pgxd);
						}
						if (upX > downX) {
							subGraphMoveDay(-n);
						} else {
							subGraphMoveDay(n);
						}
					} else if (Math.abs(upY - downY) > 40 * scaledDensity) {
						int n = 1;
						if (PreferenceMain.getGraphflick(context).equals("p")) {
							n = (int) (Math.abs(upY - downY) / pgyd);
						}
						// Swiping down raises the axis start and swiping up lowers it, by n times
						// graphScale units.
						if (upY > downY) {
							subGraphMove(n);
						} else {
							subGraphMove(-n);
						}
					} else if (upX > pgx1 && upX < pgx2 && upY > pgy1 && upY < pgy2) {
						// calendar is the rightmost of the seven columns, so subtracting 6 turns a
						// column into a day offset: a tap in column 2 moves back 4 days and column
						// 6 keeps the date; the day screen then opens on it.
						int nissuu = (int) ((upX - pgx1) / pgxd) - 6;
						calendar.add(Calendar.DAY_OF_MONTH, nissuu);
						changeFunction(0);

					} else if (upY < 60 * scaledDensity) {
						subNextAccount();
					} else if (rect[CR_GRAPH_SCALE].isIn(upX, upY)) {
						subGraphScaleChange();
					} else if (rect[CR_GRAPH_GET].isIn(upX, upY)) {
						subGraphGetLow();
					} else if (rect[CR_GRAPH_UP].isIn(upX, upY)) {
						subGraphUp();
					} else if (rect[CR_GRAPH_DOWN].isIn(upX, upY)) {
						subGraphDown();
					} else if (rect[CR_LOG_MONTH_PREV].isIn(upX, upY)) {
						subGraphPrevDay();
					} else if (rect[CR_LOG_MONTH_NEXT].isIn(upX, upY)) {
						subGraphNextDay();
					}

					canvas = surfaceHolder.lockCanvas();
					doDraw(canvas);
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
					break;
				case 2:
					// On the monthly graph a horizontal swipe over 20 dp steps a whole month, and
					// the bottom arrows step months rather than days.
					if (Math.abs(upX - downX) > 20 * scaledDensity) {
						if (upX > downX) {
							subPrevMonth();
						} else {
							subNextMonth();
						}
					} else if (Math.abs(upY - downY) > 20 * scaledDensity) {
						int n = 1;
						if (PreferenceMain.getGraphflick(context).equals("p")) {
							n = (int) (Math.abs(upY - downY) / pgyd);
						}
						if (upY > downY) {
							subGraphMove(n);
						} else {
							subGraphMove(-n);
						}
					} else if (upY < 60 * scaledDensity) {
						subNextAccount();

					} else if (rect[CR_GRAPH_SCALE].isIn(upX, upY)) {
						subGraphScaleChange();
					} else if (rect[CR_GRAPH_GET].isIn(upX, upY)) {
						subGraphGetLow();
					} else if (rect[CR_GRAPH_UP].isIn(upX, upY)) {
						subGraphUp();
					} else if (rect[CR_GRAPH_DOWN].isIn(upX, upY)) {
						subGraphDown();
					} else if (rect[CR_LOG_MONTH_PREV].isIn(upX, upY)) {
						subPrevMonth();
					} else if (rect[CR_LOG_MONTH_NEXT].isIn(upX, upY)) {
						subNextMonth();
					}

					canvas = surfaceHolder.lockCanvas();
					doDraw(canvas);
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost (canvas);
					}
					break;
				case 3:
					// The log screen uses only horizontal swipes, for months; vertical movement is
					// ignored.
					if (Math.abs(upX - downX) > 20 * scaledDensity) {
						if (upX > downX) {
							subPrevMonth();
						} else {
							subNextMonth();
						}
					} else if (upY < 60 * scaledDensity) {
						subNextAccount();

					} else if (rect[CR_LOG_KAIME].isIn(upX, upY) && PreferenceMain.isTwiceRecord(context)) {
						subSwapKaime();
					} else if (rect[CR_LOG_SYURUI].isIn(upX, upY)) {
						subChangeSyurui();
					} else if (rect[CR_LOG_MONTH_PREV].isIn(upX, upY)) {
						subPrevMonth();
					} else if (rect[CR_LOG_MONTH_NEXT].isIn(upX, upY)) {
						subNextMonth();
					}

					canvas = surfaceHolder.lockCanvas();
					doDraw(canvas);
					if(canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
					break;
				case 4:
					// Counts as a tap only if the finger moved under 30 dp on both axes, so
					// scrolling gestures do not pick a menu row.
					if (Math.abs(upX - downX)<(30*scaledDensity) && Math.abs(upY - downY)<(30*scaledDensity)) {
						if (upX > 30*scaledDensity && upX < canvasWidth-27*scaledDensity) {
							// Rows are 30 dp tall every 50 dp from 100 dp, the same rows doDraw
							// paints: y = 210 dp falls in 200..230, row 2, and calls
							// menuAction(2).
							if (upY > 100*scaledDensity && upY < 130*scaledDensity) {
								ownerActivity.menuAction(0);
							}
							if (upY > 150*scaledDensity && upY < 180*scaledDensity) {
								ownerActivity.menuAction(1);
							}
							if (upY > 200*scaledDensity && upY < 230*scaledDensity) {
								ownerActivity.menuAction(2);
							}
							if (upY > 250*scaledDensity && upY < 280*scaledDensity) {
								ownerActivity.menuAction(3);
							}
							if (upY > 300*scaledDensity && upY < 330*scaledDensity) {
								ownerActivity.menuAction(4);
							}
						}
					}

					canvas = surfaceHolder.lockCanvas();
					doDraw(canvas);
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
					break;
				default:
					break;
			}
		}
		// Returning true consumes the down event, which is what lets the matching up event reach
		// this method.
		return true;
	}

	public void switchonDoDraw() {

		// lockCanvas can return null when the surface is not ready, so drawing and posting happen
		// only with a real canvas.
		Canvas canvas = surfaceHolder.lockCanvas();
		if(canvas != null) doDraw(canvas);

		if(canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
	}

	//******************************************************************************
	//		各種登録
	//******************************************************************************

	//**********************************************
	// 0:Day 1:Graph(Week) 2:Graph(Month) 3:Log 4:Menu
	//**********************************************
	public void changeFunction(int num) {
		// The status is set first because initByFunction and doDraw both branch on it; data loads
		// before the draw because doDraw reads the arrays loaded for the new screen.
		functionStatus = num;
		ownerActivity.settingButtonColor(num);
		initByFunction();
		switchonDoDraw();
	}
	/**
	 * Sets the title and reloads the arrays for the current screen from calendar and accountNo;
	 * called after any date, month or account change.
	 */
	private void initByFunction() {
		switch (functionStatus) {
		case  0 :
			ownerActivity.setTitle("EiWeight");
			load4DaysArrayFromDB();
			break;
		case  1 :
			ownerActivity.setTitle("EiWeight Graph Weekly");
			load7Days();
			break;
		case  2 :
			ownerActivity.setTitle("EiWeight Graph Monthly");
			load2MonthArrayFromDB();
			break;
		case  3 :
			if(PreferenceMain.isTwiceRecord(context)) {
				// Month is zero-based in Calendar, hence +1: month index 2 prints as 03, and with
				// logKaime 1 the title ends in " : 2 )".
				ownerActivity.setTitle(String.format("EiWeight Log Screen ( %04d", calendar.get(Calendar.YEAR))
							+ " / " + String.format("%02d%s", calendar.get(Calendar.MONTH)+1, " : "+(logKaime+1)+" )"));
			} else {
				ownerActivity.setTitle(String.format("EiWeight Log Screen ( %04d", calendar.get(Calendar.YEAR))
							+ " / " + String.format("%02d%s", calendar.get(Calendar.MONTH)+1, " )"));
			}
			load1MonthArrayFromDB();
			break;
		case  4 :
			ownerActivity.setTitle("EiWeight etc...");
			break;
		}
	}

	//**********************************************
	// AC
	//**********************************************
	public void subNextAccount() {
		// Steps to the next slot whose use flag is 1, wrapping from 5 to 0: with flags
		// {1,0,1,0,0,0} account 0 moves to 2, and account 2 wraps to 0. With one account in use it
		// comes back to itself.
		boolean flag = false;
		// accountNoの変更
		accountNo++;
		if (accountNo > 5) {
			accountNo = 0;
		}

		while (!flag) {
			if (accountUseFlag[accountNo] == 1) {
				flag = true;
			} else {
				accountNo++;
				if (accountNo > 5) {
					accountNo = 0;
				}
			}
		}

		// データ表示
		currentWeight = prefWeight[accountNo];
		currentBodyfat = prefBodyfat[accountNo];
		currentMemo = prefMemo[accountNo];

		initByFunction();
	}

	//**********************************************
	// DAY
	//**********************************************
	public void subGetDay() {
		// Opens a picker on calendar's date; the chosen date comes back through onDateSet on this
		// view.
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				context, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		datePickerDialog.show();
	}
	public void subPrevDay() {
		// With two records a day the arrow walks (day, record) pairs: record 1 goes to record 0 of
		// the same day with no reload, record 0 goes to record 1 of the day before and reloads.
		if(PreferenceMain.isTwiceRecord(context)) {
			if(kaime == 1) {
				kaime = 0;
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				kaime = 1;
				load4DaysArrayFromDB();
			}
		} else {
			// With one record a day each step is a whole day and kaime stays 0.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			kaime = 0;
			load4DaysArrayFromDB();
		}
	}
	public void subNextDay() {
		// Mirror of subPrevDay: record 0 goes to record 1 of the same day, record 1 goes to record
		// 0 of the next day.
		if(PreferenceMain.isTwiceRecord(context)) {
			if(kaime == 0) {
				kaime = 1;
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				kaime = 0;
				load4DaysArrayFromDB();
			}
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			kaime = 0;
			load4DaysArrayFromDB();
		}
	}

	public void subPrevMonth() {
		// Calendar.add clamps the day, so stepping from the 31st into a 30-day month lands on the
		// 30th, and later steps keep that day.
		calendar.add(Calendar.MONTH, -1);
		initByFunction();
	}
	public void subNextMonth() {
		calendar.add(Calendar.MONTH, 1);
		initByFunction();
	}

	//**********************************************
	// WEIGHT
	//**********************************************
	public void subGetWeight() {
		// Launches the numeric entry screen with request code 0; the subtitle and background
		// colour tell the user which value is being entered.
		Intent intentEntry = new Intent(ownerActivity.getApplicationContext(),EntryActivity.class);
		intentEntry.putExtra("SUBTITLE", ownerActivity.getString(R.string.weight));
		intentEntry.putExtra("BACKGROUND", Color.rgb(200, 255, 200));
		ownerActivity.startActivityForResult(intentEntry, 0);
	}
	public void subPrevWeight() {
		// With the 0.01 setting the step is one hundredth. Otherwise the step is (currentTani+1)*5
		// hundredths (5 for kg, 10 for lb), and the value drops by a step and is floored to a
		// multiple of it: kg 6553 becomes 6548/5*5 = 6545.
		if(PreferenceMain.isWeight001(context)){currentWeight--;}
		else currentWeight = (currentWeight-(currentTani+1)*5)/((currentTani+1)*5)*((currentTani+1)*5);
		// The value never goes below zero.
		if(currentWeight<0) currentWeight=0;
		prefWeight[accountNo] = currentWeight;
		// Also written to the displayed day's slot, because with date sync doDraw replaces
		// currentWeight with that slot when it is non-zero; nothing is persisted until subRecord.
		rec4Days[3][kaime][0] = currentWeight;
	}
	public void subNextWeight() {
		if(PreferenceMain.isWeight001(context)){currentWeight++;}
		else currentWeight = (currentWeight+(currentTani+1)*5)/((currentTani+1)*5)*((currentTani+1)*5);
		prefWeight[accountNo] = currentWeight;
		rec4Days[3][kaime][0] = currentWeight;
	}

	//**********************************************
	// BODYFAT
	//**********************************************
	public void subGetBodyfat() {
		Intent intentEntry = new Intent(ownerActivity.getApplicationContext(), EntryActivity.class);
		intentEntry.putExtra("SUBTITLE", ownerActivity.getString(R.string.body_fat));
		intentEntry.putExtra("BACKGROUND", Color.rgb(255, 200, 200));
		ownerActivity.startActivityForResult(intentEntry, 0);
	}
	public void subPrevBodyfat() {
		// Body fat moves by one tenth of a percent and never goes below zero; like weight it is
		// mirrored into rec4Days for display only.
		currentBodyfat--;
		if(currentBodyfat<0) currentBodyfat=0;
		prefBodyfat[accountNo] = currentBodyfat;
		rec4Days[3][kaime][1] = currentBodyfat;
	}

	public void subNextBodyfat() {
		currentBodyfat++;
		prefBodyfat[accountNo] = currentBodyfat;
		rec4Days[3][kaime][1] = currentBodyfat;
	}

	//**********************************************
	// MEMO
	//**********************************************
	public void subSetMemo() {
		// Edits the memo in a single-line dialog; the literal text "null" is treated as an empty
		// memo.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(ownerActivity);

		builder1.setTitle("Memo");
		builder1.setIcon(R.drawable.icon);

		dialogEditText = new EditText(ownerActivity);
		dialogEditText.setSingleLine(true);
		if (currentMemo == null) {
			currentMemo = "";
		} else {
			if (currentMemo.equals("null")) {
				currentMemo = "";
			}
		}
		dialogEditText.setText(currentMemo);
		builder1.setView(dialogEditText);	// InputDialogに値を保持させる。

		// OK
		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				// Runs on OK only. Each comma becomes a space, and the memo is stored in prefMemo
				// and in the displayed day's wArrayMemo slot, which doDraw reads back into
				// currentMemo when date sync is on.
				currentMemo = dialogEditText.getText().toString();
				currentMemo = currentMemo.replaceAll(",", " ");
				prefMemo[accountNo] = currentMemo;
				wArrayMemo[3][kaime] = currentMemo;

				Canvas canvas = surfaceHolder.lockCanvas();
				doDraw(canvas);
				if(canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
			}
		});
		builder1.create();
		builder1.show();
	}

	//**********************************************
	// CONFIRM
	//**********************************************
	public void subRecord() {
		// Persists the current weight and body fat under per-account keys such as "weight2", then
		// passes the record to the activity.
		prefWeight[accountNo] = currentWeight;
		prefBodyfat[accountNo] = currentBodyfat;
		EiWeight2Activity.editor.putInt("weight" + accountNo, prefWeight[accountNo]);
		EiWeight2Activity.editor.putInt("bodyfat" + accountNo, prefBodyfat[accountNo]);
		EiWeight2Activity.editor.commit();

		// Builds a yyyyMMdd key; Calendar months start at 0, so day 5 of month index 0 becomes
		// "...0105" after the year.
		String sDate = String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE));
		ownerActivity.doRecord(accountNo, sDate, kaime, currentWeight, currentBodyfat, currentMemo);
	}

	//**********************************************
	// LOG (Kaime,Syurui)
	//**********************************************
	public void subSwapKaime() {
		// Toggles between records 0 and 1 and retitles; recMonth already holds both records, so
		// nothing is reloaded.
		logKaime = 1 - logKaime;
		if(PreferenceMain.isTwiceRecord(context)) {
			ownerActivity.setTitle(String.format("EiWeight Log Screen ( %04d", calendar.get(Calendar.YEAR))
						+ " / " + String.format("%02d%s", calendar.get(Calendar.MONTH)+1, " : "+(logKaime+1)+" )"));
		} else {
			ownerActivity.setTitle(String.format("EiWeight Log Screen ( %04d", calendar.get(Calendar.YEAR))
						+ " / " + String.format("%02d%s", calendar.get(Calendar.MONTH)+1, " )"));
		}
	}
	public void subChangeSyurui() {
		// Cycles 0 → 1 → 2 → 0 through weight, body fat and BMI.
		switch (logSyurui){
			case 0:
				logSyurui++;
				break;
			case 1:
				logSyurui++;
				break;
			case 2:
				logSyurui = 0;
				break;
		}
	}

	//**********************************************
	// GRAPH
	//**********************************************
	public void subGraphPrevDay() {
		// On the weekly graph the bottom arrows shift the window one day at a time.
		subGraphMoveDay(-1);
	}
	public void subGraphNextDay() {
		subGraphMoveDay(1);
	}

	public void subGraphMoveDay(int n) {
		// n may be negative, zero or several days; the current screen's data is reloaded for the
		// new date.
		calendar.add(Calendar.DAY_OF_MONTH, n);
		initByFunction();
	}

	public void subGraphGetLow() {
		// Opens the entry screen with request code 0 to ask for the graph's lower limit.
		Intent intentEntry = new Intent(ownerActivity.getApplicationContext(),EntryActivity.class);
		intentEntry.putExtra("SUBTITLE", ownerActivity.getString(R.string.lower_limit));
		intentEntry.putExtra("BACKGROUND", Color.rgb(200, 200, 200));
		ownerActivity.startActivityForResult(intentEntry, 0);
	}

	public void subGraphUp() {
		subGraphMove(1);
	}
	public void subGraphDown() {
		subGraphMove(-1);
	}

	public void subGraphMove(int n) {
		// Shifts the axis start by graphScale units per step, with no bound, and persists it per
		// account: scale 2 and n = -3 lower it by 6.
		prefGraphWeightStart[accountNo] += (graphScale*n);
		EiWeight2Activity.editor.putInt("graphweight" + accountNo, prefGraphWeightStart[accountNo]);
		EiWeight2Activity.editor.commit();
	}

	public void subGraphScaleChange() {
		// Cycles 1..5 and persists one scale shared by every account.
		graphScale++;
		if(graphScale > 5) graphScale = 1;
		EiWeight2Activity.editor.putInt("graphscale", graphScale);
		EiWeight2Activity.editor.commit();
	}

	//**********************************************
	// 入力結果の反映
	//**********************************************
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based like Calendar.MONTH, so it is set unchanged. Record 0 is
		// selected, the four days reload and the screen redraws, since the picker opens only from
		// the day screen.
		calendar.set(Calendar.YEAR,year);
		calendar.set(Calendar.MONTH,monthOfYear);
		calendar.set(Calendar.DATE,dayOfMonth);
		kaime = 0;
		load4DaysArrayFromDB();
		// 再描画
		Canvas canvas = surfaceHolder.lockCanvas();
		doDraw(canvas);
		if(canvas != null) {
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	public void setWeight(int weight) {
		// Unlike the +/- buttons, a typed value is persisted immediately under the account's key
		// and shown through the rec4Days slot.
		currentWeight = weight;
		prefWeight[accountNo] = weight;
		rec4Days[3][kaime][0] = weight;
		EiWeight2Activity.editor.putInt("weight" + accountNo, prefWeight[accountNo]);
		EiWeight2Activity.editor.commit();
	}
	public void setBodyfat(int bodyfat) {
		// Same as setWeight for body fat, in tenths of a percent.
		currentBodyfat = bodyfat;
		prefBodyfat[accountNo] = bodyfat;
		rec4Days[3][kaime][1] = bodyfat;
		EiWeight2Activity.editor.putInt("bodyfat" + accountNo, prefBodyfat[accountNo]);
		EiWeight2Activity.editor.commit();
	}


	//******************************************************************************
	//		DB関連
	//		カーソルの列 2:日付 3:回目 4:体重 5:体脂肪 6:メモ
	//******************************************************************************
	// Load Month Mode
	public void load2MonthArrayFromDB() {
		// Clears both months first, because drawing treats 0 as "no record" and days without rows
		// must not keep old values.
		DaoRec dao = new DaoRec(ownerActivity.db);
		int wKaime;
		Cursor cursor;

		for(int i=0; i<31; i++) {
			recMonth[0][i][0][0] = 0;
			recMonth[0][i][0][1] = 0;
			recMonth[0][i][1][0] = 0;
			recMonth[0][i][1][1] = 0;
			recMonth[1][i][0][0] = 0;
			recMonth[1][i][0][1] = 0;
			recMonth[1][i][1][0] = 0;
			recMonth[1][i][1][1] = 0;
		}
		// Index 0 holds the previous month and index 1 the current one. calendar is moved back one
		// month and then forward again around the two queries, and then given back its day, which
		// a shorter previous month would clamp.
		int day = calendar.get(Calendar.DATE);
		calendar.add(Calendar.MONTH, -1);
		cursor = dao.findCursorByMonth(accountNo, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
		// Each row's date is split into the wDay field, whose 1-based day picks the array slot;
		// the row's record number (0 or 1) picks the third index.
		while (cursor.moveToNext()) {
			subHidukeBunkai(cursor.getString(2));
			wKaime = cursor.getInt(3);
			recMonth[0][wDay-1][wKaime][0] = cursor.getInt(4);
			recMonth[0][wDay-1][wKaime][1] = cursor.getInt(5);
		}
		cursor.close();
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, day);
		cursor = dao.findCursorByMonth(accountNo, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
		while (cursor.moveToNext()) {
			subHidukeBunkai(cursor.getString(2));
			wKaime = cursor.getInt(3);
			recMonth[1][wDay-1][wKaime][0] = cursor.getInt(4);
			recMonth[1][wDay-1][wKaime][1] = cursor.getInt(5);
		}
		cursor.close();

	}

	public void load1MonthArrayFromDB() {
		// Loads only the month on show, into index 1, and colours each day by its weekday for the
		// log screen.
		DaoRec dao = new DaoRec(ownerActivity.db);
		int wKaime;
		Cursor cursor;
		int dayOfWeek;
		int yearInput;
		int monthInput;

		for(int i=0; i<31; i++) {
						recMonth[1][i][0][0] = 0;
						recMonth[1][i][0][1] = 0;
						recMonth[1][i][1][0] = 0;
						recMonth[1][i][1][1] = 0;
		}
		yearInput = calendar.get(Calendar.YEAR);
		monthInput = calendar.get(Calendar.MONTH)+1;
		cursor = dao.findCursorByMonth(accountNo, yearInput, monthInput);
		while (cursor.moveToNext()) {
			subHidukeBunkai(cursor.getString(2));
			wKaime = cursor.getInt(3);
			recMonth[1][wDay-1][wKaime][0] = cursor.getInt(4);
			recMonth[1][wDay-1][wKaime][1] = cursor.getInt(5);
		}
		cursor.close();

		// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for Sunday to
		// 6 for Saturday.
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;	// 日曜 to 土曜 = 0 to 6
		// 月の1日の曜日
		dayOfWeek = (dayOfWeek + 7 - (day % 7 - 1)) % 7;

		// Saturdays (6) get blue, Sundays (0) red and other days near-black, all at alpha 180; all
		// 31 slots are filled even for shorter months.
		for(int i=0; i<31; i++) {
			switch (dayOfWeek%7){
				case 1:
					dayColor[i] = Color.argb(180, 0,0,0);
					break;
				case 2:
					dayColor[i] = Color.argb(180, 0,0,0);
					break;
				case 3:
					dayColor[i] = Color.argb(180, 0,0,0);
					break;
				case 4:
					dayColor[i] = Color.argb(180, 0,0,0);
					break;
				case 5:
					dayColor[i] = Color.argb(180, 0,0,0);
					break;
				case 6:
					dayColor[i] = Color.argb(180, 0,0,255);
					break;
				case 0:
					dayColor[i] = Color.argb(180, 255,0,0);
					break;
			}
			dayOfWeek++;
		}
	}

	public void load4DaysArrayFromDB() {
		// Recreated on each load so memos of other days or accounts do not carry over; days
		// without a record keep null.
		wArrayMemo = new String[4][2];

		DaoRec dao = new DaoRec(ownerActivity.db);
		Cursor cursor;
		// These locals shadow the wYear, wMonth and wDay fields; subHidukeBunkai below writes the
		// fields, not these.
		int wYear, wMonth, wDay;

						rec4Days[0][0][0] = 0;
						rec4Days[0][0][1] = 0;
						rec4Days[0][1][0] = 0;
						rec4Days[0][1][1] = 0;
						rec4Days[1][0][0] = 0;
						rec4Days[1][0][1] = 0;
						rec4Days[1][1][0] = 0;
						rec4Days[1][1][1] = 0;
						rec4Days[2][0][0] = 0;
						rec4Days[2][0][1] = 0;
						rec4Days[2][1][0] = 0;
						rec4Days[2][1][1] = 0;
						rec4Days[3][0][0] = 0;
						rec4Days[3][0][1] = 0;
						rec4Days[3][1][0] = 0;
						rec4Days[3][1][1] = 0;
		// Rows 0..3 are the three days before the displayed date and the date itself, so row 3 is
		// the one being edited.
		calendar.add(Calendar.DAY_OF_MONTH, -3);
		for(int i=0; i<4; i++) {
			wYear = calendar.get(Calendar.YEAR);
			wMonth = calendar.get(Calendar.MONTH)+1;
			wDay = calendar.get(Calendar.DATE);
			wArrayMonth[i] = wMonth;
			wArrayDay[i] = wDay;
			for(int j=0; j<2; j++) {
				cursor = dao.findCursorByDayKaime(accountNo, wYear, wMonth, wDay, j);
				// A day or record with no row keeps the zeros and null set above, which the day
				// screen shows as "---".
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					subHidukeBunkai(cursor.getString(2));
					rec4Days[i][j][0] = cursor.getInt(4);
					rec4Days[i][j][1] = cursor.getInt(5);
					wArrayMemo[i][j] = cursor.getString(6);
				}
				cursor.close();
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Four forward steps after going back three leave calendar one day ahead; this step
		// restores the displayed date.
		calendar.add(Calendar.DAY_OF_MONTH, -1);

	}

	/**
	 * Fills seven days ending on calendar's date: index 0 is six days back and index 6 is the date
	 * itself.
	 */
	public void load7Days() {
		DaoRec dao = new DaoRec(ownerActivity.db);
		Rec wRec;
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		for (int i=0; i<7; i++) {
			String sDate = String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE));

			// Record 0 and record 1 are fetched separately; a missing one is stored as zeros,
			// which the graph skips.
			wRec = dao.getRecBySameRecord(accountNo, sDate, 0);
			if(wRec != null) {
				recWeek[i][0][0] = wRec.weight;
				recWeek[i][0][1] = wRec.bodyfat;
			} else {
				recWeek[i][0][0] = 0;
				recWeek[i][0][1] = 0;
			}

			wRec = dao.getRecBySameRecord(accountNo, sDate, 1);
			if(wRec != null) {
				recWeek[i][1][0] = wRec.weight;
				recWeek[i][1][1] = wRec.bodyfat;
			} else {
				recWeek[i][1][0] = 0;
				recWeek[i][1][1] = 0;
			}

			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Undoes the seventh forward step so calendar ends on the date it started from.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
	}


	/**
	 * Outputs of subHidukeBunkai, read by the loaders after each call.
	 */
	int wYear,wMonth,wDay;
	// yyyyMMdd 形式の日付を年・月・日に分解
	public void subHidukeBunkai(String sDate) {
		// Characters 0..3 are the year, 4..5 the 1-based month and 6..7 the day; a shorter or
		// non-numeric string throws.
		wYear = Integer.parseInt(sDate.substring(0, 4));
		wMonth = Integer.parseInt(sDate.substring(4, 6));
		wDay = Integer.parseInt(sDate.substring(6, 8));
	}

	// 白い影付きで文字を描画
	public void subDrawFlowText(Canvas canvas, String string, float x, float y, Paint paint) {
		// The white copy is drawn 2 px down and right before the text, giving a light shadow at
		// the caller's text size.
		textWhitePaint.setTextSize(paint.getTextSize());
		canvas.drawText(string, x + 2, y + 2, textWhitePaint);
		canvas.drawText(string, x, y, paint);
	}

	public void subDrawFlowText2(Canvas canvas, String string, float x, float y, Paint paint) {
		// Same as subDrawFlowText with a 1 px offset, for smaller labels.
		textWhitePaint.setTextSize(paint.getTextSize());
		canvas.drawText(string, x + 1, y + 1, textWhitePaint);
		canvas.drawText(string, x, y, paint);
	}


	//******************************************************************************
	//		DRAW
	//******************************************************************************
	protected void doDraw(Canvas canvas) {
		// Layout below uses the live canvas size rather than the values stored by setSurfaceSize.
		canvasWidth = canvas.getWidth();
		canvasHeight = canvas.getHeight();
		textBluePaint.setTextSize((int)(18*scaledDensity));
		textBlackPaint.setTextSize((int)(18*scaledDensity));
		textGrayPaint.setTextSize((int)(18*scaledDensity));
		textOrangePaint.setTextSize((int)(18*scaledDensity));
		mojiBlackPaint.setTextSize((int)(18*scaledDensity));
		mojiDkgrayPaint.setTextSize((int)(18*scaledDensity));
		// Label strings are re-read on every draw, so they always match the current resources.
		kaimes[0] = ownerActivity.getString(R.string.first);
		kaimes[1] = ownerActivity.getString(R.string.second);
		kaimes_long[0] = ownerActivity.getString(R.string.first_long);
		kaimes_long[1] = ownerActivity.getString(R.string.second_long);
		syuruis[0] = ownerActivity.getString(R.string.weight);
		syuruis[1] = ownerActivity.getString(R.string.body_fat);
		syuruis[2] = ownerActivity.getString(R.string.bmi);
		syuruisd[0] = "  " + syuruis[0];
		syuruisd[1] = syuruis[1];
		syuruisd[2] = "    " + syuruis[2];

		// Keeps kaime at 0 once twice-daily recording is turned off, so indexes never point at the
		// second record.
		if(!PreferenceMain.isTwiceRecord(context)) kaime = 0;

		int bodyfat_range_low = 0;
		// The setting's leading digit sets the bottom of the body-fat axis (10 to 70 %, otherwise
		// 0) and a trailing a or b narrows the span from 40 to 20 or 10 points: "3a" gives 30..50
		// %.
		if(PreferenceMain.getBodyfatRange(context).startsWith("1")){
			bodyfat_range_low = 10;
		} else if(PreferenceMain.getBodyfatRange(context).startsWith("2")){
			bodyfat_range_low = 20;
		} else if(PreferenceMain.getBodyfatRange(context).startsWith("3")){
			bodyfat_range_low = 30;
		} else if(PreferenceMain.getBodyfatRange(context).startsWith("4")){
			bodyfat_range_low = 40;
		} else if(PreferenceMain.getBodyfatRange(context).startsWith("5")){
			bodyfat_range_low = 50;
		} else if(PreferenceMain.getBodyfatRange(context).startsWith("6")){
			bodyfat_range_low = 60;
		} else if(PreferenceMain.getBodyfatRange(context).startsWith("7")){
			bodyfat_range_low = 70;
		}
		int bodyfat_range_width = 40;
		if(PreferenceMain.getBodyfatRange(context).endsWith("a")){
			bodyfat_range_width = 20;
		} else if(PreferenceMain.getBodyfatRange(context).endsWith("b")){
			bodyfat_range_width = 10;
		}

		// draw BG Image
		if (cw != canvasWidth || ch != canvasHeight) {
			bitmapBG = Bitmap.createScaledBitmap(bitmapBG, canvasWidth, canvasHeight, true);
			cw = canvasWidth;
			ch = canvasHeight;
		}
		canvas.drawBitmap(bitmapBG, 0, 0, null);

		paint = new Paint();

		Paint wPaint = new Paint();

		// 影
		wPaint.setColor(Color.argb(255,200,50,0));
		// The darker rectangle, offset 3 dp, is drawn first so the header bar on top of it gets a
		// shadow.
		RectF rectf = new RectF (11*scaledDensity,11*scaledDensity,canvasWidth-7*scaledDensity,44*scaledDensity);
		canvas.drawRoundRect(rectf, 10*scaledDensity, 10*scaledDensity, wPaint);
		// 本体
		wPaint.setColor(Color.argb(255,243,100,0));
		RectF rectf1 = new RectF (8*scaledDensity,8*scaledDensity,canvasWidth-10*scaledDensity,41*scaledDensity);
		canvas.drawRoundRect(rectf1, 10*scaledDensity, 10*scaledDensity, wPaint);

		// The account-switch icon appears only when more than one account is in use.
		if(accountUseFlag[0]+accountUseFlag[1]+accountUseFlag[2]+accountUseFlag[3]+accountUseFlag[4]+accountUseFlag[5] > 1) {
			rect[CR_ACCOUNT].draw(canvas, bmpChangeAccount, paint);
		}

		// AC
		textBlackPaint.setColor(Color.argb(255,255,255,255));
		// Header text grows to 28 dp only at densities of 1 or more; below that it keeps 18 dp.
		if(scaledDensity>=1.0) textBlackPaint.setTextSize((int)(28*scaledDensity));
		canvas.drawText("#"+(accountNo+1)+" "+accountName[accountNo], 20*scaledDensity,35*scaledDensity,textBlackPaint);
		textBlackPaint.setColor(Color.BLACK);

		// The local hides the field of the same name. With date sync, values come from the
		// displayed day's record where it is non-zero and are then drawn black; values carried
		// over from the last entry stay dark gray. The memo always comes from the record and may
		// be null.
		Paint mojiiroPaint = mojiDkgrayPaint;
		if(PreferenceMain.isDateSync(context)) {
			if(rec4Days[3][kaime][0] != 0) {
				currentWeight = rec4Days[3][kaime][0];
				mojiiroPaint = mojiBlackPaint;
			}
			if(rec4Days[3][kaime][1] != 0) {
				currentBodyfat = rec4Days[3][kaime][1];
				mojiiroPaint = mojiBlackPaint;
			}
			currentMemo = wArrayMemo[3][kaime];
		} else {
			mojiiroPaint = mojiBlackPaint;
		}
		// CurrentView
		switch (functionStatus){
		case 0 :
			//*************************************
			//******** TEXT
			//*************************************

			// Date
			textBlackPaint.setTextSize((int)(22*scaledDensity));
			// The date line with a record label is longer, so it starts further left (72 dp
			// instead of 97 dp).
			if(PreferenceMain.isTwiceRecord(context)) {
				String str = String.format("%04d / %02d / %02d",calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE)) + " : " + kaimes[kaime];
				subDrawFlowText(canvas, str, 72*scaledDensity,73*scaledDensity,textBlackPaint);
			} else {
				String str = String.format("%04d / %02d / %02d",calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE));
				subDrawFlowText(canvas, str, 97*scaledDensity,73*scaledDensity,textBlackPaint);
			}
			rect[CR_DAY_PREV].draw(canvas, bmpPrev, paint);
			rect[CR_DAY_NEXT].draw(canvas, bmpNext, paint);

			textGrayPaint.setTextSize((int)(14*scaledDensity));
			subDrawFlowText(canvas, ownerActivity.getText(R.string.weight).toString(), 20*scaledDensity,130*scaledDensity,textGrayPaint);

			rect[CR_WEIGHT_PREV].draw(canvas, bmpMinus, paint);
			rect[CR_WEIGHT_NEXT].draw(canvas, bmpPlus, paint);
			mojiiroPaint.setTextSize((int)(42*scaledDensity));
			// 体重
			if(currentWeight>=10000) {
				subDrawFlowText(canvas, String.format("%7s",(currentWeight/100)+"."+String.format("%02d",currentWeight%100))
						+" "+taniWeight[currentTani]
						, 60*scaledDensity,130*scaledDensity,mojiiroPaint);
			} else {
				subDrawFlowText(canvas, String.format("%7s",(currentWeight/100)+"."+String.format("%02d",currentWeight%100))
						+" "+taniWeight[currentTani]
						, 70*scaledDensity,130*scaledDensity,mojiiroPaint);
			}

			subDrawFlowText(canvas, ownerActivity.getText(R.string.body_fat).toString(), 20*scaledDensity,200*scaledDensity, textGrayPaint);

			rect[CR_BODYFAT_PREV].draw(canvas, bmpMinus, paint);
			rect[CR_BODYFAT_NEXT].draw(canvas, bmpPlus, paint);

			// Tenths split the same way: 215 prints as "   21.5 %".
			subDrawFlowText(canvas,
					String.format("%7s",(currentBodyfat/10)+"."+String.format("%01d",currentBodyfat%10))+" %",
					80*scaledDensity,200*scaledDensity,mojiiroPaint);

			rect[CR_MEMO].draw(canvas, bmpMemo, paint);

			textGrayPaint.setTextSize((int)(12*scaledDensity));
			subDrawFlowText(canvas,"Memo",rect[CR_MEMO].x1,rect[CR_MEMO].y1+15*scaledDensity,textGrayPaint);

			rect[CR_RECORD].draw(canvas, bmpRecord, paint);

			textBlackPaint.setTextSize((int)(18*scaledDensity));

			// The memo line exists only on canvases taller than 600 px, where the buttons were
			// moved to leave room.
			float initmy = 160*scaledDensity;
			if(canvasHeight > 600) {
				initmy += (72*scaledDensity);
				subDrawFlowText(canvas, "Memo", 20*scaledDensity,initmy,textGrayPaint);
				if(currentMemo != null && !currentMemo.equals("") && !currentMemo.equals("null")) {
					subDrawFlowText(canvas, currentMemo, 80*scaledDensity,initmy,textBlackPaint);
				}
			}

			// 4days List
			textBlackPaint.setTextSize((int)(12*scaledDensity));
			// The list's base line is the middle of (height - 80 dp) and 266 dp, plus 40 dp. With
			// height 800 and density 1 that is (720 + 266) / 2 + 40 = 533, and rows 0..2 sit at
			// 491, 505 and 519.
			initmy = canvasHeight-80*scaledDensity;
			initmy += (266*scaledDensity);
			initmy /= 2;
			initmy += (40*scaledDensity);
			// Only rows 0..2, the three previous days, are listed; row 3 is the day shown above.
			for (int i=0; i<3; i++) {
				float my = initmy-(3-i)*14*scaledDensity;
				subDrawFlowText(canvas, String.format("%02d/%02d",wArrayMonth[i],wArrayDay[i])+" : ", 10*scaledDensity, my,textBlackPaint); 
				if(rec4Days[i][kaime][0] != 0) {
					subDrawFlowText(canvas, String.format("%3d.%02d",(rec4Days[i][kaime][0]/100),(rec4Days[i][kaime][0]%100))+taniWeight[currentTani], 50*scaledDensity, my,textBlackPaint); 
				} else {
					subDrawFlowText(canvas, "---", 60*scaledDensity, my,textBlackPaint); 
				}
				if(rec4Days[i][kaime][1] != 0) {
					subDrawFlowText(canvas, String.format("%2d.%01d",(rec4Days[i][kaime][1]/10),(rec4Days[i][kaime][1]%10))+"%", 105*scaledDensity, my,textBlackPaint); 
				} else {
					subDrawFlowText(canvas, "---", 115*scaledDensity, my,textBlackPaint); 
				}
				// "" + null gives "null", so one test covers both a missing memo and a stored
				// "null".
				if(!("null".equals(""+wArrayMemo[i][kaime]))) {
					subDrawFlowText(canvas, ": " + wArrayMemo[i][kaime], 145*scaledDensity, my,textBlackPaint); 
				} else {
					subDrawFlowText(canvas, ": ", 145*scaledDensity, my,textBlackPaint); 
				}
			}
			break;
		case 1 :
			//day text 表示
			textBlackPaint.setTextSize((int)(18*scaledDensity));

			// 外枠
			px1 = 10*scaledDensity;
			py1 = 50*scaledDensity;
			px2 = canvasWidth-50*scaledDensity;
			py2 = canvasHeight-100*scaledDensity;
			pRectf = new RectF (px1,py1,px2,py2);


			pPaint = new Paint();
			pPaint.setColor(Color.argb(110,0,0,255));

			pgx1 = px1+20*scaledDensity;
			pgy1 = py1+0*scaledDensity;
			pgx2 = px2-20*scaledDensity;
			pgy2 = py2-20*scaledDensity;
			// Example: width 480, density 1 gives px2 430, pgx1 30, pgx2 410 and pgxd = 380/7 ≈
			// 54.3.
			pgxd = (pgx2-pgx1)/7;
			pgyd = (pgy2-pgy1)/4;

			// 外枠線
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(pgx1,pgy1,pgx2,pgy2,paint);

			textBlackPaint.setTextSize(12*scaledDensity);
			// Steps back six days, draws seven columns oldest to newest, and steps back one at the
			// end so calendar is restored.
			calendar.add(Calendar.DAY_OF_MONTH,-6);
			for(int i=0; i<7; ++i) {
				canvas.drawLine(pgx1+pgxd*(i+1), pgy1, pgx1+pgxd*(i+1),pgy2, paint);

				// DATE
				subDrawFlowText(canvas, String.format("%02d/%02d",calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE))
							,pgx1+i*pgxd+5*scaledDensity,pgy2+12*scaledDensity+(i%2*8*scaledDensity),textBlackPaint);

				// WEEK COLOR
				if(calendar.get(Calendar.DAY_OF_WEEK) == 7){
					textBluePaint.setColor(Color.argb(50,0,0,255));
					canvas.drawRect(pgx1+i*pgxd,pgy1,pgx1+(i+1)*pgxd,pgy2,textBluePaint);
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
					textBluePaint.setColor(Color.argb(50,255,0,0));
					canvas.drawRect(pgx1+i*pgxd,pgy1,pgx1+(i+1)*pgxd,pgy2,textBluePaint);
				} else {
					textBluePaint.setColor(Color.argb(100,255,255,255));
					canvas.drawRect(pgx1+i*pgxd,pgy1,pgx1+(i+1)*pgxd,pgy2,textBluePaint);
				}
				calendar.add(Calendar.DAY_OF_MONTH,1);
			}
			calendar.add(Calendar.DAY_OF_MONTH,-1);

			// 純データ取得
			int drawValue = prefGraphWeightStart[accountNo];
			float fDrawFatValue = bodyfat_range_low;

			//**************************************************
			// 底辺部
			//**************************************************
			subDrawFlowText(canvas, String.format("%3d",drawValue)
					,pgx1-25*scaledDensity,pgy2-2*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, String.format("%2d",(int)fDrawFatValue)
					,pgx2+5*scaledDensity,pgy2-2*scaledDensity,textBlackPaint);

			//**************************************************
			// 縦横グリッド虚線線
			//**************************************************
			drawValue += graphScale;
			fDrawFatValue += bodyfat_range_width/4.0;
			for(int i=0; i<3; i++) {
				canvas.drawLine(pgx1, pgy2-pgyd*(i+1), pgx2,pgy2-pgyd*(i+1), paint);

				subDrawFlowText(canvas, String.format("%3d",drawValue)
						,pgx1-25*scaledDensity,pgy2-pgyd*(i+1)+5*scaledDensity,textBlackPaint);
				// With a 10-point span the quarter step is 2.5 and (int) truncates, so only the
				// middle label (i = 1, a whole number) is printed.
				if((i%2==1) || (bodyfat_range_width>10)) {
					subDrawFlowText(canvas, String.format("%2d",(int)fDrawFatValue)
							,pgx2+5*scaledDensity,pgy2-pgyd*(i+1)+5*scaledDensity,textBlackPaint);
				}

				drawValue += graphScale;
				fDrawFatValue += bodyfat_range_width/4.0;
			}

			//**************************************************
			// 上辺部
			//**************************************************
			subDrawFlowText(canvas, String.format("%3d",drawValue)
					,pgx1-25*scaledDensity,pgy1+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "["+taniWeight[currentTani]+"]"
					,pgx1-25*scaledDensity,pgy2+20*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, String.format("%2d",(int)fDrawFatValue)
					,pgx2+5*scaledDensity,pgy1+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "[%]"
					,pgx2+5*scaledDensity,pgy2+20*scaledDensity,textBlackPaint);

			//**************************************************
			// 体重[kg],体脂肪[%]表示
			//**************************************************
			float prevWX = 0, prevWY = 0;
			float prevBX = 0, prevBY = 0;
			// Weights are in hundredths, so the bounds are too: start 60 and scale 2 give
			// 6000..6800.
			int graphMin = prefGraphWeightStart[accountNo]*100;	// kg 処理のため100倍して管理
			int graphMax = (prefGraphWeightStart[accountNo]+graphScale*4)*100;
			float size = (4)*scaledDensity;
			Paint pWPaint = new Paint();
			Paint pBPaint = new Paint();
			Paint pTPaint = new Paint();
			pWPaint.setAntiAlias(true);
			pBPaint.setAntiAlias(true);
			pTPaint.setAntiAlias(true);
			pWPaint.setStrokeWidth(1*scaledDensity);
			pBPaint.setStrokeWidth(1*scaledDensity);
			pTPaint.setStrokeWidth(2*scaledDensity);
			pWPaint.setStyle(Paint.Style.FILL);
			pBPaint.setStyle(Paint.Style.FILL);
			pTPaint.setStyle(Paint.Style.FILL);
			pWPaint.setColor(Color.BLUE);
			pBPaint.setColor(Color.rgb(243,152,0));
			pTPaint.setColor(Color.rgb(0,180,0));

			// 目標ライン描画
			if (aTargetWeight[accountNo] >= graphMin && aTargetWeight[accountNo] <= graphMax) {
				// Height is value over the bottom divided by units per band: with pgyd 100, scale
				// 2 and target 6350, (350 * 100 / 2) / 100 = 175 px above the bottom.
				float py = pgy2 - ((aTargetWeight[accountNo]-graphMin)*pgyd/graphScale/100);
				canvas.drawLine(pgx1, py, pgx2,py, pTPaint);
			}

			// With one record a day each point sits in the middle of its column; with two, the
			// records sit at one and two thirds of its width.
			if(!PreferenceMain.isTwiceRecord(context)) {
				for(int i=0; i<7; ++i) {
					float px = pgx1+pgxd*i+(pgxd/2);

					// 点描画（体脂肪）
					if(recWeek[i][0][1] != 0) {
						if(recWeek[i][0][1] >= (bodyfat_range_low*10) && recWeek[i][0][1] <= (bodyfat_range_low*10+bodyfat_range_width*10)) {
							// Tenths above the range bottom scaled to four bands per span: range
							// 30 with width 20 and value 355 gives 55 * pgyd * 40 / 20 / 100 = 1.1
							// bands.
							float py = pgy2 - ((recWeek[i][0][1]-(bodyfat_range_low*10))*(pgyd*40)/bodyfat_range_width/100);
							canvas.drawCircle(px,py,size,pBPaint);
							// 線描画
							if(prevBX != 0) {
								canvas.drawLine(prevBX, prevBY, px, py, pBPaint);
							}
							prevBX = px;
							prevBY = py;
						} else {
							prevBX = 0; prevBY = 0;
						}
					}
					// 点描画（体重）
					if(recWeek[i][0][0] != 0) {
						// グラフ範囲上下限
						if(graphMax <= recWeek[i][0][0]) {
							prevWX = px;
							canvas.drawLine(px, pgy1, px-4*scaledDensity, pgy1+8*scaledDensity,pWPaint);
							canvas.drawLine(px, pgy1, px+4*scaledDensity, pgy1+8*scaledDensity,pWPaint);
							canvas.drawLine(px-4*scaledDensity, pgy1+8*scaledDensity, px+4*scaledDensity, pgy1+8*scaledDensity, pWPaint);
							prevWX = 0; prevWY = 0;
						} else if(graphMin >= recWeek[i][0][0]) {
							prevWX = px;
							canvas.drawLine(px, pgy2, px-4*scaledDensity, pgy2-8*scaledDensity,pWPaint);
							canvas.drawLine(px, pgy2, px+4*scaledDensity, pgy2-8*scaledDensity,pWPaint);
							canvas.drawLine(px-4*scaledDensity, pgy2-8*scaledDensity, px+4*scaledDensity, pgy2-8*scaledDensity, pWPaint);
							prevWX = 0; prevWY = 0;
						} else {
							float py = pgy2 - ((recWeek[i][0][0]-graphMin)*pgyd/graphScale/100);
							canvas.drawCircle(px,py,size,pWPaint);
							if(prevWX != 0) {
								canvas.drawLine(prevWX, prevWY, px, py, pWPaint);
							}
							prevWX = px; prevWY = py;
						}
					}
				}
			} else {
				for(int i=0; i<7; ++i) {
					for(int j=0; j<2; j++) {
						float px = pgx1+pgxd*i+(pgxd/3*(j+1));
						// 点描画（体脂肪）
						if(recWeek[i][j][1] != 0) {
							if(recWeek[i][j][1] >= (bodyfat_range_low*10) && recWeek[i][j][1] <= (bodyfat_range_low*10+bodyfat_range_width*10)) {
								float py = pgy2 - ((recWeek[i][j][1]-(bodyfat_range_low*10))*(pgyd*40)/bodyfat_range_width/100);
								canvas.drawCircle(px,py,size,pBPaint);
								// 線描画
								if(prevBX != 0) {
									canvas.drawLine(prevBX, prevBY, px, py, pBPaint);
								}
								prevBX = px;
								prevBY = py;
							} else {
								prevBX = 0; prevBY = 0;
							}
						}
						// 点描画（体重）
						if(recWeek[i][j][0] != 0) {
							// グラフ範囲上下限
							if(graphMax <= recWeek[i][j][0]) {
								canvas.drawLine(px, pgy1, px-4*scaledDensity, pgy1+8*scaledDensity,pWPaint);
								canvas.drawLine(px, pgy1, px+4*scaledDensity, pgy1+8*scaledDensity,pWPaint);
								canvas.drawLine(px-4*scaledDensity, pgy1+8*scaledDensity, px+4*scaledDensity, pgy1+8*scaledDensity, pWPaint);
								prevWX = 0; prevWY = 0;
							} else if(graphMin >= recWeek[i][j][0]) {
								canvas.drawLine(px, pgy2, px-4*scaledDensity, pgy2-8*scaledDensity,pWPaint);
								canvas.drawLine(px, pgy2, px+4*scaledDensity, pgy2-8*scaledDensity,pWPaint);
								canvas.drawLine(px-4*scaledDensity, pgy2-8*scaledDensity, px+4*scaledDensity, pgy2-8*scaledDensity, pWPaint);
								prevWX = 0; prevWY = 0;
							} else {
								float py = pgy2 - ((recWeek[i][j][0]-graphMin)*pgyd/graphScale/100);
								canvas.drawCircle(px,py,size,pWPaint);
								if(prevWX != 0) {
									canvas.drawLine(prevWX, prevWY, px, py, pWPaint);
								}
								prevWX = px; prevWY = py;
							}
						}
					}
				}
			}


			// Controls are drawn after the data so they stay visible over the plot.
			rect[CR_GRAPH_GET].draw(canvas, bmpGet, paint);
			rect[CR_GRAPH_UP].draw(canvas, bmpUe, paint);
			rect[CR_GRAPH_DOWN].draw(canvas, bmpShita, paint);
			rect[CR_GRAPH_SCALE].draw(canvas, bmpNull, paint);
			rect[CR_LOG_MONTH_PREV].draw(canvas, bmpPrev, paint);
			rect[CR_LOG_MONTH_NEXT].draw(canvas, bmpNext, paint);
			textBluePaint.setTextSize(12*scaledDensity);
			textBluePaint.setColor(Color.BLUE);

			textBluePaint.setTextSize(12*scaledDensity);
			textBluePaint.setColor(Color.WHITE);
			// The scale button is a blank icon, and its label "x" plus the scale is drawn over it.
			canvas.drawText("x"+graphScale, rect[CR_GRAPH_SCALE].x1+10*scaledDensity, rect[CR_GRAPH_SCALE].y1+20*scaledDensity, textBluePaint);

			textBlackPaint.setTextSize(14*scaledDensity);
			// The label beside the day arrows shows calendar's date, the rightmost column.
			subDrawFlowText(canvas, String.format("%02d/%02d",calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE))
					,rect[CR_LOG_MONTH_PREV].x1+25*scaledDensity,rect[CR_LOG_MONTH_PREV].y1+20*scaledDensity,textBlackPaint);

			textBluePaint.setColor(Color.BLUE);
			break;
		case 2 :
			//month text 表示
			textBlackPaint.setTextSize((int)(18*scaledDensity));

			// 外枠
			px1 = 10*scaledDensity;
			py1 = 50*scaledDensity;
			px2 = canvasWidth-50*scaledDensity;
			py2 = canvasHeight-100*scaledDensity;
			pRectf = new RectF (px1,py1,px2,py2);


			pPaint = new Paint();
			pPaint.setColor(Color.argb(110,0,0,255));

			pgx1 = px1+20*scaledDensity;
			pgy1 = py1+0*scaledDensity;
			pgx2 = px2-20*scaledDensity;
			pgy2 = py2-20*scaledDensity;
			// pgxd is set below once the two months' day counts are known.
			pgyd = (pgy2-pgy1)/4;

			// 外枠線
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(pgx1,pgy1,pgx2,pgy2,paint);

			textBlackPaint.setTextSize(12*scaledDensity);
			textGrayPaint.setAlpha(100);
			// 表示中の年月を保存
			int workYear = calendar.get(Calendar.YEAR);
			int workMonth = calendar.get(Calendar.MONTH);
			int workDate = calendar.get(Calendar.DATE);
			// 当月の日数
			countOfMonthDay2 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// 先月の日数
			calendar.add(Calendar.MONTH, -1);
			countOfMonthDay1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// 2ヶ月分の日数より、pgxdを算出
			pgxd = (pgx2-pgx1)/(countOfMonthDay1+countOfMonthDay2);
			// ついたちに
			calendar.set(Calendar.DATE, 1);
			for(int i=0; i<countOfMonthDay1+countOfMonthDay2; ++i) {
				// WEEK COLOR
				if(calendar.get(Calendar.DAY_OF_WEEK) == 7){
					textBluePaint.setColor(Color.argb(50,0,0,255));
					// Weekend shading starts 1 px further left so the narrow tinted columns meet
					// their neighbours.
					canvas.drawRect(pgx1+i*pgxd-1,pgy1,pgx1+(i+1)*pgxd,pgy2,textBluePaint);
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
					textBluePaint.setColor(Color.argb(50,255,0,0));
					canvas.drawRect(pgx1+i*pgxd-1,pgy1,pgx1+(i+1)*pgxd,pgy2,textBluePaint);
				} else {
					textBluePaint.setColor(Color.argb(100,255,255,255));
					canvas.drawRect(pgx1+i*pgxd,pgy1,pgx1+(i+1)*pgxd,pgy2,textBluePaint);
				}

				// 10日刻みのグリッド線
				if(calendar.get(Calendar.DATE) == 1) {
					canvas.drawLine(pgx1+pgxd*i, pgy1, pgx1+pgxd*i,pgy2, textBlackPaint);
				} else if (calendar.get(Calendar.DATE)%10 ==0) {
					canvas.drawLine(pgx1+pgxd*(i+1), pgy1, pgx1+pgxd*(i+1),pgy2, textBlackPaint);
				} else {
					canvas.drawLine(pgx1+pgxd*(i+1), pgy1, pgx1+pgxd*(i+1),pgy2, textGrayPaint);
				}

				calendar.add(Calendar.DATE, 1);
			}
			textGrayPaint.setAlpha(255);

			// 純データ取得
			drawValue = prefGraphWeightStart[accountNo];
			fDrawFatValue = bodyfat_range_low;

			//**************************************************
			// 底辺部
			//**************************************************
			subDrawFlowText(canvas, String.format("%3d",drawValue)
					,pgx1-25*scaledDensity,pgy2-2*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, String.format("%2d",(int)fDrawFatValue)
					,pgx2+5*scaledDensity,pgy2-2*scaledDensity,textBlackPaint);

			//**************************************************
			// 縦横グリッド虚線線
			//**************************************************
			drawValue += graphScale;
			fDrawFatValue += bodyfat_range_width/4.0;
			for(int i=0; i<3; i++) {
				canvas.drawLine(pgx1, pgy2-pgyd*(i+1), pgx2,pgy2-pgyd*(i+1), textBlackPaint);

				subDrawFlowText(canvas, String.format("%3d",drawValue)
						,pgx1-25*scaledDensity,pgy2-pgyd*(i+1)+5*scaledDensity,textBlackPaint);
				if((i%2==1) || (bodyfat_range_width>10)) {
					subDrawFlowText(canvas, String.format("%2d",(int)fDrawFatValue)
							,pgx2+5*scaledDensity,pgy2-pgyd*(i+1)+5*scaledDensity,textBlackPaint);
				}

				drawValue += graphScale;
				fDrawFatValue += bodyfat_range_width/4.0;
			}

			//**************************************************
			// 上辺部
			//**************************************************
			subDrawFlowText(canvas, String.format("%3d",drawValue)
					,pgx1-25*scaledDensity,pgy1+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "["+taniWeight[currentTani]+"]"
					,pgx1-25*scaledDensity,pgy2+20*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, String.format("%2d",(int)fDrawFatValue)
					,pgx2+5*scaledDensity,pgy1+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "[%]"
					,pgx2+5*scaledDensity,pgy2+20*scaledDensity,textBlackPaint);

			//**************************************************
			// 年月・日付の目盛り
			//**************************************************
			// 表示中の年月に戻して来る
			calendar.set(Calendar.YEAR,workYear);
			calendar.set(Calendar.MONTH,workMonth);
			calendar.set(Calendar.DATE,workDate);
			// 左下　先月の年月
			calendar.add(Calendar.MONTH, -1);
			subDrawFlowText(canvas, String.format("%04d/%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1)
					,pgx1+5*scaledDensity,pgy2+22*scaledDensity,textBlackPaint);
			// 中央下　表示中の年月
			calendar.set(Calendar.YEAR,workYear);
			calendar.set(Calendar.MONTH,workMonth);
			calendar.set(Calendar.DATE,workDate);
			subDrawFlowText(canvas, String.format("%04d/%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1)
					,pgx1+(pgx2-pgx1)/2+5*scaledDensity,pgy2+22*scaledDensity,textBlackPaint);
			// Date Info
			// 先月
			subDrawFlowText(canvas, "1"
					,pgx1+0*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "10"
					,pgx1+(pgx2-pgx1)/6-15*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "20"
					,pgx1+(pgx2-pgx1)/3-15*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, ""+countOfMonthDay1
					,pgx1+(pgx2-pgx1)/2-20*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			// 当月
			subDrawFlowText(canvas, "1"
					,pgx1+(pgx2-pgx1)/2+0*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "10"
					,pgx1+(pgx2-pgx1)/3*2-15*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, "20"
					,pgx1+(pgx2-pgx1)/6*5-15*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, ""+countOfMonthDay2
					,pgx1+(pgx2-pgx1)-15*scaledDensity,pgy2+12*scaledDensity,textBlackPaint);

			//**************************************************
			// 体重[kg],体脂肪[%]表示
			//**************************************************

			graphMin = prefGraphWeightStart[accountNo]*100;	// kg 処理のため100倍して管理
			graphMax = (prefGraphWeightStart[accountNo]+graphScale*4)*100;
			prevWX = 0; prevWY = 0;
			prevBX = 0; prevBY = 0;
			// Smaller points than the weekly graph, since the columns are far narrower.
			size = (2)*scaledDensity;
			pWPaint = new Paint();
			pBPaint = new Paint();
			pTPaint = new Paint();
			pWPaint.setAntiAlias(true);
			pBPaint.setAntiAlias(true);
			pTPaint.setAntiAlias(true);
			pWPaint.setStrokeWidth(1*scaledDensity);
			pBPaint.setStrokeWidth(1*scaledDensity);
			pTPaint.setStrokeWidth(2*scaledDensity);
			pWPaint.setStyle(Paint.Style.FILL);
			pBPaint.setStyle(Paint.Style.FILL);
			pTPaint.setStyle(Paint.Style.FILL);
			pWPaint.setColor(Color.BLUE);
			pBPaint.setColor(Color.rgb(243,152,0));
			pTPaint.setColor(Color.rgb(0,180,0));

			// 目標ライン描画
			if (aTargetWeight[accountNo] >= graphMin && aTargetWeight[accountNo] <= graphMax) {
				float py = pgy2 - ((aTargetWeight[accountNo]-graphMin)*pgyd/graphScale/100);
				canvas.drawLine(pgx1, py, pgx2,py, pTPaint);
			}

			// 先月描画
			for(int i=0; i<countOfMonthDay1; ++i) {
				float px = pgx1+pgxd*i+(pgxd/2);
				// 点描画（体脂肪）
				if(recMonth[0][i][0][1] != 0) {
					if(recMonth[0][i][0][1] <= (bodyfat_range_low*10+bodyfat_range_width*10) && recMonth[0][i][0][1] >= (bodyfat_range_low*10)) {
						float py = pgy2 - ((recMonth[0][i][0][1]-(bodyfat_range_low*10))*(pgyd*40)/bodyfat_range_width/100);
						canvas.drawCircle(px,py,size,pBPaint);
						// 線描画
						if(prevBX != 0) {
							canvas.drawLine(prevBX, prevBY, px, py, pBPaint);
						}
						prevBX = px;
						prevBY = py;
					} else {
						prevBX = 0; prevBY = 0;
					}
				}
				// 点描画（体重）
				if(recMonth[0][i][0][0] != 0) {
					if(recMonth[0][i][0][0] <= graphMax && recMonth[0][i][0][0] >= graphMin) {
						float py = pgy2 - ((recMonth[0][i][0][0]-graphMin)*pgyd/graphScale/100);
						canvas.drawCircle(px,py,size,pWPaint);
						if(prevWX != 0) {
							canvas.drawLine(prevWX, prevWY, px, py, pWPaint);
						}
						prevWX = px;
						prevWY = py;
					} else {
						prevWX = 0; prevWY = 0;
					}
				}
			}
			// 当月描画
			for(int i=0; i<countOfMonthDay2; ++i) {
				// Current-month points follow the previous month's columns, offset by its day
				// count.
				float px = pgx1+pgxd*(i+countOfMonthDay1)+(pgxd/2);
				// 点描画（体脂肪）
				if(recMonth[1][i][0][1] != 0) {
					if(recMonth[1][i][0][1] <= (bodyfat_range_low*10+bodyfat_range_width*10) && recMonth[1][i][0][1] >= (bodyfat_range_low*10)) {
						float py = pgy2 - ((recMonth[1][i][0][1]-(bodyfat_range_low*10))*(pgyd*40)/bodyfat_range_width/100);
						canvas.drawCircle(px,py,size,pBPaint);
						// 線描画
						if(prevBX != 0) {
							canvas.drawLine(prevBX, prevBY, px, py, pBPaint);
						}
						prevBX = px;
						prevBY = py;
					} else {
						prevBX = 0; prevBY = 0;
					}
				}
				// 点描画（体重）
				if(recMonth[1][i][0][0] != 0) {
					if(recMonth[1][i][0][0] <= graphMax && recMonth[1][i][0][0] >= graphMin) {
						float py = pgy2 - ((recMonth[1][i][0][0]-graphMin)*pgyd/graphScale/100);
						canvas.drawCircle(px,py,size,pWPaint);
						if(prevWX != 0) {
							canvas.drawLine(prevWX, prevWY, px, py, pWPaint);
						}
						prevWX = px;
						prevWY = py;
					} else {
						prevWX = 0; prevWY = 0;
					}
				}
			}


			rect[CR_GRAPH_GET].draw(canvas, bmpGet, paint);
			rect[CR_GRAPH_UP].draw(canvas, bmpUe, paint);
			rect[CR_GRAPH_DOWN].draw(canvas, bmpShita, paint);
			rect[CR_GRAPH_SCALE].draw(canvas, bmpNull, paint);
			rect[CR_LOG_MONTH_PREV].draw(canvas, bmpPrev, paint);
			rect[CR_LOG_MONTH_NEXT].draw(canvas, bmpNext, paint);
			textBluePaint.setTextSize(12*scaledDensity);
			textBluePaint.setColor(Color.WHITE);
			canvas.drawText("x"+graphScale, rect[CR_GRAPH_SCALE].x1+10*scaledDensity, rect[CR_GRAPH_SCALE].y1+20*scaledDensity, textBluePaint);

			textBlackPaint.setTextSize(14*scaledDensity);
			// Year and "/ month" are stacked beside the arrow buttons to name the current month.
			subDrawFlowText(canvas, String.format("%04d",calendar.get(Calendar.YEAR))
					,rect[CR_LOG_MONTH_PREV].x1+28*scaledDensity,rect[CR_LOG_MONTH_PREV].y1+13*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, String.format("/ %02d",calendar.get(Calendar.MONTH)+1)
					,rect[CR_LOG_MONTH_PREV].x1+38*scaledDensity,rect[CR_LOG_MONTH_PREV].y1+23*scaledDensity,textBlackPaint);

			textBluePaint.setColor(Color.BLUE);
			break;
		case 3 :
			//month text 表示
			textBlackPaint.setTextSize((int)(18*scaledDensity));

			px1 = 10 * scaledDensity;
			py1 = 70 * scaledDensity;
			px2 = canvasWidth-10*scaledDensity;
			py2 = canvasHeight-80*scaledDensity;
			// Days are laid out in three columns (1-10, 11-20, 21 to month end) with rows an
			// eleventh of the area's height.
			float pxd = (px2 - px1) / 3;
			float pyd = (py2 - py1) / 11;
			pRectf = new RectF (px1,py1,px2,py2);
			// 体重
			if (logSyurui == 0) {
				String matsubi = "";
				for(int i=0; i<10; i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+0*pxd, py1 + i*pyd, textGrayPaint);
					// Only days with a non-zero value print a number; the weekday-coloured day
					// label appears for every day.
					if(recMonth[1][i][logKaime][logSyurui] != 0) {
						// Hundredths printed as whole and two-digit parts: 6505 shows as " 65.05".
						subDrawFlowText(canvas, String.format("%3d.%02d" + matsubi, (recMonth[1][i][logKaime][logSyurui]/100),(recMonth[1][i][logKaime][logSyurui]%100)), px1+0*pxd+25*scaledDensity, py1 + i*pyd, textBlackPaint);
					}
				}
				for(int i=10; i<20; i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+1*pxd, py1 + (i-10)*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][logSyurui] != 0) {
						subDrawFlowText(canvas, String.format("%3d.%02d" + matsubi, (recMonth[1][i][logKaime][logSyurui]/100),(recMonth[1][i][logKaime][logSyurui]%100)), px1+1*pxd+25*scaledDensity, py1 + (i-10)*pyd, textBlackPaint);
					}
				}
				// The last column stops at the month's real length, so no rows appear past the
				// 28th, 29th or 30th.
				for(int i=20; i<calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+2*pxd, py1 + (i-20)*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][logSyurui] != 0) {
						subDrawFlowText(canvas, String.format("%3d.%02d" + matsubi, (recMonth[1][i][logKaime][logSyurui]/100),(recMonth[1][i][logKaime][logSyurui]%100)), px1+2*pxd+25*scaledDensity, py1 + (i-20)*pyd, textBlackPaint);
					}
				}

			// 体脂肪
			} else if (logSyurui == 1) {
				for(int i=0; i<10; i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+0*pxd, py1 + i*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][logSyurui] != 0) {
						// Tenths printed as whole and one-digit parts: 215 shows as " 21.5 %".
						subDrawFlowText(canvas, String.format("%3d.%01d", (recMonth[1][i][logKaime][logSyurui]/10),(recMonth[1][i][logKaime][logSyurui]%10)) + " %", px1+0*pxd+25*scaledDensity, py1 + i*pyd, textBlackPaint);
					}
				}
				for(int i=10; i<20; i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+1*pxd, py1 + (i-10)*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][logSyurui] != 0) {
						subDrawFlowText(canvas, String.format("%3d.%01d", (recMonth[1][i][logKaime][logSyurui]/10),(recMonth[1][i][logKaime][logSyurui]%10)) + " %", px1+1*pxd+25*scaledDensity, py1 + (i-10)*pyd, textBlackPaint);
					}
				}
				for(int i=20; i<calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+2*pxd, py1 + (i-20)*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][logSyurui] != 0) {
						subDrawFlowText(canvas, String.format("%3d.%01d", (recMonth[1][i][logKaime][logSyurui]/10),(recMonth[1][i][logKaime][logSyurui]%10)) + " %", px1+2*pxd+25*scaledDensity, py1 + (i-20)*pyd, textBlackPaint);
					}
				}

			// BMI
			} else if (logSyurui == 2) {
				double[] bmis = new double[31];
				// Height over 10000: accountHeight 17000 gives 1.7, and a weight of 6500 then
				// gives 6500/100/1.7/1.7 ≈ 22.49.
				double height = accountHeight[accountNo]/10000.0;
				// With no height every BMI is 0, shown as 0.00 on days that have a weight.
				if (height == 0) {
					for(int i=0; i<calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
						bmis[i] = 0;
					}
				} else {
					// The unit comes from the settings rather than currentTani; the lb branch
					// scales height by 30.48 and weight by 0.45359237 (kilograms per pound), then
					// divides by 100 at the end.
					String unitString = PreferenceMain.getUnit(ownerActivity.getBaseContext());
					if (unitString.equals("lb")) {	// Pound(lb), Inch(in)
						height = height * 30.48;
						for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
							bmis[i] = recMonth[1][i][logKaime][0] * 0.45359237 / height / height / 100.0;
						}
					} else {	// kg, cm(default)
						for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
							bmis[i] = recMonth[1][i][logKaime][0] / 100.0 / height / height;
						}
					}
				}
				for(int i=0; i<10; i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+0*pxd, py1 + i*pyd, textGrayPaint);
					// BMI is shown wherever a weight exists, since it depends only on weight.
					if(recMonth[1][i][logKaime][0] != 0) {
						subDrawFlowText(canvas, String.format("%6.2f",(bmis[i])), px1+0*pxd+25*scaledDensity, py1 + i*pyd, textBlackPaint);
					}
				}
				for(int i=10; i<20; i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+1*pxd, py1 + (i-10)*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][0] != 0) {
						subDrawFlowText(canvas, String.format("%6.2f",(bmis[i])), px1+1*pxd+25*scaledDensity, py1 + (i-10)*pyd, textBlackPaint);
					}
				}
				for(int i=20; i<calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
					textGrayPaint.setColor(dayColor[i]);
					subDrawFlowText(canvas, String.format("%3s",(i+1)+":"), px1+2*pxd, py1 + (i-20)*pyd, textGrayPaint);
					if(recMonth[1][i][logKaime][0] != 0) {
						subDrawFlowText(canvas, String.format("%6.2f",(bmis[i])), px1+2*pxd+25*scaledDensity, py1 + (i-20)*pyd, textBlackPaint);
					}
				}
			}

			rect[CR_LOG_MONTH_PREV].draw(canvas, bmpPrev, paint);
			rect[CR_LOG_MONTH_NEXT].draw(canvas, bmpNext, paint);
			textBlackPaint.setColor(Color.WHITE);
			// The record toggle is drawn only with twice-daily recording, matching the condition
			// in onTouchEvent.
			if(PreferenceMain.isTwiceRecord(context)) rect[CR_LOG_KAIME].draw(canvas, bmpMaru, paint);
			rect[CR_LOG_SYURUI].draw(canvas, bmpMaru, paint);
			textBlackPaint.setTextSize((int)(12*scaledDensity));
			// Button captions use the 1 px shadow and white text; the paint goes back to black
			// just after.
			subDrawFlowText2(canvas, syuruisd[logSyurui], rect[CR_LOG_SYURUI].x1+20*scaledDensity,rect[CR_LOG_SYURUI].y1+18*scaledDensity,textBlackPaint);
			if(PreferenceMain.isTwiceRecord(context)) subDrawFlowText2(canvas, kaimes_long[logKaime], rect[CR_LOG_KAIME].x1+20*scaledDensity,rect[CR_LOG_KAIME].y1+18*scaledDensity,textBlackPaint);
			textBlackPaint.setColor(Color.BLACK);
			textBlackPaint.setTextSize(14*scaledDensity);
			subDrawFlowText(canvas, String.format("%04d",calendar.get(Calendar.YEAR))
					,rect[CR_LOG_MONTH_PREV].x1+28*scaledDensity,rect[CR_LOG_MONTH_PREV].y1+13*scaledDensity,textBlackPaint);
			subDrawFlowText(canvas, String.format("/ %02d",calendar.get(Calendar.MONTH)+1)
					,rect[CR_LOG_MONTH_PREV].x1+38*scaledDensity,rect[CR_LOG_MONTH_PREV].y1+23*scaledDensity,textBlackPaint);

			// Restores the gray that the day labels replaced with dayColor values.
			textGrayPaint.setColor(Color.GRAY);
			break;
		case 4 :
			// Five menu rows, each a darker rectangle offset 3 dp under a lighter one; row i spans
			// 100 + 50i to 130 + 50i dp, the bands onTouchEvent tests for menuAction(i).
			Paint downPaint = new Paint();
			downPaint.setColor(Color.argb(255,220,70,0));
			Paint upPaint = new Paint();
			upPaint.setColor(Color.argb(255,255,150,20));
			String[] menuString = new String[5];
			menuString[0] = getResources().getString(R.string.menu_account_title);
			menuString[1] = getResources().getString(R.string.imports);
			menuString[2] = getResources().getString(R.string.export);
			menuString[3] = getResources().getString(R.string.info);
			menuString[4] = getResources().getString(R.string.menu_settings_title);
			int menuY;
			int menuInitY = 100;
			for(int i=0; i<5; i++) {
				menuY = menuInitY + i*50;
				RectF menuRectf = new RectF(31*scaledDensity, menuY*scaledDensity, canvasWidth-27*scaledDensity, (menuY+30)*scaledDensity) ;
				canvas.drawRoundRect(menuRectf, 10*scaledDensity, 10*scaledDensity, downPaint);
				RectF menuRectf1 = new RectF(28*scaledDensity, (menuY-3)*scaledDensity, canvasWidth-30*scaledDensity, (menuY+27)*scaledDensity) ;
				canvas.drawRoundRect(menuRectf1, 10*scaledDensity, 10*scaledDensity, upPaint);
				canvas.drawText(menuString[i], 45*scaledDensity,(menuY+20)*scaledDensity,mojiBlackPaint);
			}
			break;
		}
	}

}
