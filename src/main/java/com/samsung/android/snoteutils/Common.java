/*
 * Static constants and helpers shared across the app: the storage path layout for notes and a
 * private storage area, device and region checks read from system properties, broadcasts that
 * report note file inserts, updates, deletes, renames and copies, and cached device-feature flags.
 * State is held only in static fields. init(Context) stores the screen size and the context, then
 * fills the pen-selection and cocktail-bar flags, and several later helpers read that stored
 * context, so init should run first. The private storage directory is cached in SECRET_BOX_DIR by
 * getSecretDir and isSecretDir, and getMoveToSecretDir returns a path only once that cache is
 * filled. The private-mode flag read by isSecretMode is only what setPersonalPageMounted last
 * stored, and getPalmRejectionThreshold returns -1 until setTSPTypeVal has run.
 */
package com.samsung.android.snoteutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersonaManager;
import android.os.StatFs;
import android.os.SystemProperties;
import android.os.UserManager;
import android.provider.Settings;
import android.sec.enterprise.EnterpriseDeviceManager;
import android.sec.enterprise.RestrictionPolicy;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.sec.android.app.CscFeature;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static and there is no constructor logic, so all shared state lives in the
 * static fields below and is visible to every caller in the process.
 */
public final class Common {
    /**
     * Used twice: hasSPenFeature checks only that the feature is present, while
     * initPenSelectionFeature checks its declared version. This string object is also the lock for
     * the lazy setup in isPenSelectionEnabled.
     */
    private static final String SYSTEM_FEATURE_SPEN_USP = "com.sec.feature.spen_usp";
    /**
     * Checked by initCocktailBarFeature; the same string object is the lock used by hasCocktailBar
     * for its lazy setup.
     */
    private static final String SYSTEM_FEATURE_COCKTAIL_BAR = "com.sec.feature.cocktailbar";

    /**
     * Name of the note root folder; it is placed under external storage (PATH_FULL_ROOT_NAME),
     * under the private root (PATH_PRIVATE_ROOT_NAME) and under the private storage directory by
     * getSecretBoxDir.
     */
    public static final String PATH_ROOT_NAME = "SnoteData";
    public static final String PATH_ROOT_NAME2 = ".ActionMemo";
    public static final String PATH_SDK_ROOT_NAME = "SPenSDK30";
    public static final String PATH_TEMPLATE_PORTRAIT = "template_portrait";
    public static final String PATH_TEMPLATE_LANDSCAPE = "template_landscape";
    public static final String PATH_TEMPLATE_BG = "template_bg";
    public static final String PATH_TEMPLATE_BG_PORTRAIT = "bg_portrait";
    public static final String PATH_TEMPLATE_BG_LANDSCAPE = "bg_landscape";
    public static final String PATH_HELP_NAME = ".SnoteHelp";
    public static final String PATH_COVER_IMPORT = "cover";
    public static final String PATH_SORDATA = "sordata";
    public static final String HELP_NOTE_SPD_PATH = "preload/note";

    /**
     * Matched as a substring of a note's "templatetype" extra data in isTemplateHiddenNote, so any
     * template type containing it counts, such as "hidden_1".
     */
    public static final String PATH_HIDDEN_TEMPLATE = "hidden";

    // file extension
    public static final String SNOTE_EXT = ".spd";
    /**
     * The two note extensions used by getExtension, isSpdFile, isSnbFile, getExtentionIndex and
     * the file filters; all of them match with a case-sensitive endsWith, so "a.SPD" is not a
     * note.
     */
    public static final String SNOTE2_EXT = ".snb";

    public static final String PATH_INIT_FILE = "init.txt";

    // For using secretbox
    public static final String PATH_PRIVATE_ROOT = "/storage/Private";
    /**
     * Constant expression built from PATH_PRIVATE_ROOT and PATH_ROOT_NAME, giving
     * "/storage/Private/SnoteData".
     */
    public static final String PATH_PRIVATE_ROOT_NAME = Common.PATH_PRIVATE_ROOT + '/' + Common.PATH_ROOT_NAME;
    /**
     * ACTION_MEMO_FOLDER_NAME is declared further down, but as a compile-time constant it is
     * inlined here, so this yields "/storage/Private/SnoteData/Action memo" and not a null part.
     */
    public static final String PATH_PRIVATE_ACTION_MEMO_ROOT_NAME = PATH_PRIVATE_ROOT_NAME + "/"
            + Common.ACTION_MEMO_FOLDER_NAME;
    // For using export
    public static final String PRIVATE_EXPORT_PATH = PATH_PRIVATE_ROOT + "/S Note Export/";
    /**
     * Read once at class initialization and always ending with "/"; for a storage root of
     * /mnt/sdcard it is "/mnt/sdcard/". getMoveToSecretDir strips exactly this many leading
     * characters from a path.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/";
    /**
     * Public and not final, so it can be reassigned. Fields derived from it at class load
     * (PATH_ACTION_MEMO_ROOT_NAME, IMPORT_PATH, SNOTE_EBOOK_DIR) keep the value from load time,
     * while getRestoreFromSecretDir reads whatever value it holds when called.
     */
    public static String PATH_FULL_ROOT_NAME = SDCARD_PATH + Common.PATH_ROOT_NAME;
    public static String PATH_FULL_ROOT_NAME2 = SDCARD_PATH + PATH_ROOT_NAME2;
    public static final String PATH_FULL_SDK_ROOT_NAME = SDCARD_PATH + Common.PATH_SDK_ROOT_NAME;
    /**
     * Equal to PATH_FULL_ROOT_NAME at load time, but final, so it keeps that value if
     * PATH_FULL_ROOT_NAME is reassigned.
     */
    public static final String PATH_FULL_ROOT_NAME_WITHOUT_HELP = SDCARD_PATH + Common.PATH_ROOT_NAME;
    public static final String PATH_ACTION_MEMO_ROOT_NAME = PATH_FULL_ROOT_NAME + File.separator
            + Common.ACTION_MEMO_FOLDER_NAME;
    /**
     * Unlike PATH_ACTION_MEMO_ROOT_NAME this one ends with the separator, so callers append a file
     * name directly.
     */
    public static final String PATH_ACTION_MEMO_ROOT_NAME2 = PATH_FULL_ROOT_NAME2 + File.separator;

    /**
     * Series codes returned by getProductName and switched on by setTSPTypeVal; a product matching
     * none of them yields UNKNOWN (-1).
     */
    public static final int H_SERIES = 0;
    public static final int N1_SERIES = 1;
    public static final int V1_SERIES = 2;
    public static final int T0_SERIES = 3;
    public static final int K_SERIES = 4;
    public static final int CHAGALL = 5;
    public static final int KLIMT = 6;

