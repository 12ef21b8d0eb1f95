package com.dranetix.av.lib.db.database;

import androidx.room.RoomDatabase;

import clov.EntryDao;
import clov.RecordDao;
import clov.SignatureDao;
import clov.HistoryDao;
import clov.QuarantineDao;
import clov.WhitelistDao;
import clov.SettingsDao;

/**
 * Room supplies the concrete class; each getter hands out one DAO and takes no arguments.
 */
public abstract class AntivirusDatabase extends RoomDatabase{
    public abstract EntryDao getEntryDao();
    public abstract RecordDao getRecordDao();
    public abstract SignatureDao getSignatureDao();
    public abstract HistoryDao getHistoryDao();
    public abstract QuarantineDao getQuarantineDao();
    public abstract WhitelistDao getWhitelistDao();
    public abstract SettingsDao getSettingsDao();
}
