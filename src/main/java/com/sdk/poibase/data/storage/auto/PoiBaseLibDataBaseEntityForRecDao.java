/*
 * Maps entity objects to rows of one SQLite table of eleven columns, keyed by an autoincrement
 * long. Properties gives each field an ordinal that is also its column position in createTable and
 * its cursor offset in both readEntity methods. The same ordinal plus one is its bind index in
 * both bindValues methods, so all four must change together. On insert, values are bound, the
 * statement runs and the new row id goes to updateKeyAfterInsert. On load, readEntity reads a row
 * starting at a given column offset.
 */
package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tbl_poi_data_base_entity_for_rec".
*/
public class PoiBaseLibDataBaseEntityForRecDao extends AbstractDao<PoiBaseLibDataBaseEntityForRec, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec";

    /**
     * Properties of entity PoiBaseLibDataBaseEntityForRec.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key, and its field name id maps to column _id. SaveTime and
         * AddressType likewise map camel-case names to save_time and address_type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
        public final static Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        /**
         * City_id, SaveTime and AddressType use primitive types matching their NOT NULL INTEGER
         * columns, so these fields never hold null.
         */
        public final static Property City_id = new Property(4, int.class, "city_id", false, "city_id");
        public final static Property SaveTime = new Property(5, long.class, "saveTime", false, "save_time");
        public final static Property User_id = new Property(6, String.class, "user_id", false, "user_id");
        public final static Property AddressType = new Property(7, int.class, "addressType", false, "address_type");
        public final static Property City_name = new Property(8, String.class, "city_name", false, "city_name");
        public final static Property Poi_key = new Property(9, String.class, "poi_key", false, "poi_key");
        public final static Property Business_id = new Property(10, String.class, "business_id", false, "business_id");
    }


    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config) {
        super(config);
    }
    
    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // where the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_poi_data_base_entity_for_rec\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"poi_id\" TEXT," + // 1: poi_id
                "\"displayname\" TEXT," + // 2: displayname
                "\"address\" TEXT," + // 3: address
                "\"city_id\" INTEGER NOT NULL ," + // 4: city_id
                "\"save_time\" INTEGER NOT NULL ," + // 5: saveTime
                "\"user_id\" TEXT," + // 6: user_id
                "\"address_type\" INTEGER NOT NULL ," + // 7: addressType
                "\"city_name\" TEXT," + // 8: city_name
                "\"poi_key\" TEXT," + // 9: poi_key
                "\"business_id\" TEXT);"); // 10: business_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop runs on a database that lacks the table without an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_poi_data_base_entity_for_rec\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRec entity) {
        // The statement is reused across rows. Clearing first makes every field skipped below for
        // being null go in as SQL NULL rather than the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, and the resulting NULL lets the AUTOINCREMENT key
        // assign a new row id.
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
        // Primitive fields are bound without a null check. Bind indexes are the property ordinal
        // plus one, e.g. City_id with ordinal 4 goes to index 5.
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
 
        String poi_key = entity.getPoi_key();
        if (poi_key != null) {
            stmt.bindString(10, poi_key);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(11, business_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRec entity) {
        // Same binding as the DatabaseStatement overload above, but on a raw Android
        // SQLiteStatement; both must keep identical indexes.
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
 
        String poi_key = entity.getPoi_key();
        if (poi_key != null) {
            stmt.bindString(10, poi_key);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(11, business_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id. The offset lets the row's own columns begin after others, as
        // in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PoiBaseLibDataBaseEntityForRec readEntity(Cursor cursor, int offset) {
        // Arguments go to the entity constructor in ordinal order. Key and text columns turn SQL
        // NULL into Java null, while int and long columns are read directly because the schema
        // marks them NOT NULL.
        PoiBaseLibDataBaseEntityForRec entity = new PoiBaseLibDataBaseEntityForRec( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // poi_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.getInt(offset + 4), // city_id
            cursor.getLong(offset + 5), // saveTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_id
            cursor.getInt(offset + 7), // addressType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // poi_key
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // business_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRec entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor path,
        // so an object already held keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoi_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity_id(cursor.getInt(offset + 4));
        entity.setSaveTime(cursor.getLong(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddressType(cursor.getInt(offset + 7));
        entity.setCity_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPoi_key(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBusiness_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRec entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later updates and deletes of
        // the same object find its row. The returned value becomes its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PoiBaseLibDataBaseEntityForRec entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PoiBaseLibDataBaseEntityForRec entity) {
        // Unlike getKey, this needs a non-null entity. An entity not yet inserted, with no id,
        // reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
