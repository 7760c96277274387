/*
 * Stores keyword records derived from event batches in a set of linked tables and answers keyword
 * queries from them. Writes enter through dispatch, which chooses a mode by action. saveEvents
 * turns each batch into usage and item records through buildRecords, then under LOCK deletes the
 * earlier rows of the same event ids and writes the new ones in transactions. Lookup rows are
 * found or inserted first so that link rows can point at their ids. Paths are stored encoded with
 * CIPHER_KEY and decoded on the way out, and usage and rule reads are filtered by the current
 * network type.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite helper that stores usage and item records built from events and answers
 * key-based queries, filtered by the current network type.
 */
public class UsageRuleDatabase extends SQLiteOpenHelper {

    /**
     * Handed to SQLiteOpenHelper for its version check. onCreate and onUpgrade here create and
     * change nothing.
     */
    public static final int DB_VERSION = 8;

    /**
     * Built once by getInstance and then shared by every caller.
     */
    private static UsageRuleDatabase instance;

    /**
     * The shared writable handle. Every method that touches the database calls ensureDatabase
     * first, which reopens this handle when it is missing or closed.
     */
    private SQLiteDatabase database = null;

    /**
     * Serialises whole write batches: saveEvents and replaceTags hold it, so one batch's deletes
     * and inserts never interleave with another's.
     */
    private static final Object LOCK = new Object();
    private static final String PREFIX_KEY = StringDecoder.decode("");

    /**
     * Floor for getLastTimestamp: a failure, or any stored value at or below this, returns this
     * value instead.
     */
    private static final long DEFAULT_TIME = 1446307200001L;
    /**
     * Page size for queryPendingItems: a page with fewer rows than this resets the saved paging
     * position to 0.
     */
    private static final int BATCH_SIZE = 10;

    /**
     * Limit clause passed to the paged query in queryPendingItems.
     */
    public static final String SORT_LIMIT = StringDecoder.decode("");

    /**
     * Key that TextCodec uses to encode paths before storage and to decode paths and tag names
     * after reads.
     */
    public static final String CIPHER_KEY = StringDecoder.decode("");

    /**
     * Prepared query that queryItemsByKey runs with the key as its only bound argument.
     */
    public static final String QUERY_BY_KEY = StringDecoder.decode("");

    /**
     * Query texts chosen by scope. The usage and rule texts are run with the network type bound as
     * their only argument, and the item texts with no arguments, followed by the appended clauses.
     */
    public static final String ITEM_QUERY_DEVICE = StringDecoder.decode("");

    public static final String USAGE_QUERY_DEVICE = StringDecoder.decode("");

    public static final String LOOKUP_QUERY = StringDecoder.decode("");

    public static final String RULE_QUERY_DEVICE = StringDecoder.decode("");

    public static final String ITEM_QUERY_ANY = StringDecoder.decode("");

    public static final String USAGE_QUERY_ANY = StringDecoder.decode("");

    public static final String RULE_QUERY_ANY = StringDecoder.decode("");

    public static final String RULE_QUERY_CUSTOM = StringDecoder.decode("");

    public static final String USAGE_QUERY_CUSTOM = StringDecoder.decode("");

    public static final String ITEM_QUERY_CUSTOM = StringDecoder.decode("");

    public static final String EXTRA_QUERY = StringDecoder.decode("");

    private static final int FLAG_NONE = 0;
    /**
     * Serves as the mode of public syncs and merges, as the network type at which no filtering is
     * done, as the fixed primaryType of every item record, and as the secondary type for which no
     * secondary component is stored.
     */
    public static final int MODE_SINGLE = 1;

    /**
     * In buildRecords, a usageType or itemType equal to this means the event produces no record of
     * that kind.
     */
    public static final int INVALID_TYPE = -1;
    /**
     * The scope selects which query text queryRecords, queryItems and queryRulesByKeys start from.
     * Any other value leaves the query without a prefix.
     */
    public static final int SCOPE_ANY = 0;
    public static final int SCOPE_DEVICE = 1;
    public static final int SCOPE_CUSTOM = 2;

    private static final int INITIAL_VERSION = 1;
    /**
     * The expected characters per key, used only to size joinKeys' builder at the start.
     */
    private static final int ROW_CAPACITY = 20;

    /**
     * The actions dispatch understands; any other value is ignored.
     */
    public static final int ACTION_SYNC_PUBLIC = 10;
    public static final int ACTION_SYNC_PRIVATE = 11;
    public static final int ACTION_MERGE = 12;

    /**
     * Table names by index, as the code uses them: 0 is keyed by category and primary type, 4 by
     * type and name, 5 by encoded path, and 7 by word. 9 holds a keyword list per item id, 10 the
     * tag rows, 12 the word-item links, 13 the pending names, and 14 the package suffixes.
     */
    public static final String[] TABLE_NAMES = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * getDefaultNames hands this array out itself, so every caller shares the same array.
     */
    private static final String[] DEFAULT_NAMES = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    private UsageRuleDatabase(Context ctx) {
        // The file name is a decoded string. DB_VERSION is compared by SQLiteOpenHelper with the
        // version stored in that file.
        super(ctx, StringDecoder.decode(""), null, DB_VERSION);
    }

