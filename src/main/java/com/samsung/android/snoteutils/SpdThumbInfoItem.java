package com.samsung.android.snoteutils;

/**
 * Plain holder with no constructor, so fields start at Java defaults: 0 or null.
 */
public class SpdThumbInfoItem {
	public long m_nID;       
    public String m_strPath;
    public String m_strThumbnailPath; 
    public int m_nPageCount;
	public long m_nModifiedTime; 
}
