/*
 * Maps HomeList entities to rows of the ten-column HOME_LIST table for greenDAO's AbstractDao.
 * createTable and dropTable issue the schema SQL; the two bindValues overloads fill an insert or
 * update statement from an entity, one for greenDAO's DatabaseStatement wrapper and one for
 * Android's SQLiteStatement, and bind exactly the same way; readKey and readEntity turn a cursor
 * row back into a key or an entity. Each field's Property ordinal n gives its bind index n + 1 and
 * its cursor column offset + n, so the Properties list, the CREATE TABLE column order, the bind
 * calls and the cursor reads must change together.
 */
package com.quanora.guangyuangovernment.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quanora.guangyuangovernment.entity.HomeList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_LIST".
*/
public class HomeListDao extends AbstractDao<HomeList, Long> {

    public static final String TABLENAME = "HOME_LIST";

    /**
     * Properties of entity HomeList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticID = new Property(1, String.class, "ArticID", false, "ARTIC_ID");
        public final static Property ArticTitle = new Property(2, String.class, "ArticTitle", false, "ARTIC_TITLE");
        public final static Property ArticDesc = new Property(3, String.class, "ArticDesc", false, "ARTIC_DESC");
        public final static Property TitleImage = new Property(4, String.class, "TitleImage", false, "TITLE_IMAGE");
        public final static Property CreatTime = new Property(5, String.class, "CreatTime", false, "CREAT_TIME");
        /**
         * NewsType is the only primitive field, so its column is NOT NULL and it is bound and read
         * without the null checks the other fields get.
         */
        public final static Property NewsType = new Property(6, int.class, "NewsType", false, "NEWS_TYPE");
        public final static Property Type = new Property(7, String.class, "Type", false, "TYPE");
        public final static Property Online = new Property(8, String.class, "Online", false, "ONLINE");
        public final static Property ClassId = new Property(9, String.class, "ClassId", false, "CLASS_ID");
    }


    public HomeListDao(DaoConfig config) {
        super(config);
    }
    
    public HomeListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any the table has ever
        // used, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ARTIC_ID\" TEXT," + // 1: ArticID
                "\"ARTIC_TITLE\" TEXT," + // 2: ArticTitle
                "\"ARTIC_DESC\" TEXT," + // 3: ArticDesc
                "\"TITLE_IMAGE\" TEXT," + // 4: TitleImage
                "\"CREAT_TIME\" TEXT," + // 5: CreatTime
                "\"NEWS_TYPE\" INTEGER NOT NULL ," + // 6: NewsType
                "\"TYPE\" TEXT," + // 7: Type
                "\"ONLINE\" TEXT," + // 8: Online
                "\"CLASS_ID\" TEXT);"); // 9: ClassId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeList entity) {
        // Clearing matters because greenDAO reuses statements: fields skipped for being null must
        // end up NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert gets a new AUTOINCREMENT id; an id that is set
        // is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ArticID = entity.getArticID();
        if (ArticID != null) {
            stmt.bindString(2, ArticID);
        }
 
        String ArticTitle = entity.getArticTitle();
        if (ArticTitle != null) {
            stmt.bindString(3, ArticTitle);
        }
 
        String ArticDesc = entity.getArticDesc();
        if (ArticDesc != null) {
            stmt.bindString(4, ArticDesc);
        }
 
        String TitleImage = entity.getTitleImage();
        if (TitleImage != null) {
            stmt.bindString(5, TitleImage);
        }
 
        String CreatTime = entity.getCreatTime();
        if (CreatTime != null) {
            stmt.bindString(6, CreatTime);
        }
        // Bound with no null check because an int cannot be null and the column rejects NULL; the
        // int widens to the long bindLong takes, at index 7 for ordinal 6.
        stmt.bindLong(7, entity.getNewsType());
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(8, Type);
        }
 
        String Online = entity.getOnline();
        if (Online != null) {
            stmt.bindString(9, Online);
        }
 
        String ClassId = entity.getClassId();
        if (ClassId != null) {
            stmt.bindString(10, ClassId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ArticID = entity.getArticID();
        if (ArticID != null) {
            stmt.bindString(2, ArticID);
        }
 
        String ArticTitle = entity.getArticTitle();
        if (ArticTitle != null) {
            stmt.bindString(3, ArticTitle);
        }
 
        String ArticDesc = entity.getArticDesc();
        if (ArticDesc != null) {
            stmt.bindString(4, ArticDesc);
        }
 
        String TitleImage = entity.getTitleImage();
        if (TitleImage != null) {
            stmt.bindString(5, TitleImage);
        }
 
        String CreatTime = entity.getCreatTime();
        if (CreatTime != null) {
            stmt.bindString(6, CreatTime);
        }
        stmt.bindLong(7, entity.getNewsType());
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(8, Type);
        }
 
        String Online = entity.getOnline();
        if (Online != null) {
            stmt.bindString(9, Online);
        }
 
        String ClassId = entity.getClassId();
        if (ClassId != null) {
            // ClassId, ordinal 9, takes the last of the ten bind indexes.
            stmt.bindString(10, ClassId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; a non-zero offset means this table's columns start later in
        // the row, so with offset 5 the id is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeList readEntity(Cursor cursor, int offset) {
        // Builds the entity in Properties order; every id or text column maps NULL to null, while
        // NewsType is read with getInt directly, relying on its NOT NULL column. With offset 0,
        // Online comes from column 8.
        HomeList entity = new HomeList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ArticID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ArticTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ArticDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TitleImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CreatTime
            cursor.getInt(offset + 6), // NewsType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Online
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ClassId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeList entity, int offset) {
        // Overwrites all ten fields of an existing entity, so columns that are NULL in the row set
        // the fields to null rather than leaving old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitleImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNewsType(cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOnline(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClassId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeList entity, long rowId) {
        // Under AUTOINCREMENT _id is still the rowid, so the rowid returned by the insert is the
        // new id and is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeList entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeList entity) {
        // True as soon as the id is set, whether by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
