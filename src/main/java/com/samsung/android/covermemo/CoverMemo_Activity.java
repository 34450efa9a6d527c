/*
 * Runs a handwriting memo screen that starts only while the cover manager reports a switch state
 * of false, and ends when that state changes, a done or close button is pressed, the screen turns
 * off, or a pen-insert broadcast arrives. The canvas holds one pen-SDK document with one page.
 * Toolbar buttons switch between pen and eraser, open the color, eraser and theme panels, and
 * store pen color and theme in shared preferences. A save goes from doSave through mMessageHandler
 * to prepareSaveThread, which names the file and fills document extras, then to parallel threads
 * for ink recognition and for writing the note. A successful write starts thumbnail and
 * file-database threads, and the second of two completion calls sends MSG_SAVE_COMPLETE, which
 * closes, re-arms or starts a fresh page according to mCloseReason.
 */
package com.samsung.android.covermemo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenView;
import com.samsung.android.snoteutils.Common;
import com.samsung.android.snoteutils.CoverMemoApp;
import com.samsung.android.snoteutils.DbHelper;
import com.samsung.android.snoteutils.DbManager;
import com.samsung.android.snoteutils.RefreshManager;
import com.samsung.android.snoteutils.SpdInfoItem;
import com.samsung.android.snoteutils.ThumbDbManager;
import com.samsung.android.strokemanager.StrokeManager;
import com.samsung.android.strokemanager.data.CandidateData;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.quickmemo.provider.QuickMemo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * One activity holds the canvas, its toolbar state, the save pipeline and the cover and broadcast
 * listeners. Background save threads and the UI thread share mNoteDoc, mPageDoc, pathToSave and
 * the save flags, so any new save step must keep the order that prepareSaveThread, saveNote and
 * SendBroadCastForsaveCompleted set up.
 */
public class CoverMemo_Activity extends Activity {

    /**
     * Broadcast action handled by mReceiver. When its boolean extra "penInsert" is true, or
     * missing because the default is true, the memo is saved with the done-button reason and then
     * closes.
     */
    static final String INFO_INSERT_PEN = "com.quicknote.PEN_INSERT";
    /**
     * Broadcast action handled by mReceiver. Only an explicit "suppressCoverUI" extra of false
     * acts, by pressing the done button in code; a missing extra defaults to true and does
     * nothing.
     */
    static final String INFO_ALARM_STATE = "com.samsung.cover.STATE_CHANGE";
    public static final String PATH_ROOT_NAME = ".QuickMemo/";
    public static final int REQUEST_BY_START = 100001;
    public static final int REQUEST_BY_CHANGE_SIZE = 100002;
    public static final int REQUEST_BY_CHANGE_DIRECTION = 100003;
    public static final int SAVE_SUCESS = 101;
    public static final int SAVE_FAIL_MEMORY_FULL = 102;
    public static final int SAVE_FAIL = 103;
    public static final String QUICK_MEMO_THEME = "QuickMemoThemeID";
    public static final String NOTE_OPEN_STATE_CHECK_KEY = "NOTE_OPEN_STATE_CHECK_KEY";
    public static final String ACTION_DB_UPDATED = "com.samsung.android.snote.action.SNOTE_DB_UPDATED";
    public static final String SAVED_FILE_EXTENSION = "png";
    public static final String SAVED_NOTE_FILE_EXTENSION = ".spd";
    public static final int CLOSE_REASON_NONE = 0;
    public static final int CLOSE_REASON_DONE_BUTTON_CLICKED = 8;
    public static final int CLOSE_REASON_SEND_MESSAGE = 9;
    public static final int CLOSE_REASON_ADDPAGE_MEMO = 10;
    private static final String QUICKMEMO_REFRESH_BROADCAST = "com.android.quickmemo.REFRESH";
    private static final String QUICKMEMO_ADDORDELETE_BROADCAST = "com.android.quickmemo.ADDORDELETE";
    static final String QUICKMEMO_REFRESH_TO_CALL_BROADCAST = "com.samsung.android.snote.action.REFRESHTOCALL";
    static final String QUICKMEMO_CREATE_TO_CALL_BROADCAST = "com.samsung.android.snote.action.CREATETOCALL";
    private static final String KIDS_HOME_MODE = "kids_home_mode";
    /**
     * Computed once when the class loads and always ends with a slash, so the export and AMS paths
     * below are built by plain string concatenation.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static final String ACTION_FILEMANGER_SEARCH_REFRESH = "com.samsung.android.snote.control.ui.filemanager.search.refresh";
    public final static String ACTION_MEMO_APPNAME = "Quick Note";
    public final static String ACTION_MEMO_IN_CALL_APPNAME = "Quick Note In Call";
    private static final int SEND_MEMO = 101;
    private static final int APP_ID_QUICKMEMO = 1945;
    public static final String NOTE_LOCATION_TAG_KEY = "NOTE_LOCATION_TAG_KEY";
    public static final String LOCATION_TAG_TYPE = "LOCATION_TAG_TYPE";
    private static final int LOCATION_TAG_TYPE_AUTO = 0;
    private static final int LOCATION_TAG_TYPE_ABNORMAL = -1;
    private static final int LOCATION_TAG_UPDATE_TIME = 30000;
    public static final String BACK_GROUND_MSG_SENDING = "com.android.mms.transaction.Send.BACKGROUND_MSG";
    private static final int SVIEW_COVER_DISPLAY_TIMEOUT_DEFAULT = 5000;
    public static final int COVER_TYPE_TRANSPARENT = 4;
    /**
     * Static layout sizes, all zero until onCreate reads them from integer resources. initPage
     * builds the document from DOCUMENT_WIDTH and DOCUMENT_HEIGHT, so those two must be loaded
     * before initView runs.
     */
    private static int SCREEN_WIDTH = 0;
    private static int SCREEN_HEIGHT = 0;
    private static int MINI_NORMAL_MODE_WIDTH = 0;
    private static int MINI_EXPAND_MODE_WIDTH = 0;
    private static int MINI_EXPAND_MODE_WIDTH_LAND = 0;
    private static int MINI_NORMAL_MODE_HEIGHT = 0;
    private static int MINI_EXPAND_MODE_HEIGHT = 0;
    private static int MINI_EXPAND_MODE_HEIGHT_LAND = 0;
    private static int MINI_CHECK_EXPANDABLE_AREA = 0;
    private static int MINI_EXPANDABLE_HEIGHT = 0;
    private static int DOCUMENT_WIDTH = 0;
    private static int DOCUMENT_HEIGHT = 0;
    private static int STATUS_BAR_HEIGHT = 0;
    private static int RETRY_ATTEMPTS = 0;
    private static int MOVE_PERMISSIBLE_RANGE = 0;

    /**
     * Values written to the document extra NOTE_LOCATION_TAG_KEY by prepareSaveThread, chosen by
     * mHasLocationTag.
     */
    public static int NOTE_LOCATION_TAG_NONE = 0;
    public static int NOTE_LOCATION_TAG_EXIST = 1;

    //NOTE OPEN STATE CHECK KEY
    public static int IS_NOTE_OPENED = 1;
    public static int IS_NOTE_NOT_OPENED = 0;

