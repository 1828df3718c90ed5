/*
 * Checks that the committed ORMLite config resource matches what OrmLiteConfigUtil writes for
 * ViewerDatabaseConfigUtil's private CLASSES, which are read by reflection. The generated-on line
 * is left out of the comparison.
 */
import static org.junit.Assert.assertEquals;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ViewerDatabaseConfigUtilTest
{
	private static String withoutDate(String config)
	{
		// Drops the timestamp line, so output written at different times still compares equal.
		return config.replaceAll("# generated on .*\\n", "");
	}

	@Test
	public void theCommittedConfigIsWhatTheUtilityWrites() throws Exception
	{
		Field classes = ViewerDatabaseConfigUtil.class.getDeclaredField("CLASSES");
		classes.setAccessible(true);
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		OrmLiteConfigUtil.writeConfigFile(written, (Class<?>[]) classes.get(null));

		// The path is relative, so the test must run from the module directory.
		String committed = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")), StandardCharsets.UTF_8);
		assertEquals(withoutDate(written.toString("UTF-8")), withoutDate(committed));
	}
}
