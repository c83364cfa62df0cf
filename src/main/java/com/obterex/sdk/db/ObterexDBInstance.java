/*
 * One lazily made SQLiteOpenHelper over a single social_user table; the schema is created on first
 * open, and deleteSocialUser and addSocialUsers open the writable database on each call.
 */
package com.obterex.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obterex.sdk.db.bean.SocialUserBean;
import com.obterex.sdk.utils.ContextUtils;

import java.util.List;

/**
 * The SDK's SQLite database: the cached social users.
 */
public class ObterexDBInstance extends SQLiteOpenHelper {
    private static ObterexDBInstance instance;

    private ObterexDBInstance(Context context) {
        super(context, "obterex_sdk.db", null, 1);
    }

    public static synchronized ObterexDBInstance getInstance() {
        if (instance == null) {
            // Needs ContextUtils.init to have set an activity first, or this throws
            // NullPointerException; taking the application context keeps the helper from holding
            // the activity itself.
            instance = new ObterexDBInstance(ContextUtils.getCurrentActivity().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so adding the same user twice stores two
        // rows.
        db.execSQL("CREATE TABLE social_user (social_id TEXT, type TEXT, fpid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteSocialUser(String fpid, String type) {
        // Removes every row with that fpid and type, duplicates included.
        getWritableDatabase().delete("social_user", "fpid = ? AND type = ?", new String[]{fpid, type});
    }

    public void addSocialUsers(List<SocialUserBean> users) {
        for (SocialUserBean user : users) {
            ContentValues values = new ContentValues();
            values.put("social_id", user.getSocialId());
            values.put("type", user.getType());
            values.put("fpid", user.getFpid());
            getWritableDatabase().insert("social_user", null, values);
        }
    }
}
