/*
 * Room supplies the implementation of this abstract database class, and each of its seven abstract
 * getters hands out one DAO type from the clov package for callers to query through.
 */
package com.dranetix.av.lib.db.database;

import androidx.room.RoomDatabase;

import clov.AbnormalDao;
import clov.CacheDao;
import clov.HashDao;
import clov.IgnoreDao;
import clov.MarkDao;
import clov.UploadDao;
import clov.VirusDao;

public abstract class AntivirusDatabase extends RoomDatabase{
    public abstract AbnormalDao getEntryDao();
    public abstract CacheDao getRecordDao();
    public abstract HashDao getSignatureDao();
    public abstract IgnoreDao getHistoryDao();
    public abstract MarkDao getQuarantineDao();
    public abstract UploadDao getWhitelistDao();
    public abstract VirusDao getSettingsDao();
}
