package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.project.CustomField_Table;
import com.daldetec.v2.models.project.Project;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Read-only lookup of the custom fields a project defines for its tasks.
 */
public class CustomFieldsDao {

    /**
     * No instances; every lookup is static.
     */
    private CustomFieldsDao(){}

    /**
     * In position order; an empty list when the project has none cached.
     */
    public static List<Project.CustomField> read(String projectId) {
        // The true in orderBy means ascending, so the field with the lowest position comes first.
        return SQLite.select()
                .from(Project.CustomField.class)
                .where(CustomField_Table.parentProject__id.eq(projectId))
                .orderBy(CustomField_Table.position, true)
                .queryList();
    }
}