    // Dialog
    private Dialog mMemoRootDialog;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the save
     * threads are handled on the UI thread. It overrides dispatchMessage rather than
     * handleMessage, so posted Runnables and any message codes not listed here reach
     * super.dispatchMessage through the default branch.
     */
    private Handler mMessageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_COMPLETE:
                    // After a done-button save, or when mScaleSaving or mAMSMode is set, a
                    // finished save ends the activity. The send-message and add-page reasons keep
                    // it open.
                    if (mAMSMode || mScaleSaving || CLOSE_REASON_DONE_BUTTON_CLICKED == mCloseReason) {
                        mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                    } else if (CLOSE_REASON_SEND_MESSAGE == mCloseReason) {
                        // Clearing mSavingFinish re-arms prepareSaveThread, which does nothing
                        // while it is true.
                        mSavingFinish = false;
                    } else if (CLOSE_REASON_ADDPAGE_MEMO == mCloseReason) {
                        // start over with a fresh page
                        mQuickMemoUri = null;
                        mQuickMemoID = 0;
                        mQuickMemoThemeID = 0;
                        mSavingFinish = false;
                        // initPage closes the old document before it creates the new one. The
                        // canvas must then be pointed at the new page, as the next lines do, or it
                        // would keep drawing the closed one.
                        initPage();
                        if (mCanvasView != null) {
                            // The canvas layout background is cleared, so after an add-page save
                            // only the page's own background image shows the theme.
                            mCanvasView.setPageDoc(mPageDoc, true);
                            mCanvasLayout.setBackground(null);
                        }
                    }
                    break;
                case MSG_SAVE_FAILED:
                    // A failed save says so and re-arms both flags so the user can press done or
                    // add page again.
                    showSaveToast(mContext.getString(R.string.not_saved));
                    mSavingFinish = false;
                    mScaleSaving = false;
                    break;
                case MSG_CLOSE_SERVICE:
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered. Setting the field to null afterwards keeps a second close
                    // message from trying again.
                    if (mReceiver != null) {
                        try {
                            unregisterReceiver(mReceiver);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        mReceiver = null;
                    }
                    if (mSound_pool != null) {
                        mSound_pool.release();
                    }
                    if (discardDlg != null) {
                        try {
                            discardDlg.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // The dialog built in onCreate is dismissed before finish, so its window is
                    // not left attached to a finishing activity.
                    if (mMemoRootDialog != null) {
                        mMemoRootDialog.dismiss();
                    }
                    // Apart from the early exit in onCreate, every close of the activity goes
                    // through here.
                    finish();
                    break;
                // The save runs off the UI thread. prepareSaveThread prepares names and metadata,
                // then starts StrokeMgrThread for ink search and saveNoteThread.
                case MSG_DO_NOT_SAVE_LINK_INFO:
                    new Thread(prepareSaveThread).start();
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };
    /**
     * Written by doSave before any save work starts, and read by the handler when
     * MSG_SAVE_COMPLETE arrives to choose between closing, re-arming and starting a new page.
     */
    private int mCloseReason;
    private File mFolder = null;
    Context mContext = null;
    /**
     * Cancelled on a canvas touch-down if it is running.
     */
    private ValueAnimator anim = null;
    private long timeAddMemoBtnTouchedDown = 0;

    RelativeLayout mRootView;

    /**
     * True from the start of a save until the handler re-arms it; while true, prepareSaveThread
     * does nothing.
     */
    private boolean mSavingFinish = false;
    /**
     * When true, a completed save closes the activity whatever the close reason. The done and
     * add-page paths set it to false before saving, and a failed save clears it too.
     */
    private boolean mScaleSaving = false;
    /**
     * The done, close and add-page buttons and the screen-off and pen-insert broadcasts act only
     * while this is false.
     */
    private boolean mClosing = false;
    private boolean mIsMiniMode = false;
    private boolean mIsToolBarClosed = true;
    private boolean mCoverReOpen = false;

    private final boolean mMoving = false;
    private final int temp_x = 0;
    private final int temp_y = 0;
    private final int prev_position_x = 0;
    private final int prev_position_y = 0;
    private int prev_width = 0;
    private int prev_height = 0;
    private boolean mAMSMode = false;

    /**
     * Preferences file "envQuickmemo" holds the keys isChecked (guide dismissed), istoolbarclosed,
     * bgcolor (theme index) and pencolor (ARGB int).
     */
    private SharedPreferences pref;

    private final int offsetX = 0;
    private final int offsetY = -120;
    private boolean mSvcConnected;
    private final String mRecognizedText = "";
    private final String mRecognizedPhoneNumber = "";

    private SpenView mCanvasView;
    private SpenNoteDoc mNoteDoc;
    private SpenPageDoc mPageDoc;

    private SpenCapturePage mCapturePage;
    private IMessageBackgroundSender mServiceBinder;

    private int mSoundID;
    private SoundPool mSound_pool;
    private int mQuickMemoID = 0;
    private int mQuickMemoThemeID = 0;
    /**
     * Theme index from 0 to 6 into the three theme arrays below. It is read from preferences in
     * initView, changed by the theme buttons, and written into the document extras at save time.
     */
    private int nThemeID = 0;

    private Uri shareUri;
    String title = null;
    /**
     * Static copies of the document size that initPage uses when it creates the note document, not
     * the physical display size.
     */
    static int mScreenWidth;
    static int mScreenHeight;

    private boolean isThemeSettingView = false;
    private boolean isColorSettingView = false;
    private boolean isEraserSettingView = false;

    private KeyguardManager keyguardManager;

    /**
     * In call mode the saved note gets the in-call app name, and SendBroadCastForsaveCompleted
     * also sends the create-to-call broadcast, which reads mRecipients[0].
     */
    private boolean isCallMode = false;
    private String numbers = "";

    /**
     * Must hold at least one entry whenever isCallMode is true, because the completion broadcast
     * reads its first element.
     */
    String[] mRecipients;
    private boolean isThreadRunning = false;

    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;
    // Scover API Framework Golbal Variable
    Scover mScover;
    ScoverManager mCoverManager;
    ScoverState mScoverState;
    // End
    private ImageButton mDoneBtn = null;

    /**
     * Shared by the two completion callers: false before the first call, true between the first
     * and the second.
     */
    private boolean isSendBroadCastForsaveCompletedRunning = false;

    private PenColorBtn mPenBtn;
    private ImageButton mEraserBtn;
    private ImageButton mThemeBtn;
    private ImageButton mTheme1Btn;
    private ImageButton mTheme2Btn;
    private ImageButton mTheme3Btn;
    private ImageButton mTheme4Btn;
    private ImageButton mTheme5Btn;
    private ImageButton mTheme6Btn;
    private ImageButton mTheme7Btn;
    private ImageButton mAddPageBtn;

    private ImageButton mPenColor1Btn;
    private ImageButton mPenColor2Btn;
    private ImageButton mPenColor3Btn;
    private ImageButton mPenColor4Btn;
    private ImageButton mPenColor5Btn;
    private ImageButton mPenColor6Btn;
    private ImageButton mPenColor7Btn;
    private Button mClearallBtn;

    private ImageButton mCloseBtn = null;

    private LinearLayout toast_layout = null;
    private TextView mToastMessage = null;

    private LinearLayout mLayoutSelectViewGuide = null;
    private CheckBox mGuideCheckBox = null;
    private Button mGuideOkBtn = null;
    private RelativeLayout mCanvasLayout;
    private LinearLayout mLayoutTitle;
    private LinearLayout mLayoutColorSelectView;
    private LinearLayout mLayoutEraserView;
    private LinearLayout mLayoutChangeThemeView;
    private RelativeLayout mLayoutColorSelectViewArrow;
    private RelativeLayout mLayoutEraserViewArrow;
    private RelativeLayout mLayoutChangeThemeViewwArrow;

    // Pen Color
    private final int PEN_Color1 = Color.rgb(3, 56, 208);
    private final int PEN_Color2 = Color.rgb(40, 16, 103);
    private final int PEN_Color3 = Color.rgb(10, 9, 15);
    private final int PEN_Color4 = Color.rgb(0, 76, 113);
    private final int PEN_Color5 = Color.rgb(98, 54, 23);
    private final int PEN_Color6 = Color.rgb(229, 138, 23);
    private final int PEN_Color7 = Color.rgb(126, 14, 65);

    /**
     * Theme constants double as indexes into ThemeBG_ResourceIdx, ThemeBG_ResourcePath and
     * TitleSelector_ResourceIdx, so all three arrays must keep the same seven-entry order.
     */
    private final int THEME_1 = 0;
    private final int THEME_2 = 1;
    private final int THEME_3 = 2;
    private final int THEME_4 = 3;
    private final int THEME_5 = 4;
    private final int THEME_6 = 5;
    private final int THEME_7 = 6;

    /**
     * Drawables for the canvas layout, title bar and cover background, by theme index. Any index
     * outside 0 to 6 throws ArrayIndexOutOfBoundsException; in initPage that exception is caught
     * and ends the rest of the page setup.
     */
    private final static int ThemeBG_ResourceIdx[] = {
            R.drawable.bg_h_01,
            R.drawable.bg_h_02,
            R.drawable.bg_h_03,
            R.drawable.bg_h_04,
            R.drawable.bg_h_05,
            R.drawable.bg_h_06,
            R.drawable.bg_h_07
    };

    /**
     * File names relative to the app's files directory. makeThemeResources copies each one from
     * the asset folder "quickmemo_bg", and initPage and the theme buttons set the page background
     * image to filesDir plus this entry.
     */
    private final static String ThemeBG_ResourcePath[] = {
            "/bg_h_01.jpg",
            "/bg_h_02.jpg",
            "/bg_h_03.jpg",
            "/bg_h_04.jpg",
            "/bg_h_05.jpg",
            "/bg_h_06.jpg",
            "/bg_h_07.jpg"
    };

    /**
     * Toolbar button selector for each theme, applied by setBackgroundTheme to the pen, eraser,
     * theme, done and close buttons.
     */
    private final static int TitleSelector_ResourceIdx[] = {

            R.drawable.snote_ic_area_theme_1_selector,
            R.drawable.snote_ic_area_theme_2_selector,
            R.drawable.snote_ic_area_theme_3_selector,
            R.drawable.snote_ic_area_theme_4_selector,
            R.drawable.snote_ic_area_theme_5_selector,
            R.drawable.snote_ic_area_theme_6_selector,
            R.drawable.snote_ic_area_theme_7_selector
    };

    /**
     * Cleared when an add-page save completes, together with the memo id and theme id.
     */
    private Uri mQuickMemoUri;

    /**
     * Save directory from the shared Common root plus a separator. prepareSaveThread,
     * StrokeMgrThread and saveFileDBThread build their file names by appending to it.
     */
    final String saveFolderName = Common.PATH_ACTION_MEMO_ROOT_NAME + File.separator;
    final String saveTextName = saveFolderName + "/tempText.txt";
    final String saveCanvasName = saveFolderName + "/tempCanvas.png";

    final String exportFolderName = SDCARD_PATH + "/Android/QuickMemo/export/";
    final String exportCanvasName = exportFolderName + "/tempCanvas.png";
    final String saveAMSFolder = SDCARD_PATH + ".Application/QuickMemo/AMS";

    /**
     * Set when updateAutoLocationTag writes a geo tag. saveFileDB combines it with the document's
     * tagged pages to fill the database's tag flag.
     */
    private boolean mHasLocationTag = false;
    /**
     * elapsedRealtime at the last non-null location accepted by updateCurrentLocation.
     */
    private long mLastUpdatedTimeOfLocation = 0L;
    private Location mCurrentLocation = null;
    private LocationManager mLocationMgr = null;
    long createTime;

    /**
     * Dismissed by the close path if it is non-null; any exception from dismiss is swallowed so
     * the close continues.
     */
    private Dialog discardDlg;
    private View dialog_layoutView;
    private Window mMemoRootWindow;

    ArrayList<SpenObjectBase> selectedList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scover API Framework Golbal Variable
        mScover = new Scover();
        // An initialization failure is ignored on purpose, and the manager below is still created
        // and queried.
        try {
            mScover.initialize(this);
        } catch (IllegalArgumentException e1) {
        } catch (SsdkUnsupportedException e1) {
        }
        mCoverManager = new ScoverManager(this);

        mScoverState = new ScoverState();
        // The object made on the line above is replaced by the manager's answer, which may be
        // null; the next check handles null.
        mScoverState = mCoverManager.getCoverState();

        // Continues only when a state was returned and its switch state is false. Otherwise it
        // finishes and returns before any view, receiver or listener is set up, so the
        // MSG_CLOSE_SERVICE cleanup never runs for this exit.
        if (mScoverState != null && !mScoverState.getSwitchState()) {

        } else {
            finish();
            return;
        }


        // Setting active cover UI .
        setContentView(R.layout.popupnote_main);
        // The memo is locked to portrait, and the document size comes from fixed resources rather
        // than the display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before initView, which loads the sound and builds the canvas with it.
        // StrokeMgrAsyncTask's constructor later reassigns this field to the application context,
        // so once a save starts it no longer holds the activity.
        mContext = this;

        // When the switch state turns true, the done button path saves the memo before closing; if
        // the button does not exist yet, the activity just closes. Any other change closes without
        // saving.
        mCoverStateListener = new ScoverManager.StateListener() {
            @Override
            public void onCoverStateChanged(ScoverState coverState) {
                if (coverState.getSwitchState()) {
                    if (mDoneBtn != null) {
                        mDoneBtn.callOnClick();
                    } else {
                        mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                    }

                } else {
                    mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                }
            }
        };
        // Registered here as well as in onResume; onPause removes it, so cover changes are handled
        // only while the activity is in front.
        mCoverManager.registerListener(mCoverStateListener);
        // A second copy of the main layout, inflated under the light device-default theme, becomes
        // the dialog content below. The views looked up by findViewById belong to the activity's
        // own copy, not this one.
        LayoutInflater factory = LayoutInflater.from(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light));
        dialog_layoutView = factory.inflate(R.layout.popupnote_main, null);
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard; the status bar is made
        // translucent.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestFeature must be called before the dialog gets its content view, which is why the
        // feature request comes first in this block. The dialog cannot be cancelled with back or
        // an outside touch and is dismissed only on close.
        mMemoRootDialog = new Dialog(this);
        {
            mMemoRootDialog.setCancelable(false);
            mMemoRootWindow = mMemoRootDialog.getWindow();
            mMemoRootWindow.requestFeature(Window.FEATURE_NO_TITLE);
            mMemoRootWindow.setContentView(dialog_layoutView);
        }

        pref = getSharedPreferences("envQuickmemo", Activity.MODE_PRIVATE);

        // All sizes come from integer resources rather than display metrics, so they follow the
        // resource qualifiers chosen for the device.
        SCREEN_WIDTH = getResources().getInteger(R.integer.screen_width);
        SCREEN_HEIGHT = getResources().getInteger(R.integer.screen_height);
        MINI_NORMAL_MODE_WIDTH = getResources().getInteger(R.integer.mini_normal_mode_width);
        MINI_EXPAND_MODE_WIDTH = getResources().getInteger(R.integer.mini_expand_mode_width);
        MINI_EXPAND_MODE_WIDTH_LAND = getResources().getInteger(R.integer.mini_expand_mode_width_land);
        MINI_NORMAL_MODE_HEIGHT = getResources().getInteger(R.integer.mini_normal_mode_height);
        MINI_EXPAND_MODE_HEIGHT = getResources().getInteger(R.integer.mini_expand_mode_height);
        MINI_EXPAND_MODE_HEIGHT_LAND = getResources().getInteger(R.integer.mini_expand_mode_height_land);
        DOCUMENT_WIDTH = getResources().getInteger(R.integer.document_width);
        DOCUMENT_HEIGHT = getResources().getInteger(R.integer.document_height);
        MINI_CHECK_EXPANDABLE_AREA = getResources().getInteger(R.integer.mini_check_expandable_area);
        MINI_EXPANDABLE_HEIGHT = getResources().getInteger(R.integer.mini_expandable_height);
        STATUS_BAR_HEIGHT = getResources().getInteger(R.integer.status_bar_height);
        RETRY_ATTEMPTS = getResources().getInteger(R.integer.retry_attempts);
        MOVE_PERMISSIBLE_RANGE = getResources().getInteger(R.integer.move_permissible_range);

        initView();

        // The guide overlay appears until the user ticks the box and presses OK. initPage has
        // already drawn the theme background, so this replaces it with white at 0.8 alpha until
        // the OK button restores the theme.
        if (pref.getBoolean("isChecked", false) == false) {
            this.mLayoutSelectViewGuide.setVisibility(View.VISIBLE);
            //dialog mode add
            findViewById(R.id.cover_bg_layout).setBackgroundColor(Color.WHITE);
            findViewById(R.id.cover_bg_layout).setAlpha(0.8f);
        }
        // Screen-on is registered but needs no action. Screen-off and pen insert save with the
        // done-button reason, and the alarm action presses done.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(INFO_INSERT_PEN);
        mIntentFilter.addAction(INFO_ALARM_STATE);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * initSdk must run before the canvas view is created, and makeThemeResources before initPage,
     * because initPage points the page background at the copied theme file.
     */
    private void initView() {
        initSdk();

        // One stream on the system audio stream. load is asynchronous, so mSoundID may not be
        // playable yet if playPopupNoteSound is called at once.
        mSound_pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        if (mSound_pool != null) {
            mSoundID = mSound_pool.load(mContext, R.raw.popupnote_sound, 1);
            Log.d("QuickMemo", "QuickMemo_Service initView - mSound_pool.load()");
        }

        makeThemeResources();

        // Builds a color from system settings. If "sview_color_use_all" is 0 it stays opaque
        // black; otherwise it reads the fixed or the random color setting and forces alpha to 239
        // while keeping red, green and blue. For the default rgb(8, 107, 119) the result is
        // argb(239, 8, 107, 119).
        int nTempColor = Color.rgb(0, 0, 0);
        int nA = 255;
        if (Settings.System.getInt(mContext.getContentResolver(), "sview_color_use_all", 1) == 0) {
            nA = 255;
            nTempColor = Color.rgb(0, 0, 0);
        } else {
            if (Settings.System.getInt(mContext.getContentResolver(), "sview_color_random", 0) == 0) {
                nTempColor = Settings.System.getInt(mContext.getContentResolver(), "s_vew_cover_background_color", Color.rgb(8, 107, 119));        // rgb
                nA = (255 - 16);                // alpha
                int nR = Color.red(nTempColor);
                int nG = Color.green(nTempColor);
                int nB = Color.blue(nTempColor);
                nTempColor = Color.argb(nA, nR, nG, nB);

            } else {
                nTempColor = Settings.System.getInt(mContext.getContentResolver(), "sview_bg_display_random", Color.rgb(8, 107, 119));        // rgb
                nA = (255 - 16);                // alpha
                int nR = Color.red(nTempColor);
                int nG = Color.green(nTempColor);
                int nB = Color.blue(nTempColor);
                nTempColor = Color.argb(nA, nR, nG, nB);
            }
        }

        // Every listener is attached before initPage runs, because initPage calls updateModeState
        // and the panel methods, which use these buttons and layouts.
        mDoneBtn = (ImageButton) findViewById(R.id.done_btn);
        mDoneBtn.setOnClickListener(doneBtnListener);

        mCloseBtn = (ImageButton) findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(closeBtnListener);

        mPenBtn = (PenColorBtn) findViewById(R.id.penBtn);
        mPenBtn.setOnClickListener(mBtnClickListener);
        mPenBtn.setSelected(true);
        mEraserBtn = (ImageButton) findViewById(R.id.eraseBtn);
        mEraserBtn.setOnClickListener(mBtnClickListener);
        mThemeBtn = (ImageButton) findViewById(R.id.themeBtn);
        mThemeBtn.setOnClickListener(mBtnClickListener);

        mTheme1Btn = (ImageButton) findViewById(R.id.theme1_btn);
        mTheme1Btn.setOnClickListener(mThemeBtnClickListener);
        mTheme2Btn = (ImageButton) findViewById(R.id.theme2_btn);
        mTheme2Btn.setOnClickListener(mThemeBtnClickListener);
        mTheme3Btn = (ImageButton) findViewById(R.id.theme3_btn);
        mTheme3Btn.setOnClickListener(mThemeBtnClickListener);
        mTheme4Btn = (ImageButton) findViewById(R.id.theme4_btn);
        mTheme4Btn.setOnClickListener(mThemeBtnClickListener);
        mTheme5Btn = (ImageButton) findViewById(R.id.theme5_btn);
        mTheme5Btn.setOnClickListener(mThemeBtnClickListener);
        mTheme6Btn = (ImageButton) findViewById(R.id.theme6_btn);
        mTheme6Btn.setOnClickListener(mThemeBtnClickListener);
        mTheme7Btn = (ImageButton) findViewById(R.id.theme7_btn);
        mTheme7Btn.setOnClickListener(mThemeBtnClickListener);

        toast_layout = (LinearLayout) findViewById(R.id.save_toast_layout);
        mToastMessage = (TextView) findViewById(R.id.save_toast);

        mAddPageBtn = (ImageButton) findViewById(R.id.add_page_btn);
        mAddPageBtn.setOnClickListener(mBtnClickListener);

        mPenColor1Btn = (ImageButton) findViewById(R.id.pen1_btn);
        mPenColor1Btn.setOnClickListener(mColorBtnClickListener);
        mPenColor2Btn = (ImageButton) findViewById(R.id.pen2_btn);
        mPenColor2Btn.setOnClickListener(mColorBtnClickListener);
        mPenColor3Btn = (ImageButton) findViewById(R.id.pen3_btn);
        mPenColor3Btn.setOnClickListener(mColorBtnClickListener);
        mPenColor4Btn = (ImageButton) findViewById(R.id.pen4_btn);
        mPenColor4Btn.setOnClickListener(mColorBtnClickListener);
        mPenColor5Btn = (ImageButton) findViewById(R.id.pen5_btn);
        mPenColor5Btn.setOnClickListener(mColorBtnClickListener);
        mPenColor6Btn = (ImageButton) findViewById(R.id.pen6_btn);
        mPenColor6Btn.setOnClickListener(mColorBtnClickListener);
        mPenColor7Btn = (ImageButton) findViewById(R.id.pen7_btn);
        mPenColor7Btn.setOnClickListener(mColorBtnClickListener);

        mClearallBtn = (Button) findViewById(R.id.clearallBtn);
        mClearallBtn.setOnClickListener(mClearAllBtnClickListener);

        mCanvasLayout = (RelativeLayout) findViewById(R.id.canvas_container);
        mLayoutTitle = (LinearLayout) findViewById(R.id.title_layout);
        mLayoutColorSelectViewArrow = (RelativeLayout) findViewById(R.id.color_select_layout_arrow);
        mLayoutColorSelectView = (LinearLayout) findViewById(R.id.color_select_layout);
        mLayoutEraserViewArrow = (RelativeLayout) findViewById(R.id.layout_eraserview_arrow);
        mLayoutEraserView = (LinearLayout) findViewById(R.id.layout_eraserview);
        mLayoutChangeThemeView = (LinearLayout) findViewById(R.id.layout_changethemeview);
        mLayoutChangeThemeViewwArrow = (RelativeLayout) findViewById(R.id.layout_changethemeview_arrow);

        mLayoutSelectViewGuide = (LinearLayout) findViewById(R.id.layout_selectview_guide);
        mGuideCheckBox = (CheckBox) findViewById(R.id.guide_checkbox);
        mGuideCheckBox.setOnClickListener(mGuideCheckBtnClickListener);
        mGuideCheckBox.setChecked(false);
        mGuideOkBtn = (Button) findViewById(R.id.guide_ok_btn);
        mGuideOkBtn.setOnClickListener(mGuideOkBtnClickListener);

        // The stored value defaults to true. A closed toolbar only means the theme panel starts
        // hidden.
        mIsToolBarClosed = pref.getBoolean("istoolbarclosed", true);
        updateToolBarState(mIsToolBarClosed);

        // The canvas is added to the layout first; the theme index must be loaded before initPage,
        // which uses it for the background image and the button selectors.
        mCanvasView = new SpenView(mContext);
        if (mCanvasView != null) {

            {
                mCanvasLayout.addView(mCanvasView);

                nThemeID = pref.getInt("bgcolor", THEME_1);
            }

            if (true) {
                // Pen Information
                SpenSettingPenInfo penInfo = mCanvasView.getPenSettingInfo();
                // The stored pen color, or PEN_Color1 by default, is applied to the canvas, the
                // pen button swatch and the color button selection, so all three agree on start.
                penInfo.color = pref.getInt("pencolor", PEN_Color1);
                mCanvasView.setPenSettingInfo(penInfo);
                mPenBtn.setColor(penInfo.color);        //Color;
                updateColorPenButton(penInfo.color);

                // Eraser Information
                SpenSettingRemoverInfo cutterInfo = mCanvasView.getRemoverSettingInfo();
                // Eraser size is fixed at 30 each time the activity starts; the eraser panel shown
                // here offers clear-all, not a size setting.
                cutterInfo.size = 30.0f;
                cutterInfo.type = 1;
                mCanvasView.setRemoverSettingInfo(cutterInfo);

                //add default page
                initPage();

                // Finger and stylus draw and the stylus eraser end removes strokes. initPage also
                // maps the mouse to drawing.
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE);
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE);
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_ERASER, SpenView.ACTION_STROKE_REMOVER);

                // Zoom is turned off so the page stays at the fixed document size within the
                // layout.
                mCanvasView.setTouchListener(penTouchListener);
                mCanvasView.setZoomable(false);
                mCanvasView.setPageDoc(mPageDoc, false);
            }
        }
    }

    /**
     * Paired with onResume so the cover listener never fires into a paused activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mCoverManager.unregisterListener(mCoverStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCoverManager.registerListener(mCoverStateListener);
    }


    /**
     * The receiver, sound pool and dialogs are released by the MSG_CLOSE_SERVICE handler before
     * finish, not here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called at start from initView and after each add-page save from the handler. The whole body
     * is inside one try block, so any exception, such as a theme index outside 0 to 6, is printed
     * and the remaining setup steps are skipped.
     */
    void initPage() {

        try {
            // get display metric
            Display display = getWindowManager().getDefaultDisplay();
            // Directory where makeThemeResources copied the theme images; the page background
            // image path is built from it.
            String strSaveFileName = mContext.getFilesDir().getPath();
            Rect rect = new Rect();
            display.getRectSize(rect);
            mScreenWidth = DOCUMENT_WIDTH;
            mScreenHeight = DOCUMENT_HEIGHT;

            setTitleTheme(nThemeID);
            // The layout background shows the theme behind the canvas; the page below also gets
            // the matching image.
            mCanvasLayout.setBackgroundResource(ThemeBG_ResourceIdx[nThemeID]);


            // create document; the one it replaces is closed first
            if (mNoteDoc != null) {
                // Only one document is open at a time; the page previously given to the canvas
                // belongs to the document closed here.
                mNoteDoc.close();
            }
            // The document is DOCUMENT_WIDTH by DOCUMENT_HEIGHT from resources, which were loaded
            // in onCreate before this runs.
            mNoteDoc = new SpenNoteDoc(mContext, mScreenWidth, mScreenHeight);

            // The document holds a single page. The save extras, clear-all and thumbnail code all
            // use page 0 or mPageDoc, which is that same page.
            mPageDoc = mNoteDoc.appendPage();
            mPageDoc.setBackgroundColor(0xFFD6E6F5);
            {
                mPageDoc.setBackgroundImageMode(1);
                mPageDoc.setBackgroundImage(strSaveFileName + ThemeBG_ResourcePath[nThemeID]);
            }
            // Clears the history the setup calls above may have left, so a new page starts with an
            // empty history.
            mPageDoc.clearHistory();
            mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE);
            mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE);
            mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE, SpenView.ACTION_STROKE);
            // Every new page starts in pen mode with all three panels hidden.
            updateModeState(mPenBtn);
            showColorSettingView(false);
            showEraserSettingView(false);
            showThemeSettingView(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name. Values outside 0 to 6 reach the default
     * branch for the title, but the selector lookup at the end still needs a valid index.
     */
    public void setTitleTheme(int nThemeID) {
        switch (nThemeID) {
            case THEME_1:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_01);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_01);
                break;
            case THEME_2:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_02);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_02);
                break;
            case THEME_3:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_03);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_03);
                break;
            case THEME_4:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_04);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_04);
                break;
            case THEME_5:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_05);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_05);
                break;
            case THEME_6:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_06);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_06);
                break;
            case THEME_7:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_07);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_07);
                break;
            default:
                mLayoutTitle.setBackgroundResource(R.drawable.bg_h_01);
                findViewById(R.id.cover_bg_layout).setBackgroundResource(R.drawable.bg_h_01);
                break;

        }

        // The cover background is kept at 0.8 alpha after each theme change, matching what
        // onCreate sets for the guide.
        this.findViewById(R.id.cover_bg_layout).setAlpha(0.8f);
        setBackgroundTheme(TitleSelector_ResourceIdx[nThemeID]);

    }

    /**
     * The same selector drawable goes on all five title-bar buttons so they match the current
     * theme.
     */
    public void setBackgroundTheme(int nresId) {
        mPenBtn.setBackgroundResource(nresId);
        mEraserBtn.setBackgroundResource(nresId);
        mThemeBtn.setBackgroundResource(nresId);
        mDoneBtn.setBackgroundResource(nresId);
        mCloseBtn.setBackgroundResource(nresId);
    }

    /**
     * Copies the seven theme images from assets into the files directory, because the page
     * background is set from a file path, not a resource.
     */
    public void makeThemeResources() {
        Log.d("QuickSNote", "makeThemeResources starts");
        String dir = mContext.getFilesDir().getPath();
        File file = new File(dir + "/bg_h_07.jpg");

        // The last image acts as the marker: if it exists, all copying is skipped. A failure stops
        // the loop before it, so the next run copies them all again.
        if (file.exists())        //if already exist
            return;

        // Streams are closed in finally on every iteration, including one that fails and breaks
        // out of the loop.
        AssetManager assetmanager = getResources().getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        long filesize = 0;

        // Bounds 0 to 6 match the seven entries of ThemeBG_ResourcePath.
        for (int bgcolor = 0; bgcolor <= 6; bgcolor++) {
            try {
                File ofile = new File(dir + ThemeBG_ResourcePath[bgcolor]);
                // Any partial file from an earlier failed run is deleted first, so the length
                // check below passes and the copy is redone.
                ofile.delete();

                //open file in asset folder
                in = assetmanager.open("quickmemo_bg" + ThemeBG_ResourcePath[bgcolor], AssetManager.ACCESS_BUFFER);
                // The buffer is sized from available() and filled with one read call; the file is
                // created and written only when that read returns more than zero bytes.
                if (in != null)
                    filesize = in.available();

                if (ofile.length() <= 0) {
                    byte[] tmpbyte = new byte[(int) filesize];

                    if (in.read(tmpbyte) > 0) {
                        ofile.createNewFile();
                        out = new FileOutputStream(ofile);
                        if (out != null)
                            out.write(tmpbyte);
                    }
                }
                Log.d("QuickSNote", "makeThemeResources copied");
            } catch (Exception e) {
                e.printStackTrace();
                // One failure stops the whole copy. Because the marker file is the last one
                // copied, the next run starts the copy over.
                break;
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Exactly one of the pen, eraser and theme buttons ends up selected, the one passed in.
     */
    private void updateModeState(View v) {
        mEraserBtn.setSelected(false);
        mPenBtn.setSelected(false);
        mThemeBtn.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Only the closed case acts; an open toolbar leaves the panels as they are.
     */
    private void updateToolBarState(boolean isClosed) {
        if (isClosed == true) {
            showThemeSettingView(false);
        }
    }


    /**
     * Reopens at most one panel, checking the flags in the order color, eraser, theme.
     */
    private void showCurrentSettingView() {
        if (isColorSettingView()) {
            showColorSettingView(true);
        } else if (isEraserSettingView()) {
            showEraserSettingView(true);
        } else if (isThemeSettingView()) {
            showThemeSettingView(true);
        }
    }

    /**
     * Each panel has a flag kept in step with its visibility, and the button handlers read these
     * flags to decide whether a tap opens or closes a panel.
     */
    private void showThemeSettingView(boolean show) {
        if (show) {
            isThemeSettingView = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutChangeThemeView.getLayoutParams();
            mLayoutChangeThemeView.setLayoutParams(params);
            mLayoutChangeThemeView.setVisibility(View.VISIBLE);
            mLayoutChangeThemeViewwArrow.setVisibility(View.VISIBLE);
        } else {
            isThemeSettingView = false;
            // Closing the panel while the theme button is selected hands the selection back to the
            // tool in use. That is the eraser if the stylus is mapped to the remover, as the eraser
            // button sets it; otherwise it is the pen.
            if (mThemeBtn.isSelected()) {
                mThemeBtn.setSelected(false);
                if (mCanvasView.getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == SpenView.ACTION_STROKE_REMOVER) {
                    mEraserBtn.setSelected(true);
                    mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE_REMOVER);
                    mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE_REMOVER);
                } else {
                    mPenBtn.setSelected(true);
                    mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE);
                    mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE);
                }
            }
            mLayoutChangeThemeView.setVisibility(View.GONE);
            mLayoutChangeThemeViewwArrow.setVisibility(View.GONE);
        }
    }

    private boolean isThemeSettingView() {
        return isThemeSettingView;
    }

    /**
     * The pen button reads this flag to decide whether a second tap opens or closes the color
     * panel.
     */
    private void showColorSettingView(boolean show) {
        if (show) {
            isColorSettingView = true;
            mLayoutColorSelectViewArrow.setVisibility(View.VISIBLE);
            mLayoutColorSelectView.setVisibility(View.VISIBLE);
        } else {
            isColorSettingView = false;
            mLayoutColorSelectViewArrow.setVisibility(View.GONE);
            mLayoutColorSelectView.setVisibility(View.GONE);
        }
    }

    private boolean isColorSettingView() {
        return isColorSettingView;
    }

    /**
     * The eraser button always opens this panel; taps on the canvas, clear-all and a new page
     * close it.
     */
    private void showEraserSettingView(boolean show) {
        if (show) {
            isEraserSettingView = true;
            mLayoutEraserView.setVisibility(View.VISIBLE);
            mLayoutEraserViewArrow.setVisibility(View.VISIBLE);
        } else {
            isEraserSettingView = false;
            mLayoutEraserView.setVisibility(View.GONE);
            mLayoutEraserViewArrow.setVisibility(View.GONE);
        }
    }


    private boolean isEraserSettingView() {
        return this.isEraserSettingView;
    }

    /**
     * Records the reason first so the handler can read it when MSG_SAVE_COMPLETE arrives. Pressing
     * done on a blank page shows the not-saved toast and sends MSG_CLOSE_SERVICE; add page on a
     * blank page sends MSG_SAVE_COMPLETE directly, which starts a fresh page. Any page with
     * objects goes to the save pipeline.
     */
    private void doSave(int reason) {
        mCloseReason = reason;

        boolean notEmpty = false;

        if (!isEmptyMemo()) {
            notEmpty = true;
        }

        // An empty memo with any other close reason is not caught by these two branches and falls
        // through to a full save.
        if (!notEmpty) {
            showSaveToast(mContext.getString(R.string.not_saved));

            if ((reason == CLOSE_REASON_NONE) || (reason == CLOSE_REASON_DONE_BUTTON_CLICKED) || (reason == CLOSE_REASON_SEND_MESSAGE)) {
                mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                return;
            } else if (reason == CLOSE_REASON_ADDPAGE_MEMO) {
                mMessageHandler.sendEmptyMessage(MSG_SAVE_COMPLETE);
                return;
            }
        }
        // The save itself never runs on the UI thread; the handler starts prepareSaveThread on a
        // new thread.
        mMessageHandler.sendEmptyMessage(MSG_DO_NOT_SAVE_LINK_INFO);
    }

    /**
     * Message.what codes for mMessageHandler. The handler switches on SAVE_COMPLETE, SAVE_FAILED,
     * CLOSE_SERVICE and DO_NOT_SAVE_LINK_INFO and passes any other code to the default dispatch.
     */
    private static final int MSG_LOADING_COMPLETE = 1000;
    private static final int MSG_SAVE_COMPLETE = 1001;
    private static final int MSG_SAVE_FAILED = 1002;
    private static final int MSG_INSERT_FROM_CLIPBOARD = 1003;
    private static final int MSG_CLOSE_SERVICE = 1004;
    private static final int MSG_DO_NOT_SAVE_LINK_INFO = 1005;
    private static final int MSG_RECEIVE_LINK_INFO = 1006;
    private static final int MSG_LOAD_MEMO = 1007;
    private static final int MSG_SAVE_FAILED_MEMORY_FULL = 1008;


    /**
     * True only for a non-null page whose LOCATION_TAG_TYPE extra equals the auto value 0.
     */
    public boolean isAutoLocationTag(SpenPageDoc pageDoc) {
        return null != pageDoc && CoverMemo_Activity.LocationTagType.LOCATION_TAG_TYPE_AUTO == getLocationTagType(pageDoc);
    }

    /**
     * A null page gives the abnormal value -1, which never counts as automatic.
     */
    private int getLocationTagType(SpenPageDoc pageDoc) {
        return null != pageDoc ? pageDoc.getExtraDataInt(CoverMemo_Activity.LOCATION_TAG_TYPE) : CoverMemo_Activity.LocationTagType.LOCATION_TAG_TYPE_ABNORMAL;
    }

    /**
     * A null location is ignored, keeping the previous location and its time.
     */
    public void updateCurrentLocation(Location location) {
        if (null != location) {
            mCurrentLocation = location;
            mLastUpdatedTimeOfLocation = SystemClock.elapsedRealtime();
        }
    }

    /**
     * True only when system location mode is not off and "tag_current_location_snote" equals 1.
     * When location is off it also writes 0 to that setting, so re-enabling location leaves
     * tagging off until that setting is set to 1 again.
     */
    public final boolean isLocationTagEnabled() {
        boolean isTagCurrentLocationEnabled = false;
        boolean isLocationEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
        if (!isLocationEnabled) {
            Settings.System.putInt(getContentResolver(), "tag_current_location_snote", 0);
        } else {
            isTagCurrentLocationEnabled = 1 ==
                    Settings.System.getInt(getContentResolver(), "tag_current_location_snote", 0);
        }
        return isTagCurrentLocationEnabled;
    }

    private void updateAutoLocationTag(SpenPageDoc pageDoc) {

        // Returns without tagging for a null context or page, tagging switched off, or a page not
        // marked for automatic tagging. Only an auto-type page goes on to be tagged.
        if (null == mContext || null == pageDoc || !isLocationTagEnabled() || (null != pageDoc && !isAutoLocationTag(pageDoc))) {
            return;
        }

        // A cached location is reused; without one, the last known fix is read from the best
        // enabled provider, or from the network provider when no provider qualifies.
        if (null == mCurrentLocation) {
            LocationManager locationMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            String bestProvider = locationMgr.getBestProvider(new Criteria(), true);
            if (null == bestProvider) {
                bestProvider = LocationManager.NETWORK_PROVIDER;
            }
            // getLastKnownLocation may return null; updateCurrentLocation then leaves
            // mCurrentLocation null and no tag is written.
            updateCurrentLocation(locationMgr.getLastKnownLocation(bestProvider));
        }


        // The tag goes on the page before saveNote writes the document, since saveNoteThread calls
        // this just before saving.
        if (null != mCurrentLocation) {
            double latitude = mCurrentLocation.getLatitude();
            double longitude = mCurrentLocation.getLongitude();
            pageDoc.setGeoTag(latitude, longitude);
            mHasLocationTag = true;
        }
    }


    /**
     * Assigned at construction, so it already exists when onCreate registers it. MSG_CLOSE_SERVICE
     * unregisters it and sets it to null.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off saves with the done-button reason, so a non-empty memo is stored and
                // the activity closes once the save completes; an empty one closes at once.
                if (!mClosing) {
                    doSave(CLOSE_REASON_DONE_BUTTON_CLICKED);
                }
            } else if (intent.getAction().equals(INFO_INSERT_PEN)) {
                // A missing extra counts as an inserted pen; only an explicit false is ignored.
                boolean penInsert = intent.getBooleanExtra("penInsert", true);
                if (penInsert) {
                    if (!mClosing) {
                        doSave(CLOSE_REASON_DONE_BUTTON_CLICKED);
                    }
                }
            } else if (intent.getAction().equals(INFO_ALARM_STATE)) {
                boolean alarmState;
                // The default is true, so only an explicit false extra presses the done button.
                alarmState = intent.getBooleanExtra("suppressCoverUI", true);

                Log.d("QuickSNote", "Alarm has changed state to " + alarmState);
                if (false == alarmState) {
                    mDoneBtn.callOnClick();
                }
            }
        }
    };


    /**
     * Clears mScaleSaving before saving; the actual close comes later, from MSG_SAVE_COMPLETE or
     * from doSave's empty-memo branch.
     */
    private final View.OnClickListener doneBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            if (mClosing == false) {
                {
                    mScaleSaving = false;
                    doSave(CLOSE_REASON_DONE_BUTTON_CLICKED);
                }
            }
        }
    };

    /**
     * Closes without saving: the page contents are not written anywhere.
     */
    private final View.OnClickListener closeBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            if (mClosing == false) {
                mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);

            }
        }
    };


    /**
     * Touches views, so it must run on the UI thread; saveNote posts it through uiHandler for that
     * reason. Each call schedules its own hide after 1500 ms, so with calls at 0 and 1000 ms the
     * toast disappears at 1500 ms, half a second after the second message.
     */
    void showSaveToast(String message) {
        toast_layout.setVisibility(View.VISIBLE);
        mToastMessage.setText(message);

        toast_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast_layout.setVisibility(View.GONE);
            }
        }, 1500);
    }

    /**
     * Runs on a save thread. Writes the whole document to pathToSave, replacing any existing file,
     * then starts the thumbnail and file database threads and answers true. An error is logged and
     * sent as MSG_SAVE_FAILED, and false is answered; the stream is always closed.
     */
    protected boolean saveNote(final String pathToSave) {
        // Null until the stream opens, so a failure to open skips the close in finally.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(pathToSave, false);
            mNoteDoc.save(outputStream);
            // Posted to the UI-thread handler because views can only be changed there; it is
            // queued once the write has finished.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSaveToast(mContext.getString(R.string.action_memo_saved));
                }
            });
            // The two threads run concurrently. The thumbnail thread ends with the second
            // completion call; the file database thread makes none.
            new Thread(saveThumbnailDBThread).start();
            new Thread(saveFileDBThread).start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    // The first caller only marks the flag; the second one sends the broadcasts. Synchronized so
    // the two callers cannot both pass or both miss the check.
    private synchronized void SendBroadCastForsaveCompleted() {
        if (isSendBroadCastForsaveCompletedRunning == false) {
            isSendBroadCastForsaveCompletedRunning = true;
            return;
        }

        // Sent before the broadcasts, so the handler may close the activity while they are still
        // going out; the broadcasts use mContext and the application context.
        mMessageHandler.sendEmptyMessage(MSG_SAVE_COMPLETE);

        // Announces the new file with option "add" and its path.
        Intent intent = new Intent();
        intent.setAction(QUICKMEMO_ADDORDELETE_BROADCAST);
        intent.putExtra("option", "add");
        intent.putExtra("filePath", pathToSave);
        mContext.sendBroadcast(intent);
        // Requires mRecipients to be non-null and to have at least one entry when call mode is on.
        if (isCallMode) {
            Intent intentToCall = new Intent(QUICKMEMO_CREATE_TO_CALL_BROADCAST);
            intentToCall.putExtra("action_memo_filepath", pathToSave);
            intentToCall.putExtra("action_memo_phonenumber", mRecipients[0]);
            getApplicationContext().sendBroadcast(intentToCall);
            Log.d("QuickSNote", "============  QUICKMEMO_CREATE_TO_CALL_BROADCAST ============");
        }
        // The same path also goes to the stroke search update and to RefreshManager.
        CoverMemo_Activity.sendBroadCastUpdateForStrokeSearch(mContext, pathToSave);
        RefreshManager.refresh(this.getApplicationContext(), pathToSave);

        // One Intent is sent twice: once with the refresh action, then with its action changed to
        // the file-manager search refresh.
        Intent refreshintent = new Intent();
        refreshintent.setAction("com.samsung.android.snote.RefreshActionmemo");
        mContext.sendBroadcast(refreshintent);

        refreshintent.setAction(ACTION_FILEMANGER_SEARCH_REFRESH);
        mContext.sendBroadcast(refreshintent);

        // Reset so the next save again needs two calls to send its broadcasts.
        isSendBroadCastForsaveCompletedRunning = false;
    }

    /**
     * Wraps one path in a list; a null or empty path sends nothing.
     */
    public static void sendBroadCastUpdateForStrokeSearch(Context context, String filePath) {
        if (filePath != null && filePath.length() != 0) {
            ArrayList<String> fileList = new ArrayList<String>();
            fileList.add(filePath);
            sendBroadCastUpdateForStrokeSearch(context, fileList);
        }
    }

    /**
     * Sends ACTION_DB_UPDATED with MODE "UPDATE" and the paths under NEW_PATH; a null or empty
     * list sends nothing.
     */
    public static void sendBroadCastUpdateForStrokeSearch(Context context, ArrayList<String> filePath) {
        if (filePath != null && filePath.size() != 0) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DB_UPDATED);
            intent.putExtra("MODE", "UPDATE");
            intent.putStringArrayListExtra("NEW_PATH", filePath);
            context.sendBroadcast(intent);
            Log.d("COMMON", "send BR update : " + ACTION_DB_UPDATED);
        }
    }

    /**
     * Created at construction on the main thread, so Runnables posted from save threads run on the
     * UI thread.
     */
    Handler uiHandler = new Handler();

    /**
     * Started from the handler on MSG_DO_NOT_SAVE_LINK_INFO. mSavingFinish limits it to one run
     * per save until the handler re-arms it; run is synchronized so two starts cannot both pass
     * the check.
     */
    private Runnable prepareSaveThread = new Runnable() {
        @Override
        public synchronized void run() {
            if (mSavingFinish == false) {

                mSavingFinish = true;

                // If the folder is missing and cannot be created, MSG_SAVE_FAILED is sent and
                // mSavingFinish is set back to false there, so another save can be tried.
                mFolder = new File(saveFolderName);
                if (!mFolder.exists() && !mFolder.mkdirs()) {
                    mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
                } else {
                    // Both names are the save folder, the app name and a yyyyMMdd_HHmmss stamp,
                    // ending in ".spd" for the note and ".png" for the image. Two saves within the
                    // same second produce the same note path, and saveNote opens it for overwrite.
                    pathToSave = saveFolderName;
                    saveImageName = saveFolderName;
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String dateText = dateForm.format(date);

                    pathToSave = pathToSave + getString(R.string.app_name) + dateText;
                    saveImageName = saveImageName + getString(R.string.app_name) + dateText;
                    pathToSave = pathToSave + SAVED_NOTE_FILE_EXTENSION;
                    saveImageName = saveImageName + "." + SAVED_FILE_EXTENSION;

                    // Creation time in milliseconds for this save.
                    createTime = Calendar.getInstance().getTimeInMillis();

                    // The app name set here is what saveFileDB later copies into the database row.
                    if (isCallMode) {
                        mNoteDoc.setAppName(ACTION_MEMO_IN_CALL_APPNAME);
                    } else {
                        mNoteDoc.setAppName(ACTION_MEMO_APPNAME);
                    }
                    // The theme index is stored both on the document and on page 0, so whatever
                    // reads the file can find it at either level.
                    mNoteDoc.setExtraDataInt(QUICK_MEMO_THEME, nThemeID);
                    mNoteDoc.getPage(0).setExtraDataInt(QUICK_MEMO_THEME, mNoteDoc.getExtraDataInt(QUICK_MEMO_THEME));
                    mNoteDoc.setExtraDataInt(NOTE_OPEN_STATE_CHECK_KEY, IS_NOTE_OPENED);
                    // Stores DOCUMENT_HEIGHT in normal mode and prev_height in mini mode.
                    if (!mIsMiniMode) {
                        mNoteDoc.setExtraDataInt("QuickMemoHeight", DOCUMENT_HEIGHT);
                    } else {
                        mNoteDoc.setExtraDataInt("QuickMemoHeight", prev_height);
                    }
                    mNoteDoc.setExtraDataInt("isMaxNormalReSize", 0);
                    // Stores the tag flag as it stands when this runs; updateAutoLocationTag runs
                    // later, on saveNoteThread.
                    mNoteDoc.setExtraDataInt(NOTE_LOCATION_TAG_KEY, mHasLocationTag ? NOTE_LOCATION_TAG_EXIST : NOTE_LOCATION_TAG_NONE);

                    // Both threads read mPageDoc. Recognition runs on its own and does not take
                    // part in the two completion calls.
                    new Thread(StrokeMgrThread).start();
                    new Thread(saveNoteThread).start();
                }
            }
        }
    };

    private final Runnable saveThread = new Runnable() {
        @Override
        public void run() {
            if (mSavingFinish == false) {

                mSavingFinish = true;

                mFolder = new File(saveFolderName);
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }

                new Thread(StrokeMgrThread).start();
                new Thread(saveNoteThread).start();
                new Thread(saveFileDBThread).start();
            }
        }
    };

    /**
     * Set by prepareSaveThread and read by saveNoteThread, saveFileDBThread, saveThumbnailDB and
     * the completion broadcasts; each save overwrites it.
     */
    String pathToSave = null;
    String saveImageName = null;

    /**
     * Runs handwriting recognition on the current page and stores the recognized words through the
     * ink search content provider, keyed by an image name.
     */
    public class StrokeMgrAsyncTask extends AsyncTask<SpenPageDoc, Void, List<CandidateData>> {
        private StrokeManager mStrokeMgr = null;
        private String mImageName = null;

        public StrokeMgrAsyncTask(Context context, String Language, String imageName) {
            // Assigns the outer activity's mContext, since this class declares no field of that
            // name; the activity's context is replaced by whatever is passed, which
            // StrokeMgrThread supplies as the application context.
            mContext = context;
            mStrokeMgr = new StrokeManager(context);
            mStrokeMgr.setLanguage(Language);
            mImageName = imageName;
            Log.d("QuickSNote", "StrokeManager created");
        }

        /**
         * Recognizes mPageDoc, not the page passed to execute. A failure is logged and leaves the
         * list null, so nothing is inserted.
         */
        @Override
        protected List<CandidateData> doInBackground(SpenPageDoc... arg0) {
            List<CandidateData> dataList = null;
            try {
                dataList = mStrokeMgr.startRecognize(mPageDoc, false);
            } catch (Exception e) {
                Log.e("QuickSNote", "mStrokeMgr.startRecognize FAILED");
                e.printStackTrace();
            }

            if (dataList != null && !dataList.isEmpty()) {
                StringBuilder sb = new StringBuilder();

                sb.append("content://").append(QuickMemo.AUTHORITY).append("/")
                        .append("search_suggest_query").append('/')
                        .append(mImageName);
                // For each recognized item with at least one candidate, only the first candidate
                // is stored as "word", with its rectangle string as "region" and the image name as
                // "photo". Items with no candidates are skipped.
                for (int i = 0; i < dataList.size(); i++) {
                    if (!dataList.get(i).getCandidateList().isEmpty()) {
                        ContentValues values = new ContentValues();
                        values.put("word", (String) dataList.get(i).getCandidateList().get(0));
                        values.put("region", dataList.get(i).getRectFString());
                        values.put("photo", mImageName);
                        CoverMemo_Activity.this.getContentResolver().insert(QuickMemo.INKSEARCH_CONTENT_URI, values);
                    }

                }
            }
            return dataList;
        }

        /**
         * The stroke manager is closed after recognition, whether or not it produced any results.
         */
        @Override
        protected void onPostExecute(List<CandidateData> result) {
            if (mStrokeMgr != null) {
                mStrokeMgr.close();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Names the image folder, stamp and "_Image.png", without the app name used by
     * prepareSaveThread. saveFileDBThread builds the same name, so the two match only when both
     * run within the same second.
     */
    private final Runnable StrokeMgrThread = new Runnable() {
        @Override
        public void run() {
            String saveImageName = saveFolderName;
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dateText = dateForm.format(date);

            saveImageName = saveImageName + dateText + "_Image";
            saveImageName = saveImageName + "." + SAVED_FILE_EXTENSION;

            // The language is passed as null; the constructor hands it to setLanguage as is.
            StrokeMgrAsyncTask StrokeMgr = new StrokeMgrAsyncTask(getApplicationContext(), null, saveImageName);
            StrokeMgr.execute(mPageDoc);

        }
    };

    private final Runnable saveNoteThread = new Runnable() {
        @Override
        public void run() {
            // Location tagging happens before the write so the tag is saved in the file.
            updateAutoLocationTag(mPageDoc);

            // Either the first or the second of the two completion calls; a failed write makes
            // none, as it starts no thumbnail save either.
            if (saveNote(pathToSave)) {
                SendBroadCastForsaveCompleted();
            }
        }
    };

    /**
     * Started by saveNote after the write, so saveFileDB finds the file and inserts its row.
     */
    private final Runnable saveFileDBThread = new Runnable() {
        @Override
        public void run() {
            // Thumbnail and image names are the folder, the stamp, and "_Thumb.png" or
            // "_Image.png".
            String saveThumbName = saveFolderName;
            String saveImageName = saveFolderName;
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dateText = dateForm.format(date);

            saveThumbName = saveThumbName + dateText + "_Thumb";
            saveThumbName = saveThumbName + "." + SAVED_FILE_EXTENSION;
            saveImageName = saveImageName + dateText + "_Image";
            saveImageName = saveImageName + "." + SAVED_FILE_EXTENSION;
            // The row is made for the note file saveNote wrote.
            saveFileDB(pathToSave, saveThumbName, saveImageName);

        }
    };

    /**
     * Started by saveNote after a successful write; once the thumbnails are stored it makes the
     * second completion call.
     */
    private Runnable saveThumbnailDBThread = new Runnable() {
        @Override
        public void run() {

            // The completion call comes only after the thumbnails are stored, so the broadcasts it
            // sends follow thumbnail storage.
            saveThumbnailDB();
            SendBroadCastForsaveCompleted();
        }
    };

    /**
     * Captures the page as shown on the canvas, scales it to the small and large thumbnail sizes,
     * stores both for pathToSave, then recycles every bitmap it made.
     */
    protected void saveThumbnailDB() {
        Log.d("QuickSNote", "saveThumbnailDb()");
        String strSavePath = pathToSave;
        // Matches the two keys, 0 and 1, put into hThumbnailAdd below.
        int nThumbnailSize = 2;

        Hashtable<Integer, Bitmap> hThumbnailAdd = new Hashtable<Integer, Bitmap>();
        Hashtable<Integer, File> hThumbnailChange = new Hashtable<Integer, File>();
        // Passed to the thumbnail store; with one page per document this is 1.
        int nPageNumberCount = mNoteDoc.getPageCount();                //new page count pass for the fast

        Bitmap pageCapture = null;
        Bitmap thumbImage = null;

        // Full-size capture at scale 1.0, used only as the source for the two scaled copies and
        // recycled right after.
        pageCapture = mCanvasView.capturePage(1.0f);

        // Key 0 holds the small thumbnail and key 1 the large one, each scaled without filtering.
        thumbImage = Bitmap.createScaledBitmap(pageCapture, Common.THUMB_WIDTH, Common.THUMB_HEIGHT, false);
        if (thumbImage != null)
            hThumbnailAdd.put(0, thumbImage);

        thumbImage = Bitmap.createScaledBitmap(pageCapture, Common.THUMB_WIDTH_LARGE, Common.THUMB_HEIGHT_LARGE, false);
        if (thumbImage != null)
            hThumbnailAdd.put(1, thumbImage);


        if (pageCapture != null && !pageCapture.isRecycled()) {
            pageCapture.recycle();
            pageCapture = null;
        }

        // Both change and removal maps are empty or null, so only the two new thumbnails are
        // stored for this path.
        ThumbDbManager.saveThumbnailForced(CoverMemoApp.getInstance(), strSavePath, hThumbnailAdd, null, hThumbnailChange, nPageNumberCount, true, false);

        // The bitmaps are recycled only after the store call returns, so they stay valid while it
        // runs.
        if (hThumbnailAdd != null) {
            for (int i = 0; i < nThumbnailSize; i++) {
                if (hThumbnailAdd.get(i) != null && !hThumbnailAdd.get(i).isRecycled()) {
                    hThumbnailAdd.get(i).recycle();
                    thumbImage = null;
                }
            }
        }

        hThumbnailAdd.clear();
        hThumbnailChange.clear();
    }

    private final View.OnClickListener mGuideCheckBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (mGuideCheckBox.isChecked()) {
                mGuideCheckBox.setChecked(true);
            } else {
                mGuideCheckBox.setChecked(false);
            }
        }
    };

    View.OnClickListener mGuideOkBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The choice is saved only when ticked; otherwise the guide returns on the next start.
            if (mGuideCheckBox.isChecked()) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("isChecked", true);
                editor.commit();
            }
            // Hiding the guide also restores the theme background that onCreate replaced with
            // white.
            mLayoutSelectViewGuide.setVisibility(View.GONE);
            //dialog mode add
            setTitleTheme(nThemeID);
        }

    };

    /**
     * Dispatches by view id among the pen, eraser, theme and add-page buttons; each tool branch
     * maps the finger, stylus and mouse to one action and leaves at most one panel open.
     */
    View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int nBtnID = v.getId();
            if (nBtnID == mPenBtn.getId()) {
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE);
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE);
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE, SpenView.ACTION_STROKE);

                // Tests the selection before updateModeState changes it. The first tap on an
                // unselected pen only selects it; a second tap opens the color panel, and a third
                // closes it.
                if (isColorSettingView() == false && mPenBtn.isSelected() == true) {
                    showColorSettingView(true);
                } else {
                    showColorSettingView(false);
                }
                showThemeSettingView(false);
                showEraserSettingView(false);
                mCanvasView.requestFocus();
                updateModeState(v);
            } else if (nBtnID == mEraserBtn.getId()) {
                // The stylus mapping set here is what showThemeSettingView later checks to return
                // the selection to the eraser.
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE_REMOVER);
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE_REMOVER);
                mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE, SpenView.ACTION_STROKE_REMOVER);

                showEraserSettingView(true);
                showThemeSettingView(false);
                showColorSettingView(false);
                mCanvasView.requestFocus();
                updateModeState(v);
            } else if (nBtnID == mThemeBtn.getId()) {
                // Closing the theme panel from here selects the pen or eraser again, but
                // updateModeState then selects the theme button once more.
                if (isThemeSettingView()) {
                    showThemeSettingView(false);
                } else {
                    showThemeSettingView(true);
                }

                showColorSettingView(false);
                showEraserSettingView(false);
                mCanvasView.requestFocus();
                updateModeState(v);

            } else if (nBtnID == mAddPageBtn.getId()) {
                // A blank page shows the toast and is not saved; otherwise the page is saved and a
                // fresh one replaces it when MSG_SAVE_COMPLETE arrives.
                if (mClosing == false) {
                    if (isEmptyMemo()) {
                        showSaveToast(mContext.getString(R.string.not_saved));
                    } else {
                        mScaleSaving = false;
                        doSave(CLOSE_REASON_ADDPAGE_MEMO);
                    }
                }
            }
        }
    };

    /**
     * Applies the chosen theme to the preferences, title bar and current page, then closes the
     * panel.
     */
    View.OnClickListener mThemeBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nBtnID = v.getId();
            mLayoutChangeThemeView.setVisibility(View.VISIBLE);
            // An id matching no theme button leaves nThemeID unchanged.
            if (nBtnID == mTheme1Btn.getId()) {
                nThemeID = THEME_1;
            } else if (nBtnID == mTheme2Btn.getId()) {
                nThemeID = THEME_2;
            } else if (nBtnID == mTheme3Btn.getId()) {
                nThemeID = THEME_3;
            } else if (nBtnID == mTheme4Btn.getId()) {
                nThemeID = THEME_4;
            } else if (nBtnID == mTheme5Btn.getId()) {
                nThemeID = THEME_5;
            } else if (nBtnID == mTheme6Btn.getId()) {
                nThemeID = THEME_6;
            } else if (nBtnID == mTheme7Btn.getId()) {
                nThemeID = THEME_7;
            }
            // commit writes synchronously, so the new theme is on disk before the next start reads
            // it.
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("bgcolor", nThemeID);
            editor.commit();

            // Closing the panel also hands the button selection back to the pen or eraser.
            showThemeSettingView(false);

            setTitleTheme(nThemeID);

            String filespath = mContext.getFilesDir().getPath();

            Log.d("QuickSNote", "path = " + filespath + ThemeBG_ResourcePath[nThemeID]);

            // Changes only the page background image; the page background color set in initPage
            // stays as it was.
            mPageDoc.setBackgroundImage(filespath + ThemeBG_ResourcePath[nThemeID]);
            mCanvasView.update();
        }
    };

    /**
     * Sets the chosen palette color on the pen button, the canvas pen and the preferences, marks
     * the matching color button, and closes the panel.
     */
    View.OnClickListener mColorBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nBtnID = v.getId();
            // An id matching no color button leaves this at 0, which matches no palette entry.
            int nSelectedColor = 0;
            if (nBtnID == mPenColor1Btn.getId()) {
                nSelectedColor = PEN_Color1;
            } else if (nBtnID == mPenColor2Btn.getId()) {
                nSelectedColor = PEN_Color2;
            } else if (nBtnID == mPenColor3Btn.getId()) {
                nSelectedColor = PEN_Color3;
            } else if (nBtnID == mPenColor4Btn.getId()) {
                nSelectedColor = PEN_Color4;
            } else if (nBtnID == mPenColor5Btn.getId()) {
                nSelectedColor = PEN_Color5;
            } else if (nBtnID == mPenColor6Btn.getId()) {
                nSelectedColor = PEN_Color6;
            } else if (nBtnID == mPenColor7Btn.getId()) {
                nSelectedColor = PEN_Color7;
            }

            mPenBtn.setColor(nSelectedColor);
            SpenSettingPenInfo penInfo = mCanvasView.getPenSettingInfo();
            penInfo.color = nSelectedColor;
            mCanvasView.setPenSettingInfo(penInfo);

            // commit writes synchronously, so the color is on disk before the next start.
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pencolor", nSelectedColor);
            editor.commit();

            updateColorPenButton(nSelectedColor);
            showColorSettingView(false);


        }
    };

    /**
     * Removes every object from page 0, which is mPageDoc, then returns to pen mode and redraws.
     */
    View.OnClickListener mClearAllBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            ArrayList<SpenObjectBase> objList = mNoteDoc.getPage(0).getObjectList();

            for (SpenObjectBase obj : objList) {
                mNoteDoc.getPage(0).removeObject(obj);
            }
            showEraserSettingView(false);
            // Clearing always returns every input type to drawing, even if the eraser was in use.
            mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, SpenView.ACTION_STROKE);
            mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, SpenView.ACTION_STROKE);
            mCanvasView.setToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE, SpenView.ACTION_STROKE);
            updateModeState(mPenBtn);
            mCanvasView.update();
        }
    };

    /**
     * Exactly the button whose palette color equals the argument is selected; since the seven
     * colors differ, at most one is.
     */
    private void updateColorPenButton(int nSelectedColor) {
        mPenColor1Btn.setSelected(nSelectedColor == PEN_Color1);
        mPenColor2Btn.setSelected(nSelectedColor == PEN_Color2);
        mPenColor3Btn.setSelected(nSelectedColor == PEN_Color3);
        mPenColor4Btn.setSelected(nSelectedColor == PEN_Color4);
        mPenColor5Btn.setSelected(nSelectedColor == PEN_Color5);
        mPenColor6Btn.setSelected(nSelectedColor == PEN_Color6);
        mPenColor7Btn.setSelected(nSelectedColor == PEN_Color7);
    }

    /**
     * True when there is no canvas view or the page has no objects. Used by doSave and the
     * add-page button to decide whether anything is saved.
     */
    private boolean isEmptyMemo() {
        boolean isEmpty = true;

        if (mCanvasView == null) {
            isEmpty = true;
        } else {
            if (mPageDoc.getObjectCount(true) == 0) {
            } else {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * True for null, empty or whitespace-only input; "  " gives true and " a " false.
     */
    private static boolean isNull(String etString) {
        if (null == etString || etString.trim().length() == 0)
            return true;
        else
            return false;
    }

    public boolean isCallMode() {
        return isCallMode;
    }

    /**
     * Changes the app name written at save time and adds the call broadcast, which reads
     * mRecipients[0].
     */
    public void setCallMode(boolean bCall) {
        this.isCallMode = bCall;
    }


    private void playPopupNoteSound() {

        if (this.mSound_pool != null) {
            // Plays at full left and right volume, priority 0, no loop, normal rate.
            this.mSound_pool.play(this.mSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
            Log.d("QuickSNote", "QuickMemo_Service - playPopupNoteSound()");
        }
    }
    

    /**
     * Any Throwable from initialization is only printed, so the canvas view is still created
     * afterwards.
     */
    private void initSdk() {
        Spen spenPackage = new Spen();
        try {
            spenPackage.initialize(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false on every event, leaving it to the canvas. A touch-down cancels a running
     * animation and closes all three panels, so drawing starts with no panel covering the page.
     */
    SpenTouchListener penTouchListener = new SpenTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (anim != null) {
                        if (anim.isRunning()) {
                            Log.d("QuickMemo", "MotionEvent___ Anim_cancel ");
                            anim.cancel();
                        }
                    }

                    showColorSettingView(false);
                    showEraserSettingView(false);
                    showThemeSettingView(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCanvasView.getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != SpenView.ACTION_STROKE) {
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * The capture object is created once and reused; each call binds it to the current page before
     * capturing the given rectangle.
     */
    protected Bitmap capturePage(float left, float top, float right, float bottom) {
        if (mCapturePage == null) {
            mCapturePage = new SpenCapturePage(mContext);
        }
        mCapturePage.setPageDoc(mPageDoc);
        return mCapturePage.captureRect(new RectF(left, top, right, bottom));
    }

    /**
     * Inserts a database row for the saved note only if the file exists. Path, parent folder,
     * name, size and modification time come from the file; page count, last edited page, app name,
     * tag, lock and voice memo flags come from the document and the file.
     */
    protected void saveFileDB(String savefileName, String savethumbName, String saveimageName) {
        File savedFile = new File(savefileName);
        if (savedFile.exists()) {

            String appName = mNoteDoc.getAppName();
            SpdInfoItem spdinfoitem = new SpdInfoItem();
            spdinfoitem.m_strFilePath = savedFile.getAbsolutePath();
            spdinfoitem.m_nModifiedTime = savedFile.lastModified();
            spdinfoitem.m_strFolderPath = savedFile.getParent() + "/";
            spdinfoitem.m_bIsFolder = false;
            spdinfoitem.m_strName = savedFile.getName();
            spdinfoitem.m_nFileSize = savedFile.length();
            spdinfoitem.m_bIsFavorite = false;
            // A tagged page in the document or a location tag written at save time both mark the
            // row as tagged.
            spdinfoitem.m_bHasTag = mNoteDoc.hasTaggedPage() || mHasLocationTag;
            spdinfoitem.m_nInnerItemCount = mNoteDoc.getPageCount();
            spdinfoitem.m_nLastEditedPageIndex = mNoteDoc.getLastEditedPageIndex();
            spdinfoitem.m_nCoverType = COVER_TYPE_TRANSPARENT;
            // Counts the existing normal quick-note rows for the default app name; both branches
            // give that count, so 3 existing rows give an order count of 3.
            int childcount = DbManager.getCount(mContext, DbHelper.buildQuery(DbHelper.GET_NORMAL_QUICK_NOTE, new String[]{ACTION_MEMO_APPNAME}));
            if (childcount == 0)
                spdinfoitem.m_nChangeOrderCount = 0;
            else
                spdinfoitem.m_nChangeOrderCount = childcount;

            spdinfoitem.m_strAppName = appName;
            if (mNoteDoc.getExtraDataStringArray("VoiceMemo") != null) spdinfoitem.m_bHasVoiceRecord = true;
            // Reads the lock state from the saved file rather than from the document.
            spdinfoitem.m_bIsLocked = SpenNoteFile.isLocked(savefileName);
            spdinfoitem.m_nTemplateType = -1L;
            DbManager.insert(CoverMemoApp.getInstance(), spdinfoitem);
        }
    }

    /**
     * Replaces each of the nine characters \ / : * ? " < > | with an underscore, leaving the
     * length unchanged; "a/b:c" becomes "a_b_c". A null string throws NullPointerException.
     */
    public static String stringCheck(String str) {
        StringBuilder strBuilder = new StringBuilder();
        int length = str.length();

        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch == '\\' || ch == '/' || ch == ':' || ch == '*'
                    || ch == '?' || ch == '"' || ch == '<' || ch == '>' || ch == '|') {
                strBuilder.append('_');
            } else {
                strBuilder.append(ch);
            }
        }

        return strBuilder.toString();
    }

    /**
     * Returns null when the directory or name is null. Otherwise it returns a name that does not
     * yet exist in that directory.
     */
    public static String getUniqueFilename(File dir, String filename, String extension) {
        if (dir != null && filename != null) {
            // Names longer than 20 characters are cut to 20. The cut happens
            // before reserved characters are replaced, which does not change the length.
            if (filename.length() > 20) {
                filename = filename.substring(0, 20);
            }

            filename = stringCheck(filename);
            // Tries name_01.ext, then name_02.ext and so on, returning the first that does not
            // exist. For "note" and "png" with note_01.png present the result is note_02.png; past
            // 99 the number grows to three digits.
            int index = 1;

            String uniqueFileName;
            for (File file = null; (file = new File(dir, uniqueFileName = String.format("%s_%02d.%s", filename, index++, extension))).exists(); file = null) {
                ;
            }

            return uniqueFileName;
        } else {
            return null;
        }
    }

    /**
     * Writes the bitmap at quality 100 and returns SAVE_SUCESS, SAVE_FAIL_MEMORY_FULL or
     * SAVE_FAIL. The stream is closed in finally.
     */
    public static int saveImage(Bitmap bmp, File savedFile, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        int rtval = SAVE_SUCESS;
        try {
            try {
                fos = new FileOutputStream(savedFile);
                bmp.compress(format, 100, fos);
            } catch (Exception ie) {
                // Only the exact message "No space left on device" is reported as full storage;
                // every other exception becomes SAVE_FAIL.
                if (ie.getMessage().equals("No space left on device")) {
                    rtval = SAVE_FAIL_MEMORY_FULL;
                } else {
                    rtval = SAVE_FAIL;
                }
                ie.printStackTrace();
            }
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
        // These permission calls run after failed writes too, whenever the file exists.
        savedFile.setWritable(true, false);
        savedFile.setReadable(true, false);
        return rtval;
    }

    /**
     * Tag types read from a page's LOCATION_TAG_TYPE extra; only AUTO lets updateAutoLocationTag
     * write a geo tag, and ABNORMAL stands for a null page.
     */
    public static final class LocationTagType {

        public static final int LOCATION_TAG_TYPE_ABNORMAL = -1;

        public static final int LOCATION_TAG_TYPE_AUTO = 0;

        public static final int LOCATION_TAG_TYPE_USER = 1;

    }

    // Scover API Framework Golbal Variable
    ScoverManager.StateListener mCoverStateListener;
    // End
}
