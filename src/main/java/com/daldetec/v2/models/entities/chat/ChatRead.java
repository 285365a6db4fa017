/*
 * DBFlow model that stores how many messages have been counted as read for one chat, keyed by the
 * chat id. ChatRead_Table builds instances with the no-argument constructor and then fills them
 * through the setters.
 */
package com.daldetec.v2.models.entities.chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChatRead extends BaseModel {

    private String mChatId;

    private int mReadCount;

    public ChatRead() {
    }

    public ChatRead(String chatId, int readCount) {
        mChatId = chatId;
        mReadCount = readCount;
    }

    public String getChatId() {
        return mChatId;
    }

    public void setChatId(String chatId) {
        mChatId = chatId;
    }

    public int getReadCount() {
        return mReadCount;
    }

    public void setReadCount(int readCount) {
        mReadCount = readCount;
    }
}
