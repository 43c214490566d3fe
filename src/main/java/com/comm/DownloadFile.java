/*
 * Streams an HTTP GET body to a file and reports through OnDownloadListener. Each outcome reaches
 * the listener exactly once: success after the file is closed, or failure from a bad URL, a
 * network error, a non-2xx status or an I/O error. Progress calls may come before either. Apart
 * from a bad URL, which fails at once on the caller's thread, everything runs on OkHttp's threads.
 */
package com.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a folder with OkHttp. The listener is called on OkHttp's worker thread.
 */
public class DownloadFile {

	/**
	 * One client for all instances, so downloads share its connection pool and dispatcher.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public DownloadFile()
	{
	}

	/**
	 * Starts an asynchronous GET of url and writes the body to saveDir under the last path segment
	 * of the URL. Progress is reported in whole percent, each value once, when the server sends a
	 * length; a URL OkHttp rejects, a network error, a non-2xx reply or a write error ends in
	 * onDownloadFailed.
	 */
	public void downloadFile3(final String url, final String saveDir, final OnDownloadListener listener)
	{
		Request request;
		try
		{
			// Builder.url throws IllegalArgumentException for a URL it cannot parse; this failure
			// is the only one reported on the calling thread.
			request = new Request.Builder().url(url).build();
		}
		catch (IllegalArgumentException e)
		{
			// not an http(s) URL
			LogHelper.printStackTrace(e);
			listener.onDownloadFailed();
			return;
		}
		// enqueue returns at once; exactly one of the two callbacks below runs later.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e)
			{
				LogHelper.printStackTrace(e);
				listener.onDownloadFailed();
			}

			@Override
			public void onResponse(Call call, Response response)
			{
				ResponseBody body = response.body();
				try
				{
					// isSuccessful means a status from 200 to 299; anything else writes no file.
					if (!response.isSuccessful())
					{
						LogHelper.e("DownloadFile", "HTTP " + response.code() + " " + url);
						listener.onDownloadFailed();
						return;
					}
					// saveDir must already exist, or the FileOutputStream below throws
					// FileNotFoundException, which ends in onDownloadFailed; an existing file of
					// the same name is overwritten.
					File file = new File(saveDir, getNameFromUrl(url));
					// contentLength is -1 when the server sends no length; then no progress is
					// reported at all.
					long total = body.contentLength();
					long sum = 0;
					int lastProgress = -1;
					byte[] buf = new byte[8192];
					InputStream in = body.byteStream();
					OutputStream out = new FileOutputStream(file);
					try
					{
						int len;
						while ((len = in.read(buf)) != -1)
						{
							out.write(buf, 0, len);
							sum += len;
							if (total > 0)
							{
								// Worked in long so sum * 100 cannot overflow on large files;
								// example: total 2,000,000 and sum 8192 give 0, reaching 100 only
								// at the last byte.
								int progress = (int) (sum * 100 / total);
								if (progress != lastProgress)
								{
									lastProgress = progress;
									listener.onDownloading(progress);
								}
							}
						}
						out.flush();
					}
					finally
					{
						// Closed in finally so the handle is released even when a write fails;
						// bytes already written stay in the file.
						out.close();
					}
					// Reported only after the stream is closed, so the file is complete when the
					// listener hears of it.
					listener.onDownloadSuccess();
				}
				catch (IOException e)
				{
					LogHelper.printStackTrace(e);
					listener.onDownloadFailed();
				}
				finally
				{
					// Closes the body on every path, including the non-2xx return.
					body.close();
				}
			}
		});
	}

	/**
	 * The part of the URL after its last slash, without a query string.
	 */
	private static String getNameFromUrl(String url)
	{
		String name = url.substring(url.lastIndexOf("/") + 1);
		int q = name.indexOf('?');
		return q >= 0 ? name.substring(0, q) : name;
	}

	public interface OnDownloadListener {
		void onDownloadSuccess();

		void onDownloading(int progress);

		void onDownloadFailed();
	}
}
