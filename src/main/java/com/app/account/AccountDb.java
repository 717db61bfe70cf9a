/*
 * Stores AccountInfo records in one database file, reached through the singleton that getInstance
 * creates on first use. The constructor opens the file under the external storage root plus
 * StoragePaths.baseDir when AppUtils.useExternalStorage allows it, and in the app's default
 * database location otherwise. Each save or delete runs on its own new thread and reports nothing
 * back. loadAccounts reads on a BaseAsyncTask and passes the list to the caller's callback in
 * onPostExecute. Nothing orders these calls, so a load started right after a save may or may not
 * see the new record.
 */
package com.app.account;

import android.content.Context;
import android.os.Environment;

import com.app.model.AccountInfo;
import com.app.util.AppUtils;
import com.base.task.BaseAsyncTask;
import com.base.util.LogUtil;
import com.base.util.db.DbHelper;
import com.base.util.storage.StoragePaths;

import java.util.List;

public class AccountDb {

    private final DbHelper database;

    private String dbFileName = "account.db";

    public AccountDb(Context context) {
        if (AppUtils.useExternalStorage(context, true)) {
            database = DbHelper.openInDir(context, Environment.getExternalStorageDirectory().getPath() + StoragePaths.baseDir, dbFileName, true);
        } else {
            database = DbHelper.open(context, dbFileName);
        }

        if (LogUtil.isDebug) LogUtil.log("isInternalMemoryFull ALWAccountDb db path " + database.getPath());
    }

    private static AccountDb instance;

    /**
     * Only the first call builds the instance with its context; later calls return that instance
     * and ignore the context they pass.
     */
    public static synchronized AccountDb getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDb(context);
        }

        return instance;
    }

    public void saveAccount(final AccountInfo account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.save(account, account.getMemberId(), AccountInfo.class);
            }
        }).start();
    }

    public void loadAccounts(final AccountCallback<List<AccountInfo>> callback) {
        new BaseAsyncTask<Void, Void, List<AccountInfo>>() {

            @Override
            protected List<AccountInfo> doInBackground(Void... params) {
                // The order clause sorts rows by the time column, newest first.
                return database.findAll(AccountInfo.class, "time desc");
            }

            @Override
            protected void onPostExecute(List<AccountInfo> result) {
                callback.callBack(result);
            }
        }.execute(new Void[0]);
    }

    public void queryAccounts(AccountCallback<List<AccountInfo>> callback) {
        loadAccounts(callback);
    }

    public void deleteAccount(final String memberId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The member id is used for two removals: first through remove, then as the id of
                // an AccountInfo row.
                database.remove(memberId);
                database.deleteById(AccountInfo.class, memberId);
            }
        }).start();
    }

    public interface AccountCallback<T> {

        void callBack(T data);
    }
}
