/*
 * Maps NewsById objects to rows of the NEWS_BY_ID table for greenDAO's AbstractDao, which calls
 * these hooks when it saves, loads or deletes entities. Fourteen columns are written by bindValues
 * as statement parameters 1 to 14 and read back by readEntity from cursor positions offset to
 * offset+13, in the order fixed by createTable and Properties. Twelve columns are nullable: the
 * long key and eleven text fields. The two int fields, ArticClick and NewsType, are NOT NULL, so
 * they are always bound and always read. The _id key is filled in from the SQLite row id after an
 * insert and used by getKey and hasKey for later updates and deletes.
 */
package com.quanora.guangyuangovernment.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quanora.guangyuangovernment.entity.NewsById;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_BY_ID".
*/
public class NewsByIdDao extends AbstractDao<NewsById, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "NEWS_BY_ID";

    /**
     * Properties of entity NewsById.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column position: the cursor offset used in
         * readEntity and one less than the statement index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticID = new Property(1, String.class, "ArticID", false, "ARTIC_ID");
        public final static Property ArticTitle = new Property(2, String.class, "ArticTitle", false, "ARTIC_TITLE");
        public final static Property ArticDesc = new Property(3, String.class, "ArticDesc", false, "ARTIC_DESC");
        public final static Property ArticText = new Property(4, String.class, "ArticText", false, "ARTIC_TEXT");
        public final static Property TitleImage = new Property(5, String.class, "TitleImage", false, "TITLE_IMAGE");
        public final static Property ArticVideo = new Property(6, String.class, "ArticVideo", false, "ARTIC_VIDEO");
        public final static Property ArticSouse = new Property(7, String.class, "ArticSouse", false, "ARTIC_SOUSE");
        /**
         * Declared as primitive int, unlike the text fields, so its column is NOT NULL and it has
         * no null check when bound or read.
         */
        public final static Property ArticClick = new Property(8, int.class, "ArticClick", false, "ARTIC_CLICK");
        public final static Property CreatTime = new Property(9, String.class, "CreatTime", false, "CREAT_TIME");
        public final static Property ArticAttachmentList = new Property(10, String.class, "ArticAttachmentList", false, "ARTIC_ATTACHMENT_LIST");
        /**
         * Also a primitive int and NOT NULL, like ArticClick.
         */
        public final static Property NewsType = new Property(11, int.class, "NewsType", false, "NEWS_TYPE");
        /**
         * The column name INDEX is an SQL keyword; it works in the table SQL only because greenDAO
         * quotes every column name.
         */
        public final static Property Index = new Property(12, String.class, "Index", false, "INDEX");
        public final static Property Keywords = new Property(13, String.class, "Keywords", false, "KEYWORDS");
    }


    public NewsByIdDao(DaoConfig config) {
        super(config);
    }
    
    public NewsByIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so repeat calls do
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id. ARTIC_CLICK and NEWS_TYPE are NOT NULL,
        // so an insert that left them unbound would be rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_BY_ID\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTIC_ID\" TEXT," + // 1: ArticID
                "\"ARTIC_TITLE\" TEXT," + // 2: ArticTitle
                "\"ARTIC_DESC\" TEXT," + // 3: ArticDesc
                "\"ARTIC_TEXT\" TEXT," + // 4: ArticText
                "\"TITLE_IMAGE\" TEXT," + // 5: TitleImage
                "\"ARTIC_VIDEO\" TEXT," + // 6: ArticVideo
                "\"ARTIC_SOUSE\" TEXT," + // 7: ArticSouse
                "\"ARTIC_CLICK\" INTEGER NOT NULL ," + // 8: ArticClick
                "\"CREAT_TIME\" TEXT," + // 9: CreatTime
                "\"ARTIC_ATTACHMENT_LIST\" TEXT," + // 10: ArticAttachmentList
                "\"NEWS_TYPE\" INTEGER NOT NULL ," + // 11: NewsType
                "\"INDEX\" TEXT," + // 12: Index
                "\"KEYWORDS\" TEXT);"); // 13: Keywords
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_BY_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsById entity) {
        // The statement may still hold the previous entity's values, so all parameters are reset
        // to NULL first. Each skipped null field below is then stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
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
 
        String ArticText = entity.getArticText();
        if (ArticText != null) {
            stmt.bindString(5, ArticText);
        }
 
        String TitleImage = entity.getTitleImage();
        if (TitleImage != null) {
            stmt.bindString(6, TitleImage);
        }
 
        String ArticVideo = entity.getArticVideo();
        if (ArticVideo != null) {
            stmt.bindString(7, ArticVideo);
        }
 
        String ArticSouse = entity.getArticSouse();
        if (ArticSouse != null) {
            stmt.bindString(8, ArticSouse);
        }
        // An int can never be null, so it is always bound. This keeps the NOT NULL ARTIC_CLICK
        // column satisfied, with 0 as its default.
        stmt.bindLong(9, entity.getArticClick());
 
        String CreatTime = entity.getCreatTime();
        if (CreatTime != null) {
            stmt.bindString(10, CreatTime);
        }
 
        String ArticAttachmentList = entity.getArticAttachmentList();
        if (ArticAttachmentList != null) {
            stmt.bindString(11, ArticAttachmentList);
        }
        // Parameter 12 is NEWS_TYPE, the twelfth column. It is always bound for the same NOT NULL
        // reason as parameter 9.
        stmt.bindLong(12, entity.getNewsType());
 
        String Index = entity.getIndex();
        if (Index != null) {
            stmt.bindString(13, Index);
        }
 
        String Keywords = entity.getKeywords();
        if (Keywords != null) {
            stmt.bindString(14, Keywords);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for the platform SQLiteStatement. Any column added or
     * reordered must be changed in both, with the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsById entity) {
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
 
        String ArticText = entity.getArticText();
        if (ArticText != null) {
            stmt.bindString(5, ArticText);
        }
 
        String TitleImage = entity.getTitleImage();
        if (TitleImage != null) {
            stmt.bindString(6, TitleImage);
        }
 
        String ArticVideo = entity.getArticVideo();
        if (ArticVideo != null) {
            stmt.bindString(7, ArticVideo);
        }
 
        String ArticSouse = entity.getArticSouse();
        if (ArticSouse != null) {
            stmt.bindString(8, ArticSouse);
        }
        stmt.bindLong(9, entity.getArticClick());
 
        String CreatTime = entity.getCreatTime();
        if (CreatTime != null) {
            stmt.bindString(10, CreatTime);
        }
 
        String ArticAttachmentList = entity.getArticAttachmentList();
        if (ArticAttachmentList != null) {
            stmt.bindString(11, ArticAttachmentList);
        }
        stmt.bindLong(12, entity.getNewsType());
 
        String Index = entity.getIndex();
        if (Index != null) {
            stmt.bindString(13, Index);
        }
 
        String Keywords = entity.getKeywords();
        if (Keywords != null) {
            stmt.bindString(14, Keywords);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this entity's block; for example, offset 3 reads
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsById readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so they can sit after other columns in a joined
        // row. For example, with offset 2, ArticClick comes from column 10 and Keywords from
        // column 15. The two int columns skip isNull because they cannot be NULL.
        NewsById entity = new NewsById(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ArticID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ArticTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ArticDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ArticText
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // TitleImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ArticVideo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ArticSouse
            cursor.getInt(offset + 8), // ArticClick
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CreatTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ArticAttachmentList
            cursor.getInt(offset + 11), // NewsType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Index
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // Keywords
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsById entity, int offset) {
        // Refreshes an existing instance in place, using the same column positions as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArticText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitleImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArticVideo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArticSouse(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No null check, matching the NOT NULL column and the primitive int field.
        entity.setArticClick(cursor.getInt(offset + 8));
        entity.setCreatTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArticAttachmentList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNewsType(cursor.getInt(offset + 11));
        entity.setIndex(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setKeywords(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewsById entity, long rowId) {
        // rowId is the row SQLite reported for the insert, which equals _id. For example, an
        // entity inserted with a null id that gets row 7 now has id 7, so later updates target
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsById entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsById entity) {
        // Reads the id directly, so the entity passed in must not be null, unlike with getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao run update operations for NewsById rows.
        return true;
    }
    
}
