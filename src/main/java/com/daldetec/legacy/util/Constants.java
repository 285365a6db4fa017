/*
 * Holds the app's shared fixed values, grouped by concern into nested static classes: cache and
 * preference key names, Android request codes and intent extra keys, broadcast actions, server
 * error labels, validation patterns, analytics property names, MIME types and size limits. Callers
 * read them as static members such as Constants.X or Constants.Intents.Y, and no methods are
 * involved. Most members are compile-time constants, but several page sizes and flags are plain
 * mutable statics that act as process-wide shared state. Keys and request codes only work while
 * they stay unique and identical on both the writing and the reading side.
 */
package com.daldetec.legacy.util;

public class Constants {

	/**
	 * These flags are Strings, not booleans, so a test has to compare text, as in
	 * "true".equals(LOG); Boolean.parseBoolean would also give true for LOG, test and
	 * SEE_MESSAGE_AGAIN.
	 */
	public final static String LOG = "true";
	public final static String BUILD201 = "";
	public final static String test = "true";

	/**
	 * Action text for the logout broadcast; the sender and every receiver must use this exact
	 * string for the broadcast to be delivered.
	 */
	public final static String LOGOUT_BROADCAST = "com.daldetec.broadcast.logout";
	/**
	 * 5 * 1024 * 1024 is computed in int arithmetic as 5,242,880 and then widened to long; this is
	 * far below Integer.MAX_VALUE, so nothing overflows.
	 */
	public final static long MIN_FREE_SPACE = 5 * 1024 * 1024;
	/**
	 * 10 * 1024 * 1024 = 10,485,760, twice MIN_FREE_SPACE; a factor of 2048 or more would overflow
	 * the int product before widening unless one operand carried an L suffix.
	 */
	public final static long UPLOAD_FILE_MAX_SIZE = 10 * 1024 * 1024;
	public static final int PROFILE_PICTURE_SIZE = 512;
	public static final long FILE_SIZE = 500;
	public static final int NOTE_DUE_DATE_HOUR = 7;

	/**
	 * Several stored key texts differ from their constant names: CACHED_USER stores under
	 * "CACHED_LOGGED_USER" and CACHED_DEMO_USED under "CONSTRUCT_DEMO_INTERACTOR_USER", so search
	 * for the string value when tracing saved data.
	 */
	public final static String CACHED_COMPANY = "CACHED_COMPANY";
	public final static String CACHED_USER = "CACHED_LOGGED_USER";
	public final static String PREVIOUS_EMAIL_LOGGED = "PREVIOUS_EMAIL_LOGGED";
	/**
	 * Ends in an underscore, unlike its neighbours, so a key built by appending to it never equals
	 * the bare text; "CONSTRUCT_CACHED_FEED_COMMENT" does not start with this text, so the two
	 * cannot collide.
	 */
	public final static String CACHED_COMMENT = "CONSTRUCT_CACHED_COMMENT_NOTE_";
	public final static String CACHED_DEMO_FIRST_TIME = "CONSTRUCT_DEMO";
	public final static String CACHED_DEMO_USED = "CONSTRUCT_DEMO_INTERACTOR_USER";
	public final static String CACHED_DEVICE_INFO = "CACHED_DEVICE_INFO";
	public final static String CACHED_FEED_COMMENT = "CONSTRUCT_CACHED_FEED_COMMENT";
	public final static String SHOW_ALERT_CHANGELOG = "ALERT_CHANGELOG";
	public final static String VALIDATION = "VALIDATION";
	public final static String UPDATED_AT_COLUMN = "updatedAt";
	public final static String CREATED_AT_COLUMN = "createdAt";
	/**
	 * Two HH:mm times joined by " - ", nine hours apart; splitting on " - " yields "08:00" and
	 * "17:00".
	 */
	public final static String DEFAULT_ALLOWED_TIME = "08:00 - 17:00";
	public final static String EXPIRATION_DATE = "";
	public final static String TRIAL_MODE = "";