    /**
     * Stored by setTSPTypeVal for products with no threshold. It differs from the initial -1 of
     * mTSPType, which is what getPalmRejectionThreshold returns before setTSPTypeVal has run.
     */
    public static final float UNKNOWN_MODEL = -9999;
    /**
     * Thresholds picked per series in setTSPTypeVal: H and T0 share the surface-size value 25, N1
     * and K share 45, and V1 and CHAGALL each use 50.
     */
    public static final float PALM_REJECTION_THRESHOLD_BY_SURFACESIZE = 25;
    public static final float PALM_REJECTION_THRESHOLD_BY_SUMSIZE_N1 = 45;
    public static final float PALM_REJECTION_THRESHOLD_BY_SUMSIZE_V1 = 50;
    public static final float PALM_REJECTION_THRESHOLD_BY_SURFACESIZE_K = 45;
    public static final float PALM_REJECTION_THRESHOLD_BY_SUMSIZE_CHAGALL = 50;

    public static final String CHANGE_BACKGROUND_ALL_PAGE = "CHANGE_BACKGROUND_ALL_PAGE";

    public static final String NOTE_OPEN_STATE_CHECK_KEY = "NOTE_OPEN_STATE_CHECK_KEY";

    public static final String NOTE_SAVE_TYPE = "NOTE_SAVE_TYPE";

    public static final int EDIT_PAGE_LIMIT_COPY_PAGE = 200;

    public static final String NOTE_LOCATION_TAG_KEY = "NOTE_LOCATION_TAG_KEY";
    public static int IS_NOTE_OPENED = 1;
    public static int IS_NOTE_NOT_OPENED = 0;

    public static int NOTE_LOCATION_TAG_NONE = 0;
    public static int NOTE_LOCATION_TAG_EXIST = 1;
    public static final int EDITPAGE_STATE_NONE = 0;
    public static final int EDITPAGE_STATE_DELETING = 1;
    public static final int EDITPAGE_STATE_COPYING = 2;
    public static final int EDITPAGE_STATE_MOVING = 3;

    public static final String PAGE_LAST_EDITED_TIME = "PAGE_LAST_EDITED_TIME";

    public static final String SPLANNER_DATE = "SPLANNER_DATE";

    public static final String MULTIWINDOW_TOOLKIT_PACKAGE = "com.sec.feature.multiwindow.toolkit";

    public static final String LOCATION_TAG_TYPE = "LOCATION_TAG_TYPE";

    /**
     * Crop style codes; QUICKMEMO_CROP_STYLE starts as full view and, being public and mutable,
     * holds whichever style was last set.
     */
    public static final int QUICKMEMO_CROP_STYLE_FULL_VIEW = 1;
    public static final int QUICKMEMO_CROP_STYLE_TOP_VIEW = 0;
    public static int QUICKMEMO_CROP_STYLE = QUICKMEMO_CROP_STYLE_FULL_VIEW;
    /**
     * Filled by init from the default display size in pixels; both stay 0 until init runs.
     */
    public static int SCREEN_HEIGHT;
    public static int SCREEN_WIDTH;
    public static String sPathToSave;
    /**
     * Private-mode flag; it is read and written only through the synchronized isSecretDirMounted
     * and setPersonalPageMounted, which share the class lock.
     */
    private static boolean mIsPrivateMode = false;
    public static final int MAX_PAGE_FOR_EACH_NOTE = 500;
    /**
     * Import lives under the note root, while EXPORT_PATH sits at the external storage root;
     * getExportPath picks between EXPORT_PATH and PRIVATE_EXPORT_PATH.
     */
    public static final String IMPORT_PATH = PATH_FULL_ROOT_NAME + "/S Note Import/";
    public static final String EXPORT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/S Note Export/";

    /**
     * Return codes of isSecretDirSelectedItem; that method returns -1 for a selection that mixes
     * private and normal paths.
     */
    public static final int ALL_SELECTED_ITEM_IN_PRIVATE_FOLDER = 0;
    public static final int ALL_SELECTED_ITEM_IN_NORMAL_FOLDER = 1;
    public static final String SNOTE_APPNAME = "Snote3G";
    public static final String ACTION_MEMO_APPNAME = "Quick Note";
    public static final String ACTION_MEMO_IN_CALL_APPNAME = "Quick Note In Call";
    public static final String ACTION_MEMO_FOLDER_NAME = "Action memo";

    public static final int DEFAULT_CACHESIZE_H = 100;
    public static final String SNOTE_EBOOK_DIR = PATH_FULL_ROOT_NAME + "/Ebook";

    /**
     * Written by setHelpWindowVisible and returned as-is by isHelpWindowVisible.
     */
    private static boolean sIsHelpWindowVisible = false;

    // Palm rejection threshold of the current device
    private static float mTSPType = -1;

    /**
     * Thumbnail bounds; the large variant is exactly twice the normal size in each dimension.
     */
    public static final int THUMB_WIDTH = 450;
    public static final int THUMB_HEIGHT = 800;
    public static final int THUMB_WIDTH_LARGE = 900;
    public static final int THUMB_HEIGHT_LARGE = 1600;
    public static final int THUMB_QUALITY = 100;
    /**
     * Its enum ordinal indexes the extension array in getThumbnailFileExtention, so changing it
     * also changes the thumbnail file extension.
     */
    public static final Bitmap.CompressFormat THUMB_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final Bitmap.CompressFormat THUMB_FORMAT_COVER = Bitmap.CompressFormat.PNG;

    // For covermemo
    public static final int CUSTOM_COVER_WIDTH = 254;
    public static final int CUSTOM_COVER_HEIGHT = 381;
    public static final int CUSTOM_SNB_COVER_WIDTH = 352;
    public static final int CUSTOM_SNB_COVER_HEIGHT = 280;

    public static final int UNKNOWN = -1;

    public static final int COPYRIGHT_YEAR = 2013;

    public static final boolean DEBUG_METHOD_TRACING = false;

    private static Toast mToast = null;

    public static final String EXTERNAL_APP_CATEGORY_EBOOK = "ebook";

    // settings log
    public static final String VOICE_KEY = "VoiceMemo";
    /**
     * Compared against the lowercase hexadecimal MD5 of a caller's key in isSettingLogKeyValid;
     * the key itself is never stored here.
     */
    public static final String SETTING_LOG_KEY_STRING = "d419f479a10c995458ee8b682a86b41a";

    /**
     * Holds only what setCurrentCanvasMode last stored; false until then.
     */
    private static boolean mCanvasMode = false;

    // For using plugin
    private static boolean mMontBlanc = false;

