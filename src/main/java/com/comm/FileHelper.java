/*
 * Reads and writes whole files and assets as UTF-8 text, sharing one read loop, readAll. A failed
 * read is logged and gives an empty string, while a failed write is thrown to the caller. Only
 * mkdir creates folders.
 */
package com.comm;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text helpers (UTF-8). Contents are read and written unchanged, so the CRLF line ends
 * of the ini files survive a round trip.
 */
public class FileHelper {

	public static boolean existsFile(String path)
	{
		// isFile is false both for a folder and for a missing path.
		return new File(path).isFile();
	}

	/**
	 * Returns the file's text, or "" when it cannot be read.
	 */
	public static String readFile(String path)
	{
		try
		{
			InputStream in = new FileInputStream(path);
			try
			{
				return readAll(in);
			}
			finally
			{
				// Closing in finally releases the stream even when readAll throws. If close itself
				// throws, the catch below turns even a good read into "".
				in.close();
			}
		}
		catch (IOException ex)
		{
			LogHelper.printStackTrace(ex);
			// An empty file and an unreadable one both give "", so callers cannot tell them apart.
			return "";
		}
	}

	/**
	 * Replaces the file's content with text. The folder must exist; a failure is thrown to the
	 * caller, so IniHelper.setConfig reports false.
	 */
	public static void writeFile(String path, String text) throws IOException
	{
		// Opening the stream already empties an existing file, so if a later step throws, the file
		// is left empty or partly written.
		OutputStream out = new FileOutputStream(path);
		try
		{
			out.write(text.getBytes("UTF-8"));
		}
		finally
		{
			out.close();
		}
	}

	public static boolean mkdir(String path)
	{
		// mkdirs also creates missing parents, and it returns false when the folder already exists
		// as well as when it fails.
		return new File(path).mkdirs();
	}

	/**
	 * Returns the text of the asset name, or "" when it cannot be read.
	 */
	public static String getAssets(Context context, String name)
	{
		try
		{
			InputStream in = context.getAssets().open(name);
			try
			{
				return readAll(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException ex)
		{
			LogHelper.printStackTrace(ex);
			return "";
		}
	}

	private static String readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks and decodes only once at the end, so a UTF-8 character split
		// across two chunks still decodes whole.
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) != -1)
			buf.write(b, 0, len);
		return buf.toString("UTF-8");
	}
}
