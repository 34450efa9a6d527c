/*
 * Holds one note or folder entry as public mutable fields and turns its differences from another
 * entry into ContentValues for a database update. makeUpdateContentValues compares a fixed set of
 * fields through typed overloads of checkmakeUpdateContentValues, each adding the other entry's
 * value under a column name only when the two differ. The ID, cloud sync, Evernote, page color map
 * and app name fields are never compared, so changes to them produce no column.
 */
package com.samsung.android.snoteutils;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.HashMap;

public class SpdInfoItem implements Serializable{

	public long m_nID;	
	public String m_strFilePath;
	public String m_strName; 
	public long m_nModifiedTime; 
	public long m_nFileSize;
	public boolean m_bIsLocked;
	public boolean m_bIsFavorite;
	public boolean m_bHasVoiceRecord;
	public boolean m_bHasTag;
	public long m_nTemplateType;
	public int m_nCoverType;
	public String m_strFolderPath;
	public boolean m_bIsFolder;
	public int m_nChildFolderCount;
	public int m_nInnerItemCount;
	public int m_nLastEditedPageIndex;
	public String m_strSCloudAccountName;
	public String m_strSCloudAccountType;
	public int m_nDirty;
	public int m_nDeleted;
	public String m_strSCloudSync1;
	public String m_strSCloudSync2;
	public String m_strSCloudSync3;
	public String m_strSCloudSync4;
	public int m_nChangeOrderCount;
	public String m_strSCloudSyncPath;
	public String m_strSCloudSyncName;

	//evernote epen sync
	public String m_strEvernoteSyncOldNoteGuid;
	public String m_strEvernoteSyncNoteGuid;
	public int m_nEvernoteSyncUsn;
	public String m_strEvernoteSyncHash;
	public boolean m_nEvernoteSyncEditible;
	public String m_strEvernoteSyncLinkedNotebookGuid;
	/**
	 * The constructor leaves this null, so readers need a null check unless something assigns it
	 * first.
	 */
	public HashMap< String, String > mPageIndexColorMap;

	public String m_strAppName;
	
	
	
	/**
	 * The defaults mark an unsaved entry: ID and template type are -1 and the account type is
	 * "local". Some strings start empty and others null, which matters to the null-aware string
	 * comparison below.
	 */
	public SpdInfoItem()
	{
		m_nID = -1;
		m_strFilePath = null;
		m_strName = new String();
		m_nModifiedTime = 0;
		m_nFileSize = 0;
		m_bIsLocked = false;
		m_bIsFavorite = false;
		m_bHasVoiceRecord = false;
		m_bHasTag = false;
		m_nTemplateType = -1;
		m_nCoverType = 0;
		m_strFolderPath = null;
		m_bIsFolder = false;
		m_nChildFolderCount = 0;
		m_nInnerItemCount = 0;
		m_nLastEditedPageIndex = 0;
		m_strSCloudAccountName = new String();
		m_strSCloudAccountType = "local";
		m_nDirty = 0;
		m_nDeleted = 0;
		m_strSCloudSync1 = null;
		m_strSCloudSync2 = new String();
		m_strSCloudSync3 = null;
		m_strSCloudSync4 = null;
		m_nChangeOrderCount = 0;
		m_strSCloudSyncPath = null;	 
		m_strSCloudSyncName = null;

		m_strEvernoteSyncOldNoteGuid = null;
		m_strEvernoteSyncNoteGuid = null;
		m_nEvernoteSyncUsn = 0;
		m_strEvernoteSyncHash = null;
		m_nEvernoteSyncEditible = false;
		m_strEvernoteSyncLinkedNotebookGuid = null;
		mPageIndexColorMap = null;

	
		m_strAppName = null;
	}

	/**
	 * Each overload puts the value only when the two inputs differ and returns the same
	 * ContentValues it received, so the chained reassignment keeps one accumulating instance.
	 */
	private ContentValues checkmakeUpdateContentValues(long myValue, long otherValue, String name, long value, ContentValues values)
	{
		if(myValue != otherValue)
			values.put(name, value);
		return values;
	}	

	/**
	 * Booleans are compared as booleans but stored as the int passed in, which the callers set to
	 * 1 or 0.
	 */
	private ContentValues checkmakeUpdateContentValues(boolean myValue, boolean otherValue, String name, int value, ContentValues values)
	{
		if(myValue != otherValue)
			values.put(name, value);
		return values;
	}	

