/*
 * Checks the application's BitmapFactory, taken from the application graph. It checks the sample
 * size chosen for images larger than MAX_BITMAP_SIZE, the size of the downsampled result, and that
 * a released RefCountedBitmap of the same size is decoded into again by both decodeFile and
 * decodeByteArray.
 */
package com.cyvadex.niched.lafemmenue.android.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFactoryTest
{
	/**
	 * Encodes a blank ARGB_8888 bitmap of the given size as a PNG at quality 100, so real image
	 * bytes are available without fixture files.
	 */
	private static byte[] png(int width, int height)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void decodesDownsamplingLargeImagesAndReusingPooledBitmaps() throws Exception
	{
		Await.nativeGraphicsOnMainThread();
		BitmapFactory factory = ((MainApplication) RuntimeEnvironment.getApplication()).getApplicationGraph().get(BitmapFactory.class);
		assertEquals(2048, BitmapFactory.MAX_BITMAP_SIZE);
		// 2048 square fits, so the sample size is 1; for 5000 by 3000, 2 would still leave 2500
		// wide, so 4 is expected; for 10 by 4096, halving the long side gives 2048, so 2 is
		// enough.
		assertEquals(1, factory.getMinimumInSampleSize(new Dimension(2048, 2048)));
		assertEquals(4, factory.getMinimumInSampleSize(new Dimension(5000, 3000)));
		assertEquals(2, factory.getMinimumInSampleSize(new Dimension(10, 4096)));

		// past the maximum: downsampled by a power of two
		byte[] large = png(4100, 8);
		// 4100 halved is 2050, still over 2048, so the sample size is 4: 4100 / 4 = 1025 wide and
		// 8 / 4 = 2 high.
		RefCountedBitmap downsampled = factory.decodeByteArray(large, 0, large.length);
		assertEquals(1025, downsampled.getBitmap().getWidth());
		assertEquals(2, downsampled.getBitmap().getHeight());

		File file = File.createTempFile("page", ".png");
		Files.write(file.toPath(), png(40, 30));
		RefCountedBitmap first = factory.decodeFile(file.getPath());
		assertEquals(40, first.getBitmap().getWidth());
		Bitmap pooled = first.getBitmap();
		// After release, the same Bitmap instance is expected back from the next decode of the
		// same dimensions.
		first.release();

		// at full size the released bitmap is decoded into again
		RefCountedBitmap second = factory.decodeFile(file.getPath());
		assertSame(pooled, second.getBitmap());
		byte[] bytes = Files.readAllBytes(file.toPath());
		second.release();
		// The bytes are read before the second release, so the pooled bitmap is free again exactly
		// when decodeByteArray runs.
		assertSame(pooled, factory.decodeByteArray(bytes, 0, bytes.length).getBitmap());
	}
}
