package com.daldetec.v2.db.dao;

import com.daldetec.v2.adapters.collection.CollectionFileAdapterItem;
import com.daldetec.v2.adapters.collection.section.FileSection;
import com.daldetec.v2.adapters.collection.section.Section;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.Collection_Table;
import com.daldetec.v2.models.File;
import com.daldetec.v2.models.File_Table;
import com.daldetec.v2.providers.CollectionProvider;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static data-access helpers for a project's albums (Collection rows) and their files.
 */
public class CollectionDao {

    private CollectionDao(){}

    /**
     * A project's albums: the inbox, the archive and the others in their linked-list order.
     */
    public static class CollectionsResult {
        /**
         * inbox and archive are null when the project has none cached.
         */
        public final Collection inbox;
        public final Collection archive;
        public final List<Collection> collections;

        public CollectionsResult(Collection inbox, Collection archive, List<Collection> collections) {
            this.inbox = inbox;
            this.archive = archive;
            this.collections = collections;
        }
    }

    private static List<Collection> readAll(String projectId){
        return SQLite.select()
                .from(Collection.class)
                .where(Collection_Table.projectId.eq(projectId))
                .queryList();
    }

    /**
     * The albums are put in order by following next from the one without a previous album in
     * the list; any album the links do not reach goes at the end.
     */
    public static CollectionsResult read(String projectId){
        Collection inbox = null;
        Collection archive = null;
        // LinkedHashMap keeps row order, so chain heads and leftover albums come out in query
        // order.
        Map<String, Collection> linked = new LinkedHashMap<>();
        for (Collection collection : readAll(projectId)) {
            // Inbox is tested first, so a row flagged as both counts as the inbox. With several
            // inboxes, the last row wins.
            if (collection.isInbox()) {
                inbox = collection;
            } else if (collection.isArchive()) {
                archive = collection;
            } else {
                linked.put(collection.getId(), collection);
            }
        }

        List<Collection> ordered = new ArrayList<>();
        for (Collection first : linked.values()) {
            // A chain starts at an album whose prev is null or points outside this map, such as
            // the inbox, the archive or an uncached album.
            if (first.getPrev() == null || !linked.containsKey(first.getPrev())) {
                // The walk stops when next is null or unknown. It also stops at an album already
                // placed, which ends cycles and merging chains.
                for (Collection c = first; c != null && !ordered.contains(c); c = linked.get(c.getNext())) {
                    ordered.add(c);
                }
            }
        }
        // Albums reached by no chain go last, in row order. Example: A.next=B and B.next=A, each
        // with prev set to the other, have no head, so both are appended as A, B.
        for (Collection collection : linked.values()) {
            if (!ordered.contains(collection)) {
                ordered.add(collection);
            }
        }
        return new CollectionsResult(inbox, archive, ordered);
    }

    /**
     * Returns null when the album is not cached.
     */
    public static Collection read(String projectId, String id){
        return SQLite.select()
                .from(Collection.class)
                .where(Collection_Table.projectId.eq(projectId), Collection_Table.id.eq(id))
                .querySingle();
    }

    public static Collection readArchive(String projectId){
        return SQLite.select()
                .from(Collection.class)
                .where(Collection_Table.projectId.eq(projectId), Collection_Table.archive.eq(true))
                .querySingle();
    }

    /**
     * The inbox, then the other albums in order; the archive is left out.
     */
    public static List<Collection> readAllExceptArchive(String projectId){
        CollectionsResult result = read(projectId);
        List<Collection> collections = new ArrayList<>();
        // The inbox always comes first when present.
        if (result.inbox != null) {
            collections.add(result.inbox);
        }
        collections.addAll(result.collections);
        return collections;
    }

    /**
     * The files of one album, sorted and grouped as the section says.
     */
    public static CollectionProvider.CollectionListAndSectionItems readCollectionFiles(String collectionId, FileSection section){
        List<File> files = SQLite.select()
                .from(File.class)
                .where(File_Table.parentCollection_id.eq(collectionId))
                .queryList();
        Collections.sort(files, section.comparator());
        return new CollectionProvider.CollectionListAndSectionItems(files, setUpSections(files, section));
    }