	public final static String SEE_MESSAGE_AGAIN = "true";
	/**
	 * These tuning values are not final, so any code can reassign them at runtime and every later
	 * reader sees the change; javac also does not inline them into other classes as it does with
	 * final constants.
	 */
	public static int NOTES_PAGE_SIZE = 5;
	public static int PROJECTS_PAGE_SIZE = 5;
	public static int TASKS_PAGE_SIZE = 6;
	public static int CHATS_PAGE_SIZE = 6;
	public static int MAP_MY_LOCATION_ZOOM = 18;
	public static int SEARCH_WAIT_TIME = 1000;
	public static long PAGE_IDEAL_OFFSET = 3;

	/**
	 * ISO 639-1 language code for Portuguese.
	 */
	public static final String PT_LANG = "pt";

	// External folder
	public static final String CAMERA_FOLDER = "Camera";
	public static final String CONSTRUCT_EXTERNAL_FOLDER = "Construct";

	/**
	 * Mutable process-wide switches that start as true; an assignment anywhere changes what every
	 * later reader sees.
	 */
	public static boolean SHOW_OUT_SPACE_MESSAGE = true;
	public static boolean DOWNLOAD_PICTURES = true;

	// ---- Server Error Responses -------------
	public static class ServerErrorResponses {

		// ---- Main error labels -------------
		public static final String VALIDATION_ERROR = "ValidatorError";
		/**
		 * The error labels are single tokens with no spaces, while DUPLICATE_KEY below is a
		 * lower-case multi-word phrase, a different kind of value.
		 */
		public static final String MONGO_ERROR = "MongoError";
		public static final String LOGIN_WRONG_CREDENTIALS = "AuthError";

		// ---- property paths
		public static final String PATH_NAME = "name";
		/**
		 * Dotted paths name nested fields, so "name.first" and "name.last" are children of the
		 * "name" path in PATH_NAME; a value equal to PATH_NAME is not equal to either child.
		 */
		public static final String PATH_FIRST_NAME = "name.first";
		public static final String PATH_LAST_NAME = "name.last";
		public static final String PATH_PASSWORD = "password";
		public static final String PATH_EMAIL = "email";
		public static final String PATH_DOMAIN = "domain";
		public static final String DUPLICATE_KEY = "duplicate key error";
	}

	public static class ValidationRegExp {
		/**
		 * The class allows ASCII letters, digits and $ @ ! % * ? &, and {1,} requires at least
		 * one; String.matches tests the whole input without anchors, so "ab12" passes while "ab
		 * 12" and "José" fail, whereas Matcher.find would accept any text containing one allowed
		 * character.
		 */
		public static final String NAME = "[A-Za-z\\d$@$!%*?&]{1,}";
		/**
		 * Any six or more characters other than line terminators: "abc12" fails at five, "abc123"
		 * passes, and because "." skips \n unless DOTALL is set, a value containing a newline
		 * fails.
		 */
		public static final String PASSWORD = "^.{6,}$";  //TODO Validate pass!!
	}

	// ---- Thumbnails qualities ----------------
	public static class Thumbnails {
		/**
		 * Each suffix is an underscore plus a number with no file extension; FileExtensions
		 * supplies extensions separately.
		 */
		public static final String T48 = "_48";
		public static final String T72 = "_72";
		public static final String T192 = "_192";
		public static final String T480 = "_480";
		public static final String T720 = "_720";
		public static final String T1024 = "_1024";

	}

	// ---- Intents ---------------------------
	public static class Intents {

		/**
		 * Same text as Android's Intent.ACTION_VIEW.
		 */
		public static final String INTENT_VIEW = "android.intent.action.VIEW";

		public static final String RESULT_DATA_KEY = "com.daldetec.RESULT_DATA_KEY";

