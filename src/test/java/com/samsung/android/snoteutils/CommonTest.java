/*
 * Exercises the static helpers of Common under Robolectric: path and extension parsing, file
 * filters, the private folder mapping, device checks read from system properties, feature flags
 * read by Common.init, stroke-search broadcasts, window helpers, locale date formats, settings,
 * note inspection, and cover and policy queries. Several helpers read process-wide static state,
 * so tearDown resets the Knox info, the CscFeature font string and the cover state after each
 * test. Tests that change package features call Common.init again before checking. Each test works
 * on the application context fetched in setUp.
 */
package com.samsung.android.snoteutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.os.Environment;
import android.os.PersonaManager;
import android.provider.Settings;
import android.sec.enterprise.EnterpriseDeviceManager;
import android.view.WindowManager;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.sec.android.app.CscFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // With the cover state cleared, getCurrentCoverType is expected to fall back to 2, which
        // coverTypeKnoxAndRestrictionPolicy checks first.
        PersonaManager.setKnoxInfo(null, false);
        CscFeature.getInstance().setString("CscFeature_SNote_AddOnFontConfig", null);
        ScoverManager.setCoverState(null);
    }

    @Test
    public void pathAndExtensionHelpers() {
        // getExtension keeps the leading dot and gives null for .txt; isSpdFile and isSnbFile each
        // accept only their own extension.
        assertEquals(Arrays.asList(".spd", ".snb", null), Arrays.asList(Common.getExtension("a/b.spd"),
                Common.getExtension("a/b.snb"), Common.getExtension("a/b.txt")));
        assertEquals(Arrays.asList(true, false, false, true), Arrays.asList(Common.isSpdFile("b.spd"),
                Common.isSpdFile("b.snb"), Common.isSnbFile("b.spd"), Common.isSnbFile("b.snb")));
        // The expected values are the index of the dot: "a/b.spd" has it at 3 and "a/b/c.snb" at
        // 5; a .txt path gives 0.
        assertEquals(Arrays.asList(3, 5, 0), Arrays.asList(Common.getExtentionIndex("a/b.spd"),
                Common.getExtentionIndex("a/b/c.snb"), Common.getExtentionIndex("a/b.txt")));
        // A null path and an ordinary path both map to EXPORT_PATH; only a path under
        // /storage/Private maps to PRIVATE_EXPORT_PATH.
        assertEquals(Arrays.asList(Common.EXPORT_PATH, Common.EXPORT_PATH, Common.PRIVATE_EXPORT_PATH),
                Arrays.asList(Common.getExportPath(null), Common.getExportPath("/sd/a.spd"),
                        Common.getExportPath("/storage/Private/a.spd")));
        assertEquals(".jpg", Common.getThumbnailFileExtention());
        // Save type 3 is expected to print as "Extra3".
        assertEquals("Extra3", Common.getNoteSaveTypeString(3));
        assertTrue(Common.PATH_ACTION_MEMO_ROOT_NAME.endsWith("/SnoteData/Action memo"));
    }

    @Test
    public void fileFiltersTellFoldersAndNotesApart() throws Exception {
        // files[0] is the directory itself and only indexes 1 to 3 are created, so each filter
        // sees one folder and three regular files.
        File dir = app.getFilesDir();
        File[] files = {dir, new File(dir, "a.spd"), new File(dir, "b.snb"), new File(dir, "c.txt")};
        for (int i = 1; i < files.length; i++) {
            assertTrue(files[i].createNewFile());
        }
        // Columns are folder, .spd, .snb, .txt. The all-support filter takes the folder and both
        // note types, the SNB filter takes the folder and .snb, the note filter takes both note
        // types but not the folder, and none takes .txt.
        assertEquals(Arrays.asList(true, true, true, false), accepted(Common.getSupportAllFileFilter(), files));
        assertEquals(Arrays.asList(true, false, true, false), accepted(Common.getSNBFileFilter(), files));
        assertEquals(Arrays.asList(false, true, true, false), accepted(Common.getSupportNoteFileFilter(), files));
    }

    /**
     * Returns one result per file, in the order of the array, so the lists above line up with
     * files.
     */
    private static List<Boolean> accepted(FileFilter filter, File[] files) {
        List<Boolean> result = new ArrayList<>();
        for (File file : files) {
            result.add(filter.accept(file));
        }
        return result;
    }

    @Test
    public void privateFolderMapping() {
        // Before the Private directory exists, the path is not secret and the personal page is not
        // reported as mounted.
        assertFalse(Common.isSecretDir(app, "/anything"));
        assertFalse(Common.isPersonalPageMounted(app));
        // Private is created as a sibling of the external storage directory; once it exists, the
        // mounted and ready checks below are expected to turn true.
        File privateDir = new File(Environment.getExternalStorageDirectory().getParentFile(), "Private");
        assertTrue(privateDir.mkdirs());
        String secret = privateDir.getAbsolutePath();
        assertTrue(Common.isPersonalPageMounted(app));
        assertTrue(Common.isReadyPrivateModeManager(app));

        assertTrue(Common.isSecretDir(app, secret + "/SnoteData/a.spd"));
        assertFalse(Common.isSecretDir(app, null));
        ArrayList<String> inside = new ArrayList<>(Arrays.asList(secret + "/a.spd", secret + "/b.spd"));
        ArrayList<String> mixed = new ArrayList<>(Arrays.asList(secret + "/a.spd", "/sd/b.spd"));
        ArrayList<String> outside = new ArrayList<>(Arrays.asList("/sd/a.spd"));
        // A list wholly inside Private gives ALL_SELECTED_ITEM_IN_PRIVATE_FOLDER, a list wholly
        // outside gives ALL_SELECTED_ITEM_IN_NORMAL_FOLDER, and a list with one path of each kind
        // gives -1.
        assertEquals(Arrays.asList(Common.ALL_SELECTED_ITEM_IN_PRIVATE_FOLDER, -1, Common.ALL_SELECTED_ITEM_IN_NORMAL_FOLDER),
                Arrays.asList(Common.isSecretDirSelectedItem(app, inside), Common.isSecretDirSelectedItem(app, mixed),
                        Common.isSecretDirSelectedItem(app, outside)));

        // getMoveToSecretDir replaces the SDCARD_PATH prefix with the Private directory and keeps
        // the SnoteData/a.spd tail; an empty path gives null. getRestoreFromSecretDir maps
        // secret/SnoteData/x/a.spd back to PATH_FULL_ROOT_NAME/x/a.spd.
        assertEquals(secret + "/SnoteData/a.spd", Common.getMoveToSecretDir(Common.SDCARD_PATH + "SnoteData/a.spd"));
        assertNull(Common.getMoveToSecretDir(""));
        assertEquals(Common.PATH_FULL_ROOT_NAME + "/x/a.spd",
                Common.getRestoreFromSecretDir(app, secret + "/SnoteData/x/a.spd"));
        assertEquals(secret, Common.getSecretDir(app));
    }

    @Test
    public void deviceQueriesReadTheSystemProperties() {
        // With no overrides this check is false. With country iso "tw" and sales code "chm" set,
        // the HKTW, TW and CMCC checks are expected true and the Chinese, CTC and USA checks
        // false; sales code "VZW" then makes IsUsaModel true.
        assertFalse(Common.IsChineseModel());
        ShadowSystemProperties.override("ro.csc.countryiso_code", "tw");
        ShadowSystemProperties.override("ro.csc.sales_code", "chm");
        assertEquals(Arrays.asList(false, true, true, true, false, false), Arrays.asList(Common.IsChineseModel(),
                Common.IsHKTWModel(), Common.IsTWModel(), Common.IsCMCCModel(), Common.IsCTCModel(), Common.IsUsaModel()));
        ShadowSystemProperties.override("ro.csc.sales_code", "VZW");
        assertTrue(Common.IsUsaModel());

        // getProductName reads the property on each call, but the palm threshold and mProductCode
        // are only refreshed by setTSPTypeVal, so it is called after each override that is
        // followed by those checks.
        ShadowSystemProperties.override("ro.product.name", "kltezmxx");
        assertTrue(Common.IsTTSsupportinCMCC());
        assertEquals(Common.K_SERIES, Common.getProductName());
        Common.setTSPTypeVal();
        assertEquals(Common.PALM_REJECTION_THRESHOLD_BY_SUMSIZE_N1, Common.getPalmRejectionThreshold(), 0);
        ShadowSystemProperties.override("ro.product.name", "ha3glt03");
        assertEquals(Common.H_SERIES, Common.getProductName());
        ShadowSystemProperties.override("ro.product.name", "klimtwifi");
        Common.setTSPTypeVal();
        assertEquals(Common.KLIMT, Common.mProductCode);
        // The threshold is compared with UNKNOWN_MODEL at a delta of 0, so the values must match
        // exactly.
        assertEquals(Common.UNKNOWN_MODEL, Common.getPalmRejectionThreshold(), 0);
        ShadowSystemProperties.override("ro.product.name", "other");
        assertEquals(Common.UNKNOWN, Common.getProductName());
    }

    @Test
    public void largeAndXlargeScreensAreTablets() {
        // setQualifiers changes the running configuration: a large screen counts as a tablet and a
        // normal one does not.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(Common.isTablet());
        RuntimeEnvironment.setQualifiers("normal");
        assertFalse(Common.isTablet());
    }

    @Test
    public void featureQueriesAfterInit() {
        // Among the cases tested, pen selection is enabled only when the feature is present with
        // version 3: version 4 and an absent feature both leave it off after init.
        FeatureInfo pen = new FeatureInfo();
        pen.name = "com.sec.feature.spen_usp";
        pen.version = 4;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(pen);
        Common.init(app);
        assertFalse(Common.isPenSelectionEnabled());
        assertFalse(Common.hasCocktailBar());

        pen.version = 3;
        shadowOf(app.getPackageManager()).clearSystemAvailableFeatures();
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(pen);
        // The cocktail bar feature is set at the same time and read by hasCocktailBar after the
        // next init.
        shadowOf(app.getPackageManager()).setSystemFeature("com.sec.feature.cocktailbar", true);
        Common.init(app);
        assertTrue(Common.isPenSelectionEnabled());
        assertTrue(Common.hasCocktailBar());
        // init also stores SCREEN_WIDTH; 320 and density 1.0 match Robolectric's default mdpi
        // display.
        assertEquals(320, Common.SCREEN_WIDTH);
        assertEquals(1.0f, Common.getDensity(app), 0);

        shadowOf(app.getPackageManager()).clearSystemAvailableFeatures();
        Common.init(app);
        assertFalse(Common.isPenSelectionEnabled());
    }

    @Test
    public void strokeSearchBroadcasts() {
        // An empty path, a null path, an empty rename list and a null copy list are each expected
        // to send no broadcast at all.
        Common.sendBroadCastDeleteForStrokeSearch(app, "");
        Common.sendBroadCastInsertForStrokeSearch(app, (String) null);
        Common.sendBroadCastRenameForStrokeSearch(app, new ArrayList<String[]>());
        Common.sendBroadCastCopyForStrokeSearch(app, null);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // Six calls give seven intents: rename sends one intent per pair, while copy sends all
        // pairs in one intent, and the true argument to delete adds the locked flag.
        Common.sendBroadCastDeleteForStrokeSearch(app, "/a.spd", true);
        Common.sendBroadCastInsertForStrokeSearch(app, "/b.spd");
        Common.sendBroadCastUpdateForStrokeSearch(app, "/c.spd");
        ArrayList<String[]> pairs = new ArrayList<>(Arrays.asList(new String[]{"/d", "/e"}, new String[]{"/f", "/g"}));
        Common.sendBroadCastRenameForStrokeSearch(app, pairs);
        Common.sendBroadCastCopyForStrokeSearch(app, pairs);
        Common.sendBroadCastTriggerForStrokeSearch(app);

        List<String> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals("com.samsung.android.snote.action.SNOTE_DB_UPDATED", intent.getAction());
            // NEW_PATH is read untyped because it is a list for delete, insert, update and copy, a
            // single string for rename, and absent for trigger, where it prints as null.
            Object newPath = intent.getExtras().get("NEW_PATH");
            sent.add(intent.getStringExtra("MODE") + " " + newPath
                    + (intent.hasExtra("OLD_PATH") ? " from " + intent.getExtras().get("OLD_PATH") : "")
                    + (intent.getBooleanExtra("CallDuringLockFile", false) ? " locked" : ""));
        }
        // Expected order matches the calls above; "locked" appears only where CallDuringLockFile
        // was set by the delete call.
        assertEquals(Arrays.asList("DELETE [/a.spd] locked", "INSERT [/b.spd]", "UPDATE [/c.spd]", "RENAME /e from /d",
                "RENAME /g from /f", "COPY [/e, /g] from [/d, /f]", "TRIGGER null"), sent);
    }

    @Test
    public void windowHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setTouchable(false) sets FLAG_NOT_TOUCHABLE on the window and setTouchable(true) clears
        // it again.
        Common.setTouchable(activity, false);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        Common.setTouchable(activity, true);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // releaseRotation is expected to reset a fixed portrait request to
        // SCREEN_ORIENTATION_UNSPECIFIED.
        Common.releaseRotation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertFalse(Common.isRTLMode(activity));
        // The help window flag is held statically by Common, so isHelpWindowVisible takes no
        // activity and simply reads back the last call.
        Common.setHelpWindowVisible(activity, true);
        assertTrue(Common.isHelpWindowVisible());
        Common.setHelpWindowVisible(activity, false);
        assertFalse(Common.isHelpWindowVisible());
    }

    @Test
    public void settingsLogKeyMatchesOnlyItsDigest() {
        // Null, an empty string and even the SETTING_LOG_KEY_STRING constant itself are all
        // expected to be rejected.
        assertFalse(Common.isSettingLogKeyValid(null));
        assertFalse(Common.isSettingLogKeyValid(""));
        assertFalse(Common.isSettingLogKeyValid(Common.SETTING_LOG_KEY_STRING));
    }

    @Test
    public void countryFontsFollowTheFeatureCode() {
        HashMap<String, String> fonts = new HashMap<>();
        // The same map is passed each time. Expected sizes: no feature string gives 0, an empty
        // string gives 3 (including Cool jazz), KOR gives 4, and the unknown XYZ leaves 4.
        Common.setCountryFont(fonts);
        assertTrue(fonts.isEmpty());
        CscFeature.getInstance().setString("CscFeature_SNote_AddOnFontConfig", "");
        Common.setCountryFont(fonts);
        assertEquals(3, fonts.size());
        assertEquals("/system/fonts/Cooljazz.ttf", fonts.get("Cool jazz"));
        CscFeature.getInstance().setString("CscFeature_SNote_AddOnFontConfig", "KOR");
        Common.setCountryFont(fonts);
        assertEquals(4, fonts.size());
        CscFeature.getInstance().setString("CscFeature_SNote_AddOnFontConfig", "XYZ");
        Common.setCountryFont(fonts);
        assertEquals(4, fonts.size());
    }

    @Test
    public void dateFormatFollowsTheLocaleOrder() {
        // Patterns have a two-digit year and no separators and follow the locale's field order:
        // month first for the default locale, day first for German, year first for Japanese.
        assertEquals("MMddyy", Common.getDateFormat(app, null).toPattern());
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals("ddMMyy", Common.getDateFormat(app, null).toPattern());
        RuntimeEnvironment.setQualifiers("ja-rJP");
        assertEquals("yyMMdd", Common.getDateFormat(app, null).toPattern());
    }

    @Test
    public void versionInfoNamesVersionAndCode() {
        // Expected as the version name, a slash and the version code.
        assertEquals("1.0/1", Common.getVersionInfo(app));
    }

    @Test
    public void locationTagNeedsLocationAndTheSetting() {
        // With the setting at 1 and location mode off, the check is false and is expected to write
        // the setting back to 0. So after location is turned on, it stays false until the setting
        // is put back to 1.
        Common.init(app);
        Settings.System.putInt(app.getContentResolver(), "tag_current_location_snote", 1);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(Common.isLocationTagEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "tag_current_location_snote", -1));

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertFalse(Common.isLocationTagEnabled());
        Settings.System.putInt(app.getContentResolver(), "tag_current_location_snote", 1);
        assertTrue(Common.isLocationTagEnabled());
    }

    @Test
    public void noteChecksReadTheNote() throws Exception {
        // A one-page 10 by 10 note. No template type and "plain" are not hidden; "user_hidden_2"
        // is.
        SpenNoteDoc doc = new SpenNoteDoc(app, 10, 10);
        doc.appendPage();
        assertFalse(Common.isTemplateHiddenNote(doc));
        doc.setExtraDataString("templatetype", "plain");
        assertFalse(Common.isTemplateHiddenNote(doc));
        doc.setExtraDataString("templatetype", "user_hidden_2");
        assertTrue(Common.isTemplateHiddenNote(doc));

        File file = new File(app.getFilesDir(), "a.spd");
        // The file is saved once per app name; only the first two names mark it as an action memo,
        // which is what i < 2 checks. A path that was never written is expected to give false.
        String[] appNames = {"Quick Note", "Quick Note In Call", "Snote3G"};
        for (int i = 0; i < appNames.length; i++) {
            doc.setAppName(appNames[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                doc.save(out);
            }
            assertEquals(i < 2, Common.isActionMemoFile(file.getPath()));
        }
        assertFalse(Common.isActionMemoFile(new File(app.getFilesDir(), "none.spd").getPath()));
    }

    @Test
    public void coverTypeKnoxAndRestrictionPolicy() {
        // With no cover state the type is 2; after ScoverState(false, 4) it is 4, the second
        // constructor argument.
        assertEquals(2, Common.getCurrentCoverType(app));
        ScoverManager.setCoverState(new ScoverState(false, 4));
        assertEquals(4, Common.getCurrentCoverType(app));

        // Of the three Knox settings tried, only version "2.0" with the flag true counts as
        // enabled; isDisableEvernoteSync is true in that state.
        assertFalse(Common.isKnoxEnabled(app));
        PersonaManager.setKnoxInfo("2.0", true);
        assertTrue(Common.isKnoxEnabled(app));
        assertTrue(Common.isDisableEvernoteSync(app));
        PersonaManager.setKnoxInfo("2.0", false);
        assertFalse(Common.isKnoxEnabled(app));
        PersonaManager.setKnoxInfo("1.0", true);
        assertFalse(Common.isKnoxEnabled(app));

        // No policy service gives null. Once "enterprise_policy" is registered on the base
        // context, the call returns the very object the service hands out.
        assertNull(Common.getRestrictoinPolicy(app));
        EnterpriseDeviceManager policyService = new EnterpriseDeviceManager();
        ShadowContextImpl shadowContext = Shadow.extract(app.getBaseContext());
        shadowContext.setSystemService("enterprise_policy", policyService);
        assertSame(policyService.getRestrictionPolicy(), Common.getRestrictoinPolicy(app));
    }
}
