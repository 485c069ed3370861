package com.alredex.audioedittrack.data.db;

import app.draft.dao.TrackDraftDao;
import app.draft.dao.TrackDraftDaoImpl;

import h1.k0_2;
import h1.m0_2;
import h1.o_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k1.h_2;

@SuppressWarnings("unchecked")
public final class DbOpenHelper_Impl extends DbOpenHelper {
  /**
   * Volatile so that the double-checked creation in getMultiTrackDraftDao publishes a fully built
   * DAO to other threads.
   */
  public volatile TrackDraftDao multiTrackDraftDao;

  @Override
  public o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // multi_track_draft is the only table tracked here; there are no shadow tables or views.
    return new o_2(this, _shadowTablesMap, _viewTables, "multi_track_draft");
  }

  @Override
  public h_2 h(h1.f_2 configuration) {
    final m0_2 _openCallback = new m0_2(configuration, new m0_2.b_2(1) {
      @Override
      public void a(k1.g_2 _db) {
        // This DDL must agree with the column and index checks in g below. A mismatch makes that
        // check fail when the database is opened.
        _db.i("CREATE TABLE IF NOT EXISTS `multi_track_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_draft_id` TEXT, `track_draft_name` TEXT, `track_info_list` TEXT, `track_view_info` TEXT, `create_time` INTEGER NOT NULL)");
        // Two drafts can never share a track_draft_id, though SQLite still allows several rows
        // with NULL.
        _db.i("CREATE UNIQUE INDEX IF NOT EXISTS `index_multi_track_draft_track_draft_id` ON `multi_track_draft` (`track_draft_id`)");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed after the callback below.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f8e9397e93b15fa789b4ae96cfc672d')");
      }

      @Override
      public void b(k1.g_2 _db) {
        // Drops the only table, which discards every draft, before notifying the registered
        // callbacks.
        _db.i("DROP TABLE IF EXISTS `multi_track_draft`");
        if (DbOpenHelper_Impl.this.h != null) {
          for (int _i = 0, _size = DbOpenHelper_Impl.this.h.size(); _i < _size; _i++) {
            ((k0_2.b_2) DbOpenHelper_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void c(k1.g_2 _db) {
        if (DbOpenHelper_Impl.this.h != null) {
          for (int _i = 0, _size = DbOpenHelper_Impl.this.h.size(); _i < _size; _i++) {
            ((k0_2.b_2) DbOpenHelper_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(k1.g_2 _db) {
        DbOpenHelper_Impl.this.a = _db;
        DbOpenHelper_Impl.this.u(_db);
        if (DbOpenHelper_Impl.this.h != null) {
          for (int _i = 0, _size = DbOpenHelper_Impl.this.h.size(); _i < _size; _i++) {
            ((k0_2.b_2) DbOpenHelper_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(k1.g_2 _db) {
      }

      @Override
      public void f(k1.g_2 _db) {
        j1.b_2.a(_db);
      }

      @Override
      public m0_2.c_2 g(k1.g_2 _db) {
        final HashMap<String, j1.e_2.a_2> _columnsMultiTrackDraft = new HashMap<String, j1.e_2.a_2>(6);
        // The true flags on id and create_time mirror their NOT NULL in the CREATE TABLE.
        _columnsMultiTrackDraft.put("id", new j1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMultiTrackDraft.put("track_draft_id", new j1.e_2.a_2("track_draft_id", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("track_draft_name", new j1.e_2.a_2("track_draft_name", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("track_info_list", new j1.e_2.a_2("track_info_list", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("track_view_info", new j1.e_2.a_2("track_view_info", "TEXT", false, 0, null, 1));
        _columnsMultiTrackDraft.put("create_time", new j1.e_2.a_2("create_time", "INTEGER", true, 0, null, 1));
        final HashSet<j1.e_2.c_2> _foreignKeysMultiTrackDraft = new HashSet<j1.e_2.c_2>(0);
        final HashSet<j1.e_2.e_3> _indicesMultiTrackDraft = new HashSet<j1.e_2.e_3>(1);
        _indicesMultiTrackDraft.add(new j1.e_2.e_3("index_multi_track_draft_track_draft_id", true, Arrays.asList("track_draft_id"), Arrays.asList("ASC")));
        final j1.e_2 _infoMultiTrackDraft = new j1.e_2("multi_track_draft", _columnsMultiTrackDraft, _foreignKeysMultiTrackDraft, _indicesMultiTrackDraft);
        final j1.e_2 _existingMultiTrackDraft = j1.e_2.a(_db, "multi_track_draft");
        // The table read back from _db must match this description in columns and the unique
        // index. Otherwise both descriptions are reported.
        if (! _infoMultiTrackDraft.equals(_existingMultiTrackDraft)) {
          return new m0_2.c_2(false, "multi_track_draft(com.alredex.audioedittrack.data.db.model.MultiTrackDraft).\n"
                  + " Expected:\n" + _infoMultiTrackDraft + "\n"
                  + " Found:\n" + _existingMultiTrackDraft);
        }
        return new m0_2.c_2(true, null);
      }
    }, "4f8e9397e93b15fa789b4ae96cfc672d", "ba91541f72ff19c1d17927813b6f0ead");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final k1.h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<i1.a_2> j(Map<Class<Object>, Object> autoMigrationSpecs) {
    // No automatic migrations are supplied.
    return Arrays.asList();
  }

  @Override
  public Set<Class<Object>> o() {
    return new HashSet<Class<Object>>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TrackDraftDao.class, TrackDraftDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TrackDraftDao getMultiTrackDraftDao() {
    // The lock-free read is the fast path. The second check inside the lock stops two threads from
    // each creating a DAO.
    if (multiTrackDraftDao != null) {
      return multiTrackDraftDao;
    } else {
    synchronized(this) {
      if(multiTrackDraftDao == null) {
        multiTrackDraftDao = new TrackDraftDaoImpl(this);
      }
      return multiTrackDraftDao;
      }
    }
  }
}