		/**
		 * Request codes tell result and permission callbacks which call they answer, so every
		 * value here must stay unique, and currently no two share one; the list is not in numeric
		 * order (326 comes before 324, 351 before 350), so check every code from 2 through 357
		 * before adding one.
		 */
		public static final int INTENT_REQUEST_STORAGE_PERMISSION = 2;
		public static final int INTENT_REQUEST_LOCATION_PERMISSION = 3;
		public static final int INTENT_FORGOT_PASSWORD = 311;
		public static final int INTENT_EDIT_NOTE = 312;
		public static final int INTENT_ADD_PIN = 313;
		public static final int INTENT_ADD_COLLABORATORS = 314;
		public static final int INTENT_PLAN_PICKER = 315;
		public static final int INTENT_VIEW_NOTE = 326;
		public static final int INTENT_VIEW_PROJECT = 324;
		public static final int INTENT_EDIT_PROJECT = 320;
		public static final int INTENT_CREATE_PROJECT = 323;
		public static final int INTENT_PROJECT_REPORT = 321;
		public static final int INTENT_LOCATION = 319;
		public static final int INTENT_IMAGE_CAMERA = 328;
		public static final int INTENT_IMAGE_GALLERY = 329;
		public static final int INTENT_IMAGE_CROP = 330;
		public static final int INTENT_CHANGE_PASSWORD = 331;
		public static final int INTENT_REGISTER = 332;
		public static final int INTENT_VIEW_PLAN = 337;
		public static final int INTENT_CREATE_COMPANY = 333;
		public static final int INTENT_COMPANY_REQUEST_PENDING = 335;
		public static final int INTENT_REQUEST_PERMISSION = 336;
		public static final int INTENT_EDIT_PROJECT_USERS = 338;
		public static final int INTENT_PICK_FILE = 340;
		public static final int INTENT_LOGIN = 341;
		public static final int INTENT_EXIT_DEMO = 342;
		public static final int INTENT_REQ_PICTURE_CONFIRMATION = 343;
		public static final int INTENT_REQ_DRAWING = 344;
		public static final int INTENT_REQ_NOTE_MEDIA_EDITION = 345;
		public static final int INTENT_REQ_FILES_MOVE_COL = 346;
		public static final int INTENT_COLLECTION_VIEW_IMAGE = 347;
		public static final int INTENT_REQ_NOTE_MEMBERS = 348;
        public static final int INTENT_REQ_NOTE_ASSIGNEE = 349;
		public static final int INTENT_REQ_ENTITY_ATTACH = 351;
		public static final int INTENT_REQUEST_EDIT_TASK = 350;
		public static final int INTENT_REQUEST_VIEW_TASK = 353;
		public static final int INTENT_REQUEST_EDIT_CHAT = 352;
		public static final int INTENT_REQ_FEED_CREATE_MEDIA = 354;
		public static final int INTENT_REQUEST_VIEW_CHAT = 355;
		public static final int INTENT_REQUEST_VIEW_FEED = 356;
		public static final int INTENT_REQUEST_SELECT_USER_DATAFIELD = 357;

