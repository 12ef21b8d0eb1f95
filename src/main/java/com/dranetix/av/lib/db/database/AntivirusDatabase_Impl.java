/*
 * Defines the SQLite store behind AntivirusDatabase, built on Room, for seven tables: abnormal,
 * cache, hash, ignores, mark, upload and virus. createOpenHelper gives Room a delegate that does
 * three jobs: it creates the schema on a fresh file, checks an existing file's tables against the
 * expected layout, and passes lifecycle events on to any callbacks registered with RoomDatabase.
 * The invalidation tracker watches the same seven table names, so observers are told when those
 * tables change. clearAllTables empties every table in one transaction, then checkpoints and
 * vacuums the file. Each DAO getter builds its implementation, passing this database, on first use
 * and returns that same object afterwards.
 */
package com.dranetix.av.lib.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import clov.AbnormalDao;
import clov.AbnormalDao_Impl;
import clov.CacheDao;
import clov.CacheDao_Impl;
import clov.HashDao;
import clov.HashDao_Impl;
import clov.IgnoreDao;
import clov.IgnoreDao_Impl;
import clov.MarkDao;
import clov.MarkDao_Impl;
import clov.UploadDao;
import clov.UploadDao_Impl;
import clov.VirusDao;
import clov.VirusDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that supplies the open helper, the invalidation tracker, table clearing
 * and the DAO getters that AntivirusDatabase declares.
 */
public final class AntivirusDatabase_Impl extends AntivirusDatabase {
  /**
   * Cached DAO, null until its getter first runs. It is volatile so that a thread reading it
   * outside the lock sees a fully built object once another thread has assigned it. The six fields
   * below follow the same rule.
   */
  private volatile AbnormalDao _abnormalDao;

  private volatile CacheDao _cacheDao;

  private volatile HashDao _hashDao;

  private volatile IgnoreDao _ignoreDao;

  private volatile MarkDao _markDao;

  private volatile UploadDao _uploadDao;

