/*
 * Fetches a URL with a new DefaultHttpClient and returns the whole body as bytes, blocking the
 * calling thread until it finishes. Each call builds its own client and shuts down its connection
 * manager afterwards, so calls share no connections.
 */
package com.android.manpianyi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载图片的字节（同步，需在子线程调用）
 */
public class DownLoadBuyImageByte {

	/**
	 * @param path 图片地址
	 * @return 图片的字节，返回码不是 200 或出错时为 null
	 */
	public static byte[] getBitmap(String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client
					.execute(new HttpGet(path));
			// Any other status skips reading the body and ends in null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream in = httpResponse.getEntity().getContent();
				try {
					byte[] buffer = new byte[1024];
					int len;
					// Copies the body in chunks of up to 1024 bytes until read returns -1.
					while ((len = in.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
						baos.flush();
					}
					return baos.toByteArray();
				} finally {
					in.close();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs after the return above as well, so the connection manager is shut down on
			// every path.
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
