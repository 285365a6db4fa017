/*
 * Defines the string codes that identify kinds of history entries, grouped under API version
 * headings. Unlike the analytics names, these values are camel-case and often differ from their
 * field names. Code that matches entries must therefore rely on the string value and not on the
 * identifier. Two constants share one value, and several values share a prefix or differ by a
 * single letter.
 */
package com.daldetec.core.enums;

public class HistoryType {

    /**
     * COMPANY_INVITE and V4_COMPANY_INVITE_USER hold the same string, so a comparison against
     * either one matches the same entries; changing only one of them would split those entries.
     */
    public static final String COMPANY_INVITE = "companyInviteUser";

    //v3 Types
    public static final String V3_PLAN_PROCESSED = "planProcessed";

    //v4 Types for repsonse_type
    public static final String V4_PROJECT_CLOSED = "projectCompleted";
    /**
     * The project fields say closed/open while their values say completed/uncompleted;
     * V4_PROJECT_CLOSED, for example, is projectCompleted.
     */
    public static final String V4_PROJECT_OPEN = "projectUncompleted";
    public static final String V4_COMPANY_INVITE_USER = "companyInviteUser";
    public static final String V4_COMPANY_ACCEPT_USER = "companyAcceptUser";
    public static final String V4_COMPANY_DENY_USER = "companyDenyUser";
    public static final String V4_USER_ACCEPT_COMPANY = "userAcceptCompany";
    public static final String V4_USER_DENY_COMPANY = "userDenyCompany";

    /**
     * All three request values start with userRequestCompany, so a startsWith check would match
     * all three; compare whole strings.
     */
    public static final String V4_USER_REQUEST_COMPANY = "userRequestCompany";
    public static final String V4_USER_REQUEST_COMPANY_ACCEPT = "userRequestCompanyAccepted";
    public static final String V4_USER_REQUEST_COMPANY_DENY = "userRequestCompanyDenied";

    //v7 Types
    public static final String V7_EMAIL_VALID = "emailValid";

    //v8 Types
    public static final String V8_COMPANY_USER_LIMIT = "companyUserLimit";

    //v12 Types
    public static final String V12_TASK_ADD_USER = "taskAddUser";
    public static final String V12_TASK_ASSIGNEE = "taskAssignee";
    public static final String V12_TASK_CREATED = "taskCreated";
    /**
     * Several task fields differ from their values: DUE_DATE is taskDueToday, LATE is taskOverdue,
     * OPEN is taskReopened and CLOSE is taskCompleted.
     */
    public static final String V12_TASK_DUE_DATE = "taskDueToday";
    public static final String V12_TASK_LATE = "taskOverdue";
    public static final String V12_TASK_OPEN = "taskReopened";
    public static final String V12_TASK_CLOSE = "taskCompleted";
    public static final String V12_COMMENT_CREATED = "commentCreated";
    public static final String V12_COMMENT_MENTION = "commentMention";
    public static final String V12_COMMENT_LIKED = "commentLiked";

    public static final String V12_CHAT_CREATED = "chatCreated";
    public static final String V12_CHAT_OPEN = "chatReopened";
    public static final String V12_CHAT_ADD_USER = "chatAddUser";

    public static final String V12_PROJECT_ADD_USER = "projectAddUser";
    public static final String V12_PROJECT_CREATED = "projectCreated";

    public static final String V12_CHAT_AUTO_ARCHIVED = "chatAutoArchived";
    /**
     * chatAutoArchive and chatAutoArchived differ only by the final d, so exact equality is needed
     * to tell the warning from the archived entry; a prefix or contains check would match both.
     */
    public static final String V12_CHAT_AUTO_ARCHIVE_WARNING = "chatAutoArchive";
    public static final String V12_CHAT_ARCHIVED = "chatArchived";

}
