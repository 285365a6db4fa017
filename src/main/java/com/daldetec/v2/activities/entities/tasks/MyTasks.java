package com.daldetec.v2.activities.entities.tasks;

import com.daldetec.v2.models.entities.task.Task;

import java.util.List;

/**
 * Reply of TaskService.getMyTasks: the user's open tasks of every project.
 */
public class MyTasks {
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }
}