  private volatile VirusDao _virusDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives creation, migration and validation through this delegate. The 1 passed
    // to Delegate is the schema version that RoomOpenHelper compares with the version stored in
    // the file. The two hash strings passed after the delegate are identity values that
    // RoomOpenHelper compares with the one written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The abnormal table has 36 columns. The INTEGER PRIMARY KEY AUTOINCREMENT id means SQLite
        // never reuses the id of a deleted row. Integer columns marked NOT NULL must always be
        // bound on insert, while most TEXT columns may be NULL; package_file_tag and file_hash are
        // the exceptions and must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `abnormal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_file_tag` TEXT NOT NULL, `file_hash` TEXT NOT NULL, `file_type` TEXT, `file_path` TEXT, `file_size` INTEGER NOT NULL, `package_name` TEXT, `package_signature` TEXT, `permission` TEXT, `sample_name` TEXT, `version_code` INTEGER NOT NULL, `version_name` TEXT, `system_app` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `install_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `virus_name` TEXT, `danger_level` INTEGER NOT NULL, `virus_desc` TEXT, `language` TEXT, `virus_act` TEXT, `engine` TEXT, `status` INTEGER NOT NULL, `show_priority` INTEGER NOT NULL, `virus_marked_error` INTEGER NOT NULL, `virus_handled` INTEGER NOT NULL, `virus_db_version` TEXT, `virus_engine_version` TEXT, `virus_scan_time` INTEGER NOT NULL, `en_desc` TEXT, `cn_desc` TEXT, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT)");
        // The unique index makes a second row with the same package_file_tag violate a constraint.
        // Whether that aborts or replaces the row depends on the conflict strategy of the DAO that
        // writes it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_abnormal_package_file_tag` ON `abnormal` (`package_file_tag`)");
        // Same 36-column layout as abnormal, but in its own table. Its unique index on
        // package_file_tag is separate, so the same tag can appear once here and once in each of
        // the other three tables with this layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_file_tag` TEXT NOT NULL, `file_hash` TEXT NOT NULL, `file_type` TEXT, `file_path` TEXT, `file_size` INTEGER NOT NULL, `package_name` TEXT, `package_signature` TEXT, `permission` TEXT, `sample_name` TEXT, `version_code` INTEGER NOT NULL, `version_name` TEXT, `system_app` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `install_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `virus_name` TEXT, `danger_level` INTEGER NOT NULL, `virus_desc` TEXT, `language` TEXT, `virus_act` TEXT, `engine` TEXT, `status` INTEGER NOT NULL, `show_priority` INTEGER NOT NULL, `virus_marked_error` INTEGER NOT NULL, `virus_handled` INTEGER NOT NULL, `virus_db_version` TEXT, `virus_engine_version` TEXT, `virus_scan_time` INTEGER NOT NULL, `en_desc` TEXT, `cn_desc` TEXT, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cache_package_file_tag` ON `cache` (`package_file_tag`)");
        // Keyed by path_hash. NOT NULL is written out because SQLite, unlike for INTEGER PRIMARY
        // KEY, would otherwise accept NULL in a TEXT primary key. file_hash and file_path are
        // nullable here, unlike in the 36-column tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hash` (`path_hash` TEXT NOT NULL, `file_hash` TEXT, `file_path` TEXT, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT, PRIMARY KEY(`path_hash`))");
        // The primary key already makes path_hash unique. The validation below still expects this
        // named index to exist, so dropping it would make an existing file fail to open.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hash_path_hash` ON `hash` (`path_hash`)");
        // Third table with the 36-column layout. The table name is ignores, and the validation and
        // DELETE statements below refer to it by that exact name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ignores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_file_tag` TEXT NOT NULL, `file_hash` TEXT NOT NULL, `file_type` TEXT, `file_path` TEXT, `file_size` INTEGER NOT NULL, `package_name` TEXT, `package_signature` TEXT, `permission` TEXT, `sample_name` TEXT, `version_code` INTEGER NOT NULL, `version_name` TEXT, `system_app` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `install_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `virus_name` TEXT, `danger_level` INTEGER NOT NULL, `virus_desc` TEXT, `language` TEXT, `virus_act` TEXT, `engine` TEXT, `status` INTEGER NOT NULL, `show_priority` INTEGER NOT NULL, `virus_marked_error` INTEGER NOT NULL, `virus_handled` INTEGER NOT NULL, `virus_db_version` TEXT, `virus_engine_version` TEXT, `virus_scan_time` INTEGER NOT NULL, `en_desc` TEXT, `cn_desc` TEXT, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ignores_package_file_tag` ON `ignores` (`package_file_tag`)");
        // One row per file_hash. Storing a second path for the same hash conflicts on the key
        // instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mark` (`file_hash` TEXT NOT NULL, `file_path` TEXT, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT, PRIMARY KEY(`file_hash`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mark_file_hash` ON `mark` (`file_hash`)");
        // Keyed by file_path, so each path holds at most one entry. upload_type, retry_times and
        // last_retry_time are NOT NULL integers and must be bound on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload` (`file_path` TEXT NOT NULL, `package_name` TEXT, `file_hash` TEXT, `upload_type` INTEGER NOT NULL, `file_name` TEXT, `retry_times` INTEGER NOT NULL, `last_retry_time` INTEGER NOT NULL, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT, PRIMARY KEY(`file_path`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_upload_file_path` ON `upload` (`file_path`)");
        // Fourth table with the 36-column layout and its own package_file_tag uniqueness.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `virus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_file_tag` TEXT NOT NULL, `file_hash` TEXT NOT NULL, `file_type` TEXT, `file_path` TEXT, `file_size` INTEGER NOT NULL, `package_name` TEXT, `package_signature` TEXT, `permission` TEXT, `sample_name` TEXT, `version_code` INTEGER NOT NULL, `version_name` TEXT, `system_app` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `install_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `virus_name` TEXT, `danger_level` INTEGER NOT NULL, `virus_desc` TEXT, `language` TEXT, `virus_act` TEXT, `engine` TEXT, `status` INTEGER NOT NULL, `show_priority` INTEGER NOT NULL, `virus_marked_error` INTEGER NOT NULL, `virus_handled` INTEGER NOT NULL, `virus_db_version` TEXT, `virus_engine_version` TEXT, `virus_scan_time` INTEGER NOT NULL, `en_desc` TEXT, `cn_desc` TEXT, `tmp_1` TEXT, `tmp_2` TEXT, `tmp_3` TEXT, `tmp_4` TEXT, `tmp_5` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_virus_package_file_tag` ON `virus` (`package_file_tag`)");
        // Room keeps its schema identity in room_master_table. RoomOpenHelper reads it on later
        // opens to decide whether the file matches this build's schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is always 42, and OR REPLACE overwrites that row rather than adding a second
        // one. The stored string must equal the identity hash given to RoomOpenHelper, or later
        // opens will be rejected.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a38a26a061f0c749b3b7280a56c4426c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order has no effect, because none of these tables declares foreign keys; the
        // validation below expects every foreign-key set to be empty.
        _db.execSQL("DROP TABLE IF EXISTS `abnormal`");
        _db.execSQL("DROP TABLE IF EXISTS `cache`");
        _db.execSQL("DROP TABLE IF EXISTS `hash`");
        _db.execSQL("DROP TABLE IF EXISTS `ignores`");
        _db.execSQL("DROP TABLE IF EXISTS `mark`");
        _db.execSQL("DROP TABLE IF EXISTS `upload`");
        _db.execSQL("DROP TABLE IF EXISTS `virus`");
        // mCallbacks comes from RoomDatabase and is null when no callbacks were added, so it is
        // checked before the loop. Callbacks run in registration order, after all tables have been
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before anything else runs, so the tracker and the callbacks
        // below work against this connection.
        mDatabase = _db;
        // Sets up change tracking on this connection for the seven tables named in
        // createInvalidationTracker. Without this step, observers would not be notified of writes.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, so any query they make already sees the tracker in
        // place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any trigger that Room created to keep full-text-search tables in sync, so
        // migrations can change tables freely. The schema here declares no full-text-search
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, primary-key position (0 means not
        // part of the key), default value and origin. For example, id is INTEGER, not null and at
        // key position 1, while file_type is nullable TEXT at position 0. The map size of 36
        // matches the column count.
        final HashMap<String, TableInfo.Column> _columnsAbnormal = new HashMap<String, TableInfo.Column>(36);
        _columnsAbnormal.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("package_file_tag", new TableInfo.Column("package_file_tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("file_hash", new TableInfo.Column("file_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("package_signature", new TableInfo.Column("package_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("sample_name", new TableInfo.Column("sample_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("system_app", new TableInfo.Column("system_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("install_time", new TableInfo.Column("install_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_name", new TableInfo.Column("virus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("danger_level", new TableInfo.Column("danger_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_desc", new TableInfo.Column("virus_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_act", new TableInfo.Column("virus_act", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("engine", new TableInfo.Column("engine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("show_priority", new TableInfo.Column("show_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_marked_error", new TableInfo.Column("virus_marked_error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_handled", new TableInfo.Column("virus_handled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_db_version", new TableInfo.Column("virus_db_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_engine_version", new TableInfo.Column("virus_engine_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("virus_scan_time", new TableInfo.Column("virus_scan_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("en_desc", new TableInfo.Column("en_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("cn_desc", new TableInfo.Column("cn_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbnormal.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set, because these tables declare no foreign keys. A file whose table did
        // declare one would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAbnormal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAbnormal = new HashSet<TableInfo.Index>(1);
        // The expected unique index on package_file_tag. The name, the uniqueness flag and the
        // column list must all match the index created by createAllTables.
        _indicesAbnormal.add(new TableInfo.Index("index_abnormal_package_file_tag", true, Arrays.asList("package_file_tag")));
        final TableInfo _infoAbnormal = new TableInfo("abnormal", _columnsAbnormal, _foreignKeysAbnormal, _indicesAbnormal);
        // Reads the live columns, foreign keys and indices of the abnormal table from the open
        // database, for comparison with the expected layout built above.
        final TableInfo _existingAbnormal = TableInfo.read(_db, "abnormal");
        // Any difference fails validation for the whole database, for example a column that is
        // nullable on disk but expected NOT NULL. The checks after this point are then skipped.
        if (! _infoAbnormal.equals(_existingAbnormal)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts so the difference can be seen.
          return new RoomOpenHelper.ValidationResult(false, "abnormal(com.dranetix.av.lib.db.entity.AbnormalItemEntity).\n"
                  + " Expected:\n" + _infoAbnormal + "\n"
                  + " Found:\n" + _existingAbnormal);
        }
        // Same 36 column definitions as for abnormal, applied to cache. If a column changes in one
        // of the four matching tables, both its CREATE statement and its entry here must change
        // together.
        final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(36);
        _columnsCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("package_file_tag", new TableInfo.Column("package_file_tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("file_hash", new TableInfo.Column("file_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("package_signature", new TableInfo.Column("package_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("sample_name", new TableInfo.Column("sample_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("system_app", new TableInfo.Column("system_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("install_time", new TableInfo.Column("install_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_name", new TableInfo.Column("virus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("danger_level", new TableInfo.Column("danger_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_desc", new TableInfo.Column("virus_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_act", new TableInfo.Column("virus_act", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("engine", new TableInfo.Column("engine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("show_priority", new TableInfo.Column("show_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_marked_error", new TableInfo.Column("virus_marked_error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_handled", new TableInfo.Column("virus_handled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_db_version", new TableInfo.Column("virus_db_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_engine_version", new TableInfo.Column("virus_engine_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("virus_scan_time", new TableInfo.Column("virus_scan_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("en_desc", new TableInfo.Column("en_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("cn_desc", new TableInfo.Column("cn_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(1);
        _indicesCache.add(new TableInfo.Index("index_cache_package_file_tag", true, Arrays.asList("package_file_tag")));
        final TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
        final TableInfo _existingCache = TableInfo.read(_db, "cache");
        if (! _infoCache.equals(_existingCache)) {
          return new RoomOpenHelper.ValidationResult(false, "cache(com.dranetix.av.lib.db.entity.CacheItemEntity).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
        // The hash table has eight columns. path_hash is the only primary-key column (position 1)
        // and the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsHash = new HashMap<String, TableInfo.Column>(8);
        _columnsHash.put("path_hash", new TableInfo.Column("path_hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("file_hash", new TableInfo.Column("file_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHash.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHash = new HashSet<TableInfo.Index>(1);
        // The validation requires the named unique index on path_hash to exist alongside the
        // primary key.
        _indicesHash.add(new TableInfo.Index("index_hash_path_hash", true, Arrays.asList("path_hash")));
        final TableInfo _infoHash = new TableInfo("hash", _columnsHash, _foreignKeysHash, _indicesHash);
        final TableInfo _existingHash = TableInfo.read(_db, "hash");
        if (! _infoHash.equals(_existingHash)) {
          return new RoomOpenHelper.ValidationResult(false, "hash(com.dranetix.av.lib.db.entity.HashItemEntity).\n"
                  + " Expected:\n" + _infoHash + "\n"
                  + " Found:\n" + _existingHash);
        }
        // The ignores table is checked against the same 36-column layout. A mismatch message names
        // IgnoreItemEntity.
        final HashMap<String, TableInfo.Column> _columnsIgnores = new HashMap<String, TableInfo.Column>(36);
        _columnsIgnores.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("package_file_tag", new TableInfo.Column("package_file_tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("file_hash", new TableInfo.Column("file_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("package_signature", new TableInfo.Column("package_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("sample_name", new TableInfo.Column("sample_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("system_app", new TableInfo.Column("system_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("install_time", new TableInfo.Column("install_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_name", new TableInfo.Column("virus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("danger_level", new TableInfo.Column("danger_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_desc", new TableInfo.Column("virus_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_act", new TableInfo.Column("virus_act", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("engine", new TableInfo.Column("engine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("show_priority", new TableInfo.Column("show_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_marked_error", new TableInfo.Column("virus_marked_error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_handled", new TableInfo.Column("virus_handled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_db_version", new TableInfo.Column("virus_db_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_engine_version", new TableInfo.Column("virus_engine_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("virus_scan_time", new TableInfo.Column("virus_scan_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("en_desc", new TableInfo.Column("en_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("cn_desc", new TableInfo.Column("cn_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnores.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIgnores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIgnores = new HashSet<TableInfo.Index>(1);
        _indicesIgnores.add(new TableInfo.Index("index_ignores_package_file_tag", true, Arrays.asList("package_file_tag")));
        final TableInfo _infoIgnores = new TableInfo("ignores", _columnsIgnores, _foreignKeysIgnores, _indicesIgnores);
        final TableInfo _existingIgnores = TableInfo.read(_db, "ignores");
        if (! _infoIgnores.equals(_existingIgnores)) {
          return new RoomOpenHelper.ValidationResult(false, "ignores(com.dranetix.av.lib.db.entity.IgnoreItemEntity).\n"
                  + " Expected:\n" + _infoIgnores + "\n"
                  + " Found:\n" + _existingIgnores);
        }
        // The mark table has seven columns, and file_hash is its sole primary key and its only
        // not-null column.
        final HashMap<String, TableInfo.Column> _columnsMark = new HashMap<String, TableInfo.Column>(7);
        _columnsMark.put("file_hash", new TableInfo.Column("file_hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMark = new HashSet<TableInfo.Index>(1);
        _indicesMark.add(new TableInfo.Index("index_mark_file_hash", true, Arrays.asList("file_hash")));
        final TableInfo _infoMark = new TableInfo("mark", _columnsMark, _foreignKeysMark, _indicesMark);
        final TableInfo _existingMark = TableInfo.read(_db, "mark");
        if (! _infoMark.equals(_existingMark)) {
          return new RoomOpenHelper.ValidationResult(false, "mark(com.dranetix.av.lib.db.entity.MarkedItemEntity).\n"
                  + " Expected:\n" + _infoMark + "\n"
                  + " Found:\n" + _existingMark);
        }
        // The upload table has twelve columns. file_path is the key at position 1, and the three
        // integer columns are NOT NULL, matching createAllTables.
        final HashMap<String, TableInfo.Column> _columnsUpload = new HashMap<String, TableInfo.Column>(12);
        _columnsUpload.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("file_hash", new TableInfo.Column("file_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("upload_type", new TableInfo.Column("upload_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("retry_times", new TableInfo.Column("retry_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("last_retry_time", new TableInfo.Column("last_retry_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpload.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpload = new HashSet<TableInfo.Index>(1);
        _indicesUpload.add(new TableInfo.Index("index_upload_file_path", true, Arrays.asList("file_path")));
        final TableInfo _infoUpload = new TableInfo("upload", _columnsUpload, _foreignKeysUpload, _indicesUpload);
        final TableInfo _existingUpload = TableInfo.read(_db, "upload");
        if (! _infoUpload.equals(_existingUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "upload(com.dranetix.av.lib.db.entity.UploadItemEntity).\n"
                  + " Expected:\n" + _infoUpload + "\n"
                  + " Found:\n" + _existingUpload);
        }
        // The virus table is the last check. Reaching its comparison means the other six tables
        // already matched.
        final HashMap<String, TableInfo.Column> _columnsVirus = new HashMap<String, TableInfo.Column>(36);
        _columnsVirus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("package_file_tag", new TableInfo.Column("package_file_tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("file_hash", new TableInfo.Column("file_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("package_signature", new TableInfo.Column("package_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("sample_name", new TableInfo.Column("sample_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("system_app", new TableInfo.Column("system_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("install_time", new TableInfo.Column("install_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_name", new TableInfo.Column("virus_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("danger_level", new TableInfo.Column("danger_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_desc", new TableInfo.Column("virus_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_act", new TableInfo.Column("virus_act", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("engine", new TableInfo.Column("engine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("show_priority", new TableInfo.Column("show_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_marked_error", new TableInfo.Column("virus_marked_error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_handled", new TableInfo.Column("virus_handled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_db_version", new TableInfo.Column("virus_db_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_engine_version", new TableInfo.Column("virus_engine_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("virus_scan_time", new TableInfo.Column("virus_scan_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("en_desc", new TableInfo.Column("en_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("cn_desc", new TableInfo.Column("cn_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("tmp_1", new TableInfo.Column("tmp_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("tmp_2", new TableInfo.Column("tmp_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("tmp_3", new TableInfo.Column("tmp_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("tmp_4", new TableInfo.Column("tmp_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirus.put("tmp_5", new TableInfo.Column("tmp_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVirus = new HashSet<TableInfo.Index>(1);
        _indicesVirus.add(new TableInfo.Index("index_virus_package_file_tag", true, Arrays.asList("package_file_tag")));
        final TableInfo _infoVirus = new TableInfo("virus", _columnsVirus, _foreignKeysVirus, _indicesVirus);
        final TableInfo _existingVirus = TableInfo.read(_db, "virus");
        if (! _infoVirus.equals(_existingVirus)) {
          return new RoomOpenHelper.ValidationResult(false, "virus(com.dranetix.av.lib.db.entity.VirusItemEntity).\n"
                  + " Expected:\n" + _infoVirus + "\n"
                  + " Found:\n" + _existingVirus);
        }
        // Every table matched, so Room goes on with the open. A null message is used only with
        // this success result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {

      }
    }, "a38a26a061f0c749b3b7280a56c4426c", "847b12c41e84030abb42f1994b8abae2");
    // The SQLite configuration takes its context and file name from the Room builder's
    // configuration. The callback here is the RoomOpenHelper above, so every create, upgrade and
    // open passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one the Room builder was configured with; it creates the helper that
    // opens the file. The helper is returned without opening a connection yet.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text-search shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the seven tables whose writes notify observers. A table added to createAllTables
    // but missing here would not trigger refreshes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "abnormal","cache","hash","ignores","mark","upload","virus");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM can take a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `abnormal`");
      _db.execSQL("DELETE FROM `cache`");
      _db.execSQL("DELETE FROM `hash`");
      _db.execSQL("DELETE FROM `ignores`");
      _db.execSQL("DELETE FROM `mark`");
      _db.execSQL("DELETE FROM `upload`");
      _db.execSQL("DELETE FROM `virus`");
      // Marks the transaction for commit. If any DELETE throws before this point, endTransaction
      // rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete failed, so the transaction is always closed before the maintenance
      // steps.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file, so the VACUUM works
      // on all of the data. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. This call could have been made within a
      // caller's own transaction, and in that case the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AbnormalDao getEntryDao() {
    if (_abnormalDao != null) {
      return _abnormalDao;
    } else {
      synchronized(this) {
        // This second check is needed because another thread may have created the DAO while this
        // thread waited for the lock.
        if(_abnormalDao == null) {
          _abnormalDao = new AbnormalDao_Impl(this);
        }
        return _abnormalDao;
      }
    }
  }

  @Override
  public CacheDao getRecordDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

  @Override
  public HashDao getSignatureDao() {
    if (_hashDao != null) {
      return _hashDao;
    } else {
      synchronized(this) {
        if(_hashDao == null) {
          _hashDao = new HashDao_Impl(this);
        }
        return _hashDao;
      }
    }
  }

  @Override
  public IgnoreDao getHistoryDao() {
    if (_ignoreDao != null) {
      return _ignoreDao;
    } else {
      synchronized(this) {
        if(_ignoreDao == null) {
          _ignoreDao = new IgnoreDao_Impl(this);
        }
        return _ignoreDao;
      }
    }
  }

  @Override
  public MarkDao getQuarantineDao() {
    if (_markDao != null) {
      return _markDao;
    } else {
      synchronized(this) {
        if(_markDao == null) {
          _markDao = new MarkDao_Impl(this);
        }
        return _markDao;
      }
    }
  }

  @Override
  public UploadDao getWhitelistDao() {
    if (_uploadDao != null) {
      return _uploadDao;
    } else {
      synchronized(this) {
        if(_uploadDao == null) {
          _uploadDao = new UploadDao_Impl(this);
        }
        return _uploadDao;
      }
    }
  }

  @Override
  public VirusDao getSettingsDao() {
    if (_virusDao != null) {
      return _virusDao;
    } else {
      synchronized(this) {
        if(_virusDao == null) {
          _virusDao = new VirusDao_Impl(this);
        }
        return _virusDao;
      }
    }
  }
}
