package com.brilevel.video_player_for_android.item;

/**
 * Plain holder of one list entry; fields are public and set once in the constructor, with no
 * checks, so any of them may be null.
 */
public class FileItem {
	public String strName;			// file name
	public String strPath;			// full path
	public String strParent;		// parent folder
	public boolean blnIsDir;		// is directory or file
	public int intFolderNum;		// number of files/folders
	public String strDate;			// last modified
	public long intSize;			// file size in bytes

	public FileItem(String _strName, String _strPath, String _strParent,
					boolean _blnIsDir, int _intFolderNum, String _strDate, long _intSize) {
		this.strName = _strName;
		this.strPath = _strPath;
		this.strParent = _strParent;
		this.blnIsDir = _blnIsDir;
		this.intFolderNum = _intFolderNum;
		this.strDate = _strDate;
		this.intSize = _intSize;
	}
}
