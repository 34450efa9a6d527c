package com.samsung.android.snoteutils;

/**
 * Plain holder with no constructor. m_nID starts at -1 (no row yet), the other fields at Java
 * defaults: 0 or null.
 */
public class SpdThumbInfoItem {
	public long m_nID = -1;       
    public String m_strPath;
    public String m_strThumbnailPath; 
    public int m_nPageCount;
	public long m_nModifiedTime; 
}
