/*
 * Wraps one SQLite database in a lazily created process-wide singleton. init builds the open
 * helper with both table schemas, and the two inner managers share that helper to read and write
 * question answers and exam results. init must run before either manager is used, because both
 * dereference the helper. The file and tables are created only on the first getReadableDatabase or
 * getWritableDatabase call.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlaro.szbjiaokao.entity.ExamsEntity;
import com.dorlaro.szbjiaokao.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store: practice answers (one row per question) and handed-in mock exams.
 */
public class DbHelper {
    private static DbHelper instance;
    private SQLiteOpenHelper openHelper;
    private final SubjectDbManager subjectDbManager = new SubjectDbManager();
    private final ExamsDbManager examsDbManager = new ExamsDbManager();

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /**
     * Calling init again replaces the helper, so later queries go to the newly named database.
     */
    public void init(Context context, String name) {
        // onCreate runs only when the database file is first created, so editing these statements
        // does not alter an existing database.
        openHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite key lets the same question id exist once per exam type; id 5 under
                // two types gives two rows.
                db.execSQL("CREATE TABLE subject (id INTEGER NOT NULL, examinationType TEXT NOT NULL, questType TEXT, myAnswer TEXT, PRIMARY KEY (examinationType, id))");
                db.execSQL("CREATE TABLE exams (id INTEGER PRIMARY KEY AUTOINCREMENT, examinationType TEXT, score INTEGER, isEligible INTEGER, useTime INTEGER, createTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SubjectDbManager getSubjectDbManager() {
        return subjectDbManager;
    }

    public ExamsDbManager getExamsDbManager() {
        return examsDbManager;
    }

    public class SubjectDbManager {

        public List<SubjectEntity> loadAll() {
            List<SubjectEntity> list = new ArrayList<>();
            // Columns are read by position in the order of this SELECT; try-with-resources closes
            // the cursor even if a read throws.
            try (Cursor c = openHelper.getReadableDatabase().rawQuery("SELECT id, examinationType, questType, myAnswer FROM subject", null)) {
                while (c.moveToNext()) {
                    SubjectEntity entity = new SubjectEntity();
                    entity.setId(c.getLong(0));
                    entity.setExaminationType(c.getString(1));
                    entity.setQuestType(c.getString(2));
                    entity.setMyAnswer(c.getString(3));
                    list.add(entity);
                }
            }
            return list;
        }

        /** The first answer to a question is kept; answering it again adds nothing. */
        public void save(SubjectEntity entity) {
            // With (type, 5) already stored as "A", saving (type, 5) with "C" matches the key and
            // is ignored, leaving "A".
            openHelper.getWritableDatabase().execSQL("INSERT OR IGNORE INTO subject (id, examinationType, questType, myAnswer) VALUES (?, ?, ?, ?)",
                    new Object[]{entity.getId(), entity.getExaminationType(), entity.getQuestType(), entity.getMyAnswer()});
        }
    }

    public class ExamsDbManager {

        /** Newest first. */
        public List<ExamsEntity> loadAll() {
            List<ExamsEntity> list = new ArrayList<>();
            // AUTOINCREMENT ids only grow, so descending id puts the latest insert first.
            try (Cursor c = openHelper.getReadableDatabase().rawQuery("SELECT id, examinationType, score, isEligible, useTime, createTime FROM exams ORDER BY id DESC", null)) {
                while (c.moveToNext()) {
                    ExamsEntity entity = new ExamsEntity();
                    entity.setId(c.getLong(0));
                    entity.setExaminationType(c.getString(1));
                    entity.setScore(c.getInt(2));
                    // Stored as 0 or 1; any other stored value reads as false.
                    entity.setIsEligible(c.getInt(3) == 1);
                    entity.setUseTime(c.getLong(4));
                    entity.setCreateTime(c.getLong(5));
                    list.add(entity);
                }
            }
            return list;
        }

        public void insert(ExamsEntity entity) {
            // id is left out so SQLite assigns the next AUTOINCREMENT value; the boolean is
            // written as 1 or 0.
            openHelper.getWritableDatabase().execSQL("INSERT INTO exams (examinationType, score, isEligible, useTime, createTime) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{entity.getExaminationType(), entity.getScore(), entity.getIsEligible() ? 1 : 0, entity.getUseTime(), entity.getCreateTime()});
        }
    }
}