    /**
     * Double-checked creation. Only the caller that finds no instance inside the class lock runs
     * ConfigLoader.init, clears the AppPrefs2 flag and builds the helper on the application
     * context.
     */
    public static UsageRuleDatabase getInstance() {
        if (instance == null) {
            synchronized (UsageRuleDatabase.class) {
                if (instance == null) {
                    ConfigLoader.init();
                    AppPrefs2.setFlag(false);
                    instance = new UsageRuleDatabase(BoostApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /** Lazy-open the writable database handle if needed. */
    private void ensureDatabase() {
        // getWritableDatabase opens or creates the file. Calling it only when the handle is
        // missing or closed keeps a single handle in use.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    /**
     * Builds a clause by placing decoded opening and closing pieces around the non-empty keys,
     * each wrapped in decoded quote pieces, with a decoded separator added after each key that is
     * not at the last index. An empty list returns null. A list holding only empty keys still
     * returns the opening and closing pieces, which is a non-empty string.
     */
    public static String joinKeys(List<String> list) {
        int len = list.size();
        if (len == 0) return null;
        // Only the starting capacity: 3 keys reserve 60 chars, and the builder grows beyond that
        // as needed.
        StringBuilder sb = new StringBuilder(len * ROW_CAPACITY);
        sb.append(StringDecoder.decode(""));
        for (int i = 0; i < len; i++) {
            if (TextUtils.isEmpty(list.get(i))) continue;
            sb.append(StringDecoder.decode(""));
            sb.append(list.get(i));
            sb.append(StringDecoder.decode(""));
            if ((i + 1) < len) {
                sb.append(StringDecoder.decode(""));
            }
        }
        sb.append(StringDecoder.decode(""));
        return sb.toString();
    }

    public static String[] getDefaultNames() {
        return DEFAULT_NAMES;
    }

    /** Build usage and item rows from the key entries of each event. */
    private void buildRecords(List<EventInfo> events, int mode, List<UsageRecord> usages, List<ItemRecord> items) {
        // Each key entry of an event can give up to two records that share the normalized word: a
        // usage record when the event's usageType is set, and an item record when its itemType is
        // set. An event with no entries gives nothing. For example, an event with three entries
        // and both types set adds three of each.
        for (EventInfo rawEvent : events) {
            List<EventInfo.KeyEntry> wordList = rawEvent.entries;
            if (wordList == null || wordList.isEmpty()) continue;
            for (EventInfo.KeyEntry entry : wordList) {
                // Normalized once per entry, so both records store exactly the same word.
                String normalized = Normalizer.normalize(entry.word);
                if (rawEvent.usageType != INVALID_TYPE) {
                    UsageRecord usage = new UsageRecord();
                    // The string id is parsed as a number here; saveEvents passes only events
                    // whose id is non-empty.
                    usage.eventId = Long.valueOf(rawEvent.id);
                    usage.category = rawEvent.category;
                    usage.word = normalized;
                    usage.usageType = rawEvent.usageType;
                    usage.primaryName = rawEvent.primaryName;
                    usage.secondaryName = rawEvent.secondaryName;
                    usage.timestamp = rawEvent.timestamp;
                    usage.mode = mode;
                    // The path is cleaned here in plain form; the save methods later split it for
                    // the package suffix and then encode it.
                    usage.path = StringUtils.cleanPath(rawEvent.path);
                    usage.primaryType = rawEvent.primaryType;
                    usage.secondaryType = rawEvent.secondaryType;
                    usage.groupId = rawEvent.groupId;
                    usages.add(usage);
                }
                if (rawEvent.itemType != INVALID_TYPE) {
                    ItemRecord item = new ItemRecord();
                    item.eventId = Long.valueOf(rawEvent.id);
                    item.category = rawEvent.itemCategory;
                    item.word = normalized;
                    item.itemType = rawEvent.itemType;
                    item.detail = entry.detail;
                    item.timestamp = rawEvent.timestamp;
                    item.mode = mode;
                    item.path = StringUtils.cleanPath(rawEvent.path);
                    // Every item record gets MODE_SINGLE as its primaryType, so saveItemRecords
                    // looks up its subtype by category together with this fixed type.
                    item.primaryType = MODE_SINGLE;
                    items.add(item);
                }
            }
        }
    }

    /** Drop names that prefix an event path, then save the events with the remaining names. */
    private void removeIgnored(List<String> names, List<EventInfo> events) {
        // A null names list returns before anything is saved, and so does a null or empty events
        // list.
        if (names == null) return;
        // Works on a copy so names can be removed while the original list is being walked.
        List<String> pending = new ArrayList<>(names);
        System.currentTimeMillis();
        if (events == null || events.isEmpty()) return;
        for (EventInfo event : events) {
            if (TextUtils.isEmpty(event.path)) continue;
            for (String name : names) {
                // A name is dropped once any event path starts with it. For example, names ["/a",
                // "/b"] with one path "/a/x" leave ["/b"]; a name listed twice needs two matching
                // paths to lose both copies.
                if (event.path.startsWith(name)) {
                    pending.remove(name);
                }
            }
        }
        // The events are saved in MODE_SINGLE, and the remaining names go to the name table in the
        // same locked step.
        saveEvents(events, MODE_SINGLE, pending);
    }

    /** Bulk insert/update usage rows with lookup table resolution. */
    private void saveUsageRecords(List<UsageRecord> usages) {
        // One transaction covers the whole list. Any exception skips setTransactionSuccessful, so
        // endTransaction rolls back every row written in this call, and the exception is
        // swallowed.
        Cursor cursor = null;
        try {
            ensureDatabase();
            database.beginTransaction();
            for (UsageRecord usage : usages) {
                // Find or insert the word: an existing row's id is reused, otherwise the id from
                // the insert becomes wordId.
                cursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[7] + StringDecoder.decode(""),
                        new String[]{usage.word});
                long wordId;
                if (cursor.moveToFirst()) {
                    wordId = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    ContentValues row = new ContentValues();
                    row.put(StringDecoder.decode(""), usage.word);
                    wordId = database.insertWithOnConflict(TABLE_NAMES[7], null, row, SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(cursor);
                // The package suffix is taken from the plain path before it is encoded. When the
                // path starts with the separator, split gives an empty first part, so the second
                // part is used instead.
                String[] pkgParts = usage.path.split(StringDecoder.decode(""));
                String pkgSuffix = pkgParts != null && pkgParts.length > 0
                        ? (pkgParts[0].length() == 0 && pkgParts.length > 1 ? Normalizer.normalize(pkgParts[1]) : Normalizer.normalize(pkgParts[0]))
                        : "";
                long itemId;
                ContentValues c;
                Cursor itemCursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[5] + StringDecoder.decode(""),
                        new String[]{usage.path = TextCodec.encode(usage.path, CIPHER_KEY)});
                if (itemCursor.moveToFirst()) {
                    itemId = itemCursor.getLong(itemCursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    // No item row exists for this path yet. Find or insert the package suffix,
                    // insert an item row keyed by the event id, and use the event id as itemId.
                    Cursor pkgCursor = database.rawQuery(
                            StringDecoder.decode("") + TABLE_NAMES[14] + StringDecoder.decode(""),
                            new String[]{pkgSuffix});
                    ContentValues pkgRow = new ContentValues();
                    long pkgId;
                    if (pkgCursor.moveToFirst()) {
                        pkgId = pkgCursor.getLong(pkgCursor.getColumnIndex(StringDecoder.decode("")));
                    } else {
                        pkgRow.put(StringDecoder.decode(""), pkgSuffix);
                        pkgId = database.insertWithOnConflict(TABLE_NAMES[14], null, pkgRow,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    // The same ContentValues is cleared before reuse so the suffix column does not
                    // carry into the item row.
                    pkgRow.clear();
                    pkgRow.put(StringDecoder.decode(""), usage.eventId);
                    pkgRow.put(StringDecoder.decode(""), usage.path);
                    pkgRow.put(StringDecoder.decode(""), pkgId);
                    pkgRow.put(StringDecoder.decode(""), usage.mode);
                    pkgRow.put(StringDecoder.decode(""), usage.timestamp);
                    database.insert(StringDecoder.decode(""), null, pkgRow);
                    itemId = usage.eventId;
                    closeCursor(pkgCursor);
                }
                closeCursor(itemCursor);
                // Find or insert the subtype row keyed by category and primary type.
                cursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[0] + StringDecoder.decode(""),
                        new String[]{usage.category, "" + usage.primaryType});
                long subtypeId;
                long componentId;
                if (cursor.moveToFirst()) {
                    subtypeId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    c = new ContentValues();
                    c.put(StringDecoder.decode(""), usage.category);
                    c.put(StringDecoder.decode(""), usage.primaryType);
                    subtypeId = database.insertWithOnConflict(TABLE_NAMES[0], null, c,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(cursor);
                // Find or insert the component row by primary type and name; a new row also stores
                // the group id.
                cursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[4] + StringDecoder.decode(""),
                        new String[]{"" + usage.primaryType, usage.primaryName});
                if (cursor.moveToFirst()) {
                    componentId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    c = new ContentValues();
                    c.put(StringDecoder.decode(""), usage.groupId);
                    c.put(StringDecoder.decode(""), usage.primaryType);
                    c.put(StringDecoder.decode(""), usage.primaryName);
                    componentId = database.insertWithOnConflict(TABLE_NAMES[4], null, c,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(cursor);
                // The secondary component row is only found or created here, and only when the
                // secondary name is non-empty and its type is not MODE_SINGLE.
                if (!TextUtils.isEmpty(usage.secondaryName) && usage.secondaryType != MODE_SINGLE) {
                    cursor = database.rawQuery(
                            StringDecoder.decode("") + TABLE_NAMES[4] + StringDecoder.decode(""),
                            new String[]{"" + usage.secondaryType, usage.secondaryName});
                    if (cursor.moveToFirst()) {
                        cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    } else {
                        c = new ContentValues();
                        c.put(StringDecoder.decode(""), usage.groupId);
                        c.put(StringDecoder.decode(""), usage.secondaryType);
                        c.put(StringDecoder.decode(""), usage.secondaryName);
                        database.insertWithOnConflict(TABLE_NAMES[4], null, c,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    closeCursor(cursor);
                }
                // A link row is unique per word id and item id. An existing link is updated in
                // place with the current subtype, usage type, rank and component; otherwise a new
                // link is inserted.
                String dedup = StringDecoder.decode("");
                String[] dedupArgs = new String[]{"" + wordId, "" + itemId};
                cursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[12] + StringDecoder.decode(""),
                        dedupArgs);
                c = new ContentValues();
                c.put(StringDecoder.decode(""), wordId);
                c.put(StringDecoder.decode(""), itemId);
                c.put(StringDecoder.decode(""), subtypeId);
                c.put(StringDecoder.decode(""), usage.usageType);
                c.put(StringDecoder.decode(""), usage.rank);
                c.put(StringDecoder.decode(""), componentId);
                if (cursor.moveToFirst()) {
                    database.update(TABLE_NAMES[12], c, dedup, dedupArgs);
                } else {
                    database.insert(TABLE_NAMES[12], null, c);
                }
                closeCursor(cursor);
                // Cleared so that the finally block only sees a cursor left open by an exception.
                cursor = null;
            }
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
            if (database != null) database.endTransaction();
        }
    }

    /** Bulk insert/update item rows with keyword list merging. */
    private void saveItemRecords(List<ItemRecord> items) {
        // As in saveUsageRecords, one transaction wraps the whole list, and any exception rolls
        // all of it back and is swallowed.
        try {
            ensureDatabase();
            database.beginTransaction();
            for (ItemRecord item : items) {
                Cursor cursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[0] + StringDecoder.decode(""),
                        new String[]{item.category, "" + item.primaryType});
                long subtypeId;
                ContentValues c;
                if (cursor.moveToFirst()) {
                    subtypeId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    c = new ContentValues();
                    c.put(StringDecoder.decode(""), item.category);
                    c.put(StringDecoder.decode(""), item.primaryType);
                    subtypeId = database.insertWithOnConflict(TABLE_NAMES[0], null, c,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(cursor);
                // The package suffix comes from the plain path, as in saveUsageRecords, before the
                // path is encoded on the next line.
                String[] pkgParts = item.path.split(StringDecoder.decode(""));
                String pkgSuffix = pkgParts != null && pkgParts.length > 0
                        ? (pkgParts[0].length() == 0 && pkgParts.length > 1 ? Normalizer.normalize(pkgParts[1]) : Normalizer.normalize(pkgParts[0]))
                        : "";
                // item.path is overwritten with its encoded form, which the item lookup and any
                // new item row both use.
                String pkgCipher = item.path = TextCodec.encode(item.path, CIPHER_KEY);
                long itemId;
                Cursor itemCursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[5] + StringDecoder.decode(""),
                        new String[]{pkgCipher});
                if (itemCursor.moveToFirst()) {
                    itemId = itemCursor.getLong(itemCursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    Cursor pkgCursor = database.rawQuery(
                            StringDecoder.decode("") + TABLE_NAMES[14] + StringDecoder.decode(""),
                            new String[]{pkgSuffix});
                    ContentValues pkgRow = new ContentValues();
                    long pkgId;
                    if (pkgCursor.moveToFirst()) {
                        pkgId = pkgCursor.getLong(pkgCursor.getColumnIndex(StringDecoder.decode("")));
                    } else {
                        pkgRow.put(StringDecoder.decode(""), pkgSuffix);
                        pkgId = database.insertWithOnConflict(TABLE_NAMES[14], null, pkgRow,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    pkgRow.clear();
                    pkgRow.put(StringDecoder.decode(""), item.eventId);
                    pkgRow.put(StringDecoder.decode(""), item.path);
                    pkgRow.put(StringDecoder.decode(""), pkgId);
                    pkgRow.put(StringDecoder.decode(""), item.mode);
                    pkgRow.put(StringDecoder.decode(""), item.timestamp);
                    database.insert(StringDecoder.decode(""), null, pkgRow);
                    itemId = item.eventId;
                    closeCursor(pkgCursor);
                }
                closeCursor(itemCursor);
                // One detail row per item id. If it exists, this word is appended to its keyword
                // list after a decoded separator, unless the word is already there. If it does not
                // exist, a row is created with the word, detail, item id, subtype and item type.
                String[] detailArgs = new String[]{"" + itemId};
                cursor = database.rawQuery(
                        StringDecoder.decode("") + TABLE_NAMES[9] + StringDecoder.decode(""),
                        detailArgs);
                if (cursor.moveToFirst()) {
                    String keywords = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    if (TextUtils.isEmpty(keywords)) {
                        closeCursor(cursor);
                        // An existing row with an empty keyword list is left unchanged; the cursor
                        // is closed before skipping to the next item.
                        continue;
                    }
                    // The match is exact on whole words, so a word that is only part of a stored
                    // keyword is still appended.
                    List<String> wordList = Arrays.asList(keywords.split(StringDecoder.decode("")));
                    if (!wordList.contains(item.word)) {
                        String detailCols = StringDecoder.decode("");
                        c = new ContentValues();
                        c.put(StringDecoder.decode(""), keywords + StringDecoder.decode("") + item.word);
                        database.update(TABLE_NAMES[9], c, detailCols, detailArgs);
                    }
                } else {
                    c = new ContentValues();
                    c.put(StringDecoder.decode(""), item.word);
                    c.put(StringDecoder.decode(""), item.detail);
                    c.put(StringDecoder.decode(""), itemId);
                    c.put(StringDecoder.decode(""), subtypeId);
                    c.put(StringDecoder.decode(""), item.itemType);
                    database.insert(TABLE_NAMES[9], null, c);
                }
                closeCursor(cursor);
            }
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            if (database != null) database.endTransaction();
        }
    }

    /** Split events into usage and item rows and store them under the write lock. */
    private void saveEvents(List<EventInfo> events, int mode, List<String> names) {
        // Events with an empty id are ignored. Every event with an id has its old rows deleted,
        // but only events with status 0 produce new records. For example, ids "1", "2" and "" with
        // statuses 0, 3 and 0 delete the rows for 1 and 2 and rebuild only 1.
        if (events == null || events.isEmpty()) return;
        List<String> recordIds = new ArrayList<>();
        List<EventInfo> valid = new ArrayList<>();
        ArrayList<UsageRecord> usages = new ArrayList<>();
        ArrayList<ItemRecord> items = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            EventInfo event = events.get(i);
            String id = event.id;
            if (!TextUtils.isEmpty(id)) {
                recordIds.add(id);
                if (event.status == 0) {
                    valid.add(event);
                }
            }
        }
        if (!valid.isEmpty()) {
            // Records are built outside the lock; only the database writes are serialised.
            buildRecords(valid, mode, usages, items);
        }
        // The delete, the save and the name insert run as one unit under LOCK, so two batches
        // cannot interleave their delete and re-insert of the same ids.
        synchronized (LOCK) {
            if (!recordIds.isEmpty()) {
                // Deleting first means a re-sent event replaces its earlier rows instead of adding
                // to them.
                deleteByKeys(recordIds);
            }
            saveAll(usages, items);
            if (names != null) {
                insertNames(names);
            }
        }
    }

    /** Insert the names that are not yet stored in the name table. */
    private void insertNames(List<String> names) {
        // Checks each name against the name table and inserts only the missing ones, all in one
        // transaction. A name listed twice is inserted once, because the second check already sees
        // the first insert.
        Cursor cursor = null;
        try {
            ensureDatabase();
            database.beginTransaction();
            ContentValues row = new ContentValues();
            for (String name : names) {
                cursor = database.query(TABLE_NAMES[13], null,
                        StringDecoder.decode(""), new String[]{name}, null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    row.clear();
                    row.put(StringDecoder.decode(""), name);
                    database.insert(TABLE_NAMES[13], null, row);
                }
                closeCursor(cursor);
                cursor = null;
            }
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
            if (database != null) database.endTransaction();
        }
    }

    /** Run saveUsageRecords and saveItemRecords back to back. */
    private void saveAll(List<UsageRecord> usages, List<ItemRecord> items) {
        // Usages are saved before items, each in its own transaction, so a failure in one does not
        // roll back the other.
        System.currentTimeMillis();
        if (!usages.isEmpty()) saveUsageRecords(usages);
        if (!items.isEmpty()) saveItemRecords(items);
    }

    /** Remove relation, detail and item rows for the given keys. */
    private void deleteByKeys(List<String> keys) {
        // Runs three deletes for the joined keys, on the link table, then the detail table, then
        // the item table. Each statement commits on its own. If one throws, the deletes before it
        // stay applied, the rest are skipped, and the exception is swallowed.
        String sql = StringDecoder.decode("") + TABLE_NAMES[12]
                + StringDecoder.decode("")
                + joinKeys(keys);
        try {
            ensureDatabase();
            database.execSQL(sql);
            sql = StringDecoder.decode("") + TABLE_NAMES[9]
                    + StringDecoder.decode("")
                    + joinKeys(keys);
            database.execSQL(sql);
            sql = StringDecoder.decode("") + TABLE_NAMES[5]
                    + StringDecoder.decode("")
                    + joinKeys(keys);
            database.execSQL(sql);
        } catch (Exception ignored) {
        }
    }

    /** Keep only usages matching the current network type when possible. */
    private List<UsageRecord> filterByType(int type, List<UsageRecord> usages) {
        // Splits the rows into matched rows, which have the wanted type and a non-empty
        // primaryName, and the rest, which have other types. Rows of the wanted type with no name
        // are dropped. With no matches, the rest is returned. When the matches are at least as
        // many as the rest, only the matches are returned. Otherwise the result is the rest, minus
        // any rows that share an id with a match, followed by the matches.
        if (usages == null) return null;
        List<UsageRecord> result = new ArrayList<>();
        List<UsageRecord> matched = new ArrayList<>();
        List<UsageRecord> rest = new ArrayList<>();
        for (UsageRecord usage : usages) {
            if (usage.primaryType == type) {
                if (!TextUtils.isEmpty(usage.primaryName)) matched.add(usage);
            } else {
                rest.add(usage);
            }
        }
        if (matched.size() > 0) {
            // A tie goes to the matches: 3 matched and 3 rest return only the 3 matched.
            if (matched.size() >= rest.size()) {
                result = matched;
            } else if (matched.size() < rest.size()) {
                List<UsageRecord> duplicates = new ArrayList<>();
                for (UsageRecord m : matched) {
                    for (UsageRecord r : rest) {
                        if (m.id == r.id) {
                            duplicates.add(r);
                            break;
                        }
                    }
                }
                rest.removeAll(duplicates);
                result.addAll(rest);
                result.addAll(matched);
            }
        } else {
            result = rest;
        }
        return result;
    }

    /** Keep only rules matching the current network type when possible. */
    private List<RuleRecord> filterRulesByType(int type, List<RuleRecord> rules) {
        // Applies the same selection as filterByType, using the rule's type and name.
        if (rules == null) return null;
        List<RuleRecord> result = new ArrayList<>();
        List<RuleRecord> matched = new ArrayList<>();
        List<RuleRecord> rest = new ArrayList<>();
        for (RuleRecord rule : rules) {
            if (rule.type == type) {
                if (!TextUtils.isEmpty(rule.name)) matched.add(rule);
            } else {
                rest.add(rule);
            }
        }
        if (matched.size() > 0) {
            if (matched.size() >= rest.size()) {
                result = matched;
            } else if (matched.size() < rest.size()) {
                List<RuleRecord> duplicates = new ArrayList<>();
                for (RuleRecord m : matched) {
                    for (RuleRecord r : rest) {
                        if (m.id == r.id) {
                            duplicates.add(r);
                            break;
                        }
                    }
                }
                rest.removeAll(duplicates);
                result.addAll(rest);
                result.addAll(matched);
            }
        } else {
            result = rest;
        }
        return result;
    }

    /** Query usage rows for a key clause, optionally narrowed by a name clause. */
    private List<UsageRecord> queryRecords(String keyClause, String nameClause, int scope,
                                           boolean allowEmpty) {
        // The SQL is built from the scope's query text, then the decoded name clause when
        // allowEmpty is false, then the decoded key clause. The network type is bound as the only
        // argument.
        List<UsageRecord> results = null;
        StringBuilder sql = new StringBuilder();
        if (scope == SCOPE_ANY) {
            sql.append(USAGE_QUERY_ANY);
        } else if (scope == SCOPE_DEVICE) {
            sql.append(USAGE_QUERY_DEVICE);
        } else if (scope == SCOPE_CUSTOM) {
            sql.append(USAGE_QUERY_CUSTOM);
        }
        if (!allowEmpty) {
            sql.append(StringDecoder.decode(""));
            sql.append(nameClause);
        }
        sql.append(StringDecoder.decode(""))
                .append(keyClause);
        Cursor cursor = null;
        try {
            ensureDatabase();
            int netType = NetworkTypeHelper.getNetworkType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(netType)});
            results = UsageRecord.fromCursor(cursor);
            // At network type MODE_SINGLE no filtering is done; any other type goes through
            // filterByType.
            if (netType != MODE_SINGLE) {
                results = filterByType(netType, results);
            }
            if (results != null && !results.isEmpty()) {
                // Walks backwards so that removing a row does not shift the rows still to be
                // visited; rows with an empty path are dropped.
                for (int i = results.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(results.get(i).path)) continue;
                    results.remove(i);
                }
            }
            // Paths are still encoded at this point; queryBundle and groupByKey decode them.
            return results;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        // Reached only after an exception, which therefore gives null.
        return null;
    }

    /** Query item rows for a key list. */
    private List<ItemRecord> queryItems(String keyClause, Filter<ItemRecord> filter, int scope,
                                        boolean allowEmpty) {
        // The key clause is appended straight after the scope's query text and the query runs with
        // no bound arguments. With a filter and allowEmpty false the filter is applied; with
        // allowEmpty true every row is read unfiltered.
        Cursor cursor = null;
        try {
            List<ItemRecord> result = null;
            String sql = "";
            if (scope == SCOPE_ANY) {
                sql = ITEM_QUERY_ANY;
            } else if (scope == SCOPE_DEVICE) {
                sql = ITEM_QUERY_DEVICE;
            } else if (scope == SCOPE_CUSTOM) {
                sql = ITEM_QUERY_CUSTOM;
            }
            ensureDatabase();
            sql += keyClause;
            cursor = database.rawQuery(sql, null);
            if (filter == null) {
                // With no filter the result returns here, so rows with an empty path are kept on
                // this path.
                return ItemRecord.fromCursor(cursor, null);
            } else if (!allowEmpty) {
                result = ItemRecord.fromCursor(cursor, filter);
            } else {
                result = ItemRecord.fromCursor(cursor, null);
            }
            if (result != null && !result.isEmpty()) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(result.get(i).path)) continue;
                    result.remove(i);
                }
            }
            return result;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Load the tag lookup table. */
    private List<TagEntry> loadTags() {
        // Reads every row of the tag table; any error gives null.
        Cursor cursor = null;
        try {
            ensureDatabase();
            cursor = database.query(TABLE_NAMES[10], null, null, null, null, null, null);
            return TagEntry.fromCursor(cursor);
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the decoded query and reads one column of the first row. No rows gives 0, which the
     * floor check then raises to DEFAULT_TIME, and any exception returns DEFAULT_TIME directly.
     * For example, a stored 5 returns DEFAULT_TIME, while DEFAULT_TIME + 1 returns itself.
     */
    public long getLastTimestamp() {
        String query = StringDecoder.decode("");
        Cursor cursor = null;
        long value = DEFAULT_TIME;
        try {
            ensureDatabase();
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                value = 0;
                if (cursor.moveToFirst()) {
                    value = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                }
                // Closed here and again in finally, where closeCursor skips a cursor that is
                // already closed.
                cursor.close();
            }
        } catch (Exception e) {
            return DEFAULT_TIME;
        } finally {
            closeCursor(cursor);
        }
        if (value <= DEFAULT_TIME) {
            return DEFAULT_TIME;
        }
        return value;
    }

    /** Execute the two stored cleanup statements. */
    public void clearAll() {
        // Both statements run outside a transaction. If the second one fails, the first stays
        // applied and the error is swallowed.
        String clearUsages = StringDecoder.decode("");
        String clearPending = StringDecoder.decode("");
        try {
            ensureDatabase();
            database.execSQL(clearUsages);
            database.execSQL(clearPending);
        } catch (Exception ignored) {
        }
    }

    /** Route an event batch by action. */
    public void dispatch(List<String> pendingNames, List<EventInfo> events, int action) {
        // MERGE filters the pending names and then saves the events in MODE_SINGLE along with the
        // remaining names. SYNC_PRIVATE saves with mode 0 and SYNC_PUBLIC with MODE_SINGLE, both
        // without names. Any other action does nothing.
        switch (action) {
            case ACTION_MERGE:
                removeIgnored(pendingNames, events);
                break;
            case ACTION_SYNC_PRIVATE:
                saveEvents(events, 0, null);
                break;
            case ACTION_SYNC_PUBLIC:
                saveEvents(events, MODE_SINGLE, null);
                break;
            default:
                break;
        }
    }

    /** Replace all rows in the tag lookup table. */
    public boolean replaceTags(List<TagEntry> tags) {
        // A null list returns false and leaves the table untouched. Under LOCK and in one
        // transaction, all tag rows are deleted and the new ones inserted, so a failure rolls back
        // to the old tags and returns false. An empty list leaves the table empty and returns
        // true.
        if (tags == null) return false;
        synchronized (LOCK) {
            try {
                ensureDatabase();
                database.beginTransaction();
                database.delete(TABLE_NAMES[10], null, null);
                for (TagEntry tag : tags) {
                    ContentValues row = new ContentValues();
                    row.put(StringDecoder.decode(""), tag.key);
                    row.put(StringDecoder.decode(""), tag.name);
                    row.put(StringDecoder.decode(""), tag.type);
                    database.insert(TABLE_NAMES[10], null, row);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                return false;
            } finally {
                // inTransaction keeps endTransaction from running when ensureDatabase or
                // beginTransaction threw before any transaction began.
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
            return true;
        }
    }

    /**
     * Closes only a cursor that is non-null and still open, so a second call on the same cursor
     * does nothing.
     */
    public void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /** Query usage records for the given keys. */
    public List<UsageRecord> queryItemsByKeys(List<String> keys) {
        // Runs the custom-scope usage query, with a decoded joiner and the joined keys appended.
        // An empty clause returns null, and the returned paths are still encoded.
        String clause = joinKeys(keys);
        String sql;
        if (TextUtils.isEmpty(clause)) return null;
        sql = USAGE_QUERY_CUSTOM;
        StringBuilder buf = new StringBuilder();
        buf.append(sql).append(StringDecoder.decode(""));
        buf.append(clause);
        List<UsageRecord> result = null;
        Cursor cursor = null;
        try {
            ensureDatabase();
            int netType = NetworkTypeHelper.getNetworkType(BoostApplication.getInstance());
            cursor = database.rawQuery(buf.toString(), new String[]{String.valueOf(netType)});
            result = UsageRecord.fromCursor(cursor);
            if (netType != MODE_SINGLE) {
                result = filterByType(netType, result);
            }
            if (result != null && !result.isEmpty()) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(result.get(i).path)) continue;
                    result.remove(i);
                }
            }
            return result;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Query usage records for a single key clause. */
    public List<UsageRecord> queryByPrefix(String prefix) {
        // The prefix is appended to the device-scope usage text after a decoded joiner, so it
        // becomes part of the SQL text rather than a bound argument. The result is filtered and
        // pruned as in queryRecords, and its paths stay encoded.
        String sql = USAGE_QUERY_DEVICE;
        StringBuilder buf = new StringBuilder();
        buf.append(sql).append(StringDecoder.decode("") + prefix);
        List<UsageRecord> result = null;
        Cursor cursor = null;
        try {
            ensureDatabase();
            int netType = NetworkTypeHelper.getNetworkType(BoostApplication.getInstance());
            cursor = database.rawQuery(buf.toString(), new String[]{String.valueOf(netType)});
            result = UsageRecord.fromCursor(cursor);
            if (netType != MODE_SINGLE) {
                result = filterByType(netType, result);
            }
            if (result != null && !result.isEmpty()) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(result.get(i).path)) continue;
                    result.remove(i);
                }
            }
            return result;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Query rules for the given keys. */
    public List<RuleRecord> queryRulesByKeys(List<String> keys, int scope) {
        // Chooses the rule query text by scope and appends the joined keys; an unknown scope
        // leaves only the key clause as the SQL text. Rows are then filtered by rule type and
        // pruned of empty paths, as in queryRecords.
        String clause = joinKeys(keys);
        String sql;
        if (TextUtils.isEmpty(clause)) return null;
        sql = "";
        if (scope == SCOPE_ANY) {
            sql = RULE_QUERY_ANY;
        } else if (scope == SCOPE_DEVICE) {
            sql = RULE_QUERY_DEVICE;
        } else if (scope == SCOPE_CUSTOM) {
            sql = RULE_QUERY_CUSTOM;
        }
        StringBuilder buf = new StringBuilder(sql);
        buf.append(clause);
        List<RuleRecord> result = null;
        Cursor cursor = null;
        try {
            ensureDatabase();
            int netType = NetworkTypeHelper.getNetworkType(BoostApplication.getInstance());
            cursor = database.rawQuery(buf.toString(), new String[]{String.valueOf(netType)});
            result = RuleRecord.fromCursor(cursor);
            if (netType != MODE_SINGLE) {
                result = filterRulesByType(netType, result);
            }
            if (result != null && !result.isEmpty()) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(result.get(i).path)) continue;
                    result.remove(i);
                }
            }
            return result;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Run both usage and item queries for a name list and merge into one bundle. */
    public ResultBundle queryBundle(List<String> keys, List<String> names, int scope) {
        // Returns null when either list is null, when the names are empty, or when the key clause
        // is empty. Both queries run with allowEmpty false: usages are narrowed by the name clause
        // in SQL and items by NameFilter. A bundle is created only if one side has rows. Each
        // side's paths are decoded before it is attached, and an empty side is left unset.
        ResultBundle bundle = null;
        if (names == null || keys == null) return null;
        String nameClause = joinKeys(names);
        if (nameClause == null) return null;
        String keyClause = joinKeys(keys);
        NameFilter nameFilter = new NameFilter(names);
        if (TextUtils.isEmpty(keyClause)) return null;
        List<UsageRecord> usages = queryRecords(keyClause, nameClause, scope, false);
        List<ItemRecord> items = queryItems(keyClause, nameFilter, scope, false);
        if (usages != null && !usages.isEmpty()) {
            bundle = new ResultBundle();
            for (UsageRecord usage : usages) {
                usage.path = TextCodec.decode(usage.path, CIPHER_KEY);
            }
            bundle.usages = usages;
        }
        if (items != null && !items.isEmpty()) {
            if (bundle == null) bundle = new ResultBundle();
            for (ItemRecord item : items) {
                item.path = TextCodec.decode(item.path, CIPHER_KEY);
            }
            bundle.items = items;
        }
        return bundle;
    }

    /** Execute a raw usage query string with network-type filtering. */
    public List<UsageRecord> queryRaw(String sql) {
        // Empty SQL and failures both give an empty list rather than null. One backward pass drops
        // rows with an empty path and decodes the rest.
        if (TextUtils.isEmpty(sql)) return Collections.emptyList();
        List<UsageRecord> result = null;
        Cursor cursor = null;
        try {
            ensureDatabase();
            int netType = NetworkTypeHelper.getNetworkType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql, new String[]{String.valueOf(netType)});
            result = UsageRecord.fromCursor(cursor);
            if (netType != MODE_SINGLE) {
                result = filterByType(netType, result);
            }
            if (result != null && !result.isEmpty()) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    UsageRecord usage = result.get(i);
                    if (TextUtils.isEmpty(usage.path)) {
                        result.remove(i);
                    } else {
                        usage.path = TextCodec.decode(usage.path, CIPHER_KEY);
                    }
                }
            }
            return result;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return Collections.emptyList();
    }

    /**
     * Pages through the item table starting after the id saved in AppPrefs2, using the decoded
     * order and limit clauses. After a page, the last row's id is saved for the next call, unless
     * the page has fewer than BATCH_SIZE rows, which resets the saved id to 0. For example, 10
     * rows ending at id 57 save 57, while 4 rows save 0. An empty page or an error returns null
     * and leaves the saved id unchanged.
     */
    public List<PendingItem> queryPendingItems() {
        Cursor cursor = null;
        try {
            ensureDatabase();
            cursor = database.query(TABLE_NAMES[5],
                    new String[]{StringDecoder.decode(""), StringDecoder.decode("")},
                    StringDecoder.decode(""), new String[]{StringDecoder.decode(""),
                            String.valueOf(AppPrefs2.getLastPendingId())},
                    null, null, StringDecoder.decode(""), SORT_LIMIT);
            if (cursor != null) {
                List<PendingItem> entries = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PendingItem entry = new PendingItem();
                    entry.id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    entry.timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    entries.add(entry);
                }
                if (entries.size() > 0) {
                    if (entries.size() < BATCH_SIZE) {
                        AppPrefs2.setLastPendingId(0L);
                    } else {
                        AppPrefs2.setLastPendingId(entries.get(entries.size() - 1).id);
                    }
                    return entries;
                }
                return null;
            }
            return null;
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /** Current schema version of the open database handle. */
    public int getDbVersion() {
        // Reports DB_VERSION when the database cannot be opened.
        try {
            ensureDatabase();
            return database.getVersion();
        } catch (Exception e) {
            return DB_VERSION;
        }
    }

    /** Execute a raw rule query string filtered by network type. */
    public List<RuleRecord> queryRulesRaw(String sql) {
        // Empty SQL gives an empty list, but a failure gives null. Rules are filtered by network
        // type, rows with an empty path are dropped, and the remaining paths stay encoded.
        if (TextUtils.isEmpty(sql)) return Collections.emptyList();
        List<RuleRecord> rules = null;
        Cursor cursor = null;
        try {
            ensureDatabase();
            int netType = NetworkTypeHelper.getNetworkType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql, new String[]{String.valueOf(netType)});
            rules = RuleRecord.fromCursor(cursor);
            if (netType != MODE_SINGLE) {
                rules = filterRulesByType(netType, rules);
            }
            if (rules != null && !rules.isEmpty()) {
                for (int i = rules.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(rules.get(i).path)) continue;
                    rules.remove(i);
                }
            }
            return rules;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Find item rows matching a key. */
    public List<ItemRecord> queryItemsByKey(String key) {
        // Binds the key to QUERY_BY_KEY and decodes every returned path, empty ones included; any
        // failure gives null.
        Cursor cursor = null;
        try {
            ensureDatabase();
            cursor = database.rawQuery(QUERY_BY_KEY, new String[]{key});
            List<ItemRecord> items = ItemRecord.fromCursor(cursor, null);
            if (items != null) {
                for (ItemRecord item : items) {
                    item.path = TextCodec.decode(item.path, CIPHER_KEY);
                }
            }
            return items;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Execute a raw item query string with an optional filter. */
    public List<ItemRecord> queryItemsRaw(String sql, Filter<ItemRecord> filter) {
        // The filter, when given, is applied by ItemRecord.fromCursor. Rows with an empty path are
        // dropped and the rest decoded, and failures return an empty list.
        if (TextUtils.isEmpty(sql)) return Collections.emptyList();
        List<ItemRecord> items = null;
        Cursor cursor = null;
        try {
            ensureDatabase();
            cursor = database.rawQuery(sql, null);
            if (filter == null) {
                items = ItemRecord.fromCursor(cursor, null);
            } else {
                items = ItemRecord.fromCursor(cursor, filter);
            }
            if (items != null && !items.isEmpty()) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    ItemRecord item = items.get(i);
                    if (TextUtils.isEmpty(item.path)) {
                        items.remove(i);
                    } else {
                        item.path = TextCodec.decode(item.path, CIPHER_KEY);
                    }
                }
            }
            return items;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return Collections.emptyList();
    }

    /** Group combined usage + item query results by group key. */
    public Map<String, ResultBundle> groupByKey(List<String> keys, int scope, Map<String, String> aliasMap) {
        // Reads the usage and item rows for all keys with no name narrowing and decodes each path.
        // Rows are grouped by a key taken from one part of the path and normalised by
        // StringUtils.toKey. Finally, each requested key that has an alias gets an entry, holding
        // null when no rows fell under that alias.
        if (keys == null) return null;
        String keyClause = joinKeys(keys);
        if (TextUtils.isEmpty(keyClause)) return null;
        List<UsageRecord> usages = queryRecords(keyClause, null, scope, true);
        List<ItemRecord> items = queryItems(keyClause, null, scope, true);
        Map<String, ResultBundle> grouped = new HashMap<>();
        if (usages != null) {
            for (int i = 0; i < usages.size(); i++) {
                UsageRecord usage = usages.get(i);
                usage.path = TextCodec.decode(usage.path, CIPHER_KEY);
                // A row whose decoded path is empty joins no group.
                if (TextUtils.isEmpty(usage.path)) continue;
                if (usage.path.startsWith(StringDecoder.decode(""))) {
                    // When the path starts with the separator, the first split part is empty, so
                    // the second part becomes the group key.
                    usage.groupKey = usage.path.split(StringDecoder.decode(""))[1];
                } else {
                    usage.groupKey = usage.path.split(StringDecoder.decode(""))[0];
                }
                usage.groupKey = StringUtils.toKey(usage.groupKey);
                ResultBundle bundle = grouped.get(usage.groupKey);
                if (bundle == null) {
                    // Each new group gets both lists, so later usage or item rows can be added
                    // without null checks.
                    bundle = new ResultBundle(new ArrayList<>(), new ArrayList<>());
                    grouped.put(usage.groupKey, bundle);
                }
                bundle.usages.add(usage);
            }
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemRecord item = items.get(i);
                item.path = TextCodec.decode(item.path, CIPHER_KEY);
                if (TextUtils.isEmpty(item.path)) continue;
                if (item.path.startsWith(StringDecoder.decode(""))) {
                    item.groupKey = item.path.split(StringDecoder.decode(""))[1];
                } else {
                    item.groupKey = item.path.split(StringDecoder.decode(""))[0];
                }
                item.groupKey = StringUtils.toKey(item.groupKey);
                ResultBundle bundle = grouped.get(item.groupKey);
                if (bundle == null) {
                    bundle = new ResultBundle(new ArrayList<>(), new ArrayList<>());
                    grouped.put(item.groupKey, bundle);
                }
                bundle.items.add(item);
            }
        }
        for (String key : keys) {
            String mapped = StringUtils.toKey(aliasMap.get(key));
            if (mapped != null) {
                ResultBundle existing = grouped.get(mapped);
                // Only missing aliases are added as null; a group already filled with rows is kept
                // as it is.
                if (existing == null) {
                    grouped.put(mapped, null);
                }
            }
        }
        return grouped;
    }

    /**
     * Reads the single name column of every row in the name table and skips empty names. An empty
     * table gives an empty list, and a failure gives null.
     */
    public List<PendingItem> queryPendingNames() {
        Cursor cursor = null;
        try {
            ensureDatabase();
            cursor = database.query(TABLE_NAMES[13],
                    new String[]{StringDecoder.decode("")},
                    null, null, null, null, null);
            if (cursor != null) {
                List<PendingItem> entries = new ArrayList<>();
                int idx = cursor.getColumnIndex(StringDecoder.decode(""));
                while (cursor.moveToNext()) {
                    PendingItem entry = new PendingItem();
                    entry.name = cursor.getString(idx);
                    if (!TextUtils.isEmpty(entry.name)) {
                        entries.add(entry);
                    }
                }
                return entries;
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Decodes each stored tag name with CIPHER_KEY. Null is returned when the table is empty or
     * cannot be read.
     */
    public String[] getTagNames() {
        List<TagEntry> tags = loadTags();
        if (tags == null) return null;
        int len = tags.size();
        if (len < 1) return null;
        String[] names = new String[tags.size()];
        for (int i = 0; i < len; i++) {
            names[i] = TextCodec.decode(tags.get(i).name, CIPHER_KEY);
        }
        return names;
    }

    /**
     * Wraps each decoded tag name in a PendingItem with only its name set; null when getTagNames
     * returns null.
     */
    public List<PendingItem> queryPendingList() {
        String[] names = getTagNames();
        List<PendingItem> entries = null;
        if (names != null) {
            entries = new ArrayList<>();
            for (String name : names) {
                PendingItem entry = new PendingItem();
                entry.name = name;
                entries.add(entry);
            }
        }
        return entries;
    }
}
