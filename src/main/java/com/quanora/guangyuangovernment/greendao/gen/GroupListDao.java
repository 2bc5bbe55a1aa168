/*
 * Maps GroupList entities to rows of the GROUP_LIST table for greenDAO's AbstractDao. The static
 * createTable and dropTable run the schema SQL, bindValues copies an entity's fields into an
 * insert or update statement, and readKey and readEntity build or refill entities from a cursor
 * row. Property ordinals, bind indexes and cursor columns line up: a field with ordinal n binds at
 * index n + 1 and is read from column offset + n. The row id is the key, and after an insert the
 * base class writes it back through updateKeyAfterInsert.
 */
package com.quanora.guangyuangovernment.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quanora.guangyuangovernment.entity.GroupList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_LIST".
*/
public class GroupListDao extends AbstractDao<GroupList, Long> {

    public static final String TABLENAME = "GROUP_LIST";

    /**
     * Properties of entity GroupList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The _id column is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid itself; an
         * entity saved with a null id gets a fresh rowid, which becomes its key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupType = new Property(1, String.class, "GroupType", false, "GROUP_TYPE");
        public final static Property GroupListBean = new Property(2, String.class, "GroupListBean", false, "GROUP_LIST_BEAN");
    }


    public GroupListDao(DaoConfig config) {
        super(config);
    }
    
    public GroupListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_TYPE\" TEXT," + // 1: GroupType
                "\"GROUP_LIST_BEAN\" TEXT);"); // 2: GroupListBean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupList entity) {
        // Clearing first matters because a statement can be reused: null fields are skipped rather
        // than bound, so without clearing they would keep the previous entity's values instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String GroupType = entity.getGroupType();
        if (GroupType != null) {
            stmt.bindString(2, GroupType);
        }
 
        String GroupListBean = entity.getGroupListBean();
        if (GroupListBean != null) {
            stmt.bindString(3, GroupListBean);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String GroupType = entity.getGroupType();
        if (GroupType != null) {
            stmt.bindString(2, GroupType);
        }
 
        String GroupListBean = entity.getGroupListBean();
        if (GroupListBean != null) {
            stmt.bindString(3, GroupListBean);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a non-zero offset means this table's columns start later in
        // the row, so with offset 3 the id is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupList readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull first, so NULL text or id becomes a Java null; with
        // offset 0, GroupListBean comes from column 2, its ordinal.
        GroupList entity = new GroupList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // GroupType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // GroupListBean
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupList entity, int offset) {
        // Overwrites all three fields of an existing entity, so columns that are NULL in the row
        // set the fields to null rather than leaving old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupListBean(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupList entity, long rowId) {
        // Since _id aliases the rowid, the rowid returned by the insert is the new key and goes
        // straight into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
