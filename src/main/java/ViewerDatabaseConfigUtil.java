/*
 * Builds ORMLite's table configuration for the app's persisted model and operation classes.
 * Running main writes one entry per class in CLASSES to ormlite_config.txt through the base
 * utility, so the class list and the written file stay in step.
 */
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioArchive;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioUpdate;
import com.cyvadex.niched.lafemmenue.android.library.operation.SectionDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.SectionUpdate;
import com.cyvadex.niched.lafemmenue.android.library.preview.FolioPreviewRecord;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;
import com.cyvadex.niched.lafemmenue.android.model.Section;
import com.cyvadex.niched.lafemmenue.android.model.Subscription;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil {
	/**
	 * Each class here gets a table configuration in the written file; a persisted class left out
	 * gets no entry.
	 */
	private static final Class<?>[] CLASSES = {
			FolioPreviewRecord.class,
			Folio.class,
			Article.class,
			Section.class,
			OtherFolioPart.class,
			SectionDownload.class,
			FolioDownload.class,
			FolioUpdate.class,
			FolioArchive.class, 
		    SectionUpdate.class,
		    Subscription.class,
	};

    /**
     * Run as a standalone Java program; it throws on any failure to read the classes or write the
     * file.
     */
    public static void main(String[] args) throws Exception {
    	writeConfigFile("ormlite_config.txt", CLASSES);
    }
}
