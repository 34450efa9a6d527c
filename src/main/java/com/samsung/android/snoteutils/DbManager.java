/*
 * Maps SpdInfoItem objects to and from rows of a content provider's fileMgr table and offers
 * static helpers to insert, update, query and prune those rows. Writes build ContentValues and
 * pass them to insertValue or updateValue, and updateValue also sets dirty and stamps sync2 with
 * getCurrentTime when one of a fixed set of attribute columns is being changed. Reads run a query
 * and convert each cursor row, either fully with getspdInfoFromCursor or partly with
 * getRefreshspdInfoFromCursor. Every public method except getSamsungAccountName is static
 * synchronized, so those calls are serialized on the class lock, and getCurrentTime caches its
 * clock offset in a static field after the first lookup. Most resolver failures are caught and
 * printed, and the method then returns null, false or zero instead of letting the exception
 * through.
 */
package com.samsung.android.snoteutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class DbManager
{
    public static final String SCLOUD_SYNC_SNOTE_PACKAGENAME = "com.sec.android.sCloudSyncSNote3";
    /**
     * Account type matched against AccountManager accounts in getSamsungAccountName and written to
     * account_type for unlocked items inserted while such an account exists; garbageCollection
     * soft-deletes only rows carrying this type.
     */
    public static final String SCLOUD_ACCOUNT_SIGNIN = "com.osp.app.signin";
    /**
     * account_type value that marks a row as unattached; insert uses it for items that are
     * account-less, in a secret directory, the root folder, or locked, and convertToLocalFile
     * resets rows to it.
     */
    public static final String SCLOUD_ACCOUNT_LOCAL = "local";
    /**
     * Root folder path with a trailing separator; insert compares folder paths against it, after
     * appending "/", so that the root folder itself is never given an account.
     */
    public static final String ROOT_FILE_MANAGER_PATH = Common.PATH_FULL_ROOT_NAME + File.separator;
    
    /**
     * Builds the column set for a fresh insert. Booleans become 1 or 0, and ChangeOrder is stored
     * as the item's count plus one, e.g. an m_nChangeOrderCount of 4 stores 5. Account, dirty,
     * deleted and sync columns are left for insert to add.
     */
    private static ContentValues getContentValues(SpdInfoItem spdInfoItem) 
    { 
   	    ContentValues oValue = new ContentValues();   	     	 
        oValue.put("path", spdInfoItem.m_strFilePath);
        oValue.put("name", spdInfoItem.m_strName);
        oValue.put("ModifiedTime", spdInfoItem.m_nModifiedTime);                    
        oValue.put("FileSize", spdInfoItem.m_nFileSize);        
        oValue.put("IsLocked", spdInfoItem.m_bIsLocked ? 1 : 0);
        oValue.put("HasFavorites", spdInfoItem.m_bIsFavorite ? 1 : 0);
        oValue.put("HasVoiceRecord", spdInfoItem.m_bHasVoiceRecord ? 1 : 0);
        oValue.put("HasTag", spdInfoItem.m_bHasTag ? 1 : 0);
        oValue.put("TemplateType", spdInfoItem.m_nTemplateType);
        oValue.put("CoverType", spdInfoItem.m_nCoverType); 
        oValue.put("FolderPath", spdInfoItem.m_strFolderPath);
        oValue.put("IsFolder", spdInfoItem.m_bIsFolder ? 1 : 0);
        oValue.put("ChildFolderCount", spdInfoItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", spdInfoItem.m_nInnerItemCount);
        oValue.put("LastEditedPageIndex", spdInfoItem.m_nLastEditedPageIndex);
        oValue.put("ChangeOrder", spdInfoItem.m_nChangeOrderCount + 1);
  	    
        return oValue;
    }
    
    /**
     * Full-row variant that copies every account, sync and note-guid column verbatim; unlike
     * getContentValues, ChangeOrder is stored as m_nChangeOrderCount exactly, with no +1.
     */
    private static ContentValues getContentValuesAll(SpdInfoItem spdInfoItem) 
    { 
        ContentValues oValue = new ContentValues();
        oValue.put("path", spdInfoItem.m_strFilePath);
        oValue.put("name", spdInfoItem.m_strName);
        oValue.put("ModifiedTime", spdInfoItem.m_nModifiedTime);                    
        oValue.put("FileSize", spdInfoItem.m_nFileSize);        
        oValue.put("IsLocked", spdInfoItem.m_bIsLocked ? 1 : 0);
        oValue.put("HasFavorites", spdInfoItem.m_bIsFavorite ? 1 : 0);
        oValue.put("HasVoiceRecord", spdInfoItem.m_bHasVoiceRecord ? 1 : 0);
        oValue.put("HasTag", spdInfoItem.m_bHasTag ? 1 : 0);
        oValue.put("TemplateType", spdInfoItem.m_nTemplateType);
        oValue.put("CoverType", spdInfoItem.m_nCoverType); 
        oValue.put("FolderPath", spdInfoItem.m_strFolderPath);
        oValue.put("IsFolder", spdInfoItem.m_bIsFolder ? 1 : 0);
        oValue.put("ChildFolderCount", spdInfoItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", spdInfoItem.m_nInnerItemCount);
        oValue.put("LastEditedPageIndex", spdInfoItem.m_nLastEditedPageIndex);
        oValue.put("account_name", spdInfoItem.m_strSCloudAccountName);
        oValue.put("account_type", spdInfoItem.m_strSCloudAccountType);
        oValue.put("dirty", spdInfoItem.m_nDirty);
        oValue.put("deleted", spdInfoItem.m_nDeleted);
        oValue.put("sync1", spdInfoItem.m_strSCloudSync1);
        oValue.put("sync2", spdInfoItem.m_strSCloudSync2);
        oValue.put("sync3", spdInfoItem.m_strSCloudSync3);
        oValue.put("sync4", spdInfoItem.m_strSCloudSync4);      
        oValue.put("ChangeOrder", spdInfoItem.m_nChangeOrderCount);              
        oValue.put("syncpath", spdInfoItem.m_strSCloudSyncPath);
        oValue.put("syncname", spdInfoItem.m_strSCloudSyncName);
        oValue.put("hash", spdInfoItem.m_strEvernoteSyncHash);
        oValue.put("linkednotebookguid", spdInfoItem.m_strEvernoteSyncLinkedNotebookGuid);
        oValue.put("note_guid", spdInfoItem.m_strEvernoteSyncNoteGuid);
        oValue.put("old_note_guid", spdInfoItem.m_strEvernoteSyncOldNoteGuid);
        oValue.put("usn", spdInfoItem.m_nEvernoteSyncUsn);
        oValue.put("editible", spdInfoItem.m_nEvernoteSyncEditible);
        oValue.put("app_name", spdInfoItem.m_strAppName);
  	    
        return oValue;
    }
    

    /**
     * Inserts a new row for the item and returns the provider's Uri, or null if the insert throws.
     * With copyFolder the item's own account name and type are written as given. Otherwise
     * ownership is decided from the device's sign-in account, the secret-dir check, the
     * root-folder check and the lock flag.
     */
    synchronized public static Uri insert(Context context, SpdInfoItem spdInfoItem, boolean copyFolder)
    {  	
        ContentValues oValue;
        
        oValue = getContentValues(spdInfoItem);
           
        // The copy path takes account fields straight from the item, so a null name or type on the
        // item is written as null.
        if(copyFolder)
        {
	 	    oValue.put("account_name", spdInfoItem.m_strSCloudAccountName);                    
	 	    oValue.put("account_type", spdInfoItem.m_strSCloudAccountType);
        }
        else      {
      	      // Null when no account of type SCLOUD_ACCOUNT_SIGNIN is registered, and that makes
      	      // the item local.
      	      String strScloudAccountId = getSamsungAccountName(context);
      	    boolean bIsSCloudItem = null != strScloudAccountId ? true : false;
            // Items under a secret directory, as judged by Common.isSecretDir, stay local even
            // when an account exists.
            if(bIsSCloudItem)
                bIsSCloudItem = !Common.isSecretDir(context, spdInfoItem.m_strFilePath);
            if(bIsSCloudItem && spdInfoItem.m_bIsFolder) 
            {
       	        String strCurrentDirectory = spdInfoItem.m_strFilePath;
                // The slash is appended so that a root folder path stored without its trailing
                // separator still compares equal to ROOT_FILE_MANAGER_PATH.
                if(!strCurrentDirectory.endsWith("/"))
                    strCurrentDirectory += "/";
                // The root folder is forced local, and its account name is dropped as well.
                if(strCurrentDirectory.equals(ROOT_FILE_MANAGER_PATH))
                {
                    bIsSCloudItem = false;
                    strScloudAccountId = null;
                }
            }
	        
	        // Local items get only account_type; account_name is left out of the values entirely.
	        if(!bIsSCloudItem)                
		        oValue.put("account_type", SCLOUD_ACCOUNT_LOCAL);
	        else
	        {
      	        oValue.put("account_name", strScloudAccountId);
      	        
	            // Locked notes keep the account name but are typed local, so garbageCollection
	            // deletes their row outright, rather than flagging it, once the file is gone.
	            if(spdInfoItem.m_bIsLocked)
	                oValue.put("account_type", SCLOUD_ACCOUNT_LOCAL);
	            else
	                oValue.put("account_type", SCLOUD_ACCOUNT_SIGNIN);
	            
	        }
        }
        
        // New rows always start with dirty 1 and deleted 0, and sync2 holds the offset-adjusted
        // time from getCurrentTime as a long.
        oValue.put("dirty", 1);
        oValue.put("deleted", 0);
        oValue.put("sync2", getCurrentTime(context)); //updated timestamp
        oValue.put("app_name",  spdInfoItem.m_strAppName);

        Uri oUri;
        try
        {
            // insertValue already catches resolver errors and returns null, so this catch only
            // covers anything else thrown on the way.
            oUri = DbManager.insertValue(context,   oValue);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            oUri = null;
        }
        return oUri;
    }
    
    /**
     * Overload that lets insert work out account ownership itself, i.e. copyFolder is false.
     */
    synchronized public static Uri insert(Context context, SpdInfoItem spdInfoItem)
    {  	
        return insert(context, spdInfoItem, false);
    }
    
    /**
     * Raw insert of prepared values into fileMgr with no dirty or timestamp handling; returns the
     * new row's Uri, or null on any exception.
     */
    synchronized public static Uri insertValue(Context context,  ContentValues oValues)
    {
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        Uri oUri;
        
        try
        {
            // The provider returns the Uri of the inserted row; its exact form depends on the
            // provider.
            oUri = oContentResolver.insert(Uri.parse(strURI), oValues);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            oUri = null;
        }

        return oUri;
    }
    /**
     * Sets only the deleted column, on rows that match both the escaped path and the given _id. No
     * dirty flag or timestamp is added, because deleted is not among the keys that updateValue
     * checks.
     */
    synchronized public static boolean updateDeletedColumn(Context context, int value, String a_strDBPath, int privateKey)
    {
        ContentValues oValue = new ContentValues();

        oValue.put("deleted", value);

        // sqlEscapeString wraps the path in single quotes and doubles any embedded single quote,
        // e.g. a'b becomes 'a''b'. String.valueOf turns a null path into the text null instead of
        // throwing.
        return updateValue(context, oValue, "path = " + DatabaseUtils.sqlEscapeString(String.valueOf(a_strDBPath)) + " AND _id = \"" + privateKey + "\"");
    }

    /**
     * Path-only variant, so every row with this path gets the given deleted value.
     */
    synchronized public static boolean updateDeletedColumn(Context context, int value, String a_strDBPath)
    {
        ContentValues oValue = new ContentValues();

        oValue.put("deleted", value);

        return updateValue(context, oValue, "path = " + DatabaseUtils.sqlEscapeString(String.valueOf(a_strDBPath)));
    }
    /**
     * Writes the item's display attributes to the rows whose path equals a_strDBPath. Because path
     * is one of the columns written, the stored path can move from a_strDBPath to m_strFilePath in
     * the same call. Account and sync columns are not touched. IsLocked and the other flags are
     * always present, so updateValue always marks the row dirty and restamps sync2.
     */
    synchronized public static boolean update(Context context, SpdInfoItem spdInfoItem, String a_strDBPath)
    {
        ContentValues oValue = new ContentValues();

        oValue.put("path", spdInfoItem.m_strFilePath);
        oValue.put("name", spdInfoItem.m_strName);
        oValue.put("ModifiedTime", spdInfoItem.m_nModifiedTime);
        oValue.put("FileSize", spdInfoItem.m_nFileSize);

        oValue.put("IsLocked", spdInfoItem.m_bIsLocked);
        oValue.put("HasFavorites", spdInfoItem.m_bIsFavorite);
        oValue.put("HasVoiceRecord", spdInfoItem.m_bHasVoiceRecord);
        oValue.put("HasTag", spdInfoItem.m_bHasTag);

        // TemplateType is written only for notes, so updating a folder leaves its stored template
        // value as it was.
        if( ! spdInfoItem.m_bIsFolder)
        	oValue.put("TemplateType", spdInfoItem.m_nTemplateType);
        oValue.put("CoverType", spdInfoItem.m_nCoverType);
        oValue.put("FolderPath", spdInfoItem.m_strFolderPath);
        oValue.put("IsFolder", spdInfoItem.m_bIsFolder);
        oValue.put("ChildFolderCount", spdInfoItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", spdInfoItem.m_nInnerItemCount);
        oValue.put("LastEditedPageIndex", spdInfoItem.m_nLastEditedPageIndex);
        
        return updateValue(context, oValue, "path = " + DatabaseUtils.sqlEscapeString(String.valueOf(a_strDBPath)));
    }

    /**
     * Generic update on fileMgr. It returns false only when an exception is thrown, not when zero
     * rows match, because the count returned by update is discarded.
     */
    synchronized public static boolean updateValue(Context context, ContentValues oValues,  String selection)
    {
        boolean bResult = true;
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        try
        {
        	boolean bUpdateFile = false; 
	        // Scans the keys for any of IsLocked, HasFavorites, HasVoiceRecord, HasTag,
	        // TemplateType, CoverType or ChangeOrder, and the first hit ends the loop. Updates
	        // that touch only other columns, such as deleted or LastEditedPageIndex, are written
	        // without marking the row dirty.
	        Set<String> keySet = oValues.keySet();
	    	for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
				String key = it.next();
				
				if (key.equals("IsLocked")) {
					bUpdateFile = true;
					break;
				} else 	if (key.equals("HasFavorites")) {
					bUpdateFile = true;
					break;
				}else 	if (key.equals("HasVoiceRecord")) {
					bUpdateFile = true;
					break;
				}else 	if (key.equals("HasTag")) {
					bUpdateFile = true;
					break;
				}else 	if (key.equals("TemplateType")) {
					bUpdateFile = true;
					break;
				}else 	if (key.equals("CoverType")) {
					bUpdateFile = true;
					break;
				}else 	if (key.equals("ChangeOrder")) {
					bUpdateFile = true;
					break;
				}
				
	    	}
	    
	    	// This changes the caller's ContentValues, so an instance that is reused carries dirty
	    	// and sync2 into later calls.
	    	if(bUpdateFile) {
                oValues.put("dirty", 1);
                oValues.put("sync2", getCurrentTime(context)); //updated timestamp
	    	}
            // All rows matching selection are updated; a null selection would apply to the whole
            // table.
            oContentResolver.update(Uri.parse(strURI), oValues, selection, null);     
        }
        catch(Exception e)
        {
            bResult = false;
            e.printStackTrace();
        }

        return bResult;
    }
        
    /**
     * Stores the last edited page index for rows with the given path, using the CoverMemoApp
     * singleton's resolver rather than a Context passed in. It calls the resolver directly instead
     * of going through updateValue, so no dirty flag or sync2 stamp is added.
     */
    synchronized public static boolean updatePageIndex(int nPageIndex, String strNotePath)
    {
        boolean bResult = true;
        ContentResolver oContentResolver = CoverMemoApp.getInstance().getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        
        ContentValues oValues = new ContentValues();
        oValues.put("LastEditedPageIndex", nPageIndex);
        
        String     strWhere = "path = " + DatabaseUtils.sqlEscapeString(String.valueOf(strNotePath));
        
        try
        {
            oContentResolver.update(Uri.parse(strURI), oValues, strWhere, null);
        }
        catch(Exception e)
        {
            bResult = false;
            e.printStackTrace();
        }
        
        return bResult;
    }
    
    /**
     * Same shape as updateValue, but sent to the fileMgrChangeOrder path and without the dirty and
     * sync2 handling; what that path does with the values is up to the provider.
     */
    synchronized public static boolean updateChangeOrder(Context context, ContentValues oValues, String selection)
    {
        boolean bResult = true;
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgrChangeOrder";

        try
        {
            oContentResolver.update(Uri.parse(strURI), oValues, selection, null);     
        }
        catch(Exception e)
        {
            bResult = false;
            e.printStackTrace();
        }

        return bResult;
    }
    
    /**
     * Counts rows matching selection by querying only _id and reading the cursor size. A null
     * cursor or a failing getCount gives 0, but an exception from query itself is not caught here.
     */
    synchronized public static int getCount(Context context, String selection) 
    {
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        String[] strProjection = new String[1];
        
        strProjection[0] = "_id";

        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), strProjection, selection, null, null);
        
        int nCnt = 0;
        
        if(oCursor != null)
        {
            try
            {
                nCnt = oCursor.getCount();
            }
            catch(Exception e)
            {
                nCnt = 0;
                e.printStackTrace();
            }
            
            oCursor.close();
        }

        return nCnt;
    }
    
    /**
     * Returns every matching row as a full SpdInfoItem in sortOrder. Null means the query returned
     * no cursor, while an empty list means no rows matched. If conversion throws partway through,
     * the items read so far are still returned.
     */
    synchronized public static ArrayList<SpdInfoItem> getList(Context context, String selection, String sortOrder)
    {
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        ArrayList<SpdInfoItem> fileList = new ArrayList<SpdInfoItem>();

        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, sortOrder);
        if(oCursor == null)
        {
            fileList = null;
        }
        else
        {
            try
            {
                while (oCursor.moveToNext()) {
                    SpdInfoItem fileItem = getspdInfoFromCursor(oCursor);
                    fileList.add(fileItem);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(oCursor != null)
                    oCursor.close(); 
            }
        }

        return fileList;
    }
    
    /**
     * Returns the first row matching selection as a full SpdInfoItem, or null when the cursor is
     * null or empty or conversion fails. No sort order is passed, so when several rows match, the
     * one returned is whichever the provider yields first.
     */
    synchronized public static SpdInfoItem get(Context context, String selection)
    {
       SpdInfoItem fileItem = null;
      
      ContentResolver oContentResolver = context.getContentResolver();
      String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";

      Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, null);
      if(oCursor == null)
      {
          fileItem = null;
      }
      else
      {
          // An empty cursor is closed straight away, and fileItem stays null.
          if(oCursor.getCount() == 0)
              oCursor.close();
          else
          {
                try
                {
                    if (oCursor.moveToNext()) 
                    {
                        fileItem = getspdInfoFromCursor(oCursor);
                    }
                }
                catch(Exception e)
                {
                    fileItem = null; 
                    e.printStackTrace();
                }
                
                oCursor.close();
          }
      }

        return fileItem;
    }
    
    /**
     * Like getList, but keeps only the path column of each row, although all columns are still
     * queried. A null cursor gives null, and paths read before an exception are still returned.
     */
    synchronized public static ArrayList<String> getFilePathList(Context context, String selection, String sortOrder)
    {
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        ArrayList<String> filePathList = new ArrayList<String>();

        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, sortOrder);
        if(oCursor == null)
        {
            filePathList = null;
        }
        else
        {
            try
            {
                while (oCursor.moveToNext()) {
                    String filePath = getFilePathFromCursor(oCursor);
                    filePathList.add(filePath);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            oCursor.close();
        }

        return filePathList;
    }
    
    /**
     * Same flow as getList, but each row is converted with getRefreshspdInfoFromCursor, so the
     * items carry only that method's subset of fields; ids, names and account columns are not
     * filled.
     */
    synchronized public static ArrayList<SpdInfoItem> getRefreshList(Context context, String selection, String sortOrder)
    {
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        ArrayList<SpdInfoItem> fileList = new ArrayList<SpdInfoItem>();

        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, sortOrder);
        if(oCursor == null)
            {
            fileList = null;
            }
        else
            {
        try
        {
            while (oCursor.moveToNext()) {
                SpdInfoItem fileItem = getRefreshspdInfoFromCursor(oCursor); 
                fileList.add(fileItem);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        oCursor.close();
            }

        return fileList;
    }
        
    
    /**
     * Walks every row with deleted = 0 and checks whether its path still exists on disk. When the
     * file is missing, a row typed SCLOUD_ACCOUNT_SIGNIN is flagged deleted 1 and dirty 1 with a
     * new sync2 and kept, and any other row, including one with a null type, is deleted. Always
     * returns true, and errors are only printed.
     */
    synchronized public static boolean garbageCollection(Context context)
    {
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        String[] strProjection = new String[2];
        
        strProjection[0] = "path";
        strProjection[1] = "account_type";

        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), strProjection, "deleted = 0", null, null);
        
        if(oCursor != null)
        {
            try
            {
	            oCursor.moveToFirst();
	            do {
	                String strPath = DbUtil.getValueString(oCursor, "path");
	                String strSCloudAccountType = DbUtil.getValueString(oCursor, "account_type");
	                // A null account_type is treated as empty, so the equals check below cannot
	                // throw and the row is handled as local.
	                if(strSCloudAccountType == null) strSCloudAccountType = "";
	                // Existence is judged only by File.exists on the stored path, so any path this
	                // process cannot see counts as missing.
	                File oFile = new File(strPath);
	                if(! oFile.exists()) {
	                	// Synced entries are only flagged as deleted; local entries are removed
	        	        if(strSCloudAccountType.equals(DbManager.SCLOUD_ACCOUNT_SIGNIN)) 
	        	        {
	        	            ContentValues oValue = new ContentValues();
	        	            oValue.put("deleted", 1);
	        	            oValue.put("dirty", 1);
	        	            oValue.put("sync2", getCurrentTime(context)); //updated timestamp
	        	            // The update matches on path alone, so every row sharing that path
	        	            // gets the same flags.
	        	            oContentResolver.update(Uri.parse(strURI), oValue, "path = " + DatabaseUtils.sqlEscapeString(strPath), null);
	        	        } 
	        	        else 
	        	        {
	        	            oContentResolver.delete(Uri.parse(strURI), "path = " + DatabaseUtils.sqlEscapeString(strPath), null);
	        	        }	        	
	                }
	            
	            } while(oCursor.moveToNext());
		} catch(Exception e) {
		   e.printStackTrace();
		}		 
            oCursor.close();
        } 

        return true;
    }
    
    /**
     * Reads field from the first matching row as a long, and returns defaultValue when no row
     * matches, the query fails or the value is NULL. field must hold INTEGER values, because
     * getField returns a String for TEXT and the Long cast would then throw ClassCastException.
     */
    synchronized public static long getFieldValueLong(Context context, String field, String selection, long defaultValue) {
        Long value = (Long)getField(context.getContentResolver(), field, selection, null);
        return (null != value) ? value.longValue() : defaultValue;    
    }

    /**
     * Same as getFieldValueLong, but reads the last row of the cursor; no sort order is passed, so
     * "last" follows the provider's own row order.
     */
    synchronized public static long getFieldValueLongLatest(Context context, String field, String selection, long defaultValue) 
    {
        Long value = (Long)getFieldLatest(context.getContentResolver(), field, selection, null);
        return (null != value) ? value.longValue() : defaultValue;    
    }
    
    /**
     * Queries one column and returns its value from the first row: a Long for INTEGER, a String
     * for TEXT, and null for NULL, FLOAT or BLOB values, for an empty result or after an
     * exception. e.g. querying FileSize on a row holding 2048 returns Long 2048.
     */
    synchronized private static Object getField(ContentResolver oContentResolver, String field, String selection, String[] selectionArgs) {
        Cursor oCursor;
        Object value = null;
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        String[] strProjection = new String[1];
        strProjection[0] = field;

        oCursor = oContentResolver.query(Uri.parse(strURI), strProjection, selection, selectionArgs, null);
        if(oCursor == null)
            value = null;
        else {
            try {
                // The empty case closes the cursor itself before returning early, because the
                // close further down is skipped.
                if(oCursor.getCount() <= 0) {
                    oCursor.close();
                    return null;
                }
                oCursor.moveToFirst();
                int type = oCursor.getType(0);
                switch (type) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = Long.valueOf(oCursor.getLong(0));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    value = oCursor.getString(0);
                    break;
                }
            } catch(Exception e) {
                value = null;
                e.printStackTrace();
            }

            oCursor.close();
        }
        return value;
    }

    /**
     * Identical to getField except that it uses moveToLast, so the value comes from the final row
     * of the result.
     */
    synchronized private static Object getFieldLatest(ContentResolver oContentResolver, String field, String selection, String[] selectionArgs) {
        Cursor oCursor;
        Object value = null;
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        String[] strProjection = new String[1];
        strProjection[0] = field;
        
        oCursor = oContentResolver.query(Uri.parse(strURI), strProjection, selection, selectionArgs, null);        
        if(oCursor == null)
            value = null;
        else {
            try {                
                if(oCursor.getCount() <= 0) {
                    oCursor.close();
                    return null;
                }                
                oCursor.moveToLast();
                int type = oCursor.getType(0);
                switch (type) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = Long.valueOf(oCursor.getLong(0));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    value = oCursor.getString(0);
                    break;
                }
            } catch(Exception e) {
                value = null;
                e.printStackTrace();
            }
            oCursor.close();
        }
        return value;
    }
        
    /**
     * String counterpart of getFieldValueLong; field must hold TEXT values, because an INTEGER
     * comes back as Long and the String cast would throw.
     */
    synchronized public static String getFieldValueString(Context context, String field, String selection, String defaultValue) {
        String value = (String)getField(context.getContentResolver(), field, selection, null);
        return (null != value) ? value : defaultValue;
    }
    
    /**
     * Copies every known column of the cursor's current row into a new SpdInfoItem; the caller
     * positions the cursor and also closes it. A flag column counts as true only when it equals
     * exactly 1, so 0 or any other number reads as false.
     */
    synchronized private static SpdInfoItem getspdInfoFromCursor(Cursor oCursor)
    {
            SpdInfoItem fileInfo = new SpdInfoItem();

            fileInfo.m_nID = DbUtil.getValueInt(oCursor, "_id");
            fileInfo.m_nModifiedTime = DbUtil.getValueLong(oCursor, "ModifiedTime");
            fileInfo.m_nFileSize = DbUtil.getValueLong(oCursor, "FileSize");

            if(DbUtil.getValueInt(oCursor, "IsLocked") == 1)
                    fileInfo.m_bIsLocked = true;
            else
                    fileInfo.m_bIsLocked = false;

            if(DbUtil.getValueInt(oCursor, "HasFavorites") == 1)
                fileInfo.m_bIsFavorite = true;
            else
                fileInfo.m_bIsFavorite = false;

            if(DbUtil.getValueInt(oCursor, "HasVoiceRecord") == 1)
                fileInfo.m_bHasVoiceRecord = true;
            else
                fileInfo.m_bHasVoiceRecord = false;

            if(DbUtil.getValueInt(oCursor, "HasTag") == 1)
                fileInfo.m_bHasTag = true;
            else
                fileInfo.m_bHasTag = false;

            // TemplateType is read through getValueLong while CoverType goes through getValueInt.
            fileInfo.m_nTemplateType = DbUtil.getValueLong(oCursor, "TemplateType");
            fileInfo.m_nCoverType = DbUtil.getValueInt(oCursor, "CoverType");
            fileInfo.m_strFolderPath = DbUtil.getValueString(oCursor, "FolderPath");
            fileInfo.m_strFilePath = DbUtil.getValueString(oCursor, "path");
            fileInfo.m_strName = DbUtil.getValueString(oCursor, "name");
            if(DbUtil.getValueInt(oCursor, "IsFolder") == 1)
                    fileInfo.m_bIsFolder = true;
            else
                    fileInfo.m_bIsFolder = false;
            fileInfo.m_nChildFolderCount = DbUtil.getValueInt(oCursor, "ChildFolderCount");
            fileInfo.m_nInnerItemCount = DbUtil.getValueInt(oCursor, "InnerNoteCount");
            fileInfo.m_nLastEditedPageIndex = DbUtil.getValueInt(oCursor, "LastEditedPageIndex");

            fileInfo.m_strSCloudAccountType = DbUtil.getValueString(oCursor, "account_type");
            fileInfo.m_strSCloudAccountName = DbUtil.getValueString(oCursor, "account_name");
            fileInfo.m_strSCloudSync1 = DbUtil.getValueString(oCursor, "sync1");
            fileInfo.m_strSCloudSync2 = DbUtil.getValueString(oCursor, "sync2");
            fileInfo.m_strSCloudSync3 = DbUtil.getValueString(oCursor, "sync3");
            fileInfo.m_strSCloudSync4 = DbUtil.getValueString(oCursor, "sync4");
            fileInfo.m_nChangeOrderCount= DbUtil.getValueInt(oCursor, "ChangeOrder");
            fileInfo.m_nDirty = DbUtil.getValueInt(oCursor, "dirty");
            fileInfo.m_nDeleted = DbUtil.getValueInt(oCursor, "deleted");
            fileInfo.m_strSCloudSyncPath  = DbUtil.getValueString(oCursor, "syncpath");
            fileInfo.m_strSCloudSyncName = DbUtil.getValueString(oCursor, "syncname");
            
            fileInfo.m_strEvernoteSyncHash = DbUtil.getValueString(oCursor, "hash");
            fileInfo.m_strEvernoteSyncLinkedNotebookGuid  = DbUtil.getValueString(oCursor, "linkednotebookguid");
            fileInfo.m_strEvernoteSyncNoteGuid = DbUtil.getValueString(oCursor, "note_guid");
            fileInfo.m_strEvernoteSyncOldNoteGuid = DbUtil.getValueString(oCursor, "old_note_guid");
            fileInfo.m_nEvernoteSyncUsn = DbUtil.getValueInt(oCursor, "usn");
            // editible is stored as a number but kept on the item as a boolean, using the same
            // equals-1 rule as the other flags.
            if(DbUtil.getValueInt(oCursor, "editible") == 1)
             fileInfo.m_nEvernoteSyncEditible = true;
            else
             fileInfo.m_nEvernoteSyncEditible = false;
            fileInfo.m_strAppName = DbUtil.getValueString(oCursor, "app_name");
            
            return fileInfo;
    }

    synchronized private static String getFilePathFromCursor(Cursor oCursor) 
    {
        return DbUtil.getValueString(oCursor, "path");
    }

    /**
     * Partial conversion that reads only the modified time, the four flags, cover and template
     * type, path, inner note count, dirty and app name; every other field of the returned item is
     * left as the SpdInfoItem constructor set it.
     */
    synchronized private static SpdInfoItem getRefreshspdInfoFromCursor(Cursor oCursor)
    {
        SpdInfoItem fileInfo = new SpdInfoItem();

        fileInfo.m_nModifiedTime = DbUtil.getValueLong(oCursor, "ModifiedTime");

        if(DbUtil.getValueInt(oCursor, "IsLocked") == 1)
                fileInfo.m_bIsLocked = true;
        else
                fileInfo.m_bIsLocked = false;

        if(DbUtil.getValueInt(oCursor, "HasFavorites") == 1)
            fileInfo.m_bIsFavorite = true;
        else
            fileInfo.m_bIsFavorite = false;

        if(DbUtil.getValueInt(oCursor, "HasVoiceRecord") == 1)
            fileInfo.m_bHasVoiceRecord = true;
        else
            fileInfo.m_bHasVoiceRecord = false;

        if(DbUtil.getValueInt(oCursor, "HasTag") == 1)
            fileInfo.m_bHasTag = true;
        else
            fileInfo.m_bHasTag = false;

        fileInfo.m_nCoverType = DbUtil.getValueInt(oCursor, "CoverType");
        fileInfo.m_nTemplateType = DbUtil.getValueLong(oCursor, "TemplateType");
        fileInfo.m_strFilePath = DbUtil.getValueString(oCursor, "path");
        fileInfo.m_nInnerItemCount = DbUtil.getValueInt(oCursor, "InnerNoteCount");

        fileInfo.m_nDirty = DbUtil.getValueInt(oCursor, "dirty");
        fileInfo.m_strAppName = DbUtil.getValueString(oCursor, "app_name");
        
        return fileInfo;
    }
    
    /**
     * Cached offset subtracted from the clock, where -1 means not yet read. Once set, it is not
     * read again for the life of the class, although a stored setting of exactly -1 looks like the
     * sentinel and is read again on each call.
     */
    private static long mtimeDifference = -1;

    /**
     * Returns System.currentTimeMillis minus the TIME_DIFFERENCE system setting, e.g. a clock of
     * 1000000 and a setting of 250 give 999750. When the setting is missing the offset becomes 0,
     * and the raw time is returned from then on. It is not synchronized itself, but every caller
     * in this class is.
     */
    private static long getCurrentTime(Context context) {
	    Long currentTime = System.currentTimeMillis();
		if(mtimeDifference == -1) {
			try {
				mtimeDifference = Settings.System.getLong(context.getContentResolver(), "TIME_DIFFERENCE");
			} catch (Settings.SettingNotFoundException e) {
				Log.w("DbManager", "Samsung account may not be present");
				mtimeDifference = 0;
			}
		}
		return currentTime - mtimeDifference;
	}
    
    /**
     * Detaches the rows chosen by DbHelper.buildQuery(GET_NOTE, true, strFilePath) from any
     * account: it clears the account name, sync1, syncpath, syncname and the guid and hash
     * columns, resets editible and usn, sets the type to local, and marks the rows dirty with a
     * fresh sync2. Returns false only if an exception is thrown.
     */
    synchronized public static boolean convertToLocalFile(Context context, String strFilePath)
    {
        boolean bResult = true;
        ContentResolver oContentResolver = context.getContentResolver();
        String     strURI = "content://com.samsung.android.snoteprovider/fileMgr";
            
        try
        {
            ContentValues oValue = new ContentValues();
            oValue.put("account_name", "");
            oValue.put("account_type", DbManager.SCLOUD_ACCOUNT_LOCAL);
            oValue.put("dirty", 1);
            oValue.put("sync1", "");
            oValue.put("sync2", getCurrentTime(context)); //updated timestamp
            oValue.put("syncpath", "");
            oValue.put("syncname", "");

            // putNull writes SQL NULL here, unlike the empty strings used for the other cleared
            // text columns above.
            oValue.putNull("old_note_guid");
            oValue.putNull("note_guid");
            oValue.putNull("hash");
            oValue.putNull("linkednotebookguid");
            oValue.put("editible", false);
            oValue.put("usn", 0);
            oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(DbHelper.GET_NOTE, true, new String[]{strFilePath }), null);            
        }
        catch(Exception e)
        {
            bResult = false;
            e.printStackTrace();
        }
        
        return bResult;
    } 
    
    /**
     * Returns the name of the first account whose type equals SCLOUD_ACCOUNT_SIGNIN, or null when
     * none is registered; insert treats null as having no account. If there are several such
     * accounts, the first in the order AccountManager returns them is used.
     */
    public static String getSamsungAccountName(Context c) {
    	String accountName = null;
        AccountManager am = AccountManager.get(c);
        if (null != am) {
            Account[] accounts = am.getAccounts();
            for (Account a : accounts) {
                if (SCLOUD_ACCOUNT_SIGNIN.equals(a.type)) {
                    accountName = a.name;
                    break;
                }
            }
        }
        return accountName;
    }
}