		/**
		 * Extra keys are bare "extra_..." names without a package prefix; sender and receiver must
		 * use the same constant, and two keys with identical text would overwrite each other in
		 * one Bundle.
		 */
		public static final String INTENT_EXTRA_DELETED = "extra_deleted_object";
		public static final String INTENT_EXTRA_RECEIVER = "extra_receiver";
		public static final String INTENT_EXTRA_COUNT = "extra_count";
		public static final String INTENT_EXTRA_LATITUDE = "extra_project_latitude";
		public static final String INTENT_EXTRA_LONGITUDE = "extra_project_longitude";
		public static final String INTENT_EXTRA_LOCATION = "extra_location";
		public static final String INTENT_EXTRA_NOTE_ID = "extra_note_id";
		public static final String INTENT_EXTRA_PROJECT_NAME = "extra_project_name";
		public static final String INTENT_EXTRA_PROJECT_ID = "extra_project_id";
		public static final String INTENT_EXTRA_CREATOR = "extra_creator";
		public static final String INTENT_EXTRA_KEY = "extra_key";
		public static final String INTENT_EXTRA_INDEX = "extra_index";
		public static final String INTENT_EXTRA_MARKERS = "extra_plan_markers";
		public static final String INTENT_EXTRA_PAGE_INDEX = "extra_page_index";
		/**
		 * The key texts say page rather than plan: "extra_page_width" and "extra_page_height".
		 */
		public static final String INTENT_EXTRA_PLAN_W = "extra_page_width";
		public static final String INTENT_EXTRA_PLAN_H = "extra_page_height";
		public static final String INTENT_EXTRA_EDIT_MODE = "extra_edit_mode";
		public static final String INTENT_EXTRA_DIRTY = "extra_dirty";
		public static final String INTENT_EXTRA_MEMBERS = "extra_members";
        public static final String INTENT_EXTRA_ASSIGNEE = "extra_assignee";
        public static final String INTENT_EXTRA_TASK = "extra_task";
		public static final String INTENT_EXTRA_MARKUP = "extra_image_marked_up";
		public static final String INTENT_EXTRA_CHAT = "extra_chat";
		public static final String INTENT_EXTRA_FEED = "extra_feed";
		public static final String INTENT_EXTRA_TASK_ID = "extra_task_id";
		public static final String INTENT_EXTRA_CHAT_ID = "extra_chat_id";
		public static final String INTENT_EXTRA_FEED_ITEM_ID = "extra_feed_item_id";
		public static final String INTENT_EXTRA_COMPANY_ID = "extra_company_id";
		public static final String INTENT_EXTRA_JOINED_COMPANY = "extra_joined_company";
		public static final String INTENT_EXTRA_COMPANY_CREATED = "extra_company_created";
		public static final String INTENT_EXTRA_FILE_NAME = "extra_file_name";
		public static final String INTENT_EXTRA_IDS = "extra_resource_ids";
		public static final String INTENT_EXTRA_SCROLL = "extra_scroll";
		public static final String INTENT_EXTRA_COLLECTION_ID = "extra_collection_id";
		public static final String INTENT_EXTRA_UPDATE_LATER = "extra_update_later";
		public static final String INTENT_EXTRA_REMOVE_IMAGE = "extra_remove_image";
		public static final String INTENT_EXTRA_FROM_TASK = "extra_from_task";
		public static final String INTENT_EXTRA_FILE_ID = "extra_file_id";
		public static final String INTENT_EXTRA_RESOURCE_KIND = "extra_resource_kind";
		public static final String INTENT_EXTRA_RESOURCE_ID = "extra_resource_id";
		public static final String INTENT_EXTRA_ARCHIVED = "extra_archived";
        public static final String INTENT_EXTRA_REQUEST = "extra_request";
        public static final String INTENT_EXTRA_FROM = "extra_from";
        public static final String INTENT_EXTRA_NAME = "extra_name";
        public static final String INTENT_EXTRA_BASE_URL = "extra_base_url";
        public static final String INTENT_EXTRA_ADDRESS = "extra_address";

		// EXTRA
		public static final String EXTRA_EMAIL = "com.constructlatam.com.EMAIL";

		public static final String INTENT_EXTRA_CAPTION = "extra_caption";
		public static final String INTENT_EXTRA_MODE = "extra_mode";
	}

	// ---- Deep link keys ------------------------
	public static class DeepLink {
		/**
		 * CONFIRM_EMAIL spans two path segments joined by a slash, while the other deep link keys
		 * are single segments.
		 */
		public static final String CONFIRM_EMAIL = "email/confirm";
		public static final String SIGN_UP = "signup";
		public static final String NOTES = "notes";
		public static final String COMMENTS = "comments";
	}

	// ---- Firebase Cloud Messaging --------------
	public static class FCM {

		// ---- FCM broadcasts -----------------------
		public static final String BROADCAST_FCM_NOTIFICATION = "com.daldetec.broadcast.fcm.notification";
		/**
		 * These actions share the "com.daldetec.broadcast." prefix used by LOGOUT_BROADCAST, while
		 * NOTIFICATION_CLEAR_INTENT_ACTION below does not.
		 */
		public static final String BROADCAST_COMPANY_RESPONSE = "com.daldetec.broadcast.company.response";
		public static final String BROADCAST_EMAIL_VALIDATE = "com.daldetec.broadcast.email.validate";

		public static final String NOTIFICATION_CLEAR_INTENT_ACTION = "com.daldetec.notification_dismissed";

		// ---- Keys for log in Application's chase
		public static final String PROPERTY_REG_ID = "registration_id";
		public static final String PROPERTY_APP_VERSION = "appVersion";
		public static final String STARTED_FROM_NOTIFICATION = "APP_STARTED_FROM_NOTIFICATION";
		public static final String SENDER_ID = "YOUR_FCM_SENDER_ID";

		/**
		 * Channel id plus a user-visible channel name; on Android a different id creates a
		 * separate channel, so this id should stay fixed once channels exist on devices.
		 */
		public static final String NOTIFICATION_DEFAULT_CHANNEL_ID = "construct_01";
		public static final String NOTIFICATION_DEFAULT_CHANNEL_NAME = "Construct";