    public static final class ChargeNoticeMode {
        public static final int NETWORK = 0;
        public static final int LOCATION = 1;
    }

    // Plugin Changes
    public static final class PluginTemplateType {
        public static final long DEFAULT = -1;
        public static final long MONTBLANC = 11;
    }

    // Location Tag
    public static final double GEO_TAG_INVALID_VALUE = -999.0;

    public static final class LocationTagType {
        public static final int LOCATION_TAG_TYPE_ABNORMAL = -1;
        public static final int LOCATION_TAG_TYPE_AUTO = 0;
        public static final int LOCATION_TAG_TYPE_USER = 1;
    }

    /**
     * Public and mutable; getProductName overwrites it on every call, including with UNKNOWN, and
     * it stays UNKNOWN until the first call.
     */
    public static int mProductCode = UNKNOWN;

    public static final class ShareViaMimeType {
        public static final String MIME_TYPE_IMAGE = "image/*";
        public static final String MIME_TYPE_S_NOTE = "application/spd";
        public static final String MIME_TYPE_TXT_ONLY = "text/plain";
        public static final String MIME_TYPE_VOICEMEMO = "audio/3gpp";
        public static final String MIME_TYPE_PDF = "application/pdf";
    }

    /**
     * Cache of the private storage directory. It stays null until getSecretDir or isSecretDir
     * obtains a non-null directory, and getMoveToSecretDir returns null while it is null.
     */
    private static String SECRET_BOX_DIR = null;

    /**
     * The check is a substring test anywhere in the path, so "/storage/Private/SnoteData/a.spd"
     * gets PRIVATE_EXPORT_PATH, while a null or ordinary path gets EXPORT_PATH.
     */
    public static String getExportPath(String path) {
        String exportPath = EXPORT_PATH;

        if (path != null) {
            if (path.contains(Common.PATH_PRIVATE_ROOT)) {
                exportPath = Common.PRIVATE_EXPORT_PATH;
            }
        }
        return exportPath;
    }

    /**
     * Tri-state flags: null means not yet computed, after which they hold the feature result.
     * isPenSelectionEnabled and hasCocktailBar fill them lazily if init has not.
     */
    private static Boolean sIsPenSelectionEnabled = null;
    private static Boolean sCocktailBarStatus = null;

    /**
     * Set only by init and kept for the life of the process; the feature setup,
     * isSamsungIsDefaultLauncher and isLocationTagEnabled all read it.
     */
    private static Context sContext;

    /**
     * String keys and tags used to label exchanged content such as drag data, plugin objects and
     * book open or close messages.
     */
    public static final class ContentType {
        public static final String DRAG_DATA = "drag_data";
        public static final String ANIMATION = "animation";
        public static final String IMAGE = "image";
        public static final String FORMULA = "formula";
        public static final String VIDEO = "video";
        public static final String CAPTION = "caption";
        public static final String COLOR = "color";
        public static final String COLOR_RESOURCE = "color_resource";
        public static final String TEXT = "text";
        public static final String HIGHLIGHT = "highlight";
        public static final String CONTENT = "content";
        public static final String CONTENT_TYPE = "content_type";
        public static final String CONTENT_OFFSET = "content_offset";
        public static final String POS_X = "pos_x";
        public static final String POS_Y = "pos_y";
        public static final String DATA_TYPE = "data_type";
        public static final String OBJECT = "object";
        public static final String URI = "uri";
        public static final String CONTENT_ID = "content_id";
        public static final String PLUGIN_UNIQUE_NAME = "plugin_unique_name";

        public static final String REQUEST = "request";
        public static final String REPLY = "reply";
        public static final String OBJECT3D = "object3d";
        public static final String PREVIEW = "preview";

        public static final String APPLICATION_TAG = "EBOOK2";
        public static final String MESSAGE = "message";
        public static final String BOOK_CLOSE = "book_close";
        public static final String BOOK_OPEN = "book_open";
        public static final String BOOK_ID = "book_id";
        public static final int EBOOK_MULTI = 100;
    }

    /**
     * sContext must be stored before the two feature setups, because both call
     * sContext.getPackageManager(); in the other order they would throw inside their try blocks
     * and leave both flags null.
     */
    public static final void init(Context context) {
        Point point = getScreenSize(context);
        Common.SCREEN_HEIGHT = point.y;
        Common.SCREEN_WIDTH = point.x;
        sContext = context;
        initPenSelectionFeature();
        initCocktailBarFeature();
    }

