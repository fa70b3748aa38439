/*
 * Loads an image off the UI thread and reports where it is on disk. doInBackground passes its
 * argument to getBitmap. If the argument names an existing file that BitmapFactory can decode,
 * getBitmap returns it unchanged. Otherwise it fetches the argument as a URL, writes the bytes to
 * the file chosen by getSavePath and returns that path, or null on any failure. onPostExecute puts
 * that result into the stored Message's obj and sends it.
 */
package net.zalnemex.bulb.bases.http.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.zalnemex.bulb.bases.base.FileManager;

public class DownLoadImg extends AsyncTask<String, Integer, String> {

	private Message myMsg = null;

	/**
	 * Returns null when the file is missing or BitmapFactory cannot decode it; getBitmap uses the
	 * result only to check that the file is a readable image.
	 */
	private static Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			FileInputStream fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);

		} catch (FileNotFoundException e) {
		}
		return b;
	}
	public String getSavePath(String url)
	{
		// The name comes from String.hashCode, so the same URL always maps to the same file and a
		// later download of it overwrites the earlier one.
		String filename = String.valueOf(url.hashCode());
		String path = FileManager.getSaveFilePath() + filename+".jpg";
		return path;
	}
    private String getBitmap(String imageUrl) {
    	try {
    		File f = new File(imageUrl);
        	Bitmap b = null;
        	if(f.exists())
        	  b = decodeFile(f);
        	if(b!=null)
        	   return imageUrl;	
		} catch (Exception e) {
			Log.e("chulizhaopian-getbitmapFile", String.valueOf(e.getLocalizedMessage()));
			e.printStackTrace();
		}
        // Reached when the argument is not a decodable local file, including when building the
        // File or decoding it threw.
        try {
            URL myFileUrl = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            
            String filepath = getSavePath(imageUrl);
			OutputStream os = new FileOutputStream(filepath);
			CopyStream(is, os);
			os.close();
			
			return filepath;
        } catch (Exception ex) {
            Log.e("ImageLoader", "getBitmap catch Exception...\nmessage = " + ex.getMessage());
            return null;
        }
    }
    
    
    public static void CopyStream(InputStream is, OutputStream os)
	{
	    final int buffer_size=1024;
	    try
	    {
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	      {
	        int count=is.read(bytes, 0, buffer_size);
	        if(count==-1)
	            break;
	        os.write(bytes, 0, count);
	      }
	    }
	    catch(Exception ex){
	    	Log.e("ImageLoader", "CopyStream catch Exception...");
	    	throw new RuntimeException(ex);
	    }
	}
    
    public DownLoadImg(Message message, Context context) {

		this.myMsg = message;
	}
 
	@Override
	protected void onPostExecute(String result) {
		if (myMsg != null) {
			myMsg.obj = result;
			myMsg.sendToTarget();
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {

		return getBitmap(params[0]);
	}



}