    /**
     * Every file of the project outside the archive, sorted and grouped as the section says.
     */
    public static CollectionProvider.AllMediaResult allMediaCached(String projectId, String collectionArchiveId, FileSection section){
        List<Collection> collections = readAllExceptArchive(projectId);
        List<String> ids = new ArrayList<>();
        for (Collection collection : collections) {
            // The album with collectionArchiveId is skipped even if it is not flagged as archive.
            // Its files are then left out.
            if (!collection.getId().equals(collectionArchiveId)) {
                ids.add(collection.getId());
            }
        }
        List<File> files = SQLite.select()
                .from(File.class)
                .where(File_Table.parentCollection_id.in(ids))
                .queryList();
        Collections.sort(files, section.comparator());
        // collections is the full list from readAllExceptArchive, including any album skipped
        // above.
        return new CollectionProvider.AllMediaResult(collections, files, setUpSections(files, section));
    }

    /**
     * Turns sorted files into grid entries: before each run of files that the section puts
     * together comes a divider (no file) for that run.
     */
    public static List<CollectionFileAdapterItem> setUpSections(List<File> files, FileSection section){
        List<CollectionFileAdapterItem> items = new ArrayList<>();
        int start = 0;
        // Files must already be sorted by the same section's comparator, or one section splits
        // into several runs. An empty list gives no entries.
        while (start < files.size()) {
            int end = start + 1;
            // Each file is compared with the run's first file, not with its neighbour.
            while (end < files.size() && section.sectionValidator(files.get(start), files.get(end))) {
                end++;
            }
            // The divider's count is the run length. Example: a and b together, then c alone, give
            // divider(2), a#1, b#2, divider(1), c#1.
            Section divider = new Section(section.sectionTitle(files.get(start)), end - start);
            // Index 0 marks the divider; files are numbered from 1 within their run.
            items.add(new CollectionFileAdapterItem(null, divider, 0));
            for (int i = start; i < end; i++) {
                items.add(new CollectionFileAdapterItem(files.get(i), divider, i - start + 1));
            }
            start = end;
        }
        return items;
    }

    /**
     * The albums are saved, each with the files it carries, in one transaction.
     */
    public static void cache(final Collection... collections){
        // With no albums the transaction is empty.
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (Collection collection : collections) {
                            collection.save(databaseWrapper);
                        }
                    }
                });
    }

    /**
     * Stores the server's full map of the project's albums (keyed by id and by "first", "inbox"
     * and "archive"); cached albums missing from it are removed with their files.
     */
    public static void cache(final String projectId, final HashMap<String, Collection> collections){
        // Keying by id merges an album that the map also holds under "first", "inbox" or
        // "archive", so it is saved once.
        final Map<String, Collection> byId = new LinkedHashMap<>();
        for (Collection collection : collections.values()) {
            byId.put(collection.getId(), collection);
        }
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // Stale albums are removed before the new ones are saved, in the same
                        // transaction.
                        for (Collection cached : readAll(projectId)) {
                            if (!byId.containsKey(cached.getId())) {
                                remove(databaseWrapper, cached);
                            }
                        }
                        for (Collection collection : byId.values()) {
                            // Albums without a project id get this one, so readAll(projectId)
                            // finds them afterwards.
                            if (collection.getProjectId() == null) {
                                collection.setProjectId(projectId);
                            }
                            collection.save(databaseWrapper);
                        }
                    }
                });
    }

    /**
     * Removes the album and its files.
     */
    public static void remove(final Collection collection){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        remove(databaseWrapper, collection);
                    }
                });
    }

    private static void remove(DatabaseWrapper databaseWrapper, Collection collection){
        // The album's files are deleted first, then the album row.
        SQLite.delete().from(File.class)
                .where(File_Table.parentCollection_id.eq(collection.getId()))
                .execute(databaseWrapper);
        collection.delete(databaseWrapper);
    }
}
