/*
 * Reads and writes Project rows in ConstructDB through DBFlow. Projects count as completed when
 * completedAt is set and as open when it is null. Sorted and paged reads build on that split.
 * Single and batch caching save each project together with its users as UserResource rows. A
 * project marked deleted or user-removed is deleted rather than saved. All writes run inside
 * executeTransaction. ProjectMatrix rows are saved and read by project id.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.project.ProjectMatrix;
import com.daldetec.v2.models.project.ProjectMatrix_Table;
import com.daldetec.v2.models.project.Project_Table;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserResource;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class ProjectDao {

    private ProjectDao(){}

    /**
     * The empty where() applies no condition, so every project row is returned.
     */
    public static List<Project> read(){
        List<Project> projects = SQLite.select()
                .from(Project.class)
                .where()
                .queryList();
        return projects;
    }

    public static List<Project> selectCompleted(){
        Operator shouldBeCompleted = Project_Table.completedAt.isNotNull();

        List<Project> projects = SQLite.select()
                .from(Project.class)
                .where(shouldBeCompleted)
                .queryList();
        return projects;
    }

    public static List<Project> selectNotCompleted(){
        Operator shouldBeNotCompleted = Project_Table.completedAt.isNull();

        List<Project> projects = SQLite.select()
                .from(Project.class)
                .where(shouldBeNotCompleted)
                .queryList();
        return projects;
    }

    /**
     * sortIndex 1 sorts by name ascending, 2 by createdAt descending, and any other value by
     * createdAt ascending.
     */
    public static List<Project> sort(int sortIndex, ProjectStatus status){

        if(sortIndex == 1)
            return getSortingProjects(false, true, status);
        if(sortIndex == 2)
            return getSortingProjects(true, false, status);

        return getSortingProjects(true, true, status);

    }

    /**
     * firstOrderCondition picks the column (true for createdAt, false for name), and
     * secondOrderCondition is the ascending flag passed to orderBy.
     */
    public static List<Project> getSortingProjects(boolean firstOrderCondition,
                                                   boolean secondOrderCondition,
                                                   ProjectStatus status){

        Operator shouldBeCompleted;

        // Only OPEN selects rows with null completedAt; any other status, null included, selects
        // completed rows.
        if(status == ProjectStatus.OPEN){
            shouldBeCompleted = Project_Table.completedAt.isNull();
        } else{
            shouldBeCompleted = Project_Table.completedAt.isNotNull();
        }

        List<Project> projects;

        if(firstOrderCondition){
            projects = SQLite.select()
                    .from(Project.class)
                    .where(shouldBeCompleted)
                    .orderBy(Project_Table.createdAt, secondOrderCondition)
                    .queryList();
        } else {
            projects = SQLite.select()
                    .from(Project.class)
                    .where(shouldBeCompleted)
                    .orderBy(Project_Table.name, secondOrderCondition)
                    .queryList();
        }

        return projects;
    }

	/**
	 * Pages newest-created first. A limit of -1 turns paging off. For example, page 2 with limit
	 * 20 skips 40 rows and returns up to 20.
	 */
	public static List<Project> read(ProjectStatus status, String query, int page, int limit) {
        List<Project> projects;


        Operator shouldBeCompleted;

        // Only CLOSED selects completed rows; any other status, null included, selects open ones,
        // the reverse default of getSortingProjects.
        if(status == ProjectStatus.CLOSED){
            shouldBeCompleted = Project_Table.completedAt.isNotNull();
        } else {
            shouldBeCompleted = Project_Table.completedAt.isNull();
        }

        Where where = SQLite.select().from(Project.class).where(shouldBeCompleted).orderBy(Project_Table.createdAt, false);

        if (limit != -1) {
			int offset = page * limit;
            where = where.offset(offset).limit(limit);
		}

        // A null or empty query adds no name filter; otherwise names containing the query anywhere
        // match through LIKE.
        if (query != null && query.length() > 0) {
            projects = where.and(Project_Table.name.like("%" + query + "%")).queryList();
        } else {
            projects = where.queryList();
        }
		return projects;
	}

    public static Project read(String projectId) {
        // Returns null when no project has this _id.
        return SQLite.select().from(Project.class).where(Project_Table._id.eq(projectId)).querySingle();
    }

  public static List<Project> read(List<String> projectsId) {
    // Only _id and name are selected, so the other fields of the returned projects are not loaded
    // from the table.
    return SQLite.select(Project_Table._id, Project_Table.name).from(Project.class).where(Project_Table._id.in(projectsId)).queryList();
  }

  public static void cache(final Project project){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // The project row is written before its users, and both are written in the
                        // same transaction.
                        project.save(databaseWrapper);
                        cacheUserMetadata(databaseWrapper, project);
                    }
                });
    }

    /**
     * Saves a UserResource built from each UserProject on the project; a null or empty user list
     * writes nothing. The caller supplies the transaction wrapper.
     */
    protected static void cacheUserMetadata(DatabaseWrapper databaseWrapper, Project project){
        List<UserProject> users = project.getUsers();
        if(users != null && users.size() > 0) {
            for (UserProject user : users) {
                UserResource userResource = new UserResource(user);
                userResource.save(databaseWrapper);
            }
        }
    }

    public static void cache(final List<Project> projects){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (Project project : projects) {
                            // A project with deletedAt set or flagged as user-removed is deleted
                            // locally instead of saved, and its users are not cached.
                            if(project.getDeletedAt() != null || project.isUserRemoved()) {
                                project.delete(databaseWrapper);
                            } else {
                                project.save(databaseWrapper);
                                cacheUserMetadata(databaseWrapper, project);
                            }
                        }
                    }
                });
    }

    public static void removeByIds(final List<String> hiddenProjects){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // Deletes every project whose _id is in the list; ids with no row are
                        // ignored.
                        SQLite.delete().from(Project.class)
                                .where(Project_Table._id.in(hiddenProjects))
                                .execute(databaseWrapper);
                    }
                });
    }

    public static void saveMatrix(final List<ProjectMatrix> matrices){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for(ProjectMatrix matrix : matrices) {
                            // Each matrix is inserted or updated by save, all in one transaction.
                            matrix.save(databaseWrapper);
                        }
                    }
                });
    }

    public static ProjectMatrix readMatrix(String projectId) {
        // Returns the matrix whose projectId matches, or null when there is none.
        return SQLite.select()
                .from(ProjectMatrix.class)
                .where(ProjectMatrix_Table.projectId.eq(projectId))
                .querySingle();
    }
}