		// ---- Notification options -----------------
		public static final int NOTIFICATION_ID = 1;
		/**
		 * The on and off durations, 1500 then 1000, make a 2,500 cycle for the notification light.
		 */
		public static final int NOTIFICATION_LIGHT_ON_OFFSET = 1500;
		public static final int NOTIFICATION_LIGHT_OFF_OFFSET = 1000;
		public static final int NOTIFICATION_LIGHT_COLOR = 0xFFFFFF00;
		/**
		 * final fixes only the array reference, so any code can still overwrite elements for every
		 * reader. In Android's vibration-pattern format the entries alternate wait and vibrate:
		 * wait 500, vibrate 1000, wait 500, vibrate 1000, wait 500.
		 */
		public static final long[] VIBRATION_PATTERN = { 500, 1000, 500, 1000,
				500 };
	}


	public static class Task {
		/**
		 * The stored key text is "project_synced" even though the class concerns tasks;
		 * LAST_SYNCED_DATE uses "task_last_synced_date".
		 */
		public static final String LAST_SYNCED = "project_synced";
		public static final String LAST_SYNCED_DATE = "task_last_synced_date";
	}


	public static class Analytics {
		/**
		 * Not final, so setting it to false at runtime affects every check made after that.
		 */
		public static boolean ENABLE_ANALYTICS = true;


		/**
		 * Property names mix camelCase such as "checklistCount" with snake_case such as
		 * "resource_ids" and "project_info"; use the constant rather than retyping the text,
		 * because the two styles are easy to confuse.
		 */
		public static final String PROJECT = "project";
		public static final String ALL = "all";
		public static final String CHECKLIST_COUNT = "checklistCount";
		public static final String RESOURCE_COUNT = "resourceCount";
		public static final String ASSIGNEE_COUNT = "assigneeCount";
		public static final String HAS_DUE_DATE = "hasDueDate";
		public static final String RESOURCE_IDS = "resource_ids";
		public static final String HAS_DATE = "hasDate";
		public static final String HAS_MEDIA = "hasMedia";
		public static final String HAS_DESCRIPTION = "hasDescription";
		public static final String TYPE = "type";
		public static final String STATUS = "status";
		public static final String USERS_COUNT = "usersCount";
		public static final String CREATORS_COUNT = "creatorsCount";
		public static final String BOOKMARKED = "bookmarked";
		public static final String IMPORTANCE = "importance";
		public static final String PRIORITY = "priority";
		public static final String USERS = "users";
		public static final String SORT = "sort";

		public static final String ASSIGNEE = "assignee";
		public static final String PROJECT_ID = "projectId";
		public static final String KIND = "kind";
		public static final String DUE_DATE = "dueDate";

		public static final String ID = "id";
		public static final String USER_ID = "userId";
		public static final String DEVICE_ID = "deviceId";
		public static final String PLAN_ID = "planId";
		public static final String DEMO_MODE = "demoMode";
		public static final String DEMO_USED = "demoInteraction";
		public static final String COMPANY_ID = "companyId";
		public static final String COMPANY = "company";

		public static final String EMAILS_COUNT = "emailsCount";
		public static final String MARKERS_COUNT = "markersCount";
		public static final String FILES_COUNT = "filesCount";
		public static final String DEMO_COMPANY = "demoCompany";
		public static final String OPEN = "open";
		public static final String CLOSE = "close";
		public static final String NEW = "new";
		public static final String DELETE = "delete";
		public static final String CLOSED = "closed";
		public static final String CLOSED_BEFORE = "closedBeforeDueDate";
		public static final String CHECK = "check";
		public static final String UN_CHECK = "unCheck";
		public static final String MODE = "mode";
		public static final String PERMISSION = "permission";
		public static final String MY_SELF = "mySelf";
		public static final String ACTION = "action";
		public static final String ADMIN = "admin";
		public static final String INVITE = "invite";
		public static final String PROJECT_INFO = "project_info";
		public static final String PROJECT_EDIT = "project_edit";
		public static final String PROJECT_REPORT = "project_report";
		public static final String PROJECT_NOTES = "project_notes";
		public static final String PROJECT_PLANS = "project_plans";
		/**
		 * Word order is reversed from the constant names: PROJECT_CLOSE is "close_project" and
		 * PROJECT_OPEN is "open_project".
		 */
		public static final String PROJECT_CLOSE = "close_project";
		public static final String PROJECT_OPEN = "open_project";
		/**
		 * The key text is "albumId", although the constant name says collection.
		 */
		public static final String COLLECTION_ID = "albumId";