	private ContentValues checkmakeUpdateContentValues(int myValue, int otherValue, String name, int value, ContentValues values)
	{
		if(myValue != otherValue)
			values.put(name, value);
		return values;
	}	

	private ContentValues checkmakeUpdateContentValues(String myValue, String otherValue, String name, String value, ContentValues values)
	{
		// Null-aware inequality: two nulls count as equal and add nothing, while null against "a"
		// or "a" against null adds the column, the latter with a null value.
		if(myValue == null ? otherValue != null : !myValue.equals(otherValue))
			values.put(name, value);
		return values;
	}		

	/**
	 * Returns only the columns where other differs from this, holding other's values; an empty
	 * result means no compared field changed. A null other throws NullPointerException on the
	 * first field read.
	 */
	public ContentValues makeUpdateContentValues(SpdInfoItem other)
	{
		ContentValues retContentValues = new ContentValues();

		// Not support update m_nID (X)

		retContentValues = checkmakeUpdateContentValues(m_nModifiedTime, other.m_nModifiedTime, 
				"ModifiedTime", other.m_nModifiedTime, retContentValues); 
		retContentValues = checkmakeUpdateContentValues(m_nModifiedTime, other.m_nModifiedTime, 
				"ModifiedTime", other.m_nModifiedTime, retContentValues); 
		retContentValues = checkmakeUpdateContentValues(m_nFileSize, other.m_nFileSize, 
				"FileSize", other.m_nFileSize, retContentValues); 
		// Example: this locked and other unlocked puts IsLocked = 0.
		retContentValues = checkmakeUpdateContentValues(m_bIsLocked, other.m_bIsLocked, 
				"IsLocked", other.m_bIsLocked ? 1 : 0, retContentValues);
		retContentValues = checkmakeUpdateContentValues(m_bIsFavorite, other.m_bIsFavorite, 
				"HasFavorites", other.m_bIsFavorite ? 1 : 0, retContentValues);
		retContentValues = checkmakeUpdateContentValues(m_bHasVoiceRecord, other.m_bHasVoiceRecord, 
				"HasVoiceRecord", other.m_bHasVoiceRecord ? 1 : 0, retContentValues);
		retContentValues = checkmakeUpdateContentValues(m_bHasTag, other.m_bHasTag, "HasTag",
				other.m_bHasTag ? 1 : 0, retContentValues);
		retContentValues = checkmakeUpdateContentValues(m_nTemplateType, other.m_nTemplateType, "TemplateType",
				other.m_nTemplateType, retContentValues);
		retContentValues = checkmakeUpdateContentValues(m_nCoverType, other.m_nCoverType, "CoverType",
				other.m_nCoverType, retContentValues);



		retContentValues = checkmakeUpdateContentValues(m_bIsFolder, other.m_bIsFolder, 
				"IsFolder", other.m_bIsFolder ? 1 : 0, retContentValues);
		retContentValues = checkmakeUpdateContentValues(m_nChildFolderCount, other.m_nChildFolderCount, 
				"ChildFolderCount", other.m_nChildFolderCount, retContentValues);
		// Column names can differ from field names: m_nInnerItemCount is written as
		// InnerNoteCount, and m_bIsFavorite above as HasFavorites.
		retContentValues = checkmakeUpdateContentValues(m_nInnerItemCount, other.m_nInnerItemCount, 
				"InnerNoteCount", other.m_nInnerItemCount, retContentValues);


		// Name, path and folder path use the String overload. A fresh item has an empty name, so
		// comparing it against an item whose name is null adds name with a null value.
		retContentValues = checkmakeUpdateContentValues(m_strName, other.m_strName, 
				"name", other.m_strName, retContentValues); 
		retContentValues = checkmakeUpdateContentValues(m_strFilePath, other.m_strFilePath, 
				"path", other.m_strFilePath, retContentValues); 
		retContentValues = checkmakeUpdateContentValues(m_strFolderPath, other.m_strFolderPath, 
				"FolderPath", other.m_strFolderPath, retContentValues); 

		retContentValues = checkmakeUpdateContentValues(m_nLastEditedPageIndex, other.m_nLastEditedPageIndex, 
				"LastEditedPageIndex", other.m_nLastEditedPageIndex, retContentValues);

		return retContentValues;
	}

}
