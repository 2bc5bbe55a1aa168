/*
 * Maps LeaderList objects to rows of the LEADER_LIST table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates, loads or deletes entities. Writes go through bindValues,
 * which fills statement parameters 1 to 8 in the column order set by createTable and Properties.
 * Reads go through readKey and readEntity, which take the same columns from a cursor starting at a
 * given offset. The _id column is the key: after an insert, updateKeyAfterInsert copies the new
 * row id into the entity, and getKey and hasKey later read it back for updates and deletes. The
 * table must exist, via createTable, before any of these run.
 */
package com.quanora.guangyuangovernment.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quanora.guangyuangovernment.entity.LeaderList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEADER_LIST".
*/
public class LeaderListDao extends AbstractDao<LeaderList, Long> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL below.
     */
    public static final String TABLENAME = "LEADER_LIST";

    /**
     * Properties of entity LeaderList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: it is the offset added when reading a cursor
         * and one less than the parameter index used in bindValues. The true flag marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LeaderId = new Property(1, String.class, "LeaderId", false, "LEADER_ID");
        public final static Property LeaderName = new Property(2, String.class, "LeaderName", false, "LEADER_NAME");
        public final static Property LeaderPicture = new Property(3, String.class, "LeaderPicture", false, "LEADER_PICTURE");
        public final static Property JobName = new Property(4, String.class, "JobName", false, "JOB_NAME");
        public final static Property WorkDesc = new Property(5, String.class, "WorkDesc", false, "WORK_DESC");
        public final static Property Resume = new Property(6, String.class, "Resume", false, "RESUME");
        public final static Property DataList = new Property(7, String.class, "DataList", false, "DATA_LIST");
    }


    public LeaderListDao(DaoConfig config) {
        super(config);
    }
    
    public LeaderListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so a second call on the
        // same database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns one
        // when NULL is inserted. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"LEADER_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEADER_ID\" TEXT," + // 1: LeaderId
                "\"LEADER_NAME\" TEXT," + // 2: LeaderName
                "\"LEADER_PICTURE\" TEXT," + // 3: LeaderPicture
                "\"JOB_NAME\" TEXT," + // 4: JobName
                "\"WORK_DESC\" TEXT," + // 5: WorkDesc
                "\"RESUME\" TEXT," + // 6: Resume
                "\"DATA_LIST\" TEXT);"); // 7: DataList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEADER_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LeaderList entity) {
        // Statements are reused across entities, so every parameter is reset to NULL first. Each
        // null field below is then skipped and stored as NULL, rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String LeaderId = entity.getLeaderId();
        if (LeaderId != null) {
            stmt.bindString(2, LeaderId);
        }
 
        String LeaderName = entity.getLeaderName();
        if (LeaderName != null) {
            stmt.bindString(3, LeaderName);
        }
 
        String LeaderPicture = entity.getLeaderPicture();
        if (LeaderPicture != null) {
            stmt.bindString(4, LeaderPicture);
        }
 
        String JobName = entity.getJobName();
        if (JobName != null) {
            stmt.bindString(5, JobName);
        }
 
        String WorkDesc = entity.getWorkDesc();
        if (WorkDesc != null) {
            stmt.bindString(6, WorkDesc);
        }
 
        String Resume = entity.getResume();
        if (Resume != null) {
            stmt.bindString(7, Resume);
        }
 
        String DataList = entity.getDataList();
        if (DataList != null) {
            stmt.bindString(8, DataList);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement. Both versions must keep the same index order,
     * or rows would be written differently depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LeaderList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String LeaderId = entity.getLeaderId();
        if (LeaderId != null) {
            stmt.bindString(2, LeaderId);
        }
 
        String LeaderName = entity.getLeaderName();
        if (LeaderName != null) {
            stmt.bindString(3, LeaderName);
        }
 
        String LeaderPicture = entity.getLeaderPicture();
        if (LeaderPicture != null) {
            stmt.bindString(4, LeaderPicture);
        }
 
        String JobName = entity.getJobName();
        if (JobName != null) {
            stmt.bindString(5, JobName);
        }
 
        String WorkDesc = entity.getWorkDesc();
        if (WorkDesc != null) {
            stmt.bindString(6, WorkDesc);
        }
 
        String Resume = entity.getResume();
        if (Resume != null) {
            stmt.bindString(7, Resume);
        }
 
        String DataList = entity.getDataList();
        if (DataList != null) {
            stmt.bindString(8, DataList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. The offset lets that block start
        // later in a joined row; for example, offset 5 reads _id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LeaderList readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order. Each column is checked with isNull first, because
        // getLong or getString on a NULL column would not give back null.
        LeaderList entity = new LeaderList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // LeaderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LeaderName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // LeaderPicture
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // JobName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // WorkDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Resume
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // DataList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LeaderList entity, int offset) {
        // Refreshes an existing object in place from the same column layout, so the caller's
        // instance is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLeaderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeaderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLeaderPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWorkDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResume(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LeaderList entity, long rowId) {
        // rowId is the value SQLite returned for the insert, and _id is the row id, so this is the
        // primary key. For example, an entity inserted with a null id that lands in row 42 now has
        // id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LeaderList entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LeaderList entity) {
        // Unlike getKey, this reads the id directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity's rows may be changed with update
        // calls.
        return true;
    }
    
}
