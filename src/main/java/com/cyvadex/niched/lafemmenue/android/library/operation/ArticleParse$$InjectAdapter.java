/*
 * Dagger members-injection binding that fills ArticleParse's five @Inject fields and then the
 * fields Operation declares. attach must run first: it asks the linker for each dependency by key,
 * including the Operation members binding under a "members/" key. getDependencies reports all six
 * as members-injection dependencies so the graph can link and check them. injectMembers copies
 * each binding's current instance into the target's package-private fields, then passes the same
 * object to the supertype binding.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader;
import com.cyvadex.niched.lafemmenue.android.logging.LoggingService;
import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.cyvadex.niched.lafemmenue.android.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse>
{
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<StreamFactory> _streamFactory;
    private Binding<FileUtils> _fileUtils;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<LoggingService> _loggingService;
    private Binding<Operation> supertype;

    public ArticleParse$$InjectAdapter()
    {
        // A null provide key means this binding can only inject into an existing ArticleParse, not
        // construct one; false marks it as not a singleton, and ArticleParse.class is recorded as
        // the requirer.
        super(null, "members/com.cyvadex.niched.lafemmenue.android.library.operation.ArticleParse", false, ArticleParse.class);
    }

    @Override
    public void attach(final Linker linker)
    {
        _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader", ArticleParse.class);
        _streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.factories.StreamFactory", ArticleParse.class);
        _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.FileUtils", ArticleParse.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager", ArticleParse.class);
        _loggingService = (Binding<LoggingService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.logging.LoggingService", ArticleParse.class);
        supertype = (Binding<Operation>)linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.library.operation.Operation", ArticleParse.class, false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(_folioXmlReader);
        injectMembersBindings.add(_streamFactory);
        injectMembersBindings.add(_fileUtils);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_loggingService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(final ArticleParse object)
    {
        object._folioXmlReader = _folioXmlReader.get();
        object._streamFactory = _streamFactory.get();
        object._fileUtils = _fileUtils.get();
        object._persistenceManager = _persistenceManager.get();
        object._loggingService = _loggingService.get();
        // Runs last, so Operation's own fields are filled after this class's fields.
        supertype.injectMembers(object);
    }
}