		public static final String MIME_TYPE = "mimeType";
		public static final String STATUS_PREVIOUS = "statusPrevious";
		public static final String IS_CLOSED = "isClosed";
		public static final String DATE_TO = "dateTo";
		public static final String DATE_FROM = "dateFrom";
		public static final String DUE_DATE_DIFF = "dueDateDiff";
		public static final String UN_BOOKMARK_ALL = "unbookmark_all";
		public static final String UN_BOOKMARK_CLOSED = "unbookmark_closed";
		public static final String FROM_BOOKMARK = "from_bookmark";
		public static final String DOWNLOAD_PLAN = "download_plan";
		public static final String NOTE_ID = "noteId";

		public static final String MEDIA = "media";
		public static final String TIME_ZONE = "timezone";
		public static final String LANG = "lang";

		public static final String UNDEFINED = "undefined";
		public static final String FORMAT = "format";
		public static final String DEVICE = "device";
		public static final String EMAIL = "email";
		public static final String PROFESSION = "profession";
		public static final String MARKERS = "markers";
		public static final String MARKUP = "markups";
		public static final String UPLOAD = "upload";

	}

	public final static String TOKEN = "CONSTRUCT_API_TOKEN_v3";
	public static final int HISTORY_VERSION = 12;

	public static class VersionHeader {
		/**
		 * A header name and value pair; VALUE is the text "0" because HTTP header values are
		 * strings.
		 */
		public static final String NAME = "construct-api-ver";
		public static final String VALUE = "0";
	}

	public static class FileExtensions {
		/**
		 * Extensions include the leading dot, unlike the bare "jpg" and "png" in ImageFileFilter,
		 * so "photo" + JPG gives "photo.jpg".
		 */
		public static final String JPG = ".jpg";
		public static final String M4A = ".m4a";
		public static final String PNG = ".png";
		public static final String GIF = ".gif";
	}

	public static class MimeType {
		/**
		 * IMAGE and AUDIO are top-level type prefixes, not full MIME types:
		 * "image/png".startsWith(IMAGE) is true. AUDIO is declared as CharSequence, so it fits
		 * String.contains but needs toString() wherever a String is required, such as startsWith.
		 */
		public static final String IMAGE = "image";
		public final static CharSequence AUDIO = "audio";
		public static final String JPG = "image/jpeg";
		public static final String GIF = "image/gif";
		public static final String PNG = "image/png";
		public static final String M4A = "audio/m4a";
		/**
		 * Holds only JPG, PNG and M4A; GIF is declared above but left out, so a membership test
		 * against this array rejects "image/gif". As with any final array, its elements stay
		 * writable.
		 */
		public static final String[] ALLOWED_MIME_TYPE = {JPG, PNG, M4A};
	}

	public static class Uri {
		/**
		 * These match Android column names: "_display_name" is OpenableColumns.DISPLAY_NAME and
		 * "mime_type" is the MediaStore MIME_TYPE column; "file" is the URI scheme of local file
		 * paths.
		 */
		public static final String URI_COLUMN_MIME_TYPE = "mime_type";
		public static final String URI_COLUMN_FILE_NAME = "_display_name";
		public static final String URI_LOCAL_FILE_SCHEME ="file";
	}

	public static class SharedPreferences {
		/**
		 * Ends in an underscore like CACHED_COMMENT, but the texts "LAST_COMMENT_VIEWED_NOTE_" and
		 * "CONSTRUCT_CACHED_COMMENT_NOTE_" differ, so keys built from the two never collide.
		 */
		public static final String LAST_COMMENT_VIEWED = "LAST_COMMENT_VIEWED_NOTE_";
	}

	public static final int PLANS_PIN_LIMIT = 1;

	/**
	 * 0 and 1 are distinct, so a receiver can tell success from failure by this int alone.
	 */
	public static final int SUCCESS_RESULT = 0;
	public static final int FAILURE_RESULT = 1;
}
