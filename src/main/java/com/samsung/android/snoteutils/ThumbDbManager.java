/*
 * Keeps one provider-backed record per note file (note path, thumbnail base path, page count,
 * modification time) and manages the image files named after that base path. The record methods
 * insert, get, delete and updateValue all go through the same thumbnail content URI and are
 * synchronized on the class. Higher-level methods first look up a note's record, then derive file
 * names by cutting the stored thumbnail path at its last '.' and adding a suffix such as
 * "_thumbnail<i>", "_cover", "_large_cover" or "_large_thumbnail". They then write, rename, copy
 * or delete those files. saveThumbnailForced and saveCover rebuild a note's record, so its files
 * take their names from the new row id under INTERNAL_THUMBNAIL_PATH. The static isSavingFile flag
 * is shared between saveThumbnailToFile and isThumbnailForTransparentCover.
 */
package com.samsung.android.snoteutils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ThumbDbManager {
	
	/**
	 * Name fragments placed after "_" in derived file names; page files also get the page index,
	 * e.g. "_thumbnail2".
	 */
	public static final String THUMBNAIL = "thumbnail";
	public static final String COVER = "cover";
	public static final String LARGE_THUMBNAIL = "large_thumbnail";
	
	public static final String LARGE_COVER = "large_cover";
	private static final String s_szTransparentCover = "transparent";
	
	/**
	 * Passed to Bitmap.compress as the quality for every saved image.
	 */
	private static final int COMPRESS_QUALITY = 100;
	
	private static final String TAG = ThumbDbManager.class.getSimpleName();
	
	/**
	 * saveThumbnailToFile chooses between these two formats by whether the target path contains
	 * "cover".
	 */
	private static final Bitmap.CompressFormat COMPRESS_TYPE = Common.THUMB_FORMAT;
	private static final Bitmap.CompressFormat COMPRESS_TYPE_COVER= Common.THUMB_FORMAT_COVER;
	
	/**
	 * Cover and large-cover files always end in ".png", whatever the format; page and large
	 * thumbnails use Common.getThumbnailFileExtention() instead.
	 */
	private static final String IMAGE_EXT_COVER = ".png";

	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes; saves and cover changes stop when the usable space is
	 * below this.
	 */
	private static final int s_nMinimunStorageSize = 100*1024*1024;
	
	
	/**
	 * Horizontal offsets, in canvas units, at which the four-argument combineTransparentCover
	 * draws the first-page image.
	 */
	public static final int NOTE_SPINE_WIDTH_NORMAL = 15;
	public static final int NOTE_SPINE_WIDTH_LARGE = 45;
	/**
	 * Evaluated once when the class loads, so the application instance must already exist by then;
	 * every id-based thumbnail file lives directly in this folder.
	 */
	public static final String INTERNAL_THUMBNAIL_PATH = CoverMemoApp.getInstance().getFilesDir().getParent() + "/thumbnails/"; 

	/**
	 * Set at the start of saveThumbnailToFile and cleared after a completed write;
	 * isThumbnailForTransparentCover reads it and also clears it.
	 */
	private static boolean isSavingFile = false;
	
	/**
	 * Plain lists that are not synchronized; equal paths may appear more than once, and the fail
	 * list is only read here.
	 */
	private static ArrayList<String> mSyncFileList = new ArrayList<String>();
	private static ArrayList<String> mSyncCreateThumbFailFileList = new ArrayList<String>();
	
	
	/**
	 * Writes filepath, thumbnailpath, pagecount and lastmodified; _id is left to the provider.
	 * Callers parse the new row id from the last segment of the returned Uri. Any exception is
	 * printed and gives null.
	 */
	public static synchronized Uri insert(Context a_oCtx, SpdThumbInfoItem a_oInfo)
	{
		ContentResolver oContentResolver = a_oCtx.getContentResolver();
        Uri insertUri = null;
        String strURI = null;
        
        strURI = "content://com.samsung.android.snoteprovider/thumbnail";
        
        ContentValues CompletedItem = new ContentValues();
        CompletedItem.put("filepath", a_oInfo.m_strPath);
        CompletedItem.put("thumbnailpath", a_oInfo.m_strThumbnailPath);
        CompletedItem.put("pagecount", a_oInfo.m_nPageCount);
        CompletedItem.put("lastmodified", a_oInfo.m_nModifiedTime);
   
		try 
		{
			insertUri = oContentResolver.insert(Uri.parse(strURI), CompletedItem);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return insertUri;
	}

	/**
	 * Removes every row whose filepath equals the argument. It returns false only when the
	 * provider call throws, so it still returns true when no row matched.
	 */
	public static synchronized boolean delete(Context a_oCtx, String a_strDBPath)
	{
		ContentResolver oContentResolver = a_oCtx.getContentResolver();
        String strURI = null;
        
        strURI = "content://com.samsung.android.snoteprovider/thumbnail";
		try 
		{
			String strWhere = "filepath = ?";
			oContentResolver.delete(Uri.parse(strURI), strWhere, new String[] { String.valueOf(a_strDBPath) });

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The selection is used as a complete WHERE clause with no bound arguments, so it must already
	 * contain its values, as DbHelper.buildQuery produces.
	 */
	public static synchronized boolean updateValue(Context a_oCtx, ContentValues a_oValue, String a_oWhere)
	{
		ContentResolver oContentResolver = a_oCtx.getContentResolver();
        String strURI = null;
        
        strURI = "content://com.samsung.android.snoteprovider/thumbnail";
		try 
		{
			oContentResolver.update(Uri.parse(strURI), a_oValue, a_oWhere, null);

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns only the first row of the result, and orderBy decides which row that is when several
	 * match. Returns null for a null context, an empty or null cursor, or any exception; the
	 * cursor is closed in every case.
	 */
	public static synchronized SpdThumbInfoItem get(Context a_oCtx, String szQuery, String orderBy)
	{
		if (a_oCtx == null) 
		{
			return null;
		}
		
		ContentResolver oContentResolver = a_oCtx.getContentResolver();
		String strURI = null;
		Cursor oCursor = null;
		SpdThumbInfoItem oInfo = new SpdThumbInfoItem();
		
		strURI = "content://com.samsung.android.snoteprovider/thumbnail";
		

		try 
		{
			oCursor = oContentResolver.query(Uri.parse(strURI), null, szQuery, null, orderBy);
			if ( oCursor == null || oCursor.getCount() == 0)
			{				
				return null;
			}
			// A fresh cursor sits before the first row, so one moveToNext lands on row 0.
			oCursor.moveToNext();
			oInfo.m_nID 			= oCursor.getLong(oCursor.getColumnIndex("_id"));
			oInfo.m_nModifiedTime 	= oCursor.getLong(oCursor.getColumnIndex("lastmodified"));
			oInfo.m_strPath 		= oCursor.getString(oCursor.getColumnIndex("filepath"));
			oInfo.m_strThumbnailPath = oCursor.getString(oCursor.getColumnIndex("thumbnailpath"));
			oInfo.m_nPageCount 	= oCursor.getInt(oCursor.getColumnIndex("pagecount"));
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Dropping the item on error keeps callers from getting a half-filled record.
			oInfo = null;
		}
		finally 
		{
			if (oCursor != null && !oCursor.isClosed()) {
				oCursor.close();
			}
		}

		
		return oInfo;
	}
	/**
	 * Same as the ordered overload, but the first row comes in the provider's default order.
	 */
	public static synchronized SpdThumbInfoItem get(Context a_oCtx, String szQuery)
	{
		if (a_oCtx == null) 
		{
			return null;
		}
		
		ContentResolver oContentResolver = a_oCtx.getContentResolver();
		String strURI = null;
		Cursor oCursor = null;
		SpdThumbInfoItem oInfo = new SpdThumbInfoItem();
		
		strURI = "content://com.samsung.android.snoteprovider/thumbnail";
		

		try 
		{
			oCursor = oContentResolver.query(Uri.parse(strURI), null, szQuery, null, null);
			if ( oCursor == null || oCursor.getCount() == 0)
			{				
				return null;
			}
			oCursor.moveToNext();
			oInfo.m_nID 			= oCursor.getLong(oCursor.getColumnIndex("_id"));
			oInfo.m_nModifiedTime 	= oCursor.getLong(oCursor.getColumnIndex("lastmodified"));
			oInfo.m_strPath 		= oCursor.getString(oCursor.getColumnIndex("filepath"));
			oInfo.m_strThumbnailPath = oCursor.getString(oCursor.getColumnIndex("thumbnailpath"));
			oInfo.m_nPageCount 	= oCursor.getInt(oCursor.getColumnIndex("pagecount"));
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			oInfo = null;
		}
		finally 
		{
			if (oCursor != null && !oCursor.isClosed()) {
				oCursor.close();
			}
		}

		
		return oInfo;
	}
	

	
	/**
	 * Deletes page files 0 to a_nCount-1, then the cover, large cover and large thumbnail, all
	 * derived from the base path. A page file is skipped when its path string exactly equals the
	 * absolute path of any File in thumbFilesToRename, because saveThumbnailForced renames those
	 * files afterwards. A base path with no '.' yields null names and deletes nothing.
	 */
	private static void deleteThumbnailFiles(String a_strBasePath, int a_nCount, Hashtable<Integer, File> thumbFilesToRename)
	{
		for(int i = 0 ; i < a_nCount ; i++)
		{
			String strFileName = getThumbnailFilePath(a_strBasePath, i);
			if (strFileName != null) {
				if (thumbFilesToRename != null) {
					boolean isFound = false;
					for (File thumbFile:thumbFilesToRename.values()) {
						if ( strFileName.equals(thumbFile.getAbsolutePath() )) {
							isFound  = true;
							break;
						}
					}
					if(isFound) 
						continue;
				}
				deleteFile(strFileName);
			}
		}
		
		String strCoverFileName = getCoverFilePath(a_strBasePath);
		deleteFile(strCoverFileName);
		strCoverFileName = getTransparentLargeCoverFilePath(a_strBasePath);
		deleteFile(strCoverFileName);
		String strLargeThumbnailName = getLargeThumbnailFilePath(a_strBasePath);
		deleteFile(strLargeThumbnailName);
	}
	
	/**
	 * Does nothing for null or missing files, and ignores a failed delete.
	 */
	private static void deleteFile(String strFileName) {
		if (strFileName != null) {
			File spdThumbFile = new File(strFileName);
			if (spdThumbFile.exists()) {
				if (!spdThumbFile.delete())
				{
				}
			}
		}
	}
	
	/**
	 * The record is read before it is deleted, because its thumbnail path and page count are what
	 * name the files to remove. It returns true whether or not a record existed.
	 */
	public static synchronized boolean deleteWithFile(Context a_oCtx, String a_strNotePath, Hashtable<Integer, File> thumbFilesToNotDelete)
	{
		String szQuery;
		SpdThumbInfoItem outItem;
		szQuery = DbHelper.buildQuery(DbHelper.GET_THUMB, new String[] { a_strNotePath });
		outItem = get(a_oCtx, szQuery);
		if (outItem != null) {
			delete(a_oCtx, a_strNotePath);
			deleteThumbnailFiles(outItem.m_strThumbnailPath, outItem.m_nPageCount, thumbFilesToNotDelete);
		}
		return true;
	}
	
	/**
	 * Example: base "/t/7.png" and index 2 give "/t/7_thumbnail2" plus the thumbnail extension. A
	 * base with no '.' gives null.
	 */
	public static String getThumbnailFilePath(String a_strBasePath, int a_nIndex)
	{
		String o_strPath = null;
		int nLastPointIndex = a_strBasePath.lastIndexOf('.');
		if( nLastPointIndex == -1 )
		{
			return null;
		}
		
		o_strPath = a_strBasePath.substring(0, nLastPointIndex);
		o_strPath += "_" + THUMBNAIL +  a_nIndex + Common.getThumbnailFileExtention();
		return o_strPath;
	}
	
	/**
	 * Same derivation with "_large_thumbnail" and no index, e.g. "/t/7.png" gives
	 * "/t/7_large_thumbnail" plus the thumbnail extension.
	 */
	public static String getLargeThumbnailFilePath(String a_strBasePath)
	{
		String o_strPath = null;
		int nLastPointIndex = a_strBasePath.lastIndexOf('.');
		if( nLastPointIndex == -1 )
		{
			return null;
		}
		
		o_strPath = a_strBasePath.substring(0, nLastPointIndex);
		o_strPath += "_" + LARGE_THUMBNAIL + Common.getThumbnailFileExtention();
		return o_strPath;
	}
	
	/**
	 * Example: "/t/7.png" gives "/t/7_cover.png".
	 */
	private static String getCoverFilePath(String a_strBasePath)
	{
		String o_strPath = null;
		int nLastPointIndex = a_strBasePath.lastIndexOf('.');
		if( nLastPointIndex == -1 )
		{
			return null;
		}
		
		o_strPath = a_strBasePath.substring(0, nLastPointIndex);
		o_strPath += "_" + COVER + IMAGE_EXT_COVER;
		return o_strPath;
	}
	
	/**
	 * Example: "/t/7.png" gives "/t/7_large_cover.png".
	 */
	private static String getTransparentLargeCoverFilePath(String a_strBasePath)
	{
		String o_strPath = null;
		int nLastPointIndex = a_strBasePath.lastIndexOf('.');
		if( nLastPointIndex == -1 )
		{
			return null;
		}
		
		o_strPath = a_strBasePath.substring(0, nLastPointIndex);
		o_strPath += "_" + LARGE_COVER + IMAGE_EXT_COVER;
		return o_strPath;
	}
	
	/**
	 * When the path does not exist yet, for example before the thumbnail folder is first created,
	 * it measures the data partition instead.
	 */
	public static long getAvailableSpace(String a_szPath) { 
		 File f = new File(a_szPath);
		 long availableSize = 0; 
		
		 if (f.exists()) { 
			 availableSize = f.getUsableSpace();
		 } else {
			 availableSize =	Environment.getDataDirectory().getUsableSpace();
		 }
		
		 return availableSize; 
		} 
	
	/**
	 * Negative values keep these kinds apart from page indexes 0 and up in loadThumbnailPath and
	 * getThumbnailPath.
	 */
	public static final int THUMBNAIL_TYPE_COVER = -1;
	public static final int THUMBNAIL_TYPE_COVER_LARGE = -2;
	public static final int THUMBNAIL_TYPE_FIRST_PAGE_LARGE = -3;
	
	
	/**
	 * Writes a new normal or large cover when a usable bitmap is given. Otherwise it moves "<cover
	 * path>backup" back to the cover path, the backup name used by saveThumbnailForced. Nothing
	 * happens when the note has no record.
	 */
	public static void saveTransparentCoverThumbnail(Context a_oCtx, String a_strNotePath, Bitmap a_oCoverBitmap, boolean bNormalCover)
	{
		String szThumbnailFileName;
		String backupThumbPath;
		int coverType;
		
		if (bNormalCover) coverType = THUMBNAIL_TYPE_COVER;
		else coverType = THUMBNAIL_TYPE_COVER_LARGE;
		
		szThumbnailFileName = loadThumbnailPath(a_oCtx, a_strNotePath, coverType);

		if (szThumbnailFileName != null) 
		{
			backupThumbPath = szThumbnailFileName + "backup";
			if(a_oCoverBitmap != null && !a_oCoverBitmap.isRecycled())
			{
				
				// The cover path already ends in ".png", so cutting at the last '.' and adding
				// ".png" leaves the same path.
				String szCoverFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf(".")) + IMAGE_EXT_COVER;
				
				if ((a_strNotePath != null)) {
					saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
				}
			}
			else
			{
				File oldThumbnailPath = new File(backupThumbPath);
				File newThumbnailPath = new File(szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf(".")) + IMAGE_EXT_COVER);
				if (oldThumbnailPath.exists()) {
					if (!oldThumbnailPath.renameTo(newThumbnailPath))
					{
						Log.d(TAG, "renameTo failed : " + oldThumbnailPath.getAbsolutePath());
					}
				}
			}
		}			
	}
	
	/**
	 * Returns false for an empty path, a null or recycled bitmap, too little space or an I/O
	 * error. The space check always measures INTERNAL_THUMBNAIL_PATH, whatever the target path is.
	 */
	public static boolean saveThumbnailToFile(String a_strThumbnailPath, Bitmap a_oBitmap)
	{
		boolean bRet = false;
		isSavingFile = true; 
		
		if( a_strThumbnailPath != null && !a_strThumbnailPath.equals("") && a_oBitmap !=null && !a_oBitmap.isRecycled())
		{
			
			if( getAvailableSpace(INTERNAL_THUMBNAIL_PATH) < s_nMinimunStorageSize )
			{
				return bRet;
			}
			
			// Creates the folder before the stream opens, because FileOutputStream cannot create
			// missing parent directories.
			makeThumbnailDBDir();

			try 
			{
				FileOutputStream fos = new FileOutputStream(a_strThumbnailPath);

				// The whole path string is checked, so both "_cover" and "_large_cover" files get
				// the cover format, and so would any path with "cover" in a directory name.
				if (a_strThumbnailPath.contains(COVER)) {
					a_oBitmap.compress(COMPRESS_TYPE_COVER, COMPRESS_QUALITY, fos);
				} else {
					a_oBitmap.compress(COMPRESS_TYPE, COMPRESS_QUALITY, fos);
				}
				fos.close();
				isSavingFile = false;
				bRet = true;
				

			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return bRet;
	}
	
	/**
	 * The File argument is used only for the existence check; the copy opens the two name strings.
	 * Bytes move in 1024-byte chunks until read returns -1, and the target is overwritten.
	 */
	private static void changeCoverToFileStream(File oldThumbnailPath, String strOldThumbnailFileName, String strThumbnailFileName) {
		if (oldThumbnailPath.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try
			{
				in = new FileInputStream(strOldThumbnailFileName);
				out = new FileOutputStream(strThumbnailFileName);
				byte []buf = new byte [1024]; 
				
				int len = in.read(buf); 
				
				while(len > 0)
				{
					out.write(buf, 0, len);
					len = in.read(buf);
				} 
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try 
					{
						in.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (out != null)
				{
					try 
					{
						out.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the note's normal cover with a copy of another image file. It returns false when
	 * the note has no record or space is low, and true once the copy has been attempted, even if
	 * the source is missing or the copy fails.
	 */
	public static boolean changeCoverToFile(Context a_oCtx, String a_strNotePath, String a_strOldThumbnailFileName)
	{
		boolean result = false;
		String strThumbnailFileName;
		File spdThumbnailPathFolder;
		
		strThumbnailFileName = loadThumbnailPath(a_oCtx, a_strNotePath, THUMBNAIL_TYPE_COVER);
		
		if (strThumbnailFileName != null && !strThumbnailFileName.equals("")) 
		{
			if( getAvailableSpace(INTERNAL_THUMBNAIL_PATH) >= s_nMinimunStorageSize )
			{
				spdThumbnailPathFolder = new File(INTERNAL_THUMBNAIL_PATH);
				if (!spdThumbnailPathFolder.exists()) {
					if (!spdThumbnailPathFolder.mkdirs())
					{
						Log.d(TAG, "mkdir failed : " + spdThumbnailPathFolder.getAbsolutePath());
					}
				}
			}	
			else
			{
				return result;
			}
				
			File oldThumbnailPath = new File(strThumbnailFileName);
			File oldThumbnailPath2 = new File(a_strOldThumbnailFileName);
			
			// The current cover is deleted before the copy; if the source does not exist, the note
			// is left with no cover file.
			if (!oldThumbnailPath.delete())
			{
				Log.d(TAG, "delete failed : " + oldThumbnailPath.getAbsolutePath());
			}
		
			changeCoverToFileStream(oldThumbnailPath2, a_strOldThumbnailFileName, strThumbnailFileName);
			result = true;
		}
		
		return result;
	}
	
	

	
	/**
	 * Example: id 7 gives INTERNAL_THUMBNAIL_PATH + "7" plus the thumbnail extension, and every
	 * derived name starts from that, such as ".../7_cover.png".
	 */
	public static String getThumbnailBasePath(long a_nID)
	{		
		return INTERNAL_THUMBNAIL_PATH + String.valueOf(a_nID) + Common.getThumbnailFileExtention();
	}

	/**
	 * Returns the id-based thumbnail base path for the note, creating a record if none exists. It
	 * returns null when the note file is missing or the id is -1. An existing record keeps its id
	 * and modification time; only its thumbnail path and page count are rewritten.
	 */
	public static String insertThumbnailDB(Context a_oCtx, String a_strNotePath, int nPageCount)
	{		
		String strThumbnailFileName;
		
		File oNoteFile = new File(a_strNotePath);
		String szQuery;
		if(!oNoteFile.exists())
		{
			return null;
		}
		
		SpdThumbInfoItem item = null;
		
		szQuery = DbHelper.buildQuery(DbHelper.GET_THUMB, new String[] { a_strNotePath });
		item = get(a_oCtx, szQuery);
		long modified = oNoteFile.lastModified();

		if (item == null){
			item = new SpdThumbInfoItem();
			item.m_strPath = a_strNotePath;
			// A temporary thumbnail path; the row id it needs is known only after the insert, and
			// the update below replaces it.
			item.m_strThumbnailPath = a_strNotePath+Common.getThumbnailFileExtention();
			item.m_nPageCount = nPageCount;
			item.m_nModifiedTime = modified;
			
			
			Uri retUri = insert(a_oCtx, item);
			if (retUri != null) {
				// The provider's returned Uri ends in the new row id, e.g. ".../thumbnail/7" gives
				// 7.
				item.m_nID = Integer.valueOf(retUri.getLastPathSegment());
			}

		}
			
		if (item.m_nID == -1) 
		{
			
			return null;
		} 
		else 
		{
			strThumbnailFileName = getThumbnailBasePath(item.m_nID);
			ContentValues values = new ContentValues();
			values.put("thumbnailpath", strThumbnailFileName);		
			values.put("pagecount", nPageCount);			
			// The thumbnail path always follows from the id, so a record found by note path ends
			// up pointing at the same files every time.
			updateValue(a_oCtx, values, DbHelper.buildQuery(DbHelper.GETTHUMB_FROM_ID, new String[] { Long.toString(item.m_nID) }));	
		  
		}	
		
		return strThumbnailFileName;
	}
	/**
	 * Renames only when the source exists, and only logs a failure, so callers go on either way.
	 */
	public static void renameToFailcheck(File oldFileFile, File newFile) 
	{
		if (oldFileFile.exists()) {
			if (!oldFileFile.renameTo(newFile))
			{
				Log.d(TAG, "renameTo failed : " + oldFileFile.getAbsolutePath());
			}
		}		
	}
	private static void makeThumbnailDBDir() 
	{
		File spdThumbnailPathFolder = new File(INTERNAL_THUMBNAIL_PATH);
		if (!spdThumbnailPathFolder.exists()) 
		{
			if (!spdThumbnailPathFolder.mkdirs())
			{
				Log.d(TAG, "mkdirs failed : " + spdThumbnailPathFolder.getAbsolutePath());
			}
		}
	}
	
	/**
	 * The large thumbnail bitmap is looked up under the key a_nPageCount, one past the last page
	 * index. With 3 pages, keys 0 to 2 are pages and key 3 is the large image. Its saved path is
	 * stored under that same key in the result table.
	 */
	private static void saveLargeThumbnail(Hashtable<Integer, Bitmap> a_htThumbImage, int a_nPageCount, String strThumbnailFileName, Hashtable<Integer, String> a_htThumbPath)
	{
		String filePath;
		Bitmap pageThumbImage = a_htThumbImage.get(a_nPageCount);
		if (pageThumbImage != null) {
			filePath = getLargeThumbnailFilePath(strThumbnailFileName);
			boolean bRet = saveThumbnailToFile(filePath, pageThumbImage);
			if (bRet)
			{
				a_htThumbPath.put(a_nPageCount, filePath);
			}
			else
			{
				Log.e(TAG, "saveThumbnailForced: failed to call saveThumbnailToFile %s" + filePath);
			}
		}
		
	}
	
	/**
	 * Recreates the thumbnail entry of a note and stores its page thumbnails and covers,
	 * keeping the existing cover files when no new ones are given.
	 * @return the stored thumbnail paths by page index, or null if no entry could be created
	 */
	public static Hashtable<Integer, String> saveThumbnailForced(Context a_oCtx, String a_strNotePath, Hashtable<Integer, Bitmap> a_htThumbImage, 
			Bitmap a_oCoverBitmap, Hashtable<Integer, File> thumbFilesToRename, int a_nPageCount, boolean bMakeLargeThumbnail, boolean bCopyLargeCover)
	{
		Hashtable<Integer, String> a_htThumbPath;
		boolean bRet = false;
		String strNormalCover = null;
		String thumbnailCoverFileName;
		String largeNormalCoverPath = null;
		
		
		String backupNormalCoverPath = null;
		String backupLargeCoverPath = null;
		
		// Both cover paths are read from the old record now, because deleteWithFile below removes
		// that record and its cover files.
		thumbnailCoverFileName = loadThumbnailPath(a_oCtx, a_strNotePath, THUMBNAIL_TYPE_COVER);
		strNormalCover = COVER;
		
		largeNormalCoverPath = loadThumbnailPath(a_oCtx, a_strNotePath, THUMBNAIL_TYPE_COVER_LARGE);

		
		File backupThumbnailPath1 = null;
		File backupThumbnailPath2 = null;
		
		File oldThumbnailPath = null;
		
		// With no new cover, the old cover is moved aside to "<path>backup" so
		// deleteThumbnailFiles does not delete it; it is moved back under the new name later.
		if ((a_oCoverBitmap == null || a_oCoverBitmap.isRecycled()) && (thumbnailCoverFileName != null))
		{
			backupNormalCoverPath = thumbnailCoverFileName+"backup";
			oldThumbnailPath = new File(thumbnailCoverFileName);
			backupThumbnailPath1 = new File(backupNormalCoverPath);
			
			renameToFailcheck(oldThumbnailPath, backupThumbnailPath1);
		}
		
		
		// The large cover is kept the same way, but only when the caller asks for it.
		if (bCopyLargeCover && largeNormalCoverPath != null)
		{
			backupLargeCoverPath = largeNormalCoverPath+"backup";
			oldThumbnailPath = new File(largeNormalCoverPath);
			backupThumbnailPath2 = new File(backupLargeCoverPath);
			
			renameToFailcheck(oldThumbnailPath, backupThumbnailPath2);
		}
		
		
		a_htThumbPath = new Hashtable<Integer, String>();
		File thumbFileToRename;

		// Also removes the old page files, except those listed in thumbFilesToRename.
		deleteWithFile(a_oCtx, a_strNotePath, thumbFilesToRename);

		// The new row id gives the new base path, and every file below is named from it.
		String strThumbnailFileName = insertThumbnailDB(a_oCtx, a_strNotePath, a_nPageCount);
		makeThumbnailDBDir();
		if (strThumbnailFileName == null )
		{
			a_htThumbPath = null;
		} else {
			// thumbFilesToRename must not be null here. Pre-rendered page files are moved to their
			// new names first and recorded by page index.
			for (int pageIndex = 0; pageIndex < a_nPageCount; pageIndex++) {
				thumbFileToRename = thumbFilesToRename.get(pageIndex);
				if (thumbFileToRename != null) {
					String filePath = getThumbnailFilePath(strThumbnailFileName, pageIndex);
					if (filePath != null) {
						if (thumbFileToRename.renameTo(new File(filePath))) {
							a_htThumbPath.put(pageIndex, filePath);
						} else {
							Log.d(TAG, "saveThumbnailForced: failed to rename %s" + filePath);
						}
					} else {
						Log.e(TAG, "saveThumbnailForced: filePath is null");
					}
				}
			}
			// Bitmaps are written after the renames, so for the same index a bitmap overwrites the
			// renamed file and its entry.
			if (a_htThumbImage != null) {
				for (int pageIndex = 0; pageIndex < a_nPageCount; pageIndex++) {
					Bitmap pageThumbImage = a_htThumbImage.get(pageIndex);
					
					if (pageThumbImage != null) {
						String filePath = getThumbnailFilePath(strThumbnailFileName, pageIndex);
						bRet = saveThumbnailToFile(filePath, pageThumbImage);
						
						if (bRet) {
							a_htThumbPath.put(pageIndex, filePath);
						}
					}
				}
			}
						
			
			if (bMakeLargeThumbnail && a_htThumbImage != null)
			{
				saveLargeThumbnail(a_htThumbImage, a_nPageCount, strThumbnailFileName, a_htThumbPath);
			}
			
			
			// A new cover is written straight to the new "_cover.png" name; otherwise the backup
			// made earlier is moved there.
			if(a_oCoverBitmap != null && !a_oCoverBitmap.isRecycled())
			{
				
				String szCoverFileName = null;
				
				
				
				szCoverFileName = strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_" +strNormalCover +IMAGE_EXT_COVER;
				
				
				if ((a_strNotePath != null) && (szCoverFileName != null)) {
					saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
				}
				
				
			}
			else
			{
				if (backupThumbnailPath1 != null)
				{
					File newThumbnailPath = new File(strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+strNormalCover + IMAGE_EXT_COVER);
					if (backupThumbnailPath1.exists()) {
						if (!backupThumbnailPath1.renameTo(newThumbnailPath))
						{
							Log.d(TAG, "renameTo failed : " + backupThumbnailPath1.getAbsolutePath());
						}
					}
				}
			}			
			
			// Moves the large-cover backup to the new "_large_cover.png" name.
			if (bCopyLargeCover && backupThumbnailPath2 != null)
			{
				File newThumbnailPath2 = new File(strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_COVER + IMAGE_EXT_COVER);
				if (backupThumbnailPath2.exists()) {
					if (!backupThumbnailPath2.renameTo(newThumbnailPath2))
					{
						Log.d(TAG, "renameTo failed : " + backupThumbnailPath2.getAbsolutePath());
					}
				}
			}
		}

		return a_htThumbPath;
	}
	
	/**
	 * Always rebuilds the record and passes no skip list, so every old page, cover and large file
	 * is deleted. The bitmap is recycled after the save, so the caller must not use it again.
	 */
	public static void saveCover(Context a_oCtx, String a_strNotePath, Bitmap a_oCoverBitmap, int a_nPageCount)
	{
		deleteWithFile(a_oCtx, a_strNotePath,null);

		String strThumbnailFileName = insertThumbnailDB(a_oCtx, a_strNotePath, a_nPageCount);

		if(a_oCoverBitmap != null && !a_oCoverBitmap.isRecycled() && strThumbnailFileName!=null)
		{
			
			String szCoverFileName = null;
			
			
			
			szCoverFileName = strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_" +COVER +IMAGE_EXT_COVER;
			
			
			if ((a_strNotePath != null)) {
				saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
				a_oCoverBitmap.recycle();
				
			
			}
		}						
	}
	
	/**
	 * Overwrites the existing cover when the note already has a record, leaving the record and
	 * page files as they are. Otherwise it falls back to the full rebuild in saveCover. The bitmap
	 * is recycled either way once it is written.
	 */
	public static void saveCoverForSync(Context a_oCtx, String a_strNotePath, Bitmap a_oCoverBitmap, int a_nPageCount)
	{
		
		String szCoverFileName = null;
		szCoverFileName = loadThumbnailPath(a_oCtx, a_strNotePath, THUMBNAIL_TYPE_COVER);
		
		if (szCoverFileName == null){
			saveCover(a_oCtx, a_strNotePath, a_oCoverBitmap, a_nPageCount);
		}else{
			if(a_oCoverBitmap != null && !a_oCoverBitmap.isRecycled() && szCoverFileName!=null)
			{
				saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
				a_oCoverBitmap.recycle();				
			}
		}

	}

	/**
	 * a_nOffset is a page index or one of the negative THUMBNAIL_TYPE values. With no record, or a
	 * page index not below the page count, nothing is written and the bitmap is not recycled, so
	 * it stays with the caller.
	 */
	public static void saveThumb(Context a_oCtx, String a_strNotePath, Bitmap a_oThumbBitmap, int a_nOffset)
	{
		String szThumbnailFileName = null;
		
		szThumbnailFileName = loadThumbnailPath(a_oCtx, a_strNotePath, a_nOffset);
		
		if(a_oThumbBitmap != null && !a_oThumbBitmap.isRecycled() && szThumbnailFileName!=null)
		{
			saveThumbnailToFile(szThumbnailFileName, a_oThumbBitmap);
			a_oThumbBitmap.recycle();			
		}

	}

	/**
	 * Writes to the "_large_thumbnail" name; the bitmap is recycled only when it was saved.
	 */
	public static void saveLargeThumb(Context a_oCtx, String a_strNotePath, Bitmap a_oThumbBitmap)
	{
		String szThumbnailFileName = null;
		
		szThumbnailFileName = loadThumbnailPath(a_oCtx, a_strNotePath, THUMBNAIL_TYPE_FIRST_PAGE_LARGE);
		
		if(a_oThumbBitmap != null && !a_oThumbBitmap.isRecycled() && szThumbnailFileName!=null)
		{
			saveThumbnailToFile(szThumbnailFileName, a_oThumbBitmap);
			a_oThumbBitmap.recycle();			
		}

	}

	/**
	 * Returns null when the note has no record, and an empty list when the stored thumbnail path
	 * is null. Otherwise it lists one page-file path per page, whether or not each file exists.
	 */
	public static ArrayList<String> loadThumbnailPaths(Context a_oCtx, String a_strNotePath)
	{
		ArrayList<String> o_strList = new ArrayList<String>();
		
		String szQuery = null;
		SpdThumbInfoItem outItem = null;
		
		szQuery = DbHelper.buildQuery(DbHelper.GET_THUMB, new String[] { a_strNotePath });
		outItem = get(a_oCtx, szQuery);
		
		if (outItem == null)
		{
			return null;
		} 
		else
		{
			
			String oThumbnailFileName = outItem.m_strThumbnailPath;
			String strExtetion = Common.getThumbnailFileExtention();
			
			if( oThumbnailFileName != null )
			{
				for(int i = 0 ; i < outItem.m_nPageCount ; i++)
				{
					o_strList.add(oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf(".")) + "_"+THUMBNAIL+i + strExtetion);
				}
			}

		}
				
		return o_strList;
	}	
	
	/**
	 * The three negative types map to fixed names. Any other value below the page count, negative
	 * ones included, is used as a page index. Example: base "/t/7.png" with 3 pages and index 2
	 * gives "/t/7_thumbnail2" plus the extension, while index 3 gives null.
	 */
	public static String loadThumbnailPath(Context a_oCtx, String a_strNotePath, int a_iPageIndex)
	{
		String o_strPath = null;
		
		String szQuery = null;
		SpdThumbInfoItem outItem = null;
		
		szQuery = DbHelper.buildQuery(DbHelper.GET_THUMB, new String[] { a_strNotePath });
		outItem = get(a_oCtx, szQuery);
		
		if (outItem == null)
		{
			return null;
		} 
		else
		{		
			switch(a_iPageIndex)
			{
			case THUMBNAIL_TYPE_FIRST_PAGE_LARGE:
				o_strPath = outItem.m_strThumbnailPath.substring(0, outItem.m_strThumbnailPath.lastIndexOf(".")) + "_" +LARGE_THUMBNAIL +Common.getThumbnailFileExtention();
				break;
			case THUMBNAIL_TYPE_COVER_LARGE:
				o_strPath = outItem.m_strThumbnailPath.substring(0, outItem.m_strThumbnailPath.lastIndexOf(".")) + "_" +LARGE_COVER +IMAGE_EXT_COVER;
				break;
			case THUMBNAIL_TYPE_COVER:
				o_strPath = outItem.m_strThumbnailPath.substring(0, outItem.m_strThumbnailPath.lastIndexOf(".")) + "_" +COVER +IMAGE_EXT_COVER;
				break;	
			}
			if (o_strPath == null)
			{
				if (a_iPageIndex < outItem.m_nPageCount)
				{
					o_strPath = outItem.m_strThumbnailPath.substring(0, outItem.m_strThumbnailPath.lastIndexOf(".")) + "_" +THUMBNAIL +a_iPageIndex +Common.getThumbnailFileExtention();
				}
			}
		}
				
		return o_strPath;
	}	
	
	/**
	 * Copies only when the source exists, overwriting the target in 1024-byte chunks.
	 */
	private static void copyThumbnailOperation(File oldThumbnail, File strThumbnailFileName)
	{		
		if (oldThumbnail.exists())
		{
			InputStream in = null;
			OutputStream out = null;
			try
			{
				in = new FileInputStream(oldThumbnail);
				out = new FileOutputStream(strThumbnailFileName);
				byte []buf = new byte [1024]; 
				
				int len = in.read(buf); 
				
				while(len > 0)
				{
					out.write(buf, 0, len);
					len = in.read(buf);
				} 
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try 
					{
						in.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (out != null)
				{
					try 
					{
						out.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Both names come from cutting each base at its last '.' and adding "_large_cover.png".
	 */
	private static void copyThumbnailTransparentLargeCover(String oldThumbnailFileName, String strThumbnailFileName)
	{
		File oldThumbnail = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_COVER + IMAGE_EXT_COVER);
		File strNewThumbnailFileName = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_COVER + IMAGE_EXT_COVER);
		copyThumbnailOperation(oldThumbnail, strNewThumbnailFileName);
	}
	

	/**
	 * Both names come from cutting each base at its last '.' and adding "_cover.png".
	 */
	private static void copyThumbnailCover(String oldThumbnailFileName, String strThumbnailFileName)
	{
		File oldThumbnail = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+COVER + IMAGE_EXT_COVER);
		File strNewThumbnailFileName = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+COVER + IMAGE_EXT_COVER);
		copyThumbnailOperation(oldThumbnail, strNewThumbnailFileName);
	}
	

	/**
	 * Copies page files 0 to pageCount-1. A missing source throws FileNotFoundException, which is
	 * printed, and the loop goes on to the next page.
	 */
	private static void copyThumbnailFile(SpdThumbInfoItem outItem, String oldThumbnailFileName, String strThumbnailFileName)
	{		
		String strExtetion = Common.getThumbnailFileExtention();
		for(int i = 0 ; i < outItem.m_nPageCount ; i++)
		{
			File oldThumbnail = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+THUMBNAIL+i+ strExtetion);
			File strNewThumbnailFileName = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+THUMBNAIL+i + strExtetion);
			
			InputStream in = null;
			OutputStream out = null;
			try
			{
				in = new FileInputStream(oldThumbnail);
				out = new FileOutputStream(strNewThumbnailFileName);
				byte []buf = new byte [1024]; 
				
				int len = in.read(buf); 
				
				while(len > 0)
				{
					out.write(buf, 0, len);
					len = in.read(buf);
				} 
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try 
					{
						in.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (out != null)
				{
					try 
					{
						out.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The file names do not depend on i, so each pass copies the same single large thumbnail. With
	 * zero pages nothing is copied, and a missing source ends the loop.
	 */
	private static void copyThumbnailFileLarge(SpdThumbInfoItem outItem, String oldThumbnailFileName, String strThumbnailFileName)
	{		
		String strExtetion = Common.getThumbnailFileExtention();
		for(int i = 0 ; i < outItem.m_nPageCount ; i++)
		{
			File oldThumbnail = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_THUMBNAIL+strExtetion);
			File strNewThumbnailFileName = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_THUMBNAIL+strExtetion);
			
			if (!oldThumbnail.exists())
			{
				break;
			}
			if (oldThumbnail.exists())
			{
				InputStream in = null;
				OutputStream out = null;
				try
				{
					in = new FileInputStream(oldThumbnail);
					out = new FileOutputStream(strNewThumbnailFileName);
					byte []buf = new byte [1024]; 
					
					int len = in.read(buf); 
					
					while(len > 0)
					{
						out.write(buf, 0, len);
						len = in.read(buf);
					} 
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				finally
				{
					if (in != null)
					{
						try 
						{
							in.close();
						} 
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if (out != null)
					{
						try 
						{
							out.close();
						} 
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Re-keys a note's thumbnails to a new note path by inserting a record for the new path and
	 * pointing it at new id-based files. With a_bCopy, the old record and files stay and the files
	 * are duplicated. Otherwise the old record is deleted and each file is renamed. Nothing
	 * happens when the old path has no record.
	 */
	public static void renameThumbnail(Context a_oCtx, String a_strOldPath, String a_strNewPath, boolean a_bCopy)
	{
		String szQuery = null;
		SpdThumbInfoItem outItem = null;
		
		szQuery = DbHelper.buildQuery(DbHelper.GET_THUMB, new String[] { a_strOldPath });
		outItem = get(a_oCtx, szQuery);
		
		if (outItem == null)
		{
			return;
		}
		
		outItem.m_strPath = a_strNewPath;
		String oldThumbnailFileName = outItem.m_strThumbnailPath;
		// Temporary value; the update below sets the id-based path once the insert has returned
		// the id.
		outItem.m_strThumbnailPath = a_strNewPath + Common.getThumbnailFileExtention();
		
		Uri retUri = insert(a_oCtx, outItem);
		if (retUri != null) {
			outItem.m_nID = Integer.valueOf(retUri.getLastPathSegment());
		}

			
		if (outItem.m_nID == -1) 
		{			
			return;
		} 
		else 
		{	
			String strThumbnailFileName = getThumbnailBasePath(outItem.m_nID);
										
			ContentValues values = new ContentValues();
			values.put("thumbnailpath", strThumbnailFileName);		
			
			updateValue(a_oCtx, values, DbHelper.buildQuery(DbHelper.GETTHUMB_FROM_ID, new String[] { Long.toString(outItem.m_nID) }));
			if (a_bCopy)
			{
				copyThumbnailFile(outItem, oldThumbnailFileName, strThumbnailFileName);
				copyThumbnailFileLarge(outItem, oldThumbnailFileName, strThumbnailFileName );
				copyThumbnailCover(oldThumbnailFileName, strThumbnailFileName);
				copyThumbnailTransparentLargeCover(oldThumbnailFileName, strThumbnailFileName);
			}
			else
			{
				delete(a_oCtx, a_strOldPath);
				
				String strExtetion = Common.getThumbnailFileExtention();
				// Page renames are attempted even for missing files; any failure is only logged.
				for(int i = 0 ; i < outItem.m_nPageCount ; i++)
				{
					File oldFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+THUMBNAIL + i+ strExtetion);
					File strNewFile = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+THUMBNAIL + i+ strExtetion);
					
					if (!oldFile.renameTo(strNewFile))
					{
						Log.d(TAG, "renameTo failed : " + oldFile.getAbsolutePath());
					}
				}
				
				moveThumbnailFileLarge(outItem, oldThumbnailFileName, strThumbnailFileName);
				
				moveCoverFileForRenameThumbnail(oldThumbnailFileName, strThumbnailFileName);
				
				moveTransparentLargeCoverFileForRenameThumbnail(oldThumbnailFileName, strThumbnailFileName);
				
			}
			
		}	

	}
	
	/**
	 * Moves "_cover.png" from the old base to the new one, only if it exists.
	 */
	private static void moveCoverFileForRenameThumbnail(String oldThumbnailFileName, String strThumbnailFileName)
	{
		File oldFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+COVER + IMAGE_EXT_COVER);
		File strNewFile = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+COVER + IMAGE_EXT_COVER );
		if (oldFile.exists())
		{
			if (!oldFile.renameTo(strNewFile))
			{
				Log.d(TAG, "moveCoverFileForRenameThumbnail renameTo failed : " + oldFile.getAbsolutePath());
			}
		}				
	}


	
	/**
	 * As in copyThumbnailFileLarge, the names do not depend on i; after the first successful
	 * rename the source is gone, so later passes do nothing.
	 */
	private static void moveThumbnailFileLarge(SpdThumbInfoItem outItem, String oldThumbnailFileName, String strThumbnailFileName)
	{
		
		String strExtetion = Common.getThumbnailFileExtention();
		for(int i = 0 ; i < outItem.m_nPageCount ; i++)
		{
			File oldFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_THUMBNAIL+strExtetion);
			File strNewFile = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_THUMBNAIL + strExtetion);
			
			if (oldFile.exists())
			{
				if (!oldFile.renameTo(strNewFile))
				{
					Log.d(TAG, "moveThumbnailFileLarge renameTo failed : " + oldFile.getAbsolutePath());
				}
			}				
		}
	}
	
	/**
	 * Moves "_large_cover.png" from the old base to the new one, only if it exists.
	 */
	private static void moveTransparentLargeCoverFileForRenameThumbnail(String oldThumbnailFileName, String strThumbnailFileName)
	{
		File oldFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_COVER + IMAGE_EXT_COVER);
		File strNewFile = new File (strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + "_"+LARGE_COVER + IMAGE_EXT_COVER );
		if (oldFile.exists())
		{
			if (!oldFile.renameTo(strNewFile))
			{
				Log.d(TAG, "renameTo failed : " + oldFile.getAbsolutePath());
			}
		}				
	}
	
	/**
	 * Returns only filepath and _id for every row. The caller must close the cursor, which may be
	 * null.
	 */
	private static synchronized Cursor getAllThumbnail(Context context) {
		ContentResolver oContentResolver = context.getContentResolver();
        String strURI = null;
        
        strURI = "content://com.samsung.android.snoteprovider/thumbnail";
        
        String[] projection = new String[] {"filepath", "_id"};

        Cursor c = oContentResolver.query(Uri.parse(strURI), projection,
                null, null, null);

        return c;
	}
	
	/**
	 * Same projection, limited by a bound filepath argument; the caller closes the cursor.
	 */
	private static synchronized Cursor getThumbnail(Context context, String filepath) {
		ContentResolver oContentResolver = context.getContentResolver();
        String strURI = null;
        
        strURI = "content://com.samsung.android.snoteprovider/thumbnail";
        String  where = "filepath=?";
        String[] whereArgs = new String[] { filepath };
        
        String[] projection = new String[] {"filepath", "_id"};
        
        Cursor c = oContentResolver.query(Uri.parse(strURI), projection,
                where, whereArgs, null);

        return c;
	}

	/**
	 * Returns the _id of the first matching row as a string, or null. That id is the base name
	 * that getThumbnailPath expects, so the two together give file paths without reading the
	 * stored thumbnail path.
	 */
	public static String getThumbnailBaseName(Context context, String path) {
		String thumbnailPKey = null;
		
        Cursor thumbnailCursor = getThumbnail(context, path);
        if (thumbnailCursor != null) {
			try {
				if (thumbnailCursor.getCount() > 0 && thumbnailCursor.moveToFirst()) {
			        thumbnailPKey = thumbnailCursor.getString(thumbnailCursor.getColumnIndexOrThrow("_id"));
				}
			} catch (IllegalArgumentException e) {
				Log.d(TAG, e.getMessage());
				e.printStackTrace();
			} finally {
				thumbnailCursor.close();
			}
        }
        return thumbnailPKey;
	}

	/**
	 * Maps each note path to its row id. If two rows share a path, the later row wins. Returns an
	 * empty map when there are no rows or the cursor is null.
	 */
	public static Map<String, String> getAllThumbnailMap(Context context) {
        Cursor thumbnailCursor = getAllThumbnail(context);
        Map<String, String> thumbnailMap = new HashMap<String, String>();
        
        if (thumbnailCursor != null) {
			try {
				if (thumbnailCursor.getCount() > 0 && thumbnailCursor.moveToFirst()) {
			        do {
			        	String path = thumbnailCursor.getString(thumbnailCursor.getColumnIndexOrThrow("filepath"));
			        	String pKey = thumbnailCursor.getString(thumbnailCursor.getColumnIndexOrThrow("_id"));
			        	thumbnailMap.put(path, pKey);
			        } while (thumbnailCursor.moveToNext());
				}
			} catch (IllegalArgumentException e) {
				Log.d(TAG, e.getMessage());
				e.printStackTrace();
			} finally {
				thumbnailCursor.close();
			}
        }
        return thumbnailMap;
	}
	
	/**
	 * Builds names without any database lookup or page-count check. Example: base "7" and offset
	 * -1 give INTERNAL_THUMBNAIL_PATH + "7_cover.png"; offset 2 gives "7_thumbnail2" plus the
	 * thumbnail extension.
	 */
	public static String getThumbnailPath(String thumbnailBaseName, int offset) {
		String folderPath = INTERNAL_THUMBNAIL_PATH + thumbnailBaseName;
		String strExtetion = Common.getThumbnailFileExtention();
		if (offset == THUMBNAIL_TYPE_COVER) {
			return folderPath + "_" + COVER + IMAGE_EXT_COVER;
		} else if (offset == THUMBNAIL_TYPE_COVER_LARGE) {
			return folderPath + "_" + LARGE_COVER + IMAGE_EXT_COVER;
		} else if (offset == THUMBNAIL_TYPE_FIRST_PAGE_LARGE) {
			return folderPath + "_" +LARGE_THUMBNAIL + strExtetion;
		} else {
			return folderPath + "_" +THUMBNAIL + offset + strExtetion;
		}
		
	}
	
	/**
	 * Changes only the page count of rows matching the note path; the files are left as they are.
	 */
	public static void updatePageCount(Context a_oCtx, String a_strNotePath, int nPageCount) {
		ContentValues values = new ContentValues();
		values.put("pagecount", nPageCount);	
		updateValue(a_oCtx, values, DbHelper.buildQuery(DbHelper.GET_THUMB, new String[] { a_strNotePath }));
	}
	
	private static void recycleBitmap(Bitmap a_oBitmap) {
		if(a_oBitmap != null && !a_oBitmap.isRecycled()){
			a_oBitmap.recycle();
		}
	}
	
	/**
	 * The output is the size of the first-page image. The page is drawn first; the first mask is
	 * then drawn with DST_IN, which keeps page pixels only where the mask has alpha, scaled by
	 * that alpha. The second mask is then drawn normally on top. Both masks must be non-null
	 * whenever the page bitmap is non-null.
	 */
	private static Bitmap combineTransparentCover(Bitmap a_oFirstPageThumbnailBitmap, Bitmap a_oTransparentCoverMaskBitmap, Bitmap a_oTransparentCoverMaskBitmap2) {
		Bitmap outBitmap;
		
		if (a_oFirstPageThumbnailBitmap == null) {
			outBitmap = null;
		}
		else {
			outBitmap = Bitmap.createBitmap(a_oFirstPageThumbnailBitmap.getWidth(), a_oFirstPageThumbnailBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas temp_screen = new Canvas(outBitmap);
			temp_screen.setDensity(a_oFirstPageThumbnailBitmap.getDensity());
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			temp_screen.drawBitmap(a_oFirstPageThumbnailBitmap, 0, 0, null);
			temp_screen.drawBitmap(a_oTransparentCoverMaskBitmap, 0, 0, paint);
			paint.setXfermode(null);
			temp_screen.drawBitmap(a_oTransparentCoverMaskBitmap2, 0, 0, null);	
		}
		
		return outBitmap;
	}
	
	/**
	 * The output takes the size and density of the second mask, and the page is drawn shifted
	 * right by the spine width: 45 for a large cover, 15 otherwise. Masking then works as in the
	 * three-argument overload.
	 */
	private static Bitmap combineTransparentCover(Bitmap a_oFirstPageThumbnailBitmap, Bitmap a_oTransparentCoverMaskBitmap, Bitmap a_oTransparentCoverMaskBitmap2, boolean isLargeCover) {
		Bitmap outBitmap;
		
		if (a_oFirstPageThumbnailBitmap == null) {
			outBitmap = null;
		}
		else {
			outBitmap = Bitmap.createBitmap(a_oTransparentCoverMaskBitmap2.getWidth(), a_oTransparentCoverMaskBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas temp_screen = new Canvas(outBitmap);
			temp_screen.setDensity(a_oTransparentCoverMaskBitmap2.getDensity());
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			if (isLargeCover)
				temp_screen.drawBitmap(a_oFirstPageThumbnailBitmap, NOTE_SPINE_WIDTH_LARGE, 0, null);
			else
				temp_screen.drawBitmap(a_oFirstPageThumbnailBitmap, NOTE_SPINE_WIDTH_NORMAL, 0, null);
			temp_screen.drawBitmap(a_oTransparentCoverMaskBitmap, 0, 0, paint);
			paint.setXfermode(null);
			temp_screen.drawBitmap(a_oTransparentCoverMaskBitmap2, 0, 0, null);	
		}
		
		return outBitmap;
	} 
	
	/**
	 * Returns true only when the large-cover file exists and no save is flagged. If a save is
	 * flagged, it returns false and clears the flag, so the next call with the file present
	 * returns true.
	 */
	public static boolean isThumbnailForTransparentCover(Context a_oCtx, String a_strNotePath) {
		boolean bTransparent = false;
		boolean isDefaultImage = true;
		
		String coverPath = loadThumbnailPath(a_oCtx, a_strNotePath, THUMBNAIL_TYPE_COVER_LARGE);
		if(coverPath != null){
			File file = new File(coverPath);
			if(file.exists()){
				
				if(isSavingFile){
					isDefaultImage = true;					
					isSavingFile = false;
				}else{
					isDefaultImage = false;		
				}
			}			
		}		
		
		bTransparent = !isDefaultImage;
		
		return bTransparent;
	}
	
	/***********************************************************
	 * Sync file tracking
	 ***********************************************************/
	public static void addSyncFile(String szFilePath)
	{
		// Duplicates are kept; remove drops one matching entry each call, and the lookups compare
		// with equals.
		mSyncFileList.add(szFilePath);
	}
	
	public static void removeSyncFile(String szFilePath)
	{
		mSyncFileList.remove(szFilePath);
	}
	
	public static boolean exsitSyncFile(String szFilePath)
	{
		return mSyncFileList.contains(szFilePath);
	}
	
	public static boolean exsitCreateThumbFail(String szFilePath)
	{
		return mSyncCreateThumbFailFileList.contains(szFilePath);
	}
}