    /**
     * Returns a new Point filled from the default display, so its width and height follow the
     * current rotation.
     */
    public static final Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        return point;
    }

    /**
     * True for the LARGE and XLARGE size buckets only; the mask keeps other screenLayout bits,
     * such as long or layout direction, out of the comparison.
     */
    public static final boolean isTablet() {
        return ((CoverMemoApp.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                || (CoverMemoApp.getInstance().getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A null context answers false rather than querying ViewConfiguration.
     */
    public static boolean hasPermanentMenuKey(Context act) {

        if (act == null) {
            return false;
        }
        return ViewConfiguration.get(act).hasPermanentMenuKey();
    }

    /**
     * The flag is always cleared first and added back only when touchable is false, so the result
     * depends only on the argument and not on the earlier window state. The context must be an
     * Activity or the cast fails.
     */
    public static void setTouchable(Context act, boolean touchable) {
        if (act != null) {
            ((Activity) act).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (!touchable) {
                ((Activity) act).getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Hashes the key's bytes in the platform default charset with MD5 and formats the digest as a
     * positive BigInteger in base 16, which writes no leading zeros. A null key throws inside the
     * try, leaves md5Key null, and returns false.
     */
    public static boolean isSettingLogKeyValid(String key) {
        String md5Key = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            BigInteger bigInt = new BigInteger(1, digest.digest());
            md5Key = bigInt.toString(16);

        } catch (Throwable t) {

        }
        if (SETTING_LOG_KEY_STRING.equals(md5Key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands orientation back to the system; the context must be an Activity for the cast to
     * succeed.
     */
    public static void releaseRotation(Context context) {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Calls the static SystemProperties.get(String) through reflection; the receiver passed to
     * invoke is ignored for a static method. Any failure is logged and gives null.
     */
    public static String getCountryCode() {
        Class<?> c = null;
        String retStr = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            retStr = (String) (get.invoke(c, "ro.csc.countryiso_code"));
        } catch (Exception e) {
            Log.e("COMMON", "getCountryCode failed" + e);
        }
        return retStr;
    }

    /**
     * Same reflective lookup as getCountryCode but for the sales code property; failures give
     * null.
     */
    public static String getSalesCode() {
        Class<?> c = null;
        String retStr = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            retStr = (String) (get.invoke(c, "ro.csc.sales_code"));
        } catch (Exception e) {
            Log.e("COMMON", "getSalesCode failed" + e);
        }
        return retStr;
    }

    /**
     * Upper-cases with Locale.US so the comparison does not shift under locales with special case
     * rules, such as Turkish dotless i. The target must already be uppercase, and a null code
     * gives false.
     */
    private static boolean isCountryModel(String targetCode) {
        boolean isTargetModel = false;
        String isoCode = getCountryCode();
        if(isoCode != null){
            if (isoCode.toUpperCase(Locale.US).equals(targetCode)) {
                isTargetModel = true;
            }
        }
        return isTargetModel;
    }

    /**
     * Same matching rule as isCountryModel, applied to the sales code: a null code gives false,
     * and "chm" matches "CHM".
     */
    private static boolean isOperatorModel(String sales) {
        boolean isTargetModel = false;
        String salesCode = getSalesCode();
        if (salesCode != null) {
            if (salesCode.toUpperCase(Locale.US).equals(sales)) {
                isTargetModel = true;
            }
        }
        return isTargetModel;
    }

    public static boolean IsChineseModel() {
        return isCountryModel("CN");
    }

    /**
     * Two separate property reads; true when the country code is either "HK" or "TW".
     */
    public static boolean IsHKTWModel() {
        return isCountryModel("HK") || isCountryModel("TW");
    }

    public static boolean IsTWModel() {
        return isCountryModel("TW");
    }

    public static boolean IsCMCCModel() {
        return isOperatorModel("CHM");
    }

    /**
     * Unlike isOperatorModel this reads the property directly and matches case-sensitively.
     */
    public static boolean IsCTCModel() {
        return "CTC".equals(SystemProperties.get("ro.csc.sales_code"));
    }

    /**
     * Substring match against ro.product.name, so any product name containing one of the listed
     * names counts; the loop keeps going after a hit, but the result is the same.
     */
    public static boolean IsTTSsupportinCMCC() {
        String model = SystemProperties.get("ro.product.name");
        boolean isSupport = false;
        if (model != null) {
            String[] support_models = {
                    "h3gzm", "vikal3gzm", "kltezm", "klteduoszm",
                    "kvoltezm", "trltechn", "trlteduoszm", "trltezm"
            };
            for (int i = 0; i < support_models.length; i++) {
                if (model.contains(support_models[i])) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }

    // locale: China
    public static boolean IsChineseLocale() {
        // Follows the device's default locale, that is, the user's language setting, not the
        // region properties used by IsChineseModel.
        return "CN".equals(Locale.getDefault().getCountry());
    }

    /**
     * Always false.
     */
    public static boolean IsCHNDatapopup() {
        return false;
    }

    public static boolean IsTurkishLocale() {
        return "TR".equals(Locale.getDefault().getCountry());
    }

    // Is USA model or not
    public static boolean IsUsaModel() {
        // Exact, case-sensitive match of the sales code against six codes, reading the property
        // once per comparison.
        return "ATT".equals(SystemProperties.get("ro.csc.sales_code"))
                || "SPT".equals(SystemProperties.get("ro.csc.sales_code"))
                || "TMB".equals(SystemProperties.get("ro.csc.sales_code"))
                || "USC".equals(SystemProperties.get("ro.csc.sales_code"))
                || "XAS".equals(SystemProperties.get("ro.csc.sales_code"))
                || "VZW".equals(SystemProperties.get("ro.csc.sales_code"));
    }

    /**
     * True when the setting is 0 or absent, since the default passed is 0.
     */
    public static boolean IsEasyLauncherMode(ContentResolver contentResolver) {
        return 0 == Settings.System.getInt(contentResolver, "easy_mode_switch", 0);
    }

    /**
     * Adds display-name-to-font-path entries to the caller's map for the configured region value;
     * a null or unknown value adds nothing, and an existing key is overwritten. "OPEN" and "KOR"
     * both add Choco cooky and Rosemary.
     */
    public static void setCountryFont(HashMap<String, String> fontNames) {
        String cscFeatureCountryCode = null;
        CscFeature feature = CscFeature.getInstance();
        cscFeatureCountryCode = feature.getString("CscFeature_SNote_AddOnFontConfig");
        if (cscFeatureCountryCode != null) {
            if (cscFeatureCountryCode.equals("OPEN") || cscFeatureCountryCode.equals("")) {
                fontNames.put("Choco cooky", "/system/fonts/Chococooky.ttf");
                fontNames.put("Cool jazz", "/system/fonts/Cooljazz.ttf");
                fontNames.put("Rosemary", "/system/fonts/Rosemary.ttf");
            } else if (cscFeatureCountryCode.equals("SEA")) {
                fontNames.put("Droid Sans Thai", "/system/fonts/DroidSansThai.ttf");
            } else if (cscFeatureCountryCode.equals("SWA")) {
                fontNames.put("SamsungMalayalam", "/system/fonts/SamsungMalayalam.ttf");
                fontNames.put("SamsungBengali", "/system/fonts/SamsungBengali.ttf");
                fontNames.put("SamsungKannada", "/system/fonts/SamsungKannada.ttf");
                fontNames.put("SamsungTelugu", "/system/fonts/SamsungTelugu.ttf");
            } else if (cscFeatureCountryCode.equals("MEA")) {
                fontNames.put("Droid Arabic Kufi", "/system/fonts/DroidKufi-Regular.ttf");
                fontNames.put("Droid Arabic Naskh", "/system/fonts/DroidNaskh-Regular.ttf");
            } else if (cscFeatureCountryCode.equals("KOR")) {
                // Korea font
                fontNames.put("Choco cooky", "/system/fonts/Chococooky.ttf");
                fontNames.put("Rosemary", "/system/fonts/Rosemary.ttf");
                fontNames.put("Applemint", "/system/fonts/Applemint.ttf");
            }
        }
    }

    /**
     * Does nothing if either argument is null; otherwise broadcasts the property-change action
     * with the path in the "Path" extra.
     */
    public static void refreshMTP(Context context, String path) {
        if (context != null && path != null) {
            Log.d("COMMON", "refreshMTP OBJECT_PROP_CHANGED ");
            Intent intent = new Intent("com.android.MTP.OBJECT_PROP_CHANGED");
            intent.putExtra("Path", path);
            context.sendBroadcast(intent);
        }
    }

    private static final int freeSizeThreshold = 100;

    /**
     * Measures the data partition, not external storage, in bytes: available blocks times block
     * size, for example 1000 blocks of 4096 bytes give 4,096,000.
     */
    public static long getAvailableSpaceSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        return availableBlocks * blockSize;
    }

    /**
     * Returns the matching extension constant, or null for any other path; a null path throws.
     */
    public static String getExtension(String path) {
        if (path.endsWith(SNOTE_EXT)) {
            return SNOTE_EXT;
        } else if (path.endsWith(SNOTE2_EXT)) {
            return SNOTE2_EXT;
        } else {
            return null;
        }
    }

    public static boolean isSpdFile(String path) {
        boolean isSpd = false;
        if (path.endsWith(SNOTE_EXT)) {
            isSpd = true;
        }
        return isSpd;
    }

    public static boolean isSnbFile(String path) {
        boolean isSnb = false;
        if (path.endsWith(SNOTE2_EXT)) {
            isSnb = true;
        }
        return isSnb;
    }

    /**
     * Index where the note extension starts, for example 3 for "a/b.spd", so substring(0, index)
     * gives the base name. A path without a known extension gives 0, the same as the path ".spd"
     * itself.
     */
    public static int getExtentionIndex(String path) {
        int result = 0;
        if (path.endsWith(SNOTE_EXT)) {
            result = path.lastIndexOf(SNOTE_EXT);
        } else if (path.endsWith(SNOTE2_EXT)) {
            result = path.lastIndexOf(SNOTE2_EXT);
        }
        return result;
    }

    /**
     * Checks only that the feature is present, whatever version the device declares for it.
     */
    public static boolean hasSPenFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(SYSTEM_FEATURE_SPEN_USP);
    }

    /**
     * Accepts directories as well as both note types, so it can be used while walking a folder
     * tree; the match is case-sensitive.
     */
    public static FileFilter getSupportAllFileFilter() {
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory() || file.getAbsolutePath().endsWith(SNOTE_EXT)
                        || file.getAbsolutePath().endsWith(SNOTE2_EXT)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        return filter;
    }

    /**
     * Same as the all-notes filter but for the second note extension only; directories still pass.
     */
    public static FileFilter getSNBFileFilter() {
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory() || file.getAbsolutePath().endsWith(SNOTE2_EXT)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        return filter;
    }

    /**
     * Accepts only regular files with a note extension; directories are rejected, so this suits a
     * single-level listing.
     */
    public static FileFilter getSupportNoteFileFilter() {
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {

                if (file.isFile()
                        && (file.getAbsolutePath().endsWith(SNOTE_EXT) || file.getAbsolutePath()
                                .endsWith(SNOTE2_EXT))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        return filter;
    }

    // Delete event
    public static void sendBroadCastDeleteForStrokeSearch(
            Context context, String filePath) {
        sendBroadCastDeleteForStrokeSearch(context, filePath, false);
    }

    /**
     * A null or empty path sends nothing; otherwise the path is wrapped in a one-item list and the
     * list version does the broadcast.
     */
    public static void sendBroadCastDeleteForStrokeSearch(Context context, String filePath,
            boolean isFromLockfile) {
        if (filePath == null || filePath.length() == 0) {
            return;
        } // invalid check
        ArrayList<String> fileList = new ArrayList<String>();
        fileList.add(filePath);
        sendBroadCastDeleteForStrokeSearch(context, fileList, isFromLockfile);
    }

    public static void sendBroadCastDeleteForStrokeSearch(
            Context context, ArrayList<String> filePath) {
        sendBroadCastDeleteForStrokeSearch(context, filePath, false);
    }

    /**
     * One broadcast carries every path in NEW_PATH with MODE "DELETE". Only delete events carry
     * the CallDuringLockFile flag; the overloads without it pass false.
     */
    public static void sendBroadCastDeleteForStrokeSearch(Context context, ArrayList<String> filePath,
            boolean isFromLockFile) {
        if (filePath == null || filePath.size() == 0) {
            return;
        } // invalid check
        // String Action - "com.samsung.android.snote.action.SNOTE_DB_UPDATED"
        // bundle key - "MODE" : DELETE
        // bundle key - "NEW_PATH" : Array List
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        intent.putExtra("CallDuringLockFile", isFromLockFile);
        intent.putExtra("MODE", "DELETE");
        intent.putStringArrayListExtra("NEW_PATH", filePath);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR delete : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

    // Update - file modify event
    public static void sendBroadCastUpdateForStrokeSearch(Context context, String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        } // invalid check.
        ArrayList<String> fileList = new ArrayList<String>();
        fileList.add(filePath);
        sendBroadCastUpdateForStrokeSearch(context, fileList);
    }

    /**
     * Same action as delete, with MODE "UPDATE" and the paths in NEW_PATH; null or empty input
     * sends nothing.
     */
    public static void sendBroadCastUpdateForStrokeSearch(Context context, ArrayList<String> filePath) {
        if (filePath == null || filePath.size() == 0) {
            return;
        } // invalid check.
        // String Action - "com.samsung.android.snote.action.SNOTE_DB_UPDATED"
        // bundle key - "MODE" : UPDATE
        // bundle key - "NEW_PATH" : Array List
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        intent.putExtra("MODE", "UPDATE");
        intent.putStringArrayListExtra("NEW_PATH", filePath);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR update : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

    // Create new file - file add event
    public static void sendBroadCastInsertForStrokeSearch(Context context, String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        } // invalid check
        ArrayList<String> fileList = new ArrayList<String>();
        fileList.add(filePath);
        sendBroadCastInsertForStrokeSearch(context, fileList);
    }

    // Create new files
    public static void sendBroadCastInsertForStrokeSearch(Context context,
            ArrayList<String> filePath) {
        // Null or empty input sends nothing; otherwise all new paths go out in one broadcast with
        // MODE "INSERT".
        if (filePath == null || filePath.size() == 0) {
            return;
        } // invalid check
        // String Action - "com.samsung.android.snote.action.SNOTE_DB_UPDATED"
        // bundle key - "MODE" : INSERT
        // bundle key - "NEW_PATH" : Array List
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        intent.putExtra("MODE", "INSERT");
        intent.putExtra("NEW_PATH", filePath);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR insert : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

    // Rename event, one broadcast per file
    public static void sendBroadCastRenameForStrokeSearch(Context context,
            ArrayList<String[]> filePath) {
        // Sends one broadcast per pair, not one for the batch. Each array must hold the old path
        // at index 0 and the new path at index 1.
        if (filePath == null || filePath.size() == 0) {
            return;
        } // invalid check
        // String Action - "com.samsung.android.snote.action.SNOTE_DB_UPDATED"
        // bundle key - "MODE" : RENAME
        // bundle key - "OLD_PATH" : String
        // bundle key - "NEW_PATH" : String
        String[] path;
        Iterator<String[]> it = filePath.iterator();
        while (it.hasNext()) {
            path = it.next();
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
            intent.putExtra("MODE", "RENAME");
            intent.putExtra("OLD_PATH", path[0]);
            intent.putExtra("NEW_PATH", path[1]);
            context.sendBroadcast(intent);
        }
        Log.d("COMMON", "send BR rename : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

    // Copy and paste event
    public static void sendBroadCastCopyForStrokeSearch(Context context,
            ArrayList<String[]> filePath) {
        // Unlike rename, all pairs go out in a single broadcast as two index-aligned lists, so
        // OLD_PATH[i] was copied to NEW_PATH[i].
        if (filePath == null || filePath.size() == 0) {
            return;
        } // invalid check
        String[] path;
        // String Action - "com.samsung.android.snote.action.SNOTE_DB_UPDATED"
        // bundle key - "MODE" : COPY
        // bundle key - "OLD_PATH" : Array List
        // bundle key - "NEW_PATH" : Array List
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");

        ArrayList<String> oldPathList = new ArrayList<String>();
        ArrayList<String> newPathList = new ArrayList<String>();
        Iterator<String[]> it = filePath.iterator();
        while (it.hasNext()) {
            path = it.next();
            oldPathList.add(path[0]);
            newPathList.add(path[1]);
        }
        intent.putExtra("MODE", "COPY");
        intent.putStringArrayListExtra("OLD_PATH", oldPathList);
        intent.putStringArrayListExtra("NEW_PATH", newPathList);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR copy : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

    // Trigger event
    public static void sendBroadCastTriggerForStrokeSearch(Context context) {
        // Carries only MODE "TRIGGER" with no path extras, and sends unconditionally.
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        intent.putExtra("MODE", "TRIGGER");
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR insert : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

    /**
     * Thin wrapper over context.getResources(); getDrawable below goes through it.
     */
    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static Drawable getDrawable(Context context, int resid) {
        return getResources(context).getDrawable(resid);
    }

    /**
     * Decides from the info bundle for the app: when it reports "version" as "2.0", the
     * "isKnoxMode" entry must equal "true"; for any other version it falls back to checking the
     * package name prefix "sec_container_".
     */
    public static boolean isKnoxEnabled(Context context) {
        boolean ret = false;
        Bundle b = PersonaManager.getKnoxInfoForApp(context);

        if ("2.0".equals(b.getString("version"))) {
            ret = "true".equals(b.getString("isKnoxMode"));
        } else {
            ret = context.getPackageName().startsWith("sec_container_");
        }

        return ret;
    }

    /**
     * Gives exactly the result of isKnoxEnabled.
     */
    public static boolean isDisableEvernoteSync(Context context) {
        boolean ret = false;
        if (isKnoxEnabled(context)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Tests substrings of ro.product.name in a fixed order and the first matching branch wins, so
     * the "h3g" group is checked before "klte" and a name matching both gets H_SERIES.
     * mProductCode is set on every path, UNKNOWN included.
     */
    public static int getProductName() {
        int retVal = UNKNOWN;

        if (SystemProperties.get("ro.product.name").contains("h3g")
                || SystemProperties.get("ro.product.name").contains("ha3g")
                || SystemProperties.get("ro.product.name").contains("hlte")
                || SystemProperties.get("ro.product.name").contains("flte")) {
            retVal = H_SERIES;
            mProductCode = retVal;
        } else if (SystemProperties.get("ro.product.name").contains("lt03")) {
            retVal = N1_SERIES;
            mProductCode = retVal;
        } else if (SystemProperties.get("ro.product.name").contains("vienna")) {
            retVal = V1_SERIES;
            mProductCode = retVal;
        } else if (SystemProperties.get("ro.product.name").contains("klte") ||
                SystemProperties.get("ro.product.name").contains("k3g") ||
                SystemProperties.get("ro.product.name").contains("m2alte") ||
                SystemProperties.get("ro.product.name").contains("kqlte")) {
            retVal = K_SERIES;
            mProductCode = retVal;
        } else if (SystemProperties.get("ro.product.name").contains("t0lte")
                || SystemProperties.get("ro.product.name").contains("t03g")) {
            retVal = T0_SERIES;
            mProductCode = retVal;
        } else if (SystemProperties.get("ro.product.name").contains("chagall")) {
            retVal = CHAGALL;
            mProductCode = retVal;
        } else if (SystemProperties.get("ro.product.name").contains("klimt")) {
            retVal = KLIMT;
            mProductCode = retVal;
        } else {
            mProductCode = retVal;
        }
        return retVal;
    }

    /**
     * Maps the product series to a threshold. KLIMT and UNKNOWN have no case and get
     * UNKNOWN_MODEL; for example a product name containing "lt03" gives N1_SERIES and a threshold
     * of 45.
     */
    public static void setTSPTypeVal() {
        switch (getProductName()) {
            case H_SERIES:
                mTSPType = PALM_REJECTION_THRESHOLD_BY_SURFACESIZE;
                break;
            case N1_SERIES:
                mTSPType = PALM_REJECTION_THRESHOLD_BY_SUMSIZE_N1;
                break;
            case V1_SERIES:
                mTSPType = PALM_REJECTION_THRESHOLD_BY_SUMSIZE_V1;
                break;
            case T0_SERIES:
                mTSPType = PALM_REJECTION_THRESHOLD_BY_SURFACESIZE;
                break;
            case K_SERIES:
                mTSPType = PALM_REJECTION_THRESHOLD_BY_SUMSIZE_N1;
                break;
            case CHAGALL:
                mTSPType = PALM_REJECTION_THRESHOLD_BY_SUMSIZE_CHAGALL;
                break;

            default:
                mTSPType = UNKNOWN_MODEL;
                break;
        }
    }

    /**
     * Returns -1 until setTSPTypeVal has run, then the stored threshold or UNKNOWN_MODEL.
     */
    public static float getPalmRejectionThreshold() {
        return mTSPType;
    }

    /**
     * Picks the pattern from the first field of the user's date order: 'M' gives "MMddyy", 'd'
     * gives "ddMMyy", and any other gives "yyMMdd". Only the returned object carries the result;
     * assigning to the dateFormat parameter does not change the caller's variable.
     */
    public static SimpleDateFormat getDateFormat(Context context, SimpleDateFormat dateFormat) {
        char[] date = DateFormat.getDateFormatOrder(context);
        SimpleDateFormat simpleDateFormat = null;

        if (date[0] == 'M') {
            simpleDateFormat = dateFormat = new SimpleDateFormat("MMddyy", Locale.getDefault());
        } else if (date[0] == 'd') {
            simpleDateFormat = dateFormat = new SimpleDateFormat("ddMMyy", Locale.getDefault());
        } else {
            simpleDateFormat = dateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        }

        return simpleDateFormat;
    }

    /**
     * Formats "versionName/versionCode" for this package; if the package info cannot be found, the
     * exception is swallowed and null is returned.
     */
    public static final String getVersionInfo(Context context) {
        PackageInfo pkgInfo = null;
        String ret = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (null != pkgInfo) {
            ret = String.format("%s/%d", pkgInfo.versionName, pkgInfo.versionCode);
        }
        return ret;
    }

    /**
     * Logical density of the default display, such as 2.0 where one dp spans two pixels.
     */
    public static float getDensity(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.density;
    }

    /**
     * True only when DISALLOW_MODIFY_ACCOUNTS is set for the current user; absent restrictions
     * default to false.
     */
    public static boolean isRestrictUser(Context context) {
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);

        return um.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
    }

    /**
     * Serves the cached directory when present. Otherwise it asks the private mode manager and
     * stores the answer, so a null answer is not cached and the next call asks again. Linkage
     * errors are caught so a device without that API yields null instead of crashing.
     */
    public static String getSecretDir(Context context) {
        String retStr = null;
        if (Common.SECRET_BOX_DIR != null) {
            retStr = Common.SECRET_BOX_DIR;
            return retStr;
        }
        try {
            retStr = PrivateModeManager.getPrivateStorageDir(context);
            Common.SECRET_BOX_DIR = retStr;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            retStr = null;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            retStr = null;
        } catch (Exception e) {
            e.printStackTrace();
            retStr = null;
        }
        return retStr;
    }

    /**
     * Returns the private directory plus "/SnoteData". This method only reads the cache and never
     * fills it, so without a cached value every call queries the manager again.
     */
    public static String getSecretBoxDir(Context context) {
        String retStr = null;
        if (Common.SECRET_BOX_DIR != null) {
            retStr = Common.SECRET_BOX_DIR + "/" + Common.PATH_ROOT_NAME;
            return retStr;
        }
        try {
            retStr = PrivateModeManager.getPrivateStorageDir(context);
            if (retStr != null) {
                retStr = retStr + "/" + Common.PATH_ROOT_NAME;
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            retStr = null;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            retStr = null;
        } catch (Exception e) {
            e.printStackTrace();
            retStr = null;
        }
        return retStr;
    }

    /**
     * Reflects only the flag last stored by setPersonalPageMounted, not a live query.
     */
    public static boolean isSecretMode(Context context) {
        return isSecretDirMounted(context);
    }

    public synchronized static boolean isSecretDirMounted(Context context) {
        return Common.mIsPrivateMode;
    }

    /**
     * A live query to the private mode manager; it does not update the stored flag, so callers
     * that want isSecretMode to follow it must call setPersonalPageMounted.
     */
    public synchronized static boolean isPersonalPageMounted(Context context) {
        boolean ret = false;
        try {
            ret = PrivateModeManager.isPrivateStorageMounted(context);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            ret = false;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            ret = false;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public synchronized static void setPersonalPageMounted(boolean set) {
        Common.mIsPrivateMode = set;
    }

    /**
     * Counts paths inside the private directory. None gives ALL_SELECTED_ITEM_IN_NORMAL_FOLDER,
     * which an empty list also gets because count 0 is tested first; all of them gives
     * ALL_SELECTED_ITEM_IN_PRIVATE_FOLDER. For 3 paths with 1 private it returns -1.
     */
    public static int isSecretDirSelectedItem(Context context, ArrayList<String> nFileList) {
        int ret = -1;
        int count = 0;
        Iterator<String> iterator = nFileList.iterator();
        while (iterator.hasNext()) {
            String temp = iterator.next();
            if (isSecretDir(context, temp)) {
                count++;
            }
        }

        if (count == 0) {
            ret = Common.ALL_SELECTED_ITEM_IN_NORMAL_FOLDER;
        } else if (count == nFileList.size()) {
            ret = Common.ALL_SELECTED_ITEM_IN_PRIVATE_FOLDER;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Fills the directory cache on first use, then does a substring test rather than a prefix
     * test; if the directory is still unknown, the answer is false.
     */
    public static boolean isSecretDir(Context context, String str) {
        boolean ret = false;
        if (str == null) {
            ret = false;
        } else {
            if (Common.SECRET_BOX_DIR == null) {
                Common.SECRET_BOX_DIR = Common.initPrivateModeDir(context);
            }
            if (Common.SECRET_BOX_DIR != null) {
                if (str.contains(Common.SECRET_BOX_DIR)) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Raw query with no caching; any error, including a missing class or method, gives null.
     */
    private static String initPrivateModeDir(Context context) {
        String str = null;
        try {
            str = PrivateModeManager.getPrivateStorageDir(context);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            str = null;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            str = null;
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * Needs the cached private directory, or returns null, and assumes srcPath starts with
     * SDCARD_PATH. With SDCARD_PATH "/sdcard/" (8 chars), "/sdcard/SnoteData/a.spd" maps to the
     * private directory plus "/SnoteData/a.spd".
     */
    public static String getMoveToSecretDir(String srcPath) {
        String destPath = null;
        if (Common.SECRET_BOX_DIR != null) {
            if (srcPath == null || srcPath.length() == 0) {
                return null;
            }
            String temp = srcPath.substring(Common.SDCARD_PATH.length());
            destPath = Common.SECRET_BOX_DIR + "/" + temp;
        }
        return destPath;
    }

    /**
     * Strips the private note root from the front and re-roots the rest under PATH_FULL_ROOT_NAME,
     * adding a slash if needed. With a private note root of "/P/SnoteData", "/P/SnoteData/x/a.spd"
     * becomes PATH_FULL_ROOT_NAME + "/x/a.spd".
     */
    public static String getRestoreFromSecretDir(Context context, String srcPath) {
        String destPath = null;
        String secDirPath = Common.getSecretBoxDir(context);
        if (srcPath != null && srcPath.length() != 0) {
            if (secDirPath != null) {
                String subString = srcPath.substring(secDirPath.length());
                if (subString.startsWith("/")) {
                    destPath = Common.PATH_FULL_ROOT_NAME + subString;
                } else {
                    destPath = Common.PATH_FULL_ROOT_NAME + "/" + subString;
                }
            }
        }
        return destPath;
    }

    /**
     * Double-checked lazy setup using the feature string as the lock, so only one thread runs
     * initCocktailBarFeature when init has not already done so.
     */
    public static boolean hasCocktailBar() {
        boolean isCocktailBar = false;
        if (sCocktailBarStatus == null) {
            synchronized (SYSTEM_FEATURE_COCKTAIL_BAR) {
                if (sCocktailBarStatus == null) {
                    initCocktailBarFeature();
                }
            }
        }
        isCocktailBar = sCocktailBarStatus;

        return isCocktailBar;
    }

    /**
     * A stored true flag short-circuits the live query; otherwise only a missing class is caught
     * and treated as not ready.
     */
    public static boolean isReadyPrivateModeManager(Context context) {
        boolean bPrivateModeIsReady = false;
        if (Common.isSecretMode(context)) {
            bPrivateModeIsReady = true;
        } else {
            try {
                bPrivateModeIsReady = PrivateModeManager.isReady(context);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        }
        return bPrivateModeIsReady;
    }

    /**
     * Always false, like IsDownloadTemplateImport below.
     */
    public static boolean IsUserTemplateImport() {
        return false;
    }

    public static boolean IsDownloadTemplateImport() {
        return false;
    }

    /**
     * Returns the type from the current cover state; when the manager reports no state, the fixed
     * value 2 is returned instead.
     */
    public static int getCurrentCoverType(Context context) {

        ScoverManager coverManager = new ScoverManager(context);
        if (coverManager.getCoverState() != null) {
            return coverManager.getCoverState().getType();
        }
        // no cover state available
        return 2;
    }

    /**
     * True when the note's "templatetype" extra contains "hidden"; a missing extra gives false.
     */
    public static boolean isTemplateHiddenNote(SpenNoteDoc mNotedoc) {
        boolean isHiddenNote = false;
        String templatetype = mNotedoc.getExtraDataString("templatetype");
        if (templatetype != null && templatetype.contains(Common.PATH_HIDDEN_TEMPLATE)) {
            isHiddenNote = true;
        }
        return isHiddenNote;
    }

    /**
     * Same double-checked lazy pattern as hasCocktailBar, locking on the pen feature name.
     */
    public static boolean isPenSelectionEnabled() {
        if (sIsPenSelectionEnabled == null) {
            synchronized (SYSTEM_FEATURE_SPEN_USP) {
                if (sIsPenSelectionEnabled == null) {
                    initPenSelectionFeature();
                }
            }
        }
        return sIsPenSelectionEnabled;
    }

    /**
     * Enabled only when the declared feature version is exactly 3, so presence at another version
     * counts as disabled. An exception leaves the flag as it was, which is null on a first run.
     */
    private static void initPenSelectionFeature() {
        try {
            if (getSystemFeatureLevel(sContext.getPackageManager(), SYSTEM_FEATURE_SPEN_USP) == 3) {
                sIsPenSelectionEnabled = true;
            } else {
                sIsPenSelectionEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The version the device declares for the feature, or -1 when it lacks it.
     */
    private static int getSystemFeatureLevel(PackageManager pm, String name) {
        // Linear scan of the declared features; the first entry with the given name supplies the
        // version.
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features == null) {
            return -1;
        }
        for (FeatureInfo feature : features) {
            if (name.equals(feature.name)) {
                return feature.version;
            }
        }
        return -1;
    }

    /**
     * Presence check only; an exception leaves the flag unchanged.
     */
    private static void initCocktailBarFeature() {
        try {
            sCocktailBarStatus =
                    sContext.getPackageManager().hasSystemFeature(SYSTEM_FEATURE_COCKTAIL_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the setting is exactly 1; absent counts as 0.
     */
    public static boolean isSideSyncRunning(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sidesync_source_connect", 0) == 1;
    }

    public static boolean isRTLMode(Context context) {

        // Reads the decor view's resolved direction, so the context must be an Activity whose
        // window already exists.
        return ((Activity) context).getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Plain flag with no synchronization; getCurrentCanvasMode returns whatever was last set.
     */
    public static void setCurrentCanvasMode(boolean mode) {
        mCanvasMode = mode;
    }

    public static boolean getCurrentCanvasMode() {
        return mCanvasMode;
    }

    public static boolean isSamsungIsDefaultLauncher() {

        // Asks for preferred activities registered by this launcher package; any entry means it
        // was chosen as a default for some filter. The filters list is only an output buffer.
        String packageName = "com.sec.android.app.launcher";
        boolean ret = false;
        PackageManager pm = sContext.getPackageManager();
        if (pm != null) {
            List<IntentFilter> filters = new ArrayList<IntentFilter>();
            List<ComponentName> activities = new ArrayList<ComponentName>();
            pm.getPreferredActivities(filters, activities, packageName);
            if (activities.size() > 0) {
                ret = true;
            }
        }
        return ret;
    }

    public static final String getNoteSaveTypeString(int type) {
        // For example type 3 gives the key "Extra3".
        return "Extra" + type;
    }

    public static final String getThumbnailFileExtention() {
        // Indexed by THUMB_FORMAT's enum ordinal, so the array order must follow
        // Bitmap.CompressFormat's declaration order; JPEG, ordinal 0, gives ".jpg".
        String[] fileExtension = {".jpg", ".png", ".webp"};
        return fileExtension[THUMB_FORMAT.ordinal()];
    }

    public static final boolean isLocationTagEnabled() {

        ContentResolver resolver = sContext.getContentResolver();
        // When location services are off, this also writes 0 to the tagging setting, so tagging
        // stays off after location returns until the setting is set to 1 again.
        boolean state = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;

        if (!state) {
            Settings.System.putInt(resolver,
                    "tag_current_location_snote", 0);
            return false;
        } else {
            return Settings.System.getInt(resolver,
                    "tag_current_location_snote", 0) == 1;
        }

    }

    public static final boolean isActionMemoFile(String path) {
        // Reads the app name stored in the note file, up to twice, and matches either quick note
        // name exactly.
        return ACTION_MEMO_APPNAME.equals(SpenNoteFile.getAppName(path))
                || ACTION_MEMO_IN_CALL_APPNAME.equals(SpenNoteFile.getAppName(path));
    }

    /**
     * Stores the flag read by isHelpWindowVisible; the context must be an Activity for the window
     * cast.
     */
    public static void setHelpWindowVisible(Context context, boolean isVisible) {
        sIsHelpWindowVisible = isVisible;
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        ((Activity) context).getWindow().setAttributes(params);
    }

    public static boolean isHelpWindowVisible() {
        return sIsHelpWindowVisible;
    }
    
    public static RestrictionPolicy getRestrictoinPolicy(Context context) {
        // Looks up the service by the name "enterprise_policy"; when it is unavailable the result
        // is null, so callers must check before use.
        EnterpriseDeviceManager enterpriseDeviceManager = (EnterpriseDeviceManager) context
                .getSystemService("enterprise_policy");

        return (enterpriseDeviceManager != null ? enterpriseDeviceManager.getRestrictionPolicy()
                : null);
    }
}
