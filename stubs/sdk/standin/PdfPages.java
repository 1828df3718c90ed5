package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the platform's PDF renderer where it does not run (as under Robolectric): a plain
 * page, white with a grey frame, of the size asked for. Of the PDF it reads only that the file is
 * one (its header, and its end mark in the last 1024 bytes), refusing as the renderer does a file
 * that is not.
 */
public final class PdfPages
{
	private PdfPages()
	{
	}

	public static Bitmap render(File file, int width, int height) throws IOException
	{
		byte[] bytes = Files.readAllBytes(file.toPath());
		String head = new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1);
		int tail = Math.max(0, bytes.length - 1024);
		if (!head.equals("%PDF-") || !new String(bytes, tail, bytes.length - tail, StandardCharsets.ISO_8859_1).contains("%%EOF"))
			throw new IOException("file not in PDF format or corrupted");
		Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		canvas.drawColor(Color.WHITE);
		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(Math.max(2, width / 100));
		frame.setColor(Color.GRAY);
		canvas.drawRect(0, 0, width, height, frame);
		return page;
	}
}
