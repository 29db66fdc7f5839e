/*
 * Describes one download target by url, folder and file name, plus the progress callback and the
 * stream, total length and bytes-read counters used while it transfers. createFile builds the
 * destination path from folder and name and makes sure the folder and file exist. Equality and
 * hashing use only url, folder and name, so two entries for the same source and destination match
 * whatever their progress state.
 */
package com.fb.module.download;

import com.fb.listener.IDownloadProgress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class DownloadEntity implements Serializable
{
	private static final long serialVersionUID = -6050941643950941190L;

	String url = "";

	String folder = "";

	String name = "";

	IDownloadProgress callback;

	InputStream dataInputStream;
	int dataLength;
	int currentLength;

	public DownloadEntity()
	{

	}

	public DownloadEntity(String url, String folder, String name, IDownloadProgress callback)
	{
		super();
		this.url = url;
		this.folder = folder;
		this.name = name;
		this.callback = callback;
	}

	public int getCurrentLength()
	{
		return currentLength;
	}

	public void setCurrentLength(int currentLength)
	{
		this.currentLength = currentLength;
	}

	public int getDataLength()
	{
		return dataLength;
	}

	public void setDataLength(int dataLength)
	{
		this.dataLength = dataLength;
	}

	public InputStream getDataInputStream()
	{
		return dataInputStream;
	}

	public void setDataInputStream(InputStream dataInputStream)
	{
		this.dataInputStream = dataInputStream;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getFolder()
	{
		return folder;
	}

	public void setFolder(String folder)
	{
		this.folder = folder;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public IDownloadProgress getCallback()
	{
		return callback;
	}

	public void setCallback(IDownloadProgress callback)
	{
		this.callback = callback;
	}

	/**
	 * Results of mkdirs and createNewFile are ignored: an existing file is returned without being
	 * emptied, and if creation fails with IOException the returned File may not exist on disk.
	 */
	public File createFile()
	{
		File folderFile = new File(folder);
		folderFile.mkdirs();

		File file = new File(getFilePath());
		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Joins with a slash, e.g. folder "/sdcard/dl" and name "a.apk" give "/sdcard/dl/a.apk"; a
	 * folder ending in a slash yields a doubled separator.
	 */
	public String getFilePath()
	{
		return folder + "/" + name;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof DownloadEntity)
		{
			if (o == this)
			{
				return true;
			}
			// url, folder and name must be non-null on this object, or the equals calls below
			// throw NullPointerException.
			DownloadEntity ent = (DownloadEntity) o;

			// 比较url与path
			if (this.getUrl().equals(ent.getUrl()) && this.getFolder().equals(ent.getFolder()) && this.getName().equals(ent.getName()))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Sums the three hashes so it agrees with equals; an overflowing sum wraps without error
		// in int arithmetic.
		return url.hashCode() + folder.hashCode() + name.hashCode();
	}
	
	@Override
	public String toString()
	{
		return "[url=" + url+",name="+name+",folder="+folder +"]";
	}

}
