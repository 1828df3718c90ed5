/*
 * Maps an Operation-typed field to a string column holding the operation's id, and rebuilds the
 * object on read by looking that id up across four operation tables in turn: SectionDownload,
 * SectionUpdate, FolioDownload, then FolioUpdate. The first table that returns a row wins, and an
 * id found in none of them yields null rather than an error. Only operations that implement
 * Persistable are written as their id; others are stored as null. The type is shared through
 * getSingleton and reports itself as not comparable and not usable as an id.
 */
package com.cyvadex.niched.lafemmenue.android.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.support.DatabaseResults;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioUpdate;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.library.operation.SectionDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.SectionUpdate;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;

import java.lang.reflect.Field;
import java.sql.SQLException;

public class OperationType extends BaseDataType
{
    private static final OperationType _singleton = new OperationType();

    private static final String[] _associatedClassNames = {"com.cyvadex.niched.lafemmenue.android.library.operation.Operation"};

    private OperationType()
    {
        super(SqlType.STRING, new Class[0]);
    }

    protected OperationType(SqlType sqlType, Class<?>[] classes)
    {
        super(sqlType, classes);
    }

    public static OperationType getSingleton()
    {
        return _singleton;
    }

    @Override
    public String[] getAssociatedClassNames()
    {
        return _associatedClassNames;
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException
    {
        String id = (String) sqlArg;
        // The order of this chain decides the returned subtype: if the same id existed in more
        // than one table, the earliest DAO that has it wins.
        Operation operation = SectionDownload.getDao().queryForId(id);
        if (operation == null)
        {
            operation = SectionUpdate.getDao().queryForId(id);
        }
        if (operation == null)
        {
            operation = FolioDownload.getDao().queryForId(id);
        }
        if (operation == null)
        {
            operation = FolioUpdate.getDao().queryForId(id);
        }
        // Null when no operation table holds this id
        return operation;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException
    {
        try
        {
            Operation operation = (Operation) javaObject;
            // A non-persistable operation writes a null column, so the operation itself cannot be
            // recovered from that row. An object that is not an Operation fails the cast and is
            // wrapped in an SQLException.
            return (operation instanceof Persistable ? operation.getId() : null);
        }
        catch (Exception e)
        {
            throw SqlExceptionUtil.create("Could not serialize Operation: " + javaObject, e);
        }
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException
    {
        throw new SQLException("Default values for Operation types are not supported");
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException
    {
        return results.getString(columnPos);
    }

    @Override
    public boolean isValidForField(Field field)
    {
        return (Operation.class.isAssignableFrom(field.getType()));
    }

    @Override
    public boolean isComparable()
    {
        return false;
    }

    @Override
    public boolean isAppropriateId()
    {
        return false;
    }

    @Override
    public Class<?> getPrimaryClass()
    {
        return Operation.class;
    }
}
