package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the platform's PDF renderer where it does not run (as under Robolectric): a plain
 * page, white with a grey frame, of the size asked for. It reads nothing of the PDF.
 */
public final class PdfPages
{
	private PdfPages()
	{
	}

	public static Bitmap render(int width, int height)
	{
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
