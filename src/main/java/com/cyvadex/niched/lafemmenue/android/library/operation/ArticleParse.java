/*
 * Operation that loads one article's manifest: it opens "Folio.xml" in the article's root
 * directory, parses it with the injected reader, and applies the resulting descriptor to the
 * article. The right-binding flag given at construction is passed straight to the parser. Its
 * fields are filled by member injection, so they are null until the injector has run. A missing
 * manifest or a parse failure is reported to the logging service as a viewer article error,
 * written to the debug log, and rethrown from doWork; any other exception passes through without
 * being logged here.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioReaderException;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader;
import com.cyvadex.niched.lafemmenue.android.logging.LoggingService;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.vo.ArticleDescriptor;
import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.cyvadex.niched.lafemmenue.android.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void>
{
    @Inject
    FileUtils _fileUtils;
    
    @Inject
    StreamFactory _streamFactory;    
    
    @Inject
    FolioXmlReader _folioXmlReader;
    
    @Inject
    PersistenceManager _persistenceManager;
    
    @Inject
    LoggingService _loggingService;
    
    private Article _article;
    
    boolean _isRightBinding = false;

    public ArticleParse(final Article article, boolean isRightBinding)
    {
        super(true);
        
        _article = article;
        // Used only as the parser's binding-direction argument.
        _isRightBinding = isRightBinding;
        
        setOwner(article);
    }    
    
    @Override
    public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable 
    {
        try
        {
            final File articleFolioXmlDirectory = _article.getRoot();

            // Path is the root's absolute path plus the platform separator plus "Folio.xml"; a
            // root at /x/a1 gives /x/a1/Folio.xml.
            final File articleFileDescriptor = _fileUtils.createFile(articleFolioXmlDirectory.getAbsolutePath() + 
                    File.separatorChar + "Folio.xml");

            final InputStream articleFileDescriptorInputStream = _streamFactory.createFileInputStream(articleFileDescriptor);
            
            ArticleDescriptor articleDescriptor = _folioXmlReader.readArticleFolioXml(articleFileDescriptorInputStream, 
                    articleFolioXmlDirectory, _isRightBinding);

            // Reached only after a complete parse, so the article is never updated with a partial
            // descriptor; _key comes from Operation.
            _article.updateWith(_key, articleDescriptor);
            
        }
        catch (final FileNotFoundException fe)
        {
            // The two catch blocks differ only in error type, MISSING_DATA here and XML_PARSE
            // below; the issue id is taken from the article's folio.
            _loggingService.createLogBuilder()
                .setIssueId(_article.getFolio().getId())
                .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
                .setArticleId(_article.getId())
                .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                .send();
            
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, fe, "Article manifest was not found %s", (Object) null);
            
            throw fe;
        }
        catch (final FolioReaderException folioException)
        {
            _loggingService.createLogBuilder()
                .setIssueId(_article.getFolio().getId())
                .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                .setArticleId(_article.getId())
                .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                .send();
            
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, folioException, "Exception thrown while reading folio.");
            
            throw folioException;
        }
    }
}
