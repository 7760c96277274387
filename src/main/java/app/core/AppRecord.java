package app.core;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of AppDatabase's table "applications" (its 5 columns are hidden in AppDatabase_Impl; these are the
 * two the code uses), loaded into QuickCleanDataStartup.cacheList.
 */
@Entity(tableName = "applications")
public class AppRecord {
    @PrimaryKey
    @NonNull
    private String packageName = "";
    private String appImg;

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(@NonNull String packageName) {
        this.packageName = packageName;
    }

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }
}
