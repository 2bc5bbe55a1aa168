/*
 * Maps DataInfo objects to rows of the DATA_INFO table, whose columns are _id, TYPE and DATA in
 * that order. createTable and dropTable manage the table. The two bindValues methods write an
 * entity into statement slots 1 to 3, and readEntity and readKey read a row back by cursor offset.
 * updateKeyAfterInsert copies the new row id onto the entity. The table's column order, the
 * Properties ordinals, the bind slots and the cursor offsets must stay in step.
 */
package com.quanora.guangyuangovernment.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quanora.guangyuangovernment.entity.DataInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_INFO".
*/
public class DataInfoDao extends AbstractDao<DataInfo, Long> {

    public static final String TABLENAME = "DATA_INFO";

    /**
     * Properties of entity DataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches slot 1 and cursor offset 0; the last argument is the SQL column name,
         * so queries built from these properties use _id, TYPE and DATA.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "Type", false, "TYPE");
        public final static Property Data = new Property(2, String.class, "Data", false, "DATA");
    }


    public DataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row. TYPE is NOT NULL to
        // match the int field, which always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: Type
                "\"DATA\" TEXT);"); // 2: Data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataInfo entity) {
        // Clears values left from the previous entity, so a null id or null Data goes out as SQL
        // NULL rather than as the earlier row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(3, Data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(3, Data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataInfo readEntity(Cursor cursor, int offset) {
        DataInfo entity = new DataInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // Type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DataInfo entity, long rowId) {
        // Writes the id that SQLite chose back onto the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataInfo entity) {
        // True once an id is set, either by the caller or by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
