/*
 * Implements the draft database on Room at schema version 1, with one table, multi_track_draft,
 * plus Room's master table. createOpenHelper attaches a RoomOpenHelper delegate that creates or
 * drops tables, validates the on-disk schema against the expected columns and index, and forwards
 * create, open and destructive-migration events to registered callbacks. The invalidation tracker
 * watches that table so observing queries re-run after writes. The DAO is built lazily once per
 * database, and clearAllTables empties the table inside a transaction.
 */
package com.alredex.audioedittrack.data.db;

import app.draft.dao.TrackDraftDao;
import app.draft.dao.TrackDraftDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


@SuppressWarnings("unchecked")
public final class DbOpenHelper_Impl extends DbOpenHelper {
  /**
   * volatile so the unlocked read in getMultiTrackDraftDao sees a fully constructed DAO published
   * by another thread.
   */
  public volatile TrackDraftDao multiTrackDraftDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables or views, so both maps are empty and only
    // multi_track_draft is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "multi_track_draft");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version; RoomOpenHelper compares the hash stored in
    // room_master_table with the hashes passed after this delegate and refuses to open on a
    // mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This DDL must agree with the column and index checks in onValidateSchema below. A mismatch makes that
        // check fail when the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `multi_track_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_draft_id` TEXT, `track_draft_name` TEXT, `track_info_list` TEXT, `track_view_info` TEXT, `create_time` INTEGER NOT NULL)");
        // The unique index rejects a second row with the same track_draft_id, while SQLite still
        // allows several rows whose track_draft_id is NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_multi_track_draft_track_draft_id` ON `multi_track_draft` (`track_draft_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that later opens check; it must equal the first hash
        // given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f8e9397e93b15fa789b4ae96cfc672d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the user table is dropped; callbacks are told of the destructive migration after
        // the drop.
        _db.execSQL("DROP TABLE IF EXISTS `multi_track_draft`");
        if (DbOpenHelper_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DbOpenHelper_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DbOpenHelper_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (DbOpenHelper_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DbOpenHelper_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DbOpenHelper_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialized and callbacks run, so both can
        // use it.
        DbOpenHelper_Impl.this.mDatabase = _db;
        DbOpenHelper_Impl.this.internalInitInvalidationTracker(_db);
        if (DbOpenHelper_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DbOpenHelper_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DbOpenHelper_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Arguments are name, type, not-null flag and primary-key position, so id is INTEGER, not
        // null and key column 1, while the TEXT columns are nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsMultiTrackDraft = new HashMap<String, TableInfo.Column>(6);
        _columnsMultiTrackDraft.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMultiTrackDraft.put("track_draft_id", new TableInfo.Column("track_draft_id", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("track_draft_name", new TableInfo.Column("track_draft_name", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("track_info_list", new TableInfo.Column("track_info_list", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("track_view_info", new TableInfo.Column("track_view_info", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultiTrackDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultiTrackDraft = new HashSet<TableInfo.Index>(1);
        // Must match the CREATE UNIQUE INDEX statement: the same name, unique, one column,
        // ascending.
        _indicesMultiTrackDraft.add(new TableInfo.Index("index_multi_track_draft_track_draft_id", true, Arrays.asList("track_draft_id"), Arrays.asList("ASC")));
        final TableInfo _infoMultiTrackDraft = new TableInfo("multi_track_draft", _columnsMultiTrackDraft, _foreignKeysMultiTrackDraft, _indicesMultiTrackDraft);
        // Reads the real table layout from the database; equality compares columns, foreign keys
        // and indices.
        final TableInfo _existingMultiTrackDraft = TableInfo.read(_db, "multi_track_draft");
        if (! _infoMultiTrackDraft.equals(_existingMultiTrackDraft)) {
          // Room fails the open with this message, which shows both the expected and the found
          // layout.
          return new RoomOpenHelper.ValidationResult(false, "multi_track_draft(com.alredex.audioedittrack.data.db.model.MultiTrackDraft).\n"
                  + " Expected:\n" + _infoMultiTrackDraft + "\n"
                  + " Found:\n" + _existingMultiTrackDraft);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4f8e9397e93b15fa789b4ae96cfc672d", "ba91541f72ff19c1d17927813b6f0ead");
    // configuration.name picks the database file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, so moving past version 1 needs manual migrations or a
    // destructive fallback set on the builder.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which type converters the DAO implementation needs, so it can check they were
    // supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TrackDraftDao.class, TrackDraftDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes rows but keeps the table and index; the AUTOINCREMENT counter is not reset, so if
      // the last id was 7 the next insert gets 8.
      _db.execSQL("DELETE FROM `multi_track_draft`");
      super.setTransactionSuccessful();
    } finally {
      // In finally so a failed delete rolls back and the transaction is always closed.
      super.endTransaction();
    }
  }

  @Override
  public TrackDraftDao getMultiTrackDraftDao() {
    // Fast path without locking once the DAO exists.
    if (multiTrackDraftDao != null) {
      return multiTrackDraftDao;
    } else {
    synchronized(this) {
      // Checked again under the lock so two threads racing past the first check do not each create
      // a DAO.
      if(multiTrackDraftDao == null) {
        multiTrackDraftDao = new TrackDraftDaoImpl(this);
      }
      return multiTrackDraftDao;
      }
    }
  }
}
