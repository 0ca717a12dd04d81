/*
 * Maps DBean objects to and from rows of the SQLite table "DBean" for greenDAO. The table has a
 * text primary key column S1, seventeen more text columns that allow NULL, and three integer
 * columns (S7, S9, S19) declared NOT NULL. createTable and dropTable manage the schema. The
 * bindValues overloads write an entity's fields into a prepared statement. readKey and the
 * readEntity overloads rebuild values from a cursor, and the key methods treat S1 as the entity's
 * identity. Four things must list the 21 columns in the same order: the Properties ordinals, the
 * CREATE TABLE statement, the bind indices and the cursor offsets.
 */
package com.ixranex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixranex.lsintell.data.DBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DBean".
 */
public class DBeanDao extends AbstractDao<DBean, String> {

    /**
     * The same table name is also written literally inside the SQL strings of createTable and
     * dropTable, so a rename must change all three places.
     */
    public static final String TABLENAME = "DBean";

    /**
     * Properties of entity DBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are: ordinal, Java type, property name, primary-key flag and
         * column name. The ordinal equals the cursor offset used in readEntity and is one less
         * than the bind index, so S1 is offset 0 and bind index 1. S1 is the only property with
         * the primary-key flag set to true.
         */
        public final static Property S1 = new Property(0, String.class, "s1", true, "S1");
        public final static Property S2 = new Property(1, String.class, "s2", false, "S2");
        public final static Property S3 = new Property(2, String.class, "s3", false, "S3");
        public final static Property S4 = new Property(3, String.class, "s4", false, "S4");
        public final static Property S5 = new Property(4, String.class, "s5", false, "S5");
        public final static Property S6 = new Property(5, String.class, "s6", false, "S6");
        /**
         * S7 is an int property, so its column is INTEGER NOT NULL. It is bound and read with no
         * null check, unlike the String properties.
         */
        public final static Property S7 = new Property(6, int.class, "s7", false, "S7");
        public final static Property S8 = new Property(7, String.class, "s8", false, "S8");
        public final static Property S9 = new Property(8, int.class, "s9", false, "S9");
        public final static Property S10 = new Property(9, String.class, "s10", false, "S10");
        public final static Property S11 = new Property(10, String.class, "s11", false, "S11");
        public final static Property S12 = new Property(11, String.class, "s12", false, "S12");
        public final static Property S13 = new Property(12, String.class, "s13", false, "S13");
        public final static Property S14 = new Property(13, String.class, "s14", false, "S14");
        public final static Property S15 = new Property(14, String.class, "s15", false, "S15");
        public final static Property S16 = new Property(15, String.class, "s16", false, "S16");
        public final static Property S17 = new Property(16, String.class, "s17", false, "S17");
        public final static Property S18 = new Property(17, String.class, "s18", false, "S18");
        public final static Property S19 = new Property(18, int.class, "s19", false, "S19");
        public final static Property S20 = new Property(19, String.class, "s20", false, "S20");
        public final static Property S21 = new Property(20, String.class, "s21", false, "S21");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public DBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao together with the config.
     */
    public DBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS. Calling it on a
        // database that already has the table then does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order 0 to 20. Only S1, S7, S9 and S19 carry NOT NULL, which
        // matches the fields that bindValues binds unconditionally or that form the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DBean\" (" +
                "\"S1\" TEXT PRIMARY KEY NOT NULL ," + // 0: s1
                "\"S2\" TEXT," + // 1: s2
                "\"S3\" TEXT," + // 2: s3
                "\"S4\" TEXT," + // 3: s4
                "\"S5\" TEXT," + // 4: s5
                "\"S6\" TEXT," + // 5: s6
                "\"S7\" INTEGER NOT NULL ," + // 6: s7
                "\"S8\" TEXT," + // 7: s8
                "\"S9\" INTEGER NOT NULL ," + // 8: s9
                "\"S10\" TEXT," + // 9: s10
                "\"S11\" TEXT," + // 10: s11
                "\"S12\" TEXT," + // 11: s12
                "\"S13\" TEXT," + // 12: s13
                "\"S14\" TEXT," + // 13: s14
                "\"S15\" TEXT," + // 14: s15
                "\"S16\" TEXT," + // 15: s16
                "\"S17\" TEXT," + // 16: s17
                "\"S18\" TEXT," + // 17: s18
                "\"S19\" INTEGER NOT NULL ," + // 18: s19
                "\"S20\" TEXT," + // 19: s20
                "\"S21\" TEXT);"); // 20: s21
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not present does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBean entity) {
        // A null String field is simply not bound. Clearing first makes every skipped index bind
        // as NULL when the statement is reused for another entity. Without the clear, that index
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        String s1 = entity.getS1();
        if (s1 != null) {
            // Bind indices are 1-based: the index is the Property ordinal plus one, so s1 with
            // ordinal 0 goes to index 1.
            stmt.bindString(1, s1);
        }
 
        String s2 = entity.getS2();
        if (s2 != null) {
            stmt.bindString(2, s2);
        }
 
        String s3 = entity.getS3();
        if (s3 != null) {
            stmt.bindString(3, s3);
        }
 
        String s4 = entity.getS4();
        if (s4 != null) {
            stmt.bindString(4, s4);
        }
 
        String s5 = entity.getS5();
        if (s5 != null) {
            stmt.bindString(5, s5);
        }
 
        String s6 = entity.getS6();
        if (s6 != null) {
            stmt.bindString(6, s6);
        }
        // The int getters are bound with bindLong and always bound, so these columns never receive
        // NULL and satisfy their NOT NULL constraint.
        stmt.bindLong(7, entity.getS7());
 
        String s8 = entity.getS8();
        if (s8 != null) {
            stmt.bindString(8, s8);
        }
        stmt.bindLong(9, entity.getS9());
 
        String s10 = entity.getS10();
        if (s10 != null) {
            stmt.bindString(10, s10);
        }
 
        String s11 = entity.getS11();
        if (s11 != null) {
            stmt.bindString(11, s11);
        }
 
        String s12 = entity.getS12();
        if (s12 != null) {
            stmt.bindString(12, s12);
        }
 
        String s13 = entity.getS13();
        if (s13 != null) {
            stmt.bindString(13, s13);
        }
 
        String s14 = entity.getS14();
        if (s14 != null) {
            stmt.bindString(14, s14);
        }
 
        String s15 = entity.getS15();
        if (s15 != null) {
            stmt.bindString(15, s15);
        }
 
        String s16 = entity.getS16();
        if (s16 != null) {
            stmt.bindString(16, s16);
        }
 
        String s17 = entity.getS17();
        if (s17 != null) {
            stmt.bindString(17, s17);
        }
 
        String s18 = entity.getS18();
        if (s18 != null) {
            stmt.bindString(18, s18);
        }
        // S19 is the last integer column, at ordinal 18 and therefore bind index 19.
        stmt.bindLong(19, entity.getS19());
 
        String s20 = entity.getS20();
        if (s20 != null) {
            stmt.bindString(20, s20);
        }
 
        String s21 = entity.getS21();
        if (s21 != null) {
            stmt.bindString(21, s21);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written for the platform SQLiteStatement
     * type. Any change to a column's index or null handling must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBean entity) {
        // Clears leftover bindings for the same reason as in the other overload: skipped null
        // fields must end up NULL, not stale.
        stmt.clearBindings();
 
        String s1 = entity.getS1();
        if (s1 != null) {
            stmt.bindString(1, s1);
        }
 
        String s2 = entity.getS2();
        if (s2 != null) {
            stmt.bindString(2, s2);
        }
 
        String s3 = entity.getS3();
        if (s3 != null) {
            stmt.bindString(3, s3);
        }
 
        String s4 = entity.getS4();
        if (s4 != null) {
            stmt.bindString(4, s4);
        }
 
        String s5 = entity.getS5();
        if (s5 != null) {
            stmt.bindString(5, s5);
        }
 
        String s6 = entity.getS6();
        if (s6 != null) {
            stmt.bindString(6, s6);
        }
        stmt.bindLong(7, entity.getS7());
 
        String s8 = entity.getS8();
        if (s8 != null) {
            stmt.bindString(8, s8);
        }
        stmt.bindLong(9, entity.getS9());
 
        String s10 = entity.getS10();
        if (s10 != null) {
            stmt.bindString(10, s10);
        }
 
        String s11 = entity.getS11();
        if (s11 != null) {
            stmt.bindString(11, s11);
        }
 
        String s12 = entity.getS12();
        if (s12 != null) {
            stmt.bindString(12, s12);
        }
 
        String s13 = entity.getS13();
        if (s13 != null) {
            stmt.bindString(13, s13);
        }
 
        String s14 = entity.getS14();
        if (s14 != null) {
            stmt.bindString(14, s14);
        }
 
        String s15 = entity.getS15();
        if (s15 != null) {
            stmt.bindString(15, s15);
        }
 
        String s16 = entity.getS16();
        if (s16 != null) {
            stmt.bindString(16, s16);
        }
 
        String s17 = entity.getS17();
        if (s17 != null) {
            stmt.bindString(17, s17);
        }
 
        String s18 = entity.getS18();
        if (s18 != null) {
            stmt.bindString(18, s18);
        }
        stmt.bindLong(19, entity.getS19());
 
        String s20 = entity.getS20();
        if (s20 != null) {
            stmt.bindString(20, s20);
        }
 
        String s21 = entity.getS21();
        if (s21 != null) {
            stmt.bindString(21, s21);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is S1 at the given offset, and returns null if that
        // cell is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBean readEntity(Cursor cursor, int offset) {
        // Every column is read at offset plus its ordinal. With offset 3, for example, s1 comes
        // from column 3 and s21 from column 23. The values are passed to the DBean constructor by
        // position, so their order must match the constructor's parameter order.
        DBean entity = new DBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // s1
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // s2
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // s3
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // s4
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // s5
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // s6
            cursor.getInt(offset + 6), // s7
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // s8
            cursor.getInt(offset + 8), // s9
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // s10
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // s11
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // s12
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // s13
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // s14
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // s15
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // s16
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // s17
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // s18
            cursor.getInt(offset + 18), // s19
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // s20
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // s21
        );
        // Returns a new object. The three-argument overload below instead fills an existing
        // instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBean entity, int offset) {
        // Refreshes a caller-supplied entity in place, using the same offsets and null checks as
        // the constructor-based readEntity.
        entity.setS1(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setS2(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setS3(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setS4(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setS5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setS6(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt is called with no isNull check, which relies on the NOT NULL constraint on S7
        // created in createTable.
        entity.setS7(cursor.getInt(offset + 6));
        entity.setS8(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setS9(cursor.getInt(offset + 8));
        entity.setS10(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setS11(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setS12(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setS13(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setS14(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setS15(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setS16(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setS17(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setS18(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setS19(cursor.getInt(offset + 18));
        entity.setS20(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // S21 is the last column, at offset plus 20. Adding a column means extending this list,
        // the constructor call, both bindValues overloads and the DDL together.
        entity.setS21(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DBean entity, long rowId) {
        // The key is the text column S1, not the SQLite row id, so rowId is ignored and the
        // entity's existing S1 is returned unchanged.
        return entity.getS1();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBean entity) {
        // Tolerates a null entity by returning a null key instead of throwing.
        if(entity != null) {
            return entity.getS1();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DBean entity) {
        // Unlike getKey, this expects a non-null entity. An entity whose S1 is null is reported as
        // having no key.
        return entity.getS1() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated as well as
        // inserted and deleted.
        return true;
    }
    
}
