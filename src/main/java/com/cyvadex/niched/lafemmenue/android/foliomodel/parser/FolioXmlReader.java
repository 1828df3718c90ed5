/*
 * Turns manifest XML into model objects by reflection: each attribute sets the field of its name
 * after conversion by that field's type, and each child element either fills a field of its name
 * or is appended to the list field named by its plural. readTopLevelFolioXml builds a Folio and
 * its parts, and readArticleFolioXml builds an ArticleDescriptor whose layouts, pages, tiles,
 * overlays, states and bindings come from recursive readChildren calls. All of them walk one pull
 * parser forward, so every helper must leave it on the end tag of the element it read before the
 * caller's next nextTag. Parse, I/O and runtime failures become a FolioReaderException, and the
 * input stream is always closed.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.ViewerExceptionCode;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HtmlAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.MultiStateOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OnEventOverlayBinding;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OpenLinkAction;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.PdfAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.RasterAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Tile;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.FolioPart;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;
import com.cyvadex.niched.lafemmenue.android.model.Section;
import com.cyvadex.niched.lafemmenue.android.model.vo.ArticleDescriptor;
import com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser;
import com.cyvadex.niched.lafemmenue.android.utils.Version;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads folio manifests. The format takes the model's own names: each attribute sets the field of
 * that name, and each child element fills the field of that name (or adds to the list named by its
 * plural). A folio's Folio.xml:
 *
 * <pre>
 * &lt;folio id formatVersion magazineTitle folioNumber productId date="yyyy-MM-dd" isFree rightBinding ...&gt;
 *   &lt;article id title description author kicker isAdvertisement hideFromToc/&gt;   (also section, otherFolioPart)
 * &lt;/folio&gt;
 * </pre>
 *
 * each part in the directory named by its id, holding for an article its own Folio.xml:
 *
 * <pre>
 * &lt;article formatVersion orientations="both|portrait_only|landscape_only" isTrustedContent alwaysDisplayOverlays enableZooming tocThumbnail&gt;
 *   &lt;portrait pageSize="768x1024" smoothScrolling&gt;                  (and landscape)
 *     &lt;page&gt;&lt;tile&gt;&lt;content type="raster|pdf|html" uri size/&gt;&lt;browseThumbnail .../&gt;&lt;/tile&gt;&lt;/page&gt;
 *   &lt;/portrait&gt;
 *   &lt;overlay type="image|hyperlink|button|multistate|webview|..." id portraitBounds="left top right bottom" ...&gt;
 *     assets by field name (&lt;portraitAsset type uri size/&gt;) or into a list (&lt;image .../&gt; into images),
 *     &lt;binding type="click"&gt;&lt;action uri .../&gt;&lt;/binding&gt;,
 *     &lt;state id&gt;overlays&lt;/state&gt;
 *   &lt;/overlay&gt;
 * &lt;/article&gt;
 * </pre>
 *
 * Relative URIs are files of the article's directory. A format version below the oldest the viewer
 * reads is refused.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser
{
	/**
	 * This class adds no fields; each read keeps its state in the parser it creates.
	 */
	@Inject
	public FolioXmlReader()
	{
	}

	/**
	 * Reads a folio's top-level manifest; root is the folio's directory. The articles come in
	 * screen order, left to right: for a right-binding folio the first to read is the last.
	 */
	public Folio readTopLevelFolioXml(InputStream in, Uri root) throws FolioReaderException
	{
		try
		{
			XmlPullParser parser = createParser(in);
			// Moves to the root element past the prolog and whitespace; require then throws unless
			// that element is folio.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "folio");
			Folio folio = new Folio();
			// localRoot is skipped so no manifest attribute can set it; it is set from root just
			// after.
			setFields(folio, parser, null, "localRoot");
			setField(folio, "localRoot", new File(root.getPath()));

			// The parts are collected first so the list can be reversed before any of them reach
			// the folio.
			List<FolioPart<?>> parts = new ArrayList<FolioPart<?>>();
			// Each part must be an empty element: after its attributes one nextTag reaches its end
			// tag, and the loop's nextTag then gives the next part or the folio's end tag.
			while (parser.nextTag() == XmlPullParser.START_TAG)
			{
				FolioPart<?> part = createPart(parser.getName());
				// Storage id, root and folio id are never taken from the manifest.
				setFields(part, parser, null, "localStorageId", "localRoot", "folioId");
				parser.nextTag();
				parts.add(part);
			}
			// With right binding, parts listed A, B, C are added as C, B, A, and a fresh view
			// opens at the last index, which holds A.
			if (folio.isRightBinding())
				Collections.reverse(parts);
			for (FolioPart<?> part : parts)
				folio.addPart(part);
			return folio;
		}
		catch (XmlPullParserException | IOException | RuntimeException e)
		{
			// RuntimeException is caught as well, so a bad number, an unknown enum name or a
			// missing attribute ends as a FolioReaderException with PARSE_ERROR.
			throw new FolioReaderException("Unreadable folio manifest", e);
		}
		finally
		{
			// The stream is closed on every path, so a caller cannot reuse it after either read.
			close(in);
		}
	}

	/**
	 * Reads an article's manifest; directory is the article's directory, which relative URIs name
	 * files of. Pages keep their reading order whatever the binding.
	 */
	public ArticleDescriptor readArticleFolioXml(InputStream in, File directory, boolean rightBinding) throws FolioReaderException
	{
		try
		{
			XmlPullParser parser = createParser(in);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "article");
			ArticleDescriptor descriptor = new ArticleDescriptor();
			// Root attributes go through the same conversion as all the others, so a formatVersion
			// below the minimum throws here.
			setFields(descriptor, parser, directory);
			// Reads the whole tree under article and returns on its end tag; nothing after the
			// root is read.
			readChildren(descriptor, parser, directory);
			return descriptor;
		}
		catch (XmlPullParserException | IOException | RuntimeException e)
		{
			throw new FolioReaderException("Unreadable article manifest", e);
		}
		finally
		{
			close(in);
		}
	}

	/**
	 * Maps a top-level child element name to an empty part; any other name stops the whole read.
	 */
	private static FolioPart<?> createPart(String element) throws FolioReaderException
	{
		switch (element)
		{
			case "article":
				return new Article();
			case "section":
				return new Section();
			case "otherFolioPart":
				return new OtherFolioPart();
			default:
				throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, "Unknown folio part: " + element);
		}
	}

	/**
	 * Reads the elements inside the current one into target, up to its end tag.
	 */
	private void readChildren(Object target, XmlPullParser parser, File directory) throws XmlPullParserException, IOException,
			FolioReaderException
	{
		// Ends on the first tag that is not a start tag, which in well-formed input is the current
		// element's end tag; each branch must leave the parser on its own child's end tag for this
		// to hold.
		while (parser.nextTag() == XmlPullParser.START_TAG)
		{
			String name = parser.getName();
			Object child;
			// Overlays and states fall through to the plural append at the end, so they land in
			// overlays and states.
			if (name.equals("overlay"))
				child = readOverlay(parser, directory);
			else if (name.equals("state"))
			{
				// A state reads its id and then, by recursion, its nested overlays into
				// State.overlays.
				child = new MultiStateOverlay.State();
				setFields(child, parser, directory);
				readChildren(child, parser, directory);
			}
			else if (name.equals("binding"))
			{
				// The type is upper-cased to match Type, so click gives CLICK; any value other
				// than click makes valueOf throw.
				OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.valueOf(
					parser.getAttributeValue(null, "type").toUpperCase(Locale.US)));
				// The action element is optional: an empty binding goes straight to its end tag
				// and keeps a null action.
				if (parser.nextTag() == XmlPullParser.START_TAG)
				{
					parser.require(XmlPullParser.START_TAG, null, "action");
					// A missing flag attribute reads as false through Boolean.parseBoolean.
					binding.action = new OpenLinkAction(resolve(parser.getAttributeValue(null, "uri"), directory),
						Boolean.parseBoolean(parser.getAttributeValue(null, "requestNavigationConfirmation")),
						Boolean.parseBoolean(parser.getAttributeValue(null, "openInApplication")));
					// The first step reaches the action's end tag and the second reaches the
					// binding's, so action must be empty and the binding's only child.
					parser.nextTag();
					parser.nextTag();
				}
				child = binding;
			}
			else if (name.equals("portrait") || name.equals("landscape"))
			{
				// portrait and landscape each set the field of that name instead of a list, so
				// continue skips the append below.
				ArticleDescriptor.Layout layout = new ArticleDescriptor.Layout();
				setFields(layout, parser, directory);
				readChildren(layout, parser, directory);
				setField(target, name, layout);
				continue;
			}
			else if (name.equals("page"))
			{
				// Each tile's children, content and browseThumbnail, are read as assets into the
				// Tile fields of the same names.
				List<Tile> page = new ArrayList<Tile>();
				while (parser.nextTag() == XmlPullParser.START_TAG)
				{
					// Any child of a page other than tile throws here.
					parser.require(XmlPullParser.START_TAG, null, "tile");
					Tile tile = new Tile();
					readChildren(tile, parser, directory);
					page.add(tile);
				}
				// Appended to pages, so the layout's page order is the manifest's.
				child = page;
			}
			else
			{
				// Any other element is taken as an asset; readAsset reads its type, uri and size
				// and requires it to be empty.
				Asset asset = readAsset(parser, directory);
				// A field of the element's own name takes the asset, as portraitAsset does;
				// otherwise the asset goes into the plural list, as image goes into images.
				if (hasField(target, name))
				{
					setField(target, name, asset);
					continue;
				}
				child = asset;
			}
			// The list field named by the element name plus s must already hold a list, or the
			// read fails.
			addToList(target, name + "s", child);
		}
	}

	private Overlay readOverlay(XmlPullParser parser, File directory) throws XmlPullParserException, IOException, FolioReaderException
	{
		try
		{
			// The type attribute picks the class, so imagesequence selects IMAGESEQUENCE.
			OverlayType type = OverlayType.valueOf(parser.getAttributeValue(null, "type").toUpperCase(Locale.US));
			// Each overlay class needs a public constructor taking the id String; without one,
			// getConstructor throws and the catch below reports it.
			Overlay overlay = type.getOverlayClass().getConstructor(String.class).newInstance(parser.getAttributeValue(null, "id"));
			// type and id are already used, so they are skipped; the other attributes set fields,
			// as portraitBounds does through Rect conversion.
			setFields(overlay, parser, directory, "type", "id");
			readChildren(overlay, parser, directory);
			return overlay;
		}
		catch (ReflectiveOperationException e)
		{
			// Covers the reflective lookup, access and constructor failures.
			throw new FolioReaderException("Unable to create overlay", e);
		}
	}

	private Asset readAsset(XmlPullParser parser, File directory) throws XmlPullParserException, IOException, FolioReaderException
	{
		String type = parser.getAttributeValue(null, "type");
		// The uri is resolved against the article directory unless it has a scheme.
		Uri uri = resolve(parser.getAttributeValue(null, "uri"), directory);
		String size = parser.getAttributeValue(null, "size");
		// size is optional and stays null when absent; the view then gives such a tile a weight of
		// 1.
		Dimension dimension = size == null ? null : Dimension.fromString(size);
		// The asset element must be empty: one step reaches its end tag.
		parser.nextTag();
		if ("raster".equals(type))
			return new RasterAsset(uri, dimension);
		else if ("pdf".equals(type))
			return new PdfAsset(uri, dimension);
		else if ("html".equals(type))
			return new HtmlAsset(uri, dimension);
		// A missing type also ends here, since the equals calls are made on the literals and so
		// accept null.
		throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, "Unknown asset type: " + type);
	}

	/**
	 * Sets each attribute of the current element on the field of its name, but for the names
	 * skipped. An attribute with no such field is refused.
	 */
	private void setFields(Object target, XmlPullParser parser, File directory, String... skipped) throws FolioReaderException
	{
		// The label lets a skipped name jump to the next attribute from inside the inner loop.
		outer:
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			String name = parser.getAttributeName(i);
			for (String skip : skipped)
			{
				if (skip.equals(name))
					continue outer;
			}
			// The field is looked up first so that convert can choose a conversion by its declared
			// type.
			Field field = findField(target, name);
			setField(target, name, convert(field, parser.getAttributeValue(i), directory));
		}
	}

	/**
	 * Picks the conversion by the field's declared type; any type not listed here, such as long or
	 * Integer, throws.
	 */
	private static Object convert(Field field, String value, File directory) throws FolioReaderException
	{
		Class<?> type = field.getType();
		if (type == String.class)
			return value;
		if (type == boolean.class || type == Boolean.class)
		{
			// Only the exact words true and false are accepted, so TRUE or yes throws.
			if (!value.equals("true") && !value.equals("false"))
				throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, field.getName() + " is not a boolean: " + value);
			return Boolean.valueOf(value);
		}
		if (type == int.class)
			return Integer.valueOf(value);
		if (type == Uri.class)
			return resolve(value, directory);
		if (type == Dimension.class)
			return Dimension.fromString(value);
		if (type == Rect.class)
		{
			// Expects four numbers separated by spaces, in the order left top right bottom, such
			// as 0 0 768 200; for anything else Rect.unflattenFromString returns null.
			Rect rect = Rect.unflattenFromString(value);
			if (rect == null)
				throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, field.getName() + " is not a rectangle: " + value);
			return rect;
		}
		if (type == Version.class)
		{
			Version version = Version.fromString(value);
			// An old version stops the read with FOLIO_FORMAT_VERSION_NOT_SUPPORTED rather than
			// PARSE_ERROR.
			if (version.compareTo(MainApplication.MINIMUM_PARSEABLE_FORMAT_VERSION) < 0)
				throw new FolioReaderException(ViewerExceptionCode.FOLIO_FORMAT_VERSION_NOT_SUPPORTED, "Format version " + value);
			return version;
		}
		if (type == java.util.Date.class)
		{
			try
			{
				// A new formatter is made for each call; the result is midnight of that day in the
				// device's default time zone.
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
			}
			catch (ParseException e)
			{
				throw new FolioReaderException(field.getName() + " is not a date: " + value, e);
			}
		}
		// Enum fields accept any case, so portrait_only gives PORTRAIT_ONLY.
		if (type.isEnum())
			return enumValue(type, value);
		throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, "Unsupported field type for " + field.getName());
	}

	/**
	 * The raw cast is needed because the enum class is known only at run time; an unknown name
	 * makes valueOf throw IllegalArgumentException.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object enumValue(Class<?> type, String value)
	{
		return Enum.valueOf((Class<? extends Enum>) type, value.toUpperCase(Locale.US));
	}

	/**
	 * A value with a scheme, such as http: or navto:, is kept as it is, and so is any value when
	 * directory is null, as on the top-level manifest; otherwise images/a.png becomes a file: URI
	 * for directory/images/a.png.
	 */
	private static Uri resolve(String value, File directory)
	{
		Uri uri = Uri.parse(value);
		return uri.getScheme() != null || directory == null ? uri : Uri.fromFile(new File(directory, value));
	}

	/**
	 * Turns findField's exception into a yes or no, which readChildren uses to choose between
	 * setting a field and appending to a list.
	 */
	private static boolean hasField(Object target, String name)
	{
		try
		{
			findField(target, name);
			return true;
		}
		catch (FolioReaderException e)
		{
			return false;
		}
	}

	/**
	 * Walks from the object's class up through its superclasses, so inherited fields such as
	 * Overlay's bounds are found; static fields are passed over, and the first non-static match
	 * wins.
	 */
	private static Field findField(Object target, String name) throws FolioReaderException
	{
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				if (!Modifier.isStatic(field.getModifiers()))
				{
					// Lets non-public fields be read and set.
					field.setAccessible(true);
					return field;
				}
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, "Unknown name " + name + " in " + target.getClass().getSimpleName());
	}

	/**
	 * A value of the wrong type makes Field.set throw IllegalArgumentException, which the public
	 * methods' RuntimeException catch turns into a parse failure.
	 */
	private static void setField(Object target, String name, Object value) throws FolioReaderException
	{
		try
		{
			findField(target, name).set(target, value);
		}
		catch (IllegalAccessException e)
		{
			throw new FolioReaderException("Unable to set " + name, e);
		}
	}

	/**
	 * A field that holds something other than a List throws ClassCastException, which is reported
	 * as a FolioReaderException.
	 */
	@SuppressWarnings("unchecked")
	private static void addToList(Object target, String name, Object element) throws FolioReaderException
	{
		try
		{
			((List<Object>) findField(target, name).get(target)).add(element);
		}
		catch (IllegalAccessException | ClassCastException e)
		{
			throw new FolioReaderException("Unable to add to " + name, e);
		}
	}

	/**
	 * Close failures are ignored so that they cannot replace the read's result or exception.
	 */
	private static void close(InputStream in)
	{
		try
		{
			if (in != null)
				in.close();
		}
		catch (IOException ignored)
		{
		}
	}
}
