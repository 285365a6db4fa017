package com.daldetec.v2.activities.entities.tasks;

/**
 * Reply of TaskService.getMyTasks; no caller reads its content.
 */
public class MyTasks {
}
