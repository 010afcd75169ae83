/*
 * Maps entity objects to rows of a second table of sixteen columns, keyed by an autoincrement long
 * _id. It keeps the first nine columns of the other table but has no poi_key, moves business_id to
 * position 9, and adds rec_id, status, lang, rpc_content, param1 and param2. Each property ordinal
 * is its column position in createTable, its cursor offset in the readers and, plus one, its
 * parameter index in the binders, so a new column needs matching edits in all of them. Inserts
 * bind values and then store the new row id through updateKeyAfterInsert; loads build or refill
 * entities from a cursor offset.
 */
package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tbl_poi_data_base_entity_for_rec2".
*/
public class PoiBaseLibDataBaseEntityForRecNewDao extends AbstractDao<PoiBaseLibDataBaseEntityForRecNew, Long> {

    /**
     * Literal repeated in createTable and dropTable; renaming the table means changing all three.
     */
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec2";

    /**
     * Properties of entity PoiBaseLibDataBaseEntityForRecNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key property. It is held as a nullable Long so a new entity can
         * be saved without an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
        public final static Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property City_id = new Property(4, int.class, "city_id", false, "city_id");
        public final static Property SaveTime = new Property(5, long.class, "saveTime", false, "save_time");
        public final static Property User_id = new Property(6, String.class, "user_id", false, "user_id");
        public final static Property AddressType = new Property(7, int.class, "addressType", false, "address_type");
        public final static Property City_name = new Property(8, String.class, "city_name", false, "city_name");
        /**
         * Business_id sits at ordinal 9 here, not 10 as in the other table, so offsets must not be
         * copied between the two DAOs unchanged.
         */
        public final static Property Business_id = new Property(9, String.class, "business_id", false, "business_id");
        public final static Property Rec_id = new Property(10, String.class, "rec_id", false, "rec_id");
        /**
         * Status and Param1, like City_id, SaveTime and AddressType, are primitive and map to NOT
         * NULL INTEGER columns.
         */
        public final static Property Status = new Property(11, int.class, "status", false, "status");
        public final static Property Lang = new Property(12, String.class, "lang", false, "lang");
        public final static Property Rpc_content = new Property(13, String.class, "rpc_content", false, "rpc_content");
        public final static Property Param1 = new Property(14, int.class, "param1", false, "param1");
        public final static Property Param2 = new Property(15, String.class, "param2", false, "param2");
    }


    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config) {
        super(config);
    }
    
    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so running setup again on an existing table is a no-op
        // rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_poi_data_base_entity_for_rec2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"poi_id\" TEXT," + // 1: poi_id
                "\"displayname\" TEXT," + // 2: displayname
                "\"address\" TEXT," + // 3: address
                "\"city_id\" INTEGER NOT NULL ," + // 4: city_id
                "\"save_time\" INTEGER NOT NULL ," + // 5: saveTime
                "\"user_id\" TEXT," + // 6: user_id
                "\"address_type\" INTEGER NOT NULL ," + // 7: addressType
                "\"city_name\" TEXT," + // 8: city_name
                "\"business_id\" TEXT," + // 9: business_id
                "\"rec_id\" TEXT," + // 10: rec_id
                "\"status\" INTEGER NOT NULL ," + // 11: status
                "\"lang\" TEXT," + // 12: lang
                "\"rpc_content\" TEXT," + // 13: rpc_content
                "\"param1\" INTEGER NOT NULL ," + // 14: param1
                "\"param2\" TEXT);"); // 15: param2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_poi_data_base_entity_for_rec2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity) {
        // The statement is reused. Each null field is skipped below, and without this clear its
        // slot would keep the last row's value instead of NULL.
        stmt.clearBindings();
 
        // Leaving parameter 1 unbound for a null id inserts NULL into the AUTOINCREMENT key, so
        // SQLite picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String poi_id = entity.getPoi_id();
        if (poi_id != null) {
            stmt.bindString(2, poi_id);
        }
 
        String displayname = entity.getDisplayname();
        if (displayname != null) {
            stmt.bindString(3, displayname);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        stmt.bindLong(5, entity.getCity_id());
        stmt.bindLong(6, entity.getSaveTime());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
        stmt.bindLong(8, entity.getAddressType());
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(9, city_name);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(10, business_id);
        }
 
        String rec_id = entity.getRec_id();
        if (rec_id != null) {
            stmt.bindString(11, rec_id);
        }
        // Status has ordinal 11 and so binds at index 12; the int value widens to long for
        // bindLong.
        stmt.bindLong(12, entity.getStatus());
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(13, lang);
        }
 
        String rpc_content = entity.getRpc_content();
        if (rpc_content != null) {
            stmt.bindString(14, rpc_content);
        }
        // Param1, ordinal 14, binds at 15. The trailing param2, ordinal 15, binds at 16, the last
        // of sixteen parameters.
        stmt.bindLong(15, entity.getParam1());
 
        String param2 = entity.getParam2();
        if (param2 != null) {
            stmt.bindString(16, param2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; any change
        // to one needs the same change in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String poi_id = entity.getPoi_id();
        if (poi_id != null) {
            stmt.bindString(2, poi_id);
        }
 
        String displayname = entity.getDisplayname();
        if (displayname != null) {
            stmt.bindString(3, displayname);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        stmt.bindLong(5, entity.getCity_id());
        stmt.bindLong(6, entity.getSaveTime());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
        stmt.bindLong(8, entity.getAddressType());
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(9, city_name);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(10, business_id);
        }
 
        String rec_id = entity.getRec_id();
        if (rec_id != null) {
            stmt.bindString(11, rec_id);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(13, lang);
        }
 
        String rpc_content = entity.getRpc_content();
        if (rpc_content != null) {
            stmt.bindString(14, rpc_content);
        }
        stmt.bindLong(15, entity.getParam1());
 
        String param2 = entity.getParam2();
        if (param2 != null) {
            stmt.bindString(16, param2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PoiBaseLibDataBaseEntityForRecNew readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow ordinal order. With offset 0, cursor column 13 becomes
        // rpc_content; with offset 5, as after five leading columns from another table, the same
        // value comes from column 18. Primitive columns skip the isNull check because the schema
        // forbids NULL there.
        PoiBaseLibDataBaseEntityForRecNew entity = new PoiBaseLibDataBaseEntityForRecNew( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // poi_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.getInt(offset + 4), // city_id
            cursor.getLong(offset + 5), // saveTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_id
            cursor.getInt(offset + 7), // addressType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // business_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rec_id
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lang
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // rpc_content
            cursor.getInt(offset + 14), // param1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // param2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRecNew entity, int offset) {
        // Overwrites every field of an existing instance from the row, so an object already held
        // can be refreshed rather than replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoi_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity_id(cursor.getInt(offset + 4));
        entity.setSaveTime(cursor.getLong(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddressType(cursor.getInt(offset + 7));
        entity.setCity_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBusiness_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRec_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setLang(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRpc_content(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setParam1(cursor.getInt(offset + 14));
        entity.setParam2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRecNew entity, long rowId) {
        // Writes the new row id back, so hasKey becomes true for this object and later updates
        // target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PoiBaseLibDataBaseEntityForRecNew entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PoiBaseLibDataBaseEntityForRecNew entity) {
        // Requires a non-null entity, as it calls getId directly. It is true only once an id is
        // set, by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
