/*
 * Gives tests a private, writable copy of the sample folio from src/test/resources/folios/sample,
 * and parses such copies into Folio objects. copy mirrors the source tree into a new temporary
 * directory. readWith edits the top-level Folio.xml text of a copy before read parses it.
 * installed sets the installed and viewable flags using the folio's own modification key, read by
 * reflection. The source path is relative, so tests must run with the module directory as working
 * directory.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The sample folio of the test resources, copied to a fresh directory so that a test may change it.
 */
public final class SampleFolio
{
	private SampleFolio()
	{
	}

	public static File copy() throws IOException
	{
		Path source = new File("src/test/resources/folios/sample").toPath();
		Path target = Files.createTempDirectory("folio");
		try (Stream<Path> paths = Files.walk(source))
		{
			for (Path path : (Iterable<Path>) paths::iterator)
			{
				// The relative path goes through a string so it resolves against the target's file
				// system; Files.walk visits a directory before its contents, so every parent
				// exists before its files are copied.
				Path copy = target.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path))
					Files.createDirectories(copy);
				else
					Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target.toFile();
	}

	/**
	 * A copy of the sample whose folio manifest has the attributes given as name, value pairs.
	 */
	public static Folio readWith(String... attributes) throws Exception
	{
		File directory = copy();
		Path manifest = new File(directory, "Folio.xml").toPath();
		String text = Files.readString(manifest);
		// Arguments come in name, value pairs. Each pair first drops an existing attribute of that
		// name, then inserts the new one right after "<folio ". For ("id", "stored"), any id="..."
		// is removed and id="stored" becomes the first attribute.
		for (int i = 0; i < attributes.length; i += 2)
			text = text.replaceFirst("\\s" + attributes[i] + "=\"[^\"]*\"", "").replace("<folio ", "<folio " + attributes[i] + "=\"" + attributes[i + 1] + "\" ");
		Files.writeString(manifest, text);
		return read(directory);
	}

	/**
	 * Marks the folio installed and viewable with its own key, as a finished download leaves it.
	 */
	public static Folio installed(Folio folio) throws Exception
	{
		// The setters take the key the folio itself holds, read from the private modificationKey
		// field declared on ContentImpl.
		Field key = ContentImpl.class.getDeclaredField("modificationKey");
		key.setAccessible(true);
		folio.setInstalled((ModificationKey) key.get(folio), true);
		folio.setViewable((ModificationKey) key.get(folio), true);
		return folio;
	}

	public static Folio read(File directory) throws Exception
	{
		return new FolioXmlReader().readTopLevelFolioXml(new FileInputStream(new File(directory, "Folio.xml")), Uri.fromFile(directory));
	}
}
