/*
 * Stateless pass-through to the static NotificationDao methods for caching, reading, clearing and
 * counting stored notifications. Only count is filtered by user id, and only queryAll declares the
 * SQLException that callers must handle.
 */
package com.daldetec.v2.providers;

import com.daldetec.v2.db.dao.NotificationDao;
import com.daldetec.v2.models.Notification;

import java.sql.SQLException;
import java.util.List;

public class NotificationProvider {

    public void cache(Notification notification) {
        NotificationDao.cache(notification);
    }

    public List<Notification> queryAll() throws SQLException {
        return NotificationDao.read();
    }

    public void clearAll() {
        NotificationDao.clear();
    }

    public int count(String userId) {
        return NotificationDao.count(userId);
    }

}
