/*
 * Maps a FolioPart-typed field to a string column for ORMLite. Writing stores the part's local
 * storage id, and reading looks that id up first in the Article table and then in the
 * OtherFolioPart table. The single shared instance comes from getSingleton, and a field is
 * accepted when its declared type is FolioPart or a subtype. Default values cannot be parsed, and
 * these fields cannot serve as ids.
 */
package com.cyvadex.niched.lafemmenue.android.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.support.DatabaseResults;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.FolioPart;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;

import java.lang.reflect.Field;
import java.sql.SQLException;

public class FolioPartType extends BaseDataType
{
    /**
     * Single shared instance handed out by getSingleton; the type keeps no per-field state, so one
     * instance serves every field.
     */
    private static final FolioPartType _singleton = new FolioPartType();

    private static final String[] _associatedClassNames = {"com.cyvadex.niched.lafemmenue.android.model.FolioPart"};

    private FolioPartType()
    {
        super(SqlType.STRING, new Class[0]);
    }

    protected FolioPartType(SqlType sqlType, Class<?>[] classes)
    {
        super(sqlType, classes);
    }

    public static FolioPartType getSingleton()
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
        // The column holds the local storage id written by javaToSqlArg. Article is tried first,
        // so an id present in both tables resolves to the Article. For example, an id missing from
        // Article but present in OtherFolioPart returns that OtherFolioPart.
        String id = (String) sqlArg;
        FolioPart part = Article.getDao().queryForId(id);
        if (part == null)
        {
            part = OtherFolioPart.getDao().queryForId(id);
        }
        // An id found in neither table fails the whole read with an SQLException instead of
        // leaving the field null.
        if (part == null)
        {
            throw new SQLException("Could not find FolioPart for id: " + id);
        }
        return part;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException
    {
        try
        {
            FolioPart part = (FolioPart) javaObject;
            // A null part stores a null column. Any other object that is not a FolioPart fails the
            // cast and is rethrown as an SQLException carrying the object's text.
            return part == null ? null : part.getLocalStorageId();
        }
        catch (Exception e)
        {
            throw SqlExceptionUtil.create("Could not serialize FolioPart: " + javaObject, e);
        }
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException
    {
        throw new SQLException("Default values for FolioPart types are not supported");
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException
    {
        return results.getString(columnPos);
    }

    @Override
    public boolean isValidForField(Field field)
    {
        return (FolioPart.class.isAssignableFrom(field.getType()));
    }

    @Override
    public boolean isComparable()
    {
        return true;
    }

    @Override
    public boolean isAppropriateId()
    {
        return false;
    }

    @Override
    public Class<?> getPrimaryClass()
    {
        return FolioPart.class;
    }
}
